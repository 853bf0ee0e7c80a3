/*
 * Carries one workmate-circle message as sent to and returned by the discovery endpoints: its
 * author and text, pictures and share data, like and comment lists, reward totals and topic link.
 * Plain getters and setters move the data. A few query methods derive display decisions from it:
 * whether there is a topic, likes, comments or a reward; whether it has a given message id; and
 * whether the current user appears among the likes.
 */
package com.galmetra.android.defaults.dis.domain;

import android.text.TextUtils;

import com.galmetra.android.mc.character.StringUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Java serialization of an instance also writes its non-null lists and the ColleagueComment and
 * ColleagueShare objects it holds. Those types must therefore be serializable too, or writeObject
 * throws NotSerializableException.
 */
public class WorkmateCircleItem implements Serializable {
    private Long agreeCount;
    private String content;
    /**
     * 用户ID
     */
    private String createBy;
    /**
     * createDay and createTime are boxed and stay null until set, but their main getters return
     * int and long, so reading them while unset throws NullPointerException on unboxing.
     */
    private Integer createDay;
    private Long createTime;
    private String dateString;
    private String faceUrl;
    private List<ColleagueComment> imColleagueAgreeList;
    private List<ColleagueComment> imColleagueCommentList;
    private List<String> pictures;
    /**
     * 消息ID
     */
    private String messageId;
    /**
     * The four flags messageIsMy, myAgree, deleted and showOtherInfo are primitives, so they read
     * false until set and can never hold null.
     */
    private boolean messageIsMy;
    private boolean myAgree;
    private String nickName;
    private String supplementContent;
    private String corpCode;
    private boolean deleted;
    private Long blogAgreeCount;
    private String storefileId;
    private Long lastModifyTime;
    private String lastModifyBy;
    private Long tipCount;
    private Long tipAmount;
    private Integer persons;
    private ColleagueShare imColleagueShare;
    private String referId;
    private String searchType;
    private String topicId;
    private String topicTitle;
    private String publishType;
    private boolean showOtherInfo;
    private String  storefileName;
    private Long optTime;
    private Long totalAmount;
    public Long getOptTime() {
        return optTime;
    }

    public void setOptTime(Long optTime) {
        this.optTime = optTime;
    }

    /**
     * Overloaded with setCreateDay(int) below: an int argument binds to that one and an Integer
     * argument to this one, which also accepts null.
     */
    public void setCreateDay(Integer createDay) {
        this.createDay = createDay;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    /**
     * Autoboxes the primitive flag into a Boolean, alongside isMessageIsMy, which returns it
     * unboxed. The Boolean setter below unboxes its argument, so passing null throws
     * NullPointerException.
     */
    public Boolean getMessageIsMy() {
        return messageIsMy;
    }

    public void setMessageIsMy(Boolean messageIsMy) {
        this.messageIsMy = messageIsMy;
    }
    public String getSupplementContent() {
        return supplementContent;
    }

    public void setSupplementContent(String supplementContent) {
        this.supplementContent = supplementContent;
    }
    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }
    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public String getStorefileName() {
        return storefileName;
    }

    public void setStorefileName(String storefileName) {
        this.storefileName = storefileName;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastModifyBy() {
        return lastModifyBy;
    }

    public void setLastModifyBy(String lastModifyBy) {
        this.lastModifyBy = lastModifyBy;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    /**
     * As with the other Boolean setters for primitive flags, a null argument throws
     * NullPointerException when it is unboxed into the field.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Long getBlogAgreeCount() {
        return blogAgreeCount;
    }

    public void setBlogAgreeCount(Long blogAgreeCount) {
        this.blogAgreeCount = blogAgreeCount;
    }

    public String getStorefileId() {
        return storefileId;
    }

    public void setStorefileId(String storefileId) {
        this.storefileId = storefileId;
    }
    public Boolean getShowOtherInfo() {
        return showOtherInfo;
    }

    public void setShowOtherInfo(Boolean showOtherInfo) {
        this.showOtherInfo = showOtherInfo;
    }

    public Boolean getMyAgree() {
        return myAgree;
    }

    public void setMyAgree(Boolean myAgree) {
        this.myAgree = myAgree;
    }
    public ColleagueShare getImColleagueShare() {
        return imColleagueShare;
    }

    public void setImColleagueShare(ColleagueShare imColleagueShare) {
        this.imColleagueShare = imColleagueShare;
    }
    public List<ColleagueComment> getImColleagueAgreeList() {
        return imColleagueAgreeList;
    }

    public void setImColleagueAgreeList(List<ColleagueComment> imColleagueAgreeList) {
        this.imColleagueAgreeList = imColleagueAgreeList;
    }

    public List<ColleagueComment> getImColleagueCommentList() {
        return imColleagueCommentList;
    }

    public void setImColleagueCommentList(List<ColleagueComment> imColleagueCommentList) {
        this.imColleagueCommentList = imColleagueCommentList;
    }
    public Long getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(Long agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * For example, a setCreateDay call with a null Integer leaves the field null, and this getter
     * then throws.
     */
    public int getCreateDay() {
        return createDay;
    }

    public void setCreateDay(int createDay) {
        this.createDay = createDay;
    }

    /**
     * Unboxes createTime, so it throws NullPointerException if neither setCreateTime overload has
     * stored a value.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isMessageIsMy() {
        return messageIsMy;
    }

    public void setMessageIsMy(boolean messageIsMy) {
        this.messageIsMy = messageIsMy;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getTipCount() {
        return tipCount;
    }

    public void setTipCount(Long tipCount) {
        this.tipCount = tipCount;
    }

    public Long getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(Long tipAmount) {
        this.tipAmount = tipAmount;
    }

    public Integer getPersons() {
        return persons;
    }

    public void setPersons(Integer persons) {
        this.persons = persons;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * True when topicTitle is non-empty; topicId is not consulted.
     */
    public boolean hasTopic() {
        return StringUtils.isNotEmpty(topicTitle);
    }

    /**
     * Null and empty like lists both give false, and hasComment below applies the same test to the
     * comment list.
     */
    public boolean hasFavort() {
        return imColleagueAgreeList != null && imColleagueAgreeList.size() > 0;
    }

    public boolean hasComment() {
        return imColleagueCommentList != null && imColleagueCommentList.size() > 0;
    }

    /**
     * Calls equals on this item's id, so a null argument gives false but a null messageId throws
     * NullPointerException.
     */
    public boolean hasMsgId(String msgId) {
        return messageId.equals(msgId);
    }

    /**
     * A null or non-positive tipAmount gives false: for example, 0 gives false and 5 gives true.
     * tipCount is not consulted.
     */
    public boolean hasReward() {
        return tipAmount != null && tipAmount > 0;
    }

    /**
     * Scans the like list for an entry whose nickName equals curUserId and returns that nickName,
     * which is curUserId itself, stopping at the first match; otherwise it returns an empty
     * string. A null or empty curUserId, or no likes, also returns empty. For example, with likes
     * named a and u1, passing u1 returns u1 and passing u2 returns an empty string, so callers can
     * test the result for emptiness.
     */
    public String getCurUserFavortId(String curUserId) {
        String favortid = "";
        if (!TextUtils.isEmpty(curUserId)) {
            if (hasFavort()) {
                for (ColleagueComment favortItem:imColleagueAgreeList) {
                    if(curUserId.equals(favortItem.getNickName())) {
                        favortid = favortItem.getNickName();
                        break;
                    }

                }
            }
        }
        return favortid;
    }

    /**
     * Prints only some fields. The tip and person counts are printed in quotes, the share and the
     * lists use their own toString, and the topic, modification, deletion and total amount fields
     * are left out.
     */
    @Override
    public String toString() {
        return "WorkmateCircleItem{" +
                "agreeCount=" + agreeCount +
                ", content='" + content + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createDay=" + createDay +
                ", createTime=" + createTime +
                ", dateString='" + dateString + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", imColleagueShare=" + imColleagueShare +
                ", imColleagueAgreeList=" + imColleagueAgreeList +
                ", imColleagueCommentList=" + imColleagueCommentList +
                ", pictures=" + pictures +
                ", messageId='" + messageId + '\'' +
                ", messageIsMy=" + messageIsMy +
                ", myAgree=" + myAgree +
                ", nickName='" + nickName + '\'' +
                ", tipCount='" + tipCount + '\'' +
                ", tipAmount='" + tipAmount + '\'' +
                ", persons='" + persons + '\'' +
                '}';
    }
}
