/*
 * Two-step progress state for building seller governance relations, with integer keys 1 for in
 * progress and 2 for done; StoreSellerGovernReqDto.relateStatus documents the same values.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.enums;

/**
 * 商家管辖关系生成状态
 */
public enum GovernStatusEnum {

    DEAL(1, "生成中"),
    OVER(2, "已完成");

    private final Integer key;

    private final String desc;

    GovernStatusEnum(Integer key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public Integer getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
