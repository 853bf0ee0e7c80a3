/*
 * Plain data holder for a study plan under a road-map stage: project and road-map ids and names,
 * stage and course totals, a progress value, certificate fields, image URLs and purchase details.
 * Each field is a private member with a matching getter and setter and no other logic, so whatever
 * the setters get, including null, is kept and returned as is. Totals and flags are primitives and
 * read as 0 or false until set. Price and the course period and score totals are boxed Double and
 * stay null until set.
 */
package com.galmetra.android.defaults.map.domain;

/**
 * 阶段下学习计划信息
 */
public class RoadMapProjectInfo {

	//项目ID
	private String projectId;
	
	//项目名称
	private String projectName;
	
	//阶段路标ID
	private String roadMapId;
	
	//阶段路标名称
	private String roadMapName;
	
	//总阶段数
	private int totalStage;
	
	//总课程数
	private int totalCourse;
	
	//进度
	private String complete;
	
	//学习目标
	private String studyObjective;
	
	//未达成订单预览图
	private String previewImgUrl;
	
	//已达成订单预览图
	private String doneImgUrl;
	
	//学习状态
	private String projectStatus;
	
	//证书格式ID
	private String certFormId;
	
	//证书格式名称
	private String certName;
	
	//阶段说明
	private String comments;

	//金额
	private Double goodsPrice;
	
	//是否免费
	private boolean free;
	
	//商品ID
	private String goodsId;

	//商品短链接
	private String shortLink;
	
	//是否可以购买
	private boolean canBuy;

	//是否已停售
	private boolean stopBuy;
	
	//学时总量
	private Double totalCoursePeriod;
	
	//积分总量
	private Double totalCourseScore;
	
	
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getRoadMapId() {
		return roadMapId;
	}

	public void setRoadMapId(String roadMapId) {
		this.roadMapId = roadMapId;
	}

	public String getRoadMapName() {
		return roadMapName;
	}

	public void setRoadMapName(String roadMapName) {
		this.roadMapName = roadMapName;
	}

	public int getTotalStage() {
		return totalStage;
	}

	public void setTotalStage(int totalStage) {
		this.totalStage = totalStage;
	}

	public int getTotalCourse() {
		return totalCourse;
	}

	public void setTotalCourse(int totalCourse) {
		this.totalCourse = totalCourse;
	}

	/**
	 * Progress is held as a String, not a number, so any parsing or formatting is up to the
	 * caller.
	 */
	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getStudyObjective() {
		return studyObjective;
	}

	public void setStudyObjective(String studyObjective) {
		this.studyObjective = studyObjective;
	}

	public String getPreviewImgUrl() {
		return previewImgUrl;
	}

	public void setPreviewImgUrl(String previewImgUrl) {
		this.previewImgUrl = previewImgUrl;
	}

	public String getDoneImgUrl() {
		return doneImgUrl;
	}

	public void setDoneImgUrl(String doneImgUrl) {
		this.doneImgUrl = doneImgUrl;
	}

	public String getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(String projectStatus) {
		this.projectStatus = projectStatus;
	}

	public String getCertFormId() {
		return certFormId;
	}

	public void setCertFormId(String certFormId) {
		this.certFormId = certFormId;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Returns a boxed Double that is null until set, so assigning it straight to a primitive
	 * double throws a NullPointerException.
	 */
	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * Free, canBuy and stopBuy are three separate booleans that the setters never check against
	 * each other or against the price; each one defaults to false.
	 */
	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShortLink() {
		return shortLink;
	}

	public void setShortLink(String shortLink) {
		this.shortLink = shortLink;
	}

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public boolean isStopBuy() {
		return stopBuy;
	}

	public void setStopBuy(boolean stopBuy) {
		this.stopBuy = stopBuy;
	}

	/**
	 * The course period and score totals are boxed like the price and are null until set, while
	 * totalStage and totalCourse read as 0.
	 */
	public Double getTotalCoursePeriod() {
		return totalCoursePeriod;
	}

	public void setTotalCoursePeriod(Double totalCoursePeriod) {
		this.totalCoursePeriod = totalCoursePeriod;
	}

	public Double getTotalCourseScore() {
		return totalCourseScore;
	}

	public void setTotalCourseScore(Double totalCourseScore) {
		this.totalCourseScore = totalCourseScore;
	}
}
