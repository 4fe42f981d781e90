/*
 * Robot message payload made of a message-type string and an action card holding text and title.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

/**
 * 钉钉机器人消息
 */
@Data
public class DingTaskReqDto {

    private String msgtype;

    private ActionCard actionCard;

    @Data
    public static class ActionCard {

        private String text;

        private String title;

        public ActionCard(String text, String title) {
            this.text = text;
            this.title = title;
        }
    }
}
