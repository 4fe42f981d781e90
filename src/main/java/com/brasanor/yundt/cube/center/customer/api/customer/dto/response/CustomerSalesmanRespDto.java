/*
 * Salesman attached to a customer: id, name, job number, phone and owning organization.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CustomerSalesmanRespDto {

    private Long id;

    private String name;

    private String jobNumber;

    private String phone;

    private Long orgId;
}
