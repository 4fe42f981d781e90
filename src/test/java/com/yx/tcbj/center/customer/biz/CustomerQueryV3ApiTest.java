package com.yx.tcbj.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class CustomerQueryV3ApiTest extends ApiTestBase {

    /**
     * A per-run tag in codes and names, so name and keyword searches match only this test's
     * customers.
     */
    private final String tag = "q" + System.nanoTime();

    /**
     * Used as both merchantId and userId, so lookups by either see only the two customers made
     * here.
     */
    private final long user = System.nanoTime();

    private long first;

    /**
     * Runs before each test. JUnit makes a new instance per test by default, so each test gets two
     * fresh customers under a fresh tag.
     */
    @BeforeEach
    void twoCustomersOfOneUser() throws Exception {
        // Only the first customer carries a credit code. Its org 1002 is what the credit-code
        // lookups must return.
        first = ((JSONObject) ok(call(POST, "/v1/customerExtTwo", "{\"code\":\"" + tag + "a\",\"name\":\"康健" + tag + "\",\"type\":1,\"merchantId\":" + user + ",\"orgInfoId\":1002,\"userId\":" + user + ",\"creditCode\":\"91440101MA5CK1002Y\"}"))).getLongValue("customerId");
        ok(call(POST, "/v1/customerExtTwo", "{\"code\":\"" + tag + "b\",\"name\":\"百顺" + tag + "\",\"type\":2,\"merchantId\":" + user + ",\"orgInfoId\":1003,\"userId\":" + user + "}"));
    }

    private JSONArray list(Object page) {
        return ((JSONObject) page).getJSONArray("list");
    }

    @Test
    void queriesV3() throws Exception {
        // The name filter matches both customers. Type 2 narrows the result to the second.
        JSONObject page = (JSONObject) ok(call(get("/v1/customerV3/page").param("filter", "{\"name\":\"" + tag + "\",\"type\":2}")));
        assertEquals(1, page.getIntValue("total"));
        assertEquals(tag + "b", list(page).getJSONObject(0).getString("code"));

        JSONObject company = (JSONObject) ok(call(get("/v1/customerV3/queryCompanyByCreditCode").param("creditCode", "91440101MA5CK1002Y")));
        assertEquals(1002, company.getIntValue("orgInfoId"));
        company = (JSONObject) ok(call(get("/v1/customerV3/queryCompanyInfoByCreditCode").param("creditCode", "91440101MA5CK1002Y").param("merchantId", String.valueOf(user))));
        assertEquals(first, company.getLongValue("customerId"));
        // An unknown credit code gives an error result, not null data.
        assertNotEquals("0", call(get("/v1/customerV3/queryCompanyByCreditCode").param("creditCode", "NONE")).getString("resultCode"));

        // Only one of the two names maps to a type, and its code is 2.
        JSONArray types = (JSONArray) ok(call(POST, "/v1/customerV3/getCustomerTypeByNames", "[\"零售商\",\"批发商\"]"));
        assertEquals(1, types.size());
        assertEquals(2, types.getJSONObject(0).getIntValue("code"));

        // Both customers belong to this user. The expected org is the first one's, 1002.
        assertEquals(1002, ((Number) ok(call(get("/v1/customerV3/queryOrgIdByUserId").param("userId", String.valueOf(user))))).intValue());

        // Page size 1: total counts both, and the list holds one.
        page = (JSONObject) ok(call(POST, "/v1/customerV3/queryByPageExport", "{\"keyword\":\"" + tag + "\",\"pageNum\":1,\"pageSize\":1}"));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(1, list(page).size());
        // Keyword and merchant match both customers. Type 1 leaves only the first.
        JSONArray customers = (JSONArray) ok(call(POST, "/v1/customerV3/queryCustomerByExtDtoList", "{\"keyword\":\"" + tag + "\",\"merchantId\":" + user + ",\"type\":1}"));
        assertEquals(first, customers.getJSONObject(0).getLongValue("id"));
        assertEquals(1, customers.size());
    }

    @Test
    void queriesExtThree() throws Exception {
        JSONObject page = (JSONObject) ok(call(get("/v1/customerExtThree/page").param("filter", "{\"keyword\":\"" + tag + "a\"}")));
        assertEquals(1, page.getIntValue("total"));
        // The codes match both customers, and orgInfoIds narrows to org 1003, the second. pageSize
        // goes as a request parameter, while the filter goes in the body.
        page = (JSONObject) ok(call(post("/v1/customerExtThree/queryByPage").param("pageSize", "5").contentType("application/json")
                .content("{\"codes\":[\"" + tag + "a\",\"" + tag + "b\"],\"orgInfoIds\":[1003]}")));
        assertEquals(tag + "b", list(page).getJSONObject(0).getString("code"));
        assertEquals(1, page.getIntValue("total"));
        page = (JSONObject) ok(call(POST, "/v1/customerExtThree/queryByPageExport", "{\"codes\":[\"" + tag + "a\",\"" + tag + "b\"]}"));
        assertEquals(2, page.getIntValue("total"));

        // The org name matches only the second customer's org.
        page = (JSONObject) ok(call(get("/v1/customerExtThree/queryOrgInfoPageByUserId").param("userId", String.valueOf(user)).param("orgName", "百顺")));
        assertEquals(1, page.getIntValue("total"));
        assertEquals(1003, list(page).getJSONObject(0).getIntValue("orgId"));

        // Unknown codes are dropped rather than failing the call.
        JSONArray customers = (JSONArray) ok(call(POST, "/v1/customerExtThree/queryByCodeList", "[\"" + tag + "b\",\"none\"]"));
        assertEquals(1, customers.size());
        assertEquals("百顺" + tag, customers.getJSONObject(0).getString("name"));
    }
}
