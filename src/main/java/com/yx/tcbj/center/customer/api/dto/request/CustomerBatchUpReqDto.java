/*
 * Request body for setting the whole-purchase flag on many customers at once, identified by code.
 * The endpoint reports the codes that match no customer.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "CustomerBatchUpReqDto", description = "批量修改客户是否整件采购")
public class CustomerBatchUpReqDto {

    @ApiModelProperty(name = "customerCodes", value = "客户编码集合")
    private List<String> customerCodes;

    @ApiModelProperty(name = "ifWholePurchase", value = "是否整件采购：1 是，0 否")
    private Integer ifWholePurchase;
}
