/*
 * Scheduled job that walks the customer check relations in bound status page by page and hands
 * each page to the relation service, which checks the relations' stores and disables relations.
 * Each pass builds a fresh filter, fetches one page, passes it on and moves to the next page
 * number, until a page comes back empty. The bean is prototype-scoped and keeps no state between
 * runs. A run reports true on success and false on any exception.
 */
package com.brasanor.yundt.cube.center.customer.biz.schedule;

import com.alibaba.fastjson.JSON;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.scheduler.client.event.SingleTupleScheduleEvent;
import com.brasanor.yundt.cube.center.scheduler.common.msg.TaskMsg;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("bizModifyCustomerCheckRelationSchedule")
@Scope("prototype")
public class BizModifyCustomerCheckRelationSchedule extends SingleTupleScheduleEvent {

  private final static Logger LOGGER = LoggerFactory.getLogger(BizModifyCustomerCheckRelationSchedule.class);

  @Resource
  private ICustomerCheckRelationService customerCheckRelationService;

  @Override
  public void before(TaskMsg taskMsg){

  }

  public boolean execute(TaskMsg taskMsg){

    LOGGER.info("人店考核关系---->调度删除 Star ");

    try {

      // Pages start at 1, so with 2000 rows per page, page 3 covers rows 4001 to 6000.
      int pageNum = 1;
      int pageSize = 2000;

      List<CustomerCheckRelationRespDto> checkRelationRespDtoList = new ArrayList<>();
      do {
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        checkRelationRespDtoList = customerCheckRelationService.queryByPage(JSON.toJSONString(customerCheckRelationReqDto),pageNum,pageSize).getList();

        // The empty page that ends the loop is also passed here, since the loop condition is only
        // checked after this call.
        customerCheckRelationService.customerRelationCheckStoreDisable(checkRelationRespDtoList);

        pageNum++;
      }while (CollectionUtils.isNotEmpty(checkRelationRespDtoList));


    }catch (Exception e){
      e.printStackTrace();
      return false;
    }

    LOGGER.info("人店考核关系---->调度删除 End ");

    return true;
  }

  @Override
  public void after(TaskMsg taskMsg){


  }
}
