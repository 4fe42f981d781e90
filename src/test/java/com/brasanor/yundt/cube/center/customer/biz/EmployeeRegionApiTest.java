/*
 * Drives the employee-region endpoints over HTTP. The tests cover a CRUD cycle and the region list
 * of an employee, narrowed by merchant from either the body or an organisation header. They also
 * cover the lookup of employees by region codes and the customer-area lookups by code and by name.
 * Area rows are written directly into cs_customer_area with nanoTime-based ids and codes, so names
 * can be joined and runs do not collide.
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

class EmployeeRegionApiTest extends ApiTestBase {

    @Test
    void addModifyQueryRemove() throws Exception {
        long employee = System.nanoTime();
        Object id = ok(call(POST, "/v1/employeeRegion", "{\"employeeId\":" + employee + ",\"regionCode\":\"r1\",\"merchantId\":1}"));
        // Only regionCode is sent on update; the page filter by employee still finding one row
        // shows employeeId was kept.
        ok(call(PUT, "/v1/employeeRegion", "{\"id\":" + id + ",\"regionCode\":\"r2\"}"));

        JSONObject found = (JSONObject) ok(call(GET, "/v1/employeeRegion/" + id, null));
        assertEquals("r2", found.getString("regionCode"));
        String filter = "{\"employeeId\":" + employee + "}";
        assertEquals(1, ((JSONObject) ok(call(get("/v1/employeeRegion/page").param("filter", filter)))).getJSONArray("list").size());

        ok(call(DELETE, "/v1/employeeRegion/" + id + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, "/v1/employeeRegion/" + id, null))).get("id"));
    }

    @Test
    void listAndByCodesOfAMerchant() throws Exception {
        long employee = System.nanoTime();
        // The merchant id is employee + 1, a value no other row uses, and the area row reuses the
        // employee value as its id.
        long merchant = employee + 1;
        String area = "A" + employee;
        jdbcTemplate.update("INSERT INTO cs_customer_area (id, code, name, dr) VALUES (?, ?, ?, 0)", employee, area, "area " + employee);
        ok(call(POST, "/v1/employeeRegion", "{\"employeeId\":" + employee + ",\"regionCode\":\"" + area + "\",\"merchantId\":" + merchant + "}"));

        // The merchant comes from the body here; regionName is filled from cs_customer_area by
        // matching the region code.
        JSONArray list = (JSONArray) ok(call(POST, "/v1/employeeRegion/queryEmployeeRegionList", "{\"employeeId\":" + employee + ",\"merchantId\":" + merchant + "}"));
        assertEquals("area " + employee, list.getJSONObject(0).getString("regionName"));
        // The same merchant given only in the organisation header narrows the list just as the
        // body field does.
        list = (JSONArray) ok(call(post("/v1/employeeRegion/queryEmployeeRegionList").header("yes-req-cus-b2b-organizationId", merchant)
                .contentType(MediaType.APPLICATION_JSON).content("{\"employeeId\":" + employee + "}")));
        assertEquals(1, list.size());
        // With neither a body merchantId nor the header, the answer is an empty list rather than
        // every merchant's regions.
        list = (JSONArray) ok(call(POST, "/v1/employeeRegion/queryEmployeeRegionList", "{\"employeeId\":" + employee + "}"));
        assertEquals(0, list.size());

        list = (JSONArray) ok(call(POST, "/v1/employeeRegion/queryEmployeeRegionByCodes", "{\"merchantId\":" + merchant + ",\"regionCodes\":[\"" + area + "\"]}"));
        assertEquals(employee, list.getJSONObject(0).getLongValue("employeeId"));
        // Without merchantId the by-codes lookup answers with a refusal message instead of data,
        // so the raw response is read instead of going through ok.
        JSONObject refused = call(POST, "/v1/employeeRegion/queryEmployeeRegionByCodes", "{\"regionCodes\":[\"" + area + "\"]}");
        assertEquals("商家ID(组织ID)不能为空", refused.getString("resultMsg"));
    }

    @Test
    void customerAreasByCodesAndNames() throws Exception {
        long id = System.nanoTime();
        jdbcTemplate.update("INSERT INTO cs_customer_area (id, code, name, dr) VALUES (?, ?, ?, 0)", id, "A" + id, "area " + id);
        // The by-codes lookup takes a bare JSON array of codes, while the by-names lookup wraps
        // its names in a nameList field.
        JSONArray list = (JSONArray) ok(call(POST, "/v1/employeeRegion/queryCustomerAreaByCodes", "[\"A" + id + "\"]"));
        assertEquals("area " + id, list.getJSONObject(0).getString("name"));
        list = (JSONArray) ok(call(POST, "/v1/employeeRegion/queryCustomerAreaByNames", "{\"nameList\":[\"area " + id + "\"]}"));
        assertEquals("A" + id, list.getJSONObject(0).getString("code"));
    }
}
