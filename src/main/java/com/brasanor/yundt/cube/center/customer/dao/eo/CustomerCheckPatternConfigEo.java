/*
 * Entity for cs_customer_check_pattern_config. CustomerCheckPatternConfigMapper matches
 * configContent against area codes or store ids, depending on configType.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户考核方式配置(黑白名单)
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_check_pattern_config")
public class CustomerCheckPatternConfigEo extends BaseEo {

    private String configType;

    private String configContent;

    private Long organizationId;
}
