/*
 * Spring repository for EmployeeRegionEo rows. It declares nothing itself, so every operation
 * comes from AbstractBaseDas with EmployeeRegionMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeRegionMapper;
import org.springframework.stereotype.Repository;

@Repository
public class EmployeeRegionDas extends AbstractBaseDas<EmployeeRegionEo, EmployeeRegionMapper> {
}
