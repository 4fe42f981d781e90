// Stand-in for the tcbj service's person-partner relation queries.
package com.brasanor.tcbj.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface ITbPersonPartnerRelQueryApi {

    /** filter: a TbPersonPartnerRelReqDto as JSON */
    RestResponse<PageInfo<TbPersonPartnerRelRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize);

    RestResponse<List<TbPersonPartnerRelRespDto>> queryByPost(TbPersonPartnerRelReqDto reqDto);
}
