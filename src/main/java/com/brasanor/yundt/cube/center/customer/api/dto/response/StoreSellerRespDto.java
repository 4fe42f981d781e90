/*
 * Relation between a seller and a store, with a supply flag, the parent distributor by both id and
 * code, brand, store category code and timestamps.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel(value = "StoreSellerRespDto", description = "商家药店关系")
public class StoreSellerRespDto {

    private Long id;

    private Long sellerId;

    private String storeId;

    private Integer ifSupply;

    private Long parentDistributionId;

    private String parentDistributionCode;

    private String brand;

    private String storeCategoryCode;

    /**
     * relationChangeTime is kept apart from updateTime and records when the relation itself
     * changed.
     */
    private Date relationChangeTime;

    private Date createTime;

    private Date updateTime;
}
