package com.renrorel.ipolefreewifi.module.setting.entity;

import com.renrorel.ipolefreewifi.common.base.BaseEntity;

/**问题反馈界面*/

public class ProblemEntity extends BaseEntity {

}
