/*
 * Exposes store location records to API callers through five operations: add, modify and remove,
 * plus sync and init, which both take lists. Each method makes one call to the injected service.
 * Add returns a Long, sync and init return the String produced by the service, and modify and
 * remove return the shared VOID response. Nothing here catches exceptions from the service.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IStoreAreaApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreAreaReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 门店定位信息 服务实现类
 * </p>
 */
@Service
public class StoreAreaApiImpl  implements IStoreAreaApi {

    @Resource
    private IStoreAreaService storeAreaService;

    @Override
    public RestResponse<Long> addStoreArea(StoreAreaReqDto addReqDto){
    	// The Long from the service is wrapped as the body unchanged.
    	return new RestResponse<Long>(storeAreaService.addStoreArea(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyStoreArea(StoreAreaReqDto modifyReqDto){
    	storeAreaService.modifyStoreArea(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeStoreArea(String ids,Long instanceId){
    	// The ids string and instanceId are forwarded together; the service interprets them.
    	storeAreaService.removeStoreArea(ids,instanceId);
    	return RestResponse.VOID;
    }

	@Override
	public RestResponse<String> syncStoreArea(List<StoreAreaReqDto> reqDtoList) {
		// Sync returns the service's String as the body rather than VOID, so the caller receives
		// whatever text the service builds.
		return new RestResponse<String>(storeAreaService.syncStoreArea(reqDtoList));
	}

	@Override
	public RestResponse<String> initStoreArea(@NotNull @Valid List<StoreAreaReqDto> reqDtoList) {
		// The @NotNull and @Valid annotations declare that the list must be present and each
		// element valid. The body adds no checks of its own and passes the list straight on.
		return new RestResponse<String>(storeAreaService.initStoreArea(reqDtoList));
	}

}
