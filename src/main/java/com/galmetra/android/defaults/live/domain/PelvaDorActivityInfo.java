/*
 * Carries one live-streaming activity's details (room and activity ids, timing, status, viewing
 * mode, poster, recording flags, access settings and scores) as a mutable bean that models fill in
 * and send to the live service. It can also travel between Android components as a Parcelable.
 * Every field has a plain getter and setter. writeToParcel and the Parcel constructor copy most
 * fields in one fixed order, and CREATOR hands a Parcel to that constructor. Boxed fields may be
 * null, and they keep that null through a parcel round trip.
 */
package com.galmetra.android.defaults.live.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PelvaDorActivityInfo implements Parcelable {
 
	private String roomId;//直播间ID
	private String activityId; //活动ID
	private String activityName; //活动名称
	/**
	 * Boxed, like the other Long, Integer, Double and Boolean fields, so that null can stand for
	 * unset; writeValue in writeToParcel keeps that null.
	 */
	private Long startTime; //活动开始时间
	private Long endTime; //活动结束时间
	private String status; //直播间状态
	//0：未开始 1：直播中 2：结束3：强制结束4：禁播
	private String anchorName; //主持人信息
	
	private String liveType; //活动视频观看类型
	//不设置该参数默认为：评论模式，interactivelive【互动模式】，purelivePelvador【纯直播VHALL模式】,pureliveInner【纯直播INNER模式】
	private String fileUrl; //云课转码完成的视频全路径
	private String posterUrl; //活动背景图，登录直播间展示
	private String templateId; //app模版
	private Long onLine; //是否在线
	private String anchorFaceUrl;//主讲人头像
	private Long buffer;//延时
	private String category;//分类、文化、特色

	//我的创建
	private String viewType; //观看权限
	//1:公开 0:加密 2:密码
	private String password; //密码 create
	private Long activityNum; //活动开启接口下邀请码
	
	private boolean autoRecord; //是否自动录制
	private boolean isAllowExtension;
	private boolean enableRecord; //是否启用录制
	private boolean hasRecord; //是否存在录制
	private boolean enableGain;
	private String id;//活动Id

	private String dataTreating;
	private String introduction;
	private Integer tipAmount;//聊票数量
	private String createSource;//来源
	private Boolean startAuth;
	private String activityType;//新类型
	private Double period;
	private Double score;
	

	/**
	 * Boxed overload whose argument is unboxed into the primitive field. Java picks the boolean
	 * overload below for a call such as setEnableGain(true), and picks this one only for a Boolean
	 * argument such as Boolean.TRUE.
	 */
	public void setEnableGain(Boolean enableGain) {
		this.enableGain = enableGain;
	}

	public boolean getEnableGain(){
		return enableGain;
	}

	public void setEnableGain(boolean b) {
		this.enableGain = b;
	}

	public String getDataTreating() {
		return dataTreating;
	}

	public void setDataTreating(String dataTreating) {
		this.dataTreating = dataTreating;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getAnchorName() {
		return anchorName;
	}

	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	public Long getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(Long activityNum) {
		this.activityNum = activityNum;
	}

	public String getLiveType() {
		return liveType;
	}

	public void setLiveType(String liveType) {
		this.liveType = liveType;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public Long getOnLine() {
		return onLine;
	}

	public void setOnLine(Long onLine) {
		this.onLine = onLine;
	}

	public String getAnchorFaceUrl() {
		return anchorFaceUrl;
	}

	public void setAnchorFaceUrl(String anchorFaceUrl) {
		this.anchorFaceUrl = anchorFaceUrl;
	}

	public Long getBuffer() {
		return buffer;
	}

	public void setBuffer(Long buffer) {
		this.buffer = buffer;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isAutoRecord() {
		return autoRecord;
	}

	public void setAutoRecord(boolean autoRecord) {
		this.autoRecord = autoRecord;
	}

	public boolean isAllowExtension() {
		return isAllowExtension;
	}

	public void setAllowExtension(boolean allowExtension) {
		isAllowExtension = allowExtension;
	}

	public boolean getEnableRecord() {
		return enableRecord;
	}

	public void setEnableRecord(boolean enableRecord) {
		this.enableRecord = enableRecord;
	}

	public boolean getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(Integer tipAmount) {
		this.tipAmount = tipAmount;
	}

	public String getCreateSource() {
		return createSource;
	}

	public void setCreateSource(String createSource) {
		this.createSource = createSource;
	}

	public Boolean getStartAuth() {
		return startAuth;
	}

	public void setStartAuth(Boolean startAuth) {
		this.startAuth = startAuth;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public Double getPeriod() {
		return period;
	}

	public void setPeriod(Double period) {
		this.period = period;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}
	
	/**
	 * Returns 0 because no field is a file descriptor, so the parcel needs no special content
	 * flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.roomId);
		dest.writeString(this.activityId);
		dest.writeString(this.activityName);
		// writeValue tags each boxed value with its type, so a null startTime, endTime or other
		// boxed field comes back as null; the reader passes the boxed class's loader and casts
		// back.
		dest.writeValue(this.startTime);
		dest.writeValue(this.endTime);
		dest.writeString(this.status);
		dest.writeString(this.anchorName);
		dest.writeString(this.introduction);
		dest.writeString(this.viewType);
		dest.writeString(this.password);
		dest.writeValue(this.activityNum);
		dest.writeString(this.liveType);
		dest.writeString(this.fileUrl);
		dest.writeString(this.posterUrl);
		dest.writeString(this.templateId);
		dest.writeValue(this.onLine);
		dest.writeString(this.anchorFaceUrl);
		dest.writeValue(this.buffer);
		dest.writeString(this.category);
		// These two booleans go out as one byte each (1 for true, 0 for false) and are read back
		// with != 0. enableRecord and hasRecord instead go through writeValue as boxed Booleans,
		// so each form must stay matched with its reader.
		dest.writeByte(this.autoRecord ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isAllowExtension ? (byte) 1 : (byte) 0);
		dest.writeValue(this.enableRecord);
		dest.writeValue(this.hasRecord);
		dest.writeString(this.id);
		dest.writeValue(this.tipAmount);
		dest.writeString(this.createSource);
		dest.writeValue(this.startAuth);
		dest.writeString(this.activityType);
		dest.writeValue(this.period);
		dest.writeValue(this.score);
	}

	/**
	 * No-argument constructor for callers that build an instance and fill it through setters, as
	 * LiveSearchModel does.
	 */
	public PelvaDorActivityInfo() {
	}

	/**
	 * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; a
	 * single mismatch shifts every later read onto the wrong data.
	 */
	protected PelvaDorActivityInfo(Parcel in) {
		this.roomId = in.readString();
		this.activityId = in.readString();
		this.activityName = in.readString();
		this.startTime = (Long) in.readValue(Long.class.getClassLoader());
		this.endTime = (Long) in.readValue(Long.class.getClassLoader());
		this.status = in.readString();
		this.anchorName = in.readString();
		this.introduction = in.readString();
		this.viewType = in.readString();
		this.password = in.readString();
		this.activityNum = (Long) in.readValue(Long.class.getClassLoader());
		this.liveType = in.readString();
		this.fileUrl = in.readString();
		this.posterUrl = in.readString();
		this.templateId = in.readString();
		this.onLine = (Long) in.readValue(Long.class.getClassLoader());
		this.anchorFaceUrl = in.readString();
		this.buffer = (Long) in.readValue(Long.class.getClassLoader());
		this.category = in.readString();
		this.autoRecord = in.readByte() != 0;
		this.isAllowExtension = in.readByte() != 0;
		// The Boolean from readValue is auto-unboxed into a primitive field; the writer always
		// stored a non-null value here because its source fields are primitives.
		this.enableRecord = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hasRecord = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.id = in.readString();
		this.tipAmount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.createSource = in.readString();
		this.startAuth = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.activityType = in.readString();
		this.period = (Double) in.readValue(Double.class.getClassLoader());
		this.score = (Double) in.readValue(Double.class.getClassLoader());
	}

	/**
	 * Parcelable factory the platform looks up by this name. createFromParcel delegates to the
	 * Parcel constructor, and newArray supplies typed arrays when instances are parcelled as an
	 * array.
	 */
	public static final Creator<PelvaDorActivityInfo> CREATOR = new Creator<PelvaDorActivityInfo>() {
		@Override
		public PelvaDorActivityInfo createFromParcel(Parcel source) {
			return new PelvaDorActivityInfo(source);
		}

		@Override
		public PelvaDorActivityInfo[] newArray(int size) {
			return new PelvaDorActivityInfo[size];
		}
	};
}
