/*
 * Data access for store area rows. It exposes the mapper's full area listing alongside the
 * inherited base operations.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreAreaMapper;
import org.springframework.stereotype.Repository;

import java.util.List;

@Repository
public class StoreAreaDas extends AbstractBaseDas<StoreAreaEo, StoreAreaMapper> {

    /**
     * Returns response DTOs rather than entities, in the order set by the mapper's SQL: by level,
     * then by code.
     */
    public List<StoreAreaRespDto> queryAll() {
        return mapper.queryAll();
    }
}
