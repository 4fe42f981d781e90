/*
 * Audit decision for one customer: its id, PASS or REJECT as a plain string, and the reviewer's
 * remark.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "CustomerAuditReqDto", description = "客户审核")
public class CustomerAuditReqDto {

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    /**
     * Because this is a String rather than an enum, no spelling check happens during binding, and
     * a value other than PASS or REJECT arrives unchanged.
     */
    @ApiModelProperty(name = "auditStatus", value = "审核结果：PASS 通过，REJECT 驳回")
    private String auditStatus;

    @ApiModelProperty(name = "auditRemark", value = "审核意见")
    private String auditRemark;
}
