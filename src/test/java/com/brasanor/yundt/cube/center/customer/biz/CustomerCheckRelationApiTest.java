/*
 * Drives the store-salesman check relation endpoints for one distributor org (ORG). seed inserts
 * the distributor and two store customers linked to it through third_parent_party_id. It also
 * gives the distributor a type 1 pattern and disables every relation of ORG, so each test starts
 * with no active binding. Single binds, batch binds, the V2 import and two scheduled jobs are then
 * checked through bound, which lists active relations of a store. Other checks read status
 * straight from cs_customer_check_relation.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Store-salesman check relations over HTTP, on the tcbj stand-in's distributor D0001 (org 1101, channel 汤臣倍健) with its
 * stores S-0001 (customer C-R0001, salesman P-0001/E0001) and S-0002 (C-R0002, P-0002/E0002).
 */
class CustomerCheckRelationApiTest extends ApiTestBase {

    private static final String R = "/v1/customerCheckRelation";
    private static final long ORG = 1101L;
    /**
     * user_id of the distributor customer; the V2 import sends it as the userId header.
     */
    private static final long USER = 910101L;

    /**
     * Suffix for store, salesman and customer ids in tests that must not meet the seeded rows.
     */
    private final long n = System.nanoTime() % 1_000_000_000L;

    @BeforeEach
    void seed() throws Exception {
        // INSERT IGNORE with fixed ids lets seed run before every test without failing on rows a
        // previous test or run already inserted.
        String customer = "INSERT IGNORE INTO cs_customer (id, code, name, type, status_id, merchant_id, org_info_id, third_party_id, "
                + "third_parent_party_id, user_id, dr) VALUES (?, ?, ?, ?, 1, 1001, ?, ?, ?, ?, 0)";
        jdbcTemplate.update(customer, 910001L, "D0001", "广东康健医药有限公司", 1, ORG, "OU-D0001", null, USER);
        // Both store customers (type 2) carry the distributor's third-party id as their parent,
        // which ties them to ORG.
        jdbcTemplate.update(customer, 910002L, "R0001", "深圳百顺药店", 2, 1003L, "C-R0001", "OU-D0001", null);
        jdbcTemplate.update(customer, 910003L, "R0002", "广州康健大药房", 2, 1002L, "C-R0002", "OU-D0001", null);
        jdbcTemplate.update("INSERT IGNORE INTO cs_customer_check_pattern (id, pattern_type, customer_code, customer_name, org_id, dr) "
                + "VALUES (910011, 1, 'D0001', '广东康健医药有限公司', ?, 0)", ORG);
        // Resets state: relations bound in earlier tests for ORG stop counting as active, so
        // rebinding does not trip the duplicate check.
        ok(call(POST, R + "/disableRelationByOrgId?orgId=" + ORG, null));
    }

    /**
     * Builds one bind request for ORG. Status 1 binds the store to the salesman and status 0
     * unbinds it; thirdPartyId is the store customer's third-party id.
     */
    private Map<String, Object> bind(String store, String salesman, String storeCustomer, int status) {
        Map<String, Object> req = new HashMap<>();
        req.put("orgId", ORG);
        req.put("storeId", store);
        req.put("salesmanId", salesman);
        req.put("thirdPartyId", storeCustomer);
        req.put("status", status);
        return req;
    }

    /**
     * Lists only status 1 relations of one store within ORG, so unbound or disabled rows do not
     * appear.
     */
    private JSONArray bound(String store) throws Exception {
        Map<String, Object> q = new HashMap<>();
        q.put("storeIds", Collections.singletonList(store));
        q.put("orgIds", Collections.singletonList(ORG));
        q.put("status", 1);
        return (JSONArray) ok(call(POST, R + "/queryByStoreIds", q));
    }

    @Test
    void bindRefuseUnbindAndDisableByOrg() throws Exception {
        ok(call(POST, R + "/bindStoreAndSalesmanRelation", bind("S-0001", "P-0001", "C-R0001", 1)));
        JSONArray rows = bound("S-0001");
        assertEquals(1, rows.size());
        // bizType of the new relation equals 1001, the merchant id of the distributor customer.
        assertEquals(1001L, rows.getJSONObject(0).getLongValue("bizType"));

        // Binding the same store a second time while active is refused with a message naming the
        // existing binding.
        JSONObject again = call(POST, R + "/bindStoreAndSalesmanRelation", bind("S-0001", "P-0001", "C-R0001", 1));
        assertEquals("当前门店已在[汤臣倍健]业务线被客户[广东康健医药有限公司]绑定考核关系", again.getString("resultMsg"));
        // Pairing S-0001 with P-0002 is refused with a different message than the duplicate case.
        JSONObject stranger = call(POST, R + "/bindStoreAndSalesmanRelation", bind("S-0001", "P-0002", "C-R0001", 1));
        assertEquals("当前经销商不存在该业务员", stranger.getString("resultMsg"));

        // Status 0 removes the active binding, after which the same pair can be bound again.
        ok(call(POST, R + "/bindStoreAndSalesmanRelation", bind("S-0001", "P-0001", "C-R0001", 0)));
        assertEquals(0, bound("S-0001").size());

        ok(call(POST, R + "/bindStoreAndSalesmanRelation", bind("S-0001", "P-0001", "C-R0001", 1)));
        // Disabling by org clears the binding made just before, as the empty lookup confirms.
        ok(call(POST, R + "/disableRelationByOrgId?orgId=" + ORG, null));
        assertEquals(0, bound("S-0001").size());
    }

    @Test
    void batchBindReturnsRefusedRows() throws Exception {
        // Copy of a valid row with orgId -1 and a storeNo, so the refusal can be matched back to
        // its row.
        Map<String, Object> unknown = bind("S-0002", "P-0002", "C-R0002", 1);
        unknown.put("orgId", -1L);
        unknown.put("storeNo", "11000002");
        JSONArray errors = (JSONArray) ok(call(POST, R + "/batchBindStoreAndSalesmanRelation",
                Arrays.asList(bind("S-0002", "P-0002", "C-R0002", 1), unknown)));
        // Only the refused row comes back, carrying its storeNo and message, while the valid row
        // in the same batch is still bound.
        assertEquals(1, errors.size());
        assertEquals("11000002", errors.getJSONObject(0).getString("storeNo"));
        assertEquals("当前客户不存在", errors.getJSONObject(0).getString("resultMsg"));
        assertEquals("P-0002", bound("S-0002").getJSONObject(0).getString("salesmanId"));

        // A batch whose rows all succeed, here an unbind, returns an empty error list.
        assertEquals(0, ((JSONArray) ok(call(POST, R + "/batchBindStoreAndSalesmanRelation", Arrays.asList(bind("S-0002", "P-0002", "C-R0002", 0))))).size());
        assertEquals(0, bound("S-0002").size());
    }

    private JSONArray importRows(List<Map<String, String>> rows) throws Exception {
        // The V2 import takes store numbers and salesman codes instead of ids. It identifies the
        // caller through the userId header, which matches the distributor's user_id.
        return (JSONArray) ok(call(post(R + "/batchBindStoreAndSalesmanRelation_V2").header("userId", USER)
                .contentType("application/json").content(com.alibaba.fastjson.JSON.toJSONString(rows))));
    }

    private static Map<String, String> row(String storeNo, String salesmanCode, String operateType) {
        Map<String, String> row = new HashMap<>();
        row.put("storeNo", storeNo);
        row.put("salesmanCode", salesmanCode);
        row.put("operateType", operateType);
        return row;
    }

    @Test
    void batchBindV2AddsAndDeletesRowsAndReturnsRefusedOnes() throws Exception {
        // One valid add, one unknown store number and one row whose operate type is not
        // recognised; only the last two are expected back.
        JSONArray errors = importRows(Arrays.asList(row("11000001", "E0001", "新增"), row("19999999", "E0001", "新增"),
                row("11000002", "E0002", "改")));
        assertEquals(2, errors.size(), errors.toJSONString());
        Map<String, String> reasons = new HashMap<>();
        errors.forEach(e -> reasons.put(((JSONObject) e).getString("storeNo"), ((JSONObject) e).getString("resultMsg")));
        assertEquals("无当前门店数据，请重新确认", reasons.get("19999999"));
        assertEquals("操作方式不存在！", reasons.get("11000002"));
        // The accepted row resolved store number 11000001 to S-0001 and code E0001 to salesman
        // P-0001, and it filled in the salesman's name.
        JSONObject added = bound("S-0001").getJSONObject(0);
        assertEquals("P-0001", added.getString("salesmanId"));
        assertEquals("张三", added.getString("salesmanName"));

        // A delete row for the same pair returns no errors and leaves no active binding.
        assertEquals(0, importRows(Collections.singletonList(row("11000001", "E0001", "删除"))).size());
        assertEquals(0, bound("S-0001").size());
    }

    @Test
    void addModifyQueryAndRemove() throws Exception {
        Map<String, Object> req = bind("ST" + n, "SM" + n, "C" + n, 1);
        // orgId n keeps this relation away from ORG, so the seed reset and the other tests do not
        // touch it.
        req.put("orgId", n);
        long id = ((Number) ok(call(POST, R, req))).longValue();
        req.put("id", id);
        req.put("salesmanName", "王五");
        ok(call(PUT, R, req));
        assertEquals("王五", ((JSONObject) ok(call(GET, R + "/" + id, null))).getString("salesmanName"));
        JSONObject page = (JSONObject) ok(call(get(R + "/page").param("filter", "{\"storeIds\":[\"ST" + n + "\"]}")));
        assertEquals(1, page.getIntValue("total"));
        assertTrue(((JSONObject) ok(call(GET, R + "/page", null))).getIntValue("total") >= 1);
        ok(call(DELETE, R + "/" + id + "?instanceId=1", null));
        // After the delete, GET by id still answers, but the object carries no id.
        assertNull(((JSONObject) ok(call(GET, R + "/" + id, null))).get("id"));
    }

    private int statusOf(long id) {
        // Reads status directly from the table, because the relations the schedules move to status
        // 2 do not appear in bound.
        return jdbcTemplate.queryForObject("SELECT status FROM cs_customer_check_relation WHERE id = ?", Integer.class, id);
    }

    @Test
    void scheduleDisablesRelationsWhoseStoreLeftTheDistributor() throws Exception {
        // Store "ST" + n belongs to no seeded customer of ORG; after the schedule runs, the
        // relation's status is 2.
        Map<String, Object> req = bind("ST" + n, "SM" + n, "C" + n, 1);
        long id = ((Number) ok(call(POST, R, req))).longValue();
        assertEquals(Boolean.TRUE, ok(call(POST, "/scheduler/bizModifyCustomerCheckRelationSchedule", null)));
        assertEquals(2, statusOf(id));
    }

    @Test
    void insiderScheduleRepointsTheRelationAndChecksItsStore() throws Exception {
        // Fixed id 3001 with ON DUPLICATE KEY UPDATE resets the row to store_third_party_id 'OLD',
        // status 1 and dr 0 on every run.
        jdbcTemplate.update("INSERT INTO cs_customer_check_relation (id, store_id, store_third_party_id, salesman_id, status, org_id, biz_type, dr) "
                + "VALUES (3001, 'S-9999', 'OLD', 'P-0002', 1, ?, 1001, 0) ON DUPLICATE KEY UPDATE store_third_party_id = 'OLD', status = 1, dr = 0", ORG);
        assertEquals(Boolean.TRUE, ok(call(POST, "/scheduler/detectionInsiderCheckRelSchedule", null)));
        // The insider schedule rewrote the third-party id from 'OLD' to C-R0002 and also moved the
        // relation to status 2.
        assertEquals("C-R0002", jdbcTemplate.queryForObject("SELECT store_third_party_id FROM cs_customer_check_relation WHERE id = 3001", String.class));
        assertEquals(2, statusOf(3001L));
    }
}
