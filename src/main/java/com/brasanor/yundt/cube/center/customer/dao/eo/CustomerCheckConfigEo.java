/*
 * Entity for the cs_customer_check_config table. It holds a control period as start and end Date
 * values, plus an Integer valid flag.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 客户考核配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_check_config")
public class CustomerCheckConfigEo extends BaseEo {

    private Date controlStartTime;

    private Date controlEndTime;

    private Integer valid;
}
