/*
 * Tests the store-seller endpoints: a CRUD cycle and the batch update. The batch update finds the
 * seller through the calling user's organisation and writes relation rows for many stores at once.
 * userOf inserts a customer whose user_id equals its own id under a given organisation, and batch
 * sends that id in the userId header. Results of the batch are read straight from cs_store_seller
 * and cs_store_seller_history with jdbcTemplate.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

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

class StoreSellerApiTest extends ApiTestBase {

    /** Seller 9104 of the shop-center stand-in belongs to organisation 1104. */
    private static final long SELLER_ORG = 1104L;

    @Test
    void addModifyQueryRemove() throws Exception {
        String store = "ST" + System.nanoTime();
        Object id = ok(call(POST, "/v1/storeSeller", "{\"sellerId\":9104,\"storeId\":\"" + store + "\",\"ifSupply\":0,\"storeCategoryCode\":\"A\"}"));
        // The update sends only ifSupply; the fetch then still shows storeCategoryCode A.
        ok(call(PUT, "/v1/storeSeller", "{\"id\":" + id + ",\"ifSupply\":1}"));

        JSONObject found = (JSONObject) ok(call(GET, "/v1/storeSeller/" + id, null));
        assertEquals(1, found.getIntValue("ifSupply"));
        assertEquals("A", found.getString("storeCategoryCode"));
        JSONArray list = ((JSONObject) ok(call(get("/v1/storeSeller/page").param("filter", "{\"storeId\":\"" + store + "\"}")))).getJSONArray("list");
        assertEquals(1, list.size());

        ok(call(DELETE, "/v1/storeSeller/" + id + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, "/v1/storeSeller/" + id, null))).get("id"));
    }

    @Test
    void batchUpdateTheStoresOfTheUsersSeller() throws Exception {
        long user = userOf(SELLER_ORG);
        String s1 = "ST" + System.nanoTime(), s2 = s1 + "b";
        String stores = "\"storeIds\":[\"" + s1 + "\",\"" + s2 + "\"]";
        // brandCodes lists BY twice; the stored brand column holds each code once, joined by ';',
        // giving BY;JLB.
        ok(batch(user, "{" + stores + ",\"brandCodes\":[\"BY\",\"BY\",\"JLB\"]}"));
        // queryForMap requires exactly one matching row, so rows with another dr value must be
        // filtered out.
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM cs_store_seller WHERE store_id = ? AND dr = 0", s1);
        assertEquals(9104L, ((Number) row.get("seller_id")).longValue());
        assertEquals("BY;JLB", row.get("brand"));

        // a new upper distributor: the stores keep it, the former relation goes to the history
        ok(batch(user, "{" + stores + ",\"parentDistributionId\":2001,\"parentDistributionCode\":\"D0001\"}"));
        row = jdbcTemplate.queryForMap("SELECT * FROM cs_store_seller WHERE store_id = ? AND dr = 0", s2);
        assertEquals("D0001", row.get("parent_distribution_code"));
        // One history row for s2 holds the relation that the new distributor replaced.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_store_seller_history WHERE store_id = ?", Integer.class, s2));
        // a change of the supply flag alone keeps the distributor, and no history
        ok(batch(user, "{" + stores + ",\"ifSupply\":1}"));
        assertEquals("D0001", jdbcTemplate.queryForObject("SELECT parent_distribution_code FROM cs_store_seller WHERE store_id = ? AND dr = 0", String.class, s2));
        // The count is still 1, so the ifSupply-only batch added no history row.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_store_seller_history WHERE store_id = ?", Integer.class, s2));
    }

    @Test
    void batchUpdateRefusals() throws Exception {
        // the user's organisation has no seller in the shop center
        JSONObject answer = batch(userOf(1990L), "{\"storeIds\":[\"x\"],\"ifSupply\":1}");
        // Organisation 1990 has no seller, so the call fails with -1 and the message names the
        // organisation id.
        assertEquals("-1", answer.getString("resultCode"));
        assertTrue(answer.getString("resultMsg").contains("1990"));

        // the distributor's credit code is the store's own, with and without a relation row
        long user = userOf(SELLER_ORG);
        String store = "ST" + System.nanoTime();
        ok(call(POST, "/v1/store", "{\"storeId\":\"" + store + "\",\"storeName\":\"同码药店\",\"socialCreditNum\":\"91440101MA5CK2001A\"}"));
        String distributor = "{\"storeIds\":[\"" + store + "\"],\"parentDistributionId\":2001,\"parentDistributionCode\":\"D0001\"}";
        // Refused with 0001 while no relation row exists yet for the store.
        assertEquals("0001", batch(user, distributor).getString("resultCode"));
        // This batch creates the relation row, so the next attempt meets the same check with a row
        // present.
        ok(batch(user, "{\"storeIds\":[\"" + store + "\"],\"ifSupply\":1}"));
        assertEquals("0001", batch(user, distributor).getString("resultCode"));
    }

    /**
     * Returns the whole response rather than its data, so callers can inspect refusals or pass it
     * on to ok.
     */
    private JSONObject batch(long user, String body) throws Exception {
        return call(post("/v1/storeSeller/batchUpdateStoreSeller").header("userId", user)
                .contentType("application/json").content(body));
    }

    /** A customer of the organisation whose user calls the service. */
    private long userOf(long orgId) {
        // nanoTime serves as both customer id and user id, so each call yields a user that no
        // other row has.
        long id = System.nanoTime();
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, org_info_id, user_id, dr) VALUES (?, ?, ?, ?, ?, 0)",
                id, "C" + id, "商家用户客户", orgId, id);
        return id;
    }
}
