/*
 * Holds one row of a store import spreadsheet as plain strings. easypoi links each field to a
 * column by its header text, so each @Excel name must match the sheet header exactly, including
 * the leading asterisk. Because errorMsg is also an annotated column, a failed row can be exported
 * with its reason filled in.
 */
package com.brasanor.yundt.cube.center.customer.biz.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

public class StoreExcelVo {
	
	@Excel(name = "药店名称（公司名称）")
	private String storeName;
	
	@Excel(name = "*统一社会信用代码")
	private String socialCreditNum;
	
	@Excel(name = "上级分销商（客户编号）")
	private String parentCustomerCode;
	
	/**
	 * Kept as the raw cell text; nothing here converts it to a boolean.
	 */
	@Excel(name = "是否供货")
	private String ifSupply;
	
	@Excel(name = "药店类别")
	private String storeCategory;
	
	@Excel(name = "经营品牌")
	private String brandNames;
	
	@Excel(name = "导入失败原因")
    private String errorMsg;

	public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getSocialCreditNum() {
		return socialCreditNum;
	}

	public void setSocialCreditNum(String socialCreditNum) {
		this.socialCreditNum = socialCreditNum;
	}

	public String getParentCustomerCode() {
		return parentCustomerCode;
	}

	public void setParentCustomerCode(String parentCustomerCode) {
		this.parentCustomerCode = parentCustomerCode;
	}

	public String getIfSupply() {
		return ifSupply;
	}

	public void setIfSupply(String ifSupply) {
		this.ifSupply = ifSupply;
	}

	public String getBrandNames() {
		return brandNames;
	}

	public void setBrandNames(String brandNames) {
		this.brandNames = brandNames;
	}

	public String getStoreCategory() {
        return storeCategory;
    }

    public void setStoreCategory(String storeCategory) {
        this.storeCategory = storeCategory;
    }
}
