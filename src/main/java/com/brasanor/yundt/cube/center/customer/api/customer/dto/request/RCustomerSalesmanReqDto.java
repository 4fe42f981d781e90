/*
 * Links one customer to one salesman within an organization, all by id.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import lombok.Data;

@Data
public class RCustomerSalesmanReqDto {

    private Long id;

    private Long customerId;

    private Long salesmanId;

    private Long orgId;
}
