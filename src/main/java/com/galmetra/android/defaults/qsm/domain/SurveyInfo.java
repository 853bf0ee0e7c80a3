/*
 * Plain data holder for one survey from the QSM top survey list. It carries the survey's start and
 * end times, whether the user joined, and a status string.
 */
package com.galmetra.android.defaults.qsm.domain;

/**
 * 调查问卷: a survey the user is asked to answer, with its time window and answer state.
 */
public class SurveyInfo {

    private String surveyId;
    private String surveyName;
    private long startTime;
    private long endTime;
    /**
     * joined is a boxed Boolean, so it can be null when the value is absent.
     */
    private Boolean joined;
    private String status;

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Boolean getJoined() {
        return joined;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
