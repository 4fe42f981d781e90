/*
 * Response DTO that adds region codes, a salesman and address parts to the inherited customer
 * fields; equality also compares inherited fields.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerExtDetailRespDto extends CustomerRespDto {

    private List<String> regionCodes;

    private CustomerSalesmanRespDto salesman;

    private String province;

    private String city;

    private String district;

    private String detailAddr;
}
