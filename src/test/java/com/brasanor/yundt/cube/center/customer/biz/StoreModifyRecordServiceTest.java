/*
 * Calls the store modify-record service bean directly, without HTTP. It adds two records for one
 * store, one with isDeal 0 and one with isDeal 1. It then checks that queryList filters on isDeal
 * when given and returns both records when isDeal is null.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreModifyRecordRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreModifyRecordService;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import javax.annotation.Resource;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StoreModifyRecordServiceTest extends ApiTestBase {

    @Resource
    private IStoreModifyRecordService storeModifyRecordService;

    /**
     * The same request type serves for adding and as the query filter; a null field does not
     * narrow the query, as the last assertion shows.
     */
    private StoreModifyRecordReqDto record(String storeId, String modifyCode, Integer isDeal) {
        StoreModifyRecordReqDto dto = new StoreModifyRecordReqDto();
        dto.setStoreId(storeId);
        dto.setModifyCode(modifyCode);
        dto.setIsDeal(isDeal);
        return dto;
    }

    @Test
    void addAndQueryList() {
        // A nanoTime store id keeps the query results to this test's two records.
        String store = "s" + System.nanoTime();
        Long id = storeModifyRecordService.addStoreModifyRecord(record(store, "AREA,STORE_PARENT", 0));
        storeModifyRecordService.addStoreModifyRecord(record(store, "AREA", 1));

        List<StoreModifyRecordRespDto> open = storeModifyRecordService.queryList(record(store, null, 0));
        assertEquals(1, open.size());
        assertEquals(id, open.get(0).getId());
        assertEquals("AREA,STORE_PARENT", open.get(0).getModifyCode());
        assertEquals(2, storeModifyRecordService.queryList(record(store, null, null)).size());
    }
}
