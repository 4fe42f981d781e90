// Stand-in for the shop center's seller query API (served here by SellerExtQueryStandIn).
package com.brasanor.yundt.cube.center.shop.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;

public interface ISellerExtQueryApi {

    /** The seller of an organization; data is null when the organization has none. */
    RestResponse<SellerRespDto> querySellerByOrganizationId(Long organizationId);

    /** The seller with a code; data is null when no seller has it. */
    RestResponse<SellerRespDto> querySellerByCode(String code);
}
