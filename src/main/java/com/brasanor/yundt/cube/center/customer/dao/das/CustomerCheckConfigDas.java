/*
 * Data access for customer check config entities. Every operation is inherited from
 * AbstractBaseDas and bound to CustomerCheckConfigMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckConfigEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerCheckConfigMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerCheckConfigDas extends AbstractBaseDas<CustomerCheckConfigEo, CustomerCheckConfigMapper> {
}
