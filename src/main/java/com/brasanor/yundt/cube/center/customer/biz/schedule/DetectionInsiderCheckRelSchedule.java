/*
 * Scheduled job that runs the relation service's insider check-relation detection once per run,
 * logging a start line before it and an end line after it. Any exception from the detection is
 * printed and makes the run return false; otherwise it returns true.
 */
package com.brasanor.yundt.cube.center.customer.biz.schedule;

import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.scheduler.client.event.SingleTupleScheduleEvent;
import com.brasanor.yundt.cube.center.scheduler.common.msg.TaskMsg;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("detectionInsiderCheckRelSchedule")
@Scope("prototype")
public class DetectionInsiderCheckRelSchedule extends SingleTupleScheduleEvent {

  private final static Logger LOGGER = LoggerFactory.getLogger(DetectionInsiderCheckRelSchedule.class);

  @Resource
  private ICustomerCheckRelationService customerCheckRelationService;

  @Override
  public void before(TaskMsg taskMsg){
    LOGGER.info("start detection insider check relation .");
  }

  @Override
  public boolean execute(TaskMsg taskMsg){
    try {
      // All detection logic lives in the service; this job passes no filter and does no paging of
      // its own.
      customerCheckRelationService.detectionInsiderCheckRel();
    }catch (Exception e){
      e.printStackTrace();
      return false;
    }
    return true;
  }

  @Override
  public void after(TaskMsg taskMsg){
    LOGGER.info("end detection insider check relation .");
  }
}
