/*
 * Tests the /v1/csRCustomerSalesman endpoints against rows inserted straight into
 * cs_r_customer_salesman. System.nanoTime serves as a per-run org id and id base so runs don't
 * collide. The tests check listing by org and by customer, removal by id path, by id list and by
 * org ids, and that an empty org id list is refused.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.POST;

class CsRCustomerSalesmanApiTest extends ApiTestBase {

    private JSONArray links(long orgId) throws Exception {
        return (JSONArray) ok(call(POST, "/v1/csRCustomerSalesman/queryCustomerSalesman", "{\"orgId\":" + orgId + "}"));
    }

    @Test
    void listAndRemoveLinks() throws Exception {
        long org = System.nanoTime();
        for (int i = 1; i <= 5; i++) {
            // Inserts five rows with ids org+1 to org+5 and salesmen 501 to 505. Only the first
            // row belongs to customer 77, so the customer filter expects one row with salesman
            // 501.
            jdbcTemplate.update("INSERT INTO cs_r_customer_salesman (id, customer_id, salesman_id, org_id, dr) VALUES (?, ?, ?, ?, 0)",
                    org + i, i == 1 ? 77L : 88L, 500L + i, org);
        }
        assertEquals(5, links(org).size());
        JSONArray ofCustomer = (JSONArray) ok(call(POST, "/v1/csRCustomerSalesman/queryCustomerSalesman", "{\"orgId\":" + org + ",\"customerId\":77}"));
        assertEquals(1, ofCustomer.size());
        assertEquals(501L, ofCustomer.getJSONObject(0).getLongValue("salesmanId"));

        // Deletes org+1 and org+2 through a comma-separated path, then org+3 through the request
        // body, leaving 2 of the 5 rows.
        ok(call(DELETE, "/v1/csRCustomerSalesman/" + (org + 1) + "," + (org + 2), null));
        ok(call(POST, "/v1/csRCustomerSalesman/removeCustomerSalesman", "{\"ids\":[" + (org + 3) + "]}"));
        assertEquals(2, links(org).size());

        // Removal by org reports the number of rows removed, here the remaining 2.
        assertEquals(2, ok(call(POST, "/v1/csRCustomerSalesman/removeCustomerSalesmanByOrgIds", "[" + org + "]")));
        assertEquals(0, links(org).size());
    }

    @Test
    void emptyOrgIdsAreRefused() throws Exception {
        JSONObject answer = call(POST, "/v1/csRCustomerSalesman/removeCustomerSalesmanByOrgIds", "[]");
        assertNotEquals("0", answer.getString("resultCode"));
        assertEquals("数据不能为空", answer.getString("resultMsg"));
    }
}
