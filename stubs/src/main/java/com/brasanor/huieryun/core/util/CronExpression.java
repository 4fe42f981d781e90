// Stand-in for huieryun's cron expression: parses a cron string and answers the next time it fires, over Spring's cron support.
package com.brasanor.huieryun.core.util;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

public class CronExpression {

    private final org.springframework.scheduling.support.CronExpression expression;

    public CronExpression(String cronExpression) {
        this.expression = org.springframework.scheduling.support.CronExpression.parse(cronExpression);
    }

    public Date getNextValidTimeAfter(Date date) {
        ZonedDateTime next = expression.next(date.toInstant().atZone(ZoneId.systemDefault()));
        return next == null ? null : Date.from(next.toInstant());
    }
}
