/*
 * Spring repository for EmployeeCustomerBlacklistEo rows. It declares nothing itself and relies
 * entirely on AbstractBaseDas with EmployeeCustomerBlacklistMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerBlacklistEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeCustomerBlacklistMapper;
import org.springframework.stereotype.Repository;

@Repository
public class EmployeeCustomerBlacklistDas extends AbstractBaseDas<EmployeeCustomerBlacklistEo, EmployeeCustomerBlacklistMapper> {
}
