/*
 * Exercises the employee-customer blacklist endpoints over HTTP. The first test runs one create,
 * update, fetch, page and delete cycle. The second checks the blacklist query, which joins in
 * customer code and name and narrows rows by an organisation header. Each test keys its rows by a
 * System.nanoTime() employee id, so rows from other tests or runs in the same database do not
 * enter its counts.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class EmployeeCustomerBlacklistApiTest extends ApiTestBase {

    private static final String URL = "/v1/employeeCustomerBlacklist";

    @Test
    void addModifyQueryRemove() throws Exception {
        // The nanosecond value as employee id is what makes the page filter below count exactly
        // this one row.
        long employee = System.nanoTime();
        Object id = ok(call(POST, URL, "{\"employeeId\":" + employee + ",\"customerId\":1,\"merchantId\":7}"));
        ok(call(PUT, URL, "{\"id\":" + id + ",\"customerId\":2}"));
        JSONObject found = (JSONObject) ok(call(GET, URL + "/" + id, null));
        assertEquals(2, found.getIntValue("customerId"));
        assertEquals(employee, found.getLongValue("employeeId"));

        String filter = "{\"employeeId\":" + employee + "}";
        assertEquals(1, ((JSONObject) ok(call(get(URL + "/page").param("filter", filter)))).getJSONArray("list").size());
        // Deletion is checked both ways: the fetch by id then yields an object without an id, and
        // the same page filter counts zero.
        ok(call(DELETE, URL + "/" + id + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, URL + "/" + id, null))).get("id"));
        assertEquals(0, ((JSONObject) ok(call(get(URL + "/page").param("filter", filter)))).getJSONArray("list").size());
    }

    @Test
    void blacklistOfAnEmployeeInTheHeadersOrganization() throws Exception {
        long employee = System.nanoTime();
        long customer = employee + 1;
        // The customer row goes straight into cs_customer so the query has a code and name to
        // join; its id, employee + 1, is just as fresh.
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, merchant_id, dr) VALUES (?, ?, '黑名单药店', 7, 0)", customer, "BL" + customer);
        ok(call(POST, URL, "{\"employeeId\":" + employee + ",\"customerId\":" + customer + ",\"merchantId\":7}"));
        // The same pair again under merchant 8 gives the organisation filter a row to leave out.
        ok(call(POST, URL, "{\"employeeId\":" + employee + ",\"customerId\":" + customer + ",\"merchantId\":8}"));

        String body = "{\"employeeId\":" + employee + "}";
        // With the organisation header set to 7 only the merchant 7 row comes back; the last call,
        // without the header, returns both rows.
        JSONArray list = (JSONArray) ok(call(post(URL + "/queryEmployeeCustomerBlackList").header("yes-req-cus-b2b-organizationId", "7")
                .contentType(MediaType.APPLICATION_JSON).content(body)));
        assertEquals(1, list.size());
        assertEquals("BL" + customer, list.getJSONObject(0).getString("customerCode"));
        assertEquals("黑名单药店", list.getJSONObject(0).getString("customerName"));
        assertEquals(2, ((JSONArray) ok(call(POST, URL + "/queryEmployeeCustomerBlackList", body))).size());
    }
}
