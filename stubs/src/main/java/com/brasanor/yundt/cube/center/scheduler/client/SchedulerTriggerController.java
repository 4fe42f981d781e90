// Stand-in for the scheduler center's trigger: POST /scheduler/{beanName} runs a schedule bean once.
package com.brasanor.yundt.cube.center.scheduler.client;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.scheduler.client.event.SingleTupleScheduleEvent;
import com.brasanor.yundt.cube.center.scheduler.common.msg.TaskMsg;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import javax.annotation.Resource;

@RestController
public class SchedulerTriggerController {

    @Resource
    private ApplicationContext applicationContext;

    /** Answers whether execute succeeded. */
    @PostMapping("/scheduler/{beanName}")
    public RestResponse<Boolean> run(@PathVariable("beanName") String beanName, @RequestBody(required = false) String content) {
        SingleTupleScheduleEvent event = applicationContext.getBean(beanName, SingleTupleScheduleEvent.class);
        TaskMsg taskMsg = new TaskMsg();
        taskMsg.setBeanName(beanName);
        taskMsg.setContent(content);
        event.before(taskMsg);
        boolean done = event.execute(taskMsg);
        event.after(taskMsg);
        return new RestResponse<>(done);
    }
}
