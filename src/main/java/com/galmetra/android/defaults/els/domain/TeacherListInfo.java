/*
 * Holds a teacher as a bean: name, picture url, introduction and a list of ElsCourseInfo entries
 * for the teacher's courses. Serializable lets it be passed whole as one serialized value, which
 * also needs ElsCourseInfo and the list implementation to be serializable.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 讲师: a teacher of the course and the teacher's other courses.
 */
public class TeacherListInfo implements Serializable {

    private String teacherName;
    private String faceUrl;
    private String teacherIntroduce;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<ElsCourseInfo> courseInfoRels;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getTeacherIntroduce() {
        return teacherIntroduce;
    }

    public void setTeacherIntroduce(String teacherIntroduce) {
        this.teacherIntroduce = teacherIntroduce;
    }

    public List<ElsCourseInfo> getCourseInfoRels() {
        return courseInfoRels;
    }

    public void setCourseInfoRels(List<ElsCourseInfo> courseInfoRels) {
        this.courseInfoRels = courseInfoRels;
    }
}
