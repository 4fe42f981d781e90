// Stand-in for the DingTalk robot webhook: checks timestamp and sign (HmacSHA256 of "timestamp\nsecret"), keeps and logs the messages.
package com.brasanor.stub.dingtalk;

import com.alibaba.fastjson.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RestController
public class DingTalkRobotStandIn {

    private static final Logger logger = LoggerFactory.getLogger(DingTalkRobotStandIn.class);

    private static final long VALID_MILLIS = 60 * 60 * 1000L;

    @Value("${dingTalkRobot.secret}")
    private String secret;

    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();

    @PostMapping("/stub/dingtalk/robot/send")
    public JSONObject send(@RequestParam(value = "access_token", required = false) String accessToken,
                           @RequestParam(value = "timestamp", required = false) String timestamp,
                           @RequestParam(value = "sign", required = false) String sign,
                           @RequestBody String body) throws Exception {
        JSONObject answer = new JSONObject();
        long time = timestamp != null && timestamp.matches("\\d+") ? Long.parseLong(timestamp) : 0;
        // Only timestamp and sign are checked; any access_token, even none, is accepted, unlike
        // DingTalk, which rejects an unknown token.
        if (Math.abs(System.currentTimeMillis() - time) > VALID_MILLIS || !sign(timestamp).equals(sign)) {
            answer.put("errcode", 310000);
            answer.put("errmsg", "sign not match or timestamp expired, timestamp=" + timestamp);
            return answer;
        }
        JSONObject message = JSONObject.parseObject(body);
        message.put("access_token", accessToken);
        // Kept in memory and logged only; nothing reaches a group chat as with DingTalk.
        messages.add(message);
        logger.info("DingTalk robot {} received: {}", accessToken, body);
        answer.put("errcode", 0);
        answer.put("errmsg", "ok");
        return answer;
    }

    public List<JSONObject> getMessages() {
        return messages;
    }

    private String sign(String timestamp) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal((timestamp + "\n" + secret).getBytes(StandardCharsets.UTF_8)));
    }
}
