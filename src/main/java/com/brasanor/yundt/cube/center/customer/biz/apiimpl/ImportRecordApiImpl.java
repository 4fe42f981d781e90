/*
 * Exposes add, modify and remove for import records to API callers, each as a single call to the
 * injected service. Add returns the service's Long as the body. Modify and remove return the
 * shared VOID response, and service exceptions propagate to the caller.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IImportRecordApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.ImportRecordReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IImportRecordService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 上传记录表 服务实现类
 * </p>
 */
@Service
public class ImportRecordApiImpl  implements IImportRecordApi {

    @Resource
    private IImportRecordService importRecordService;

    @Override
    public RestResponse<Long> addImportRecord(ImportRecordReqDto addReqDto){
    	// The service's Long is wrapped into the response without checks.
    	return new RestResponse<Long>(importRecordService.addImportRecord(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyImportRecord(ImportRecordReqDto modifyReqDto){
    	// Modify gives no body back, only VOID after the service returns.
    	importRecordService.modifyImportRecord(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeImportRecord(String ids,Long instanceId){
    	// The ids and instanceId are handed over together without parsing here.
    	importRecordService.removeImportRecord(ids,instanceId);
    	return RestResponse.VOID;
    }


}
