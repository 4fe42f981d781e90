/*
 * Area row with code, name and level, linked upward through parentCode.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

/**
 * 门店属区
 */
@Data
public class StoreAreaReqDto {

    private Long id;

    private String code;

    private String name;

    /** 层级：1 省 2 市 3 区 */
    private Integer level;

    private String parentCode;
}
