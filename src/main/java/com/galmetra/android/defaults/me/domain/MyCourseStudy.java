/*
 * Plain holder for one course-study record: private fields with matching getters and setters and
 * no other logic. The boxed fields (coursePeriod, createTime, getScoreTime and the four cover
 * sizes) stay null until set, so they can signal that a value is absent. The primitive ones
 * default to 0 or false, which cannot be told apart from a real zero or false. The list adapter
 * treats a non-null courseInfo as the gate for showing the step, condition and badge, and a
 * non-null getScoreTime as completion.
 */
package com.galmetra.android.defaults.me.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

public class MyCourseStudy {
	/**
	 * Like the other primitive flags, this reads false when never set.
	 */
	private boolean collected;
	private String corpCode;
	private String courseCode;
	private String courseCreateType;
	private String courseId;
	private String courseName;
	private String courseStatus;
	/**
	 * Boxed, so null when unset; unboxing a null into a double throws NullPointerException.
	 */
	private Double coursePeriod;
	/**
	 * The list adapter matches this exactly against "SELECTIVE", "MUST" and "SELF" to pick the
	 * badge; any other value, including null, sets no badge.
	 */
	private String courseStudyType;
	private Long createTime;
	/**
	 * Kept as text. The adapter appends "" before passing it to getCourseStep, so a null arrives
	 * there as "null".
	 */
	private String currentStep;
	private double currentStepRate;
	private int examCount;
	private double expectedScore;
	/**
	 * Passed to getCourseStep in the same way as currentStep.
	 */
	private String finishCondition;
	private String getWay;
	private String getWayId;
	/**
	 * Null versus non-null carries the meaning here: the adapter shows the complete step text for
	 * any non-null value.
	 */
	private Long getScoreTime;
	/**
	 * The spelling stands as is. The adapter passes this value to setRoundCornerCoverImage as the
	 * cover source.
	 */
	private String couserImage;
	private boolean inLearning;
	private boolean limitInPack;
	/**
	 * Primitive, so an unset time reads 0, unlike the boxed createTime, which reads null.
	 */
	private long lastModifyTime;
	private long planEndTime;
	private long planStartTime;
	private String originalSystem;
	private String recordId;
	private String resource;
	private String terminal;
	private String userId;
	/**
	 * When null, the adapter fills only the name and cover of the row.
	 */
	private ElsCourseInfo courseInfo;
	
	/**
	 * Both the pixel sizes and the Float real sizes are null until set, so callers must check
	 * before unboxing.
	 */
	private Integer coverHeight;
	private Integer coverWidth;
	private Float coverRealHeight;
	private Float coverRealWidth;
	
	/**
	 * The getter name repeats "get" because it is built from the field name getScoreTime.
	 */
	public Long getGetScoreTime() {
		return getScoreTime;
	}
	public void setGetScoreTime(Long getScoreTime) {
		this.getScoreTime = getScoreTime;
	}
	public ElsCourseInfo getCourseInfo() {
		return courseInfo;
	}
	public void setCourseInfo(ElsCourseInfo courseInfo) {
		this.courseInfo = courseInfo;
	}
	public long getLastModifyTime() {
		return lastModifyTime;
	}
	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public long getPlanEndTime() {
		return planEndTime;
	}
	public void setPlanEndTime(long planEndTime) {
		this.planEndTime = planEndTime;
	}
	public long getPlanStartTime() {
		return planStartTime;
	}
	public void setPlanStartTime(long planStartTime) {
		this.planStartTime = planStartTime;
	}
	/**
	 * Callers must use this spelling; no correctly spelled accessor exists.
	 */
	public String getCouserImage() {
		return couserImage;
	}
	public void setCouserImage(String couserImage) {
		this.couserImage = couserImage;
	}
	public boolean isCollected() {
		return collected;
	}
	public void setCollected(boolean collected) {
		this.collected = collected;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getCourseCode() {
		return courseCode;
	}
	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseCreateType() {
		return courseCreateType;
	}
	public void setCourseCreateType(String courseCreateType) {
		this.courseCreateType = courseCreateType;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getCourseStatus() {
		return courseStatus;
	}
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	/**
	 * May return null; check it before assigning to a double.
	 */
	public Double getCoursePeriod() {
		return coursePeriod;
	}
	public void setCoursePeriod(Double coursePeriod) {
		this.coursePeriod = coursePeriod;
	}
	public String getCourseStudyType() {
		return courseStudyType;
	}
	public void setCourseStudyType(String courseStudyType) {
		this.courseStudyType = courseStudyType;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	/**
	 * May return null. It is not converted to a number here.
	 */
	public String getCurrentStep() {
		return currentStep;
	}
	public void setCurrentStep(String currentStep) {
		this.currentStep = currentStep;
	}
	public double getCurrentStepRate() {
		return currentStepRate;
	}
	public void setCurrentStepRate(double currentStepRate) {
		this.currentStepRate = currentStepRate;
	}
	public int getExamCount() {
		return examCount;
	}
	public void setExamCount(int examCount) {
		this.examCount = examCount;
	}
	public double getExpectedScore() {
		return expectedScore;
	}
	public void setExpectedScore(double expectedScore) {
		this.expectedScore = expectedScore;
	}
	public String getFinishCondition() {
		return finishCondition;
	}
	public void setFinishCondition(String finishCondition) {
		this.finishCondition = finishCondition;
	}
	public String getGetWayId() {
		return getWayId;
	}
	public void setGetWayId(String getWayId) {
		this.getWayId = getWayId;
	}
	public String getGetWay() {
		return getWay;
	}
	public void setGetWay(String getWay) {
		this.getWay = getWay;
	}
	public boolean isInLearning() {
		return inLearning;
	}
	public void setInLearning(boolean inLearning) {
		this.inLearning = inLearning;
	}
	public boolean isLimitInPack() {
		return limitInPack;
	}
	public void setLimitInPack(boolean limitInPack) {
		this.limitInPack = limitInPack;
	}
	public String getOriginalSystem() {
		return originalSystem;
	}
	public void setOriginalSystem(String originalSystem) {
		this.originalSystem = originalSystem;
	}
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

    /**
     * Returns null when the height was never set, like the other three cover getters.
     */
    public Integer getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(Integer coverHeight) {
        this.coverHeight = coverHeight;
    }

    public Integer getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(Integer coverWidth) {
        this.coverWidth = coverWidth;
    }
    public Float getCoverRealHeight() {
        return coverRealHeight;
    }
    public void setCoverRealHeight(Float coverRealHeight) {
        this.coverRealHeight = coverRealHeight;
    }
    public Float getCoverRealWidth() {
        return coverRealWidth;
    }
    public void setCoverRealWidth(Float coverRealWidth) {
        this.coverRealWidth = coverRealWidth;
    }
	
}
