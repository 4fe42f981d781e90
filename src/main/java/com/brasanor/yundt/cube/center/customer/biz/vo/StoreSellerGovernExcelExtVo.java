/*
 * One import row giving a seller, a governance type, and codes to add or delete. Lombok generates
 * the accessors, and replace turns the type cell's display text into AREA, STORE, STOREPARENT or
 * BLACKLIST.
 */
package com.brasanor.yundt.cube.center.customer.biz.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class StoreSellerGovernExcelExtVo {
    @Excel(name = "商家名称")
    private String sellerName;

    @Excel(name = "*商家编号")
    private String sellerCode;

    @Excel(name = "*类型",replace = {"区域_AREA","店铺_STORE","上级店铺_STOREPARENT","黑名单_BLACKLIST"})
    private String type;

    @Excel(name = "增加编码")
    private String addCodes;

    @Excel(name = "删除编码")
    private String delCodes;

    @Excel(name = "导入失败原因")
    private String errorMsg;

}
