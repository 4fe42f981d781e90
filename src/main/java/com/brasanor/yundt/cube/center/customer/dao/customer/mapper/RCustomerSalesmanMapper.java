/*
 * MyBatis-Plus mapper for RCustomerSalesmanEo, registered through @Mapper and offering only
 * BaseMapper's inherited CRUD methods.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RCustomerSalesmanMapper extends BaseMapper<RCustomerSalesmanEo> {
}
