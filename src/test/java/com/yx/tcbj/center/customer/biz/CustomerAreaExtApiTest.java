package com.yx.tcbj.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

/**
 * Checks the customer area endpoints. It seeds three areas, assigns them to customers through add,
 * update and batch save-or-update calls, and reads back each customer's area codes through the map
 * query. Customer ids come from System.nanoTime, so separate runs do not share rows.
 */
class CustomerAreaExtApiTest extends ApiTestBase {

    private String areas(long seed) {
        for (int i = 1; i <= 3; i++) {
            // For seed 500 this inserts ids 501 to 503 with codes S500_1, S500_2 and S500_3, and
            // the method returns the prefix S500_.
            jdbcTemplate.update("INSERT INTO cs_customer_area (id, code, name, dr) VALUES (?, ?, ?, 0)", seed + i, "S" + seed + "_" + i, "area " + i);
        }
        return "S" + seed + "_";
    }

    private String codesOf(long customer) throws Exception {
        JSONObject map = (JSONObject) ok(call(POST, "/v1/customerAreaExt/getCustomerAreaByCustomerIdMap", "[" + customer + "]"));
        JSONArray list = map.getJSONArray(String.valueOf(customer));
        // A customer missing from the map yields an empty string. Otherwise its codes are sorted
        // and comma-joined, so the assertions do not depend on the order in which the service
        // lists them.
        return list == null ? "" : list.stream().map(o -> ((JSONObject) o).getString("code")).sorted().collect(Collectors.joining(","));
    }

    @Test
    void addKeepsEachAreaOnce() throws Exception {
        long customer = System.nanoTime();
        String a = areas(customer);
        ok(call(POST, "/v1/customerAreaExt", "{\"customerId\":" + customer + ",\"regionCodeList\":[\"" + a + "1\",\"" + a + "2\"]}"));
        // Adding code 2 a second time must not create a second entry: the customer still holds
        // exactly codes 1 and 2.
        ok(call(POST, "/v1/customerAreaExt", "{\"customerId\":" + customer + ",\"regionCodeList\":[\"" + a + "2\"]}"));
        assertEquals(a + "1," + a + "2", codesOf(customer));
    }

    @Test
    void updateAndSaveOrUpdateReplaceTheAreasOfTheNamedCustomerOnly() throws Exception {
        long first = System.nanoTime();
        long second = first + 10;
        String a = areas(first);
        ok(call(POST, "/v1/customerAreaExt", "{\"customerId\":" + first + ",\"regionCodeList\":[\"" + a + "1\",\"" + a + "2\"]}"));
        ok(call(PUT, "/v1/customerAreaExt", "{\"customerId\":" + first + ",\"regionCodeList\":[\"" + a + "3\"]}"));
        assertEquals(a + "3", codesOf(first));
        // One batch call covers two customers. The first has its areas replaced, and the second,
        // which had none before, receives two.
        ok(call(POST, "/v1/customerAreaExt/saveOrUpdateSaleArea", "[{\"customerId\":" + first + ",\"regionCodeList\":[\"" + a + "2\"]},"
                + "{\"customerId\":" + second + ",\"regionCodeList\":[\"" + a + "1\",\"" + a + "3\"]}]"));
        assertEquals(a + "2", codesOf(first));
        assertEquals(a + "1," + a + "3", codesOf(second));

        // An update without customerId is refused. The check that follows shows the first
        // customer's areas were left as they were.
        assertEquals("客户ID不能为空", call(PUT, "/v1/customerAreaExt", "{\"regionCodeList\":[\"" + a + "1\"]}").getString("resultMsg"));
        assertEquals(a + "2", codesOf(first));
    }
}
