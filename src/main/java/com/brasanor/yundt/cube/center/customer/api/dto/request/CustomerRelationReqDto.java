/*
 * Parent-child link between two customers, recorded both by internal customer ids and by
 * third-party codes, scoped by tenant and instance.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "CustomerRelationReqDto", description = "客户关系")
public class CustomerRelationReqDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "thirdCode", value = "客户第三方编码")
    private String thirdCode;

    /**
     * The parent side repeats the child's pair of identifiers, so a link can be given by ids, by
     * codes, or by both.
     */
    @ApiModelProperty(name = "parentCustomerId", value = "父客户id")
    private Long parentCustomerId;

    @ApiModelProperty(name = "parentThirdCode", value = "父客户第三方编码")
    private String parentThirdCode;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
