/*
 * Drives the customer relation endpoints, which link a child third-party code to a parent
 * third-party code. The tests cover single create, update and delete, and replacing a parent's
 * children in a batch. They also show that customer ids on a relation are filled only by
 * replenishCustomerRelation, after which the by-customer and middle-customer queries find it.
 * Parent codes and customer ids come from System.nanoTime.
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

class CustomerRelationApiTest extends ApiTestBase {

    /**
     * Lists the relations whose parentThirdCode matches, on the first page only.
     */
    private JSONArray children(String parent) throws Exception {
        String filter = "{\"parentThirdCode\":\"" + parent + "\"}";
        return ((JSONObject) ok(call(get("/v1/customerRelation/page").param("filter", filter)))).getJSONArray("list");
    }

    @Test
    void addModifyQueryRemove() throws Exception {
        String parent = "P" + System.nanoTime();
        Object id = ok(call(POST, "/v1/customerRelation", "{\"thirdCode\":\"a\",\"parentThirdCode\":\"" + parent + "\"}"));
        // Only thirdCode changes; the read below shows the parent code was kept.
        ok(call(PUT, "/v1/customerRelation", "{\"id\":" + id + ",\"thirdCode\":\"b\"}"));

        JSONObject found = (JSONObject) ok(call(GET, "/v1/customerRelation/" + id, null));
        assertEquals("b", found.getString("thirdCode"));
        assertEquals(parent, found.getString("parentThirdCode"));
        assertEquals(1, children(parent).size());

        ok(call(DELETE, "/v1/customerRelation/" + id + "?instanceId=1", null));
        assertNull(((JSONObject) ok(call(GET, "/v1/customerRelation/" + id, null))).get("id"));
        assertEquals(0, children(parent).size());
    }

    @Test
    void batchReplacesTheParentsChildrenAndRemoveByParentCodeDropsThem() throws Exception {
        String parent = "P" + System.nanoTime();
        ok(call(POST, "/v1/customerRelation/addBatchCustomerRelation",
                "[{\"thirdCode\":\"a\",\"parentThirdCode\":\"" + parent + "\"},{\"thirdCode\":\"b\",\"parentThirdCode\":\"" + parent + "\"}]"));
        assertEquals(2, children(parent).size());
        // A second batch for the same parent replaces both earlier children with the single child
        // c.
        ok(call(POST, "/v1/customerRelation/addBatchCustomerRelation", "[{\"thirdCode\":\"c\",\"parentThirdCode\":\"" + parent + "\"}]"));
        JSONArray list = children(parent);
        assertEquals(1, list.size());
        assertEquals("c", list.getJSONObject(0).getString("thirdCode"));

        // The body is an array of parent codes; every relation under those parents is removed.
        ok(call(POST, "/v1/customerRelation/removeCustomerRelationByParentCode", "[\"" + parent + "\"]"));
        assertEquals(0, children(parent).size());
    }

    @Test
    void replenishFillsCustomerIdsForQueriesByCustomer() throws Exception {
        // Two customers with consecutive ids, each with third-party id "T" + id, so the relation
        // can be written by third-party code alone.
        long small = System.nanoTime();
        long middle = small + 1;
        for (long id : new long[]{small, middle}) {
            jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, third_party_id, dr) VALUES (?, ?, ?, ?, 0)", id, "C" + id, "customer " + id, "T" + id);
        }
        ok(call(POST, "/v1/customerRelation", "{\"thirdCode\":\"T" + small + "\",\"parentThirdCode\":\"T" + middle + "\"}"));
        // Right after creation the relation has third-party codes but no customer ids, so the
        // lookup by customer id returns null.
        assertNull(ok(call(GET, "/v1/customerRelation/queryByCustomer?customerId=" + small, null)));

        // Replenishing by the parent's third-party code fills the customer ids, and the same
        // lookup then returns parentCustomerId = middle.
        ok(call(POST, "/v1/customerRelation/replenishCustomerRelation", "[\"T" + middle + "\"]"));
        JSONObject relation = (JSONObject) ok(call(GET, "/v1/customerRelation/queryByCustomer?customerId=" + small, null));
        assertEquals(middle, relation.getLongValue("parentCustomerId"));

        // Asking by smallCusId returns the small customer and asking by greatCusId returns the
        // middle one. The same call with small as greatCusId returns null, because small is not a
        // parent.
        JSONObject found = (JSONObject) ok(call(GET, "/v1/customerRelation/queryMiddleCustomerInfo?smallCusId=" + small, null));
        assertEquals(small, found.getLongValue("id"));
        found = (JSONObject) ok(call(GET, "/v1/customerRelation/queryMiddleCustomerInfo?greatCusId=" + middle, null));
        assertEquals(middle, found.getLongValue("id"));
        assertNull(ok(call(GET, "/v1/customerRelation/queryMiddleCustomerInfo?greatCusId=" + small, null)));
    }
}
