/*
 * Spring repository for StoreSellerGovernEo rows. It declares nothing itself, so every operation
 * comes from AbstractBaseDas with StoreSellerGovernMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerGovernMapper;
import org.springframework.stereotype.Repository;

@Repository
public class StoreSellerGovernDas extends AbstractBaseDas<StoreSellerGovernEo, StoreSellerGovernMapper> {
}
