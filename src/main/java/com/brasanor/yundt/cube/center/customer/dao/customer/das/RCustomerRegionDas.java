/*
 * Data access for RCustomerRegionEo entities. Every operation is inherited from AbstractBaseDas
 * and bound to RCustomerRegionMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerRegionMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import org.springframework.stereotype.Repository;

@Repository
public class RCustomerRegionDas extends AbstractBaseDas<RCustomerRegionEo, RCustomerRegionMapper> {
}
