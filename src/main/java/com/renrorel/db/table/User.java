/*
 * Plain data object for one row of the user table: an id plus seven text fields, each read and
 * written through its own getter and setter with no checks. UserDao copies values between these
 * fields and the columns.
 */
package com.renrorel.db.table;

/**
 * Entity mapped to the user table (DbCommon.table_user), in the style of greenDAO's generated code.
 */
public class User {

    /**
     * Null until the row is inserted, when UserDao sets it to the new row id; a null id on insert
     * lets SQLite choose one.
     */
    private Long id;
    private String userName;
    private String password;
    private String telphone;
    private String email;
    private String qq;
    private String weibo;
    private String weixin;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
