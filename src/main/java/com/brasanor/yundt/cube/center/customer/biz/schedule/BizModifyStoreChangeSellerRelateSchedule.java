/*
 * Scheduled job that applies pending store change records to store-seller relations and then marks
 * those records as handled. It loads every record whose deal flag is not-dealt and passes the
 * whole list to the relation service in one call. Only after that does it write each record back
 * with the dealt flag, one update per record. Any exception stops the run and returns false, and
 * records not yet written back keep the not-dealt flag.
 */
package com.brasanor.yundt.cube.center.customer.biz.schedule;

import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.constants.IsDealEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreModifyRecordRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreModifyRecordService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.scheduler.client.event.SingleTupleScheduleEvent;
import com.brasanor.yundt.cube.center.scheduler.common.msg.TaskMsg;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("bizModifyStoreChangeSellerRelateSchedule")
@Scope("prototype")
public class BizModifyStoreChangeSellerRelateSchedule extends SingleTupleScheduleEvent {

    private final static Logger LOGGER = LoggerFactory.getLogger(BizModifyStoreChangeSellerRelateSchedule.class);

    @Resource
    private IStoreModifyRecordService storeModifyRecordService;
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;

    @Override
    public void before(TaskMsg taskMsg) {

    }

    @Override
    public boolean execute(TaskMsg taskMsg) {
        try {
            StoreModifyRecordReqDto storeModifyRecordReqDto = new StoreModifyRecordReqDto();
            storeModifyRecordReqDto.setIsDeal(IsDealEnum.NOT_DEAL.getCode());
            List<StoreModifyRecordRespDto> storeModifyRecordRespDtos = storeModifyRecordService.queryList(storeModifyRecordReqDto);
            // An empty result skips both steps, and the run still counts as a success.
            if (CollectionUtils.isNotEmpty(storeModifyRecordRespDtos)) {
                // Relations are updated before any record is flagged, so if this call throws, no
                // record is marked and all of them are picked up again by the next query.
                storeSellerRelateService.updateRelateByModifyRecord(storeModifyRecordRespDtos);
                storeModifyRecordRespDtos.forEach(c -> {
                    c.setIsDeal(IsDealEnum.IS_DEAL.getCode());
                    // The update goes through a fresh request DTO filled from the record, which
                    // already carries the dealt flag set just above.
                    StoreModifyRecordReqDto modifyRecordReqDto = new StoreModifyRecordReqDto();
                    CubeBeanUtils.copyProperties(modifyRecordReqDto, c);
                    storeModifyRecordService.modifyStoreModifyRecord(modifyRecordReqDto);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void after(TaskMsg taskMsg) {


    }
}
