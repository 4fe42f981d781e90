/*
 * New address for an organization: region names with codes, a street detail and coordinates kept
 * as strings.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import lombok.Data;

@Data
public class AddressAddReqDto {

    private Long orgInfoId;

    /**
     * Integer code as in AddressTypeEnum, for example 2 for a company address.
     */
    private Integer addressType;

    private String province;

    private String provinceCode;

    private String city;

    private String cityCode;

    private String district;

    private String districtCode;

    private String detailAddr;

    private String locationX;

    private String locationY;
}
