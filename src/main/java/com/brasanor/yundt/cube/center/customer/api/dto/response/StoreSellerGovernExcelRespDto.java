/*
 * failList is a List<Object>, so callers must know which row type the producer puts in it.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

import java.util.List;

/**
 * Excel 导入结果：成功、失败条数及失败的行(带失败原因)
 */
@Data
public class StoreSellerGovernExcelRespDto {

    private Integer successNum;

    private Integer failNum;

    private List<Object> failList;
}
