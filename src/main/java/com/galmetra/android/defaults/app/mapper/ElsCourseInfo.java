/*
 * Holds one course record as a mutable, serializable bean. Callers fill it through one of three
 * constructors and the setters, then read it back through the matching getters. No method
 * computes, checks or converts anything except the autoboxing around the int field scoSize, so
 * each value comes out as it went in, and reference fields such as teacherList keep the caller's
 * own object. Fields not passed to a constructor or set later stay null, or 0 for the two int
 * fields. The overloaded setScoSize pair is the one place where the argument type changes
 * behaviour.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.els.domain.TeacherListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization writes every non-transient field,
 * including teacherList and its elements, so anything stored there must itself be serializable for
 * writing to succeed. Most fields use wrapper types, so null can stand for a value that was never
 * supplied.
 */
public class ElsCourseInfo implements Serializable {
	/** * 页面类型用来区分调用接口显示什么页面 **/
	private String pageType;

	/** * id **/
	private String id;

	/** * 分类id **/
	private String categoryId;

	/** * 分类名称 **/
	private String categoryName;

	/** * 课程编码 **/
	private String courseCode;

	/** * 课程名称 **/
	private String courseTitle;

	/** * 课程类型 **/
	private String courseType;

	/** * 学习周期，周为单位 **/
	private Double coursePeriod;

	/** * 访问url **/
	private String accessUrl;

	/** * 语言 **/
	private String language;

	/** * 获得学分 **/
	private Double score;

	/** * 默认学分 **/
	private Double defaultScore;

	/** * 最小学习时长 **/
	private Double minStudyTime;

	/** * 获取学分步骤 **/
	private String stepToGetScore;

	/** * 是否在线课程 **/
	private Boolean online;

	/** * 教师信息 **/
	private String teacher;

	/** * 课程出处 **/
	private String courseSource;

	/** * 平均积分 **/
	private Float avgPoint;

	/** * 评论数量 **/
	private Integer commentCount;

	/** * 课程图片 **/
	private String coverPath;

	/** * 是否开启圈子功能 **/
	private Boolean openDsc;

	/** * 课程标准 **/
	private String courseStandard;

	/** * 标签名称 **/
	private String tagName;

	/** * 课程目标 **/
	private String objectives;

	/** * 课程概要 **/
	private String outline;

	/** * 培训对象 **/
	private String orientObj;

	/** * 意义说明 **/
	private String meaning;

	/** * 教师介绍 **/
	private String teacherIntroduction;

	/** * 视频url **/
	private String videoUrl;

	/** * 课程是否有修改 **/
	private Boolean courseChanged;

	/** * 课程修改类型 **/
	private String courseModifyType;

	/** * 上次上传时间 **/
	private Long lastUploadTime;

	/** * 所有步骤 **/
	private String allSteps;

	/** * 最后修改时间 **/
	private Long lastModifyTime;

	/** * 是否需要审批 **/
	private Boolean needApproval;

	/** * APP报名状态 **/
	private String applyStatus;

	/** * 模版id **/
	private String templateId;

	/** * sco大小 **/
	private int scoSize;

	/** * 封面宽度 **/
	private Integer coverWidth;

	/** * 封面高度 **/
	private Integer coverHeight;

	/** * 封面真实高度 **/
	private Float coverRealHeight;

	/** * 封面真实宽度 **/
	private Float coverRealWidth;

	/** * 是否可以下载 **/
	private Boolean canDownload;

	/** * H5课程的总共分 **/
	private Integer pointCountsum;

	/** * 该课程已点赞的总数 **/
	private Long praiseCount;

	/** * 是否点过赞 **/
	private Boolean hasPraised;

	/**
	 * No constructor assigns this field; only setCreateCorpCode writes it, so it stays null until
	 * that call.
	 */
	private String createCorpCode;

	/** * 是否是默认封面 **/
	private Boolean defaultCover;

	/** * 是否收藏课程 **/
	private Boolean hasCollect;

	/**
	 * Unlike the wrapper-typed counts such as commentCount and praiseCount, this is a primitive
	 * int: it starts at 0 and can never be null, so readers cannot tell "unset" from a real zero.
	 */
	private int selectCount;

	/** * 课程封面url **/
	private String coverImgUrl;

	/** * 课程状态 0：正式课程,1:非正式课程 **/
	private String courseStatus;
	
	/**
	 * 老师列表
	*/
	private List<TeacherListInfo> teacherList;

	/**
	 * Stores the caller's list reference itself, not a copy, and accepts null; later changes the
	 * caller makes to that same list show through getTeacherList.
	 */
	public void setTeacherList(List<TeacherListInfo> teacherList) {
		this.teacherList = teacherList;
	}

	/**
	 * Returns the stored list object, so a caller that adds or removes items changes this bean's
	 * state too; it is null unless setTeacherList was called, since no constructor fills it.
	 */
	public List<TeacherListInfo> getTeacherList() {
		return teacherList;
	}
	/**
	 * No constructor sets this field, so it is null until setCoverImgUrl is called; it is separate
	 * from coverPath, and nothing here keeps the two in step.
	 */
	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}
	
	/**
	 * The field note gives 0 and 1 as codes, but the value is a String, so callers compare against
	 * "0" and "1" as text; nothing here rejects other values.
	 */
	public String getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	
	/**
	 * Leaves every reference field null and both int fields, scoSize and selectCount, at 0;
	 * setters must then fill whatever the caller needs.
	 */
	public ElsCourseInfo() {

	}

	/**
	 * Sets only id; every other field stays null, or 0 for scoSize and selectCount.
	 */
	public ElsCourseInfo(String id) {
		super();
		this.id = id;
	}

	/**
	 * Copies each argument into the field of the same name, in declaration order from pageType
	 * through scoSize. Fields declared after scoSize (cover sizes, canDownload, pointCountsum,
	 * praise fields, createCorpCode, defaultCover, hasCollect, selectCount, coverImgUrl,
	 * courseStatus, teacherList) are not parameters and keep their defaults until set.
	 */
	public ElsCourseInfo(String pageType, String id, String categoryId,
						 String categoryName, String courseCode, String courseTitle,
						 String courseType, Double coursePeriod, String accessUrl,
						 String language, Double score, Double defaultScore,
						 Double minStudyTime, String stepToGetScore, Boolean online,
						 String teacher, String courseSource, Float avgPoint,
						 Integer commentCount, String coverPath, Boolean openDsc,
						 String courseStandard, String tagName, String objectives,
						 String outline, String orientObj, String meaning,
						 String teacherIntroduction, String videoUrl,
						 Boolean courseChanged, String courseModifyType,
						 Long lastUploadTime, String allSteps, Long lastModifyTime,
						 Boolean needApproval, String applyStatus, String templateId,
						 Integer scoSize) {
		super();
		this.pageType = pageType;
		this.id = id;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.courseCode = courseCode;
		this.courseTitle = courseTitle;
		this.courseType = courseType;
		this.coursePeriod = coursePeriod;
		this.accessUrl = accessUrl;
		this.language = language;
		this.score = score;
		this.defaultScore = defaultScore;
		this.minStudyTime = minStudyTime;
		this.stepToGetScore = stepToGetScore;
		this.online = online;
		this.teacher = teacher;
		this.courseSource = courseSource;
		this.avgPoint = avgPoint;
		this.commentCount = commentCount;
		this.coverPath = coverPath;
		this.openDsc = openDsc;
		this.courseStandard = courseStandard;
		this.tagName = tagName;
		this.objectives = objectives;
		this.outline = outline;
		this.orientObj = orientObj;
		this.meaning = meaning;
		this.teacherIntroduction = teacherIntroduction;
		this.videoUrl = videoUrl;
		this.courseChanged = courseChanged;
		this.courseModifyType = courseModifyType;
		this.lastUploadTime = lastUploadTime;
		this.allSteps = allSteps;
		this.lastModifyTime = lastModifyTime;
		this.needApproval = needApproval;
		this.applyStatus = applyStatus;
		this.templateId = templateId;
		// scoSize is an int, so the Integer argument is unboxed here: passing null throws
		// NullPointerException and no object is returned, whereas null for any other argument is
		// simply stored.
		this.scoSize = scoSize;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public Double getCoursePeriod() {
		return coursePeriod;
	}

	public void setCoursePeriod(Double coursePeriod) {
		this.coursePeriod = coursePeriod;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Double getDefaultScore() {
		return defaultScore;
	}

	public void setDefaultScore(Double defaultScore) {
		this.defaultScore = defaultScore;
	}

	public Double getMinStudyTime() {
		return minStudyTime;
	}

	public void setMinStudyTime(Double minStudyTime) {
		this.minStudyTime = minStudyTime;
	}

	public String getStepToGetScore() {
		return stepToGetScore;
	}

	public void setStepToGetScore(String stepToGetScore) {
		this.stepToGetScore = stepToGetScore;
	}

	/**
	 * Returns a Boolean that is null until set; using it directly in a condition unboxes it and
	 * throws NullPointerException in that case, so callers test for null first. The same holds for
	 * the other Boolean getters.
	 */
	public Boolean getOnline() {
		return online;
	}

	public void setOnline(Boolean online) {
		this.online = online;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCourseSource() {
		return courseSource;
	}

	public void setCourseSource(String courseSource) {
		this.courseSource = courseSource;
	}

	public Float getAvgPoint() {
		return avgPoint;
	}

	public void setAvgPoint(Float avgPoint) {
		this.avgPoint = avgPoint;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public Boolean getOpenDsc() {
		return openDsc;
	}

	public void setOpenDsc(Boolean openDsc) {
		this.openDsc = openDsc;
	}

	public String getCourseStandard() {
		return courseStandard;
	}

	public void setCourseStandard(String courseStandard) {
		this.courseStandard = courseStandard;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getObjectives() {
		return objectives;
	}

	public void setObjectives(String objectives) {
		this.objectives = objectives;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getOrientObj() {
		return orientObj;
	}

	public void setOrientObj(String orientObj) {
		this.orientObj = orientObj;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getTeacherIntroduction() {
		return teacherIntroduction;
	}

	public void setTeacherIntroduction(String teacherIntroduction) {
		this.teacherIntroduction = teacherIntroduction;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public Boolean getCourseChanged() {
		return courseChanged;
	}

	public void setCourseChanged(Boolean courseChanged) {
		this.courseChanged = courseChanged;
	}

	public String getCourseModifyType() {
		return courseModifyType;
	}

	public void setCourseModifyType(String courseModifyType) {
		this.courseModifyType = courseModifyType;
	}

	public Long getLastUploadTime() {
		return lastUploadTime;
	}

	public void setLastUploadTime(Long lastUploadTime) {
		this.lastUploadTime = lastUploadTime;
	}

	public String getAllSteps() {
		return allSteps;
	}

	public void setAllSteps(String allSteps) {
		this.allSteps = allSteps;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public Boolean getNeedApproval() {
		return needApproval;
	}

	public void setNeedApproval(Boolean needApproval) {
		this.needApproval = needApproval;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * Boxes the int field, so the result is never null and an unset value reads as 0; for example,
	 * after new ElsCourseInfo("x") this returns 0.
	 */
	public Integer getScoSize() {
		return scoSize;
	}

	/**
	 * Unboxes into the int field, so setScoSize((Integer) null) throws NullPointerException and
	 * leaves the old value in place. A plain int argument such as setScoSize(5) selects the int
	 * overload below instead, because an exact primitive match wins over boxing.
	 */
	public void setScoSize(Integer scoSize) {
		this.scoSize = scoSize;
	}

	public Integer getCoverWidth() {
		return coverWidth;
	}

	public void setCoverWidth(Integer coverWidth) {
		this.coverWidth = coverWidth;
	}

	/**
	 * The "real" cover sizes are Float while coverWidth and coverHeight are Integer; nothing here
	 * converts between the two pairs or checks that they agree.
	 */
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

	public Boolean getCanDownload() {
		return canDownload;
	}

	public void setCanDownload(Boolean canDownload) {
		this.canDownload = canDownload;
	}

	public Integer getPointCountsum() {
		return pointCountsum;
	}

	public void setPointCountsum(Integer pointCountsum) {
		this.pointCountsum = pointCountsum;
	}

	public Long getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(Long praiseCount) {
		this.praiseCount = praiseCount;
	}

	public Boolean getHasPraised() {
		return hasPraised;
	}

	public void setHasPraised(Boolean hasPraised) {
		this.hasPraised = hasPraised;
	}

	public String getCreateCorpCode() {
		return createCorpCode;
	}

	public void setCreateCorpCode(String createCorpCode) {
		this.createCorpCode = createCorpCode;
	}

	public Boolean getDefaultCover() {
		return defaultCover;
	}

	public void setDefaultCover(Boolean defaultCover) {
		this.defaultCover = defaultCover;
	}

	public Boolean getHasCollect() {
		return hasCollect;
	}

	public void setHasCollect(Boolean hasCollect) {
		this.hasCollect = hasCollect;
	}

	/**
	 * Returns the primitive directly, so the result is 0 both when never set and when truly zero.
	 */
	public int getSelectCount() {
		return selectCount;
	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public Integer getCoverHeight() {
		return coverHeight;
	}

	public void setCoverHeight(Integer coverHeight) {
		this.coverHeight = coverHeight;
	}

	/**
	 * The compiler picks this overload for int, byte, short or char arguments, while Integer
	 * arguments and a bare null go to the Integer version above. Both overloads write the same
	 * field.
	 */
	public void setScoSize(int scoSize) {
		this.scoSize = scoSize;
	}

}
