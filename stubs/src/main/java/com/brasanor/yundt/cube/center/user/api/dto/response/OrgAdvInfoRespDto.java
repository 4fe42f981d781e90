// Stand-in for the user center's organisation with its company info (answer side).
package com.brasanor.yundt.cube.center.user.api.dto.response;

import lombok.Data;

@Data
public class OrgAdvInfoRespDto {

    private Long orgId;

    private Long tenantId;

    private String orgName;

    private String entityPropCode;

    private String creditCode;

    private String legalName;

    private String address;

    private String registeredCapital;

    private String businessScope;
}
