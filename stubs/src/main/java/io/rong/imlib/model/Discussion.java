// Stand-in for the RongCloud IM SDK's Discussion: written from this app's calls, not the SDK.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion (ad-hoc group chat): id, name and the ids of its members.
 */
public class Discussion {
    private String id;
    private String name;
    private List<String> memberIdList;

    public Discussion(String id, String name, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.memberIdList = memberIdList != null ? new ArrayList<String>(memberIdList) : new ArrayList<String>();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }
}
