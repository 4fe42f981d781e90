/*
 * Runs the customer query endpoints against a small set of rows seeded once per class. Upstream
 * customer A has merchant 1. Retailer B has A's org as its merchant and A's third-party id as its
 * third-party parent. A salesman of A's org, an area and a type 2 address of B's org are all
 * linked to B. The PER_CLASS lifecycle lets the non-static @BeforeAll use the instance's ids, and
 * every test shares that one instance and its rows.
 */
package com.yx.tcbj.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * The customer queries over HTTP, on an upstream customer A (org a) and its retailer B (org b, merchant a).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CustomerQueryApiTest extends ApiTestBase {

    /**
     * The path prefix of the customer query controller; list and getData append the method name
     * and any query to it.
     */
    private static final String Q = "/v1/customer/";

    /**
     * The base keeps the last twelve decimal digits of nanoTime, and every other id and code is a
     * fixed offset from it. Base 123, for example, gives B 124, orgA 133, userB 143, salesman 153,
     * codeA A123 and codeB B123.
     */
    private final long a = System.nanoTime() % 1_000_000_000_000L;
    private final long b = a + 1;
    private final long orgA = a + 10;
    private final long orgB = a + 11;
    private final long userB = a + 20;
    private final long salesman = a + 30;
    private final String codeA = "A" + a;
    private final String codeB = "B" + a;

    @BeforeAll
    void seed() {
        String customer = "INSERT INTO cs_customer (id, code, name, type, status_id, merchant_id, org_info_id, third_party_id, "
                + "third_parent_party_id, if_certification, user_id, dr) VALUES (?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?, 0)";
        // status_id is fixed at 1 and dr at 0 for both customers. A has no third-party parent and
        // no user, and is certified.
        jdbcTemplate.update(customer, a, codeA, "上游" + a, 1, 1L, orgA, "TA" + a, null, 1, null);
        // B points at A in two ways: its merchant_id is orgA, and its third_parent_party_id is A's
        // third-party id. Only B has a user.
        jdbcTemplate.update(customer, b, codeB, "零售" + a, 2, orgA, orgB, "TB" + a, "TA" + a, 0, userB);
        jdbcTemplate.update("INSERT INTO cs_customer_salesman (id, name, job_number, org_id, dr) VALUES (?, ?, ?, ?, 0)", salesman, "S" + a, "E" + a, orgA);
        jdbcTemplate.update("INSERT INTO cs_r_customer_salesman (id, customer_id, salesman_id, org_id, dr) VALUES (?, ?, ?, ?, 0)", a + 31, b, salesman, orgA);
        jdbcTemplate.update("INSERT INTO cs_customer_area (id, code, name, dr) VALUES (?, ?, ?, 0)", a + 40, "R" + a, "区域" + a);
        jdbcTemplate.update("INSERT INTO cs_r_customer_region (id, customer_id, region_code, dr) VALUES (?, ?, ?, 0)", a + 41, b, "R" + a);
        jdbcTemplate.update("INSERT INTO cs_address (id, org_info_id, address_type, province, city, detail_addr, dr) VALUES (?, ?, 2, '浙江省', '杭州市', '文三路1号', 0)", a + 50, orgB);
    }

    private JSONArray list(String method, Object body) throws Exception {
        return (JSONArray) ok(call(POST, Q + method, body));
    }

    private Object getData(String methodAndQuery) throws Exception {
        return ok(call(GET, Q + methodAndQuery, null));
    }

    private static long onlyId(JSONArray customers) {
        // Asserts that exactly one customer matched, with the list as the failure message, and
        // returns that customer's id.
        assertEquals(1, customers.size(), customers.toJSONString());
        return customers.getJSONObject(0).getLongValue("id");
    }

    @Test
    void byOneColumn() throws Exception {
        assertEquals(a, onlyId(list("queryByThirdPartyIds", new String[]{"TA" + a})));
        assertEquals(2, list("queryCustomerByOrgId", new long[]{orgA, orgB}).size());
        // The merchant query finds only B, because B's merchant_id is orgA while A's is 1.
        assertEquals(b, onlyId(list("queryCustomerByMerchantId", new long[]{orgA})));
        assertEquals(a, onlyId(list("queryCustomerListByCodes", new String[]{codeA})));
        assertEquals(b, onlyId(list("queryCustomerListByIds", new long[]{b})));
        assertEquals(b, ((JSONObject) getData("queryCustomerByCode?code=" + codeB)).getLongValue("id"));
    }

    @Test
    void byOrgInfoIdCarriesRegionNames() throws Exception {
        JSONObject customer = (JSONObject) getData("queryByOrgInfoId?orgInfoId=" + orgB);
        assertEquals(codeB, customer.getString("code"));
        assertEquals("区域" + a, customer.getString("regionNames"));
        // An unknown org id gives null data rather than an error answer.
        assertNull(getData("queryByOrgInfoId?orgInfoId=-1"));
    }

    @Test
    void namesIdsAndTypeCoverEveryLiveCustomer() throws Exception {
        // A soft-deleted row with dr 1 shows that the name and id listings leave it out.
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, type, dr) VALUES (?, ?, 2, 1)", a + 60, "D" + a);
        String names = ((JSONArray) getData("queryCustomerName")).toJSONString();
        assertTrue(names.contains(codeA) && names.contains(codeB) && !names.contains("D" + a));
        JSONArray ids = (JSONArray) getData("queryCustomerIds");
        assertTrue(ids.contains(a) && ids.contains(b) && !ids.contains(a + 60));
        JSONArray retailers = (JSONArray) getData("queryCustomerList?type=2");
        assertTrue(retailers.stream().anyMatch(c -> ((JSONObject) c).getLongValue("id") == b));
        assertTrue(retailers.stream().allMatch(c -> ((JSONObject) c).getIntValue("type") == 2));
    }

    @Test
    void byUserAndUpstreamOfUser() throws Exception {
        assertEquals(b, onlyId((JSONArray) getData("queryCustomerByUserId?userId=" + userB)));
        // Starting from B's user, the upstream query is expected to return A, the customer B
        // points at.
        assertEquals(a, onlyId((JSONArray) getData("queryUpstreamOrgIdsByUserId?userId=" + userB)));
    }

    @Test
    void byThirdParentIdAndSalesmanName() throws Exception {
        // A deleted customer linked to the same salesman checks that the salesman-name lookup
        // skips rows with dr 1, leaving only B.
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, type, dr) VALUES (?, ?, 2, 1)", a + 61, "E" + a);
        jdbcTemplate.update("INSERT INTO cs_r_customer_salesman (id, customer_id, salesman_id, org_id, dr) VALUES (?, ?, ?, ?, 0)", a + 62, a + 61, salesman, orgA);
        assertEquals("[" + b + "]", ((JSONArray) getData("queryCustomerIdsByThirdParentId?thirdParentId=TA" + a)).toJSONString());
        JSONObject ids = (JSONObject) ok(call(get(Q + "queryCustomerIdsBySalesmanName").param("salesmanName", "S" + a)));
        assertEquals("[" + b + "]", ids.getJSONArray("customerIds").toJSONString());
    }

    @Test
    void infoByOrgAndPagedInfo() throws Exception {
        assertEquals(b, onlyId(list("queryCustomerInfoByOrg", "{\"merchantId\":" + orgA + "}")));
        // With page size 1 over two ids, total still counts both, and the single row on page 1 is
        // expected to be B.
        JSONObject page = (JSONObject) ok(call(POST, Q + "queryCustomerInfoList", "{\"customerIds\":[" + a + "," + b + "],\"pageNum\":1,\"pageSize\":1}"));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(b, onlyId(page.getJSONArray("list")));
    }

    @Test
    void detailsWithRegionsSalesmanAndCompanyAddress() throws Exception {
        JSONObject detail = (JSONObject) getData("queryCustomerDetails?id=" + b);
        // The detail of B gathers its region codes, the job number of its linked salesman, and the
        // address of its org.
        assertEquals("[\"R" + a + "\"]", detail.getJSONArray("regionCodes").toJSONString());
        assertEquals("E" + a, detail.getJSONObject("salesman").getString("jobNumber"));
        assertEquals("文三路1号", detail.getString("detailAddr"));
    }

    @Test
    void certificationCountsFollowTheFilter() throws Exception {
        JSONArray counts = list("queryCertificationCountOfPost", "{\"merchantId\":" + orgA + "}");
        // Counts are grouped by certification flag under the merchant filter. Only B has merchant
        // orgA, so there is one group with flag 0.
        assertEquals("[{\"count\":1,\"ifCertification\":0}]", counts.toJSONString());
    }

    @Test
    void pcpDetailByCustomerIds() throws Exception {
        assertEquals(b, onlyId(list("queryPCPCustomerDetail", "{\"customerIds\":[" + b + "]}")));
        // An empty filter gives an empty list rather than every customer.
        assertEquals(0, list("queryPCPCustomerDetail", "{}").size());
    }

    @Test
    void salesmanOfCustomerAndByEmployeeNumber() throws Exception {
        JSONObject relation = (JSONObject) ok(call(GET, "/v1/customerSalesman/queryByCustomerId?customerId=" + b, null));
        assertEquals(salesman, relation.getLongValue("salesmanId"));
        JSONObject found = (JSONObject) ok(call(GET, "/v1/customerSalesman/queryByEmpNo?empNo=E" + a, null));
        assertEquals("S" + a, found.getString("name"));
        // An unknown customer id is refused with a message that names the id.
        JSONObject refused = call(GET, "/v1/customerSalesman/queryByCustomerId?customerId=-1", null);
        assertNotEquals("0", refused.getString("resultCode"));
        assertEquals("未查询到客户信息，客户ID：-1", refused.getString("resultMsg"));
    }

    @Test
    void orgOfUserAndOfCurrentUser() throws Exception {
        assertEquals(orgB, ((Number) ok(call(GET, "/v1/customerExt/queryOrgIdByUserId?userId=" + userB, null))).longValue());
        // This query reads the user id from the userId request header rather than from a
        // parameter, and both lookups give B's org.
        assertEquals(orgB, ((Number) ok(call(get("/v1/customerExt/queryCurrentUserOrgId").header("userId", userB)))).longValue());
        assertEquals(codeA, ((JSONObject) ok(call(GET, "/v1/customerExt/queryOneByOrgId?orgId=" + orgA, null))).getString("code"));
    }
}
