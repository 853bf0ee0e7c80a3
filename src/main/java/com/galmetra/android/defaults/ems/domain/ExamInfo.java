/*
 * Holds one exam's settings, schedule, marking totals, taker and marking tallies, and one taker's
 * own result as plain mutable fields, each with a getter and setter. No method computes or checks
 * anything: every setter stores its argument as given and every getter returns the stored value,
 * so related fields never update one another. Boxed fields stay null until set, while the long,
 * boolean and double fields start at 0, false or 0.0, so an unset time or score cannot be told
 * apart from a real zero. The fields are not validated and calls may come in any order.
 */
package com.galmetra.android.defaults.ems.domain;

/**
 * 考试数据信息
 */
public class ExamInfo
{
    /**
     * Every field from here through isCanMakeup is protected, so subclasses and classes in this
     * package can read and write them directly without going through the setters.
     */
    protected String examId;
	
	protected String examCode;
	
	protected String examType;
	
	protected String examName;
	
	protected String examDesc;
	
	/**
	 * Left null when never set, so unboxing it, for example double c = info.getCredit(), throws
	 * NullPointerException; the other boxed fields behave the same way.
	 */
	protected Double credit;
	
	/**
	 * A primitive long, so it reads 0 until set, and nothing here requires it to come before
	 * endTime.
	 */
	protected long startTime;
	
	protected long endTime;
	
	protected String paperId;
	
	protected Integer examDuration;
	
	/**
	 * Stored as a String, unlike the Boolean flags around it, and its setter accepts any text or
	 * null without checking it.
	 */
	protected String enableAutoJudge;
	
	protected Boolean enableAutoMakeup;
	
	protected Boolean useRandomItemOrder;
	
	protected Boolean useRandomOptionOrder;
	
	protected Integer noOperateLimit;
	
	protected String answerViewRight;
	
	protected Boolean allowViewProfile;
	
	protected Integer maxLateMinutes;
	
	protected Integer minAnswerMinutes;
	
	protected String examMode;
	
	/**
	 * totalMark and passRate are separate from totalMarkFin and passRateFin further down; setting
	 * one pair leaves the other pair unchanged.
	 */
	protected Integer totalMark;
	
	protected Integer passRate;
	
	protected Integer makeupLimit;
	
	/**
	 * Like the other long fields it defaults to 0, so 0 here can mean either never set or an
	 * actual stored zero.
	 */
	protected long autoCancelDate;
	
	protected Double makeupCredit;
	
	protected String referId;
	
	protected String sponsor;
	
	protected Boolean canJudge;
	
	protected String updown;
	
	protected String showResultType;
	
	protected String makeupType;
	
	/**
	 * Kept apart from startTime and endTime; no code here relates the two pairs or checks that
	 * examStartTime comes before examEndTime.
	 */
	protected long examStartTime;
	
	protected long examEndTime;
	
	protected Integer totalMarkFin;
	
	protected Integer passRateFin;
	
	protected Boolean allowExamOnline;
	
	protected Boolean allowBack;
	
	protected String studentNotice;
	
	protected Boolean lockSeat;
	
	protected Boolean enablePhoto;
	
	protected Boolean enableSurvey;
	
	protected Boolean enableAuditFlow;
	
	protected String takesPeopleId;
	
	/**
	 * The tallies from here on are independent boxed Longs: none is derived from the others, so
	 * userCount is not checked against the sum of its parts, and negative values are stored as
	 * given.
	 */
	protected Long userCount;
	
	protected Long firstPassUserCount; 	//一次考试通过人数
	
	protected Long unJoinUserCount;

	protected Long makeupPassUserCount;
	
	protected Long makeupNoPassUserCount;
	
	protected Long makeupCount;	//补考人数
	
	/**
	 * Separate from isCanMakeup below; the two flags are set on their own and can disagree.
	 */
	protected Boolean allowMakeup;		//是否允许补考
	
	/**
	 * Setting these does not keep judgedCount plus noJudgeCount equal to judgeTotal, so whoever
	 * fills them must set all three together; for example 7 and 3 need a total of 10.
	 */
	protected Long judgedCount;		//已阅卷 
	
	protected Long noJudgeCount;	//未阅卷
	
	protected Long judgeTotal;		//总阅卷人数	
	
	protected String judgeUserName;		
	
	protected Boolean showResult;		
	
	protected Boolean showMakeUp;		
	
	protected Boolean showMakeUpPass;		
	
	protected Integer delayTime;
	
	protected String judgeWay;
	
	protected String status;

	/**
	 * Reached through getCanMakeup and setCanMakeup, so code that works by accessor names sees
	 * canMakeup while code that reads field names sees isCanMakeup.
	 */
	protected Boolean isCanMakeup;

	/**
	 * The remaining four fields are private, so subclasses must use the accessors for them.
	 */
	private boolean passExam;

	/**
	 * examScore and examPassScore start at 0.0, and passExam is never derived from them: with a
	 * score of 59.5 and a pass score of 60, passExam keeps whatever value was last set.
	 */
	private double examScore;

	private double examPassScore;

	/**
	 * Independent of the status field; setting one does not change the other.
	 */
	private String examStatus;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamCode() {
		return examCode;
	}

	public void setExamCode(String examCode) {
		this.examCode = examCode;
	}

	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getExamDesc() {
		return examDesc;
	}

	public void setExamDesc(String examDesc) {
		this.examDesc = examDesc;
	}

	public Double getCredit() {
		return credit;
	}

	public void setCredit(Double credit) {
		this.credit = credit;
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

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public Integer getExamDuration() {
		return examDuration;
	}

	public void setExamDuration(Integer examDuration) {
		this.examDuration = examDuration;
	}

	public String getEnableAutoJudge() {
		return enableAutoJudge;
	}

	public void setEnableAutoJudge(String enableAutoJudge) {
		this.enableAutoJudge = enableAutoJudge;
	}

	/**
	 * Returns the Boolean itself, so if (info.getEnableAutoMakeup()) throws NullPointerException
	 * when the flag was never set, while Boolean.TRUE.equals(info.getEnableAutoMakeup()) treats
	 * null as false.
	 */
	public Boolean getEnableAutoMakeup() {
		return enableAutoMakeup;
	}

	public void setEnableAutoMakeup(Boolean enableAutoMakeup) {
		this.enableAutoMakeup = enableAutoMakeup;
	}

	public Boolean getUseRandomItemOrder() {
		return useRandomItemOrder;
	}

	public void setUseRandomItemOrder(Boolean useRandomItemOrder) {
		this.useRandomItemOrder = useRandomItemOrder;
	}

	public Boolean getUseRandomOptionOrder() {
		return useRandomOptionOrder;
	}

	public void setUseRandomOptionOrder(Boolean useRandomOptionOrder) {
		this.useRandomOptionOrder = useRandomOptionOrder;
	}

	public Integer getNoOperateLimit() {
		return noOperateLimit;
	}

	public void setNoOperateLimit(Integer noOperateLimit) {
		this.noOperateLimit = noOperateLimit;
	}

	public String getAnswerViewRight() {
		return answerViewRight;
	}

	public void setAnswerViewRight(String answerViewRight) {
		this.answerViewRight = answerViewRight;
	}

	public Boolean getAllowViewProfile() {
		return allowViewProfile;
	}

	public void setAllowViewProfile(Boolean allowViewProfile) {
		this.allowViewProfile = allowViewProfile;
	}

	public Integer getMaxLateMinutes() {
		return maxLateMinutes;
	}

	public void setMaxLateMinutes(Integer maxLateMinutes) {
		this.maxLateMinutes = maxLateMinutes;
	}

	public Integer getMinAnswerMinutes() {
		return minAnswerMinutes;
	}

	public void setMinAnswerMinutes(Integer minAnswerMinutes) {
		this.minAnswerMinutes = minAnswerMinutes;
	}

	public String getExamMode() {
		return examMode;
	}

	public void setExamMode(String examMode) {
		this.examMode = examMode;
	}

	/**
	 * Unboxed arithmetic on the result, such as getTotalMark() * 2, fails with
	 * NullPointerException if no mark was set.
	 */
	public Integer getTotalMark() {
		return totalMark;
	}

	public void setTotalMark(Integer totalMark) {
		this.totalMark = totalMark;
	}

	public Integer getPassRate() {
		return passRate;
	}

	public void setPassRate(Integer passRate) {
		this.passRate = passRate;
	}

	public Integer getMakeupLimit() {
		return makeupLimit;
	}

	public void setMakeupLimit(Integer makeupLimit) {
		this.makeupLimit = makeupLimit;
	}

	public long getAutoCancelDate() {
		return autoCancelDate;
	}

	public void setAutoCancelDate(long autoCancelDate) {
		this.autoCancelDate = autoCancelDate;
	}

	public Double getMakeupCredit() {
		return makeupCredit;
	}

	public void setMakeupCredit(Double makeupCredit) {
		this.makeupCredit = makeupCredit;
	}

	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public Boolean getCanJudge() {
		return canJudge;
	}

	public void setCanJudge(Boolean canJudge) {
		this.canJudge = canJudge;
	}

	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public String getShowResultType() {
		return showResultType;
	}

	public void setShowResultType(String showResultType) {
		this.showResultType = showResultType;
	}

	public String getMakeupType() {
		return makeupType;
	}

	public void setMakeupType(String makeupType) {
		this.makeupType = makeupType;
	}

	public long getExamStartTime() {
		return examStartTime;
	}

	public void setExamStartTime(long examStartTime) {
		this.examStartTime = examStartTime;
	}

	public long getExamEndTime() {
		return examEndTime;
	}

	public void setExamEndTime(long examEndTime) {
		this.examEndTime = examEndTime;
	}

	/**
	 * Returns only totalMarkFin; it does not fall back to totalMark when this one is null.
	 */
	public Integer getTotalMarkFin() {
		return totalMarkFin;
	}

	public void setTotalMarkFin(Integer totalMarkFin) {
		this.totalMarkFin = totalMarkFin;
	}

	public Integer getPassRateFin() {
		return passRateFin;
	}

	public void setPassRateFin(Integer passRateFin) {
		this.passRateFin = passRateFin;
	}

	public Boolean getAllowExamOnline() {
		return allowExamOnline;
	}

	public void setAllowExamOnline(Boolean allowExamOnline) {
		this.allowExamOnline = allowExamOnline;
	}

	public Boolean getAllowBack() {
		return allowBack;
	}

	public void setAllowBack(Boolean allowBack) {
		this.allowBack = allowBack;
	}

	public String getStudentNotice() {
		return studentNotice;
	}

	public void setStudentNotice(String studentNotice) {
		this.studentNotice = studentNotice;
	}

	public Boolean getLockSeat() {
		return lockSeat;
	}

	public void setLockSeat(Boolean lockSeat) {
		this.lockSeat = lockSeat;
	}

	public Boolean getEnablePhoto() {
		return enablePhoto;
	}

	public void setEnablePhoto(Boolean enablePhoto) {
		this.enablePhoto = enablePhoto;
	}

	public Boolean getEnableSurvey() {
		return enableSurvey;
	}

	public void setEnableSurvey(Boolean enableSurvey) {
		this.enableSurvey = enableSurvey;
	}

	public Boolean getEnableAuditFlow() {
		return enableAuditFlow;
	}

	public void setEnableAuditFlow(Boolean enableAuditFlow) {
		this.enableAuditFlow = enableAuditFlow;
	}

	public String getTakesPeopleId() {
		return takesPeopleId;
	}

	public void setTakesPeopleId(String takesPeopleId) {
		this.takesPeopleId = takesPeopleId;
	}

	/**
	 * Returns the stored count even when it does not match the sum of the other tallies.
	 */
	public Long getUserCount() {
		return userCount;
	}

	public void setUserCount(Long userCount) {
		this.userCount = userCount;
	}

	public Long getFirstPassUserCount() {
		return firstPassUserCount;
	}

	public void setFirstPassUserCount(Long firstPassUserCount) {
		this.firstPassUserCount = firstPassUserCount;
	}

	public Long getUnJoinUserCount() {
		return unJoinUserCount;
	}

	public void setUnJoinUserCount(Long unJoinUserCount) {
		this.unJoinUserCount = unJoinUserCount;
	}

	public Long getMakeupPassUserCount() {
		return makeupPassUserCount;
	}

	public void setMakeupPassUserCount(Long makeupPassUserCount) {
		this.makeupPassUserCount = makeupPassUserCount;
	}

	public Long getMakeupNoPassUserCount() {
		return makeupNoPassUserCount;
	}

	public void setMakeupNoPassUserCount(Long makeupNoPassUserCount) {
		this.makeupNoPassUserCount = makeupNoPassUserCount;
	}

	public Long getMakeupCount() {
		return makeupCount;
	}

	public void setMakeupCount(Long makeupCount) {
		this.makeupCount = makeupCount;
	}

	public Boolean getAllowMakeup() {
		return allowMakeup;
	}

	public void setAllowMakeup(Boolean allowMakeup) {
		this.allowMakeup = allowMakeup;
	}

	public Long getJudgedCount() {
		return judgedCount;
	}

	public void setJudgedCount(Long judgedCount) {
		this.judgedCount = judgedCount;
	}

	public Long getNoJudgeCount() {
		return noJudgeCount;
	}

	public void setNoJudgeCount(Long noJudgeCount) {
		this.noJudgeCount = noJudgeCount;
	}

	public Long getJudgeTotal() {
		return judgeTotal;
	}

	public void setJudgeTotal(Long judgeTotal) {
		this.judgeTotal = judgeTotal;
	}

	public String getJudgeUserName() {
		return judgeUserName;
	}

	public void setJudgeUserName(String judgeUserName) {
		this.judgeUserName = judgeUserName;
	}

	public Boolean getShowResult() {
		return showResult;
	}

	public void setShowResult(Boolean showResult) {
		this.showResult = showResult;
	}

	public Boolean getShowMakeUp() {
		return showMakeUp;
	}

	public void setShowMakeUp(Boolean showMakeUp) {
		this.showMakeUp = showMakeUp;
	}

	public Boolean getShowMakeUpPass() {
		return showMakeUpPass;
	}

	public void setShowMakeUpPass(Boolean showMakeUpPass) {
		this.showMakeUpPass = showMakeUpPass;
	}

	public Integer getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(Integer delayTime) {
		this.delayTime = delayTime;
	}

	public String getJudgeWay() {
		return judgeWay;
	}

	public void setJudgeWay(String judgeWay) {
		this.judgeWay = judgeWay;
	}
	
	/**
	 * Returns status, not examStatus; the two are filled separately and may hold different values.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Reads isCanMakeup and may return null, so callers that unbox it need a null check first.
	 */
	public Boolean getCanMakeup() {
		return isCanMakeup;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier.
	 */
	public void setCanMakeup(Boolean canMakeup) {
		isCanMakeup = canMakeup;
	}

	/**
	 * Uses the is prefix because the field is a primitive boolean; an instance where it was never
	 * set reports false.
	 */
	public boolean isPassExam() {
		return passExam;
	}

	public void setPassExam(boolean passExam) {
		this.passExam = passExam;
	}

	public double getExamScore() {
		return examScore;
	}

	/**
	 * Stores any double, including negative or NaN, and does not change passExam.
	 */
	public void setExamScore(double examScore) {
		this.examScore = examScore;
	}

	public double getExamPassScore() {
		return examPassScore;
	}

	/**
	 * Stored on its own; no code here compares it with examScore.
	 */
	public void setExamPassScore(double examPassScore) {
		this.examPassScore = examPassScore;
	}

	public String getExamStatus() {
		return examStatus;
	}

	/**
	 * Accepts any string or null, and status is left unchanged.
	 */
	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

}
