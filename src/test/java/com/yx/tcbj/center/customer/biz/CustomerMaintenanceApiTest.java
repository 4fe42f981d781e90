package com.yx.tcbj.center.customer.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/**
 * Exercises the customer create, update, status, company, audit, address, whole-purchase,
 * name-rate and Excel import endpoints end to end, checking the results through the paged customer
 * query and through direct SQL. Each test instance builds a tag from System.nanoTime and uses it
 * as the prefix of every customer code, which keeps rows from different tests and runs apart.
 * Customers are created by add and then looked up by id through code, which reads the code from
 * cs_customer and filters the page query by it.
 */
class CustomerMaintenanceApiTest extends ApiTestBase {

    private final String tag = "c" + System.nanoTime();

    private long add(String url, String code, Object extra) throws Exception {
        // The base body holds the code, a name made of 客户 plus the code, and type 2. Fields of
        // extra are merged over it and can add to or overwrite these.
        JSONObject body = JSON.parseObject("{\"code\":\"" + code + "\",\"name\":\"客户" + code + "\",\"type\":2}");
        if (extra != null) {
            body.putAll((Map<String, Object>) JSON.toJSON(extra));
        }
        Object data = ok(call(POST, url, body));
        // The create endpoints answer the new id in one of two forms: an object holding
        // customerId, or a bare value. Both are turned into a long here.
        return data instanceof JSONObject ? ((JSONObject) data).getLongValue("customerId") : Long.parseLong(data.toString());
    }

    private JSONObject customer(long id) throws Exception {
        // Takes the first entry of the filtered page list. If the filter finds no customer, this
        // throws instead of returning null.
        return ((JSONObject) ok(call(get("/v1/customerV3/page").param("filter", "{\"code\":\"" + code(id) + "\"}"))))
                .getJSONArray("list").getJSONObject(0);
    }

    private String code(long id) {
        return jdbcTemplate.queryForObject("select code from cs_customer where id = ?", String.class, id);
    }

    @Test
    void addsThroughEveryApi() throws Exception {
        // Only the first create passes a region list. Its cs_r_customer_region row is checked in
        // the last assertion.
        long two = add("/v1/customerExtTwo", tag + "a", JSON.parseObject("{\"regionCodeList\":[\"440100\"]}"));
        long three = add("/v1/customerExtThree", tag + "b", null);
        long v3 = add("/v1/customerV3", tag + "c", null);
        long extThree = add("/v1/customerExtThree/addCustomerExtThree", tag + "d", null);
        assertEquals("客户" + tag + "b", customer(three).getString("name"));
        assertEquals(2, customer(v3).getIntValue("type"));
        assertEquals(tag + "d", customer(extThree).getString("code"));
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from cs_r_customer_region where customer_id = ? and region_code = '440100'", Integer.class, two));
    }

    @Test
    void requiredFieldsAndDuplicatesAreRefused() throws Exception {
        // Each of the first two requests leaves out one required field and expects the message for
        // that field.
        JSONObject answer = call(POST, "/v1/customerExtTwo", "{\"code\":\"" + tag + "\"}");
        assertEquals("客户名称不能为空", answer.getString("resultMsg"));
        answer = call(POST, "/v1/customerExtThree", "{\"name\":\"" + tag + "\"}");
        assertEquals("客户编码不能为空", answer.getString("resultMsg"));
        add("/v1/customerExtTwo", tag, null);
        // This request reuses the name of the customer just saved, under a new code and without a
        // type, and the test expects resultCode 10003 for it.
        answer = call(POST, "/v1/customerV3", "{\"code\":\"" + tag + "x\",\"name\":\"客户" + tag + "\"}");
        assertEquals("10003", answer.getString("resultCode"));
        // The test expects no customer with id 1 to exist in its database, so the status change is
        // refused.
        answer = call(POST, "/v1/customerExtThree/updateCustomerStatus?id=1&statusId=2", null);
        assertEquals("客户不存在", answer.getString("resultMsg"));
    }

    @Test
    void updatesThroughEveryApi() throws Exception {
        long id = add("/v1/customerExtTwo", tag, null);
        // The first update sets thirdPartyId and renames the customer. Later updates that leave
        // thirdPartyId out are checked not to clear it.
        ok(call(PUT, "/v1/customerExtTwo", "{\"id\":" + id + ",\"code\":\"" + tag + "\",\"name\":\"改名" + tag + "\",\"thirdPartyId\":\"T1\"}"));
        assertEquals("T1", customer(id).getString("thirdPartyId"));
        assertEquals("改名" + tag, customer(id).getString("name"));
        ok(call(PUT, "/v1/customerExtThree", "{\"id\":" + id + ",\"code\":\"" + tag + "\",\"name\":\"客户" + tag + "\",\"merchantId\":7}"));
        assertEquals(7, customer(id).getIntValue("merchantId"));
        // This update finds the customer by code alone, with no id. Afterwards thirdPartyId is
        // still T1, so fields absent from this body are kept.
        ok(call(POST, "/v1/customerExtThree/updateCustomerByDto", "{\"code\":\"" + tag + "\",\"creditCode\":\"CC" + tag + "\"}"));
        JSONObject found = customer(id);
        assertEquals("CC" + tag, found.getString("creditCode"));
        assertEquals("T1", found.getString("thirdPartyId"));
    }

    @Test
    void updatesStatusOneAndBatch() throws Exception {
        long a = add("/v1/customerExtTwo", tag + "a", null);
        long b = add("/v1/customerExtTwo", tag + "b", null);
        // Status is first changed for one customer through query parameters, then for both through
        // a JSON list of ids. The batch value 5 overwrites the single change to 3.
        ok(call(POST, "/v1/customerExtThree/updateCustomerStatus?id=" + a + "&statusId=3", null));
        assertEquals(3, customer(a).getIntValue("statusId"));
        ok(call(POST, "/v1/customerV3/updateStatusBatch", "{\"ids\":[" + a + "," + b + "],\"statusId\":5}"));
        assertEquals(5, customer(a).getIntValue("statusId"));
        assertEquals(5, customer(b).getIntValue("statusId"));
    }

    @Test
    void updatesNewCompanyInfo() throws Exception {
        // The customer is created already linked to org info 1003, and the company update then
        // targets that same org.
        long id = add("/v1/customerExtTwo", tag, JSON.parseObject("{\"orgInfoId\":1003}"));
        ok(call(POST, "/v1/customerExtTwo/updateNewCompanyInfo", "{\"customerId\":" + id + ",\"orgInfoId\":1003,\"orgName\":\"百顺" + tag
                + "\",\"creditCode\":\"CC" + tag + "\",\"legalName\":\"王二\",\"provinceCode\":\"440000\",\"province\":\"广东省\",\"detailAddr\":\"南山1号\"}"));
        JSONObject company = (JSONObject) ok(call(get("/v1/customerV3/queryCompanyByCreditCode").param("creditCode", "CC" + tag)));
        assertEquals("百顺" + tag, company.getString("orgName"));
        assertEquals("王二", company.getString("legalName"));
        // The company update is also expected to mark the customer certified and to store a type 2
        // address for the org.
        assertEquals(1, customer(id).getIntValue("ifCertification"));
        assertEquals("南山1号", jdbcTemplate.queryForObject("select detail_addr from cs_address where org_info_id = 1003 and address_type = 2 and dr = 0", String.class));

        // The same update, this time with a different company name, is expected to answer
        // resultCode 10007.
        JSONObject answer = call(POST, "/v1/customerExtTwo/updateNewCompanyInfo", "{\"customerId\":" + id + ",\"orgInfoId\":1003,\"orgName\":\"汤臣倍健药业有限公司\",\"creditCode\":\"CC" + tag + "\",\"legalName\":\"王二\"}");
        assertEquals("10007", answer.getString("resultCode"));
    }

    @Test
    void auditsAndReplacesAddress() throws Exception {
        long id = add("/v1/customerExtTwo", tag, null);
        JSONObject result = (JSONObject) ok(call(POST, "/v1/customerExpand/auditCustomer", "{\"customerId\":" + id + ",\"auditStatus\":\"REJECT\",\"auditRemark\":\"证照过期\"}"));
        assertEquals("REJECT", result.getString("auditStatus"));
        assertEquals("证照过期", jdbcTemplate.queryForObject("select audit_remark from cs_customer_ext_info where customer_id = ?", String.class, id));
        // An audit status other than the accepted ones is refused, with a message that mentions
        // PASS.
        assertTrue(call(POST, "/v1/customerExpand/auditCustomer", "{\"customerId\":" + id + ",\"auditStatus\":\"MAYBE\"}").getString("resultMsg").contains("PASS"));
        ok(call(POST, "/v1/customerExpand/auditCustomer", "{\"customerId\":" + id + ",\"auditStatus\":\"PASS\"}"));
        // Passing the audit clears the remark that the earlier rejection stored.
        assertNull(jdbcTemplate.queryForObject("select audit_remark from cs_customer_ext_info where customer_id = ?", String.class, id));

        long org = System.nanoTime();
        ok(call(POST, "/v1/customerExpand/deleteAndUpdateAddress", "{\"orgInfoId\":" + org + ",\"detailAddr\":\"旧址\"}"));
        // The second call for the same org replaces the first address, so only the new one is
        // still live with dr 0.
        ok(call(POST, "/v1/customerExpand/deleteAndUpdateAddress", "{\"orgInfoId\":" + org + ",\"provinceCode\":\"440000\",\"detailAddr\":\"新址\"}"));
        assertEquals(Arrays.asList("新址"), jdbcTemplate.queryForList("select detail_addr from cs_address where org_info_id = ? and dr = 0", String.class, org));
    }

    @Test
    void marksWholePurchaseAndComputesNameRate() throws Exception {
        long id = add("/v1/customerExtTwo", tag, null);
        // Only the bare tag names an existing customer. The answer lists the codes that matched
        // nothing, so here it holds just tag plus zz.
        JSONArray missing = (JSONArray) ok(call(POST, "/v1/customerExtThree/batchUpCusIfWholePurchase", "{\"customerCodes\":[\"" + tag + "\",\"" + tag + "zz\"],\"ifWholePurchase\":1}"));
        assertEquals(Arrays.asList(tag + "zz"), missing);
        assertEquals(1, jdbcTemplate.queryForObject("select if_whole_purchase from cs_customer_ext_info where customer_id = ?", Integer.class, id));

        ok(call(POST, "/v1/customerExtThree/computeCustomerNameRate", "{\"customerCode\":\"" + tag + "\",\"storeName\":\"客户" + tag + "\"}"));
        // The store name equals the customer's name, and the stored rate is expected to equal 1.
        // compareTo is used because BigDecimal equals would also compare scale.
        assertEquals(0, jdbcTemplate.queryForObject("select name_rate from cs_customer_ext_info where customer_id = ?", java.math.BigDecimal.class, id).compareTo(java.math.BigDecimal.ONE));
        // Computing the rate leaves the whole-purchase flag set earlier at 1.
        assertEquals(1, jdbcTemplate.queryForObject("select if_whole_purchase from cs_customer_ext_info where customer_id = ?", Integer.class, id));
    }

    @Test
    void parsesExcelOfCustomers() throws Exception {
        add("/v1/customerExtTwo", tag + "old", null);
        XSSFWorkbook book = new XSSFWorkbook();
        Sheet sheet = book.createSheet();
        // A header row comes first, then a new code and the code added above. One row is therefore
        // expected in successList and the other in errorList, and the 零售商 label is expected to
        // parse as type 2.
        String[][] rows = {{"客户编码", "客户名称", "客户类型", "统一社会信用代码"}, {tag + "new", "新客户" + tag, "零售商", "CC1"}, {tag + "old", "另一个" + tag, "经销商", ""}};
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                row.createCell(j).setCellValue(rows[i][j]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        // The sheet is uploaded as the multipart part named file. The organizationId parameter
        // comes back as each parsed row's merchantId.
        JSONObject result = (JSONObject) ok(call(multipart("/v1/customerExtThree/parseExcelCustomer")
                .file(new MockMultipartFile("file", "customers.xlsx", null, out.toByteArray())).param("organizationId", "9")));
        JSONObject good = result.getJSONArray("successList").getJSONObject(0);
        assertEquals(tag + "new", good.getString("code"));
        assertEquals(2, good.getIntValue("type"));
        assertEquals(9, good.getIntValue("merchantId"));
        JSONObject bad = result.getJSONArray("errorList").getJSONObject(0);
        assertEquals(tag + "old", bad.getString("code"));
        assertEquals("客户编码已存在：" + tag + "old", bad.getString("errorMsg"));
    }
}
