package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerGovernContentMapper;
import org.springframework.stereotype.Repository;

@Repository
public class StoreSellerGovernContentDas extends AbstractBaseDas<StoreSellerGovernContentEo, StoreSellerGovernContentMapper> {
}
