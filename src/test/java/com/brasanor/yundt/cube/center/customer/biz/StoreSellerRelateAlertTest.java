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

    /**
     * Collects every message the service posts to the robot.
     */
    @Autowired
    private DingTalkRobotStandIn robot;

    @Test
    void failedBuildAlertsTheRobot() throws Exception {
        // Messages pile up across tests that share the context, so only growth past this count
        // counts.
        int before = robot.getMessages().size();
        long old = System.nanoTime();
        // A relation that exists before the build, used below to show that a failed build leaves
        // it alone.
        jdbcTemplate.update("INSERT INTO cs_store_seller_relate (id, seller_id, organization_id, store_id, govern_source, dr) VALUES (?, 9106, 1106, ?, 'STORE', 0)", old, "OLD" + old);
        // organisation 1106 (seller 9106) is no customer: syncing its governance into its check config fails
        ok(call(POST, "/v1/storeSellerGovern/allotStoreGovernArea", "{\"organizationId\":1106,\"storeIds\":[\"S" + System.nanoTime() + "\"]}"));
        // Waits up to 10 s for a new message, then takes the latest one.
        for (int i = 0; i < 100 && robot.getMessages().size() == before; i++) {
            Thread.sleep(100);
        }
        JSONObject message = robot.getMessages().get(robot.getMessages().size() - 1);
        // The alert goes to the robot token store-seller-relation, and its text names the seller
        // and the cause.
        assertEquals("store-seller-relation", message.getString("access_token"));
        String text = message.getJSONObject("actionCard").getString("text");
        assertTrue(text.contains("9106") && text.contains("当前客户不存在"), text);

        // the failed build leaves the seller's relations as they were, and the seller open to changes
        String status = "SELECT relate_status FROM cs_store_seller_govern WHERE seller_id = 9106 AND dr = 0";
        // After the failure, the status must return to 2 so the seller takes changes again.
        for (int i = 0; i < 100 && jdbcTemplate.queryForObject(status, Integer.class) != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, jdbcTemplate.queryForObject(status, Integer.class));
        // The earlier relation row is still there.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_store_seller_relate WHERE store_id = ?", Integer.class, "OLD" + old));
    }
}
