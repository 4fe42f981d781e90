/*
 * Store area node: parentCode points to the parent's code, and children nests the lower levels, so
 * one object can carry a subtree.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

import java.util.List;

/**
 * 门店属区
 */
@Data
public class StoreAreaRespDto {

    private Long id;

    private String code;

    private String name;

    /** 层级：1 省 2 市 3 区 */
    private Integer level;

    private String parentCode;

    /** 下级属区 */
    private List<StoreAreaRespDto> children;
}
