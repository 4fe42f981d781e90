/*
 * Row counts of pattern configuration, one counter per scope kind.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

/**
 * 客户考核方式配置各类型条数
 */
@Data
public class CustomerCheckPatternConfigDetailRespDto {

    /**
     * Each counter starts at 0 instead of null, so a kind with no rows still reports 0.
     */
    private Integer areaConfigTotal = 0;

    private Integer storeConfigTotal = 0;

    private Integer parentStoreConfigTotal = 0;

    private Integer blackListConfigTotal = 0;
}
