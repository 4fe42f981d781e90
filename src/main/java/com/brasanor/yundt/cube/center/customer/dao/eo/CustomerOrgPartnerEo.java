/*
 * Entity for cs_customer_org_partner, with one customer code, org code, partner function and
 * partner code per row. CustomerOrgPartnerDas.cleanAll logically deletes these rows in bulk.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户与组织的业务伙伴职能
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_org_partner")
public class CustomerOrgPartnerEo extends BaseEo {

    private String customerCode;

    private String orgCode;

    private String partnerFunction;

    private String partnerCode;
}
