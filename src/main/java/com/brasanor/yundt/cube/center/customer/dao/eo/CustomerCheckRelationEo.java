/*
 * Entity for cs_customer_check_relation. It links a store, by store id and third-party id, to a
 * salesman's id, code, name, type and phone, and also carries status, org id, bizType and source
 * operate type.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 人店考核关系
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_check_relation")
public class CustomerCheckRelationEo extends BaseEo {

    private String storeId;

    private String storeThirdPartyId;

    private String salesmanId;

    private String salesmanCode;

    private String salesmanName;

    private String salesmanType;

    private String salesmanPhone;

    private Integer status;

    private Long orgId;

    private Long bizType;

    private String sourceOperateType;
}
