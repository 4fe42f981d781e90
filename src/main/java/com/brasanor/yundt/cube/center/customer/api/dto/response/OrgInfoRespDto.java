/*
 * Organization visible to a user, paired with the customer record behind it: org id, name and
 * credit code, plus the customer's id and code.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "OrgInfoRespDto", description = "用户可见的组织（客户）")
public class OrgInfoRespDto {

    private Long orgId;

    private String orgName;

    private String creditCode;

    private Long customerId;

    private String customerCode;
}
