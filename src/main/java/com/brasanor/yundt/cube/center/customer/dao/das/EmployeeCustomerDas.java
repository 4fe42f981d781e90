/*
 * Spring repository for EmployeeCustomerEo rows. It declares nothing itself, so every operation
 * comes from AbstractBaseDas with EmployeeCustomerMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeCustomerMapper;
import org.springframework.stereotype.Repository;

@Repository
public class EmployeeCustomerDas extends AbstractBaseDas<EmployeeCustomerEo, EmployeeCustomerMapper> {
}
