// Stand-in for the shop center's seller answer.
package com.brasanor.yundt.cube.center.shop.api.dto.response;

import lombok.Data;

@Data
public class SellerRespDto {

    private Long id;

    private String code;

    private String name;

    private Long organizationId;
}
