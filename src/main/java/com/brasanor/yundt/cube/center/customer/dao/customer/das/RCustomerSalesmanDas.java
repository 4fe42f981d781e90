/*
 * Data access for RCustomerSalesmanEo entities. Every operation is inherited from AbstractBaseDas
 * and bound to RCustomerSalesmanMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import org.springframework.stereotype.Repository;

@Repository
public class RCustomerSalesmanDas extends AbstractBaseDas<RCustomerSalesmanEo, RCustomerSalesmanMapper> {
}
