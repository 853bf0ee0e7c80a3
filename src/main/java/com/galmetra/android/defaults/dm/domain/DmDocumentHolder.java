package com.galmetra.android.defaults.dm.domain;

import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;

import java.util.List;

/**
 * The downloaded courses and knowledge files read together from the database, before they are
 * turned into DmDocument rows.
 */
public class DmDocumentHolder {

    private List<DmCourse> dmCourseList;
    private List<KnowledgeInfo> knowledgeInfoList;

    public List<DmCourse> getDmCourseList() {
        return dmCourseList;
    }

    public void setDmCourseList(List<DmCourse> dmCourseList) {
        this.dmCourseList = dmCourseList;
    }

    public List<KnowledgeInfo> getKnowledgeInfoList() {
        return knowledgeInfoList;
    }

    public void setKnowledgeInfoList(List<KnowledgeInfo> knowledgeInfoList) {
        this.knowledgeInfoList = knowledgeInfoList;
    }
}
