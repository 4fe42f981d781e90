/*
 * MyBatis mapper for CustomerCheckPatternEo that adds nothing to BaseMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerCheckPatternMapper extends BaseMapper<CustomerCheckPatternEo> {
}
