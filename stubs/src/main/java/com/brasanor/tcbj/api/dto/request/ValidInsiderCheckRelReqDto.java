// Stand-in for the tcbj service's query of insider check relations whose store customer no longer matches.
package com.brasanor.tcbj.api.dto.request;

import lombok.Data;

@Data
public class ValidInsiderCheckRelReqDto {

    private Integer status;

    private Integer isException;
}
