package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternConfigEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerCheckPatternConfigMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerCheckPatternConfigDas extends AbstractBaseDas<CustomerCheckPatternConfigEo, CustomerCheckPatternConfigMapper> {
}
