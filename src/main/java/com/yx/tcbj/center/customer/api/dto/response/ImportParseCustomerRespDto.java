/*
 * Splits a parsed customer import into rows ready to import and rows rejected with a reason. Both
 * lists start empty, so a caller gets an empty list rather than null unless a setter has replaced
 * it.
 */
package com.yx.tcbj.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@ApiModel(value = "ImportParseCustomerRespDto", description = "客户导入文件解析结果")
public class ImportParseCustomerRespDto {

    @ApiModelProperty(name = "successList", value = "可导入的客户")
    private List<CustomerReqExtDto> successList = new ArrayList<>();

    @ApiModelProperty(name = "errorList", value = "不可导入的行，errorMsg 为原因")
    private List<CustomerReqExtDto> errorList = new ArrayList<>();
}
