/*
 * Entity for cs_address. It holds an address type, province, city and district names and codes, a
 * detail address and two location coordinates, tied to an org info id.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_address")
public class AddressEo extends BaseEo {

    private Long orgInfoId;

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
