// Stand-in for the user center's organisation command API (modify an organisation and its company info).
package com.brasanor.yundt.cube.center.user.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;

public interface IOrganizationExtApi {

    RestResponse<OrgAdvOpRespDto> modify(OrgAdvModifyReqDto reqDto);
}
