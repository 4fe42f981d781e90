// Stand-in for the scheduler client's schedule event: the scheduler center runs before, execute and after once per trigger.
package com.brasanor.yundt.cube.center.scheduler.client.event;

import com.brasanor.yundt.cube.center.scheduler.common.msg.TaskMsg;

public abstract class SingleTupleScheduleEvent {

    public abstract void before(TaskMsg taskMsg);

    public abstract boolean execute(TaskMsg taskMsg);

    public abstract void after(TaskMsg taskMsg);
}
