/*
 * Plain data holder for the user record nested in UserLoginEntity. It mixes String, long and
 * untyped Object fields, each with a getter and setter and no other logic. UserInfo.saveUserToSP
 * reads its declared fields by reflection and writes each non-null one to shared preferences under
 * the field's own name.
 */
package com.renrorel.ipolefreewifi.module.login.entity;

public class ResultuserEntity {
    /**
     * Field names double as preference keys in UserInfo.saveUserToSP, so renaming a field changes
     * the key its value is stored under, and readers of the old key stop finding it.
     */
    private String clientType;
    private String userPwd;
    private String userId;
    private String mobile;
    /**
     * Primitive long, so it is never null and saveUserToSP always writes it as decimal text; a
     * record whose date was never set is stored as "0".
     */
    private long createDate;
    /**
     * These Object fields accept any value; saveUserToSP stores each through string concatenation,
     * so what is saved is its toString() text, and the null ones are skipped.
     */
    private Object sourceCd;
    private Object backup3;
    private Object description;
    private Object enabled;
    private Object operateDate;
    private Object backup1;
    private Object operater;
    private Object backup2;
    private Object customId;
    private Object userType;
    private Object userName;
    private String token;
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setBackup3(Object backup3) {
        this.backup3 = backup3;
    }

    public Object getBackup3() {
        return backup3;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setBackup1(Object backup1) {
        this.backup1 = backup1;
    }

    public Object getBackup1() {
        return backup1;
    }

    public void setBackup2(Object backup2) {
        this.backup2 = backup2;
    }

    public Object getBackup2() {
        return backup2;
    }

    public void setCustomId(Object customId) {
        this.customId = customId;
    }

    public Object getCustomId() {
        return customId;
    }

    public void setUserType(Object userType) {
        this.userType = userType;
    }

    public Object getUserType() {
        return userType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setSourceCd(Object sourceCd) {
        this.sourceCd = sourceCd;
    }

    public Object getSourceCd() {
        return sourceCd;
    }

    public void setOperater(Object operater) {
        this.operater = operater;
    }

    public Object getOperater() {
        return operater;
    }

    public void setOperateDate(Object operateDate) {
        this.operateDate = operateDate;
    }

    public Object getOperateDate() {
        return operateDate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public Object getUserName() {
        return userName;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getDescription() {
        return description;
    }

    public void setEnabled(Object enabled) {
        this.enabled = enabled;
    }

    public Object getEnabled() {
        return enabled;
    }
}
