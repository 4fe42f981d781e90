/*
 * Repository bean for StoreSellerEo. It takes its whole data-access API from AbstractBaseDas over
 * StoreSellerMapper and defines nothing itself.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerMapper;
import org.springframework.stereotype.Repository;

@Repository
public class StoreSellerDas extends AbstractBaseDas<StoreSellerEo, StoreSellerMapper> {
}
