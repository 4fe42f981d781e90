/*
 * Code and name pair for one store category, as listed by queryStoreCategory.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreCategoryCodeRespDto {

    private String code;

    private String name;
}
