/*
 * Drives OrderService over a fixed set of orders and checks what each query returns: order lists,
 * single-order details, buyer summaries, paged and monthly order queries, goods rankings, and the
 * overview, hourly and daily report figures. The expected numbers follow from the paid orders of
 * store 101: O2001 at 19 and O2002 at 8 today, O2003 at 24 yesterday, plus the billiards order
 * B3001 at 30 today. Calls run as user 1001 of enterprise 1 unless a test calls login to switch
 * user, enterprise, platform or token. The rule tests at the end check masked phones, refusals
 * across enterprises and platforms, and the error code each missing field gives.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.GetCloudServiceOrderBaseInfoVO;
import com.teldatro.cloud.VO.GetDepartmentReportMoneyAllVO;
import com.teldatro.cloud.VO.GetDepartmentReportOrderCountAllVO;
import com.teldatro.cloud.VO.GetDepartmentReportOverviewVO;
import com.teldatro.cloud.VO.GetGoodsOrderInfoVO;
import com.teldatro.cloud.VO.GetOrderDetailInfoVO;
import com.teldatro.cloud.VO.GetOrderDetailVO;
import com.teldatro.cloud.VO.GetOrderListVo;
import com.teldatro.cloud.VO.NewQueryOrderListVO;
import com.teldatro.cloud.VO.NewQueryOrderVO;
import com.teldatro.cloud.VO.PlatFormOrderVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.pos.ShopwebPosForeignService;
import com.teldatro.cloud.query.GetCloudServiceOrderBaseInfoQuery;
import com.teldatro.cloud.query.GetDepartmentReportQuery;
import com.teldatro.cloud.query.GetGoodsOrderInfoQuery;
import com.teldatro.cloud.query.GetOrderListQuery;
import com.teldatro.cloud.query.NewQueryOrderQuery;
import com.teldatro.cloud.query.PlatFormOrderQueryReq;
import com.teldatro.cloud.query.PosBindDeviceQuery;

/**
 * OrderService on the platform stand-in's orders O2001-O2006 (store 101: O2001, O2002 today, O2003 yesterday;
 * O2006 of enterprise 2) and billiards orders B3001 (today) and B3002 of store 101.
 */
class OrderServiceTest extends CloudServiceTest {

    /**
     * Both dates are fixed once, when the class loads, so every query and expected label in a run
     * uses the same day. The report tests rely on O2001 and O2002 falling on TODAY and O2003 on
     * YESTERDAY.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    @Autowired
    private OrderService orderService;

    @Autowired
    private ShopwebPosForeignService shopwebPosForeignService;

    /**
     * Removes type-1 search history of user 1001 and store 101's type-21 device rows before each
     * test. This way the keyword-history assertion sees only its own searches, and the camera row
     * inserted by the cash-camera test does not pile up across runs.
     */
    @BeforeEach
    void clean() {
        jdbc.update("delete from cloud_search_history where user_id = ? and type = ?", 1001, 1);
        jdbc.update("delete from cloud_device_ipc_sign where store_id = ? and device_type = ?", 101, 21);
    }

    /**
     * Builds a report query over one store and a date range. The same date twice selects hourly
     * buckets and two different dates select daily ones; a null store or a null end date triggers
     * the refusals checked in missingFieldsAreRefused.
     */
    private static GetDepartmentReportQuery report(Integer storeId, String start, String end) {
        GetDepartmentReportQuery query = new GetDepartmentReportQuery();
        query.setStoreId(storeId);
        query.setStart(start);
        query.setEnd(end);
        return query;
    }

    /**
     * Covers the whole of TODAY for store 101, from 00:00:00 to 23:59:59, first page. With
     * pageSize 1 only one of today's two orders comes back; with 10 both do.
     */
    private static NewQueryOrderQuery todayOrders(int pageSize) {
        NewQueryOrderQuery query = new NewQueryOrderQuery();
        query.setWdzDeptId("101");
        query.setStartTime(TODAY + " 00:00:00");
        query.setEndTime(TODAY + " 23:59:59");
        query.setPageNum(1);
        query.setPageSize(pageSize);
        return query;
    }

    @Test
    void getOrderListGivesBuyersAndKeepsEachNewKeyword() {
        GetOrderListQuery query = new GetOrderListQuery();
        query.setWdzEntId("1");
        query.setWdzDeptId("101");
        // With only the enterprise and store set, no keyword filter applies, so all three orders
        // of store 101 come back and O2006 of enterprise 2 is left out. Each row carries its buyer
        // and that order's goods lines.
        List<GetOrderListVo> rows = ok(orderService.getOrderList(query));
        assertThat(rows).extracting(GetOrderListVo::getOrderSn).containsExactlyInAnyOrder("O2001", "O2002", "O2003");
        GetOrderListVo o2001 = rows.stream().filter(r -> r.getOrderSn().equals("O2001")).findFirst().get();
        assertThat(o2001.getCustomer().getUserId()).isEqualTo(30001);
        assertThat(o2001.getCustomer().getName()).isEqualTo("Amy");
        assertThat(o2001.getCustomer().getPhone()).isEqualTo("13800000001");
        assertThat(o2001.getOrderGoodsDTOList()).hasSize(2);

        // O2001 is searched twice. Each search narrows the list to that one order, but the history
        // ends up holding O2001 only once, so a keyword already stored is not added again.
        for (String keyWord : new String[] {"O2001", "O2002", "O2001"}) {
            query.setKeyWord(keyWord);
            assertThat(ok(orderService.getOrderList(query))).extracting(GetOrderListVo::getOrderSn).containsExactly(keyWord);
        }
        assertThat(jdbc.queryForList("select content from cloud_search_history where user_id = ? and type = ?", String.class, 1001, 1))
                .containsExactlyInAnyOrder("O2001", "O2002");
    }

    @Test
    void getOrderDetailGivesOrderBuyerGoodsAndWatcher() {
        // These figures feed later sums: today's 27 is O2001's 19 plus O2002's 8. The watcher
        // differs per order, Li Na for O2001 and Zhou Qi for O2002.
        GetOrderDetailVO detail = ok(orderService.getOrderDetail("O2001"));
        assertThat(detail.getTotalPrice()).isEqualByComparingTo("19");
        assertThat(detail.getStoreName()).isEqualTo("Harbor Street Store");
        assertThat(detail.getBuyer().getName()).isEqualTo("Amy");
        assertThat(detail.getCloudReceiver().getAddressDetail()).isEqualTo("8 Harbor Street");
        assertThat(detail.getOrderList()).hasSize(2);
        assertThat(detail.getServicePeople()).isEqualTo("Li Na");
        assertThat(ok(orderService.getOrderDetail("O2002")).getServicePeople()).isEqualTo("Zhou Qi");
    }

    @Test
    void getCloudServiceOrderBaseInfoSumsPaidOrders() {
        GetCloudServiceOrderBaseInfoQuery query = new GetCloudServiceOrderBaseInfoQuery();
        query.setWdzEntId("1");
        query.setOrders("O2001,O2002");
        // Both orders belong to Amy, so the buyer fields come from her and the total is 19 + 8 =
        // 27.
        GetCloudServiceOrderBaseInfoVO info = ok(orderService.getCloudServiceOrderBaseInfo(query));
        assertThat(info.getUserId()).isEqualTo(30001);
        assertThat(info.getName()).isEqualTo("Amy");
        assertThat(info.getPhone()).isEqualTo("13800000001");
        assertThat(info.getTotalPrice()).isEqualByComparingTo("27");
    }

    @Test
    void newQueryOrderGivesPageAndPaidAmountOfThePeriodOrMonth() {
        // Page size 1 over today's two orders gives total 2 and pages 2, and the first page holds
        // O2002. totalPayAmount still sums both orders (19 + 8 = 27), so the amount covers the
        // whole period, not just the page.
        NewQueryOrderListVO list = ok(orderService.newQueryOrder(todayOrders(1)));
        assertThat(list.getTotalPayAmount()).isEqualByComparingTo("27");
        assertThat(list.getOrderList()).extracting(NewQueryOrderVO::getOrderSn).containsExactly("O2002");
        assertThat(list.getTotal()).isEqualTo(2);
        assertThat(list.getPages()).isEqualTo(2);
        assertThat(list.getSize()).isEqualTo(1);
        assertThat(list.getCurrent()).isEqualTo(1);

        // Without start and end times, year and month select the whole month: start is day 1 at
        // 00:00:00 and end is the last day (lengthOfMonth, e.g. 30 for April) at 23:59:59. B3001
        // of today is absent because this login has no billiards platform.
        LocalDate now = LocalDate.now();
        NewQueryOrderQuery month = new NewQueryOrderQuery();
        month.setWdzDeptId("101");
        month.setYear(now.getYear());
        month.setMonth(now.getMonthValue());
        month.setPageSize(10);
        NewQueryOrderListVO byMonth = ok(orderService.newQueryOrder(month));
        assertThat(byMonth.getStartTime()).isEqualTo(now.withDayOfMonth(1) + " 00:00:00");
        assertThat(byMonth.getEndTime()).isEqualTo(now.withDayOfMonth(now.lengthOfMonth()) + " 23:59:59");
        assertThat(byMonth.getOrderList()).extracting(NewQueryOrderVO::getOrderSn).contains("O2001", "O2002").doesNotContain("B3001");
    }

    @Test
    void platformQueryOrderGivesNamedPageWithWatchers() {
        PlatFormOrderQueryReq query = new PlatFormOrderQueryReq();
        query.setGroupId(1);
        query.setDepId(101);
        query.setPageNumber(1L);
        query.setPageSize(2L);
        // Page 1 of size 2 over store 101's three orders gives total 3, pages 2 (3 / 2 rounded up)
        // and O2001 then O2002. Each record has its watcher name and the store and enterprise
        // names filled in.
        PageInfo<PlatFormOrderVO> page = ok(orderService.platformQueryOrder(query));
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(page.getPages()).isEqualTo(2);
        assertThat(page.getSize()).isEqualTo(2);
        assertThat(page.getCurrent()).isEqualTo(1);
        assertThat(page.getRecords()).extracting(PlatFormOrderVO::getOrderSn).containsExactly("O2001", "O2002");
        assertThat(page.getRecords()).extracting(PlatFormOrderVO::getServiceUserName).containsExactly("Li Na", "Zhou Qi");
        assertThat(page.getRecords()).allMatch(o -> o.getDepName().equals("Harbor Street Store") && o.getEnterpriseName().equals("Teldatro Demo Group"));
    }

    @Test
    void getOrderDetailInfoGivesCashCameraWithPosVideo() {
        // A type-21 camera of store 101 with cash_device_sign 1 is inserted and then bound to POS
        // machine 001 through posBindDevices. getOrderDetailInfo then lists it as the order's
        // device, with a video URL whose path holds store 101 and the order sn; O2002 gets the
        // same URL with /O2002/ in place of /O2001/.
        jdbc.update("insert into cloud_device_ipc_sign (store_id, device_id, device_name, device_type, cash_device_sign, row_status) values (?, ?, ?, ?, ?, ?)",
                101, 5002, "Harbor cash desk camera", 21, 1, 1);
        PosBindDeviceQuery bind = new PosBindDeviceQuery();
        bind.setDepId(101);
        PosBindDeviceQuery.DeviceMachine machine = new PosBindDeviceQuery.DeviceMachine();
        machine.setDeviceId(5002);
        machine.setMachineId("001");
        bind.setList(Collections.singletonList(machine));
        shopwebPosForeignService.posBindDevices("token-1001", bind);

        GetOrderDetailInfoVO info = ok(orderService.getOrderDetailInfo("O2001", 101));
        assertThat(info.getName()).isEqualTo("Amy");
        assertThat(info.getWorkName()).isEqualTo("Li Na");
        assertThat(info.getServiceId()).isEqualTo(9001);
        assertThat(info.getGoodsList()).hasSize(2);
        assertThat(info.getDeviceList()).hasSize(1);
        assertThat(info.getDeviceList().get(0).getDeviceStatusId()).isEqualTo(5002);
        assertThat(info.getDeviceList().get(0).getVideoUrl()).isEqualTo("http://records.example/pos/101/O2001/7002.mp4");
        assertThat(ok(orderService.getOrderDetailInfo("O2002", 101)).getDeviceList().get(0).getVideoUrl()).endsWith("/O2002/7002.mp4");
    }

    @Test
    void getGoodsOrderInfoRanksGoodsSold() {
        GetGoodsOrderInfoQuery query = new GetGoodsOrderInfoQuery();
        query.setStoreId(101);
        query.setStart(YESTERDAY);
        query.setEnd(TODAY);
        // Yesterday plus today covers O2001, O2002 and O2003. Goods are ranked by quantity sold,
        // highest first: 3, 2 and 1 units.
        List<GetGoodsOrderInfoVO> top = ok(orderService.getGoodsOrderInfo(query));
        assertThat(top).extracting(GetGoodsOrderInfoVO::getName).containsExactly("Instant noodles", "Mineral water 550ml", "Potato chips");
        assertThat(top).extracting(GetGoodsOrderInfoVO::getQuantity).containsExactly(3, 2, 1);
    }

    @Test
    void getDepartmentReportOverviewCountsOrdersSalesAndVisits() {
        // For today only the overview counts two orders, sales of 19 + 8 = 27, an order goods
        // count of 4 and an in-store count of 4.
        GetDepartmentReportOverviewVO overview = ok(orderService.getDepartmentReportOverview(report(101, TODAY, TODAY)));
        assertThat(overview.getOrderCount()).isEqualTo(2);
        assertThat(overview.getSales()).isEqualByComparingTo("27");
        assertThat(overview.getOrderGoodsCount()).isEqualTo(4);
        assertThat(overview.getInStoreCount()).isEqualTo(4);
        // With orderType 2 over both days, the count takes all three orders of the range and the
        // in-store count drops to zero.
        GetDepartmentReportQuery ordersOnly = report(101, YESTERDAY, TODAY);
        ordersOnly.setOrderType(2);
        GetDepartmentReportOverviewVO two = ok(orderService.getDepartmentReportOverview(ordersOnly));
        assertThat(two.getOrderCount()).isEqualTo(3);
        assertThat(two.getInStoreCount()).isZero();
    }

    @Test
    void getDepartmentReportMoneyGivesHourlyAmounts() {
        // Start equal to end gives 24 hourly buckets, indexed by hour. Both of today's orders fall
        // in hour 0, so bucket 0 holds 27 and bucket 1 holds 0, while the cumulative series
        // carries 27 through to hour 23. Labels join the hour, a full-width colon and the amount
        // followed by 元.
        GetDepartmentReportMoneyAllVO money = ok(orderService.getDepartmentReportMoney(report(101, TODAY, TODAY)));
        assertThat(money.getSegmentStatistics()).hasSize(24);
        assertThat(money.getSegmentStatistics().get(0).getTotalMoney()).isEqualByComparingTo("27");
        assertThat(money.getSegmentStatistics().get(0).getLabel()).isEqualTo("0:00 ：27元");
        assertThat(money.getSegmentStatistics().get(1).getTotalMoney()).isEqualByComparingTo("0");
        assertThat(money.getCumulativeStatistics().get(23).getTotalMoney()).isEqualByComparingTo("27");
        assertThat(money.getCumulativeStatistics().get(23).getLabel()).isEqualTo("23:00 ：27元");
    }

    @Test
    void getDepartmentReportOrderCountGivesHourlyCounts() {
        // Counts use the same hourly layout: bucket 0 holds today's two orders, segment 5 is zero,
        // and the cumulative label keeps 2单 from hour 0 onward, as seen at hour 5.
        GetDepartmentReportOrderCountAllVO count = ok(orderService.getDepartmentReportOrderCount(report(101, TODAY, TODAY)));
        assertThat(count.getSegmentStatistics()).hasSize(24);
        assertThat(count.getSegmentStatistics().get(0).getLabel()).isEqualTo("0:00 ：2单");
        assertThat(count.getCumulativeStatistics().get(0).getLabel()).isEqualTo("0:00 ：2单");
        assertThat(count.getCumulativeStatistics().get(5).getLabel()).isEqualTo("5:00 ：2单");
        assertThat(count.getSegmentStatistics().get(5).getOrderCount()).isZero();
    }

    // ------------------------------------------------------------------ rules

    @Test
    void daysBucketByDayOfMonthWithDayLabels() {
        LocalDate y = LocalDate.now().minusDays(1);
        LocalDate t = LocalDate.now();
        // Over two days the buckets switch to one per day, keyed by day of month. Yesterday's
        // O2003 gives 24 and today's orders 27, so the second cumulative total is 24 + 27 = 51,
        // labelled month月day日 followed by the running value. Counts run the same way: 1, then 1 +
        // 2 = 3 orders.
        GetDepartmentReportMoneyAllVO money = ok(orderService.getDepartmentReportMoney(report(101, YESTERDAY, TODAY)));
        assertThat(money.getSegmentStatistics()).extracting(v -> v.getXName()).containsExactly(y.getDayOfMonth(), t.getDayOfMonth());
        assertThat(money.getSegmentStatistics()).extracting(v -> v.getTotalMoney().intValue()).containsExactly(24, 27);
        assertThat(money.getCumulativeStatistics().get(1).getTotalMoney()).isEqualByComparingTo("51");
        assertThat(money.getCumulativeStatistics().get(1).getLabel()).startsWith(t.getMonthValue() + "月" + t.getDayOfMonth() + "日：51");
        GetDepartmentReportOrderCountAllVO count = ok(orderService.getDepartmentReportOrderCount(report(101, YESTERDAY, TODAY)));
        assertThat(count.getSegmentStatistics()).extracting(v -> v.getOrderCount()).containsExactly(1, 2);
        assertThat(count.getCumulativeStatistics()).extracting(v -> v.getLabel())
                .containsExactly(y.getMonthValue() + "月" + y.getDayOfMonth() + "日：1单", t.getMonthValue() + "月" + t.getDayOfMonth() + "日：3单");
    }

    @Test
    void billiardsPlatformSwitchesOrderListSummaryAndDetail() {
        // On the billiards platform, newQueryOrder lists billiards orders only: today's B3001
        // alone, with its 30 as the paid sum. getOrderDetailInfo returns B3001's fee amount but
        // refuses the ordinary O2001 with 1003.
        login(1001, 1, "billiards");
        NewQueryOrderListVO list = ok(orderService.newQueryOrder(todayOrders(10)));
        assertThat(list.getOrderList()).extracting(NewQueryOrderVO::getOrderSn).containsExactly("B3001");
        assertThat(list.getTotalPayAmount()).isEqualByComparingTo("30");
        assertThat(ok(orderService.getOrderDetailInfo("B3001", 101)).getFeeAmount()).isEqualByComparingTo("30");
        assertThat(orderService.getOrderDetailInfo("O2001", 101).getCode()).isEqualTo(1003);

        // With no platform the billiards order is refused with the same code, so each platform
        // sees only its own orders.
        login(1001, 1, null);
        assertThat(orderService.getOrderDetailInfo("B3001", 101).getCode()).isEqualTo(1003);
    }

    @Test
    void buyerPhonesAreMasked() {
        // Phones keep the first three and last four digits with four stars between, e.g.
        // 13800000002 becomes 138****0002. newQueryOrder gives O2002 before O2001, while
        // platformQueryOrder lists O2001, O2002 and then a third order whose phone matches
        // O2001's.
        assertThat(ok(orderService.newQueryOrder(todayOrders(10))).getOrderList()).extracting(NewQueryOrderVO::getPayerPhone)
                .containsExactly("138****0002", "138****0001");
        PlatFormOrderQueryReq query = new PlatFormOrderQueryReq();
        query.setGroupId(1);
        query.setDepId(101);
        assertThat(ok(orderService.platformQueryOrder(query)).getRecords()).extracting(PlatFormOrderVO::getUserPhone)
                .containsExactly("138****0001", "138****0002", "138****0001");
        assertThat(ok(orderService.getOrderDetailInfo("O2002", 101)).getPayerPhone()).isEqualTo("138****0002");
    }

    @Test
    void ordersOfAnotherEnterpriseAreRefusedAndUnpaidOnesNotSummed() {
        // O2006 belongs to enterprise 2, so reading it as enterprise 1 gives 1001. In the summary
        // over O2006, O2005 and O2001, only O2001's 19 is summed, yet the buyer name comes back as
        // Bruce rather than O2001's Amy.
        assertThat(orderService.getOrderDetail("O2006").getCode()).isEqualTo(1001);
        GetCloudServiceOrderBaseInfoQuery query = new GetCloudServiceOrderBaseInfoQuery();
        query.setWdzEntId("1");
        query.setOrders("O2006,O2005,O2001");
        GetCloudServiceOrderBaseInfoVO info = ok(orderService.getCloudServiceOrderBaseInfo(query));
        assertThat(info.getName()).isEqualTo("Bruce");
        assertThat(info.getTotalPrice()).isEqualByComparingTo("19");
        // As a user of enterprise 2, the same O2006 opens with its total of 15, and group 2's
        // platform query holds O2006 alone.
        login(2001, 2, null);
        assertThat(ok(orderService.getOrderDetail("O2006")).getTotalPrice()).isEqualByComparingTo("15");
        PlatFormOrderQueryReq platform = new PlatFormOrderQueryReq();
        platform.setGroupId(2);
        assertThat(ok(orderService.platformQueryOrder(platform)).getRecords()).extracting(PlatFormOrderVO::getOrderSn).containsExactly("O2006");
    }

    @Test
    void missingFieldsAreRefused() {
        // Each refusal is tied to one field. No enterprise id gives 1002 and an empty order list
        // 1003; a missing end time gives 1002; an empty order sn gives 1002 and a null store 1004;
        // a null report store gives 1002 and a null end date 1003; an empty goods query gives
        // 1002.
        GetCloudServiceOrderBaseInfoQuery base = new GetCloudServiceOrderBaseInfoQuery();
        base.setOrders("O2001");
        assertThat(orderService.getCloudServiceOrderBaseInfo(base).getCode()).isEqualTo(1002);
        base.setWdzEntId("1");
        base.setOrders("");
        assertThat(orderService.getCloudServiceOrderBaseInfo(base).getCode()).isEqualTo(1003);
        NewQueryOrderQuery half = todayOrders(10);
        half.setEndTime(null);
        assertThat(orderService.newQueryOrder(half).getCode()).isEqualTo(1002);
        assertThat(orderService.getOrderDetailInfo("", 101).getCode()).isEqualTo(1002);
        assertThat(orderService.getOrderDetailInfo("O2001", null).getCode()).isEqualTo(1004);
        assertThat(orderService.getDepartmentReportMoney(report(null, TODAY, TODAY)).getCode()).isEqualTo(1002);
        assertThat(orderService.getDepartmentReportOrderCount(report(101, TODAY, null)).getCode()).isEqualTo(1003);
        assertThat(orderService.getGoodsOrderInfo(new GetGoodsOrderInfoQuery()).getCode()).isEqualTo(1002);
        // With the logged-in user's token cleared, an otherwise complete overview query fails with
        // 1004 and the two order queries fail with 1001.
        login(1001, 1, null).setToken(null);
        assertThat(orderService.getDepartmentReportOverview(report(101, TODAY, TODAY)).getCode()).isEqualTo(1004);
        assertThat(orderService.newQueryOrder(todayOrders(10)).getCode()).isEqualTo(1001);
        assertThat(orderService.platformQueryOrder(new PlatFormOrderQueryReq()).getCode()).isEqualTo(1001);
    }
}
