/*
 * Checks CloudManageService's black list, visit records, keyword history, sales, duty and
 * average-stay reports. The expected values come from PLATFORM's seed data, inherited from
 * CloudServiceTest, and from history and OSS rows this class inserts. What each call returns
 * depends on the current user set by login. Its second argument matches the enterprise id stored
 * in the black list. Tests expect enterprise 1 until they switch, and they switch back when later
 * steps need it. Date labels and month counts are computed from TODAY, because the seed visits and
 * orders are placed relative to the current date.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudAvgTimeVO;
import com.teldatro.cloud.VO.CloudDutyRecordVO;
import com.teldatro.cloud.VO.CloudKeySearchHistoryVO;
import com.teldatro.cloud.VO.CloudManageSaleBaseVO;
import com.teldatro.cloud.VO.CloudMonthSaleVO;
import com.teldatro.cloud.VO.CloudTopSaleVO;
import com.teldatro.cloud.VO.CloudTopWatchVO;
import com.teldatro.cloud.VO.CloudWatchRecordVO;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.query.CloudDutyQuery;
import com.teldatro.cloud.query.CloudManageFilterQuery;
import com.teldatro.cloud.query.UserUpdateQuery;
import com.teldatro.cloud.query.WanJiHistoryQuery;

/**
 * CloudManageService on the platform stand-in's seed (enterprise 1: stores 101-103, enterprise 2: store 201; visits
 * and orders of today, yesterday, two and ten days ago) and its own watch history rows.
 */
class CloudManageServiceTest extends CloudServiceTest {

    /**
     * TODAY is taken once, when the class loads, and every expected date label and month count is
     * derived from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Autowired
    private CloudManageService cloudManageService;

    @BeforeEach
    void clearHistory() {
        // Clears history rows of the four seeded stores and the OSS rows of the two cloud ids
        // inserted below, so each test starts with no watch history.
        jdbc.update("DELETE FROM cloud_client_store_history WHERE store_id IN (?, ?, ?, ?)", 101, 102, 103, 201);
        jdbc.update("DELETE FROM cloud_client_oss WHERE cloud_id IN (?, ?)", "manage-c1", "manage-c2");
    }

    private static UserUpdateQuery customer(String openid, String phone) {
        // Each test sets only one of openid or phone and leaves the other null.
        UserUpdateQuery query = new UserUpdateQuery();
        query.setOpenid(openid);
        query.setPhone(phone);
        return query;
    }

    /** The stand-in's black list as "enterprise/phone/openId". */
    private static List<String> blackList() {
        // String concatenation prints a missing field as "null", which is why the entries expected
        // below read "1/null/oC1" and "2/13800000004/null".
        return PLATFORM.data("blackUsers").stream().map(o -> (JSONObject) o)
                .map(u -> u.get("wdzEntId") + "/" + u.get("phone") + "/" + u.get("openId")).collect(Collectors.toList());
    }

    @Test
    void pullBlackUserAndResumeUser() {
        // Every black-list entry carries the caller's enterprise: oC1 is blocked as enterprise 1
        // and the phone as enterprise 2.
        assertThat(cloudManageService.pullBlackUser(customer("oC1", null)).getState()).isEqualTo(1);
        login(2001, 2, null);
        cloudManageService.pullBlackUser(customer(null, "13800000004"));
        assertThat(blackList()).contains("1/null/oC1", "2/13800000004/null");

        // Each user is resumed while logged in as the enterprise that blocked it.
        cloudManageService.resumeUser(customer(null, "13800000004"));
        login(1001, 1, null);
        cloudManageService.resumeUser(customer("oC1", null));
        assertThat(blackList()).doesNotContain("1/null/oC1", "2/13800000004/null");
        // A blank phone with no openid is rejected with CloudWatchException code 1008.
        assertThatThrownBy(() -> cloudManageService.pullBlackUser(customer(null, ""))).isInstanceOf(CloudWatchException.class)
                .extracting("code").isEqualTo(1008);
    }

    /** The current enterprise's visits as "customer=black-listed". */
    private Set<String> blackMarks() {
        // Reads the first page of up to 20 visits and keeps only the customer nickname and its
        // black-list flag.
        return cloudManageService.queryServiceRecording(page(new CloudManageFilterQuery(), 0, 20)).getData().stream()
                .map(v -> v.getClientInfo().getNickName() + "=" + v.getClientInfo().isPullBlack()).collect(Collectors.toSet());
    }

    @Test
    void queryServiceRecordingMarksBlackListedUsers() {
        cloudManageService.pullBlackUser(customer("oC1", null));
        login(2001, 2, null);
        cloudManageService.pullBlackUser(customer(null, "13800000004"));
        try {
            // Enterprise 2 sees only its own customer, flagged. Enterprise 1 then sees that same
            // customer unflagged, so the flag is per enterprise.
            assertThat(blackMarks()).containsExactly("Dylan=true");
            login(1001, 1, null);
            assertThat(blackMarks()).containsExactlyInAnyOrder("Amy=true", "Bruce=false", "Cathy=false", "Dylan=false");
        } finally {
            login(1001, 1, null);
            cloudManageService.resumeUser(customer("oC1", null));
            login(2001, 2, null);
            cloudManageService.resumeUser(customer(null, "13800000004"));
        }
    }

    @Test
    void queryCloudWatchRecording() {
        String now = TODAY + " 10:00:00";
        String history = "INSERT INTO cloud_client_store_history (id, cloud_client_store_id, operate_type, operate_time, user_id, user_name, store_id, store_name)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        // Four rows at today 10:00, one per store. Stores 101, 102 and 201 get operate_type 1 and
        // store 103 gets 0.
        jdbc.update(history, "manage-h1", "manage-c1", 1, now, 1001, "Chen Hao", 101, "Harbor Street Store");
        jdbc.update(history, "manage-h2", "manage-c2", 0, now, 1001, "Chen Hao", 103, "Lake View Store");
        jdbc.update(history, "manage-h3", "manage-c3", 1, now, 1002, "Wang Lei", 102, "Maple Road Store");
        jdbc.update(history, "manage-h4", "manage-c4", 1, now, 2001, "Liu Yang", 201, "Riverside Central");
        // manage-c1 gets one real URL and one empty URL, and manage-c2 gets one URL. The result
        // shows manage-c2's image is not attached to its type 0 row.
        jdbc.update("INSERT INTO cloud_client_oss (id, oss_url, cloud_id) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                "manage-o1", "http://oss.example/manage/1.jpg", "manage-c1", "manage-o2", "", "manage-c1", "manage-o3", "http://oss.example/manage/3.jpg", "manage-c2");

        // Enterprise 1 watches stores 101 and 103 (not 102); images only on the watch record, empty URLs dropped.
        PageBaseResult<List<CloudWatchRecordVO>> all = cloudManageService.queryCloudWatchRecording(page(null, 0, 10));
        assertThat(all.getTotalNum()).isEqualTo(2);
        assertThat(all.getData()).extracting(CloudWatchRecordVO::getStoreName, CloudWatchRecordVO::getType, CloudWatchRecordVO::getImageUrl)
                .containsExactlyInAnyOrder(tuple("Harbor Street Store", 1, Arrays.asList("http://oss.example/manage/1.jpg")), tuple("Lake View Store", 0, null));
        CloudManageFilterQuery opened = new CloudManageFilterQuery();
        // State 0 keeps only the operate_type 0 row.
        opened.setState(0);
        assertThat(cloudManageService.queryCloudWatchRecording(page(opened, 0, 10)).getData()).extracting(CloudWatchRecordVO::getStoreName)
                .containsExactly("Lake View Store");

        login(2001, 2, null);
        // The reception staff name comes from the row's user_name.
        assertThat(cloudManageService.queryCloudWatchRecording(page(null, 0, 10)).getData())
                .extracting(CloudWatchRecordVO::getStoreName, CloudWatchRecordVO::getReceptionStaffName).containsExactly(tuple("Riverside Central", "Liu Yang"));
        // a user of no store sees no record
        login(3001, 3, null);
        assertThat(cloudManageService.queryCloudWatchRecording(page(null, 0, 10)).getData()).isEmpty();
    }

    @Test
    void wanJiHistoryQuery() {
        // Page 0 of size 2 holds the two highest counts, water 12 then coffee 7. totalNum counts
        // all three keywords, and page 1 holds the third.
        PageBaseResult<List<CloudKeySearchHistoryVO>> first = cloudManageService.WanJiHistoryQuery(page(new WanJiHistoryQuery(), 0, 2));
        assertThat(first.getData()).extracting(CloudKeySearchHistoryVO::getKeyword, CloudKeySearchHistoryVO::getSearchCount)
                .containsExactly(tuple("water", 12), tuple("coffee", 7));
        assertThat(first.getTotalNum()).isEqualTo(3);
        assertThat(cloudManageService.WanJiHistoryQuery(page(new WanJiHistoryQuery(), 1, 2)).getData())
                .extracting(CloudKeySearchHistoryVO::getKeyword).containsExactly("noodles");

        login(2001, 2, null);
        assertThat(cloudManageService.WanJiHistoryQuery(page(new WanJiHistoryQuery(), 0, 2)).getData())
                .extracting(CloudKeySearchHistoryVO::getKeyword).containsExactly("tea");
    }

    @Test
    void querySaleTop() {
        CloudTopSaleVO enterprise1 = cloudManageService.querySaleTop();
        // Stores are ranked by sales. The product ranking leaves out Green tea and the billiards
        // item.
        assertThat(enterprise1.getSaleTop()).extracting("storeName").containsExactly("Harbor Street Store", "Maple Road Store", "Lake View Store");
        assertThat(enterprise1.getProductTop()).extracting("goodsName").contains("Mineral water 550ml", "Instant noodles", "Potato chips")
                .doesNotContain("Green tea", "Billiards table, one hour");

        login(2001, 2, null);
        CloudTopSaleVO enterprise2 = cloudManageService.querySaleTop();
        // Enterprise 2's single store and its single product make up its whole ranking.
        assertThat(enterprise2.getSaleTop()).extracting("storeName", "salePrice").containsExactly(tuple("Riverside Central", 15.0));
        assertThat(enterprise2.getProductTop()).extracting("goodsName", "sales").containsExactly(tuple("Green tea", 1));
    }

    @Test
    void queryMonthSale() throws Exception {
        // Store 101 sells 27 today and 24 yesterday (in this month unless today is the 1st).
        List<CloudMonthSaleVO> store101 = cloudManageService.queryMonthSale("101");
        // One entry per month from January through the current month, so the list size equals the
        // month number.
        assertThat(store101).hasSize(TODAY.getMonthValue());
        CloudMonthSaleVO thisMonth = store101.get(store101.size() - 1);
        assertThat(thisMonth.getMonthName()).isEqualTo(TODAY.getMonthValue() + "月");
        assertThat(thisMonth.getStoreSaleMonth()).extracting("storeName").containsExactly("Harbor Street Store");
        // Today's 27 plus yesterday's 24 gives 51. On the 1st, yesterday falls in the previous
        // month, leaving 27.
        assertThat(thisMonth.getSaleMonth()).isEqualByComparingTo(TODAY.getDayOfMonth() > 1 ? "51" : "27");
        // writeObject throws NotSerializableException if the VO or anything it holds cannot be
        // serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(thisMonth);

        login(2001, 2, null);
        List<CloudMonthSaleVO> enterprise2 = cloudManageService.queryMonthSale(null);
        assertThat(enterprise2).hasSize(TODAY.getMonthValue());
        assertThat(enterprise2.get(enterprise2.size() - 1).getSaleMonth()).isEqualByComparingTo("15");
        // Enterprise 2's only sales fall this month, so every earlier month reads 0.
        assertThat(enterprise2.subList(0, enterprise2.size() - 1)).allSatisfy(m -> assertThat(m.getSaleMonth()).isEqualByComparingTo("0"));
    }

    @Test
    void querySaleManageBase() {
        // Today at store 101: orders O2001 and O2002 (27 paid), one new customer (Bruce), four visits.
        CloudManageSaleBaseVO store101 = cloudManageService.querySaleManageBase("101");
        assertThat(store101.getSale()).isEqualByComparingTo("27");
        // Order, new-customer and visit counts, in that order.
        assertThat(Arrays.asList(store101.getOrder(), store101.getClient(), store101.getService())).containsExactly(2, 1, 4);

        login(2001, 2, null);
        CloudManageSaleBaseVO enterprise2 = cloudManageService.querySaleManageBase(null);
        assertThat(enterprise2.getSale()).isEqualByComparingTo("15");
        assertThat(Arrays.asList(enterprise2.getOrder(), enterprise2.getClient(), enterprise2.getService())).containsExactly(1, 1, 1);
    }

    private PageBaseResult<List<CloudDutyRecordVO>> todaysDuty() {
        CloudDutyQuery filter = new CloudDutyQuery();
        // The range is passed as strings covering the whole of today.
        filter.setStartTime(TODAY + " 00:00:00");
        filter.setEndTime(TODAY + " 23:59:59");
        return cloudManageService.queryDutyRecords(page(filter, 0, 10));
    }

    @Test
    void queryDutyRecords() {
        // Today's sessions, latest login first: Zhou Qi 00:05-00:58 served three visits (10 min, 3 min, 19 min).
        PageBaseResult<List<CloudDutyRecordVO>> enterprise1 = todaysDuty();
        assertThat(enterprise1.getTotalNum()).isEqualTo(2);
        assertThat(enterprise1.getData()).extracting(CloudDutyRecordVO::getServiceUserName).containsExactly("Zhou Qi", "Li Na");
        // Online time is 00:05 to 00:58, 53 minutes, formatted "53分0秒". Service time is 10 + 3 +
        // 19 = 32 minutes.
        assertThat(enterprise1.getData().get(0)).extracting(CloudDutyRecordVO::getOnlineTimeFormat, CloudDutyRecordVO::getServiceTimeFormat,
                CloudDutyRecordVO::getServiceNum).containsExactly("53分0秒", "32分0秒", 3);

        login(2001, 2, null);
        assertThat(todaysDuty().getData()).extracting(CloudDutyRecordVO::getServiceUserName, CloudDutyRecordVO::getOnlineTimeFormat,
                CloudDutyRecordVO::getServiceTimeFormat).containsExactly(tuple("Sun Yue", "59分0秒", "10分0秒"));
    }

    @Test
    void queryWatchTop() {
        CloudTopWatchVO enterprise1 = cloudManageService.queryWatchTop();
        // User 1004's 53 minutes online match the first duty session above, and its order total is
        // 38.
        assertThat(enterprise1.getOnlineTime()).extracting("serviceUserId", "onlineTimeFormat").contains(tuple("1004", "53分0秒"));
        assertThat(enterprise1.getBusinessPrice().stream().filter(p -> "1004".equals(p.getServiceUserId())).findFirst().get().getOrderPrice())
                .isEqualByComparingTo("38");

        login(2001, 2, null);
        CloudTopWatchVO enterprise2 = cloudManageService.queryWatchTop();
        assertThat(enterprise2.getOnlineTime()).extracting("serviceUserName", "onlineTimeFormat").containsExactly(tuple("Sun Yue", "59分0秒"));
        assertThat(enterprise2.getBusinessPrice()).extracting("serviceUserName").containsExactly("Sun Yue");
        assertThat(enterprise2.getBusinessPrice().get(0).getOrderPrice()).isEqualByComparingTo("15");
        // Enterprise 2's one service user has a close rate of 100.0, and monthNum has a single
        // entry: the current month with 1.
        assertThat(enterprise2.getBusinessRate()).extracting("serviceUserName", "closeRate").containsExactly(tuple("Sun Yue", 100.0));
        assertThat(enterprise2.getMonthNum()).extracting("month", "num").containsExactly(tuple(TODAY.getMonthValue(), 1));
    }

    /** Per entry of the answer: its date label and its stores as "name remark". */
    private List<String> avgTimes(String storeId, String sign) {
        // The store entries are sorted, so the comparison does not depend on the order the service
        // returns them in.
        return cloudManageService.queryClientAvgTime(storeId, sign).stream().map(v -> v.getDate() + ":" + v.getCloudAvgTimeStoreList().stream()
                .map(s -> s.getStoreName() + " " + s.getRemark()).sorted().collect(Collectors.toList())).collect(Collectors.toList());
    }

    @Test
    void queryClientAvgTimeByDay() {
        DateTimeFormatter label = DateTimeFormatter.ofPattern("MM/dd");
        // Store 101 today: stays of 510, 600, 180 and 1140 s, 607 s on average; yesterday one stay of 600 s.
        assertThat(avgTimes("101", "day")).containsExactly(TODAY.minusDays(2).format(label) + ":[]",
                TODAY.minusDays(1).format(label) + ":[Harbor Street Store 10分0秒]", TODAY.format(label) + ":[Harbor Street Store 10分7秒]");

        login(2001, 2, null);
        assertThat(avgTimes(null, "day")).containsExactly(TODAY.format(label) + ":[Riverside Central 10分0秒]");
    }

    @Test
    void queryClientAvgTimeByWeek() {
        // Four weeks, oldest first, each labelled by its Monday and Sunday, the weeks without visits included.
        LocalDate firstMonday = TODAY.minusWeeks(3).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        DateTimeFormatter label = DateTimeFormatter.ofPattern("MM/dd");
        List<String> labels = new ArrayList<>();
        List<Set<String>> stores = new ArrayList<>();
        for (int week = 0; week < 4; week++) {
            labels.add(firstMonday.plusWeeks(week).format(label) + "至" + firstMonday.plusWeeks(week).plusDays(6).format(label));
            stores.add(new HashSet<>());
        }
        // Enterprise 1's visits: store 101 today and yesterday, 102 two days ago, 103 ten days ago (one stay of 600 s).
        Object[][] visits = {{0, "Harbor Street Store"}, {1, "Harbor Street Store"}, {2, "Maple Road Store"}, {10, "Lake View Store"}};
        for (Object[] visit : visits) {
            // Week index is days since firstMonday divided by 7. If today is a Wednesday,
            // firstMonday is 23 days back: the visit ten days ago gives 13 / 7 = week 1, and today
            // gives 23 / 7 = week 3.
            stores.get((int) (ChronoUnit.DAYS.between(firstMonday, TODAY.minusDays((Integer) visit[0])) / 7)).add((String) visit[1]);
        }
        List<CloudAvgTimeVO> enterprise1 = cloudManageService.queryClientAvgTime(null, "week");
        assertThat(enterprise1).extracting(CloudAvgTimeVO::getDate).containsExactlyElementsOf(labels);
        assertThat(enterprise1).extracting(v -> v.getCloudAvgTimeStoreList().stream().map(CloudAvgTimeVO.CloudAvgTimeStoreVO::getStoreName)
                .collect(Collectors.toSet())).containsExactlyElementsOf(stores);
        // Lake View Store's only stay of 600 s averages to "10分0秒".
        assertThat(enterprise1).flatExtracting(CloudAvgTimeVO::getCloudAvgTimeStoreList).filteredOn("storeName", "Lake View Store")
                .extracting("remark").containsExactly("10分0秒");

        login(2001, 2, null);
        // Enterprise 2 still gets all four week labels, with its one store only in the current
        // week.
        assertThat(avgTimes(null, "week")).containsExactly(labels.get(0) + ":[]", labels.get(1) + ":[]", labels.get(2) + ":[]",
                labels.get(3) + ":[Riverside Central 10分0秒]");
    }
}
