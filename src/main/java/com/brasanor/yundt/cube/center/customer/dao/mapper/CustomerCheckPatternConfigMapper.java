/*
 * MyBatis mapper for pattern configs. It adds two joined queries that share one organization
 * filter fragment. The area query returns the area rows whose code equals the content of an AREA
 * config. The store query returns stores whose store_id equals a config's content or, for AREA
 * configs, whose area, province, city or district code equals it, ordered by store id. Both
 * queries read only rows with dr = 0 and remove duplicate rows with DISTINCT.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternConfigEo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

@Mapper
public interface CustomerCheckPatternConfigMapper extends BaseMapper<CustomerCheckPatternConfigEo> {

    /**
     * Appended inside both script blocks, where the foreach turns orgIds into an IN list. For
     * example, [3, 7] renders AND c.organization_id IN (3,7). Callers must pass at least one id,
     * because an empty list renders IN ().
     */
    String ORG_IDS = " AND c.organization_id IN <foreach collection='orgIds' item='id' open='(' separator=',' close=')'>#{id}</foreach>";

    /** 组织配置的区域 */
    @Select("<script>SELECT DISTINCT a.* FROM cs_store_area a JOIN cs_customer_check_pattern_config c ON c.config_content = a.code"
            + " WHERE a.dr = 0 AND c.dr = 0 AND c.config_type = 'AREA'" + ORG_IDS + "</script>")
    List<StoreAreaRespDto> queryCheckPatternArea(@Param("orgIds") List<Long> orgIds);

    /** 组织按配置类型配置的门店: 区域类型为区域内的门店, 其余为配置的门店 */
    @Select("<script>SELECT DISTINCT s.* FROM cs_store s JOIN cs_customer_check_pattern_config c ON (s.store_id = c.config_content"
            + " OR (c.config_type = 'AREA' AND c.config_content IN (s.area_code, s.province_code, s.city_code, s.district_code)))"
            + " WHERE s.dr = 0 AND c.dr = 0 AND c.config_type = #{configType}" + ORG_IDS + " ORDER BY s.id</script>")
    List<StoreRespDto> queryCheckPatternConfigStore(@Param("orgIds") List<Long> orgIds, @Param("configType") String configType);
}
