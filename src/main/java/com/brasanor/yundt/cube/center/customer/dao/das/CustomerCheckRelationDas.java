/*
 * Spring repository for CustomerCheckRelationEo rows. It declares no members of its own, so every
 * operation comes from AbstractBaseDas working through CustomerCheckRelationMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerCheckRelationMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerCheckRelationDas extends AbstractBaseDas<CustomerCheckRelationEo, CustomerCheckRelationMapper> {
}
