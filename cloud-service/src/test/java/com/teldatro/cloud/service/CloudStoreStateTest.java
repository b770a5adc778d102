/*
 * Tests the CloudStoreService methods that read watch sessions, visits, orders and events, using
 * five cloud_client_store rows rewritten before each test for stores 101 and 103. The two newer
 * watches are dated relative to now, a running one started two hours ago and a finished one ten
 * days ago, while the three 2020 watches give fixed history. The event tests first delete store
 * 101's rows for 2020-04-01 and then write their own rows for that day. Most checks pair a
 * returned value with a total, page count or duration worked out from those rows.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.teldatro.cloud.BO.CloudClientStoreBO;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudEventRecordVO;
import com.teldatro.cloud.VO.CloudPlatformWatchOrderVO;
import com.teldatro.cloud.VO.CloudPlatformWatchRecordVO;
import com.teldatro.cloud.VO.CloudStoreOverviewVO;
import com.teldatro.cloud.VO.CloudStoreStateVO;
import com.teldatro.cloud.VO.CloudWatchStoreServiceVO;
import com.teldatro.cloud.VO.GetPeopleComeInfoVO;
import com.teldatro.cloud.VO.QueryKeepStoreRecordDetailVO;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.exception.CloudWatchErrorCode;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.query.CloudDutyPlatformQuery;
import com.teldatro.cloud.query.CloudOrderPlatformQuery;
import com.teldatro.cloud.query.CloudRangeQuery;
import com.teldatro.cloud.query.CloudStoreRecordQuery;
import com.teldatro.cloud.query.GetPeopleComeInfoQuery;

/**
 * CloudStoreService on watch records and events of stores 101 and 103 (enterprise 1) written here, and the
 * stand-in's seeded orders and service records ("T-n" = n days ago): store states, watch history, service in a
 * period, overview and sales, events, watch time.
 */
class CloudStoreStateTest extends CloudServiceTest {

    /**
     * The pattern for the start_time and end_time strings that watch() writes.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** 10 days ago: the stand-in's visit 9007 and unpaid order O2005 of store 103 fall in the finished watch. */
    private static final String DAY10 = LocalDate.now().minusDays(10).toString();

    @Autowired
    private CloudStoreService cloudStoreService;

    /** Store 103 watched now for 2 h (start written in the JVM's zone, as TimeService does) and 9,320 s ten days ago; three old watches. */
    @BeforeEach
    void writeWatches() {
        // Clears all watches of 101 and 103, not only the five written below, so counts such as
        // the three watches of 103 are exact.
        jdbc.update("DELETE FROM cloud_client_store WHERE store_id IN (?, ?)", 101, 103);
        // Status 0 with no end time is the running watch.
        watch("state-run103", 103, 0, LocalDateTime.now().minusHours(2).format(TIME), null);
        // 17:00:00 to 19:35:20 is 2 h 35 min 20 s, which is the 9,320 s the tests expect.
        watch("state-fin103", 103, 1, DAY10 + " 17:00:00", DAY10 + " 19:35:20");
        watch("state-old1", 101, 1, "2020-03-01 09:00:00", "2020-03-01 11:00:00");
        // 09:00 to 09:30 is 1,800 s, the value cleanWatchTime is expected to store for this row.
        watch("state-old2", 103, 1, "2020-03-02 09:00:00", "2020-03-02 09:30:00");
        watch("state-old3", 101, 1, "2020-03-03 09:00:00", "2020-03-03 10:00:00");
    }

    /**
     * Every watch goes to user 1001 and enterprise 1 with duty_guard_service_on 2; status 0 marks
     * a running watch and 1 a finished one.
     */
    private void watch(String id, int storeId, int status, String start, String end) {
        jdbc.update("INSERT INTO cloud_client_store (id, store_id, user_id, status, start_time, end_time, enterprise_id, duty_guard_service_on)"
                + " VALUES (?, ?, 1001, ?, ?, ?, 1, 2)", id, storeId, status, start, end);
    }

    @Test
    void storeStates() {
        // Removes user 1001's relation rows for both stores before the state and default-store
        // calls below.
        jdbc.update("DELETE FROM cloud_client_store_relation WHERE user_id = ? AND store_id IN (?, ?)", 1001, 101, 103);
        List<CloudStoreStateVO> all = cloudStoreService.fetchAllStoreState();
        // 103 has the running watch, so it gets state code 1 and that watch's id; 101 has only
        // finished watches, so it gets 0 and no id.
        assertThat(all).extracting(CloudStoreStateVO::getStoreId, CloudStoreStateVO::getStoreStateCode, CloudStoreStateVO::getCloudId)
                .containsExactly(tuple(101, 0, null), tuple(103, 1, "state-run103"));
        assertThat(cloudStoreService.getSelectDeptData("Lake")).extracting("id").containsExactly(103);

        // After 103 is chosen here, fetchDefaultStoreState is expected to return 103 with its name
        // and its running watch.
        assertThat(cloudStoreService.updateClientStore(store("103"))).isEqualTo("更新成功");
        CloudStoreStateVO chosen = cloudStoreService.fetchDefaultStoreState();
        assertThat(chosen.getStoreId()).isEqualTo(103);
        assertThat(chosen.getStoreName()).isEqualTo("Lake View Store");
        assertThat(chosen.getCloudId()).isEqualTo("state-run103");

        assertThat(cloudStoreService.fetchSpecificStoreState(101).getStoreName()).isEqualTo("Harbor Street Store");
        // Store 201 is refused with PERMISSION_REJECT instead of returning a state.
        assertThatThrownBy(() -> cloudStoreService.fetchSpecificStoreState(201))
                .hasFieldOrPropertyWithValue("code", CloudWatchErrorCode.PERMISSION_REJECT.getErrorCode());
    }

    /**
     * updateClientStore takes the store id as a string, not an int.
     */
    private static CloudClientStoreBO store(String storeId) {
        CloudClientStoreBO bo = new CloudClientStoreBO();
        bo.setStoreId(storeId);
        return bo;
    }

    @Test
    void watchHistoryOfStoresAndOrders() {
        CloudDutyPlatformQuery duty = new CloudDutyPlatformQuery();
        duty.setStartTime("2020-03-01 00:00:00");
        duty.setEndTime("2020-03-31 23:59:59");
        // Only the three 2020 watches fall in March 2020; page size 2 gives 2 pages, and the first
        // page holds one store 101 entry and one store 103 entry.
        PageBaseResult<List<CloudPlatformWatchRecordVO>> stores = cloudStoreService.getWatchStoreHistory(page(duty, 0, 2));
        assertThat(stores.getData()).extracting(CloudPlatformWatchRecordVO::getStoreId).containsExactly(101, 103);
        assertThat(stores.getTotalNum()).isEqualTo(3);
        assertThat(stores.getPage()).isEqualTo(2);
        // store 101's paid orders since 2020: O2001 (19.0), O2002 (8.0), O2003 (24.0)
        assertThat(stores.getData().get(0).getOrderNum()).isEqualTo(3);
        // 19.0 + 8.0 + 24.0 = 51.0 over the three orders.
        assertThat(stores.getData().get(0).getPayAmount()).isEqualTo(51.0F);
        assertThat(stores.getData().get(0).getEnterpriseName()).isEqualTo("Teldatro Demo Group");

        // served visits of enterprise 1 with orders, newest first: B3001, O2002, O2001, O2003, O2004, O2005
        PageBaseResult<List<CloudPlatformWatchOrderVO>> orders = cloudStoreService.getWatchOrderHistory(page(new CloudOrderPlatformQuery(), 1, 2));
        // Six visits at page size 2 make 3 pages; the page requested with 1 is the second, holding
        // the third and fourth visits (O2001 and O2003), and currentPage reports it as 2.
        assertThat(orders.getData()).extracting(CloudPlatformWatchOrderVO::getOrderNo).containsExactly("O2001", "O2003");
        assertThat(orders.getTotalNum()).isEqualTo(6);
        assertThat(orders.getPage()).isEqualTo(3);
        assertThat(orders.getCurrentPage()).isEqualTo(2);
        CloudOrderPlatformQuery lake = new CloudOrderPlatformQuery();
        lake.setDepId(103);
        // O2005 is the only order at 103, so it is first; its price of 6 is reported even though
        // the order is unpaid.
        CloudPlatformWatchOrderVO o2005 = cloudStoreService.getWatchOrderHistory(page(lake, 0, 10)).getData().get(0);
        assertThat(o2005.getOrderNo()).isEqualTo("O2005");
        assertThat(o2005.getStoreName()).isEqualTo("Lake View Store");
        assertThat(o2005.getServiceUserName()).isEqualTo("Li Na");
        assertThat(o2005.getOrderPrice()).isEqualByComparingTo("6");
    }

    @Test
    void serviceInAPeriod() {
        // today at store 101: O2001 and O2002 (the billiards order B3001 is not the watch platform's)
        assertThat(cloudStoreService.queryStoreService(range("101", null)).getOrderNum()).isEqualTo(2);
        List<CloudWatchStoreServiceVO> visits = cloudStoreService.queryStoreServiceDetail(range("101", null));
        // Four visits at 101 today, in the same order as the watch order history; one visit has no
        // order, so its order id is null.
        assertThat(visits).extracting(CloudWatchStoreServiceVO::getOrderId).containsExactly("B3001", null, "O2002", "O2001");
        assertThat(visits.get(0).getClientName()).isEqualTo("Cathy");
    }

    private static CloudRangeQuery range(String storeId, String cloudId) {
        CloudRangeQuery query = new CloudRangeQuery();
        query.setStoreId(storeId);
        query.setCloudId(cloudId);
        return query;
    }

    @Test
    void overviewAndSales() {
        // store 101 today: O2001 + O2002 paid (27.0), yesterday O2003 (24.0); visits 9001, 9002, 9005, 9008, all served
        CloudStoreOverviewVO today = cloudStoreService.queryStoreOverview(101);
        // Only today counts: O2001 (19.0) + O2002 (8.0) = 27, and O2003 from yesterday is left
        // out.
        assertThat(today.getOrderCount()).isEqualTo(2);
        assertThat(today.getSales()).isEqualByComparingTo("27");
        assertThat(today.getOrderCountRate()).isEqualTo(100.0F);
        assertThat(today.getInStoreCount()).isEqualTo(4);
        assertThat(today.getWatchCount()).isEqualTo(4);

        // The finished watch of 103: its length in seconds, visit 9007 inside it, and no paid
        // order because O2005 is unpaid.
        CloudStoreOverviewVO sale = cloudStoreService.queryStoreWatchSale("state-fin103");
        assertThat(sale.getWatchTime()).isEqualTo(9320);
        assertThat(sale.getInStoreCount()).isEqualTo(1);
        assertThat(sale.getOrderCount()).isZero();

        // Store 103's three watches, page 1 of size 2, newest first; the running watch shows 至今
        // where the end time would be.
        PageBaseResult<List<CloudStoreOverviewVO>> kept = cloudStoreService.queryKeepStoreRecord(103, 1, 2);
        assertThat(kept.getData()).extracting(CloudStoreOverviewVO::getId, CloudStoreOverviewVO::getStatisticsEndTime)
                .containsExactly(tuple("state-run103", "至今"), tuple("state-fin103", DAY10 + " 19:35:20"));
        assertThat(kept.getTotalNum()).isEqualTo(3);
        assertThat(kept.getData().get(1).getInStoreCount()).isEqualTo(1);

        QueryKeepStoreRecordDetailVO detail = cloudStoreService.queryKeepStoreRecordDetail("state-fin103");
        // 9,320 s is 155 min 20 s, or 2 h 35 min 20 s; the expected 36 minutes means the leftover
        // seconds round the minute count up.
        assertThat(detail.getWatchTime()).isEqualTo("2小时36分钟");
        assertThat(detail.getSaveMoney()).isEqualByComparingTo(new BigDecimal("54.39"));
        assertThat(detail.getDepartmentName()).isEqualTo("Lake View Store");
        assertThat(detail.getInStoreCount()).isEqualTo(1);
        // a running watch: 2 h since its start, in the zone the start was written in
        assertThat(cloudStoreService.queryKeepStoreRecordDetail("state-run103").getWatchTime()).startsWith("2小时");

        // store 101's visitors yesterday and today: Amy twice, Bruce, Cathy and Dylan once
        GetPeopleComeInfoQuery people = new GetPeopleComeInfoQuery();
        people.setStoreId(101);
        people.setStart(LocalDate.now().minusDays(1).toString());
        people.setEnd(LocalDate.now().toString());
        // Amy comes first with 2 visits, and her phone is expected with the middle four digits
        // masked.
        List<GetPeopleComeInfoVO> top = cloudStoreService.getPeopleComeInfo(people).getData();
        assertThat(top).hasSize(4);
        assertThat(top.get(0)).extracting(GetPeopleComeInfoVO::getUserName, GetPeopleComeInfoVO::getCount, GetPeopleComeInfoVO::getPhone)
                .containsExactly("Amy", 2, "138****0001");
    }

    @Test
    void storeEvents() {
        writeEvents();
        // Seven events are written, but type 8 is never shown, so 6 remain; page size 4 gives 2
        // pages, and the first holds the four latest, types 7, 6, 4 and 3, from 10:05 back to
        // 10:02.
        PageBaseResult<List<CloudEventRecordVO>> all = cloudStoreService.queryStoreEvent(events(null, null, 1, 4));
        assertThat(all.getData()).extracting(CloudEventRecordVO::getEventType).containsExactly(7, 6, 4, 3);
        assertThat(all.getTotalNum()).isEqualTo(6);
        assertThat(all.getPage()).isEqualTo(2);

        // A keyword query searches today (see events()), so it finds today's O2001 and not the
        // 2020-04-01 rows; the event name carries O2001's amount of 19.0.
        PageBaseResult<List<CloudEventRecordVO>> byKeyword = cloudStoreService.queryStoreEvent(events("O2001", null, 1, 10));
        assertThat(byKeyword.getData()).extracting(CloudEventRecordVO::getOrderNo).containsExactly("O2001");
        assertThat(byKeyword.getData().get(0).getEventName()).isEqualTo("订单 ￥19.0");
        assertThat(byKeyword.getTotalNum()).isEqualTo(1);
    }

    /** Store 101 on 2020-04-01: one event of each shown type 1-4, 6, 7 and a payment (8, never shown). */
    private void writeEvents() {
        jdbc.update("DELETE FROM cloud_client_event WHERE store_id = ? AND event_time BETWEEN ? AND ?", 101, "2020-04-01 00:00:00", "2020-04-01 23:59:59");
        // Entry i is written at 10:0i, so later entries are later events; the single-digit minute
        // only works for up to ten entries.
        int[] types = {1, 2, 3, 4, 6, 7, 8};
        // Events of type 1 and 8 carry the order number as content; type 2 carries JSON with a
        // phone, type 3 an empty object, and the rest nothing.
        String[] contents = {"O2001", "{\"phone\":\"13800000002\"}", "{}", "", "", "", "O2001"};
        for (int i = 0; i < types.length; i++) {
            jdbc.update("INSERT INTO cloud_client_event (store_id, user_id, event_type, source, event_time, event_content) VALUES (?, 1003, ?, 1, ?, ?)",
                    101, types[i], "2020-04-01 10:0" + i + ":00", contents[i]);
        }
    }

    private static CloudStoreRecordQuery events(String keyword, List<Integer> types, int pageNum, int pageSize) {
        CloudStoreRecordQuery query = new CloudStoreRecordQuery();
        query.setStoreId(101);
        query.setInputQuery(keyword);
        query.setEventType(types);
        query.setPageNum(pageNum);
        query.setPageSize(pageSize);
        // A keyword query uses today's date range; without a keyword the query covers 2020-04-01,
        // the day writeEvents fills.
        query.setStartDate(keyword == null ? "2020-04-01 00:00:00" : LocalDate.now() + " 00:00:00");
        query.setEndDate(keyword == null ? "2020-04-01 23:59:59" : LocalDate.now() + " 23:59:59");
        return query;
    }

    @Test
    void watchTime() {
        // cleanWatchTime is expected to store each checked watch's length in seconds, worked out
        // from its start and end times.
        assertThat(cloudStoreService.cleanWatchTime()).isEqualTo("成功");
        assertThat(jdbc.queryForObject("SELECT watch_time FROM cloud_client_store WHERE id = ?", Long.class, "state-fin103")).isEqualTo(9320L);
        // For the hour total below, hours are taken whole for each watch: 7,200 s gives 2, 9,320 s
        // gives 2 and 1,800 s gives 0, so 4, whereas the summed 18,320 s would give 5.
        assertThat(jdbc.queryForObject("SELECT watch_time FROM cloud_client_store WHERE id = ?", Long.class, "state-old2")).isEqualTo(1800L);
        // store 103: the running watch 2 h + the finished one 2 h (9,320 s) + 0 h (30 min)
        assertThat(cloudStoreService.getDurationStoreDuty(103)).isEqualTo(4);
    }

    @Test
    void rulesOfEventTypesCloudIdsAndUnknownRecords() {
        // the event-type filter: the total counts the same types as the rows
        writeEvents();
        // With type 1 alone, both the rows and the total count only the O2001 order event, so
        // there is 1 page.
        PageBaseResult<List<CloudEventRecordVO>> orders = cloudStoreService.queryStoreEvent(events(null, Collections.singletonList(1), 1, 10));
        assertThat(orders.getData()).extracting(CloudEventRecordVO::getOrderNo).containsExactly("O2001");
        assertThat(orders.getTotalNum()).isEqualTo(1);
        assertThat(orders.getPage()).isEqualTo(1);
        // a keyword with types other than orders finds nothing
        PageBaseResult<List<CloudEventRecordVO>> doors = cloudStoreService.queryStoreEvent(events("O2001", Arrays.asList(2, 3), 1, 10));
        assertThat(doors.getData()).isEmpty();
        assertThat(doors.getTotalNum()).isZero();

        // a cloud id alone: the orders of that watch at its store (103: O2005 at 18:00 ten days ago)
        CloudRangeQuery watch = range(null, "state-fin103");
        // The query's store id is filled in from the watch, as the next assertion checks on the
        // same object.
        assertThat(cloudStoreService.queryStoreService(watch).getOrderNum()).isEqualTo(1);
        assertThat(watch.getStoreId()).isEqualTo("103");
        // A cloud id with no watch behind it fails with PARAMS_FALSE.
        assertThatThrownBy(() -> cloudStoreService.queryStoreService(range(null, "state-none")))
                .hasFieldOrPropertyWithValue("code", CloudWatchErrorCode.PARAMS_FALSE.getErrorCode());

        // unknown store or record: the code's own refusals
        assertThatThrownBy(() -> cloudStoreService.queryStoreWatchSale("state-none")).isInstanceOf(CloudWatchException.class).hasMessage("该云值守不存在");
        assertThatThrownBy(() -> cloudStoreService.queryKeepStoreRecordDetail("state-none")).isInstanceOf(CloudWatchException.class).hasMessage("值守记录异常");
        // An empty people query returns code 1002 in the result instead of throwing.
        assertThat(cloudStoreService.getPeopleComeInfo(new GetPeopleComeInfoQuery()).getCode()).isEqualTo(1002);
    }
}
