/*
 * Entity for cs_store_seller. It links a seller id to a store id and carries a supply flag, parent
 * distribution id and code, brand, store category code and relation change time.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store_seller")
public class StoreSellerEo extends BaseEo {

    private Long sellerId;

    private String storeId;

    private Integer ifSupply;

    private Long parentDistributionId;

    private String parentDistributionCode;

    private String brand;

    private String storeCategoryCode;

    private Date relationChangeTime;
}
