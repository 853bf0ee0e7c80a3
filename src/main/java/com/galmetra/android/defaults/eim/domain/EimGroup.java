package com.galmetra.android.defaults.eim.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 群组：群id、群名称和群成员的用户id
 */
public class EimGroup implements Serializable {

    private String groupId;
    private String groupName;
    private List<String> groupMembers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<String> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
