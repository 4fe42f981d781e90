/*
 * Adds dataType and orgId to the pharmacy query fields; callSuper = true brings the inherited
 * fields into equality.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 经销商管辖药店查询：数据类型(管辖类型)与组织，加上药店查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StoreQueryGovernReqDto extends StoreQueryReqDto {

    private String dataType;

    private Long orgId;
}
