/*
 * Drives the check pattern config endpoints (store, area and blacklist lists) for one
 * organization. seed gives customer A, whose org is orgA, a merged pattern with customer B. It
 * also places two stores in one area. The helpers then write configs for orgA with save, count
 * them with totals and list the stores a config type resolves to with storeIds. Seeding and tests
 * use disjoint offsets of n (n+1 to n+7) for row ids.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Customer check pattern configs (black and white lists) over HTTP, for customer A checked merged with customer B
 * (channel 生命空间), on two stores of one area.
 */
class CustomerCheckPatternConfigApiTest extends ApiTestBase {

    private static final String C = "/v1/customerCheckPatternConfig";

    /**
     * All ids and codes below derive from this suffix; orgA = n + 1 matches the org_info_id given
     * to customer A in seed.
     */
    private final long n = System.nanoTime() % 1_000_000_000L;
    private final long orgA = n + 1;
    private final String area = "AR" + n;
    private final String s1 = "CS1" + n;
    private final String s2 = "CS2" + n;

    @BeforeEach
    void seed() throws Exception {
        String customer = "INSERT INTO cs_customer (id, code, name, type, status_id, merchant_id, org_info_id, third_party_id, dr) "
                + "VALUES (?, ?, ?, 1, 1, 1002, ?, ?, 0)";
        // Customer A gets org orgA and customer B gets its own org n + 2, so only A's org is used
        // by the config calls.
        jdbcTemplate.update(customer, n + 1, "CA" + n, "客户A" + n, orgA, "TCA" + n);
        jdbcTemplate.update(customer, n + 2, "CB" + n, "客户B" + n, n + 2, "TCB" + n);
        jdbcTemplate.update("INSERT INTO cs_store_area (id, code, name, level, dr) VALUES (?, ?, ?, 3, 0)", n + 3, area, "区" + n);
        // Both stores point at the same area code, which lets an AREA config resolve to both of
        // them.
        String store = "INSERT INTO cs_store (id, store_id, store_name, social_credit_num, area_code, state, dr) VALUES (?, ?, ?, ?, ?, 1, 0)";
        jdbcTemplate.update(store, n + 4, s1, "药店1", "SC1" + n, area);
        jdbcTemplate.update(store, n + 5, s2, "药店2", "SC2" + n, area);
        // The merged pattern is required; a customer whose pattern is not merged is refused by the
        // config endpoints, as the last test shows.
        ok(call(POST, "/v1/customerCheckPattern", "{\"customerCode\":\"CA" + n + "\",\"patternType\":3,\"mergeCustomerCodes\":[\"CB" + n + "\"]}"));
    }

    /**
     * Saves the whole list for one config type of orgA; a later save of the same type replaces the
     * earlier list instead of adding to it.
     */
    private void save(String type, String... contents) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("configType", type);
        req.put("organizationId", orgA);
        req.put("configContentLists", Arrays.asList(contents));
        ok(call(POST, C + "/saveOrUpdateCustomerCheckPatternConfig", req));
    }

    private JSONObject totals() throws Exception {
        return (JSONObject) ok(call(GET, C + "/calculateConfigTotal?orgId=" + orgA, null));
    }

    /**
     * Reads the first page (size 10) of stores governed under the given type and keeps only their
     * storeId values, in the order returned.
     */
    private List<Object> storeIds(String type) throws Exception {
        JSONObject page = (JSONObject) ok(call(get(C + "/queryCheckPatternConfigStore").param("orgId", "" + orgA)
                .param("governType", type).param("pageNum", "1").param("pageSize", "10")));
        return page.getJSONArray("list").stream().map(s -> ((JSONObject) s).get("storeId")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    void addModifyQueryAndRemove() throws Exception {
        // Creating a single config returns the new id as a bare number.
        long id = ((Number) ok(call(POST, C, "{\"configType\":\"STORE\",\"configContent\":\"" + s1 + "\",\"organizationId\":" + orgA + "}"))).longValue();
        ok(call(PUT, C, "{\"id\":" + id + ",\"configContent\":\"" + s2 + "\"}"));
        assertEquals(s2, ((JSONObject) ok(call(GET, C + "/" + id, null))).getString("configContent"));
        JSONObject page = (JSONObject) ok(call(get(C + "/page").param("filter", "{\"organizationId\":" + orgA + "}")));
        assertEquals(1, page.getIntValue("total"));
        // The unfiltered page also sees rows from other tests, so only a lower bound is checked.
        assertTrue(((JSONObject) ok(call(GET, C + "/page", null))).getIntValue("total") >= 1);
        ok(call(DELETE, C + "/" + id + "?instanceId=1", null));
        // The deleted config was the org's only store entry, so its store total falls back to 0.
        assertEquals(0, totals().getIntValue("storeConfigTotal"));
    }

    @Test
    void saveOrUpdateReplacesAConfigTypeAndFeedsTheQueries() throws Exception {
        save("STORE", s1, s2);
        save("AREA", area);
        save("BLACKLIST", s2);
        JSONObject totals = totals();
        // Counts per type: two STORE entries, one AREA and one BLACKLIST.
        assertEquals(2, totals.getIntValue("storeConfigTotal"));
        assertEquals(1, totals.getIntValue("areaConfigTotal"));
        assertEquals(1, totals.getIntValue("blackListConfigTotal"));
        assertEquals(Arrays.asList(s1, s2), storeIds("STORE"));
        // The AREA config holds only the area code, yet the store query expands it to both stores
        // seeded in that area.
        assertEquals(Arrays.asList(s1, s2), storeIds("AREA"));
        JSONArray areas = (JSONArray) ok(call(GET, C + "/queryCheckPatternConfigByOrgId?orgId=" + orgA, null));
        assertEquals(area, areas.getJSONObject(0).getString("code"));

        // Saving STORE again with s1 alone drops s2, which shows that save replaces the list.
        save("STORE", s1);
        assertEquals(Arrays.asList(s1), storeIds("STORE"));
    }

    @Test
    void synStoreSellerGovernKeepsOnlyGovernedStores() throws Exception {
        save("STORE", s1, s2);
        // Only s1 is listed in the seller govern content for orgA, so the sync is expected to drop
        // s2 from the STORE config.
        jdbcTemplate.update("INSERT INTO cs_store_seller_govern_content (id, organization_id, govern_type, govern_content, dr) "
                + "VALUES (?, ?, 'STORE', ?, 0)", n + 7, orgA, s1);
        ok(call(POST, C + "/synStoreSellerGovern?orgId=" + orgA, null));
        assertEquals(Arrays.asList(s1), storeIds("STORE"));
    }

    @Test
    void aCustomerNotCheckedMergedHasNoConfig() throws Exception {
        // Customer C has merchant 1001 and a single-customer pattern (type 1). The totals call for
        // its org n + 6 returns the refusal message rather than data.
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, type, status_id, merchant_id, org_info_id, third_party_id, dr) "
                + "VALUES (?, ?, ?, 1, 1, 1001, ?, ?, 0)", n + 6, "CC" + n, "客户C" + n, n + 6, "TCC" + n);
        ok(call(POST, "/v1/customerCheckPattern", "{\"customerCode\":\"CC" + n + "\",\"patternType\":1}"));
        assertEquals("非合并考核无需设置黑白名单", call(GET, C + "/calculateConfigTotal?orgId=" + (n + 6), null).getString("resultMsg"));
    }
}
