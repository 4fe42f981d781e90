/*
 * Spring repository for StoreSellerRelateEo rows. It declares nothing itself, so every operation
 * comes from AbstractBaseDas with StoreSellerRelateMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerRelateEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerRelateMapper;
import org.springframework.stereotype.Repository;

@Repository
public class StoreSellerRelateDas extends AbstractBaseDas<StoreSellerRelateEo, StoreSellerRelateMapper> {
}
