/*
 * Data access for CustomerRelationEo rows. It forwards a code-based repair query to the mapper and
 * looks up one relation per customer id.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerRelationEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerRelationMapper;
import org.springframework.stereotype.Repository;

import java.util.List;

@Repository
public class CustomerRelationDas extends AbstractBaseDas<CustomerRelationEo, CustomerRelationMapper> {

    public List<CustomerRelationEo> queryCurrentCustomerRelation(List<String> codes) {
        // The mapper's SQL returns only relations that still lack a customer or parent id that can
        // be resolved from a third-party code.
        return mapper.queryCurrentCustomerRelation(codes);
    }

    public CustomerRelationEo queryByCustomer(Long customerId) {
        CustomerRelationEo eo = new CustomerRelationEo();
        eo.setCustomerId(customerId);
        // Sorting by id descending puts the row with the highest id first when a customer has
        // several relations.
        eo.setOrderByDesc("id");
        // A null customer id returns null without querying, so this lookup never runs without a
        // customer filter.
        return customerId == null ? null : selectOne(eo);
    }
}
