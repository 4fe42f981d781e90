/*
 * Slim customer view holding only id, code and name.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CustomerNameSimpleRespDto {

    private Long id;

    private String code;

    private String name;
}
