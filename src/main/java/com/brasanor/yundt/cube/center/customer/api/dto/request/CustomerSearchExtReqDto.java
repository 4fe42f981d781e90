/*
 * Customer search with a free keyword and paging added; pageNum and pageSize have no defaults and
 * stay null unless set.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerSearchExtReqDto extends CustomerSearchReqDto {

    private String keyword;

    private Integer pageNum;

    private Integer pageSize;
}
