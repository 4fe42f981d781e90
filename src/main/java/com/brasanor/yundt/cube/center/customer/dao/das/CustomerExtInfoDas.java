/*
 * Data access for CustomerExtInfoEo rows. It adds an insert-or-update keyed on customer id to the
 * inherited base operations.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerExtInfoEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerExtInfoMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerExtInfoDas extends AbstractBaseDas<CustomerExtInfoEo, CustomerExtInfoMapper> {

    /** 按客户写入非空字段，客户还没有扩展信息时新增 */
    public void saveByCustomerId(CustomerExtInfoEo eo) {
        CustomerExtInfoEo query = new CustomerExtInfoEo();
        query.setCustomerId(eo.getCustomerId());
        // The lookup condition is the customer id alone. Its result decides between insert and
        // update.
        CustomerExtInfoEo found = selectOne(query);
        if (found == null) {
            insert(eo);
        } else {
            // Copying the stored id onto the caller's object makes the update target the existing
            // row. The caller's eo is changed in place.
            eo.setId(found.getId());
            updateSelective(eo);
        }
    }
}
