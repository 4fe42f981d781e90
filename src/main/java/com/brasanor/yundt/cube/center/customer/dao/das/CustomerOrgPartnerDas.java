/*
 * Data access for CustomerOrgPartnerEo rows, with one bulk operation that passes a fresh entity to
 * logicDelete as its condition.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerOrgPartnerEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerOrgPartnerMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerOrgPartnerDas extends AbstractBaseDas<CustomerOrgPartnerEo, CustomerOrgPartnerMapper> {

    /** 逻辑删除全部有效合作伙伴 */
    public int cleanAll() {
        // The new entity has no customer, org or partner fields set, so the delete is not narrowed
        // to any of them. The returned count is whatever logicDelete reports.
        return logicDelete(new CustomerOrgPartnerEo());
    }
}
