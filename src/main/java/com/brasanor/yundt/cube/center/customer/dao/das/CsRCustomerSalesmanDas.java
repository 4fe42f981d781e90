/*
 * Data access for customer salesman relations, adding a bulk logical delete by organization to
 * AbstractBaseDas.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CsRCustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CsRCustomerSalesmanMapper;
import org.springframework.stereotype.Repository;

import java.util.Date;
import java.util.List;

@Repository
public class CsRCustomerSalesmanDas extends AbstractBaseDas<CsRCustomerSalesmanEo, CsRCustomerSalesmanMapper> {

    /** 逻辑删除这些组织的有效关系，返回删除条数 */
    public Integer removeCustomerSalesmanByOrgIds(List<Long> orgIds) {
        // A null entity makes the update use only the wrapper's set clauses. Rows already at dr 1
        // are excluded, so the count covers only the rows this call deleted.
        return getMapper().update(null, new UpdateWrapper<CsRCustomerSalesmanEo>().set("dr", 1).set("update_time", new Date())
                .in("org_id", orgIds).eq("dr", 0));
    }
}
