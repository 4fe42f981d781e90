/*
 * Mapper for customer relations with one repair query. It left-joins non-deleted cs_customer rows
 * twice, once on third_code and once on parent_third_code. It keeps relations where either code is
 * in the list and at least one missing id can be filled. IFNULL keeps a stored id and uses the
 * looked-up one only when the stored id is null. Example: a relation with third_code A and a null
 * customer_id, where customer A has id 5, returns customer_id 5.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerRelationEo;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

@Mapper
public interface CustomerRelationMapper extends BaseMapper<CustomerRelationEo> {

    /** 关系中客户id或父客户id缺失、而按第三方编码能找到客户的数据，带上找到的id */
    @Select("<script>SELECT r.id, IFNULL(r.customer_id, c.id) AS customer_id, IFNULL(r.parent_customer_id, p.id) AS parent_customer_id"
            + " FROM cs_customer_relation r"
            + " LEFT JOIN cs_customer c ON c.third_party_id = r.third_code AND c.dr = 0"
            + " LEFT JOIN cs_customer p ON p.third_party_id = r.parent_third_code AND p.dr = 0"
            + " WHERE r.dr = 0 AND (r.third_code IN <foreach collection='codes' item='c' open='(' separator=',' close=')'>#{c}</foreach>"
            + " OR r.parent_third_code IN <foreach collection='codes' item='c' open='(' separator=',' close=')'>#{c}</foreach>)"
            + " AND ((r.customer_id IS NULL AND c.id IS NOT NULL) OR (r.parent_customer_id IS NULL AND p.id IS NOT NULL))</script>")
    List<CustomerRelationEo> queryCurrentCustomerRelation(@Param("codes") List<String> codes);
}
