/*
 * Serializable holder that carries a course, its chapter structure and its SCO list as one object.
 * All three fields start null and are set independently; the getters hand back the stored
 * references without copying. Default Java serialization of an instance also writes the three
 * referenced objects, so their runtime types must be serializable too.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.io.Serializable;
import java.util.List;

public class ElsChapterAndScoInfo implements Serializable {
    //课程的章节
    private ElsCourseChapter mElsCourseChapter;
    //Sco列表
    private List<ElsScoInfo> mElsScoInfoList;
    //Course
    private ElsCourseInfo mElsCourseInfo;

    public ElsCourseChapter getElsCourseChapter() {
        return mElsCourseChapter;
    }

    public void setElsCourseChapter(ElsCourseChapter elsCourseChapter) {
        mElsCourseChapter = elsCourseChapter;
    }

    public List<ElsScoInfo> getElsScoInfoList() {
        return mElsScoInfoList;
    }

    public void setElsScoInfoList(List<ElsScoInfo> elsScoInfoList) {
        mElsScoInfoList = elsScoInfoList;
    }

    public ElsCourseInfo getElsCourseInfo() {
        return mElsCourseInfo;
    }

    public void setElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        mElsCourseInfo = elsCourseInfo;
    }
}
