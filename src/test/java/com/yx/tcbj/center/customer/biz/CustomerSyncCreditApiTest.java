package com.yx.tcbj.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.POST;

/**
 * Store state and credit code carried over to customers, over HTTP. The user center stand-in holds org 1002
 * (credit 91440101MA5CK1002Y) and org 1003 (credit 91440300MA5DB1003Z); each test adds customers of its own.
 */
class CustomerSyncCreditApiTest extends ApiTestBase {

    private final long id = System.nanoTime() % 1_000_000_000_000L;

    @Autowired
    private IOrganizationExtApi organizationExtApi;

    private void customer(long customerId, int type, long orgId, long status) {
        jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, type, status_id, merchant_id, org_info_id, dr) VALUES (?, ?, ?, ?, ?, 1001, ?, 0)",
                customerId, "K" + customerId, "客户" + customerId, type, status, orgId);
    }

    private JSONArray find(String credit, Integer type) throws Exception {
        return (JSONArray) ok(call(POST, "/v1/customerSyncCredit/findCustomerByCredit", Map.of("socialCreditNum", credit, "customerType", type)));
    }

    private long status(long customerId) {
        return jdbcTemplate.queryForObject("SELECT status_id FROM cs_customer WHERE id = ?", Long.class, customerId);
    }

    @Test
    void findCustomersByCreditAndType() throws Exception {
        customer(id, 2, 1002, 1);
        customer(id + 1, 1, 1002, 1);
        JSONArray retailers = find("91440101MA5CK1002Y", 2);
        assertTrue(retailers.stream().anyMatch(c -> ((JSONObject) c).getLongValue("id") == id));
        assertTrue(retailers.stream().noneMatch(c -> ((JSONObject) c).getLongValue("id") == id + 1));
        assertEquals(0, find("NO-SUCH-CREDIT", 2).size());
    }

    @Test
    void storeStateCarriedToRetailers() throws Exception {
        customer(id, 2, 1002, 1);
        customer(id + 1, 1, 1002, 1);
        ok(call(POST, "/v1/customerSyncCredit/syncStoreState2Customer", "{\"socialCreditNum\":\"91440101MA5CK1002Y\",\"state\":3}"));
        assertEquals(3L, status(id));
        assertEquals(1L, status(id + 1));
        ok(call(POST, "/v1/customerSyncCredit/syncStoreState2Customer", "{\"socialCreditNum\":\"91440101MA5CK1002Y\",\"state\":1}"));
        assertEquals(1L, status(id));
    }

    @Test
    void newCreditCarriedToRetailersOfTheOldCredit() throws Exception {
        String old = "91440300MA5DB1003Z";
        String credit = "N" + id;
        customer(id, 2, 1003, 2);
        ok(call(POST, "/v1/store", "{\"storeName\":\"新店" + id + "\",\"socialCreditNum\":\"" + credit + "\",\"oldSocialCreditNum\":\"" + old + "\",\"state\":1}"));
        try {
            ok(call(POST, "/v1/customerSyncCredit/syncStoreNewCredit2Customer", "{\"storeName\":\"新店" + id + "\",\"socialCreditNum\":\"" + credit
                    + "\",\"oldSocialCreditNum\":\"" + old + "\",\"state\":1,\"provinceCode\":\"440000\",\"province\":\"广东省\",\"storeRegisterAddr\":\"地址" + id + "\"}"));
            assertEquals(1L, status(id));
            assertTrue(find(credit, 2).stream().anyMatch(c -> ((JSONObject) c).getLongValue("id") == id));
            assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_address WHERE org_info_id = 1003 AND dr = 0 AND detail_addr = ?", Integer.class, "地址" + id));

            ok(call(POST, "/v1/store", "{\"storeName\":\"他店\",\"socialCreditNum\":\"O" + id + "\",\"oldSocialCreditNum\":\"" + old + "\"}"));
            JSONObject refused = call(POST, "/v1/customerSyncCredit/syncStoreNewCredit2Customer", "{\"socialCreditNum\":\"" + credit + "\",\"oldSocialCreditNum\":\"" + old + "\"}");
            assertTrue(refused.getString("resultMsg").contains("已被其他药店[\"他店\"]关联"), refused.toJSONString());
        } finally {
            jdbcTemplate.update("DELETE FROM cs_store WHERE social_credit_num IN (?, ?)", credit, "O" + id);
            OrgAdvModifyReqDto restore = new OrgAdvModifyReqDto();
            restore.setId(1003L);
            restore.setName("深圳百顺药店");
            restore.setOrgAdvInfoReqDto(new OrgAdvInfoReqDto());
            restore.getOrgAdvInfoReqDto().setCreditCode(old);
            organizationExtApi.modify(restore);
        }
    }

    @Test
    void orgAddressReplacedFromStore() throws Exception {
        ok(call(POST, "/v1/customerSyncCredit/updateOrgAddress?orgId=" + id, "{\"provinceCode\":\"440000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"storeRegisterAddr\":\"一\",\"log\":\"113.9\"}"));
        ok(call(POST, "/v1/customerSyncCredit/updateOrgAddress?orgId=" + id, "{\"provinceCode\":\"440000\",\"province\":\"广东省\",\"city\":\"珠海市\",\"storeRegisterAddr\":\"二\",\"lat\":\"22.2\"}"));
        List<Map<String, Object>> live = jdbcTemplate.queryForList("SELECT city, detail_addr, location_y FROM cs_address WHERE org_info_id = ? AND dr = 0", id);
        assertEquals(1, live.size());
        assertEquals("珠海市", live.get(0).get("city"));
        assertEquals("22.2", live.get(0).get("location_y"));
        ok(call(POST, "/v1/customerSyncCredit/updateOrgAddress?orgId=" + id, "{\"city\":\"无省编码\"}"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_address WHERE org_info_id = ? AND dr = 0", Integer.class, id));
    }
}
