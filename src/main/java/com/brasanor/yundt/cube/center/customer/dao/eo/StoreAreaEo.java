/*
 * Entity for cs_store_area. parentCode links each area to the one above it, and StoreMapper
 * follows that link up two levels.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店属区
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store_area")
public class StoreAreaEo extends BaseEo {

    private String code;

    private String name;

    private Integer level;

    private String parentCode;
}
