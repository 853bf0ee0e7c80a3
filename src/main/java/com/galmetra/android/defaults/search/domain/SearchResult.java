package com.galmetra.android.defaults.search.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索结果：每种资源一个列表.
 */
public class SearchResult implements Serializable {

    /**
     * Serializing this class also serializes every list element, so each element type must be
     * Serializable as well. Knowledge and QuestionVO are.
     */
    private static final long serialVersionUID = 1L;

    /** 课程 */
    private List<ElsCourseInfo> courseInfoList;
    /** 专题 */
    private List<CourseSubjectInfo> subjectList;
    /** 问答 */
    private List<QuestionVO> questionList;
    /** 微课 */
    private List<TimeMicroCourse> microCourseInfoList;
    /** 知识 */
    private List<Knowledge> knowledgeList;

    /**
     * Any of these lists may be null when unset, so check before iterating.
     */
    public List<ElsCourseInfo> getCourseInfoList() {
        return courseInfoList;
    }

    public void setCourseInfoList(List<ElsCourseInfo> courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    public List<CourseSubjectInfo> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<CourseSubjectInfo> subjectList) {
        this.subjectList = subjectList;
    }

    public List<QuestionVO> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionVO> questionList) {
        this.questionList = questionList;
    }

    public List<TimeMicroCourse> getMicroCourseInfoList() {
        return microCourseInfoList;
    }

    public void setMicroCourseInfoList(List<TimeMicroCourse> microCourseInfoList) {
        this.microCourseInfoList = microCourseInfoList;
    }

    public List<Knowledge> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<Knowledge> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }
}
