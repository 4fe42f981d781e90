/*
 * Request body of customer filters, with single and list forms of id and code, further ids and
 * codes tied to the customer's owners, and page number and size for paged lookups.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerExtReqDto {

    private Long customerId;

    private List<Long> customerIds;

    private String code;

    private List<String> codes;

    private String name;

    private Integer type;

    private Long statusId;

    private Long merchantId;

    private Long orgInfoId;

    private String creditCode;

    private String thirdPartyId;

    private Long userId;

    private Integer pageNum;

    private Integer pageSize;
}
