/*
 * Filter body for the PCP customer detail query: customer ids, codes, a name and a merchant id.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class PCPCustomerSearchReqDto {

    private List<Long> customerIds;

    private List<String> customerCodes;

    private String customerName;

    private Long merchantId;
}
