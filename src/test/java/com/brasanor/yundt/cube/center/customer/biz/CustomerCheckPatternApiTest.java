/*
 * Drives the customer check pattern endpoints end to end against a live database. Each test
 * inserts its own cs_customer rows through jdbcTemplate, with a per-instance suffix n. It then
 * creates patterns through add and reads them back through byCode. Query, update, page and delete
 * calls depend on the pattern row that add created, so add runs first in each test.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Customer check patterns over HTTP: a customer of the 汤臣倍健 channel (merchant 1001) checked alone, and two customers of
 * the 生命空间 channel (merchant 1002) checked merged.
 */
class CustomerCheckPatternApiTest extends ApiTestBase {

    private static final String P = "/v1/customerCheckPattern";

    /**
     * Suffix shared by every code, name and id this instance inserts, so rows from earlier runs do
     * not collide with the new ones.
     */
    private final long n = System.nanoTime() % 1_000_000_000L;

    /**
     * Inserts a live customer (dr 0) and returns its code. For n = 123456789 and prefix "A", the
     * code is "A123456789" and the id is n + "A".hashCode() = 123456789 + 65 = 123456854. The same
     * number also fills org_info_id, so two prefixes in one test get different ids and orgs.
     */
    private String customer(String prefix, long merchant) {
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, type, status_id, merchant_id, org_info_id, third_party_id, dr) "
                + "VALUES (?, ?, ?, 1, 1, ?, ?, ?, 0)", n + prefix.hashCode(), prefix + n, "客户" + prefix + n, merchant, n + prefix.hashCode(), "T" + prefix + n);
        return prefix + n;
    }

    /**
     * Looks patterns up by a single customer code and returns the array that ok yields; an empty
     * array means no pattern is stored for that code.
     */
    private JSONArray byCode(String code) throws Exception {
        Map<String, Object> q = Collections.singletonMap("customerCodes", Collections.singletonList(code));
        return (JSONArray) ok(call(POST, P + "/selectCustomerCheckPatternByCode", q));
    }

    private JSONObject add(String code, int type, String... merged) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("customerCode", code);
        req.put("patternType", type);
        // With no merged codes, null is sent rather than an empty list, so single-customer
        // patterns carry no merge field at all.
        req.put("mergeCustomerCodes", merged.length == 0 ? null : java.util.Arrays.asList(merged));
        return call(POST, P, req);
    }

    @Test
    void addModifyQueryAndRemove() throws Exception {
        String code = customer("A", 1001);
        ok(add(code, 1));
        JSONObject pattern = byCode(code).getJSONObject(0);
        long id = pattern.getLongValue("id");
        assertEquals(1, pattern.getIntValue("patternType"));

        // The update sends only id and customerName; the GET that follows shows the new name was
        // stored on the same row.
        ok(call(PUT, P, "{\"id\":" + id + ",\"customerName\":\"改名" + n + "\"}"));
        assertEquals("改名" + n, ((JSONObject) ok(call(GET, P + "/" + id, null))).getString("customerName"));
        JSONObject page = (JSONObject) ok(call(get(P + "/page").param("filter", "{\"customerCode\":\"" + code + "\"}")));
        assertEquals(1, page.getIntValue("total"));

        // After the delete, a lookup by the same code must come back empty, not with a disabled
        // row.
        ok(call(DELETE, P + "/" + id + "?instanceId=1", null));
        assertEquals(0, byCode(code).size());
    }

    @Test
    void patternsTheChannelOrTheCustomerDoNotAllowAreRefused() throws Exception {
        // Both refusals come back in resultMsg rather than through ok. Type 3 is refused for a
        // merchant 1001 customer, and a code never inserted is refused as a missing customer.
        assertEquals("当前业务线不存在该考核模式", add(customer("B", 1001), 3).getString("resultMsg"));
        assertEquals("客户信息不存在！", add("NONE" + n, 1).getString("resultMsg"));
    }

    @Test
    void mergedCustomersShareOnePattern() throws Exception {
        String main = customer("M", 1002);
        String merged = customer("N", 1002);
        ok(add(main, 3, merged));
        // The lookup uses the merged code, yet the row it returns names the main customer, so both
        // codes resolve to the one pattern.
        JSONObject pattern = byCode(merged).getJSONObject(0);
        assertEquals(main, pattern.getString("customerCode"));
        assertEquals(merged, pattern.getString("mergeCustomerCode"));
        assertEquals(3, pattern.getIntValue("patternType"));
    }

    @Test
    void aRefusedChangeKeepsTheOldPattern() throws Exception {
        String main = customer("X", 1002);
        String merged = customer("Y", 1002);
        ok(add(main, 3, merged));
        // Soft-deleting the merged customer (dr = 1) makes the follow-up add for the main customer
        // fail. The last assertion then checks that the stored pattern is still type 3.
        jdbcTemplate.update("UPDATE cs_customer SET dr = 1 WHERE code = ?", merged);
        assertEquals("客户信息不存在！", add(main, 2).getString("resultMsg"));
        assertEquals(3, byCode(main).getJSONObject(0).getIntValue("patternType"));
    }
}
