/*
 * Mapper for govern content rows. It adds a lookup by seller id that joins each content's
 * store_seller_id to a govern row's id and keeps only non-deleted rows on both sides, so a seller
 * with several govern rows gets the contents of all of them.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

@Mapper
public interface StoreSellerGovernContentMapper extends BaseMapper<StoreSellerGovernContentEo> {

    /** 商家管辖分配下的全部管辖内容 */
    @Select("SELECT c.* FROM cs_store_seller_govern_content c JOIN cs_store_seller_govern g ON g.id = c.store_seller_id"
            + " WHERE g.seller_id = #{sellerId} AND g.dr = 0 AND c.dr = 0")
    List<StoreSellerGovernContentEo> queryGovernContentList(@Param("sellerId") Long sellerId);
}
