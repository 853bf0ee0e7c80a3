/*
 * Serializable pair of a course and its SCO list, the same as ElsChapterAndScoInfo minus the
 * chapter. Both fields start null, and the setters store the references exactly as given.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.io.Serializable;
import java.util.List;

public class ElsCourseAndScoInfo implements Serializable {

    private ElsCourseInfo mElsCourseInfo;

    private List<ElsScoInfo> mElsScoInfoList;

    public ElsCourseInfo getElsCourseInfo() {
        return mElsCourseInfo;
    }

    public void setElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        mElsCourseInfo = elsCourseInfo;
    }

    public List<ElsScoInfo> getElsScoInfoList() {
        return mElsScoInfoList;
    }

    public void setElsScoInfoList(List<ElsScoInfo> elsScoInfoList) {
        mElsScoInfoList = elsScoInfoList;
    }

}
