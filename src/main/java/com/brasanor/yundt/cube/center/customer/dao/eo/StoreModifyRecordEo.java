/*
 * Entity for cs_store_modify_record, with a store id, a modify code and an Integer isDeal flag.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药店变更记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_store_modify_record")
public class StoreModifyRecordEo extends BaseEo {

    private String storeId;

    private String modifyCode;

    private Integer isDeal;
}
