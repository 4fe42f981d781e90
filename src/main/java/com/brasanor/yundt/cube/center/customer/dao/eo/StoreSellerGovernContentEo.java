/*
 * Entity for cs_store_seller_govern_content, holding one governed item per row.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store_seller_govern_content")
public class StoreSellerGovernContentEo extends BaseEo {

    /**
     * StoreSellerGovernContentMapper joins this value to cs_store_seller_govern.id.
     */
    private Long storeSellerId;

    private Long organizationId;

    private String governType;

    /**
     * Holds an area code when governType is AREA. StoreSellerGovernContentDas treats it as a store
     * id for every other type.
     */
    private String governContent;
}
