/*
 * Tests seller governance. An organisation's seller is allotted areas, stores, parent stores and a
 * blacklist, and the service builds store-seller relations from these in the background, tagging
 * each with source AREA, STORE or STORE_PARENT. Before each test, areasAndStores creates a
 * province, a city and a district, plus five stores under a fresh tag. relations() reads only this
 * test's rows of cs_store_seller_relate by that tag. allot and content send a change and then poll
 * the govern row until relate_status is 2, while awaitRelations polls the relation rows
 * themselves.
 */
package com.brasanor.yundt.cube.center.customer.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yx.tcbj.center.customer.ApiTestBase;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/** Seller 9105 (code SJ9105) of the shop-center stand-in belongs to organisation 1105, seller 9107 to 1107. */
class StoreSellerGovernApiTest extends ApiTestBase {

    private static final String GOVERN = "/v1/storeSellerGovern";
    private static final String CONTENT = "/v1/storeSellerGovernContent";

    /**
     * Fresh per test from nanoTime; store ids, credit codes and area codes all start with it or
     * embed it.
     */
    private String tag;
    private String city;
    private String district;

    @BeforeEach
    void areasAndStores() throws Exception {
        tag = "G" + System.nanoTime();
        city = tag + "C";
        district = tag + "D";
        // Province tagP, city tagC under it and district tagD under the city; governing the city
        // reaches stores placed in the district.
        ok(call(POST, "/v1/storeArea", "{\"code\":\"" + tag + "P\",\"name\":\"省\",\"level\":1}"));
        ok(call(POST, "/v1/storeArea", "{\"code\":\"" + city + "\",\"name\":\"市\",\"level\":2,\"parentCode\":\"" + tag + "P\"}"));
        ok(call(POST, "/v1/storeArea", "{\"code\":\"" + district + "\",\"name\":\"区\",\"level\":3,\"parentCode\":\"" + city + "\"}"));
        // A and B lie in the district, S and P have no area, and K is a branch of P through P's
        // credit code.
        store("A", district, null);
        store("S", null, null);
        store("P", null, null);
        store("K", null, credit("P"));
        store("B", district, null);
        // Organisation 1105 needs a customer row; it is inserted only when missing, since its
        // fixed id 1105 would clash on the next test.
        if (jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_customer WHERE org_info_id = 1105", Integer.class) == 0) {
            jdbcTemplate.update("INSERT INTO cs_customer (id, code, name, org_info_id, dr) VALUES (1105, 'C-ORG1105', '华中经销商', 1105, 0)");
        }
    }

    @Test
    void allotThenQueryPageAndExport() throws Exception {
        // B lies in the governed city but is blacklisted, so it gets no relation; K comes in as a
        // branch of the governed parent P.
        Object id = allot(1105, "\"areas\":[\"" + city + "\"],\"storeIds\":[\"" + store("S") + "\"],\"storeParentIds\":[\""
                + store("P") + "\"],\"blacklistIds\":[\"" + store("B") + "\"]");
        awaitRelations(Map.of(store("A"), "AREA", store("S"), "STORE", store("K"), "STORE_PARENT"));
        // N in the district and M under P are created after the allotment and are checked at once,
        // without polling.
        store("N", district, null);
        store("M", null, credit("P"));
        assertEquals(Map.of(store("A"), "AREA", store("S"), "STORE", store("K"), "STORE_PARENT", store("N"), "AREA", store("M"), "STORE_PARENT"), relations());

        JSONObject row = ((JSONObject) ok(call(POST, GOVERN + "/queryPage", "{\"sellerCode\":\"SJ9105\"}"))).getJSONArray("list").getJSONObject(0);
        assertEquals(id.toString(), row.getString("id"));
        assertEquals(2, row.getIntValue("relateStatus"));
        row = ((JSONArray) ok(call(POST, GOVERN + "/queryExcel", "{\"organizationId\":1105}"))).getJSONObject(0);
        // The export lists the allotted city code itself as the area, not the district beneath it.
        assertEquals(List.of(city), row.getJSONArray("areas").toJavaList(String.class));
        assertEquals(List.of(store("B")), row.getJSONArray("blacklistIds").toJavaList(String.class));
    }

    @Test
    void updateByOrganisationAndRefusals() throws Exception {
        Object id = allot(1105, "\"storeIds\":[\"" + store("S") + "\"]");
        // Setting relateStatus to 1 puts the govern row in the in-progress state the refusals
        // below depend on; sellerName gets the tag so the page read can find it.
        assertEquals(1, ok(call(POST, GOVERN + "/updateByOrganizationId", "{\"organizationId\":1105,\"relateStatus\":1,\"sellerName\":\"" + tag + "\"}")));
        assertEquals(tag, ((JSONObject) ok(call(POST, GOVERN + "/queryPage", "{\"organizationId\":1105}"))).getJSONArray("list").getJSONObject(0).getString("sellerName"));

        // while relations are built, neither an allotment nor a content change is taken
        JSONObject answer = call(POST, GOVERN + "/allotStoreGovernArea", "{\"organizationId\":1105,\"storeIds\":[]}");
        // 0001 is the refusal while relations are being built.
        assertEquals("0001", answer.getString("resultCode"));
        answer = call(POST, CONTENT + "/updateStoreSellerGovernStore", "{\"id\":" + id + ",\"storeIds\":[]}");
        assertEquals("当前商家药店管辖关系正在生成中", answer.getString("resultMsg"));
        // Setting the status back to 2 lets the last check meet the missing-seller refusal instead
        // of this one.
        ok(call(POST, GOVERN + "/updateByOrganizationId", "{\"organizationId\":1105,\"relateStatus\":2}"));

        answer = call(POST, GOVERN + "/allotStoreGovernArea", "{\"organizationId\":1990,\"storeIds\":[]}");
        // Organisation 1990 has no seller; the message names it, and the full answer is shown if
        // the assertion fails.
        assertTrue(answer.getString("resultMsg").contains("1990"), answer.toJSONString());
    }

    @Test
    void buildRelationsAgain() throws Exception {
        allot(1105, "\"storeIds\":[\"" + store("S") + "\"]");
        awaitRelations(Map.of(store("S"), "STORE"));
        // The relations are deleted directly in the database, so buildStoreSellerRelate has to
        // recreate them from the stored govern contents.
        jdbcTemplate.update("DELETE FROM cs_store_seller_relate WHERE seller_id = 9105");
        ok(call(POST, GOVERN + "/buildStoreSellerRelate", "{\"sellerId\":9105}"));
        assertEquals(Map.of(store("S"), "STORE"), relations());

        // Seller 1 has no governance, so the rebuild is refused with a message.
        assertEquals("找不到该商家管辖分配信息", call(POST, GOVERN + "/buildStoreSellerRelate", "{\"sellerId\":1}").getString("resultMsg"));
    }

    @Test
    void deleteGovernance() throws Exception {
        Object id = allot(1105, "\"storeIds\":[\"" + store("S") + "\"]");
        awaitRelations(Map.of(store("S"), "STORE"));
        // Deleting by id removes the govern row from the page and also removes all of this
        // seller's relations.
        ok(call(POST, GOVERN + "/deleteStoreSellerGovern?id=" + id, null));
        assertEquals(0, ((JSONObject) ok(call(POST, GOVERN + "/queryPage", "{\"sellerCode\":\"SJ9105\"}"))).getIntValue("total"));
        assertEquals(Map.of(), relations());

        // Deleting the same id a second time fails with -1.
        assertEquals("-1", call(POST, GOVERN + "/deleteStoreSellerGovern?id=" + id, null).getString("resultCode"));
    }

    @Test
    void importExcel() throws Exception {
        allot(1105, "\"areas\":[\"" + city + "\"]");
        // A header row and four data rows: a store by credit code, an unknown seller code, a
        // blacklist row with an unknown credit code, and removal of the allotted city.
        byte[] file = xlsx(new String[]{"商家名称", "*商家编号", "*类型", "增加编码", "删除编码"},
                new String[]{"华中", "SJ9105", "店铺", credit("S"), ""},
                new String[]{"无此商家", "SJ0000", "区域", city, ""},
                new String[]{"华中", "SJ9105", "黑名单", "NO" + tag, ""},
                new String[]{"华中", "SJ9105", "区域", "", city});
        JSONObject result = (JSONObject) ok(call(multipart(GOVERN + "/excel").file(new MockMultipartFile("file", "govern.xlsx", null, file))));
        // The store row and the city removal succeed; the two failures are listed in sheet order.
        // The removal drops A and B, which came only from AREA, so S alone stays related.
        assertEquals(2, result.getIntValue("successNum"));
        JSONArray failed = result.getJSONArray("failList");
        assertEquals("未能匹配商家编号:SJ0000", failed.getJSONObject(0).getString("errorMsg"));
        assertEquals("未能匹配统一社会信用代码:NO" + tag, failed.getJSONObject(1).getString("errorMsg"));
        awaitRelations(Map.of(store("S"), "STORE"));
    }

    @Test
    void updateGovernedContent() throws Exception {
        Object id = allot(1105, "\"areas\":[\"" + city + "\"]");
        // The city reaches A and B through their district.
        awaitRelations(Map.of(store("A"), "AREA", store("B"), "AREA"));
        // Each content call replaces one list; putting B on the blacklist drops its AREA relation.
        content(id, "Blacklist", "blacklistIds", store("B"));
        awaitRelations(Map.of(store("A"), "AREA"));
        content(id, "Store", "storeIds", store("S"));
        awaitRelations(Map.of(store("A"), "AREA", store("S"), "STORE"));
        content(id, "StoreParent", "storeParentIds", store("P"));
        awaitRelations(Map.of(store("A"), "AREA", store("S"), "STORE", store("K"), "STORE_PARENT"));

        // a parent store without branches is refused and the governed parents stay
        JSONObject answer = call(POST, CONTENT + "/updateStoreSellerGovernStoreParent", "{\"id\":" + id + ",\"storeParentIds\":[\"" + store("S") + "\"]}");
        assertEquals("当前上传父级药店不存在下级门店！！！", answer.getString("resultMsg"));
        // With no values the area list becomes empty: A loses its relation, while S and K stay.
        content(id, "Area", "areas");
        awaitRelations(Map.of(store("S"), "STORE", store("K"), "STORE_PARENT"));
    }

    @Test
    void queryGovernedStoresAndAreas() throws Exception {
        // the blacklist holds also a branch of a governed parent store
        Object id = allot(1105, "\"areas\":[\"" + city + "\"],\"storeIds\":[\"" + store("S") + "\"],\"storeParentIds\":[\"" + store("P")
                + "\"],\"blacklistIds\":[\"" + store("B") + "\",\"" + store("K") + "\"]");
        // Organisation 1107 governs the district and stores S and P.
        allot(1107, "\"areas\":[\"" + district + "\"],\"storeIds\":[\"" + store("S") + "\",\"" + store("P") + "\"]");
        // The check-pattern row links organisation 1105 with merge organisation 1107; it is
        // inserted only when missing because its id is fixed.
        if (jdbcTemplate.queryForObject("SELECT COUNT(*) FROM cs_customer_check_pattern WHERE customer_code = 'C-ORG1105' AND dr = 0", Integer.class) == 0) {
            jdbcTemplate.update("INSERT INTO cs_customer_check_pattern (id, pattern_type, customer_code, org_id, merge_org_id, dr) VALUES (1105, 3, 'C-ORG1105', 1105, 1107, 0)");
        }

        // Only A and S are returned: B and K are on the blacklist, and P itself is not listed.
        assertEquals(Set.of(store("A"), store("S")), Set.copyOf(((JSONArray) ok(call(GET, CONTENT + "/queryGovernContentListByOrgId?orgId=1105", null))).toJavaList(String.class)));
        // Listed by governType AREA, the stores reached through areas include B, so this view does
        // not apply the blacklist.
        assertEquals(Set.of(store("A"), store("B")), storeIds(ok(call(get(CONTENT + "/querySellerGovernStore").param("id", id.toString()).param("governType", "AREA")))));
        assertEquals(city, ((JSONArray) ok(call(GET, CONTENT + "/querySellerGovernArea?id=" + id, null))).getJSONObject(0).getString("code"));
        // what both organisations of the merged check govern
        assertEquals(Set.of(store("S")), storeIds(ok(call(get(CONTENT + "/querySellerGovern").param("filter", "{\"dataType\":\"STORE\",\"orgId\":1105}")))));
        // The areas for 1105 come out as the district alone, which is where 1105's city and 1107's
        // district overlap.
        JSONArray areas = (JSONArray) ok(call(GET, CONTENT + "/querySellerGovernAreaByOrgId?orgId=1105", null));
        assertEquals(List.of(district), areas.stream().map(a -> ((JSONObject) a).getString("code")).collect(Collectors.toList()));
    }

    @Test
    void aSellerLeftInProcessingHoldsUpNoOtherSeller() throws Exception {
        allot(1105, "\"areas\":[\"" + city + "\"]");
        allot(1107, "\"storeParentIds\":[\"" + store("P") + "\"]");
        // With 1105 held at status 1, store X in its district is created on another thread and is
        // awaited only after the status is reset.
        ok(call(POST, GOVERN + "/updateByOrganizationId", "{\"organizationId\":1105,\"relateStatus\":1}"));
        ExecutorService pool = Executors.newFixedThreadPool(2);
        Future<String> waiting = pool.submit(() -> store("X", district, null));
        // The pause lets X's request start before Y's.
        Thread.sleep(1000);
        // Y must finish within 10 seconds while 1105 is still in progress; otherwise get throws a
        // TimeoutException and the test fails.
        try {
            // a new branch of the parent store that only 1107 governs
            pool.submit(() -> store("Y", null, credit("P"))).get(10, TimeUnit.SECONDS);
        } finally {
            // The status is reset in finally, even when Y times out, so the wait on X below can
            // end.
            ok(call(POST, GOVERN + "/updateByOrganizationId", "{\"organizationId\":1105,\"relateStatus\":2}"));
        }
        waiting.get(60, TimeUnit.SECONDS);
    }

    @Test
    void storeChangesRebuildRelationsOnSchedule() throws Exception {
        allot(1105, "\"areas\":[\"" + city + "\"],\"blacklistIds\":[\"" + store("B") + "\"]");
        store("N", null, null);
        // The PUT gives N an area code, which leaves an open modify record for the schedule to
        // take.
        ok(call(PUT, "/v1/store", "{\"socialCreditNum\":\"" + credit("N") + "\",\"areaCode\":\"" + district + "\"}"));
        // the schedule takes every open record: only this test's change stays open
        jdbcTemplate.update("UPDATE cs_store_modify_record SET is_deal = 1 WHERE is_deal = 0 AND store_id <> ?", store("N"));
        // The schedule answers true, N then has an AREA relation, and N's record is marked with
        // is_deal 1.
        assertEquals(true, ok(call(POST, "/scheduler/bizModifyStoreChangeSellerRelateSchedule", null)));
        assertEquals(Map.of(store("A"), "AREA", store("N"), "AREA"), relations());
        assertEquals(1, jdbcTemplate.queryForObject("SELECT is_deal FROM cs_store_modify_record WHERE store_id = ?", Integer.class, store("N")));
    }

    /**
     * Polls relate_status of the new govern row up to 200 times at 100 ms (about 20 seconds). It
     * returns the id even if the status never reaches 2, leaving the later assertions to fail.
     */
    private Object allot(long org, String contents) throws Exception {
        Object id = ok(call(POST, GOVERN + "/allotStoreGovernArea", "{\"organizationId\":" + org + "," + contents + "}"));
        for (int i = 0; i < 200 && jdbcTemplate.queryForObject("SELECT relate_status FROM cs_store_seller_govern WHERE id = ?", Integer.class, id) != 2; i++) {
            Thread.sleep(100);
        }
        return id;
    }

    /**
     * Posts to updateStoreSellerGovern followed by what, for example Area with field areas,
     * sending the values as a JSON array that is empty when none are given. It then waits as allot
     * does.
     */
    private void content(Object id, String what, String field, String... values) throws Exception {
        ok(call(POST, CONTENT + "/updateStoreSellerGovern" + what, "{\"id\":" + id + ",\"" + field + "\":" + JSONArray.toJSONString(values) + "}"));
        for (int i = 0; i < 200 && jdbcTemplate.queryForObject("SELECT relate_status FROM cs_store_seller_govern WHERE id = ?", Integer.class, id) != 2; i++) {
            Thread.sleep(100);
        }
    }

    /** The store-seller relations of seller 9105 among this test's stores, once they settle. */
    private void awaitRelations(Map<String, String> expected) throws Exception {
        // Polls up to 100 times at 100 ms and then asserts once more, so a mismatch fails showing
        // the last map read.
        for (int i = 0; i < 100 && !expected.equals(relations()); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, relations());
    }

    /**
     * Maps store id to govern_source for seller 9105, limited by LIKE to ids starting with this
     * test's tag. If a store has two rows, the one read last wins in the map.
     */
    private Map<String, String> relations() {
        Map<String, String> relations = new HashMap<>();
        jdbcTemplate.queryForList("SELECT store_id, govern_source FROM cs_store_seller_relate WHERE seller_id = 9105 AND store_id LIKE ?", tag + "%")
                .forEach(r -> relations.put((String) r.get("store_id"), (String) r.get("govern_source")));
        return relations;
    }

    /**
     * Collects the storeId of every row in a paged answer's list.
     */
    private Set<String> storeIds(Object page) {
        return ((JSONObject) page).getJSONArray("list").stream().map(s -> ((JSONObject) s).getString("storeId")).collect(Collectors.toSet());
    }

    private String store(String name) {
        return tag + "-" + name;
    }

    /**
     * Credit codes are CC, tag and name joined: tag G123 and name P give CCG123P.
     */
    private String credit(String name) {
        return "CC" + tag + name;
    }

    /**
     * Creates the store and returns its id, which lets the method also run as a Callable on the
     * pool. areaCode and parentCredit are sent only when not null, and a parent credit code makes
     * the store a branch of that store.
     */
    private String store(String name, String areaCode, String parentCredit) throws Exception {
        String parent = parentCredit == null ? "" : ",\"parentSocialCreditNum\":\"" + parentCredit + "\"";
        String area = areaCode == null ? "" : ",\"areaCode\":\"" + areaCode + "\"";
        ok(call(POST, "/v1/store", "{\"storeId\":\"" + store(name) + "\",\"storeName\":\"药店" + name + "\",\"socialCreditNum\":\"" + credit(name) + "\"" + area + parent + "}"));
        return store(name);
    }

    /**
     * Writes one sheet to memory with one row per array and every cell as text; callers pass the
     * header row first.
     */
    private static byte[] xlsx(String[]... rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet();
            for (int r = 0; r < rows.length; r++) {
                org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }
}
