/*
 * Extends the inherited customer search filters with a list of customer codes; it is the body of
 * the export page query.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerSearchExtReqTemporaryDto extends CustomerSearchExtReqDto {

    private List<String> codes;
}
