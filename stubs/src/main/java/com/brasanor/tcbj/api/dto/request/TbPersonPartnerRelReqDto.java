// Stand-in for the tcbj service's query of person-partner relations (salesman, distributor, store customer).
package com.brasanor.tcbj.api.dto.request;

import lombok.Data;

import java.util.List;

@Data
public class TbPersonPartnerRelReqDto {

    private List<String> empNos;

    private List<String> rowIds;

    private List<String> masterOuIds;

    private List<String> storeThirdPartyIds;

    private String masterOuId;

    private String customerId;
}
