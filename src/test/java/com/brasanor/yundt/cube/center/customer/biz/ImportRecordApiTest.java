/*
 * Runs the import-record endpoints over HTTP through one create, update, fetch, page and delete
 * cycle. It uses two records that share a per-run importType, so the page filter sees only them
 * and their order can be checked.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class ImportRecordApiTest extends ApiTestBase {

    @Test
    void addModifyQueryRemove() throws Exception {
        String type = "t" + System.nanoTime();
        // The two records differ only in file name and importTime, so the page order can be
        // tested: the one with the later importTime must come first.
        Object older = ok(call(POST, "/v1/importRecord", "{\"importType\":\"" + type + "\",\"fileName\":\"a.xlsx\",\"importTime\":\"2026-01-01 10:00:00\"}"));
        Object newer = ok(call(POST, "/v1/importRecord", "{\"importType\":\"" + type + "\",\"fileName\":\"b.xlsx\",\"importTime\":\"2026-01-02 10:00:00\"}"));
        // The update sends only fileName; the fetch below shows importType survived it.
        ok(call(PUT, "/v1/importRecord", "{\"id\":" + older + ",\"fileName\":\"c.xlsx\"}"));

        JSONObject found = (JSONObject) ok(call(GET, "/v1/importRecord/" + older, null));
        assertEquals("c.xlsx", found.getString("fileName"));
        assertEquals(type, found.getString("importType"));

        String filter = "{\"importType\":\"" + type + "\"}";
        JSONArray list = ((JSONObject) ok(call(get("/v1/importRecord/page").param("filter", filter)))).getJSONArray("list");
        assertEquals(2, list.size());
        // Compared as strings, so the check does not depend on which numeric type each id is
        // parsed to.
        assertEquals(newer.toString(), list.getJSONObject(0).getString("id"));

        ok(call(DELETE, "/v1/importRecord/" + older + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, "/v1/importRecord/" + older, null))).get("id"));
        // After deleting the older record the same filter counts one, the newer record.
        list = ((JSONObject) ok(call(get("/v1/importRecord/page").param("filter", filter)))).getJSONArray("list");
        assertEquals(1, list.size());
    }
}
