/*
 * Entity for cs_customer_relation. The id fields may be null while the third-party codes are set,
 * and CustomerRelationMapper resolves them against cs_customer.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户关系：客户与其父客户（按第三方编码）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_relation")
public class CustomerRelationEo extends BaseEo {

    /**
     * When null, it can be filled from the cs_customer row whose third_party_id equals thirdCode.
     */
    private Long customerId;

    private String thirdCode;

    /**
     * When null, it can be filled from the cs_customer row whose third_party_id equals
     * parentThirdCode.
     */
    private Long parentCustomerId;

    private String parentThirdCode;
}
