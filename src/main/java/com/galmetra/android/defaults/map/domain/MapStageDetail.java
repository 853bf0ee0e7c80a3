/*
 * Carries what one learning-map stage shows for a user: identity, sign-up state, exam results,
 * scoring targets with their achieved, still-needed and total amounts, the required and optional
 * course lists, time limits and star ratings. It holds data only. Each setter stores its argument
 * and each getter returns the stored value or reference, with no checks and no derived values.
 * Fields that look related, such as the totals, the achieved amounts and the still-needed amounts,
 * agree only as far as whoever fills them makes them agree.
 */
package com.galmetra.android.defaults.map.domain;

import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

import java.util.List;
import java.util.Map;

public class MapStageDetail {
    private String userId;//用户id
    private String rmProjectId;//项目id
    private String roadMapId;//地图id
    private String stageId;//阶段id
    private String stageName;//阶段名称
    private String applyStatus;//报名情况
    /**
     * The primitive flags start false; the explicit initializers match Java's default, and a flag
     * keeps that value when nothing sets it.
     */
    private boolean canPassStage = false;//是否可以通过本阶段
    private boolean completeExam = false;//是否完成考试
    /**
     * Per-key counterpart of completeExam, keyed by a String. Nothing here ties its keys to
     * mustPassExamIds or to the exams in stageExamList, and it stays null until set.
     */
    private Map<String, Boolean> completeExamMap;//阶段考试完成集合
    private boolean passExam = false;//是否通过考试
    /**
     * Like completeExamMap, this map and the other maps below pair a stage-wide value with per-key
     * values. The two are stored independently, so a true passExam does not by itself mean every
     * entry here is true.
     */
    private Map<String, Boolean> passExamMap;//阶段考试通过情况集合
    private boolean canJoinExam = false;//是否可以参加考试
    private Map<String, Boolean> canJoinExamMap;//可以参加考试情况集合
    /**
     * Null until set; nothing here checks these ids against the keys of the exam maps.
     */
    private List<String> mustPassExamIds;//必须通过的考试的id集合
    /**
     * Completion is kept as a String, not a number, so parsing or formatting is left to the code
     * that reads it.
     */
    private String process;//完成度
    private boolean showExamResult = false;//是否显示考试结果
    private Map<String, Boolean> showExamResultMap;//显示考试结果信息集合
    /**
     * The achieved scores and hours pair with the totalMust and totalSelective fields and the need
     * fields, but this class computes none of them. For example, mustScore 6 with totalMustScore
     * 10 sits beside needMustScore 4 only if the source sends exactly that.
     */
    private double mustScore;//阶段学习指标：完成所有的必修课程得到分数
    private double selectiveScore;//阶段学习指标：完成n门以上的选修课程得到分数
    private double mustPeriod;//阶段学习指标：完成的所有的必修课程的学时总和
    private double selectivePeriod;//阶段学习指标：完成的n门选修课程的最大的学时总和
    private double totalMustScore;//必修课程总分
    private double totalSelectiveScore;//选修课程总分
    private double totalMustPeriod;//必修课程总学时
    private double totalSelectivePeriod;//选修课程总学时
    private double examScore;//阶段考试完成的分数
    private Map<String, Double> examScoreMap;//阶段考试完成的分数
    private double examPassScore;//阶段考试通过分数
    private Map<String, Double> examPassScoreMap;//阶段考试通过的分数
    /**
     * Sort key stored as a double, the same type as RmCourseInfo.showOrder.
     */
    private double showOrder;
    /**
     * Holds the RmCourseInfo type that the required-course adapter lists. The list is returned by
     * reference, so when this same list is passed to that adapter, the lock flags it sets land on
     * this object's courses.
     */
    private List<RmCourseInfo> stageMustCourseList;//阶段必须完成课程
    private List<RmCourseInfo> stageSelectiveCourseList;//阶段选择完成课程
    /**
     * A single stage exam held alongside stageExamList; the two are set separately and nothing
     * keeps them in step.
     */
    private ExamInfo stageExam;//阶段考试
    private List<ExamInfo> stageExamList;//阶段考试列表
    private List<KmKnowledgeDetail> stageKnowledgeList;//阶段知识推荐
    /**
     * Stored as raw long values; this class fixes neither their unit nor their time zone.
     */
    private long startDate;
    private long endDate;
    private int completionTime;
    /**
     * forceTime, forceOrder and lastStage default to false. Here they are plain flags and affect
     * nothing until other code reads them.
     */
    private boolean forceTime = false;
    private boolean forceOrder = false;
    private boolean lastStage = false;

    /**
     * The need amounts are stored as given, not derived from the total and achieved values above.
     */
    private double needMustScore;//阶段学习指标：还需要完成所有的必修课程得到分数
    private double needSelectiveScore;//阶段学习指标：还需要完成n门以上的选修课程得到分数
    private double needMustPeriod;//阶段学习指标：还需要完成的所有的必修课程的学时总和
    private double needSelectivePeriod;//阶段学习指标：还需要完成的n门选修课程的最大的学时总和

    /**
     * Defaults to false like the other force flags.
     */
    private boolean forceExam = false;

    /**
     * The star counts are boxed Integers, so unlike the primitive fields they start as null, and a
     * reader must check for null before unboxing.
     */
    private Integer totalStar;//总星级
    private Integer gainStar;//获得星级
    private String studyObjective;//阶段学习目标
    private String comments;//阶段评论
    private String projectName;//项目名称
    /**
     * nextStageId and afterNow are stored independently, and nothing here checks that afterNow
     * describes the stage named by nextStageId.
     */
    private String nextStageId;//下一阶段id
    private boolean afterNow;//下一阶段是否在当前时间之后
    /**
     * The five hadSet flags are primitive booleans, so each starts false and can never hold null,
     * yet their accessors below take and return Boolean.
     */
    private boolean hadSetExamScore;//是否设置了考试
    private boolean hadSetElectivePeriod;//是否设置了选修课时
    private boolean hadSetElectiveScore;//是否设置了选修学分
    private boolean hadSetMustPeriod;//是否设置了必修课时
    private boolean hadSetMustScore;//是否设置了必修学分

    /**
     * The getters and setters below are plain field access with no copying or validation;
     * collections handed in or out are the same objects the caller holds.
     */
    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRmProjectId() {
        return rmProjectId;
    }

    public void setRmProjectId(String rmProjectId) {
        this.rmProjectId = rmProjectId;
    }

    public String getRoadMapId() {
        return roadMapId;
    }

    public void setRoadMapId(String roadMapId) {
        this.roadMapId = roadMapId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public boolean isCanPassStage() {
        return canPassStage;
    }

    public void setCanPassStage(boolean canPassStage) {
        this.canPassStage = canPassStage;
    }

    public boolean isCompleteExam() {
        return completeExam;
    }

    public void setCompleteExam(boolean completeExam) {
        this.completeExam = completeExam;
    }

    /**
     * Returns the live map, so a caller's put or remove changes this object's state; returns null
     * when never set.
     */
    public Map<String, Boolean> getCompleteExamMap() {
        return completeExamMap;
    }

    public void setCompleteExamMap(Map<String, Boolean> completeExamMap) {
        this.completeExamMap = completeExamMap;
    }

    public boolean isPassExam() {
        return passExam;
    }

    public void setPassExam(boolean passExam) {
        this.passExam = passExam;
    }

    public Map<String, Boolean> getPassExamMap() {
        return passExamMap;
    }

    public void setPassExamMap(Map<String, Boolean> passExamMap) {
        this.passExamMap = passExamMap;
    }

    public boolean isCanJoinExam() {
        return canJoinExam;
    }

    public void setCanJoinExam(boolean canJoinExam) {
        this.canJoinExam = canJoinExam;
    }

    public Map<String, Boolean> getCanJoinExamMap() {
        return canJoinExamMap;
    }

    public void setCanJoinExamMap(Map<String, Boolean> canJoinExamMap) {
        this.canJoinExamMap = canJoinExamMap;
    }

    public List<String> getMustPassExamIds() {
        return mustPassExamIds;
    }

    public void setMustPassExamIds(List<String> mustPassExamIds) {
        this.mustPassExamIds = mustPassExamIds;
    }

    /**
     * Returns the completion string exactly as stored, or null when never set.
     */
    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public double getMustScore() {
        return mustScore;
    }

    public void setMustScore(double mustScore) {
        this.mustScore = mustScore;
    }

    public double getSelectiveScore() {
        return selectiveScore;
    }

    public void setSelectiveScore(double selectiveScore) {
        this.selectiveScore = selectiveScore;
    }

    public double getMustPeriod() {
        return mustPeriod;
    }

    public void setMustPeriod(double mustPeriod) {
        this.mustPeriod = mustPeriod;
    }

    public double getSelectivePeriod() {
        return selectivePeriod;
    }

    public void setSelectivePeriod(double selectivePeriod) {
        this.selectivePeriod = selectivePeriod;
    }

    public double getNeedSelectiveScore() {
        return needSelectiveScore;
    }

    public void setNeedSelectiveScore(double needSelectiveScore) {
        this.needSelectiveScore = needSelectiveScore;
    }

    public double getNeedMustScore() {
        return needMustScore;
    }

    public void setNeedMustScore(double needMustScore) {
        this.needMustScore = needMustScore;
    }

    public double getNeedMustPeriod() {
        return needMustPeriod;
    }

    public void setNeedMustPeriod(double needMustPeriod) {
        this.needMustPeriod = needMustPeriod;
    }

    public double getNeedSelectivePeriod() {
        return needSelectivePeriod;
    }

    public void setNeedSelectivePeriod(double needSelectivePeriod) {
        this.needSelectivePeriod = needSelectivePeriod;
    }

    public double getTotalSelectiveScore() {
        return totalSelectiveScore;
    }

    public void setTotalSelectiveScore(double totalSelectiveScore) {
        this.totalSelectiveScore = totalSelectiveScore;
    }

    public double getTotalMustScore() {
        return totalMustScore;
    }

    public void setTotalMustScore(double totalMustScore) {
        this.totalMustScore = totalMustScore;
    }

    public double getTotalMustPeriod() {
        return totalMustPeriod;
    }

    public void setTotalMustPeriod(double totalMustPeriod) {
        this.totalMustPeriod = totalMustPeriod;
    }

    public double getTotalSelectivePeriod() {
        return totalSelectivePeriod;
    }

    public void setTotalSelectivePeriod(double totalSelectivePeriod) {
        this.totalSelectivePeriod = totalSelectivePeriod;
    }

    public boolean isShowExamResult() {
        return showExamResult;
    }

    public void setShowExamResult(boolean showExamResult) {
        this.showExamResult = showExamResult;
    }

    public Map<String, Boolean> getShowExamResultMap() {
        return showExamResultMap;
    }

    public void setShowExamResultMap(Map<String, Boolean> showExamResultMap) {
        this.showExamResultMap = showExamResultMap;
    }

    public double getExamScore() {
        return examScore;
    }

    public void setExamScore(double examScore) {
        this.examScore = examScore;
    }

    public Map<String, Double> getExamScoreMap() {
        return examScoreMap;
    }

    public void setExamScoreMap(Map<String, Double> examScoreMap) {
        this.examScoreMap = examScoreMap;
    }

    public double getExamPassScore() {
        return examPassScore;
    }

    public void setExamPassScore(double examPassScore) {
        this.examPassScore = examPassScore;
    }

    public Map<String, Double> getExamPassScoreMap() {
        return examPassScoreMap;
    }

    public void setExamPassScoreMap(Map<String, Double> examPassScoreMap) {
        this.examPassScoreMap = examPassScoreMap;
    }

    public double getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(double showOrder) {
        this.showOrder = showOrder;
    }

    public List<RmCourseInfo> getStageMustCourseList() {
        return stageMustCourseList;
    }

    public void setStageMustCourseList(List<RmCourseInfo> stageMustCourseList) {
        this.stageMustCourseList = stageMustCourseList;
    }

    public List<RmCourseInfo> getStageSelectiveCourseList() {
        return stageSelectiveCourseList;
    }

    public void setStageSelectiveCourseList(List<RmCourseInfo> stageSelectiveCourseList) {
        this.stageSelectiveCourseList = stageSelectiveCourseList;
    }

    public ExamInfo getStageExam() {
        return stageExam;
    }

    public void setStageExam(ExamInfo stageExam) {
        this.stageExam = stageExam;
    }

    public List<ExamInfo> getStageExamList() {
        return stageExamList;
    }

    public void setStageExamList(List<ExamInfo> stageExamList) {
        this.stageExamList = stageExamList;
    }

    public List<KmKnowledgeDetail> getStageKnowledgeList() {
        return stageKnowledgeList;
    }

    public void setStageKnowledgeList(List<KmKnowledgeDetail> stageKnowledgeList) {
        this.stageKnowledgeList = stageKnowledgeList;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    /**
     * No check keeps endDate at or after startDate.
     */
    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }


    public int getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(int completionTime) {
        this.completionTime = completionTime;
    }


    public boolean isForceTime() {
        return forceTime;
    }

    public void setForceTime(boolean forceTime) {
        this.forceTime = forceTime;
    }

    public boolean isForceOrder() {
        return forceOrder;
    }

    public void setForceOrder(boolean forceOrder) {
        this.forceOrder = forceOrder;
    }

    public boolean isLastStage() {
        return lastStage;
    }

    public void setLastStage(boolean lastStage) {
        this.lastStage = lastStage;
    }

    public boolean isForceExam() {
        return forceExam;
    }

    public void setForceExam(boolean forceExam) {
        this.forceExam = forceExam;
    }

    /**
     * Returns null when never set, since the field is a boxed Integer.
     */
    public Integer getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(Integer totalStar) {
        this.totalStar = totalStar;
    }

    public Integer getGainStar() {
        return gainStar;
    }

    public void setGainStar(Integer gainStar) {
        this.gainStar = gainStar;
    }

    public String getStudyObjective() {
        return studyObjective;
    }

    public void setStudyObjective(String studyObjective) {
        this.studyObjective = studyObjective;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getNextStageId() {
        return nextStageId;
    }

    public void setNextStageId(String nextStageId) {
        this.nextStageId = nextStageId;
    }

    public boolean isAfterNow() {
        return afterNow;
    }

    public void setAfterNow(boolean afterNow) {
        this.afterNow = afterNow;
    }

    /**
     * Autoboxing wraps the primitive field, so this getter returns Boolean.TRUE or Boolean.FALSE
     * and never null.
     */
    public Boolean getHadSetExamScore() {
        return hadSetExamScore;
    }

    /**
     * The argument is unboxed on assignment, so passing null throws NullPointerException; this
     * holds for each of the five hadSet setters.
     */
    public void setHadSetExamScore(Boolean hadSetExamScore) {
        this.hadSetExamScore = hadSetExamScore;
    }

    public Boolean getHadSetElectivePeriod() {
        return hadSetElectivePeriod;
    }

    public void setHadSetElectivePeriod(Boolean hadSetElectivePeriod) {
        this.hadSetElectivePeriod = hadSetElectivePeriod;
    }

    public Boolean getHadSetElectiveScore() {
        return hadSetElectiveScore;
    }

    public void setHadSetElectiveScore(Boolean hadSetElectiveScore) {
        this.hadSetElectiveScore = hadSetElectiveScore;
    }

    public Boolean getHadSetMustPeriod() {
        return hadSetMustPeriod;
    }

    public void setHadSetMustPeriod(Boolean hadSetMustPeriod) {
        this.hadSetMustPeriod = hadSetMustPeriod;
    }

    public Boolean getHadSetMustScore() {
        return hadSetMustScore;
    }

    public void setHadSetMustScore(Boolean hadSetMustScore) {
        this.hadSetMustScore = hadSetMustScore;
    }
}
