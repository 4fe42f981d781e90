/*
 * Request body giving one customer id and the region codes to link it to. An empty list adds
 * nothing on add, and on update it removes all of the customer's links.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "CustomerAreaExtReqDto", description = "客户经销（销售）区域")
public class CustomerAreaExtReqDto {

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "regionCodeList", value = "区域编码列表")
    private List<String> regionCodeList;
}
