package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface StoreSellerGovernContentMapper extends BaseMapper<StoreSellerGovernContentEo> {
}
