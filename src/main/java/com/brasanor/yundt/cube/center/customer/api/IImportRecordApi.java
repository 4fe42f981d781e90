/*
 * Declares add, modify and remove endpoints for import records under /v1/importRecord, with add
 * and modify sharing one request DTO.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.ImportRecordReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 导入记录服务
 */
@RequestMapping("/v1/importRecord")
@ResponseBody
public interface IImportRecordApi {

    /**
     * Returns the created record's ID as a Long, the value the remove path expects among its IDs.
     */
    @PostMapping("")
    RestResponse<Long> addImportRecord(@RequestBody ImportRecordReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyImportRecord(@RequestBody ImportRecordReqDto modifyReqDto);

    /**
     * instanceId is optional; an absent parameter reaches the implementation as null.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeImportRecord(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);
}
