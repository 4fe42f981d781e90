/*
 * Adds lists of customer codes and organization ids to the inherited search filters; it is the
 * body of the POST page query.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerSearchExtThreeReqDto extends CustomerSearchReqDto {

    private List<String> codes;

    private List<Long> orgInfoIds;
}
