/*
 * Lists the sources that can change a salesman–store check relation, each with a lowercase type
 * code and a description. The enum has no lookup method, so turning a stored code back into a
 * constant is left to callers.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 人店考核关系变更的来源
 */
@Getter
@AllArgsConstructor
public enum CustomerCheckRelationSourceOperateTypeEnum {

    MANUAL("manual", "手工操作"),
    EXCEL("excel", "Excel导入"),
    DISABLE_STORE_REL("disable_store_rel", "门店关系失效"),
    DISABLE_EMPLOYEE("disable_employee", "员工关系失效"),
    MODIFY_CHECK_PATTERN("modify_check_pattern", "考核方式变更"),
    MERGE_CHECK_PATTERN_CONFIG("merge_check_pattern_config", "合并考核配置变更");

    private final String type;

    private final String desc;
}
