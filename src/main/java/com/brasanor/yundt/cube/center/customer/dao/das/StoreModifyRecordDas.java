/*
 * Spring repository for StoreModifyRecordEo. All data access is inherited from AbstractBaseDas,
 * bound to StoreModifyRecordMapper, and no methods are added here.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreModifyRecordEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreModifyRecordMapper;
import org.springframework.stereotype.Repository;

@Repository
public class StoreModifyRecordDas extends AbstractBaseDas<StoreModifyRecordEo, StoreModifyRecordMapper> {
}
