/*
 * Data access for customer entities, built on AbstractBaseDas and adding an insert that returns
 * the new id.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerDas extends AbstractBaseDas<CustomerEo, CustomerMapper> {

    /** 新增客户，返回客户ID */
    public Long insertById(CustomerEo eo) {
        // The id is read back from the entity, relying on insert to fill in the generated key.
        insert(eo);
        return eo.getId();
    }
}
