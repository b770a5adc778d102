/*
 * Stand-in for the platform's other services that the cloud service calls over HTTP: organize, device,
 * device-manage and privilege (deviceApiUrl), the cloud-watch service and the call center (watchUrl),
 * the legacy cloudguard and on-duty-service order and goods data (wanJiUrl), billiards (billiardsUrl),
 * messagehub (messageUrl), OCR (ocrUrl), shopweb-ipos (posUrl) and the i18hub push.
 * One small HTTP server answers every path the project's code calls from the seed data in
 * platform-seed.json, selected by the ids and filters of each request; writes change the in-memory data.
 * It always answers HTTP 200 and reports success or failure in the body fields the callers check.
 */
package com.teldatro.stub.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PlatformStub {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A business failure: answered with HTTP 200 and an error envelope. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One request: query and form parameters, and the JSON body when there is one. */
    private static class Req {
        final Map<String, String> q = new HashMap<>();
        Object body;
        String tail;

        JSONObject b() {
            return body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        }

        /** A parameter from the query, the form or the JSON body; "", "null" and absent are all null. */
        String s(String key) {
            String v = q.containsKey(key) ? q.get(key) : b().getString(key);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        Integer i(String key) {
            return s(key) == null ? null : Integer.valueOf(s(key).trim());
        }

        /** The first of several names a caller may use for one value. */
        String any(String... keys) {
            return Stream.of(keys).map(this::s).filter(Objects::nonNull).findFirst().orElse(null);
        }

        JSONArray arr(String key) {
            return b().getJSONArray(key) == null ? new JSONArray() : b().getJSONArray(key);
        }

        /** A list of ids: a JSON array body, or a list or comma string under one of the keys. */
        List<Integer> ids(String... keys) {
            List<Integer> ids = new ArrayList<>();
            Object v = body instanceof JSONArray ? body : Stream.of(keys).map(k -> b().containsKey(k) ? b().get(k) : s(k)).filter(Objects::nonNull).findFirst().orElse("");
            for (Object o : v instanceof List ? (List<?>) v : java.util.Arrays.asList(String.valueOf(v).split(","))) {
                if (!String.valueOf(o).trim().isEmpty()) {
                    ids.add(Integer.valueOf(String.valueOf(o).trim()));
                }
            }
            return ids;
        }

        Integer limit(String key, int otherwise) {
            return i(key) == null ? otherwise : i(key);
        }
    }

    private static class Route {
        final int okCode;
        final Function<Req, Object> handler;

        Route(int okCode, Function<Req, Object> handler) {
            this.okCode = okCode;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final JSONObject db;
    private HttpServer server;

    private PlatformStub() {
        try (InputStream in = PlatformStub.class.getResourceAsStream("/platform-seed.json")) {
            db = (JSONObject) resolveDays(JSON.parseObject(read(in)), LocalDate.now());
        } catch (IOException e) {
            throw new IllegalStateException("platform-seed.json unreadable", e);
        }
        rows("departments").forEach(d -> d.put("groupName", row("enterprises", "id", d.get("groupId")).getString("name")));
        register();
    }

    /** Starts the stand-in on the given port (0 = a free port). */
    public static PlatformStub start(int port) {
        PlatformStub stub = new PlatformStub();
        try {
            stub.server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        stub.server.createContext("/", stub::serve);
        stub.server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "platform-stub");
            t.setDaemon(true);
            return t;
        }));
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The rows of one table as the stand-in holds them now (seed data and writes), for tests to read. */
    public synchronized JSONArray data(String table) {
        return db.getJSONArray(table);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        PlatformStub stub = start(Integer.getInteger("platform.port", 18080));
        System.out.println("platform stand-in listening on port " + stub.getPort());
    }

    // ------------------------------------------------------------------ routes

    private void on(String path, int okCode, Function<Req, Object> handler) {
        routes.put(path, new Route(okCode, handler));
    }

    private void register() {
        // cloud-watch service and call center (watchUrl)
        on("/teldatro-cloud-watch/feign/serviceRecord/getServiceRecordEnterStore", 0, this::enterStore);
        on("/teldatro-cloud-watch/feign/enterprise/serviceRecord/listPost", 0, r -> page(list(records(r)), r));
        on("/feign/enterprise/serviceRecord/list", 0, r -> page(list(records(r)), r));
        on("/feign/enterprise/serviceNum", 0, r -> records(r).count());
        on("/teldatro-cloud-watch/feign/enterprise/orderPage", 0, this::watchOrderPage);
        on("/teldatro-cloud-watch/feign/enterprise/userServiceRecordsRootPost", 0, this::dutyRecords);
        on("/feign/enterprise/users/onlineTime", 0, this::onlineTime);
        on("/feign/enterprise/user/rankingOfBusinessVolume", 0, r -> perWatcher(r, "orderPrice", l -> sum(l.stream().flatMap(PlatformStub::recordOrders), "orderPrice")));
        on("/feign/enterprise/user/rankingOfCloseRate", 0, r -> perWatcher(r, "closeRate", l -> BigDecimal.valueOf(l.stream().filter(v -> v.getBooleanValue("hasOrders")).count() * 100)
                .divide(BigDecimal.valueOf(l.size()), 2, RoundingMode.HALF_UP).doubleValue()));
        on("/feign/enterprise/user/monthServiceNum", 0, this::monthServiceNum);
        on("/feign/enterprise/dept/avgDurationInStore", 0, this::avgDuration);
        on("/teldatro-cloud-watch/feign/device/getPasswordList", 0, r -> list(where("doors", "depId", r.s("depId"))));
        on("/teldatro-cloud-watch/feign/device/updatePassword", 0, this::updatePassword);
        on("/teldatro-cloud-watch/feign/orders/getServiceRecordByOrderNo", 0, r -> servedOrder(need(r.s("orderNo"), "orderNo"))
                .map(v -> obj("serviceRecordId", v.getString("id"), "serviceUserId", v.getString("serviceUserId"), "serviceUserName", v.get("serviceUserName")))
                .collect(Collectors.toList()));
        on("/teldatro-cloud-watch/feign/orders/getServiceRecordDeviceIdByOrderNo", 0, r -> servedOrder(need(r.s("orderNo"), "orderNo"))
                .map(v -> obj("deviceId", v.getString("deviceId"), "deviceName", row("devices", "deviceId", v.get("deviceId")).get("deviceName")))
                .collect(Collectors.toList()));
        on("/teldatro-cloud-watch/feign/dep/onlineUsers", 0, this::onlineUsers);
        on("/teldatro-cloud-watch/feign/device/cloudWatchPlayAudio", 0, r -> {
            need(r.s("url"), "url");
            dep(r.i("depId"));
            return append("audioPlays", "play-", r);
        });
        on("/teldatro-device-manage/feign/yzs/setCloudGuardState", 0, r -> {
            dep(r.i("depId")).put("cloudGuardDoorType", r.ids("doorType"));
            return set(dep(r.i("depId")), "cloudGuardState", need(r.s("state"), "state"));
        });
        on("/teldatro-device-manage/feign/yzs/depDeviceList", 0, this::depDeviceList);
        on("/feign/orders/serviceRecord/", 0, r -> servedOrder(r.tail).map(v -> obj("serviceUserId", v.get("serviceUserId"), "serviceUserName", v.get("serviceUserName"),
                "serviceStartTime", v.get("entryTime"), "serviceEndTime", v.get("departureTime"), "entryTime", v.get("entryTime"), "departureTime", v.get("departureTime")))
                .collect(Collectors.toList()));
        // organize, device, privilege and device-manage (deviceApiUrl)
        on("/teldatro-organize/departments/getSelectDepByUserId", 0, r -> {
            JSONObject u = row("users", "id", r.i("userId"));
            return list(where("departments", "groupId", r.s("groupId")).filter(d -> u != null && d.get("groupId").equals(u.get("groupId"))
                    && (u.getBooleanValue("superAdmin") || u.getJSONArray("depIds").contains(d.get("id"))) && contains(d.getString("name"), r.s("depName"))));
        });
        on("/teldatro-organize/feign/department/getDepartmentsByWatch", 0, r -> page(list(where("departments", "groupId", r.s("enterpriseId"))
                .filter(d -> eq(d.get("dutyGuardServiceOn"), r.s("dutyGuardServiceOn")))), r));
        on("/teldatro-organize/feign/department/switchDutyGuardStatus", 0, r -> set(dep(r.i("depId")), "dutyGuardStatus", r.s("dutyGuardStatus")));
        on("/teldatro-organize/feign/department/getDepartmentInfoByIds", 0, r -> byIds("departments", r.ids()));
        on("/teldatro-organize/feign/department/getDepartmentByIds", 0, r -> byIds("departments", r.ids()));
        on("/teldatro-organize/feign/department/getDepartmentInfoById", 0, r -> dep(r.i("depId")));
        on("/teldatro-organize/feign/department/getDepartmentByShopId", 0, r -> where("departments", "groupId", r.s("groupId"))
                .filter(d -> d.getString("shopId").equals(r.s("shopId"))).findFirst().orElseThrow(() -> new Fail("no department for shop " + r.s("shopId"))));
        on("/teldatro-organize/feign/department/getDeptListByGroupIdAndName", 0, r -> list(where("departments", "groupId", r.s("groupId"))
                .filter(d -> contains(d.getString("name"), r.s("depName")))));
        on("/teldatro-organize/departments/updateDutyGuardApplicationStatus", 0, r -> set(dep(r.i("depId")), "applicationStatus", need(r.i("status"), "status")));
        on("/teldatro-organize/feign/department/updateBusinessCategory", 0, r -> {
            set(dep(r.i("depId")), "businessCategoryId", need(r.i("businessCategoryId"), "businessCategoryId"));
            return set(dep(r.i("depId")), "businessCategoryName", r.s("businessCategoryName"));
        });
        on("/teldatro-organize/feign/enterpriseGroups/getEnterpriseByIdsApi", 0, r -> byIds("enterprises", r.ids()));
        on("/teldatro-organize/feign/user/getUserByIdList", 0, r -> byIds("users", r.ids()));
        on("/teldatro-organize/feign/user/getUserById", 0, r -> user(r.i("userId")));
        on("/teldatro-organize/feign/userDepartment/listBizDepartment", 0, r -> {
            List<Integer> ids = r.ids("deptIdList");
            JSONObject page = page(list(where("departments", "groupId", r.any("groupId2", "groupId")).filter(d -> ids.isEmpty() || ids.contains(d.getInteger("id")))), r);
            page.put("data", page.get("records"));
            return page;
        });
        on("/teldatro-privilege/user/isSuperAdmin", 0, r -> {
            JSONObject u = row("users", "id", r.i("userId"));
            return u != null && eq(u.get("groupId"), r.s("groupId")) && u.getBooleanValue("superAdmin");
        });
        on("/teldatro-device/devices/outLineDevice", 0, this::outLineDevice);
        on("/teldatro-device-manage/feign/yzs/updateDeviceName", 0, r -> set(device("deviceStatusId", r.i("deviceStatusId")), "deviceName", need(r.s("deviceName"), "deviceName")));
        on("/teldatro-device-manage/feign/yzs/getAudioVolume", 0, r -> audio(r, false));
        on("/teldatro-device-manage/feign/yzs/setAudioVolume", 0, r -> audio(r, true));
        // legacy cloudguard (wanJiUrl); its callers check code 200, except for queryOrder, queryOrderDetail and search/page/rank
        on("/cloudguard/top/querygoods", 200, r -> goodsTop(orders(r, "wdzEntId", "wdzDeptId", false), r.limit("num", 10), "goodsName", "sales"));
        on("/cloudguard/top/queryEnterTimes", 200, r -> visitorsTop(r, r.limit("num", 10), "nickName", "nickName", "photo", "avatarUrl", "totalEnterNum"));
        on("/cloudguard/enter/amount", 200, r -> obj("num", records(r).count()));
        on("/cloudguard/sales", 200, r -> obj("num", sum(orders(r, "wdzEntId", "wdzDeptId", false).filter(PlatformStub::paid), "totalPrice")));
        on("/cloudguard/order/amount", 200, r -> obj("num", orders(r, "wdzEntId", "wdzDeptId", false).count()));
        on("/cloudguard/newuser/amount", 200, this::newUsers);
        on("/cloudguard/queryStore", 200, r -> {
            JSONObject d = dep(need(r.i("wdzDeptId"), "wdzDeptId"));
            if (!eq(d.get("groupId"), r.s("wdzEntId"))) {
                throw new Fail("department " + d.get("id") + " is not in enterprise " + r.s("wdzEntId"));
            }
            return obj("id", d.getString("id"), "wdzDeptId", d.getString("id"), "name", d.get("name"), "storeNo", d.get("shopId"),
                    "status", d.get("openStatus"), "isActivateCloudGurad", d.getIntValue("isOnDutyGuard") == 1);
        });
        on("/cloudguard/queryOrder", 0, r -> orders(r, "wdzEntId", "wdzDeptId", false)
                .filter(o -> contains(o.getString("orderSn") + o.getString("userPhone"), r.any("keyWord", "keyword")))
                .map(o -> obj("orderSn", o.get("orderSn"), "totalPrice", o.get("totalPrice"), "storeNo", o.get("storeNo"), "storeName", o.get("depName"),
                        "wdzDeptId", o.getString("depId"), "payType", o.get("payType"), "paymentTime", o.get("paymentTime"), "createTime", o.get("createTime"),
                        "customer", obj("userId", o.get("userId"), "name", o.get("userName"), "phone", o.get("userPhone")),
                        "orderGoodsDTOList", list(o.getJSONArray("goodsList").stream().map(g -> ext((JSONObject) g, "orderNo", o.get("orderSn")))))).collect(Collectors.toList()));
        on("/cloudguard/queryOrderDetail", 0, this::legacyOrderDetail);
        on("/cloudguard/pullBlackUser", 200, r -> blackUser(r, true));
        on("/cloudguard/resumeBlackUser", 200, r -> blackUser(r, false));
        on("/cloudguard/queryBlackUser", 200, r -> list(where("blackUsers", "wdzEntId", need(r.s("wdzEntId"), "wdzEntId"))));
        on("/cloudguard/search/page/rank", 0, r -> page(list(where("keywords", "groupId", r.s("wdzEntId")).filter(k -> contains(k.getString("keyword"), r.s("keyword")))
                .sorted(Comparator.comparing((JSONObject k) -> k.getInteger("searchCount")).reversed())), r));
        on("/cloudguard/queryStoreSaleRankTopN", 200, r -> salesPerStore(r).stream().sorted(Comparator.comparing((JSONObject v) -> v.getDouble("salePrice")).reversed())
                .limit(r.limit("num", 10)).collect(Collectors.toList()));
        on("/cloudguard/queryStoreSalePrice", 200, this::storeSaleByMonth);
        // on-duty-service (wanJiUrl)
        on("/on-duty-service/order/list", 0, r -> orderPage(r, false));
        on("/on-duty-service/order/detail", 0, r -> orderDetail(r, false));
        on("/on-duty-service/miniSpreadCode/queryDeptCodeConfigByDepId", 0, r -> list(where("qrCodes", "depId", r.s("depId"))));
        on("/on-duty-service/data/order/singleDept/summarize", 0, r -> summarize(r, false));
        on("/on-duty-service/data/order-statistics", 0, r -> {
            List<JSONObject> paid = list(orders(r, null, "wdzDeptId", false).filter(PlatformStub::paid));
            return obj("orderCount", paid.size(), "totalRevenue", sum(paid.stream(), "totalPrice"), "totalSales", paid.stream().mapToInt(o -> o.getIntValue("totalQuantity")).sum());
        });
        on("/on-duty-service/data/hot-goods-top10", 0, r -> goodsTop(orders(r, null, "wdzDeptId", false), 10, "name", "salesCount"));
        on("/on-duty-service/data/top-customers-top10", 0, r -> visitorsTop(r, 10, "avatarUrl", "avatarUrl", "nickName", "nickName", "visitCount"));
        on("/on-duty-service/data/line-chart", 0, this::lineChart);
        on("/on-duty-service/order/platform-list", 0, r -> page(list(orders(r, null, null, false)
                .filter(o -> eq(o.get("groupId"), r.any("groupId", "enterpriseId")) && eq(o.get("depId"), r.any("depId", "wdzDeptId"))
                        && eq(o.get("orderSn"), r.s("orderSn")) && eq(o.get("userPhone"), r.any("userPhone", "phone")))), r));
        on("/on-duty-service/data/order/p/depDutyStatistic", 0, r -> {
            List<JSONObject> paid = list(orders(r, null, "depId", false).filter(PlatformStub::paid));
            return obj("depId", r.i("depId"), "payerCount", paid.stream().map(o -> o.get("openId")).distinct().count(), "orderCount", paid.size(),
                    "orderAmount", sum(paid.stream(), "totalPrice").floatValue());
        });
        on("/on-duty-service/cloudguard/queryGoods", 0, this::goods);
        on("/on-duty-service/cloudguard/queryShelves", 0, this::shelves);
        on("/on-duty-service/cloudguard/changeShelves", 0, this::changeShelves);
        on("/on-duty-service/goods/changeGoodsPrice", 0, this::changeGoodsPrice);
        // billiards (billiardsUrl)
        on("/teldatro-billiard/onDuty/listCountOrder", 0, r -> summarize(r, true));
        on("/teldatro-billiard/onDuty/listOrder", 0, r -> orderPage(r, true));
        on("/teldatro-billiard/onDuty/getOrder", 0, r -> orderDetail(r, true));
        // messagehub, OCR, shopweb-ipos, i18hub
        on("/messagehub-control/feign/message/send", 0, r -> {
            need(r.s("messageKey"), "messageKey");
            if (r.ids("toUserIdList").isEmpty()) {
                throw new Fail("toUserIdList is required");
            }
            r.ids("toUserIdList").forEach(this::user);
            return append("messages", "msg-", r);
        });
        on("/ocr/manage/credentials", 0, r -> {
            if (r.arr("fileUrls").isEmpty()) {
                throw new Fail("fileUrls is required");
            }
            return list(r.arr("fileUrls").stream().map(url -> where("credentials", "fileUrl", String.valueOf(url)).findFirst()
                    .orElseThrow(() -> new Fail("no credential recognised in " + url))));
        });
        on("/shopweb-ipos/iposTicket/getCloudRecordByTicket", 0, this::posRecords);
        on("/shopweb-ipos/iposDevice/bindDevices", 0, r -> {
            db.getJSONObject("posBindings").put(dep(r.i("depId")).getString("id"), r.arr("list"));
            return String.valueOf(r.arr("list").size());
        });
        on("/i18hub/push", 0, this::i18nPush);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Req req = new Req();
        form(ex.getRequestURI().getRawQuery(), req.q);
        String text = read(ex.getRequestBody()).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            req.body = JSON.parse(text);
        } else {
            form(text, req.q);
        }
        Route route = routes.get(path);
        if (route == null) {
            String prefix = routes.keySet().stream().filter(p -> p.endsWith("/") && path.startsWith(p)).findFirst().orElse(null);
            route = prefix == null ? null : routes.get(prefix);
            req.tail = prefix == null ? null : decode(path.substring(prefix.length()));
        }
        JSONObject env;
        if (route == null) {
            env = obj("code", 404, "isError", true, "message", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = route.handler.apply(req);
                }
                env = obj("code", route.okCode, "isError", false, "message", "ok", "data", data);
            } catch (RuntimeException e) {
                env = obj("code", route.okCode == 200 ? 500 : 1, "isError", true, "message", e instanceof Fail ? e.getMessage() : "bad request: " + e);
            }
        }
        byte[] out = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            if (pair.indexOf('=') > 0) {
                into.put(decode(pair.substring(0, pair.indexOf('='))), decode(pair.substring(pair.indexOf('=') + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Replaces seed times written "T-n HH:mm:ss" by the date n days before today. */
    private static Object resolveDays(Object node, LocalDate today) {
        if (node instanceof JSONObject) {
            ((JSONObject) node).replaceAll((k, v) -> resolveDays(v, today));
        } else if (node instanceof JSONArray) {
            ((JSONArray) node).replaceAll(v -> resolveDays(v, today));
        } else if (node instanceof String && ((String) node).matches("T-\\d+ .*")) {
            String s = (String) node;
            return today.minusDays(Long.parseLong(s.substring(2, s.indexOf(' ')))) + s.substring(s.indexOf(' '));
        }
        return node;
    }

    // ------------------------------------------------------------------ data helpers

    /** An ordered JSON object from key, value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) {
            o.put((String) kv[k], kv[k + 1]);
        }
        return o;
    }

    /** A copy of a row with more key, value pairs. */
    private static JSONObject ext(JSONObject row, Object... kv) {
        JSONObject o = obj(kv);
        row.forEach(o::putIfAbsent);
        return o;
    }

    private static List<JSONObject> list(Stream<JSONObject> rows) {
        return rows.collect(Collectors.toList());
    }

    private Stream<JSONObject> rows(String table) {
        return db.getJSONArray(table).stream().map(o -> (JSONObject) o);
    }

    /** Rows whose key equals the filter; all rows when the filter is absent. */
    private Stream<JSONObject> where(String table, String key, String filter) {
        return rows(table).filter(r -> eq(r.get(key), filter));
    }

    private JSONObject row(String table, String key, Object value) {
        return value == null ? null : where(table, key, String.valueOf(value)).findFirst().orElse(null);
    }

    private List<JSONObject> byIds(String table, List<Integer> ids) {
        return list(rows(table).filter(r -> ids.contains(r.getInteger("id"))));
    }

    private JSONObject dep(Integer id) {
        return Objects.requireNonNull(row("departments", "id", id), () -> {
            throw new Fail("no department " + id);
        });
    }

    private JSONObject user(Integer id) {
        return Objects.requireNonNull(row("users", "id", id), () -> {
            throw new Fail("no user " + id);
        });
    }

    private JSONObject device(String key, Integer id) {
        return Objects.requireNonNull(row("devices", key, id), () -> {
            throw new Fail("no device " + id);
        });
    }

    private static <T> T need(T value, String name) {
        if (value == null) {
            throw new Fail(name + " is required");
        }
        return value;
    }

    private static Object set(JSONObject row, String key, Object value) {
        row.put(key, value);
        return String.valueOf(value);
    }

    /** True when the filter is absent or the value equals it. */
    private static boolean eq(Object value, String filter) {
        return filter == null || filter.equals(String.valueOf(value));
    }

    private static boolean contains(String value, String filter) {
        return filter == null || value != null && value.contains(filter);
    }

    /** A time as "yyyy-MM-dd HH:mm:ss"; a bare date stands for the start or the end of its day. */
    private static String time(String t, String dayTime) {
        return t == null ? null : t.length() == 10 ? t + dayTime : t.replace('T', ' ');
    }

    private static boolean in(String time, String from, String to) {
        return time != null && (from == null || time.compareTo(time(from, " 00:00:00")) >= 0) && (to == null || time.compareTo(time(to, " 23:59:59")) <= 0);
    }

    private static long seconds(String from, String to) {
        LocalDateTime until = to == null ? LocalDateTime.now() : LocalDateTime.parse(to, TIME);
        return Math.max(0, Duration.between(LocalDateTime.parse(from, TIME), until).getSeconds());
    }

    /** One page of rows, numbered from 1, with the page number and size under the names callers use. */
    private static JSONObject page(List<?> all, Req r) {
        int size = r.any("pageSize", "size") == null ? 10 : Math.max(1, Integer.parseInt(r.any("pageSize", "size")));
        int current = r.any("pageNumber", "pageNum", "current") == null ? 1 : Math.max(1, Integer.parseInt(r.any("pageNumber", "pageNum", "current")));
        return obj("records", all.stream().skip((long) (current - 1) * size).limit(size).collect(Collectors.toList()),
                "total", all.size(), "size", size, "current", current, "pages", (all.size() + size - 1) / size);
    }

    private String append(String table, String idPrefix, Req r) {
        JSONObject entry = r.body instanceof JSONObject ? (JSONObject) r.body : new JSONObject(new HashMap<String, Object>(r.q));
        String id = idPrefix + (db.getJSONArray(table).size() + 1);
        entry.put("id", id);
        db.getJSONArray(table).add(entry);
        return id;
    }

    private static boolean paid(JSONObject order) {
        return order.getIntValue("payStatus") == 2;
    }

    private static BigDecimal sum(Stream<JSONObject> rows, String key) {
        return rows.map(o -> o.getBigDecimal(key)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    // ------------------------------------------------------------------ views

    /** An order with its totals, customer, store and service person filled in. */
    private JSONObject order(JSONObject o) {
        JSONObject d = row("departments", "id", o.get("depId"));
        JSONObject c = row("customers", "openId", o.get("openId"));
        JSONObject rec = row("serviceRecords", "id", o.get("serviceRecordId"));
        List<JSONObject> goodsList = new ArrayList<>();
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            JSONObject g = row("goods", "id", line.get("goodsId"));
            BigDecimal price = line.getBigDecimal("price");
            BigDecimal total = price.multiply(BigDecimal.valueOf(line.getIntValue("quantity")));
            goodsList.add(obj("goodsId", g.get("id"), "name", g.get("goodsName"), "goodsNo", g.get("goodsNo"), "scanGoods", g.getJSONArray("skuLists").getJSONObject(0).get("scanGoods"),
                    "img", g.get("img"), "goodsPrice", price, "originalPrice", price, "actualPrice", price, "quantity", line.get("quantity"), "totalPrice", total,
                    "allTotalPrice", total, "preferentialDeductionPrice", BigDecimal.ZERO, "ifRefunding", false, "refundQuantity", line.getIntValue("refundQuantity"),
                    "refundAmount", price.multiply(BigDecimal.valueOf(line.getIntValue("refundQuantity"))), "traceabilityCodes", g.get("goodsNo") + "-" + o.get("orderSn")));
        }
        JSONObject v = ext(o, "id", Math.abs(o.getString("orderSn").hashCode() % 100000), "groupId", d.get("groupId"), "depName", d.get("name"),
                "enterpriseName", d.get("groupName"), "storeNo", d.get("shopId"), "userId", c.get("userId"), "userName", c.get("nickName"),
                "userPhone", c.get("phone"), "payerPhone", c.get("phone"), "payerId", c.get("openId"), "paymentTime", paid(o) ? o.get("createTime") : null,
                "canRefund", paid(o) && o.getIntValue("hasRefund") == 0, "isInspectOrder", o.getBooleanValue("isInspectOrder"), "isServiceOrder", rec != null,
                "goodsList", goodsList, "totalPrice", sum(goodsList.stream(), "totalPrice"), "totalGoodsPrice", sum(goodsList.stream(), "totalPrice"),
                "refundAmount", sum(goodsList.stream(), "refundAmount"), "totalQuantity", goodsList.stream().mapToInt(g -> g.getIntValue("quantity")).sum(),
                "firstGoodsImg", goodsList.get(0).get("img"), "allGoodsImgs", goodsList.stream().map(g -> g.get("img")).collect(Collectors.toList()));
        v.remove("lines");
        if (rec != null) {
            v.putAll(obj("serviceStartTime", rec.get("entryTime"), "serviceEndTime", rec.get("departureTime"), "serviceNo", rec.getString("id"),
                    "serviceUserName", row("users", "id", rec.get("serviceUserId")).get("showName")));
        }
        return v;
    }

    /** Orders of one platform, filtered by enterprise and store (under the given parameter names) and creation time. */
    private Stream<JSONObject> orders(Req r, String entKey, String depKey, boolean billiards) {
        String ent = entKey == null ? null : r.s(entKey);
        String dep = depKey == null ? null : r.any(depKey, "depId");
        return rows("orders").filter(o -> billiards == "billiards".equals(o.getString("platform"))).map(this::order)
                .filter(o -> eq(o.get("groupId"), ent) && eq(o.get("depId"), dep) && in(o.getString("createTime"), r.s("startTime"), r.s("endTime")));
    }

    /** A service record (a customer's visit, possibly served by a remote watcher) with its orders. */
    private JSONObject record(JSONObject rec) {
        JSONObject d = row("departments", "id", rec.get("depId"));
        JSONObject c = row("customers", "openId", rec.get("openId"));
        JSONObject server = row("users", "id", rec.get("serviceUserId"));
        List<JSONObject> orders = list(rec.getJSONArray("orders").stream().map(sn -> {
            JSONObject order = order(row("orders", "orderSn", sn));
            return obj("orderNo", sn, "details", order.getJSONArray("goodsList").stream().map(g -> ((JSONObject) g).getString("name") + " x" + ((JSONObject) g).get("quantity"))
                    .collect(Collectors.joining(", ")), "serviceId", rec.get("id"), "orderCreateTime", order.get("createTime"), "orderPrice", order.get("totalPrice"));
        }));
        return ext(rec, "openRecordId", "R" + rec.get("id"), "serviceId", rec.get("id"), "enterpriseId", d.get("groupId"), "enterpriseName", d.get("groupName"),
                "depName", d.get("name"), "dutyGuardServiceOn", d.get("dutyGuardServiceOn"), "nickName", c.get("nickName"), "phone", c.get("phone"),
                "avatarUrl", c.get("avatarUrl"), "createTime", rec.get("entryTime"), "serviceUserName", server == null ? null : server.get("showName"),
                "hasOrders", !orders.isEmpty(), "orders", orders, "orderNo", orders.isEmpty() ? null : orders.get(0).get("orderNo"),
                "orderCreateTime", orders.isEmpty() ? null : orders.get(0).get("orderCreateTime"), "payTime", orders.isEmpty() ? null : orders.get(0).get("orderCreateTime"));
    }

    private static Stream<JSONObject> recordOrders(JSONObject record) {
        return record.getJSONArray("orders").stream().map(o -> (JSONObject) o);
    }

    /** Service records filtered by enterprise, store(s), watcher, customer and entry time, under the names callers use. */
    private Stream<JSONObject> records(Req r) {
        List<Integer> depIds = r.ids("depIds", "wdzDeptIds");
        String hasOrders = r.s("hasOrders");
        return rows("serviceRecords").map(this::record)
                .filter(v -> eq(v.get("enterpriseId"), r.any("enterpriseId", "wdzEntId")) && eq(v.get("depId"), r.any("depId", "wdzDeptId"))
                        && (depIds.isEmpty() || depIds.contains(v.getInteger("depId")))
                        && eq(v.get("serviceUserId"), r.s("serviceUserId")) && eq(v.get("dutyGuardServiceOn"), r.s("dutyGuardServiceOn"))
                        && in(v.getString("entryTime"), r.any("startTimeStr", "startTime"), r.any("endTimeStr", "endTime"))
                        && contains(v.getString("depName"), r.s("depName")) && contains(v.getString("nickName"), r.s("name"))
                        && (hasOrders == null || v.getBoolean("hasOrders") == ("1".equals(hasOrders) || "true".equals(hasOrders))))
                .sorted(Comparator.comparing((JSONObject v) -> v.getString("entryTime")).reversed());
    }

    /** The served service records that hold an order. */
    private Stream<JSONObject> servedOrder(String orderSn) {
        return rows("serviceRecords").filter(v -> v.getJSONArray("orders").contains(orderSn) && v.get("serviceUserId") != null).map(this::record);
    }

    // ------------------------------------------------------------------ cloud-watch

    /** Visits per store: entries, distinct customers, and entries served by a watcher. */
    private Object enterStore(Req r) {
        List<Integer> depIds = r.ids("depIds", "wdzDeptIds");
        if (depIds.isEmpty() && r.i("depId") != null) {
            depIds.add(r.i("depId"));
        }
        return depIds.stream().filter(id -> row("departments", "id", id) != null).map(id -> {
            List<JSONObject> visits = list(where("serviceRecords", "depId", String.valueOf(id)).filter(v -> in(v.getString("entryTime"), r.s("startTime"), r.s("endTime"))));
            return obj("depId", id, "getServiceRecordEnterStore", obj("enterStoreTimes", visits.size(), "enterStoreNum", visits.stream().map(v -> v.get("openId")).distinct().count(),
                    "watchShoreNum", visits.stream().filter(v -> v.get("serviceUserId") != null).count()));
        }).collect(Collectors.toList());
    }

    /** Orders taken in the visits a watcher served (visits filtered as records() does), newest visit first, in the PageBaseResult shape. */
    private Object watchOrderPage(Req r) {
        JSONObject p = page(list(records(r).filter(v -> v.get("serviceUserId") != null).flatMap(v -> recordOrders(v).map(o -> obj("orderNo", o.get("orderNo"),
                "storeId", v.get("depId"), "storeName", v.get("depName"), "enterpriseName", v.get("enterpriseName"), "serviceId", v.get("id"),
                "serviceUserName", v.get("serviceUserName"), "serviceStartTime", v.get("entryTime"), "serviceEndTime", v.get("departureTime"),
                "orderCreateTime", o.get("orderCreateTime"), "orderPrice", o.get("orderPrice"))))), r);
        return obj("data", p.get("records"), "totalNum", p.get("total"), "page", p.get("pages"), "limit", p.get("size"), "currentPage", p.get("current"));
    }

    /** Duty sessions of the remote watchers, each with what they served while logged in. */
    private Object dutyRecords(Req r) {
        List<Integer> depIds = r.ids("depIds");
        List<JSONObject> result = list(where("dutySessions", "enterpriseId", r.s("enterpriseId"))
                .filter(s -> eq(s.get("serviceUserId"), r.s("serviceUserId")) && in(s.getString("loginTime"), r.any("startTimeStr", "startTime"), r.any("endTimeStr", "endTime")))
                .map(s -> {
                    List<JSONObject> served = list(rows("serviceRecords").map(this::record).filter(v -> s.get("serviceUserId").equals(v.get("serviceUserId"))
                            && in(v.getString("entryTime"), s.getString("loginTime"), s.getString("logoutTime")) && (depIds.isEmpty() || depIds.contains(v.getInteger("depId")))));
                    long serviceTime = served.stream().mapToLong(v -> seconds(v.getString("entryTime"), v.getString("departureTime"))).sum();
                    return ext(s, "serviceUserName", user(s.getInteger("serviceUserId")).get("showName"), "onlineTime", seconds(s.getString("loginTime"), s.getString("logoutTime")),
                            "serviceTime", serviceTime, "serviceNum", served.size(), "orderNum", served.stream().flatMap(PlatformStub::recordOrders).count(),
                            "orderPrice", sum(served.stream().flatMap(PlatformStub::recordOrders), "orderPrice"), "dutyStoreNum", served.stream().map(x -> x.get("depId")).distinct().count(),
                            "enterStoreNum", served.size(), "customerInStoreTime", serviceTime);
                }));
        String orderBy = r.s("orderByField") == null ? "loginTime" : r.s("orderByField");
        result.sort(Comparator.comparing((JSONObject v) -> v.get(orderBy) instanceof Number
                ? String.format("%020.3f", ((Number) v.get(orderBy)).doubleValue()) : String.valueOf(v.get(orderBy))).reversed());
        return page(result, r);
    }

    /** Per watcher: a value over the service records they served in the range, largest first. */
    private List<JSONObject> perWatcher(Req r, String key, Function<List<JSONObject>, Object> value) {
        return records(r).filter(v -> v.get("serviceUserId") != null).collect(Collectors.groupingBy(v -> v.get("serviceUserId"), LinkedHashMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> obj("serviceUserId", String.valueOf(e.getKey()), "serviceUserName", e.getValue().get(0).get("serviceUserName"), key, value.apply(e.getValue())))
                .sorted(Comparator.comparing((JSONObject v) -> new BigDecimal(v.getString(key))).reversed()).limit(r.limit("limit", Integer.MAX_VALUE)).collect(Collectors.toList());
    }

    private Object onlineTime(Req r) {
        return where("dutySessions", "enterpriseId", r.s("enterpriseId")).filter(s -> in(s.getString("loginTime"), r.s("startTime"), r.s("endTime")))
                .collect(Collectors.groupingBy(s -> s.getInteger("serviceUserId"), Collectors.summingLong(s -> seconds(s.getString("loginTime"), s.getString("logoutTime")))))
                .entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed()).limit(r.limit("limit", Integer.MAX_VALUE))
                .map(e -> obj("serviceUserId", String.valueOf(e.getKey()), "serviceUserName", user(e.getKey()).get("showName"), "onlineTime", e.getValue()))
                .collect(Collectors.toList());
    }

    /** Served visits per month ("yyyy-MM") and watcher. */
    private Object monthServiceNum(Req r) {
        Map<String, List<JSONObject>> result = new LinkedHashMap<>();
        records(r).filter(v -> v.get("serviceUserId") != null)
                .collect(Collectors.groupingBy(v -> v.getString("entryTime").substring(0, 7), Collectors.groupingBy(v -> v.getInteger("serviceUserId"))))
                .forEach((month, byUser) -> result.put(month, list(byUser.entrySet().stream().map(e -> obj("date", month, "num", e.getValue().size(),
                        "serviceUserId", String.valueOf(e.getKey()), "serviceUserName", e.getValue().get(0).get("serviceUserName"))))));
        return result;
    }

    /** Average stay in seconds per store, keyed by day ("yyyy-MM-dd") or by week counted from the start (1, 2, ...; every week of the range). */
    private Object avgDuration(Req r) {
        LocalDate first = LocalDate.parse(need(r.s("startTime"), "startTime").substring(0, 10));
        Map<String, List<JSONObject>> result = new LinkedHashMap<>();
        if (!"day".equals(r.s("groupBy"))) {
            LocalDate last = LocalDate.parse(need(r.s("endTime"), "endTime").substring(0, 10));
            for (long week = 1; week <= (ChronoUnit.DAYS.between(first, last) + 6) / 7; week++) {
                result.put(String.valueOf(week), new ArrayList<>());
            }
        }
        records(r).collect(Collectors.groupingBy(v -> {
            LocalDate day = LocalDate.parse(v.getString("entryTime").substring(0, 10));
            return "day".equals(r.s("groupBy")) ? day.toString() : String.valueOf(ChronoUnit.DAYS.between(first, day) / 7 + 1);
        }, Collectors.groupingBy(v -> v.getInteger("depId")))).forEach((key, byDep) -> result.put(key, list(byDep.values().stream().map(l -> obj("date", key,
                "depId", l.get(0).getString("depId"), "depName", l.get(0).get("depName"),
                "avgTime", (long) l.stream().mapToLong(x -> seconds(x.getString("entryTime"), x.getString("departureTime"))).average().orElse(0))))));
        return result;
    }

    private Object updatePassword(Req r) {
        Integer depId = dep(r.i("depId")).getInteger("id");
        Integer seq = need(r.i("doorSeq"), "doorSeq");
        JSONObject door = where("doors", "depId", String.valueOf(depId)).filter(d -> seq.equals(d.getInteger("doorSeq"))).findFirst().orElse(null);
        if (door == null) {
            door = obj("depId", depId, "doorSeq", seq);
            db.getJSONArray("doors").add(door);
        }
        for (String key : new String[]{"pwd", "unlockDuration", "doorType", "doorLine"}) {
            if (r.s(key) != null) {
                door.put(key.equals("pwd") ? "doorPwd" : key, key.equals("pwd") ? r.s(key) : r.i(key));
            }
        }
        return null;
    }

    /** Whether any remote watcher (of the enterprise, or serving the store, when given) is logged in now. */
    private Object onlineUsers(Req r) {
        String depId = r.any("depId", "storeId");
        return obj("online", where("dutySessions", "enterpriseId", r.s("enterpriseId")).anyMatch(s -> s.get("logoutTime") == null
                && (depId == null || user(s.getInteger("serviceUserId")).getJSONArray("depIds").contains(Integer.valueOf(depId)))));
    }

    private Object depDeviceList(Req r) {
        Integer depId = dep(r.i("depId")).getInteger("id");
        JSONObject u = row("users", "id", r.i("userId"));
        if (u != null && !u.getBooleanValue("superAdmin") && !u.getJSONArray("depIds").contains(depId)) {
            throw new Fail("user " + u.get("id") + " may not see department " + depId);
        }
        return list(where("devices", "depId", String.valueOf(depId)).map(d -> ext(d, "thumbUrl", "http://media.example/thumb/" + d.get("deviceId") + ".jpg",
                "online", d.getIntValue("outLine") == 1 ? 0 : d.get("online"))));
    }

    // ------------------------------------------------------------------ device and device-manage

    private Object outLineDevice(Req r) {
        Integer id = need(r.i("deviceinfoId"), "deviceinfoId");
        JSONObject d = row("devices", "deviceId", id) != null ? row("devices", "deviceId", id) : device("deviceStatusId", id);
        if (d.getIntValue("canOutLine") != 1) {
            throw new Fail("device " + id + " cannot be taken off line");
        }
        return set(d, "outLine", Integer.valueOf(0).equals(r.i("restore")) ? 1 : 0);
    }

    /** Reads or sets the audio volume of one card of a main device, answered in the device-manage envelope. */
    private Object audio(Req r, boolean write) {
        JSONObject main = row("devices", "deviceStatusId", r.i("mainDeviceStatusId"));
        if (main == null || main.getIntValue("online") != 1 || main.getIntValue("outLine") == 1) {
            return obj("status", "comm_fail", "msg", main == null ? "device not found" : "device offline");
        }
        Integer card = r.limit("card", 0);
        JSONObject vol = where("volumes", "mainDeviceStatusId", main.getString("deviceStatusId")).filter(v -> card.equals(v.getInteger("card"))).findFirst().orElse(null);
        if (vol == null) {
            vol = obj("mainDeviceStatusId", main.get("deviceStatusId"), "card", card, "aiVolume", 50, "aoVolume", 50);
            db.getJSONArray("volumes").add(vol);
        }
        for (String key : write ? new String[]{"aiVolume", "aoVolume"} : new String[0]) {
            if (r.i(key) != null) {
                vol.put(key, r.i(key));
            }
        }
        return obj("status", "comm_success", "msg", "", "data", obj("aiVolume", vol.get("aiVolume"), "aoVolume", vol.get("aoVolume")));
    }

    // ------------------------------------------------------------------ cloudguard and on-duty-service

    /** Goods ranked by quantity sold in the given orders. */
    private Object goodsTop(Stream<JSONObject> orders, int num, String nameKey, String countKey) {
        return orders.flatMap(o -> o.getJSONArray("goodsList").stream().map(g -> (JSONObject) g)).collect(Collectors.groupingBy(g -> g.get("goodsId"))).values().stream()
                .map(l -> obj(nameKey, l.get(0).get("name"), "img", l.get(0).get("img"), countKey, l.stream().mapToInt(g -> g.getIntValue("quantity")).sum()))
                .sorted(Comparator.comparing((JSONObject v) -> v.getInteger(countKey)).reversed()).limit(num).collect(Collectors.toList());
    }

    /** Customers ranked by visits in the range, each with two customer fields under the caller's names. */
    private Object visitorsTop(Req r, int num, String key1, String field1, String key2, String field2, String countKey) {
        return records(r).collect(Collectors.groupingBy(v -> v.getString("openId"), Collectors.counting())).entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(num).map(e -> {
                    JSONObject c = row("customers", "openId", e.getKey());
                    return obj(key1, c.get(field1), key2, c.get(field2), "phone", c.get("phone"), countKey, e.getValue());
                }).collect(Collectors.toList());
    }

    /** Customers whose first order at the enterprise (or store) falls in the range. */
    private Object newUsers(Req r) {
        Map<Object, String> firstOrder = rows("orders").filter(o -> !"billiards".equals(o.getString("platform"))).map(this::order)
                .filter(o -> eq(o.get("groupId"), r.s("wdzEntId")) && eq(o.get("depId"), r.s("wdzDeptId")))
                .collect(Collectors.toMap(o -> o.get("openId"), o -> o.getString("createTime"), (a, b) -> a.compareTo(b) < 0 ? a : b));
        return obj("num", firstOrder.values().stream().filter(t -> in(t, r.s("startTime"), r.s("endTime"))).count());
    }

    private Object legacyOrderDetail(Req r) {
        String orderNo = need(r.s("orderNo"), "orderNo");
        JSONObject o = where("orders", "orderSn", orderNo).map(this::order).filter(x -> eq(x.get("groupId"), r.s("wdzEntId"))).findFirst()
                .orElseThrow(() -> new Fail("no order " + orderNo));
        JSONObject d = dep(o.getInteger("depId"));
        return obj("orderInfo", obj("orderSn", orderNo, "storeName", d.get("name"), "storeAddress", d.get("address"), "totalGoodsPrice", o.get("totalGoodsPrice"),
                        "totalPrice", o.get("totalPrice"), "totalQuantity", o.get("totalQuantity"), "orderStatus", o.get("orderStatus"), "payStatus", o.get("payStatus"),
                        "payType", o.get("payType"), "createTime", o.get("createTime"), "paymentTime", o.get("paymentTime"), "hasRefund", o.get("hasRefund")),
                "orderBuyerDto", obj("userId", o.get("userId"), "name", o.get("userName"), "phone", o.get("userPhone")),
                "cloudReceiverDto", obj("name", o.get("userName"), "phone", o.get("userPhone"), "addressDetail", d.get("address")),
                "orderGoodsDtoList", o.get("goodsList"));
    }

    private Object blackUser(Req r, boolean pull) {
        String ent = need(r.s("wdzEntId"), "wdzEntId");
        if (r.s("phone") == null && r.s("openId") == null) {
            throw new Fail("phone or openId is required");
        }
        JSONObject entry = obj("wdzEntId", ent, "phone", r.s("phone"), "openId", r.s("openId"));
        db.getJSONArray("blackUsers").remove(entry);
        if (pull) {
            db.getJSONArray("blackUsers").add(entry);
        }
        return pull ? "pulled" : "resumed";
    }

    /** Paid sales per store of the enterprise (or the one store) in the range. */
    private List<JSONObject> salesPerStore(Req r) {
        Map<Integer, BigDecimal> sales = orders(r, "wdzEntId", "wdzDeptId", false).filter(PlatformStub::paid)
                .collect(Collectors.groupingBy(o -> o.getInteger("depId"), Collectors.reducing(BigDecimal.ZERO, o -> o.getBigDecimal("totalPrice"), BigDecimal::add)));
        return list(where("departments", "groupId", r.s("wdzEntId")).filter(d -> eq(d.get("id"), r.s("wdzDeptId"))).map(d -> obj("storeId", d.get("id"),
                "wdzDeptId", d.getString("id"), "storeName", d.get("name"), "salePrice", sales.getOrDefault(d.getInteger("id"), BigDecimal.ZERO).doubleValue())));
    }

    private Object storeSaleByMonth(Req r) {
        String year = r.s("year") == null ? String.valueOf(LocalDate.now().getYear()) : r.s("year");
        return salesPerStore(r).stream().map(v -> {
            Map<String, Double> months = new LinkedHashMap<>();
            for (int m = 1; m <= 12; m++) {
                String month = year + (m < 10 ? "-0" : "-") + m;
                months.put(String.valueOf(m), sum(rows("orders").filter(o -> !"billiards".equals(o.getString("platform")) && v.get("storeId").equals(o.get("depId"))
                        && paid(o) && o.getString("createTime").startsWith(month)).map(this::order), "totalPrice").doubleValue());
            }
            v.remove("salePrice");
            v.put("mothAndSale", months);
            return v;
        }).collect(Collectors.toList());
    }

    private Object orderPage(Req r, boolean billiards) {
        List<Object> sns = r.b().getJSONArray("orderSnList");
        if (sns != null) {
            r.q.putIfAbsent("pageSize", String.valueOf(sns.size()));
        }
        return page(list(orders(r, null, "wdzDeptId", billiards).filter(o -> (sns == null || sns.contains(o.getString("orderSn"))) && eq(o.get("orderSn"), r.s("orderSn"))
                && contains(o.getString("orderSn") + o.getString("userPhone") + o.getString("userName"), r.s("keyword")))
                .sorted(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed())), r);
    }

    private Object orderDetail(Req r, boolean billiards) {
        String sn = need(r.s("orderSn"), "orderSn");
        return where("orders", "orderSn", sn).filter(o -> billiards == "billiards".equals(o.getString("platform"))).map(this::order).findFirst()
                .orElseThrow(() -> new Fail("no order " + sn));
    }

    /** Order counts and amounts of one store per requested time range; each range is echoed back as sent. */
    private Object summarize(Req r, boolean billiards) {
        String dep = need(r.any("wdzDeptId", "depId"), "wdzDeptId");
        List<JSONObject> all = list(where("orders", "depId", dep).filter(o -> billiards == "billiards".equals(o.getString("platform"))).map(this::order));
        return list(r.arr("timeRanges").stream().map(t -> {
            JSONObject range = (JSONObject) t;
            List<JSONObject> hits = list(all.stream().filter(o -> in(o.getString("createTime"), range.getString("startTime"), range.getString("endTime"))));
            List<JSONObject> paidUntil = list(all.stream().filter(o -> paid(o) && in(o.getString("createTime"), null, range.getString("endTime"))));
            return obj("timeRange", range, "orderNum", hits.size(), "payOrderNum", hits.stream().filter(PlatformStub::paid).count(),
                    "payAmount", sum(hits.stream().filter(PlatformStub::paid), "totalPrice"), "totalPayOrderNum", paidUntil.size(), "totalPayAmount", sum(paidUntil.stream(), "totalPrice"));
        }));
    }

    /** Paid amount and order count per hour (one-day range) or per day (longer ranges), empty buckets included. */
    private Object lineChart(Req r) {
        LocalDateTime from = LocalDateTime.parse(time(need(r.s("startTime"), "startTime"), " 00:00:00"), TIME);
        LocalDateTime to = LocalDateTime.parse(time(need(r.s("endTime"), "endTime"), " 23:59:59"), TIME);
        boolean hourly = from.toLocalDate().equals(to.toLocalDate());
        List<JSONObject> paid = list(orders(r, null, "wdzDeptId", false).filter(PlatformStub::paid));
        List<JSONObject> points = new ArrayList<>();
        for (LocalDateTime at = hourly ? from.truncatedTo(ChronoUnit.HOURS) : from.toLocalDate().atStartOfDay(); !at.isAfter(to); at = hourly ? at.plusHours(1) : at.plusDays(1)) {
            String key = at.format(TIME).substring(0, hourly ? 13 : 10);
            List<JSONObject> hits = list(paid.stream().filter(o -> o.getString("createTime").startsWith(key)));
            points.add(obj("timePoint", at.format(TIME), "amount", sum(hits.stream(), "totalPrice"), "orderCount", hits.size()));
        }
        return obj("chart", obj("data", points));
    }

    private Object goods(Req r) {
        return list(where("goods", "depId", r.any("wdzDeptId", "depId")).filter(g -> eq(dep(g.getInteger("depId")).get("groupId"), r.s("wdzEntId"))
                && contains(g.getString("goodsName"), r.s("goodsName")) && eq(g.get("goodsNo"), r.s("goodsNo"))).map(g -> {
            List<BigDecimal> prices = g.getJSONArray("skuLists").stream().map(s -> ((JSONObject) s).getBigDecimal("price")).sorted().collect(Collectors.toList());
            return ext(g, "storeNo", dep(g.getInteger("depId")).get("shopId"), "storeName", dep(g.getInteger("depId")).get("name"),
                    "scanGoods", g.getJSONArray("skuLists").getJSONObject(0).get("scanGoods"), "isGrounding", g.getIntValue("stock") > 0,
                    "miniPrice", prices.get(0), "maxPrice", prices.get(prices.size() - 1));
        }));
    }

    /** The store's shelves, and any shelf its goods were moved to. */
    private Object shelves(Req r) {
        String dep = need(r.any("wdzDeptId", "depId"), "wdzDeptId");
        List<String> shelves = new ArrayList<>();
        JSONArray seeded = db.getJSONObject("shelves").getJSONArray(dep);
        Stream.concat(seeded == null ? Stream.empty() : seeded.stream().map(String::valueOf), where("goods", "depId", dep).map(g -> g.getString("shelfLocation")))
                .filter(s -> !shelves.contains(s)).forEach(shelves::add);
        return shelves;
    }

    private Object changeShelves(Req r) {
        String shelf = need(r.s("shelfLocation"), "shelfLocation");
        List<JSONObject> hits = list(where("goods", "goodsNo", need(r.s("goodsNo"), "goodsNo"))
                .filter(g -> eq(g.get("depId"), r.s("wdzDeptId")) && eq(dep(g.getInteger("depId")).get("groupId"), r.s("wdzEntId"))));
        if (hits.isEmpty()) {
            throw new Fail("no goods " + r.s("goodsNo"));
        }
        hits.forEach(g -> g.put("shelfLocation", shelf));
        return shelf;
    }

    /** Sets the price of one SKU (skuId), or of every SKU of one goods (goodsId or goodsNo). */
    private Object changeGoodsPrice(Req r) {
        BigDecimal price = new BigDecimal(need(r.any("price", "salePrice", "goodsPrice"), "price"));
        if (r.any("skuId", "goodsId", "goodsNo") == null) {
            throw new Fail("skuId, goodsId or goodsNo is required");
        }
        List<JSONObject> skus = list(where("goods", "id", r.s("goodsId")).filter(g -> eq(g.get("goodsNo"), r.s("goodsNo")) && eq(g.get("depId"), r.any("wdzDeptId", "depId")))
                .flatMap(g -> g.getJSONArray("skuLists").stream().map(s -> (JSONObject) s)).filter(s -> eq(s.get("id"), r.s("skuId"))));
        if (skus.isEmpty()) {
            throw new Fail("no goods matches the request");
        }
        skus.forEach(s -> s.put("price", price));
        return price;
    }

    // ------------------------------------------------------------------ i18hub and shopweb-ipos

    /** Stores a project's texts per language and key; a text pushed as fixed is kept over later pushes that are not. */
    private Object i18nPush(Req r) {
        String project = need(r.s("project"), "project");
        JSONObject texts = need(r.b().getJSONObject("texts"), "texts");
        JSONObject stored = (JSONObject) db.getJSONObject("i18n").computeIfAbsent(project, p -> new JSONObject());
        int count = 0;
        for (String lang : texts.keySet()) {
            JSONObject byKey = (JSONObject) stored.computeIfAbsent(lang, l -> new JSONObject());
            for (Map.Entry<String, Object> text : texts.getJSONObject(lang).entrySet()) {
                JSONObject old = byKey.getJSONObject(text.getKey());
                if (old == null || !old.getBooleanValue("fixed") || r.b().getBooleanValue("fixed")) {
                    byKey.put(text.getKey(), obj("text", text.getValue(), "fixed", r.b().getBooleanValue("fixed")));
                    count++;
                }
            }
        }
        return obj("count", count);
    }

    /** Recordings of the cameras bound to the store's POS for one ticket (order), under the cameras' device ids. */
    private Object posRecords(Req r) {
        String dep = need(r.s("depId"), "depId");
        String ticket = need(r.s("ticketId"), "ticketId");
        if (where("orders", "orderSn", ticket).noneMatch(o -> eq(o.get("depId"), dep))) {
            throw new Fail("no ticket " + ticket + " at department " + dep);
        }
        JSONArray bound = db.getJSONObject("posBindings").getJSONArray(dep);
        return list((bound == null ? new JSONArray() : bound).stream().map(b -> {
            Object id = ((JSONObject) b).get("deviceId");
            JSONObject d = row("devices", "deviceStatusId", id) != null ? row("devices", "deviceStatusId", id) : row("devices", "deviceId", id);
            Object deviceId = d == null ? id : d.get("deviceId");
            return obj("deviceId", deviceId, "recordUrl", "http://records.example/pos/" + dep + "/" + ticket + "/" + deviceId + ".mp4");
        }));
    }
}
