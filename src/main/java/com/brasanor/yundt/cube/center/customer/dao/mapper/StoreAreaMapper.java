/*
 * Mapper for store areas. It adds a listing of every non-deleted area, mapped straight into
 * StoreAreaRespDto instead of entities.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

import java.util.List;

@Mapper
public interface StoreAreaMapper extends BaseMapper<StoreAreaEo> {

    /**
     * Sorted by level first, then by code within each level.
     */
    @Select("SELECT id, code, name, level, parent_code FROM cs_store_area WHERE dr = 0 ORDER BY level, code")
    List<StoreAreaRespDto> queryAll();
}
