package com.teldatro.cloud.service;

import static com.teldatro.cloud.CloudServiceTest.PLATFORM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Keeps the platform stand-in's rows of stores 102 and 103 (the department, its devices, doors, QR codes and the
 * volumes of its devices) and puts them back in place after a test, so the next test and other classes see them
 * as before. The stand-in only changes or appends rows, so the kept rows go back to their own positions.
 */
final class StandInStores {

    static final List<Integer> STORES = Arrays.asList(102, 103);

    /** Volumes first: they belong to the stores through the devices as they are before those are put back. */
    private static final String[] TABLES = {"volumes", "departments", "devices", "doors", "qrCodes"};

    private StandInStores() {
    }

    static Map<String, List<JSONObject>> keep() {
        synchronized (PLATFORM) {
            Map<String, List<JSONObject>> kept = new HashMap<>();
            for (String table : TABLES) {
                kept.put(table, ours(table).stream().map(r -> JSON.parseObject(r.toJSONString())).collect(Collectors.toList()));
            }
            return kept;
        }
    }

    static void putBack(Map<String, List<JSONObject>> kept) {
        synchronized (PLATFORM) {
            for (String table : TABLES) {
                JSONArray rows = PLATFORM.data(table);
                List<JSONObject> now = ours(table);
                List<JSONObject> before = kept.get(table);
                int k = 0;
                for (int i = 0; i < rows.size(); i++) {
                    Object row = rows.get(i);
                    if (now.stream().anyMatch(r -> r == row)) {
                        if (k < before.size()) {
                            rows.set(i, before.get(k++));
                        } else {
                            rows.remove(i--);
                        }
                    }
                }
                rows.addAll(before.subList(k, before.size()));
            }
        }
    }

    private static List<JSONObject> ours(String table) {
        Set<Integer> devices = PLATFORM.data("devices").stream().map(o -> (JSONObject) o)
                .filter(d -> STORES.contains(d.getInteger("depId"))).map(d -> d.getInteger("deviceStatusId")).collect(Collectors.toSet());
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : PLATFORM.data(table)) {
            JSONObject r = (JSONObject) o;
            if ("volumes".equals(table) ? devices.contains(r.getInteger("mainDeviceStatusId"))
                    : STORES.contains(r.getInteger("departments".equals(table) ? "id" : "depId"))) {
                rows.add(r);
            }
        }
        return rows;
    }
}
