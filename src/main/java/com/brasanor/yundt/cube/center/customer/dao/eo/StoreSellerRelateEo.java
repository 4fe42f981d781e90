/*
 * Entity for cs_store_seller_relate, linking a seller and organization to a store id together with
 * a govern source.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store_seller_relate")
public class StoreSellerRelateEo extends BaseEo {

    private Long sellerId;

    private Long organizationId;

    private String storeId;

    private String governSource;
}
