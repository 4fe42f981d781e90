/*
 * Sends alarm messages to a DingTalk group robot by posting a JSON body to a URL that carries an
 * access token, a timestamp and an HMAC signature. The timestamp and signature sit in static
 * fields shared by every instance and thread; getDingTalkRobotConfig writes them and dingTalkRobot
 * reads them, both under the class lock. When the robot's reply names a timestamp error, the
 * sender re-signs with the configured secret and posts again. Two format templates hold alarm
 * text, and main builds and sends a sample action-card message.
 */
package com.yx.tcbj.center.customer.biz.util;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.brasanor.yundt.cube.center.customer.api.constants.RoBootAccessTokenEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.DingTaskReqDto;
import com.google.common.collect.Lists;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.tomcat.util.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DingTaskUtils {
    private static final Logger log = LoggerFactory.getLogger(DingTaskUtils.class);

    /**
     * Base robot endpoint from configuration; the query string is appended to it directly, so the
     * configured value must not already contain one.
     */
    @Value("${dingTalkRobot.sendMsg:https://oapi.dingtalk.com/robot/send}")
    private String robotUrl;

    @Value("${dingTalkRobot.secret:YOUR_ROBOT_SECRET}")
    private String secret;

    /**
     * Static so that a signature computed by any instance is reused by all; null until
     * getDingTalkRobotConfig first runs, and until then the URL carries the text null for it.
     */
    private static String sign = null;

    private static Long timestamp = null;

    public static final String THRESHOLD = "MAX";

    /**
     * Five %s slots, filled in order: service, endpoint, status, response time, response message.
     */
    public static String NORMAL_WARN_CONTENT = "#### 服务异常告警 \n\n" +
            " 异常服务：%s \n\n" +
            " 异常接口：%s \n\n" +
            " 响应状态：%s \n\n" +
            " 响应时间：%s  \n\n" +
            " 响应信息：%s ";

    /**
     * Five %s slots, filled in order: endpoint, affected range, message, operating user, time.
     */
    public static String SELLER_RELATION_WARN_CONTENT = "#### 门店商家关系监控告警 \n\n" +
            " 异常接口：%s \n\n" +
            " 异常范围：%s \n\n " +
            " 异常信息：%s \n\n" +
            " 操作用户：%s \n\n" +
            " 异常时间：%s ";

    /**
     * Posts content as the request body and logs the raw reply. Any exception is printed and
     * swallowed, including one from a reply without errcode or errmsg, so callers never see a
     * failure.
     */
    public void dingTalkRobot(String accessToken, String content) {
        try {
            log.info("发送监控告警信息，消息内容：{}", content);
            String url;
            // 时间戳与签名成对读取，避免与其他线程的重新签名交错
            synchronized (DingTaskUtils.class) {
                url = robotUrl + "?access_token=" + accessToken + "&timestamp=" + timestamp + "&sign=" + sign;
            }
            String s = HttpUtil.post(url, content);
            log.info("消息发送Result:{}", s);
            // The reply is read as a plain map; errcode and errmsg go through toString, so a
            // missing key throws and ends in the catch below.
            Map<String, Object> map = JSON.parseObject(s, Map.class);
            // signature missing or expired: re-sign and send again
            if (Integer.parseInt(map.get("errcode").toString()) == 310000 && map.get("errmsg").toString().indexOf("timestamp") != -1) {
                // Re-signs with the current time, then repeats the whole send, which reads the new
                // timestamp and sign pair under the lock.
                getDingTalkRobotConfig(secret);
                dingTalkRobot(accessToken, content);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, like the block in dingTalkRobot, so timestamp and sign always
     * change together. For a timestamp t, the signed text is t, a newline, then the secret, keyed
     * with the secret itself.
     */
    public static synchronized void getDingTalkRobotConfig(String secret) throws Exception {
        timestamp = System.currentTimeMillis();
        log.info("获取钉钉签名配置时间戳：{}", timestamp);
        String stringToSign = timestamp + "\n" + secret;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        byte[] signData = mac.doFinal(stringToSign.getBytes("UTF-8"));
        // The HMAC bytes are Base64-encoded and then URL-encoded, because Base64 output can
        // contain +, / and =, which a query string would misread.
        sign = URLEncoder.encode(new String(Base64.encodeBase64(signData)), "UTF-8");
    }

    /**
     * Manual sender: fills the seller-relation template with a JSON array of codes, an exception
     * class name, a user and today's date, wraps the text in an action card, and posts it with
     * that robot's access token.
     */
    public static void main(String[] args) {
        DingTaskReqDto.ActionCard actionCard = new DingTaskReqDto.ActionCard(
                String.format(
                        SELLER_RELATION_WARN_CONTENT,
                        RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getDesc(),
                        com.brasanor.huieryun.core.util.JSON.toJsonString(Lists.newArrayList("92000000MA0000001X",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y",
                                "92000000MA0000002Y")),
                        InstantiationException.class.getName(),
                        "testuser01",
                        LocalDate.now()
                ),
                RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getTitle() + "测试");
        DingTaskReqDto dingTaskReqDto = new DingTaskReqDto();
        dingTaskReqDto.setMsgtype(RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getContentModel());
        dingTaskReqDto.setActionCard(actionCard);

        DingTaskUtils dingTaskUtils = new DingTaskUtils();
        dingTaskUtils.dingTalkRobot(RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getAccessToken(), com.brasanor.huieryun.core.util.JSON.toJsonString(dingTaskReqDto));
    }

}
