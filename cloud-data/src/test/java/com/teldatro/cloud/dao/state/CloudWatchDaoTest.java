/*
 * Seeds the watch tables with JdbcTemplate and checks the event list's paging, type filter and
 * ordering, the ids that inserts return, the watch-duration update, the image batch insert and the
 * latest store a user chose. The Spring test transaction rolls all rows back after each test.
 */
package com.teldatro.cloud.dao.state;

import com.teldatro.cloud.dao.DaoTestApplication;
import com.teldatro.cloud.entity.CloudClientEventDO;
import com.teldatro.cloud.entity.CloudClientOssDO;
import com.teldatro.cloud.entity.CloudClientStoreDO;
import com.teldatro.cloud.entity.CloudClientStoreRelationDO;
import com.teldatro.cloud.enums.EventMsgEnum;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Statements behind the cloud-watch jobs: the event timeline, watch records and the user's store choice.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class CloudWatchDaoTest {

    @Autowired
    private CloudClientEventDao eventDao;
    @Autowired
    private CloudClientStoreDao storeDao;
    @Autowired
    private CloudClientOssDao ossDao;
    @Autowired
    private CloudClientStoreRelationDao relationDao;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every seeded event belongs to user 7 with source 1, so only the store, type, time and
     * content differ.
     */
    private void event(int storeId, int type, String time, String content) {
        jdbc.update("INSERT INTO cloud_client_event (store_id, user_id, event_type, source, event_time, event_content) VALUES (?, 7, ?, 1, ?, ?)",
                storeId, type, time, content);
    }

    @Test
    void eventListPagesTheStoresEventsOfTheTypesInTheRangeNewestFirst() {
        // Store 501 has four May events of types 1, 4, 1 and 8, plus one June event. Store 502 has
        // one May event.
        event(501, 1, "2024-05-01 10:00:00", "sn-1");
        event(501, 4, "2024-05-02 10:00:00", "door");
        event(501, 1, "2024-05-03 10:00:00", "sn-3");
        event(501, 8, "2024-05-03 11:00:00", "pay");
        event(501, 1, "2024-06-01 10:00:00", "out of range");
        event(502, 1, "2024-05-02 12:00:00", "other store");

        // Offset 0 and offset 2 with limit 2 give two pages over the same filter. The third call
        // narrows the types to 1 alone.
        List<CloudClientEventDO> page1 = eventDao.queryEventList(501, "2024-05-01 00:00:00", "2024-05-31 23:59:59", 0, 2, EventMsgEnum.getShowType());
        List<CloudClientEventDO> page2 = eventDao.queryEventList(501, "2024-05-01 00:00:00", "2024-05-31 23:59:59", 2, 2, EventMsgEnum.getShowType());
        List<CloudClientEventDO> orders = eventDao.queryEventList(501, "2024-05-01 00:00:00", "2024-05-31 23:59:59", 0, 10, Collections.singletonList(1));

        // Newest first, the type 8 event at 11:00 on 3 May is missing from page 1, so
        // getShowType() does not include type 8 here. The June row and store 502 also drop out,
        // which leaves sn-3, door and sn-1.
        assertEquals(Arrays.asList("sn-3", "door"), page1.stream().map(CloudClientEventDO::getEventContent).collect(Collectors.toList()));
        assertEquals(Collections.singletonList("sn-1"), page2.stream().map(CloudClientEventDO::getEventContent).collect(Collectors.toList()));
        assertEquals(Arrays.asList("sn-3", "sn-1"), orders.stream().map(CloudClientEventDO::getEventContent).collect(Collectors.toList()));
        assertEquals(7, page1.get(0).getUserId());
        // event_time is mapped to a Date, so it is formatted back to text to compare with the
        // stored value.
        assertEquals("2024-05-03 10:00:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(page1.get(0).getEventTime()));
        // the total counts the rows of the same types in the store and range
        assertEquals(3L, eventDao.queryEventListCount(501, "2024-05-01 00:00:00", "2024-05-31 23:59:59", EventMsgEnum.getShowType()));
    }

    @Test
    void insertGivesBackTheGeneratedIds() {
        CloudClientEventDO eventDO = new CloudClientEventDO();
        eventDO.setStoreId(501);
        eventDO.setEventType(EventMsgEnum.PAY_EVENT.getType());
        eventDO.setEventTime(new java.util.Date());
        // After the insert, the object carries the generated id that selectById finds.
        eventDao.insert(eventDO);
        assertNotNull(eventDao.selectById(eventDO.getId()));

        CloudClientStoreDO storeDO = new CloudClientStoreDO();
        // In this entity storeId is a String, not an Integer.
        storeDO.setStoreId("501");
        storeDO.setStatus(0);
        storeDao.insert(storeDO);
        assertNotNull(storeDao.selectById(storeDO.getId()));
    }

    @Test
    void updateCloudWatchSetsTheDurationOfThatRecordOnly() {
        // Both records are inserted with their own string ids and no watch_time, so it starts out
        // null.
        jdbc.update("INSERT INTO cloud_client_store (id, store_id, user_id, status, start_time, end_time) VALUES ('w1', 501, 7, 1, '2024-05-01 10:00:00', '2024-05-01 10:30:00'), ('w2', 501, 7, 1, '2024-05-01 11:00:00', '2024-05-01 11:10:00')");

        assertEquals(1, storeDao.updateCloudWatch("w1", 1800L));

        assertEquals(1800L, jdbc.queryForObject("SELECT watch_time FROM cloud_client_store WHERE id = 'w1'", Long.class));
        assertNull(jdbc.queryForObject("SELECT watch_time FROM cloud_client_store WHERE id = 'w2'", Long.class));
        // An id with no matching row changes nothing and returns 0.
        assertEquals(0, storeDao.updateCloudWatch("missing", 5L));
    }

    @Test
    void ossBatchInsertWritesEveryImageWithItsGivenId() {
        // Each image gets its id set before the insert, and the batch stores those ids as given.
        CloudClientOssDO first = new CloudClientOssDO("w1", "https://oss/a.jpg");
        first.setId("o1");
        CloudClientOssDO second = new CloudClientOssDO("w1", "https://oss/b.jpg");
        second.setId("o2");

        ossDao.batchInsert(Arrays.asList(first, second));

        // Sorting by id puts o1 before o2, so the URLs come back in the order they were added.
        assertEquals(Arrays.asList("https://oss/a.jpg", "https://oss/b.jpg"),
                jdbc.queryForList("SELECT oss_url FROM cloud_client_oss WHERE cloud_id = 'w1' ORDER BY id", String.class));
    }

    @Test
    void selectNewStoreGivesTheUsersLastChoice() {
        jdbc.update("INSERT INTO cloud_client_store_relation (user_id, store_id) VALUES (7, 501), (7, 502), (8, 503)");

        // User 7 has rows for stores 501 and 502, and the last one, 502, is returned.
        CloudClientStoreRelationDO latest = relationDao.selectNewStore(7, null);

        assertEquals("502", latest.getStoreId());
        // With the set {"501"} only store 501 is considered, so it wins although 502 is later. A
        // user with no rows gets null.
        assertEquals("501", relationDao.selectNewStore(7, Collections.singleton("501")).getStoreId());
        assertNull(relationDao.selectNewStore(9, null));
    }
}
