package com.renrorel.ipolefreewifi.module.setting.entity;

import com.renrorel.ipolefreewifi.common.base.BaseEntity;

/**
 * 新版本实体
 */
public class UserNewVersionEntity extends BaseEntity {

    /**
     * msg is the text the version dialog shows; url is the download path, relative to the server
     * root.
     */
    private String msg;

    private String url;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
