/*
 * Company details for a customer: organization identity, credit code and legal person, capital and
 * business scope, and an address both as free text and in structured form.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "CompanyInfoDto", description = "企业信息")
public class CompanyInfoDto {

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "orgInfoId", value = "组织id")
    private Long orgInfoId;

    @ApiModelProperty(name = "orgName", value = "组织名称")
    private String orgName;

    @ApiModelProperty(name = "creditCode", value = "统一社会信用代码")
    private String creditCode;

    @ApiModelProperty(name = "legalName", value = "法人姓名")
    private String legalName;

    @ApiModelProperty(name = "address", value = "注册地址")
    private String address;

    /**
     * Capital is held as text, so it is not parsed as a number and keeps whatever wording it was
     * given.
     */
    @ApiModelProperty(name = "registeredCapital", value = "注册资本")
    private String registeredCapital;

    @ApiModelProperty(name = "businessScope", value = "经营范围")
    private String businessScope;

    /**
     * Province, city and district each come as a name plus a code; with detailAddr they form the
     * structured address beside the single-string address field.
     */
    private String province;

    private String provinceCode;

    private String city;

    private String cityCode;

    private String district;

    private String districtCode;

    @ApiModelProperty(name = "detailAddr", value = "详细地址")
    private String detailAddr;
}
