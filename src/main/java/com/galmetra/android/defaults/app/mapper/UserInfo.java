/*
 * Holds the signed-in user's profile as a plain serializable bean whose fields match the USER_INFO
 * columns, one to one and in the same order. Identity rests only on userId: equals and hashCode
 * both use it, and they agree for every case, including a null id. getAdminRole exposes the raw
 * nullable flag for storage, and isAdminRole folds it into a plain boolean for callers.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 登录用户信息: the signed-in user as the server returns it, also kept in the USER_INFO
 * table (one row per user id) so the last login can be restored offline.
 */
public class UserInfo implements java.io.Serializable {

    /** 用户ID */
    private String userId;
    /** 企业编号 */
    private String corpCode;
    /** 登录名 */
    private String loginName;
    /** 用户姓名 */
    private String userName;
    /** 昵称 */
    private String nickName;
    /** 登录密码（DES加密后保存） */
    private String password;
    /** 头像地址 */
    private String faceUrl;
    /** 邮箱 */
    private String email;
    /** 手机号 */
    private String mobile;
    /** 部门名称 */
    private String organizeName;
    /** 是否管理员 */
    private Boolean adminRole;
    /** 同事圈自定义背景图地址 */
    private String customClgBgUrl;
    /** 同事圈自定义背景图本地路径 */
    private String localCustomBgPath;
    /** 最后登录时间（毫秒） */
    private Long lastLoginTime;

    /**
     * No-argument constructor that leaves every field null.
     */
    public UserInfo() {
    }

    /**
     * Creates a user that has only the key set, for example for equality checks or lookups by id.
     */
    public UserInfo(String userId) {
        this.userId = userId;
    }

    /**
     * Parameter order equals the column order that UserInfoDao.readEntity passes values in, so
     * reordering parameters would silently shift values between fields.
     */
    public UserInfo(String userId, String corpCode, String loginName, String userName, String nickName, String password, String faceUrl, String email, String mobile, String organizeName, Boolean adminRole, String customClgBgUrl, String localCustomBgPath, Long lastLoginTime) {
        this.userId = userId;
        this.corpCode = corpCode;
        this.loginName = loginName;
        this.userName = userName;
        this.nickName = nickName;
        this.password = password;
        this.faceUrl = faceUrl;
        this.email = email;
        this.mobile = mobile;
        this.organizeName = organizeName;
        this.adminRole = adminRole;
        this.customClgBgUrl = customClgBgUrl;
        this.localCustomBgPath = localCustomBgPath;
        this.lastLoginTime = lastLoginTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    /**
     * Returns the stored nullable flag unchanged, which UserInfoDao needs to write SQL NULL; use
     * isAdminRole for a yes/no check.
     */
    public Boolean getAdminRole() {
        return adminRole;
    }

    public void setAdminRole(Boolean adminRole) {
        this.adminRole = adminRole;
    }

    public String getCustomClgBgUrl() {
        return customClgBgUrl;
    }

    public void setCustomClgBgUrl(String customClgBgUrl) {
        this.customClgBgUrl = customClgBgUrl;
    }

    public String getLocalCustomBgPath() {
        return localCustomBgPath;
    }

    public void setLocalCustomBgPath(String localCustomBgPath) {
        this.localCustomBgPath = localCustomBgPath;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * 是否管理员; a missing flag counts as false.
     */
    public boolean isAdminRole() {
        // Null and false both give false, so only an explicit true counts.
        return adminRole != null && adminRole;
    }

    /**
     * Two users are equal when they have the same non-null user id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also false for null. Any subclass instance with the same id counts as equal.
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        String otherId = ((UserInfo) obj).getUserId();
        // A null own id never equals another object, not even another user with a null id,
        // although an object is still equal to itself through the identity check above.
        return userId != null && userId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal users share a non-null id and so share its hash, and every
        // null-id user hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }

}
