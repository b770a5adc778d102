/*
 * Checks CloudSaleService's sales figures (base counts, product rankings and client visit
 * frequencies) against seeded data for store 101, and for store 201 after login(2001, 2, null).
 * Each test builds a CloudRangeQuery through range and reads the service result with AssertJ.
 * validateQueryPeriods also shows that the service rewrites the query it is given in place, so the
 * padded or replaced dates are read back from that same object. The only row this class writes,
 * cloud_client_store id sale-cs1, is deleted before and after each test.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.time.LocalDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudSaleBaseVO;
import com.teldatro.cloud.VO.CloudSaleClientVO;
import com.teldatro.cloud.VO.CloudSaleProductVO;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.query.CloudRangeQuery;

/**
 * CloudSaleService on the platform stand-in's seed: store 101 of enterprise 1 (today orders O2001 and O2002 and
 * four visits, yesterday O2003 and a visit of Amy) and store 201 of enterprise 2 (today O2006, one visit of Dylan).
 */
class CloudSaleServiceTest extends CloudServiceTest {

    /**
     * Fixed once when the class is initialised, so all tests here compare against the same date.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Autowired
    private CloudSaleService cloudSaleService;

    @BeforeEach
    @AfterEach
    void clearCloudRecord() {
        // Runs both before and after each test. Before, it removes a sale-cs1 row left by an
        // interrupted run, which could clash with the insert in validateQueryPeriods. After, it
        // keeps that watch period out of the counts of later tests.
        jdbc.update("DELETE FROM cloud_client_store WHERE id = ?", "sale-cs1");
    }

    /**
     * Null dates leave the period to the service. The tests below expect that period to be today.
     */
    private static CloudRangeQuery range(String storeId, String startDate, String endDate) {
        CloudRangeQuery query = new CloudRangeQuery();
        query.setStoreId(storeId);
        query.setStartDate(startDate);
        query.setEndDate(endDate);
        return query;
    }

    /**
     * For store 101 today, orders O2001 and O2002 give orderNumMonth 2 and saleCloudMonth 27.0,
     * and the four visits give personNumMonth 4.
     */
    @Test
    void selectSaleBaseInfo() {
        // No period: today.
        CloudSaleBaseVO store101 = cloudSaleService.selectSaleBaseInfo(range("101", null, null));
        // The expected values are boxed Integers and Doubles compared with equals, so a change of
        // field type would fail here even with the same amount.
        assertThat(store101).extracting("storeName", "orderNumMonth", "saleCloudMonth", "newClientMonth", "personNumMonth")
                .containsExactly("Harbor Street Store", 2, 27.0, 1, 4);

        // From here the calls run under login(2001, 2, null), matching store 201's enterprise 2.
        login(2001, 2, null);
        assertThat(cloudSaleService.selectSaleBaseInfo(range("201", null, null)))
                .extracting("storeName", "orderNumMonth", "saleCloudMonth", "newClientMonth", "personNumMonth")
                .containsExactly("Riverside Central", 1, 15.0, 1, 1);
    }

    @Test
    void selectSaleProduct() {
        // containsExactlyInAnyOrder checks the set of products, then first() pins the order: the
        // product with 2 sales must come first.
        assertThat(cloudSaleService.selectSaleProduct(range("101", TODAY.toString(), TODAY.toString())))
                .extracting(CloudSaleProductVO::getProductName, CloudSaleProductVO::getSales)
                .containsExactlyInAnyOrder(tuple("Mineral water 550ml", 2), tuple("Instant noodles", 1), tuple("Potato chips", 1))
                .first().isEqualTo(tuple("Mineral water 550ml", 2));

        login(2001, 2, null);
        // With no dates, only today's order O2006 counts, which gives one Green tea.
        assertThat(cloudSaleService.selectSaleProduct(range("201", null, null))).extracting(CloudSaleProductVO::getProductName, CloudSaleProductVO::getSales)
                .containsExactly(tuple("Green tea", 1));
    }

    @Test
    void selectSaleClient() {
        // Yesterday and today (date-only period): Amy came twice.
        assertThat(cloudSaleService.selectSaleClient(range("101", TODAY.minusDays(1).toString(), TODAY.toString())))
                .extracting(CloudSaleClientVO::getClientName, CloudSaleClientVO::getFrequency)
                .containsExactlyInAnyOrder(tuple("Amy", 2), tuple("Bruce", 1), tuple("Cathy", 1), tuple("Dylan", 1))
                .first().isEqualTo(tuple("Amy", 2));

        // Store 201 with no dates counts only today's single visit by Dylan.
        login(2001, 2, null);
        assertThat(cloudSaleService.selectSaleClient(range("201", null, null))).extracting(CloudSaleClientVO::getClientName, CloudSaleClientVO::getFrequency)
                .containsExactly(tuple("Dylan", 1));
    }

    @Test
    void validateQueryPeriods() {
        // A cloud watch record's period replaces the one sent: yesterday's watch at store 101 saw O2003 and one visit.
        String yesterday = TODAY.minusDays(1).toString();
        // Writes a watch row for store 101, user 1001 and enterprise 1 that covers the whole of
        // yesterday. Its status is 0, the status a newly started watch's row has in
        // CloudStateServiceTest.
        jdbc.update("INSERT INTO cloud_client_store (id, store_id, user_id, status, start_time, end_time, enterprise_id) VALUES (?, ?, ?, ?, ?, ?, ?)",
                "sale-cs1", 101, 1001, 0, yesterday + " 00:00:00", yesterday + " 23:59:59", 1);
        CloudRangeQuery watched = range("101", TODAY.toString(), TODAY.toString());
        // Setting cloudId makes the service take the period from the sale-cs1 row instead of the
        // today dates set just above.
        watched.setCloudId("sale-cs1");
        // Yesterday alone holds one order (O2003, worth 24.0) and one visit, against today's 2
        // orders, 27.0 and 4 visits.
        assertThat(cloudSaleService.selectSaleBaseInfo(watched)).extracting("orderNumMonth", "saleCloudMonth", "personNumMonth").containsExactly(1, 24.0, 1);
        // The watch's start time is written back into the query object, so the caller sees the
        // period actually used.
        assertThat(watched.getStartDate()).isEqualTo(yesterday + " 00:00:00");

        // Date-only values are padded to the whole day.
        CloudRangeQuery dates = range("101", "2026-03-01", "2026-03-02");
        // validateQuery changes the query passed to it; the assertion below reads the same object.
        cloudSaleService.validateQuery(dates);
        // The start date gets 00:00:00 and the end date gets 23:59:59, so both end days are
        // counted whole.
        assertThat(dates).extracting("startDate", "endDate").containsExactly("2026-03-01 00:00:00", "2026-03-02 23:59:59");

        // Refused: no store.
        assertThatThrownBy(() -> cloudSaleService.selectSaleBaseInfo(range(" ", null, null))).isInstanceOf(CloudWatchException.class)
                .extracting("code").isEqualTo(1001);
    }
}
