// Stand-in for the tcbj service's insider check relation found inconsistent: the relation id and the store customer it should point at.
package com.brasanor.tcbj.api.dto.response;

import lombok.Data;

@Data
public class ValidInsiderCheckRelRespDto {

    private Long relId;

    private String customerId;

    private Integer status;

    private Integer isException;
}
