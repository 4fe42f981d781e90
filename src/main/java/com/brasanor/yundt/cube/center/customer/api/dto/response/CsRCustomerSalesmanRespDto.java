/*
 * Adds no fields to the customer-salesman response it extends; equality compares the inherited
 * fields.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CsRCustomerSalesmanRespDto", description = "客户、业务员关联关系")
public class CsRCustomerSalesmanRespDto extends RCustomerSalesmanRespDto {
}
