/*
 * Finds check pattern rows with dr 0 that mention any of the given customer codes.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerCheckPatternMapper;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

@Repository
public class CustomerCheckPatternDas extends AbstractBaseDas<CustomerCheckPatternEo, CustomerCheckPatternMapper> {

    /** 客户编码作为主客户或被合并客户所在的考核方式 */
    public List<CustomerCheckPatternEo> selectCustomerCheckPatternByCode(CustomerCheckPatternReqDto reqDto) {
        List<String> codes = reqDto.getCustomerCodes();
        // A null or empty code list returns an empty list without a query.
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        // The nested and wraps the OR in parentheses, so dr = 0 applies to both branches. Codes
        // [C1] match a row whose customer_code or merge_customer_code is C1.
        return mapper.selectList(new QueryWrapper<CustomerCheckPatternEo>().eq("dr", 0)
                .and(w -> w.in("customer_code", codes).or().in("merge_customer_code", codes)));
    }
}
