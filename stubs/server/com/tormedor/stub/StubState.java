/*
 * Stand-in for the rider API server's data (riders, shops, users, orders, wallet records, map data, chat), which can't
 * be had. Loaded from stubs/server/seed.json at start (seed strings "@-10m", "@+35m", "@-3h", "@-2d" are times relative
 * to the start) and kept in memory; RiderStubServer reads and changes it under its lock.
 */
package com.tormedor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubState {
    public static class Rider {
        public String riderId, name, phone, password, auditRemark = "", verifyName = "", siteName = "", createTime;
        public String alipayLogin = "", alipayName = "", depositPaidAt = "";
        public int auditStatus, status, verifyStatus, siteId;
        public boolean depositPaid;
        public Map<String, Object> settings = new LinkedHashMap<>();
        public Map<String, Object> perms;
    }
    /** type: income | refund | penalty | withdraw; amount is positive, the type gives the sign. */
    public static class Txn {
        public String riderId, type, typeText, remark, createTime, orderId, status = "success";
        public double amount;
        public long withdrawId;
    }
    public static class Withdrawal {
        public long id;
        public String riderId, status, createTime, remark;
        public double amount;
    }
    /** One chat line; help=true for help-task chat (orderId then holds the task number). */
    public static class Msg {
        public long id;
        public String orderId, senderType, senderId, senderName, msgType = "text", content, createTime;
        public boolean read, help;
    }
    public static class Notice {
        public int id;
        public String riderId, orderId, orderNo, title, content, decision, rejectReason = "", createTime;
        public double cancelFee, refundAmount, riderCompensation, merchantCompensation;
        public boolean isRead;
    }
    public static class Upload {
        public String name, fileName, type;
        public byte[] bytes;
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> ACTIVE = Arrays.asList("picked", "waiting_pickup", "delivering", "canceling");

    public String servicePhone;
    public double depositAmount, minWithdraw, cancelPenalty, batchCommissionRate;
    /** How deposit/pay lets the rider pay: "sdk" (an Alipay SDK orderStr) or "web" (a cashier page payUrl). */
    public String depositChannel = "sdk";
    public List<Rider> riders = new ArrayList<>();
    public List<JsonObject> shops = new ArrayList<>(), users = new ArrayList<>(), orders = new ArrayList<>();
    public List<Txn> transactions = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<JsonObject> buildings = new ArrayList<>(), zones = new ArrayList<>(), customRoutes = new ArrayList<>();
    public List<Msg> messages = new ArrayList<>();
    public List<Notice> cancelNotices = new ArrayList<>();
    public Map<String, Object> defaultSettings = new LinkedHashMap<>();
    public Map<String, Object> appVersion = new LinkedHashMap<>();   // app/version: versionCode, versionName, content, url

    // Made while running, never seeded
    public transient Map<String, JsonObject> orderById = new LinkedHashMap<>();
    public transient Map<String, String> tokens = new HashMap<>();        // token -> riderId
    public transient Map<String, String[]> smsCodes = new HashMap<>();    // phone -> {code, expiry ms}
    public transient Map<String, Upload> uploads = new HashMap<>();       // "/uploads/..." -> file
    public transient Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>(); // crash, appeal, report, ...
    public transient long seq = 1000;

    public static StubState load(String seedPath) throws Exception {
        File f = new File(seedPath);
        if (!f.isFile()) throw new java.io.FileNotFoundException("seed file " + f.getAbsolutePath() + " (set -Drider.seed=PATH)");
        Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
        JsonElement tree;
        try { tree = JsonParser.parseReader(in); } finally { in.close(); }
        StubState s = new Gson().fromJson(relative(tree, null, System.currentTimeMillis()), StubState.class);
        for (JsonObject o : s.orders) {
            JsonObject shop = find(s.shops, o, "shopId"), user = find(s.users, o, "userId");
            if (shop != null) { copy(shop, "name", o, "shopName"); copy(shop, "address", o, "shopAddress"); copy(shop, "phone", o, "shopPhone"); copy(shop, "lat", o, "shopLat"); copy(shop, "lng", o, "shopLng"); }
            if (user != null) { copy(user, "name", o, "userName"); copy(user, "phone", o, "userPhone"); copy(user, "address", o, "userAddress"); copy(user, "address", o, "address"); copy(user, "lat", o, "userLat"); copy(user, "lng", o, "userLng"); }
            s.orderById.put(o.get("orderId").getAsString(), o);
        }
        for (Rider r : s.riders) for (Map.Entry<String, Object> e : s.defaultSettings.entrySet()) r.settings.putIfAbsent(e.getKey(), e.getValue());
        return s;
    }

    static JsonObject find(List<JsonObject> list, JsonObject o, String key) {
        if (!o.has(key)) return null;
        for (JsonObject x : list) if (x.get("id").getAsString().equals(o.get(key).getAsString())) return x;
        return null;
    }

    static void copy(JsonObject from, String k, JsonObject to, String k2) {
        if (from.has(k) && !to.has(k2)) to.add(k2, from.get(k));
    }

    /** Replaces "@-10m"/"@+2h"/"@-3d" by a time that far from now (epoch ms under the key promiseAt). */
    static JsonElement relative(JsonElement e, String key, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(relative(x.getValue(), x.getKey(), now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, relative(a.get(i), null, now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@[-+]\\d+[mhd]")) {
            String v = e.getAsString();
            long n = Long.parseLong(v.substring(1, v.length() - 1)), unit = v.endsWith("m") ? 60000L : v.endsWith("h") ? 3600000L : 86400000L;
            long t = now + n * unit;
            return "promiseAt".equals(key) ? new JsonPrimitive(t) : new JsonPrimitive(time(t));
        }
        return e;
    }

    static String time(long ms) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
    }

    static String now() { return time(System.currentTimeMillis()); }

    static long millis(String t) {
        try { return LocalDateTime.parse(t, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); } catch (Exception e) { return 0; }
    }

    long next() { return ++seq; }

    void record(String kind, Map<String, Object> m) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(m);
    }

    Rider riderById(String id) {
        for (Rider r : riders) if (r.riderId.equals(id)) return r;
        return null;
    }

    Rider riderByPhone(String phone) {
        for (Rider r : riders) if (r.phone.equals(phone)) return r;
        return null;
    }

    /** Order by id; "HELP_12" and "12" name the same help order. */
    JsonObject order(String id) {
        if (id == null) return null;
        return orderById.get(id.startsWith("HELP_") ? id.substring(5) : id);
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double num(JsonObject o, String k) {
        try { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0; } catch (Exception e) { return 0; }
    }

    /** Metres between two points (haversine). */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /** Pickup is needed by the flag, else when both shop and user coordinates are known (not for housekeeping). */
    static boolean needPickup(JsonObject o) {
        if (o.has("needPickup") && !o.get("needPickup").isJsonNull()) return o.get("needPickup").getAsInt() == 1;
        if ("housekeeping".equals(str(o, "bizType"))) return false;
        return num(o, "shopLat") != 0 && num(o, "shopLng") != 0 && num(o, "userLat") != 0 && num(o, "userLng") != 0;
    }

    /** The rider's wallet from the rider's records: balance, frozen, totalIncome, totalWithdraw. */
    double[] wallet(Rider r) {
        double balance = 0, frozen = 0, income = 0, withdrawn = 0;
        for (Txn t : transactions) {
            if (!t.riderId.equals(r.riderId) || "failed".equals(t.status)) continue;
            switch (t.type) {
                case "income": income += t.amount; balance += t.amount; break;
                case "refund": balance += t.amount; break;
                case "withdraw": balance -= t.amount; withdrawn += t.amount; if ("pending".equals(t.status)) frozen += t.amount; break;
                default: balance -= t.amount;
            }
        }
        return new double[]{r2(balance), r2(frozen), r2(income), r2(withdrawn)};
    }

    /** Income and delivered-order counts since a time (ms): {income, orders}. */
    double[] incomeSince(Rider r, long since) {
        double income = 0, orders = 0;
        for (Txn t : transactions) {
            if (!t.riderId.equals(r.riderId) || !"income".equals(t.type) || millis(t.createTime) < since) continue;
            income += t.amount;
            if (t.orderId != null) orders++;
        }
        return new double[]{r2(income), orders};
    }

    Map<String, Object> deposit(Rider r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("required", depositAmount > 0);
        m.put("paid", r.depositPaid);
        m.put("requiredAmount", depositAmount);
        m.put("amount", r.depositPaid ? depositAmount : 0.0);
        m.put("statusText", r.depositPaid ? "已缴纳" : depositAmount > 0 ? "未缴纳" : "无需缴纳");
        m.put("paidAt", r.depositPaidAt);
        return m;
    }
}
