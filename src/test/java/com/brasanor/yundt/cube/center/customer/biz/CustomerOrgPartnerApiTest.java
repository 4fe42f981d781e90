/*
 * Drives the customer org partner endpoints. One test checks create, partial update, lookup by id,
 * page filtering by customer code and delete. The other shows that syncCustomerOrgPartner replaces
 * the entire set of partners, not just those of the customers it sends. Customer codes come from
 * System.nanoTime so each run filters its own rows.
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

class CustomerOrgPartnerApiTest extends ApiTestBase {

    private JSONArray page(String filter) throws Exception {
        // Returns the list part of one page filtered by the given JSON filter, using the
        // endpoint's default page size.
        return ((JSONObject) ok(call(get("/v1/customerOrgPartner/page").param("filter", filter)))).getJSONArray("list");
    }

    @Test
    void addModifyQueryRemove() throws Exception {
        String customer = "c" + System.nanoTime();
        Object id = ok(call(POST, "/v1/customerOrgPartner", "{\"customerCode\":\"" + customer + "\",\"orgCode\":\"1000\",\"partnerFunction\":\"AG\",\"partnerCode\":\"p1\"}"));
        ok(call(POST, "/v1/customerOrgPartner", "{\"customerCode\":\"" + customer + "\",\"orgCode\":\"1000\",\"partnerFunction\":\"RE\",\"partnerCode\":\"p2\"}"));
        // The update sends only partnerCode; the later read shows partnerFunction AG survived, so
        // fields left out are kept.
        ok(call(PUT, "/v1/customerOrgPartner", "{\"id\":" + id + ",\"partnerCode\":\"p3\"}"));

        JSONObject found = (JSONObject) ok(call(GET, "/v1/customerOrgPartner/" + id, null));
        assertEquals("p3", found.getString("partnerCode"));
        assertEquals("AG", found.getString("partnerFunction"));
        // Both rows for this customer, AG and RE, match the customer code filter.
        assertEquals(2, page("{\"customerCode\":\"" + customer + "\"}").size());

        ok(call(DELETE, "/v1/customerOrgPartner/" + id + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, "/v1/customerOrgPartner/" + id, null))).get("id"));
        // Deleting the first row leaves only the RE row for the customer.
        assertEquals(1, page("{\"customerCode\":\"" + customer + "\"}").size());
    }

    @Test
    void syncReplacesAllPartners() throws Exception {
        String before = "c" + System.nanoTime();
        String after = "d" + System.nanoTime();
        // A row for an older customer code that the sync does not mention.
        ok(call(POST, "/v1/customerOrgPartner", "{\"customerCode\":\"" + before + "\",\"partnerFunction\":\"AG\"}"));
        ok(call(POST, "/v1/customerOrgPartner/syncCustomerOrgPartner",
                "[{\"customerCode\":\"" + after + "\",\"partnerFunction\":\"AG\"},{\"customerCode\":\"" + after + "\",\"partnerFunction\":\"WE\"}]"));
        // The older customer's row is gone although the sync never named it.
        assertEquals(0, page("{\"customerCode\":\"" + before + "\"}").size());
        assertEquals(2, page("{\"customerCode\":\"" + after + "\"}").size());
        // The unfiltered page holding exactly 2 rows shows that nothing but the synced rows
        // remains in the table.
        assertEquals(2, page("{}").size());
    }
}
