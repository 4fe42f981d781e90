/*
 * One grouped count: how many customers carry a given ifCertification value.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CertificationCountRespDto {

    private Integer ifCertification;

    private Long count;
}
