/*
 * Entity for cs_customer_ext_info, written through CustomerExtInfoDas.saveByCustomerId.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 客户扩展信息：是否整件采购、名称相似率、审核结果（每个客户一行）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_ext_info")
public class CustomerExtInfoEo extends BaseEo {

    /**
     * The key that CustomerExtInfoDas uses to find an existing row before choosing between insert
     * and update.
     */
    private Long customerId;

    private Integer ifWholePurchase;

    private String storeName;

    private BigDecimal nameRate;

    private String auditStatus;

    private String auditRemark;
}
