// Stand-in for the tcbj service's query of customer stores: by store codes, store ids and merchant (customer org) ids.
package com.brasanor.tcbj.api.dto.request;

import lombok.Data;

import java.util.List;

@Data
public class CustomerStoreReqDto {

    private List<String> storeNos;

    private List<String> storeIds;

    private List<Long> merchantIds;
}
