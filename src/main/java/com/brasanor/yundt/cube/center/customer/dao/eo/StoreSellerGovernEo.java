/*
 * Entity for cs_store_seller_govern. Its id is what content rows store as storeSellerId, and
 * sellerId is the column StoreSellerGovernContentMapper filters on.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store_seller_govern")
public class StoreSellerGovernEo extends BaseEo {

    private Long sellerId;

    private String sellerCode;

    private String sellerName;

    private Long organizationId;

    private Integer relateStatus;
}
