/*
 * Area lookup criteria by code, name, level and parent code.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

/**
 * 按省(编码、名称、层级)查询门店属区
 */
@Data
public class StoreQueryProvinceReqDto {

    private String code;

    private String name;

    /** 层级：1 省 2 市 3 区 */
    private Integer level;

    private String parentCode;
}
