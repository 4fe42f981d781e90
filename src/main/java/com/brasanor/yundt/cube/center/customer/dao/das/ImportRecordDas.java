/*
 * Spring repository for ImportRecordEo rows. It declares nothing itself and relies on
 * AbstractBaseDas with ImportRecordMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.ImportRecordEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.ImportRecordMapper;
import org.springframework.stereotype.Repository;

@Repository
public class ImportRecordDas extends AbstractBaseDas<ImportRecordEo, ImportRecordMapper> {
}
