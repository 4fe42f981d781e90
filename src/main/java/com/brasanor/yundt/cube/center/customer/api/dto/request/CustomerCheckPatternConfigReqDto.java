/*
 * Pattern configuration keyed by type and content, with each of organization and content given in
 * both single and list form.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

import java.util.List;

/**
 * 客户考核方式配置(黑白名单)
 */
@Data
public class CustomerCheckPatternConfigReqDto {

    private Long id;

    /** 配置类型 StoreGovernTypeEnum */
    private String configType;

    /** 配置内容: 区域编码或门店ID */
    private String configContent;

    /**
     * organizationIds and configContentLists are the list forms of organizationId and
     * configContent, for matching several values in one request.
     */
    private Long organizationId;

    private List<Long> organizationIds;

    private List<String> configContentLists;
}
