/*
 * Response record that ties a customer code and an organization code to a partner code under a
 * partner function, scoped by instance and tenant ids. It carries no logic, and every field is a
 * boxed type or String, so any may be null.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString that serializers and
 * callers use.
 */
@Data
@ApiModel(value = "CustomerOrgPartnerRespDto", description = "客户与组织的业务伙伴职能")
public class CustomerOrgPartnerRespDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "customerCode", value = "客户编码")
    private String customerCode;

    @ApiModelProperty(name = "orgCode", value = "组织编码")
    private String orgCode;

    @ApiModelProperty(name = "partnerFunction", value = "业务伙伴职能")
    private String partnerFunction;

    @ApiModelProperty(name = "partnerCode", value = "业务伙伴编码")
    private String partnerCode;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
