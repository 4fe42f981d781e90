/*
 * Mapper for stores with one area lookup that climbs the area tree. A store matches when its own
 * area code, its area's parent code, or that parent's parent code is in the list, so a code at any
 * of those three levels selects every store beneath it. Example: a store in area C, where C's
 * parent is B and B's parent is A, is returned for codes [A]. Deleted areas are left out of the
 * joins, so a removed intermediate area stops the climb.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

@Mapper
public interface StoreMapper extends BaseMapper<StoreEo> {

    /** 属区(省、市或区)下的药店机构id：药店属区编码本身或其上两级属区编码命中 */
    @Select("<script>SELECT s.store_id FROM cs_store s"
            + " LEFT JOIN cs_store_area a ON a.code = s.area_code AND a.dr = 0"
            + " LEFT JOIN cs_store_area p ON p.code = a.parent_code AND p.dr = 0"
            + " WHERE s.dr = 0 AND (s.area_code IN <foreach collection='codes' item='c' open='(' separator=',' close=')'>#{c}</foreach>"
            + " OR a.parent_code IN <foreach collection='codes' item='c' open='(' separator=',' close=')'>#{c}</foreach>"
            + " OR p.parent_code IN <foreach collection='codes' item='c' open='(' separator=',' close=')'>#{c}</foreach>)"
            + "</script>")
    List<String> queryStoreIdByArea(@Param("codes") List<String> codes);
}
