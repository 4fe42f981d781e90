/*
 * Request body that names a customer by code and gives a store name, sent to the endpoint that
 * computes how similar the two names are.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "ComputeCustomerNameRateReqDto", description = "计算客户名称与药店名称的相似率")
public class ComputeCustomerNameRateReqDto {

    @ApiModelProperty(name = "customerCode", value = "客户编码")
    private String customerCode;

    @ApiModelProperty(name = "storeName", value = "药店名称")
    private String storeName;
}
