package com.yx.tcbj.center.customer.api.dto.request.store;

import lombok.Data;

/**
 * 药店
 */
@Data
public class StoreReqDto {

    private Long id;
    /** 药店机构id */
    private String storeId;
    /** 门店编码 */
    private String storeCode;
    private String storeName;
    /** 药店类型(名称) */
    private String storeType;
    private String storeCategoryCode;
    /** 统一社会信用代码 */
    private String socialCreditNum;
    /** 旧统一社会信用代码 */
    private String oldSocialCreditNum;
    /** 上级(总店)统一社会信用代码 */
    private String parentSocialCreditNum;
    /** 状态：1 启用 2 停用 3 注销 */
    private Integer state;
    /** 是否大客户：0 否 1 是 */
    private Integer isCustomer;
    /** 是否一级经销商：0 否 1 是 */
    private Integer isFirstPartner;
    private String legalPersonName;
    private String storeRegisterAddr;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    /** 经度 */
    private String log;
    /** 纬度 */
    private String lat;
    /** 门店属区编码 */
    private String areaCode;
}
