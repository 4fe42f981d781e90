// Stand-in for the user center's company info of an organisation (request side).
package com.brasanor.yundt.cube.center.user.api.dto.request;

import lombok.Data;

@Data
public class OrgAdvInfoReqDto {

    private String creditCode;

    private String legalName;

    private String address;

    private String registeredCapital;

    private String businessScope;
}
