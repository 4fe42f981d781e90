/*
 * One configuration row: type, content and organization, mirroring the request DTO's single-value
 * fields.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

/**
 * 客户考核方式配置
 */
@Data
public class CustomerCheckPatternConfigRespDto {

    private Long id;

    private String configType;

    private String configContent;

    private Long organizationId;
}
