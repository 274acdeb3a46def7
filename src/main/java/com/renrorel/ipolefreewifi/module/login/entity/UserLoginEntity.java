/*
 * Extends BaseEntity with an online int, an hbt string and the nested ResultuserEntity.
 * UserInfo.saveUserToSP takes only that nested record, so online and hbt are not stored by it.
 */
package com.renrorel.ipolefreewifi.module.login.entity;

import com.renrorel.ipolefreewifi.common.base.BaseEntity;

public class UserLoginEntity extends BaseEntity {

    private int online;
    private String hbt;
    private ResultuserEntity resultuser;


    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getHbt() {
        return hbt;
    }

    public void setHbt(String hbt) {
        this.hbt = hbt;
    }

    public void setResultuser(ResultuserEntity resultuser) {
        this.resultuser = resultuser;
    }

    public ResultuserEntity getResultuser() {
        return resultuser;
    }
}
