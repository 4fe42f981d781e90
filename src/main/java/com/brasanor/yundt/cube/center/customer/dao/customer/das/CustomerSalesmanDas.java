/*
 * Data access for customer salesman entities. It adds nothing to the generic AbstractBaseDas
 * operations bound to CustomerSalesmanMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerSalesmanDas extends AbstractBaseDas<CustomerSalesmanEo, CustomerSalesmanMapper> {
}
