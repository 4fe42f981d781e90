// Stand-in for the scheduler center's task message: what a schedule bean is run with.
package com.brasanor.yundt.cube.center.scheduler.common.msg;

import lombok.Data;

@Data
public class TaskMsg {

    private String beanName;

    private String content;
}
