// Stand-in for the tcbj service's customer store: a store (code, id, name) kept by a merchant, as its customer.
package com.brasanor.tcbj.api.dto.response;

import lombok.Data;

@Data
public class CustomerStoreResponseDto {

    private String storeNo;

    private String storeId;

    private String storeName;

    private Long merchantId;

    private String customerId;
}
