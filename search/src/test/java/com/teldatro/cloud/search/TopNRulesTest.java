/*
 * Checks the ordering, eviction and repeat rules of the time-ordered top lists, the merging of
 * several nodes' lists into one shared state, and the labels that DeviceLogType and OpeSource give
 * to numeric codes. Every list is rendered by ids() into a string, so each assertion compares a
 * whole list at once.
 */
package com.teldatro.cloud.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldatro.cloud.search.model.DeviceLogType;
import com.teldatro.cloud.search.model.OpeSource;
import com.teldatro.cloud.search.stream.DefaultGlobalStreamState;
import com.teldatro.cloud.search.stream.DeviceInfo;
import com.teldatro.cloud.search.stream.LinkedListTop;
import com.teldatro.cloud.search.stream.TopN;
import com.teldatro.cloud.search.stream.TopNProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the top lists and the log labels rest on.
 */
class TopNRulesTest {

    /**
     * Renders a list as space-separated "id@time" pairs in the order top() yields them; trim drops
     * the trailing space, so an empty list gives an empty string.
     */
    private static String ids(TopN topN) {
        StringBuilder ids = new StringBuilder();
        for (DeviceInfo deviceInfo : topN.top()) {
            ids.append(deviceInfo.getDeviceId()).append('@').append(deviceInfo.getTime()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    void linkedListTopKeepsTimeOrderAndEvictsTheOldest() {
        TopN top = new LinkedListTop(3);
        top.push(1, 2000);
        top.push(2, 1000);
        top.push(3, 3000);
        assertEquals("2@1000 1@2000 3@3000", ids(top));
        // Time 500 is older than every entry of the full three-entry list, so the list stays
        // unchanged.
        top.push(4, 500);
        assertEquals("2@1000 1@2000 3@3000", ids(top));
        // 2500 is newer than the oldest kept time, 1000, so device 2 is evicted and device 5 goes
        // between 2000 and 3000.
        top.push(5, 2500);
        assertEquals("1@2000 5@2500 3@3000", ids(top));
        top.push(6, 4000);
        assertEquals("5@2500 3@3000 6@4000", ids(top));
        // Device 1 was evicted when device 6 arrived, so pushing it again at 3500 re-enters it as
        // a new entry and evicts 5@2500.
        assertFalse(top.contains(1));
        top.push(1, 3500);
        assertEquals("3@3000 1@3500 6@4000", ids(top));
    }

    @Test
    void linkedListTopIgnoresOlderRepeatsAndNonPositiveTimes() {
        TopN top = new LinkedListTop(3);
        top.push(1, 1000);
        // The version is captured to show that none of the rejected pushes below counts as a
        // change: an older or equal time for device 1, and times 0 and -1.
        long ver = top.updatedVer();
        top.push(1, 500);
        top.push(1, 1000);
        top.push(2, 0);
        top.push(3, -1);
        assertEquals("1@1000", ids(top));
        assertEquals(ver, top.updatedVer());
    }

    @Test
    void linkedListTopMovesARepeatedDeviceToItsNewTime() {
        TopN top = new LinkedListTop(3);
        top.push(1, 1000);
        top.push(2, 2000);
        top.push(3, 3000);
        // Device 1 comes back at 4000, so it moves to the newest end instead of taking a second
        // slot.
        top.push(1, 4000);
        assertEquals("2@2000 3@3000 1@4000", ids(top));
        top.push(4, 5000);
        assertEquals("3@3000 1@4000 4@5000", ids(top));
    }

    @Test
    void linkedListTopCanBeReadWhileAnotherThreadPushes() throws InterruptedException {
        TopN top = new LinkedListTop(20);
        Thread pusher = new Thread(() -> {
            for (int i = 1; i <= 1_000_000; i++) {
                top.push(i, i);
            }
        });
        pusher.start();
        // Reads snapshots while the other thread pushes ascending times 1 to 1,000,000; each
        // snapshot must be strictly increasing, so no read may see a duplicated or half-moved
        // entry.
        while (pusher.isAlive()) {
            long last = 0;
            for (DeviceInfo deviceInfo : top.top()) {
                assertTrue(deviceInfo.getTime() > last);
                last = deviceInfo.getTime();
            }
        }
    }

    @Test
    void mergeCombinesTheListsOfSeveralNodes() {
        TopNProperties properties = new TopNProperties();
        properties.setTopN(3);
        DefaultGlobalStreamState<Integer> state = new DefaultGlobalStreamState<>(properties);
        // Device 2 at 3000 arrives in both lists for node 7 and is kept once; with a limit of 3,
        // the oldest entry, 1@1000, drops out.
        state.merge(7, Arrays.asList(info(1, 1000), info(2, 3000)));
        state.merge(7, Arrays.asList(info(3, 2000), info(2, 3000), info(4, 4000)));
        // An empty list still registers node 8, so all() holds two nodes and topN(8) renders as an
        // empty string.
        state.merge(8, new ArrayList<DeviceInfo>());
        assertEquals("3@2000 2@3000 4@4000", ids(state.topN(7)));
        assertEquals("", ids(state.topN(8)));
        assertEquals(2, state.all().size());
    }

    private static DeviceInfo info(int deviceId, long time) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setTime(time);
        return deviceInfo;
    }

    @Test
    void labelsOfLogTypesAndSources() {
        List<String> names = new ArrayList<>();
        for (int type = -1; type <= 4; type++) {
            names.add(DeviceLogType.name(type) + "|" + OpeSource.name(type));
        }
        assertEquals(Arrays.asList("|", "实时播放|windows", "录像回放|android", "录像下载|ios", "云台操作|", "|"), names);
        // of("Windows") gives web, while name(0) gives "windows"; null and an unmatched string
        // both give unknown.
        assertEquals(OpeSource.web, OpeSource.of("Windows"));
        assertEquals(OpeSource.ios, OpeSource.of("ios"));
        assertEquals(OpeSource.unknown, OpeSource.of(null));
        assertEquals(OpeSource.unknown, OpeSource.of("linux"));
    }
}
