package com.renrorel.ipolefreewifi.module.amcommon.heartbeat;

import com.renrorel.ipolefreewifi.common.base.BaseEntity;

/**
 * 心跳实体
 */
public class HeartEntity extends BaseEntity {

    /**
     * 0 while the user is online through the free Wi-Fi, else 1.
     */
    private int online;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
