/*
 * Area entry; parentCode names another area's code, which lets entries form a tree.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CustomerAreaRespDto {

    private Long id;

    private String code;

    private String name;

    private String parentCode;
}
