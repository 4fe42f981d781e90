/*
 * Result of one customer audit, returned with the customer id, the status after auditing and the
 * reviewer's remark; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "AuditOperationResultDto", description = "客户审核结果")
public class AuditOperationResultDto {

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "auditStatus", value = "审核后状态")
    private String auditStatus;

    @ApiModelProperty(name = "auditRemark", value = "审核意见")
    private String auditRemark;
}
