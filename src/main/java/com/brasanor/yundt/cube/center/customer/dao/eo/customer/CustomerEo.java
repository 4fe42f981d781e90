/*
 * Entity for cs_customer. It holds code, name, type, status, merchant, org info and user ids,
 * third-party and third-party parent ids, credit code and a certification flag.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer")
public class CustomerEo extends BaseEo {

    private String code;

    private String name;

    private Integer type;

    private Long statusId;

    private Long merchantId;

    private Long orgInfoId;

    /**
     * CustomerRelationMapper matches this against relation codes to fill in missing customer ids.
     */
    private String thirdPartyId;

    private String thirdParentPartyId;

    private String creditCode;

    private Integer ifCertification;

    private Long userId;

    /**
     * Static factory with the same effect as the no-argument constructor.
     */
    public static CustomerEo newInstance() {
        return new CustomerEo();
    }
}
