/*
 * Drives the employee customer endpoints, which bind employees to customers of a merchant. The
 * customer helper inserts customer rows directly with ids from System.nanoTime. Tests then import
 * or save bindings and read them back through the list queries. The customer queries are checked
 * against three customers of a merchant id no other row shares, so the counts are exact.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class EmployeeCustomerApiTest extends ApiTestBase {

    private static final String URL = "/v1/employeeCustomer";

    /** A live customer of the organization, with a unique id and code; answers its id. */
    private long customer(long merchantId, String code, String name, Long statusId) {
        // The id is a nanoTime value, which keeps it distinct from rows of other calls and runs;
        // statusId may be null.
        long id = System.nanoTime();
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, status_id, merchant_id, dr, create_time) VALUES (?, ?, ?, ?, ?, 0, NOW())",
                id, code, name, statusId, merchantId);
        return id;
    }

    private JSONArray list(String path, Object body) throws Exception {
        return (JSONArray) ok(call(POST, URL + path, body));
    }

    @Test
    void addModifyQueryRemove() throws Exception {
        long employee = System.nanoTime();
        // The create body uses customer 1 and merchant 7 directly, with no matching customer rows,
        // and the endpoint still accepts it.
        Object id = ok(call(POST, URL, "{\"employeeId\":" + employee + ",\"customerId\":1,\"merchantId\":7}"));
        // The update sends only customerId, so the employee id read back below is the one from the
        // create.
        ok(call(PUT, URL, "{\"id\":" + id + ",\"customerId\":2}"));
        JSONObject found = (JSONObject) ok(call(GET, URL + "/" + id, null));
        assertEquals(2, found.getIntValue("customerId"));
        assertEquals(employee, found.getLongValue("employeeId"));

        String filter = "{\"employeeId\":" + employee + "}";
        assertEquals(1, ((JSONObject) ok(call(get(URL + "/page").param("filter", filter)))).getJSONArray("list").size());
        ok(call(DELETE, URL + "/" + id + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, URL + "/" + id, null))).get("id"));
        assertEquals(0, ((JSONObject) ok(call(get(URL + "/page").param("filter", filter)))).getJSONArray("list").size());
    }

    @Test
    void importCountsWhatWentInAndWhatWasRefused() throws Exception {
        long employee = System.nanoTime();
        String code = "EC" + employee;
        customer(7, code + "a", "甲药店", null);
        customer(7, code + "b", "乙药店", null);
        // Four codes: a, b, a again and an unknown x. Both a and b bind, the repeated a and x
        // fail, giving 2 successes and 2 failures.
        JSONObject result = (JSONObject) ok(call(POST, URL + "/customerImport", "{\"employeeId\":" + employee
                + ",\"merchantId\":7,\"customerCodes\":[\"" + code + "a\",\"" + code + "b\",\"" + code + "a\",\"" + code + "x\"]}"));
        assertEquals(2, result.getIntValue("successNum"));
        assertEquals(2, result.getIntValue("failNum"));
        // Failed codes are listed in request order: the repeated a first, then x.
        assertEquals("[\"" + code + "a\",\"" + code + "x\"]", result.getJSONArray("failCustomerCodes").toJSONString());

        JSONArray bound = list("/queryEmployeeCustomerList", "{\"employeeId\":" + employee + "}");
        assertEquals(2, bound.size());
        // Binding a comes first in the employee's list, with its name and code taken from the
        // customer row.
        assertEquals("甲药店", bound.getJSONObject(0).getString("customerName"));
        assertEquals(code + "a", bound.getJSONObject(0).getString("customerCode"));
    }

    @Test
    void bindingsAreReplacedAndCountedPerEmployee() throws Exception {
        long first = System.nanoTime();
        long second = first + 1;
        long a = customer(8, "EB" + first + "a", "丙药店", null);
        long b = customer(8, "EB" + first + "b", "丁药店", null);
        // The first employee is bound to both a and b.
        ok(call(POST, URL + "/saveEmployeeBindInfo", "{\"employeeId\":" + first + ",\"merchantId\":8,\"customerIds\":[" + a + "," + b + "]}"));
        // The batch replaces the first employee's bindings with b alone and binds the second
        // employee to a and b.
        ok(call(POST, URL + "/saveEmployeeBindInfoBatch", "[{\"employeeId\":" + first + ",\"merchantId\":8,\"customerIds\":[" + b + "]},"
                + "{\"employeeId\":" + second + ",\"merchantId\":8,\"customerIds\":[" + a + "," + b + "]}]"));

        JSONArray counts = list("/queryCountByEmployeeId", "{\"employeeIds\":[" + first + "," + second + "],\"merchantId\":8}");
        assertEquals(2, counts.size());
        for (int i = 0; i < 2; i++) {
            // The row order of the counts is not relied on; the first employee must have 1 binding
            // and the second 2.
            assertEquals(counts.getJSONObject(i).getLongValue("employeeId") == first ? 1 : 2, counts.getJSONObject(i).getIntValue("num"));
        }
        // After the replacement only the second employee still holds customer a, while b is held
        // by both.
        JSONArray employees = list("/queryEmployee", "{\"customerId\":" + a + "}");
        assertEquals(1, employees.size());
        assertEquals(second, employees.getJSONObject(0).getLongValue("employeeId"));
        assertEquals(2, list("/queryEmployee", "{\"customerIds\":[" + b + "]}").size());

        // Without employeeId the save returns a non-zero resultCode and changes nothing, as the
        // unchanged count of 2 for b shows.
        JSONObject noEmployee = call(POST, URL + "/saveEmployeeBindInfo", "{\"merchantId\":8,\"customerIds\":[" + a + "]}");
        assertNotEquals("0", noEmployee.getString("resultCode"));
        assertEquals(2, list("/queryEmployee", "{\"customerIds\":[" + b + "]}").size());
    }

    @Test
    void customerQueries() throws Exception {
        // A merchant id used by no other row, so every query below sees exactly these three
        // customers.
        long merchant = System.nanoTime();
        String code = "EQ" + merchant;
        customer(merchant, code + "a", "康宁大药房", CustomerStatusExtEnum.ENABLED.getCode());
        customer(merchant, code + "b", "康宁诊所", CustomerStatusExtEnum.CANCEL.getCode());
        customer(merchant, code + "c", "百草堂", CustomerStatusExtEnum.ENABLED.getCode());

        // Lookup by codes returns the cancelled customer b as well as a.
        assertEquals(2, list("/queryCustomerListByCodes", "[\"" + code + "a\",\"" + code + "b\"]").size());
        assertEquals(code + "c", list("/queryCustomerByDto", "{\"codes\":[\"" + code + "c\"]}").getJSONObject(0).getString("code"));

        JSONObject valid = (JSONObject) ok(call(POST, URL + "/queryValidCustomerPage", "{\"merchantId\":" + merchant + ",\"pageNum\":1,\"pageSize\":10}"));
        // Only the two ENABLED customers, a and c, count as valid, so the cancelled b is left out
        // of the total.
        assertEquals(2, valid.getIntValue("total"));

        // The keyword matches the two names that contain it, whatever their status; a full code as
        // keyword finds customer c.
        JSONObject byName = (JSONObject) ok(call(POST, URL + "/getCustomerByKeyword", "{\"merchantId\":" + merchant + ",\"keyword\":\"康宁\"}"));
        assertEquals(2, byName.getIntValue("total"));
        JSONObject byCode = (JSONObject) ok(call(POST, URL + "/getCustomerByKeyword", "{\"merchantId\":" + merchant + ",\"keyword\":\"" + code + "c\"}"));
        assertEquals("百草堂", byCode.getJSONArray("list").getJSONObject(0).getString("name"));
    }
}
