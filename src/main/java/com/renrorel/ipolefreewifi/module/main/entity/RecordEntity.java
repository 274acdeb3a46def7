/*
 * Holds one usage record read from the server: bytes used, a price that UsingRecordFragment
 * multiplies per megabyte, and the usage time, which is formatted as milliseconds.
 */
package com.renrorel.ipolefreewifi.module.main.entity;

import com.renrorel.ipolefreewifi.common.base.BaseEntity;

/**
 * 记录实体
 */
public class RecordEntity extends BaseEntity {

	private long netusing;

	private double base;

	private long usingtime;

	public long getNetusing() {
		return netusing;
	}

	public void setNetusing(long netusing) {
		this.netusing = netusing;
	}

	public double getBase() {
		return base;
	}

	public void setBase(double base) {
		this.base = base;
	}

	public long getUsingtime() {
		return usingtime;
	}

	public void setUsingtime(long usingtime) {
		this.usingtime = usingtime;
	}

}
