/*
 * Tests the store-area endpoints over HTTP: create-or-update by code, update by id, lookups by id,
 * code and name, and paging by parent. It also covers bulk sync, the province tree, and the full
 * re-initialisation that fills in missing store area codes. Every area code in a test carries the
 * numeric suffix n, so codes from different tests and runs do not meet. Bodies are built by area,
 * and byCode and province read single areas back from a query or from the tree.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Store areas over HTTP; each test works on area codes of its own.
 */
class StoreAreaApiTest extends ApiTestBase {

    /**
     * The modulo keeps the suffix to at most nine digits: a nanoTime of 1234567890123 gives
     * 567890123.
     */
    private final String n = String.valueOf(System.nanoTime() % 1_000_000_000L);

    /**
     * The name is N followed by the code; parentCode is left out of the JSON entirely when parent
     * is null, as for level 1 areas.
     */
    private String area(String code, int level, String parent) {
        return "{\"code\":\"" + code + "\",\"name\":\"N" + code + "\",\"level\":" + level + (parent == null ? "" : ",\"parentCode\":\"" + parent + "\"") + "}";
    }

    private JSONObject byCode(String code) throws Exception {
        return (JSONObject) ok(call(GET, "/v1/storeArea/queryByCode?code=" + code, null));
    }

    /**
     * Picks the top-level node with the given code, or null, because the tree also holds areas of
     * other tests.
     */
    private JSONObject province(JSONArray tree, String code) {
        return tree.stream().map(JSONObject.class::cast).filter(a -> code.equals(a.getString("code"))).findFirst().orElse(null);
    }

    @Test
    void addModifyRemoveAndQueries() throws Exception {
        Object id = ok(call(POST, "/v1/storeArea", area("P" + n, 1, null)));
        // Posting a known code with another name returns the same id, so this POST updates by code
        // instead of adding a second row.
        assertEquals(id, ok(call(POST, "/v1/storeArea", "{\"code\":\"P" + n + "\",\"name\":\"省" + n + "\",\"level\":1}")));
        ok(call(POST, "/v1/storeArea", area("C" + n, 2, "P" + n)));
        // The city's id is looked up by code because its create response was not kept.
        ok(call(PUT, "/v1/storeArea", "{\"id\":" + byCode("C" + n).getLong("id") + ",\"name\":\"市" + n + "\"}"));

        assertEquals("省" + n, ((JSONObject) ok(call(GET, "/v1/storeArea/" + id, null))).getString("name"));
        // The lookup matches on name and level, using the city name just set by the PUT.
        assertEquals("C" + n, ((JSONObject) ok(call(POST, "/v1/storeArea/queryByProvince", "{\"name\":\"市" + n + "\",\"level\":2}"))).getString("code"));
        JSONObject page = (JSONObject) ok(call(get("/v1/storeArea/page").param("filter", "{\"parentCode\":\"P" + n + "\"}")));
        assertEquals(1, page.getIntValue("total"));
        assertEquals("P" + n, page.getJSONArray("list").getJSONObject(0).getString("parentCode"));

        // After the delete, queryByCode answers with an object that has no id.
        ok(call(DELETE, "/v1/storeArea/" + id + "?instanceId=1", null));
        assertNull(byCode("P" + n).get("id"));
    }

    @Test
    void syncInsertsNewAndUpdatesKnownCodes() throws Exception {
        ok(call(POST, "/v1/storeArea", area("S" + n, 1, null)));
        // One known code with a new name and one new code with a parent, so the reply reports one
        // insert and one update.
        Object result = ok(call(POST, "/v1/storeArea/syncStoreArea", "[{\"code\":\"S" + n + "\",\"name\":\"改" + n + "\",\"level\":1},"
                + area("T" + n, 2, "S" + n) + "]"));
        assertEquals("请求同步药店区域信息完成，新增：1，更新：1", result);
        assertEquals("改" + n, byCode("S" + n).getString("name"));
        assertEquals("S" + n, byCode("T" + n).getString("parentCode"));
    }

    @Test
    void treeOfProvincesRebuiltAfterChange() throws Exception {
        ok(call(POST, "/v1/storeArea", area("G" + n, 1, null)));
        ok(call(POST, "/v1/storeArea", area("H" + n, 2, "G" + n)));
        // The tree is fetched again after a level 3 area is added, so a tree that did not reflect
        // the change would fail the second check.
        JSONObject root = province((JSONArray) ok(call(GET, "/v1/storeArea/queryTree", null)), "G" + n);
        assertEquals("H" + n, root.getJSONArray("children").getJSONObject(0).getString("code"));

        ok(call(POST, "/v1/storeArea", area("K" + n, 3, "H" + n)));
        root = province((JSONArray) ok(call(GET, "/v1/storeArea/queryTree", null)), "G" + n);
        JSONObject city = root.getJSONArray("children").getJSONObject(0);
        assertEquals("K" + n, city.getJSONArray("children").getJSONObject(0).getString("code"));
    }

    @Test
    void initReplacesAllAreasAndFillsStoresWithoutAreaCode() throws Exception {
        String credit = "I" + System.nanoTime();
        // The store is given cityCode J+n and no area code, so the init that brings area J+n has a
        // store to fill.
        ok(call(POST, "/v1/store", "{\"storeName\":\"init\",\"socialCreditNum\":\"" + credit + "\",\"cityCode\":\"J" + n + "\"}"));
        // Init replaces every area, which is why the tree afterwards holds only province I+n; the
        // reply carries the row count 2.
        assertEquals("处理完成：2", ok(call(POST, "/v1/storeArea/initStoreArea", "[" + area("I" + n, 1, null) + "," + area("J" + n, 2, "I" + n) + "]")));

        JSONArray tree = (JSONArray) ok(call(GET, "/v1/storeArea/queryTree", null));
        assertEquals("I" + n, tree.stream().map(a -> ((JSONObject) a).getString("code")).collect(Collectors.joining(",")));
        String areaCode = null;
        // The store's areaCode appears only later, so this polls up to 50 times at 100 ms (about
        // five seconds) before asserting.
        for (int i = 0; i < 50 && areaCode == null; i++) {
            Thread.sleep(100);
            areaCode = ((JSONObject) ok(call(GET, "/v1/store/queryStoreRespDtoByCreditNum?creditNum=" + credit, null))).getString("areaCode");
        }
        assertEquals("J" + n, areaCode);
        // an init that fails on a row keeps the areas there were
        assertEquals("-1", call(POST, "/v1/storeArea/initStoreArea", "[" + area("L" + n, 1, null) + ",{\"code\":\"M" + n + "\",\"name\":\"" + "区".repeat(65) + "\",\"level\":1}]").getString("resultCode"));
        assertEquals("I" + n, byCode("J" + n).getString("parentCode"));
        // An empty list is not an error; it gets its own reply instead of a count.
        assertEquals("无数据初始化", ok(call(POST, "/v1/storeArea/initStoreArea", "[]")));
    }
}
