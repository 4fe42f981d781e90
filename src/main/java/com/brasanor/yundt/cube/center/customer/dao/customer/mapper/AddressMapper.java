/*
 * MyBatis-Plus mapper for address entities, offering only the CRUD methods inherited from
 * BaseMapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AddressMapper extends BaseMapper<AddressEo> {
}
