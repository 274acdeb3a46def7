/*
 * Holds the single hbt string, read and written through its accessors.
 */
package com.renrorel.ipolefreewifi.module.login.entity;

public class ChangePwdEntity {
    private String hbt;

    public String getHbt() {
        return hbt;
    }

    public void setHbt(String hbt) {
        this.hbt = hbt;
    }
}
