// Stand-in for the user center's answer to an organisation change.
package com.brasanor.yundt.cube.center.user.api.dto.response;

import lombok.Data;

@Data
public class OrgAdvOpRespDto {

    private Long id;
}
