/*
 * MyBatis mapper for CustomerCheckRelationEo that adds nothing to BaseMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerCheckRelationMapper extends BaseMapper<CustomerCheckRelationEo> {
}
