// Stand-in for the user center's organisation modify request.
package com.brasanor.yundt.cube.center.user.api.dto.request;

import lombok.Data;

@Data
public class OrgAdvModifyReqDto {

    private Long id;

    private Long tenantId;

    private String name;

    private String entityPropCode;

    private OrgAdvInfoReqDto orgAdvInfoReqDto;
}
