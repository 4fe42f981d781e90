/*
 * Spring repository for StoreSellerHistoryEo rows. It declares nothing itself, so every operation
 * comes from AbstractBaseDas with StoreSellerHistoryMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerHistoryEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerHistoryMapper;
import org.springframework.stereotype.Repository;

@Repository
public class StoreSellerHistoryDas extends AbstractBaseDas<StoreSellerHistoryEo, StoreSellerHistoryMapper> {
}
