/*
 * Entity for cs_store. It holds a store's ids and code, its current, old and parent social credit
 * numbers, type and status flags, legal person, registered address, province, city and district
 * names and codes, coordinates and area code.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药店
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store")
public class StoreEo extends BaseEo {

    /**
     * Matched by StoreDas.queryByOrgId and by the store_id IN filter in
     * StoreSellerGovernContentDas.
     */
    private String storeId;
    private String storeCode;
    private String storeName;
    private String storeType;
    private String storeCategoryCode;
    private String socialCreditNum;
    private String oldSocialCreditNum;
    private String parentSocialCreditNum;
    private Integer state;
    private Integer isCustomer;
    private Integer isFirstPartner;
    private String legalPersonName;
    private String storeRegisterAddr;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String log;
    private String lat;
    /**
     * Compared with the requested codes by StoreMapper, which also climbs two parent levels from
     * this code through cs_store_area.
     */
    private String areaCode;
}
