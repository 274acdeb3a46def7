/*
 * Holds a verification code and the mobile number it was issued for, as parsed from a code
 * request's response; RegistActivity reads both from the first result entry.
 */
package com.renrorel.ipolefreewifi.module.amcommon.verificationcode.entity;

import com.renrorel.ipolefreewifi.common.base.BaseEntity;

public class UserGetIdentifyCodeEntity extends BaseEntity {

    private String identifycode;

    private String mobile;

    public void setIdentifycode(String identifycode) {
        this.identifycode = identifycode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentifycode() {
        return identifycode;
    }

    public String getMobile() {
        return mobile;
    }
}
