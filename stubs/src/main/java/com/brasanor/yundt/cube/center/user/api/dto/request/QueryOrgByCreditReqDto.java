// Stand-in for the user center's query of organisations by credit code.
package com.brasanor.yundt.cube.center.user.api.dto.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryOrgByCreditReqDto {

    private String credit;
}
