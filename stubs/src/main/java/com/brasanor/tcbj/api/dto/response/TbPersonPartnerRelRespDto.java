// Stand-in for the tcbj service's person-partner relation: a salesman (rowId, empNo) serving a store customer (customerId) of a distributor (masterOuId).
package com.brasanor.tcbj.api.dto.response;

import lombok.Data;

@Data
public class TbPersonPartnerRelRespDto {

    private String rowId;

    private String empNo;

    private String name;

    private String phoneNumber;

    private String roleType;

    private String roleTypeName;

    private String masterOuId;

    private String customerId;
}
