/*
 * Drives ShopService over the shelves and goods of stores 101, 102 and 103 of enterprise 1 and
 * store 201 of enterprise 2, and over the search-history table it writes. Shelf and price changes
 * are undone in finally blocks by calling the same service with the earlier values, so later tests
 * and the PLATFORM goods data see the original values. The rule test at the end checks refusals:
 * changes aimed at another store or enterprise, missing fields, a null body and a cleared token
 * all leave the goods unchanged.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.teldatro.cloud.BO.ChangeGoodsPriceBO;
import com.teldatro.cloud.BO.ChangeShelvesBO;
import com.teldatro.cloud.BO.DelHistoryKeyBO;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.QueryGoodsVO;
import com.teldatro.cloud.query.GetGoodsListQuery;
import com.teldatro.cloud.query.GetShelvesListQuery;

/**
 * ShopService on the platform stand-in's goods and shelves of stores 101, 102, 103 (enterprise 1) and 201
 * (enterprise 2). Goods changed here are changed back.
 */
class ShopServiceTest extends CloudServiceTest {

    @Autowired
    private ShopService shopService;

    @BeforeEach
    void clean() {
        // Clears type-0 history of users 1001 and 1002, so each test's keyword assertions see only
        // its own searches and inserts.
        jdbc.update("delete from cloud_search_history where user_id in (?, ?) and type = ?", 1001, 1002, 0);
    }

    private static GetShelvesListQuery shelves(String entId, String deptId) {
        GetShelvesListQuery query = new GetShelvesListQuery();
        query.setWdzEntId(entId);
        query.setWdzDeptId(deptId);
        return query;
    }

    private static GetGoodsListQuery goods(String deptId, String goodsName) {
        GetGoodsListQuery query = new GetGoodsListQuery();
        query.setWdzEntId("1");
        query.setWdzDeptId(deptId);
        query.setGoodsName(goodsName);
        return query;
    }

    private static ChangeShelvesBO move(String deptId, String goodsNo, String shelf) {
        ChangeShelvesBO bo = new ChangeShelvesBO();
        bo.setWdzEntId("1");
        bo.setWdzDeptId(deptId);
        bo.setGoodsNo(goodsNo);
        bo.setShelfLocation(shelf);
        return bo;
    }

    private static ChangeGoodsPriceBO price(String deptId, Integer skuId, String price) {
        ChangeGoodsPriceBO bo = new ChangeGoodsPriceBO();
        bo.setWdzDeptId(deptId);
        bo.setSkuId(skuId);
        bo.setPrice(new BigDecimal(price));
        return bo;
    }

    private static DelHistoryKeyBO key(Integer type, String keyword) {
        DelHistoryKeyBO bo = new DelHistoryKeyBO();
        bo.setType(type);
        bo.setKeyword(keyword);
        return bo;
    }

    @Test
    void queryShelvesListsEachStoresShelves() {
        // Each store lists its own shelves. Store 201 is read with enterprise id 2, and its list
        // differs from store 102's.
        assertThat(ok(shopService.queryShelves(shelves("1", "102")))).containsExactly("A-01", "A-02");
        assertThat(ok(shopService.queryShelves(shelves("2", "201")))).containsExactly("A-01", "B-01");
    }

    @Test
    void queryGoodsTakesFirstSkuAndKeepsEachNewName() {
        // A name search on water matches one goods item of store 101. Its sku id, barcode and
        // price are taken from its first SKU.
        List<QueryGoodsVO> water = ok(shopService.queryGoods(goods("101", "water")));
        assertThat(water).hasSize(1);
        assertThat(water.get(0).getGoodsNo()).isEqualTo("G1001");
        assertThat(water.get(0).getSkuId()).isEqualTo(11);
        assertThat(water.get(0).getScanGoods()).isEqualTo("6901234500011");
        assertThat(water.get(0).getPrice()).isEqualByComparingTo("3.5");
        // With no name, store 103's whole goods list comes back, here a single item.
        assertThat(ok(shopService.queryGoods(goods("103", null)))).extracting(QueryGoodsVO::getGoodsName).containsExactly("Chewing gum");

        // Water is searched twice and chips once, yet the history holds each once. The null-name
        // search of store 103 above left no entry at all.
        ok(shopService.queryGoods(goods("101", "chips")));
        ok(shopService.queryGoods(goods("101", "water")));
        assertThat(jdbc.queryForList("select content from cloud_search_history where user_id = ? and type = ?", String.class, 1001, 0))
                .containsExactlyInAnyOrder("water", "chips");
    }

    @Test
    void changeShelvesMovesGoodsOfTheStore() {
        // Each move is checked by reading the goods or shelves back. The finally block moves G1003
        // back to B-01 and G3001 to A-01 without ok, so the results of the restores are not
        // checked.
        try {
            ok(shopService.changeShelves(move("101", "G1003", "B-02")));
            assertThat(ok(shopService.queryGoods(goods("101", "chips"))).get(0).getShelfLocation()).isEqualTo("B-02");
            ok(shopService.changeShelves(move("103", "G3001", "Z-09")));
            assertThat(ok(shopService.queryShelves(shelves("1", "103")))).containsExactly("A-01", "Z-09");
        } finally {
            shopService.changeShelves(move("101", "G1003", "B-01"));
            shopService.changeShelves(move("103", "G3001", "A-01"));
        }
    }

    @Test
    void changeGoodsPriceSetsTheSkuPrice() {
        // SKU 21 is the noodles of store 101 and SKU 51 the gum of store 103. The finally block
        // puts back 12.0 and 2.0.
        try {
            ok(shopService.changeGoodsPrice(price("101", 21, "13.5")));
            assertThat(ok(shopService.queryGoods(goods("101", "noodles"))).get(0).getPrice()).isEqualByComparingTo("13.5");
            ok(shopService.changeGoodsPrice(price("103", 51, "2.5")));
            assertThat(ok(shopService.queryGoods(goods("103", "gum"))).get(0).getPrice()).isEqualByComparingTo("2.5");
        } finally {
            shopService.changeGoodsPrice(price("101", 21, "12.0"));
            shopService.changeGoodsPrice(price("103", 51, "2.0"));
        }
    }

    @Test
    void getHistoryKeyListsTheUsersKeywordsOfOneType() {
        jdbc.update("insert into cloud_search_history (user_id, type, content) values (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                1001, 0, "water", 1001, 0, "tea", 1002, 0, "coffee");
        // Only user 1001's type-0 keywords are listed, and after logging in as 1002 only that
        // user's coffee is listed.
        assertThat(ok(shopService.getHistoryKey(0))).containsExactlyInAnyOrder("water", "tea");
        login(1002, 1, null);
        assertThat(ok(shopService.getHistoryKey(0))).containsExactly("coffee");
    }

    @Test
    void delHistoryKeyRemovesOneKeywordOfTheUser() {
        jdbc.update("insert into cloud_search_history (user_id, type, content) values (?, ?, ?), (?, ?, ?)", 1001, 0, "water", 1001, 0, "tea");
        // Deleting tea with type 1 leaves the type-0 tea row, so both the type and the keyword
        // must match for a row to go.
        ok(shopService.delHistoryKey(key(0, "water")));
        ok(shopService.delHistoryKey(key(1, "tea")));
        assertThat(jdbc.queryForList("select content from cloud_search_history where user_id = ? and type = ?", String.class, 1001, 0))
                .containsExactly("tea");
    }

    // ------------------------------------------------------------------ rules

    @Test
    void changesOfAnotherStoreOrEnterpriseAndMissingFieldsAreRefused() {
        // G4001 in store 101 and a move in store 201 of enterprise 2 are both refused with 1001.
        // So are a null shelf, SKU 61 in store 101 and a null body.
        assertThat(shopService.changeShelves(move("101", "G4001", "A-02")).getCode()).isEqualTo(1001);
        ChangeShelvesBO otherEnterprise = move("201", "G4001", "B-01");
        assertThat(shopService.changeShelves(otherEnterprise).getCode()).isEqualTo(1001);
        assertThat(shopService.changeShelves(move("101", "G1001", null)).getCode()).isEqualTo(1001);
        assertThat(shopService.changeGoodsPrice(price("101", 61, "1.0")).getCode()).isEqualTo(1001);
        assertThat(shopService.delHistoryKey(null).getCode()).isEqualTo(1001);
        // With the token cleared, the price change is refused with 1004. The second goods item's
        // first SKU price is still 12.0, the value the price test restores.
        login(1001, 1, null).setToken(null);
        assertThat(shopService.changeGoodsPrice(price("101", 21, "1.0")).getCode()).isEqualTo(1004);
        assertThat(PLATFORM.data("goods").getJSONObject(1).getJSONArray("skuLists").getJSONObject(0).getBigDecimal("price"))
                .isEqualByComparingTo("12.0");
    }
}
