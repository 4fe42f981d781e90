/*
 * Drives /v1/customerCheckConfig over HTTP. It covers plain create, partial update, get, paged
 * filter and delete, then saveCustomerCheckConfig followed by queryEnableConfig. Times are built
 * relative to now, and each test uses System.nanoTime as a fresh tenant id, so data from other
 * runs doesn't change its counts.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class CustomerCheckConfigApiTest extends ApiTestBase {

    /**
     * Formats now plus the given hours as yyyy-MM-dd HH:mm:ss in Asia/Shanghai. This is the same
     * text the endpoint returns, so the test compares strings directly.
     */
    private static String at(int hoursFromNow) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(DateUtil.offsetHour(new Date(), hoursFromNow));
    }

    /**
     * Builds the JSON body by hand. Start and end are quoted strings in the format produced by at.
     */
    private static String config(long tenant, String start, String end) {
        return "{\"tenantId\":" + tenant + ",\"controlStartTime\":\"" + start + "\",\"controlEndTime\":\"" + end + "\"}";
    }

    @Test
    void addModifyQueryRemove() throws Exception {
        long tenant = System.nanoTime();
        String start = at(-2);
        String end = at(3);
        // The first config initially ends one hour ago. The second lies wholly in the future, from
        // one to two hours ahead.
        Object id = ok(call(POST, "/v1/customerCheckConfig", config(tenant, start, at(-1))));
        ok(call(POST, "/v1/customerCheckConfig", config(tenant, at(1), at(2))));
        // The PUT carries only id and controlEndTime. The checks below show the end replaced and
        // the start left as created.
        ok(call(PUT, "/v1/customerCheckConfig", "{\"id\":" + id + ",\"controlEndTime\":\"" + end + "\"}"));

        JSONObject found = (JSONObject) ok(call(GET, "/v1/customerCheckConfig/" + id, null));
        assertEquals(end, found.getString("controlEndTime"));
        assertEquals(start, found.getString("controlStartTime"));

        String filter = "{\"tenantId\":" + tenant + "}";
        JSONArray list = ((JSONObject) ok(call(get("/v1/customerCheckConfig/page").param("filter", filter)))).getJSONArray("list");
        // Filtering by this tenant finds both configs created above.
        assertEquals(2, list.size());

        ok(call(DELETE, "/v1/customerCheckConfig/" + id + "?instanceId=1", null));
        // After delete, the get still succeeds but returns an object without an id, and the page
        // drops to one config.
        assertNull(((JSONObject) ok(call(GET, "/v1/customerCheckConfig/" + id, null))).get("id"));
        list = ((JSONObject) ok(call(get("/v1/customerCheckConfig/page").param("filter", filter)))).getJSONArray("list");
        assertEquals(1, list.size());
    }

    @Test
    void saveRetiresTheEarlierConfigAndEnableFollowsTheControlWindow() throws Exception {
        long tenant = System.nanoTime();
        // This window runs from one hour ago to one hour ahead. The enabled config reports this
        // tenant, valid 0 and enable 1.
        ok(call(POST, "/v1/customerCheckConfig/saveCustomerCheckConfig", config(tenant, at(-1), at(1))));
        JSONObject enabled = (JSONObject) ok(call(GET, "/v1/customerCheckConfig/queryEnableConfig", null));
        assertEquals(tenant, enabled.getLongValue("tenantId"));
        assertEquals(0, enabled.getIntValue("valid"));
        assertEquals(1, enabled.getIntValue("enable"));
        Object earlier = enabled.get("id");

        // Saving for a second tenant with a window that ended two hours ago makes it the enabled
        // config, with enable 0. The earlier config is no longer returned by get, yet its row
        // remains with valid 1.
        ok(call(POST, "/v1/customerCheckConfig/saveCustomerCheckConfig", config(tenant + 1, at(-3), at(-2))));
        enabled = (JSONObject) ok(call(GET, "/v1/customerCheckConfig/queryEnableConfig", null));
        assertEquals(tenant + 1, enabled.getLongValue("tenantId"));
        assertEquals(0, enabled.getIntValue("enable"));
        assertNull(((JSONObject) ok(call(GET, "/v1/customerCheckConfig/" + earlier, null))).get("id"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT valid FROM cs_customer_check_config WHERE id = ?", Integer.class, earlier));
    }
}
