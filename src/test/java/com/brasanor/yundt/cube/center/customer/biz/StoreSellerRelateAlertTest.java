package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONObject;
import com.brasanor.stub.dingtalk.DingTalkRobotStandIn;
import com.yx.tcbj.center.customer.ApiTestBase;
import com.yx.tcbj.center.customer.CustomerCenterApplication;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.POST;

/** The service listens on a real port here, so that its alert reaches the DingTalk robot stand-in over HTTP. */
@SpringBootTest(classes = CustomerCenterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "server.port=18109")
class StoreSellerRelateAlertTest extends ApiTestBase {

    @Autowired
    private DingTalkRobotStandIn robot;

    @Test
    void failedBuildAlertsTheRobot() throws Exception {
        int before = robot.getMessages().size();
        // organisation 1106 (seller 9106) is no customer: syncing its governance into its check config fails
        ok(call(POST, "/v1/storeSellerGovern/allotStoreGovernArea", "{\"organizationId\":1106,\"storeIds\":[\"S" + System.nanoTime() + "\"]}"));
        for (int i = 0; i < 100 && robot.getMessages().size() == before; i++) {
            Thread.sleep(100);
        }
        JSONObject message = robot.getMessages().get(robot.getMessages().size() - 1);
        assertEquals("store-seller-relation", message.getString("access_token"));
        String text = message.getJSONObject("actionCard").getString("text");
        assertTrue(text.contains("9106") && text.contains("当前客户不存在"), text);
    }
}
