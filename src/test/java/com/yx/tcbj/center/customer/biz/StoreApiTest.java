package com.yx.tcbj.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/**
 * Stores over HTTP; each test works on credit codes of its own.
 */
class StoreApiTest extends ApiTestBase {

    /**
     * Per-run suffix on credit codes and names, so tests in a reused database never share stores.
     */
    private final String n = String.valueOf(System.nanoTime());

    /**
     * Looks a store up by credit code. Data is null when there is none.
     */
    private JSONObject store(String credit) throws Exception {
        return (JSONObject) ok(call(GET, "/v1/store/queryStoreRespDtoByCreditNum?creditNum=" + credit, null));
    }

    private void addArea(String code, int level, String parent) throws Exception {
        ok(call(POST, "/v1/storeArea", "{\"code\":\"" + code + "\",\"level\":" + level + ",\"parentCode\":\"" + parent + "\",\"name\":\"A" + code + "\"}"));
    }

    /**
     * Only open records (is_deal = 0) of one store.
     */
    private List<String> modifyCodes(String storeId) {
        return jdbcTemplate.queryForList("SELECT modify_code FROM cs_store_modify_record WHERE is_deal = 0 AND store_id = ?", String.class, storeId);
    }

    @Test
    void addOneAndBatchEachWithGeneratedCode() throws Exception {
        // The single add with storeType gets a code of 11 followed by six digits. With no storeId
        // given, the code also becomes the storeId.
        ok(call(POST, "/v1/store", "{\"storeName\":\"单店" + n + "\",\"storeType\":\"单体药店\",\"socialCreditNum\":\"C1" + n + "\"}"));
        // The first batch row brings its own storeId, which is kept. The second has none.
        ok(call(POST, "/v1/store/addStoreBatch", "[{\"storeName\":\"批1" + n + "\",\"socialCreditNum\":\"C2" + n + "\",\"storeId\":\"S" + n + "\"},"
                + "{\"storeName\":\"批2" + n + "\",\"socialCreditNum\":\"C3" + n + "\"}]"));
        JSONObject one = store("C1" + n);
        assertTrue(one.getString("storeCode").matches("11\\d{6}"), one.getString("storeCode"));
        assertEquals(one.getString("storeCode"), one.getString("storeId"));
        // A new store is not yet a customer.
        assertEquals(0, one.getIntValue("isCustomer"));
        assertEquals("S" + n, store("C2" + n).getString("storeId"));
        // Batch rows get 1 followed by six digits, and each row gets a different code.
        assertTrue(store("C3" + n).getString("storeCode").matches("1\\d{6}"));
        assertNotEquals(store("C2" + n).getString("storeCode"), store("C3" + n).getString("storeCode"));
    }

    @Test
    void updateOneAndBatchLeaveModifyRecordsForAreaAndParent() throws Exception {
        // Area codes use the last 9 digits of the suffix, e.g. n ending 123456789 gives
        // Y123456789.
        String city = "Y" + n.substring(n.length() - 9);
        addArea(city, 2, "P" + n);
        ok(call(POST, "/v1/store/addStoreBatch", "[{\"storeName\":\"改1\",\"storeId\":\"S1" + n + "\",\"socialCreditNum\":\"U1" + n + "\"},"
                + "{\"storeName\":\"改2\",\"storeId\":\"S2" + n + "\",\"socialCreditNum\":\"U2" + n + "\"}]"));
        // The PUT is keyed by credit code. Setting cityCode makes the city the store's areaCode.
        ok(call(PUT, "/v1/store", "{\"socialCreditNum\":\"U1" + n + "\",\"cityCode\":\"" + city + "\",\"storeName\":\"改一\"}"));
        // The batch mixes a row keyed by id with one keyed by credit code. The second sets state 2
        // on the store the PUT just changed.
        ok(call(POST, "/v1/store/updateStoreBatch", "[{\"id\":" + store("U2" + n).getLong("id") + ",\"parentSocialCreditNum\":\"U1" + n + "\"},"
                + "{\"socialCreditNum\":\"U1" + n + "\",\"state\":2}]"));

        JSONObject one = store("U1" + n);
        assertEquals("改一", one.getString("storeName"));
        assertEquals(city, one.getString("areaCode"));
        assertEquals(2, one.getIntValue("state"));
        // Each store has exactly one open record: AREA for the city change, STORE_PARENT for the
        // parent change. Name and state changes leave none.
        assertEquals(List.of("AREA"), modifyCodes(one.getString("storeId")));
        assertEquals(List.of("STORE_PARENT"), modifyCodes(store("U2" + n).getString("storeId")));
        // A PUT for an unknown credit code is an error.
        assertNotEquals("0", call(PUT, "/v1/store", "{\"socialCreditNum\":\"none" + n + "\"}").getString("resultCode"));
    }

    @Test
    void syncAddsNewAndUpdatesKnownCredits() throws Exception {
        ok(call(POST, "/v1/store", "{\"storeName\":\"旧名\",\"socialCreditNum\":\"Y1" + n + "\"}"));
        // A known credit is updated in place, and an unknown one is added.
        ok(call(POST, "/v1/store/syncStore", "[{\"storeName\":\"新名\",\"socialCreditNum\":\"Y1" + n + "\"},{\"storeName\":\"新店\",\"socialCreditNum\":\"Y2" + n + "\"}]"));
        assertEquals("新名", store("Y1" + n).getString("storeName"));
        assertEquals("新店", store("Y2" + n).getString("storeName"));
        // Only Y1 is asked for, so one match.
        assertEquals(1, ((JSONArray) ok(call(POST, "/v1/store/querySocialCreditNums", List.of("Y1" + n)))).size());
    }

    @Test
    void excelImportAddsStoresAndReturnsFailedRows() throws Exception {
        // the distributor D0001 is no store
        jdbcTemplate.update("DELETE FROM cs_store WHERE social_credit_num = '91440101MA5CK2001A'");
        // Header row, then three data rows. The second lacks a credit code, and the third names an
        // unknown parent.
        XSSFWorkbook book = new XSSFWorkbook();
        String[][] rows = {{"药店名称（公司名称）", "*统一社会信用代码", "上级分销商（客户编号）", "药店类别"},
                {"导入店" + n, "X1" + n, "D0001", "B类药店"}, {"无代码店", "", "", ""}, {"坏上级", "X3" + n, "NO" + n, ""}};
        XSSFSheet sheet = book.createSheet();
        for (int i = 0; i < rows.length; i++) {
            XSSFRow row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                row.createCell(j).setCellValue(rows[i][j]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        // The workbook goes as the multipart part "file" with no content type.
        JSONObject result = (JSONObject) ok(call(multipart("/v1/store/excel").file(new MockMultipartFile("file", "s.xlsx", null, out.toByteArray()))));

        assertEquals(1, result.getIntValue("successNum"));
        // The row without a credit code is listed first among the two failures.
        assertEquals(2, result.getIntValue("failNum"));
        assertEquals("统一社会信用代码不能为空", result.getJSONArray("failList").getJSONObject(0).getString("errorMsg"));
        JSONObject added = store("X1" + n);
        // The category text is stored as code B. The parent customer number D0001 is resolved to a
        // credit code.
        assertEquals("B", added.getString("storeCategoryCode"));
        assertEquals("91440101MA5CK2001A", added.getString("parentSocialCreditNum"));
        assertTrue(added.getString("storeCode").matches("1\\d{6}"));
        // A row with an unknown parent is not added at all.
        assertNull(store("X3" + n));
    }

    @Test
    void fillAreaCodeFromStoreAreas() throws Exception {
        String district = "F" + n.substring(n.length() - 9);
        ok(call(POST, "/v1/store", "{\"storeName\":\"填\",\"socialCreditNum\":\"F1" + n + "\",\"districtCode\":\"" + district + "\"}"));
        // With no matching area yet, the add leaves areaCode null.
        assertNull(store("F1" + n).getString("areaCode"));
        addArea(district, 3, "Y" + n);
        // Once the level 3 area exists, filling sets areaCode to the district.
        ok(call(POST, "/v1/store/fillStoreAreaCode", List.of("F1" + n)));
        assertEquals(district, store("F1" + n).getString("areaCode"));
    }

    @Test
    void deleteAllStoresRefusedUnlessConfirmed() throws Exception {
        ok(call(POST, "/v1/store", "{\"storeName\":\"留\",\"socialCreditNum\":\"D1" + n + "\"}"));
        // Without ifConfirm, the call is refused with this message. ifConfirm=false is refused
        // too, and the store stays.
        assertEquals("请确认后再删除全部药店", call(POST, "/v1/store/deleteAllStore", null).getString("resultMsg"));
        assertNotEquals("0", call(POST, "/v1/store/deleteAllStore?ifConfirm=false", null).getString("resultCode"));
        assertEquals("留", store("D1" + n).getString("storeName"));
    }

    @Test
    void queryByNameCompanyCreditParentAndDisabled() throws Exception {
        // The headquarters is disabled (state 2). The branch sits under it and carries an old
        // credit code.
        ok(call(POST, "/v1/store/addStoreBatch", "[{\"storeName\":\"总店" + n + "\",\"storeType\":\"连锁总部\",\"socialCreditNum\":\"Q1" + n + "\",\"state\":2},"
                + "{\"storeName\":\"分店" + n + "\",\"storeType\":\"连锁门店\",\"socialCreditNum\":\"Q2" + n + "\",\"parentSocialCreditNum\":\"Q1" + n + "\","
                + "\"oldSocialCreditNum\":\"OLD" + n + "\",\"state\":1}]"));

        // Name search matches the suffix n, so both stores return.
        assertEquals(2, ((JSONArray) ok(call(get("/v1/store/queryByStoreName").param("storeName", n)))).size());
        JSONObject page = (JSONObject) ok(call(get("/v1/store/queryPageByStoreName").param("storeName", n).param("pageSize", "1")));
        assertEquals(2, page.getIntValue("total"));
        // With page size 1, total is still 2 and the branch comes first.
        assertEquals("分店" + n, page.getJSONArray("list").getJSONObject(0).getString("storeName"));
        // The company name matches one store and the credit code the other. The result holds both.
        JSONArray checked = (JSONArray) ok(call(POST, "/v1/store/queryStoreCheck", "{\"companyName\":\"总店" + n + "\",\"creditCode\":\"Q2" + n + "\"}"));
        assertEquals(2, checked.size());
        // The ext lookup also finds a store by its old credit. The plain lookup finds only current
        // credits.
        assertEquals("Q2" + n, ((JSONObject) ok(call(GET, "/v1/store/queryStoreRespDtoExtByCreditNum?creditNum=OLD" + n, null))).getString("socialCreditNum"));
        assertNull(ok(call(GET, "/v1/store/queryStoreRespDtoByCreditNum?creditNum=OLD" + n, null)));
        JSONArray children = (JSONArray) ok(call(GET, "/v1/store/queryStoreByParentSocialCreditNum?parentSocialCreditNum=Q1" + n, null));
        assertEquals("Q2" + n, children.getJSONObject(0).getString("socialCreditNum"));
        // Credit and name each match one store, but only the disabled headquarters returns.
        JSONArray disabled = (JSONArray) ok(call(POST, "/v1/store/queryCreditAndNameInDisable", "{\"socialCreditNum\":\"Q1" + n + "\",\"storeName\":\"分店" + n + "\"}"));
        assertEquals(1, disabled.size());
        assertEquals("Q1" + n, disabled.getJSONObject(0).getString("socialCreditNum"));
    }

    @Test
    void storeTypesAndPageByFilters() throws Exception {
        ok(call(POST, "/v1/store/addStoreBatch", "[{\"storeName\":\"诊所" + n + "\",\"storeType\":\"诊所\",\"socialCreditNum\":\"T1" + n + "\",\"state\":1},"
                + "{\"storeName\":\"诊所二" + n + "\",\"storeType\":\"诊所\",\"socialCreditNum\":\"T2" + n + "\",\"parentSocialCreditNum\":\"T1" + n + "\",\"state\":1}]"));
        assertTrue(((JSONArray) ok(call(GET, "/v1/store/queryStoreType", null))).contains("诊所"));
        JSONObject page = (JSONObject) ok(call(POST, "/v1/store/queryPage", "{\"storeName\":\"" + n + "\",\"storeType\":\"诊所\",\"state\":1,"
                + "\"parentSocialCreditNums\":[\"T1" + n + "\"],\"pageNum\":1,\"pageSize\":10}"));
        assertEquals(1, page.getIntValue("total"));
        // Only T2 has T1 as parent. Its code starts with 4.
        assertTrue(page.getJSONArray("list").getJSONObject(0).getString("storeCode").startsWith("4"));
        // An empty socialCreditNums list gives no rows, not every row.
        page = (JSONObject) ok(call(POST, "/v1/store/queryPage", "{\"storeName\":\"" + n + "\",\"socialCreditNums\":[],\"pageNum\":1,\"pageSize\":10}"));
        assertEquals(0, page.getIntValue("total"));
    }
}
