/*
 * Stand-in for the rider API server, which can't be had: the rider endpoints (https://api.example/api/rider/…, ApiService, and feedback),
 * the chat endpoints (https://api.example/api/…, ChatApiService), /api/app/service-phone, the crash upload
 * (rider-api.example/api/rider/app/crash), the update check (api/rider/app/version), the agreement pages
 * (rider-app.example/agreements/…), and the photos and chat images (images.example, 203.0.113.10) under /uploads/.
 * One JDK HttpServer on 127.0.0.1; the app reaches it when the system property rider.server holds baseUrl()
 * (RetrofitClient.host). Answers are computed from the request and StubState.
 * It rebuilds no payment or identity service: deposit/pay makes a payment that stays unpaid, certify/status stays unverified.
 * Run alone: java com.tormedor.stub.RiderStubServer [port]. In tests: RiderStubServer.shared() (or start(0) and baseUrl()).
 */
package com.tormedor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Okio;

import com.tormedor.stub.StubState.Msg;
import com.tormedor.stub.StubState.Rider;
import com.tormedor.stub.StubState.Txn;
import com.tormedor.stub.StubState.Upload;
import com.tormedor.stub.StubState.Withdrawal;

import static com.tormedor.stub.StubState.num;
import static com.tormedor.stub.StubState.r2;
import static com.tormedor.stub.StubState.str;

@SuppressWarnings("unchecked")
public class RiderStubServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static RiderStubServer shared;

    public final HttpServer http;
    public final String seedPath;
    public StubState state;
    final Random random = new Random();

    /** One request: query, form, multipart text parts and JSON body primitives all land in p. */
    static class Req {
        String method, path, base;
        Map<String, String> p = new HashMap<>();
        List<Upload> files = new ArrayList<>();
        JsonObject json = new JsonObject();
        HttpExchange ex;
        String s(String k) { return p.get(k); }
        double d(String k) { try { return Double.parseDouble(p.get(k)); } catch (Exception e) { return 0; } }
        boolean has(String k) { return p.get(k) != null && !p.get(k).isEmpty(); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
    }

    static class Resp {
        int status; String type; byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    RiderStubServer(int port, String seedPath) throws Exception {
        this.seedPath = seedPath;
        state = StubState.load(seedPath);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "rider-stub"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static RiderStubServer start(int port) throws Exception {
        return new RiderStubServer(port, System.getProperty("rider.seed", "stubs/server/seed.json"));
    }

    /** One server for this JVM (class loader); sets rider.server, and java.vm.name=Dalvik as a device's Retrofit sees it. */
    public static synchronized RiderStubServer shared() throws Exception {
        if (shared == null) shared = start(0);
        System.setProperty("rider.server", shared.baseUrl());
        System.setProperty("java.vm.name", "Dalvik");
        return shared;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** Loads the seed again and forgets tokens, uploads and records. */
    public synchronized void reset() throws Exception { state = StubState.load(seedPath); }

    public static void main(String[] args) throws Exception {
        RiderStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Rider stand-in server: " + s.baseUrl() + "  (app setting: -Drider.server=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Resp out;
        try {
            Req r = parse(ex);
            synchronized (this) { out = route(r); }
        } catch (Exception e) {
            out = json(500, env(500, "服务器错误：" + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
    }

    // ===== request parsing =====

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        form(ex.getRequestURI().getRawQuery(), r.p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!m.find()) return r;
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), m.group(1))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String cd = part.headers().get("Content-Disposition");
                    String name = attr(cd, "name"), fileName = attr(cd, "filename");
                    byte[] bytes = part.body().readByteArray();
                    if (fileName == null) { r.p.put(name, new String(bytes, StandardCharsets.UTF_8)); continue; }
                    Upload u = new Upload();
                    u.name = name; u.fileName = fileName; u.bytes = bytes;
                    u.type = part.headers().get("Content-Type") != null ? part.headers().get("Content-Type") : "application/octet-stream";
                    r.files.add(u);
                }
            }
            return r;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type.contains("json") || body.trim().startsWith("{")) {
            JsonElement e = body.trim().isEmpty() ? null : JsonParser.parseString(body);
            if (e != null && e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> x : r.json.entrySet())
                    if (x.getValue().isJsonPrimitive()) r.p.put(x.getKey(), x.getValue().getAsString());
            }
        } else {
            form(body, r.p);
        }
        return r;
    }

    static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            into.put(k, v);
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ===== responses =====

    static Map<String, Object> env(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code); m.put("msg", msg); m.put("data", data);
        return m;
    }

    static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Resp ok(Object data) { return json(200, env(200, "success", data)); }

    /** A refusal the callers read from the body: HTTP 200 with code 400 and msg. */
    static Resp fail(String msg) { return json(200, env(400, msg, null)); }

    /** A refusal the callers read from errorBody: that HTTP code with {"code","msg"}. */
    static Resp error(int status, String msg) { return json(status, env(status, msg, null)); }

    static Resp html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Resp(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ===== routing =====

    Resp route(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/uploads/")) {
            Upload u = state.uploads.get(dec(path));
            return u == null ? error(404, "文件不存在") : new Resp(200, u.type, u.bytes);
        }
        if (path.startsWith("/agreements/")) {
            // The app's own bundled page is served when it exists; otherwise 404 makes the app fall back to it.
            File f = new File("src/main/assets/legal/" + new File(dec(path)).getName());
            return f.isFile() ? new Resp(200, "text/html; charset=utf-8", Files.readAllBytes(f.toPath())) : html(404, "未找到", "");
        }
        if (path.equals("/api/app/service-phone")) return ok(map("phone", state.servicePhone));
        if (path.startsWith("/pages/")) return page(r, path.substring(7));
        if (path.startsWith("/api/order/chat/") || path.startsWith("/api/user/help/chat/")) return chat(r, path.substring(5));
        if (path.startsWith("/api/rider/")) return rider(r, path.substring(11));
        return error(404, "接口不存在：" + path);
    }

    Rider me(Req r) {
        String token = r.header("Authorization");
        if (token == null) token = r.header("token");
        String id = token == null ? null : state.tokens.get(token);
        String rid = r.header("Rider-Id");
        if (id == null || (rid != null && !rid.isEmpty() && !rid.equals(id))) return null;
        return state.riderById(id);
    }

    Resp rider(Req r, String sub) throws Exception {
        switch (sub) {
            case "login": {
                Rider x = state.riderByPhone(String.valueOf(r.s("phone")));
                if (x == null || !x.password.equals(r.s("password"))) return fail("手机号或密码错误");
                String token = "tk" + Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
                state.tokens.put(token, x.riderId);
                return ok(map("riderId", x.riderId, "name", x.name, "phone", x.phone, "token", token,
                        "auditStatus", x.auditStatus, "auditRemark", x.auditRemark));
            }
            case "register": {
                String name = r.s("name"), phone = r.s("phone"), pw = r.s("password");
                if (name == null || name.trim().isEmpty()) return error(400, "请输入姓名");
                if (phone == null || !phone.matches("1\\d{10}")) return error(400, "手机号格式不正确");
                if (pw == null || pw.length() < 6) return error(400, "密码至少6位");
                if (state.riderByPhone(phone) != null) return error(400, "该手机号已注册");
                Rider x = new Rider();
                int max = 1000;
                for (Rider o : state.riders) max = Math.max(max, Integer.parseInt(o.riderId));
                x.riderId = String.valueOf(max + 1); x.name = name.trim(); x.phone = phone; x.password = pw;
                x.createTime = StubState.now();
                x.settings.putAll(state.defaultSettings);
                state.riders.add(x);
                return ok(map("riderId", x.riderId, "auditStatus", 0));
            }
            case "sendSms": {
                String phone = r.s("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                if ("reset".equals(r.s("type")) && state.riderByPhone(phone) == null) return fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                state.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 300000)});
                return json(200, env(200, "验证码已发送", code));
            }
            case "reset_password": {
                String[] c = state.smsCodes.get(String.valueOf(r.s("phone")));
                Rider x = state.riderByPhone(String.valueOf(r.s("phone")));
                if (x == null) return fail("该手机号未注册");
                if (c == null || !c[0].equals(r.s("code")) || Long.parseLong(c[1]) < System.currentTimeMillis()) return fail("验证码错误或已过期");
                if (r.s("new_password") == null || r.s("new_password").length() < 6) return fail("密码至少6位");
                x.password = r.s("new_password");
                state.smsCodes.remove(x.phone);
                return json(200, env(200, "密码已重置", "ok"));
            }
            case "app/version": {   // the APK address is on this server
                Map<String, Object> v = new LinkedHashMap<>(state.appVersion);
                v.put("url", baseUrl() + v.get("url"));
                return ok(v);
            }
            case "app/crash": {
                Map<String, Object> m = GSON.fromJson(r.json, Map.class);
                m.put("id", state.next());
                state.record("crash", m);
                return ok(map("id", m.get("id")));
            }
            case "certify/return": {
                state.record("certifyReturn", new LinkedHashMap<>(r.p));
                return html(200, "认证结果", "<p>认证未完成，请返回应用查看状态。</p>");
            }
        }
        Rider me = me(r);
        if (me == null) return error(401, "登录已失效，请重新登录");
        if (sub.startsWith("order/") || sub.startsWith("help/")) return order(r, sub, me);
        if (sub.startsWith("wallet") || sub.startsWith("deposit/")) return wallet(r, sub, me);
        return account(r, sub, me);
    }

    // ===== account, settings, map data =====

    Resp account(Req r, String sub, Rider me) {
        switch (sub) {
            case "status":
                me.status = (int) r.d("status");
                return json(200, env(200, me.status == 1 ? "已开工" : "已收工", String.valueOf(me.status)));
            case "info":
                return ok(map("riderId", me.riderId, "name", me.name, "phone", me.phone, "status", me.status,
                        "statusText", me.auditStatus == 1 ? "已通过" : me.auditStatus == 2 ? "未通过" : "审核中",
                        "auditStatus", me.auditStatus, "auditRemark", me.auditRemark, "createTime", me.createTime,
                        "siteId", me.siteId, "siteName", me.siteName, "verifyStatus", me.verifyStatus, "verifyName", me.verifyName));
            case "update": {
                if (r.has("new_password")) {
                    if (!me.password.equals(r.s("old_password"))) return fail("原密码错误");
                    if (r.s("new_password").length() < 6) return fail("新密码至少6位");
                }
                if (r.has("phone") && !r.s("phone").equals(me.phone)) {
                    if (!r.s("phone").matches("1\\d{10}")) return fail("手机号格式不正确");
                    if (state.riderByPhone(r.s("phone")) != null) return fail("该手机号已被使用");
                }
                if (r.has("name")) me.name = r.s("name");
                if (r.has("phone")) me.phone = r.s("phone");
                if (r.has("new_password")) me.password = r.s("new_password");
                return ok(map("riderId", me.riderId, "name", me.name, "phone", me.phone));
            }
            case "delete/check": {
                Map<String, Object> c = deleteCheck(me);
                return json(200, env(200, Boolean.TRUE.equals(c.get("canDelete")) ? "可以注销" : String.valueOf(c.get("reason")), c));
            }
            case "delete": {
                if (!me.password.equals(r.s("password"))) return fail("密码错误");
                Map<String, Object> c = deleteCheck(me);
                if (!Boolean.TRUE.equals(c.get("canDelete"))) return fail(String.valueOf(c.get("reason")));
                double refund = r2((Double) c.get("deposit") + (Double) c.get("balance"));
                state.riders.remove(me);
                state.tokens.values().removeIf(me.riderId::equals);
                state.record("accountDeleted", map("riderId", me.riderId, "totalRefund", refund, "alipayLogin", me.alipayLogin, "time", StubState.now()));
                return json(200, env(200, "账号已注销，保证金与余额已退回支付宝", map("totalRefund", refund)));
            }
            case "feedback": {
                if (!r.has("content")) return fail("请填写反馈内容");
                long id = state.next();
                state.record("feedback", map("id", id, "riderId", me.riderId, "content", r.s("content"), "contact", r.s("contact"), "time", StubState.now()));
                return ok(map("id", id));
            }
            case "settings":
                if ("POST".equals(r.method)) {
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet()) me.settings.put(e.getKey(), GSON.fromJson(e.getValue(), Object.class));
                    return json(200, env(200, "设置已保存", "ok"));
                }
                return ok(me.settings);
            case "perms":
                return ok(perms(me));
            case "perm/submit_homecare": {
                Map<String, Object> hc = perms(me).get("homecare");
                String exp = r.s("homecare_exp");
                if (r.files.isEmpty() && (exp == null || exp.trim().isEmpty())) return fail("请上传证书或填写从业经验");
                if (!r.files.isEmpty()) hc.put("cert", store(r.files.get(0), "perm"));
                if (exp != null) hc.put("exp", exp.trim());
                hc.put("status", 0);
                return ok(perms(me));
            }
            case "certify/status":
                return ok(map("verifyStatus", me.verifyStatus, "verifyName", me.verifyName));
            case "certify/init": {
                String name = r.s("name"), id = r.s("id_card");
                if (me.verifyStatus == 1) return ok(map("verified", true));
                if (name == null || name.trim().length() < 2) return error(400, "请填写真实姓名");
                if (id == null || !id.matches("\\d{17}[\\dXx]")) return error(400, "身份证号格式不正确");
                long cid = state.next();
                state.record("certify", map("certifyId", cid, "riderId", me.riderId, "name", name.trim(), "idCard", id.substring(0, 4) + "**********" + id.substring(14), "time", StubState.now()));
                return ok(map("verified", false, "certifyId", cid, "url", r.base + "pages/certify?certifyId=" + cid));
            }
            case "cancel_notices": {
                List<Object> out = new ArrayList<>();
                for (StubState.Notice n : state.cancelNotices)
                    if (n.riderId.equals(me.riderId) && (!"1".equals(r.s("unread")) || !n.isRead)) out.add(n);
                return ok(out);
            }
            case "buildings": return ok(state.buildings);
            case "zones": return ok(state.zones);
            case "custom-routes": return ok(state.customRoutes);
            case "route": return ok(route(r.d("orig_lng"), r.d("orig_lat"), r.d("dest_lng"), r.d("dest_lat")));
        }
        Matcher m = Pattern.compile("cancel_notices/(\\d+)/read").matcher(sub);
        if (m.matches()) {
            for (StubState.Notice n : state.cancelNotices)
                if (n.riderId.equals(me.riderId) && n.id == Integer.parseInt(m.group(1))) { n.isRead = true; return json(200, env(200, "已读", "ok")); }
            return fail("通知不存在");
        }
        m = Pattern.compile("contact/(user|merchant)/(.+)").matcher(sub);
        if (m.matches()) {
            JsonObject o = state.order(dec(m.group(2)));
            if (o == null || !me.riderId.equals(str(o, "riderId"))) return fail("订单不存在");
            boolean user = m.group(1).equals("user");
            Map<String, String> c = new LinkedHashMap<>();
            c.put("name", str(o, user ? "userName" : "shopName"));
            c.put("phone", str(o, user ? "userPhone" : "shopPhone"));
            return ok(c);
        }
        return error(404, "接口不存在：" + sub);
    }

    Map<String, Object> deleteCheck(Rider me) {
        long since = System.currentTimeMillis() - 3 * 86400000L;
        String reason = "";
        for (JsonObject o : state.orders) {
            if (!me.riderId.equals(str(o, "riderId"))) continue;
            if (StubState.ACTIVE.contains(str(o, "status"))) reason = "有进行中的订单";
            else if ("completed".equals(str(o, "status")) && StubState.millis(str(o, "completeTime")) > since) reason = "近3天内有配送记录";
        }
        for (Withdrawal w : state.withdrawals)
            if (w.riderId.equals(me.riderId) && StubState.millis(w.createTime) > since) reason = "近3天内有提现记录";
        return map("canDelete", reason.isEmpty(), "reason", reason, "deposit", me.depositPaid ? state.depositAmount : 0.0, "balance", state.wallet(me)[0]);
    }

    @SuppressWarnings("unchecked")
    Map<String, Map<String, Object>> perms(Rider me) {
        if (me.perms == null) me.perms = new LinkedHashMap<>();
        boolean ok = me.auditStatus == 1;
        me.perms.putIfAbsent("food", map("status", ok ? 1 : 0, "open", ok));
        me.perms.putIfAbsent("help", map("status", ok ? 1 : 0));
        me.perms.putIfAbsent("homecare", map("status", -1, "cert", "", "exp", ""));
        Map<String, Map<String, Object>> p = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : me.perms.entrySet()) p.put(e.getKey(), (Map<String, Object>) e.getValue());
        return p;
    }

    /** A road-like path from origin to destination: along the longitude first, then the latitude, a point every ~100 m. */
    static Map<String, Object> route(double oLng, double oLat, double dLng, double dLat) {
        List<List<Double>> pts = new ArrayList<>();
        double[][] legs = {{oLng, oLat, dLng, oLat}, {dLng, oLat, dLng, dLat}};
        pts.add(pt(oLng, oLat));
        double dist = 0;
        for (double[] l : legs) {
            double len = StubState.meters(l[1], l[0], l[3], l[2]);
            dist += len;
            int n = Math.max(1, (int) (len / 100));
            for (int i = 1; i <= n; i++) pts.add(pt(l[0] + (l[2] - l[0]) * i / n, l[1] + (l[3] - l[1]) * i / n));
        }
        return map("distance", Math.round(dist * 10) / 10.0, "duration", (double) Math.round(dist / 4.5), "points", pts);
    }

    static List<Double> pt(double lng, double lat) {
        List<Double> p = new ArrayList<>();
        p.add(Math.round(lng * 1e6) / 1e6); p.add(Math.round(lat * 1e6) / 1e6);
        return p;
    }

    // ===== orders =====

    static final String[] STATUS_CODES = {"waiting", "0", "waiting_rider", "0", "waiting_pickup", "1", "picked", "1", "delivering", "2",
            "completed", "3", "cancelled", "4", "refund", "5", "abnormal", "5", "canceling", "8"};

    /** The order as the app reads it (RiderOrderBean), with the figures that depend on time, rider and position. */
    JsonObject view(JsonObject o, Rider me, Double lat, Double lng) {
        JsonObject v = o.deepCopy();
        v.remove("finishCode");
        v.remove("codeVerified");
        String status = str(o, "status");
        for (int i = 0; i < STATUS_CODES.length; i += 2) if (STATUS_CODES[i].equals(status)) v.addProperty("orderStatus", Integer.parseInt(STATUS_CODES[i + 1]));
        double sLat = num(o, "shopLat"), sLng = num(o, "shopLng"), uLat = num(o, "userLat"), uLng = num(o, "userLng");
        if (lat != null && lng != null && (sLat != 0 || uLat != 0))
            v.addProperty("distance", r2(StubState.meters(lat, lng, sLat != 0 ? sLat : uLat, sLat != 0 ? sLng : uLng) / 1000));
        else if (sLat != 0 && uLat != 0) v.addProperty("distance", r2(StubState.meters(sLat, sLng, uLat, uLng) / 1000));
        v.addProperty("isMySite", me != null && me.siteId == (int) num(o, "siteId") ? 1 : 0);
        long promise = (long) num(o, "promiseAt");
        if (promise > 0 && !"completed".equals(status) && !"cancelled".equals(status)) {
            long left = (promise - System.currentTimeMillis()) / 60000L;
            v.addProperty("etaMinutes", Math.max(0, (promise - StubState.millis(str(o, "createTime"))) / 60000));
            v.addProperty("etaLeftMinutes", Math.max(0, left));
            v.addProperty("isTimeout", left < 0 ? 1 : 0);
            v.addProperty("timeoutMinutes", left < 0 ? -left : 0);
            v.addProperty("promiseText", StubState.time(promise).substring(11, 16));   // HH:mm; the app adds "前送达"
            v.addProperty("etaText", left < 0 ? "已超时" + (-left) + "分钟" : "剩余" + left + "分钟");
        }
        if (num(o, "goodsAdvance") > 0) v.addProperty("goodsQuoteLeft", 3 - (int) num(o, "goodsQuoteCount"));
        String batch = str(o, "batchId");
        if (batch != null && "waiting".equals(status)) {
            List<String> ids = new ArrayList<>();
            StringBuilder addr = new StringBuilder();
            double gross = 0;
            for (JsonObject b : state.orders) {
                if (!batch.equals(str(b, "batchId")) || !"waiting".equals(str(b, "status"))) continue;
                ids.add(str(b, "orderId"));
                addr.append(addr.length() > 0 ? "；" : "").append(str(b, "userAddress"));
                gross += num(b, "deliveryFee");
            }
            v.add("batchOrderIds", GSON.toJsonTree(ids));
            v.addProperty("batchCount", ids.size());
            v.addProperty("batchOrderIndex", ids.indexOf(str(o, "orderId")));
            v.addProperty("batchAddresses", addr.toString());
            v.addProperty("batchGross", r2(gross));
            v.addProperty("batchCommission", r2(gross * state.batchCommissionRate));
            v.addProperty("batchNet", r2(gross - gross * state.batchCommissionRate));
        }
        return v;
    }

    JsonObject mine(Req r, Rider me, String key) {
        JsonObject o = state.order(r.s(key));
        return o != null && me.riderId.equals(str(o, "riderId")) ? o : null;
    }

    /** 403 with the code the take-order callers look for, or null when the rider may take orders. */
    Resp gate(Rider me) {
        if (me.auditStatus != 1) return fail("账号审核未通过，暂不能接单");
        if (me.verifyStatus != 1) return json(403, map("code", "NEED_CERTIFY", "msg", "请先完成实名认证才能接单", "data", null));
        if (state.depositAmount > 0 && !me.depositPaid) return json(403, map("code", "NEED_DEPOSIT", "msg", "接单前请先缴纳保证金", "data", null));
        return null;
    }

    void assign(JsonObject o, Rider me) {
        o.addProperty("riderId", me.riderId);
        o.addProperty("status", StubState.needPickup(o) ? "picked" : "delivering");
        o.addProperty("takeTime", StubState.now());
    }

    Resp order(Req r, String sub, Rider me) {
        Double lat = r.has("rider_lat") ? r.d("rider_lat") : null, lng = r.has("rider_lng") ? r.d("rider_lng") : null;
        switch (sub) {
            case "order/list": {
                String st = r.s("status"), from = r.s("start_date"), to = r.s("end_date");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : state.orders) {
                    String os = str(o, "status"), rid = str(o, "riderId");
                    boolean mine = me.riderId.equals(rid), pool = "waiting".equals(os) && (rid == null || mine);
                    // The home poll also sees the rider's orders cancelled in the last 30 min, so the app can announce the cancel.
                    boolean cancelledNow = mine && "cancelled".equals(os) && System.currentTimeMillis() - StubState.millis(String.valueOf(str(o, "cancelTime"))) < 1800000L;
                    boolean keep = st == null || st.isEmpty() ? pool || cancelledNow || (mine && StubState.ACTIVE.contains(os))
                            : "waiting".equals(st) ? pool : mine && (st.equals(os) || ("picked".equals(st) && "waiting_pickup".equals(os)));
                    String day = String.valueOf("completed".equals(os) ? str(o, "completeTime") : str(o, "createTime"));
                    day = day.length() >= 10 ? day.substring(0, 10) : day;
                    if (from != null && !from.isEmpty() && day.compareTo(from) < 0) keep = false;
                    if (to != null && !to.isEmpty() && day.compareTo(to) > 0) keep = false;
                    if (keep) out.add(view(o, me, lat, lng));
                }
                if ("completed".equals(st)) out.sort((a, b) -> String.valueOf(str(b, "completeTime")).compareTo(String.valueOf(str(a, "completeTime"))));
                return ok(out);
            }
            case "order/take": {
                JsonObject o = state.order(r.s("order_id"));
                if (o == null) return fail("订单不存在");
                Resp g = gate(me);
                if (g != null) return g;
                if (!"waiting".equals(str(o, "status")) || (str(o, "riderId") != null && !me.riderId.equals(str(o, "riderId")))) return fail("手慢了，订单已被接走");
                assign(o, me);
                return ok(view(o, me, null, null));
            }
            case "order/batch/take": {
                Resp g = gate(me);
                if (g != null) return g;
                List<JsonObject> list = new ArrayList<>();
                for (String id : String.valueOf(r.s("order_ids")).split(",")) {
                    JsonObject o = state.order(id.trim());
                    if (o == null || !"waiting".equals(str(o, "status")) || (str(o, "riderId") != null && !me.riderId.equals(str(o, "riderId"))))
                        return fail("订单" + id.trim() + "已不可接");
                    list.add(o);
                }
                if (list.isEmpty()) return fail("没有可接的订单");
                List<String> ids = new ArrayList<>();
                for (JsonObject o : list) { assign(o, me); ids.add(str(o, "orderId")); }
                return ok(map("orderIds", ids, "count", ids.size()));
            }
            case "order/arrive_store": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                if (!"picked".equals(str(o, "status")) && !"waiting_pickup".equals(str(o, "status"))) return fail("当前状态不能到店");
                o.addProperty("riderArriveStoreTime", String.valueOf(System.currentTimeMillis()));
                return json(200, env(200, "已到店", str(o, "riderArriveStoreTime")));
            }
            case "order/get_goods":
            case "help/pickup": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                if (!"picked".equals(str(o, "status")) && !"waiting_pickup".equals(str(o, "status"))) return fail("当前状态不能取货");
                List<String> photos = GSON.fromJson(o.has("pickupPhotos") ? o.get("pickupPhotos") : new com.google.gson.JsonArray(), List.class);
                for (Upload u : r.files) photos.add(store(u, "orders/" + str(o, "orderId")));
                o.add("pickupPhotos", GSON.toJsonTree(photos));
                o.addProperty("status", "delivering");
                o.addProperty("pickupTime", StubState.now());
                o.addProperty("pickupLat", r.d("latitude"));
                o.addProperty("pickupLng", r.d("longitude"));
                return ok(view(o, me, null, null));
            }
            case "order/complete":
            case "help/finish": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                if (!"delivering".equals(str(o, "status"))) return fail("当前状态不能送达");
                String code = r.s("finish_code");
                boolean hasCode = code != null && !code.isEmpty();
                if ((hasCode || sub.equals("help/finish")) && !String.valueOf(code).equals(str(o, "finishCode"))) return fail("收货码错误");
                if (!hasCode && "code_photo".equals(str(o, "finishMode")) && !(o.has("codeVerified") && o.get("codeVerified").getAsBoolean())) return fail("请先核验收货码");
                List<String> photos = new ArrayList<>();
                for (Upload u : r.files) photos.add(store(u, "orders/" + str(o, "orderId")));
                return ok(finish(o, me, photos, r.d("latitude"), r.d("longitude")));
            }
            case "help/verify-finish-code": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                if (!String.valueOf(r.s("finish_code")).equals(str(o, "finishCode"))) return fail("收货码错误");
                o.addProperty("codeVerified", true);
                return ok(map("verified", true, "orderId", str(o, "orderId")));
            }
            case "help/goods/quote": {
                JsonObject o = mine(r, me, "task_id");
                if (o == null) return fail("订单不存在");
                double adv = num(o, "goodsAdvance"), amount = r.d("goods_real");
                int count = (int) num(o, "goodsQuoteCount");
                if (adv <= 0) return fail("该订单无需报价");
                if (amount <= 0 || amount > adv + 1e-9) return fail("采购金额需在0到" + adv + "元之间");
                if (count >= 3) return fail("报价次数已用完");
                o.addProperty("goodsReal", r2(amount));
                o.addProperty("goodsStatus", "pending");
                o.addProperty("goodsQuoteCount", count + 1);
                o.addProperty("goodsQuoteAt", StubState.now());
                return ok(map("goodsStatus", "pending", "goodsReal", r2(amount), "goodsQuoteLeft", 3 - count - 1));
            }
            case "order/cancel": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                if (!StubState.ACTIVE.contains(str(o, "status"))) return fail("当前状态不能取消");
                o.addProperty("status", "cancelled");
                o.addProperty("cancelReason", r.s("reason"));
                o.addProperty("cancelTime", StubState.now());
                txn(me, "penalty", "取消罚款", "取消订单" + str(o, "orderNo"), state.cancelPenalty, str(o, "orderId"));
                return ok(map("orderId", str(o, "orderId"), "status", "cancelled", "penalty", state.cancelPenalty));
            }
            case "order/appeal": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                List<String> images = new ArrayList<>();
                for (Upload u : r.files) images.add(store(u, "appeal/" + str(o, "orderId")));
                long id = state.next();
                state.record("appeal", map("appealId", id, "orderId", str(o, "orderId"), "riderId", me.riderId, "reason", r.s("reason"),
                        "description", r.s("description"), "images", images, "status", "pending", "time", StubState.now()));
                o.addProperty("appealId", id);
                return ok(map("appealId", id, "status", "pending", "images", images));
            }
            case "order/address-error": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                String side = "pickup".equals(r.s("side")) ? "shop" : "user";
                double d = StubState.meters(r.d("latitude"), r.d("longitude"), num(o, side + "Lat"), num(o, side + "Lng"));
                long id = state.next();
                state.record("addressError", map("id", id, "orderId", str(o, "orderId"), "riderId", me.riderId, "side", r.s("side"),
                        "latitude", r.d("latitude"), "longitude", r.d("longitude"), "note", r.s("note"), "distance", Math.round(d), "time", StubState.now()));
                return ok(map("id", id, "side", r.s("side"), "distance", Math.round(d)));
            }
            case "order/report": {
                JsonObject o = mine(r, me, "order_id");
                if (o == null) return fail("订单不存在");
                String type = String.valueOf(r.s("problem_type"));
                if (!type.matches("slow_cooking|shop_closed|taken_by_other")) return fail("未知的问题类型");
                String photo = r.files.isEmpty() ? "" : store(r.files.get(0), "report/" + str(o, "orderId"));
                long id = state.next();
                state.record("report", map("reportId", id, "orderId", str(o, "orderId"), "riderId", me.riderId, "problemType", type, "photo", photo,
                        "latitude", r.d("latitude"), "longitude", r.d("longitude"), "time", StubState.now()));
                return ok(map("reportId", id, "problemType", type, "photo", photo));
            }
        }
        if (sub.startsWith("order/help/") || (sub.startsWith("order/") && "GET".equals(r.method))) {
            JsonObject o = state.order(dec(sub.substring(sub.lastIndexOf('/') + 1)));
            if (o == null || (str(o, "riderId") != null && !me.riderId.equals(str(o, "riderId")))) return fail("订单不存在");
            return ok(view(o, me, null, null));
        }
        return error(404, "接口不存在：" + sub);
    }

    /**
     * Completes the order: delivery photos (help, dispatch and housekeeping orders under deliveryPhotos, their task photos
     * being under photos; ordinary orders under photos), complete time, the fee (and a help order's goods money) into the wallet.
     */
    Map<String, Object> finish(JsonObject o, Rider me, List<String> photos, double lat, double lng) {
        o.addProperty("status", "completed");
        o.addProperty("completeTime", StubState.now());
        boolean task = "help".equals(str(o, "orderType")) || "dispatch_h5".equals(str(o, "orderType")) || "housekeeping".equals(str(o, "bizType"));
        o.add(task ? "deliveryPhotos" : "photos", GSON.toJsonTree(photos));
        o.addProperty("deliveryLat", lat);
        o.addProperty("deliveryLng", lng);
        double fee = r2(num(o, "deliveryFee") + num(o, "weatherSubsidy"));
        txn(me, "income", "配送收入", "订单" + str(o, "orderNo") + "配送费", fee, str(o, "orderId"));
        if (num(o, "goodsReal") > 0) txn(me, "refund", "代购返还", "订单" + str(o, "orderNo") + "垫付商品款", num(o, "goodsReal"), null);
        Map<String, Object> out = map("orderId", str(o, "orderId"), "status", "completed", "income", fee, task ? "deliveryPhotos" : "photos", photos);
        JsonObject near = null;
        double best = 80;
        for (JsonObject b : state.buildings) {
            double d = StubState.meters(num(o, "userLat"), num(o, "userLng"), num(b, "lat"), num(b, "lng"));
            if (d < best) { best = d; near = b; }
        }
        if (near != null)
            out.put("buildingPin", map("label", (str(near, "communityName") + " " + str(near, "buildingNo") + " " + String.valueOf(str(near, "unitNo"))).trim(),
                    "lat", num(near, "lat"), "lng", num(near, "lng")));
        return out;
    }

    Txn txn(Rider me, String type, String typeText, String remark, double amount, String orderId) {
        Txn t = new Txn();
        t.riderId = me.riderId; t.type = type; t.typeText = typeText; t.remark = remark; t.amount = r2(amount); t.orderId = orderId;
        t.createTime = StubState.now();
        state.transactions.add(t);
        return t;
    }

    String store(Upload u, String dir) {
        String ext = u.fileName != null && u.fileName.contains(".") ? u.fileName.substring(u.fileName.lastIndexOf('.')) : ".jpg";
        String path = "/uploads/" + dir + "/" + state.next() + ext;
        state.uploads.put(path, u);
        return path;
    }

    // ===== wallet and deposit =====

    Resp wallet(Req r, String sub, Rider me) {
        double[] w = state.wallet(me);
        boolean bound = !me.alipayLogin.isEmpty();
        switch (sub) {
            case "wallet":
            case "wallet/": {
                List<Object> txns = new ArrayList<>();
                for (int i = state.transactions.size() - 1; i >= 0; i--) {
                    Txn t = state.transactions.get(i);
                    if (t.riderId.equals(me.riderId)) txns.add(map("type", t.type, "typeText", t.typeText, "remark", t.remark, "amount", t.amount, "status", t.status, "createTime", t.createTime, "orderId", t.orderId));
                }
                String masked = me.verifyName.isEmpty() ? "" : "*" + me.verifyName.substring(1);
                return ok(map("balance", w[0], "frozen", w[1], "totalIncome", w[2], "totalWithdraw", w[3], "minWithdraw", state.minWithdraw,
                        "bound", bound, "instantPay", false, "alipayUidBound", false, "alipayLogin", me.alipayLogin, "alipayName", me.alipayName,
                        "verifyStatus", !bound ? "none" : me.verifyStatus == 1 && me.alipayName.equals(me.verifyName) ? "verified" : "name_mismatch",
                        "riderPhone", me.phone, "riderName", me.name, "riderAuditStatus", me.auditStatus, "needFaceCertify", me.verifyStatus != 1,
                        "riderRealNameMasked", masked, "deposit", state.deposit(me), "transactions", txns));
            }
            case "wallet/info": {
                ZoneId z = ZoneId.systemDefault();
                LocalDate today = java.time.Instant.ofEpochMilli(System.currentTimeMillis()).atZone(z).toLocalDate();
                double[] d = state.incomeSince(me, today.atStartOfDay(z).toInstant().toEpochMilli());
                double[] wk = state.incomeSince(me, today.with(DayOfWeek.MONDAY).atStartOfDay(z).toInstant().toEpochMilli());
                double[] mo = state.incomeSince(me, today.withDayOfMonth(1).atStartOfDay(z).toInstant().toEpochMilli());
                double[] all = state.incomeSince(me, 0);
                return ok(map("todayIncome", d[0], "todayOrders", (int) d[1], "weekIncome", wk[0], "weekOrders", (int) wk[1],
                        "monthIncome", mo[0], "monthOrders", (int) mo[1], "totalIncome", all[0], "totalOrders", (int) all[1], "balance", w[0]));
            }
            case "wallet/withdraw": {
                double amount = r2(r.d("amount"));
                if (!bound) return fail("请先绑定支付宝");
                if (amount < state.minWithdraw) return fail("最低提现" + state.minWithdraw + "元");
                if (amount > w[0] + 1e-9) return fail("可提现余额不足");
                Withdrawal x = new Withdrawal();
                x.id = state.next(); x.riderId = me.riderId; x.amount = amount; x.status = "pending"; x.createTime = StubState.now();
                x.remark = "提现到支付宝 " + me.alipayLogin;
                state.withdrawals.add(x);
                Txn t = txn(me, "withdraw", "提现", x.remark, amount, null);
                t.withdrawId = x.id;
                t.status = "pending";
                return ok(map("withdrawId", x.id, "amount", amount, "status", "pending", "balance", state.wallet(me)[0]));
            }
            case "wallet/withdraw/list": {
                List<Object> out = new ArrayList<>();
                for (int i = state.withdrawals.size() - 1; i >= 0; i--) {
                    Withdrawal x = state.withdrawals.get(i);
                    if (x.riderId.equals(me.riderId)) out.add(map("id", x.id, "amount", x.amount, "status", x.status, "createTime", x.createTime, "remark", x.remark));
                }
                return ok(out);
            }
            case "wallet/alipay/auth-url": {
                long id = state.next();
                state.record("alipayAuth", map("authId", id, "riderId", me.riderId, "time", StubState.now()));
                return ok(map("url", r.base + "pages/alipay-auth?authId=" + id));
            }
            case "wallet/bind": {
                String login = r.s("alipayLogin"), name = r.s("alipayName");
                if (login == null || login.trim().isEmpty()) return fail("请填写支付宝账号");
                if (name == null || name.trim().length() < 2 || name.trim().matches("\\d+")) return fail("请填写真实姓名");
                me.alipayLogin = login.trim(); me.alipayName = name.trim();
                return ok(map("bound", true, "alipayLogin", me.alipayLogin, "alipayName", me.alipayName,
                        "verifyStatus", me.verifyStatus == 1 && me.alipayName.equals(me.verifyName) ? "verified" : "name_mismatch"));
            }
            case "wallet/unbind":
                if (!bound) return fail("未绑定支付宝");
                me.alipayLogin = ""; me.alipayName = "";
                return ok(map("bound", false));
            case "deposit/info":
                return ok(state.deposit(me));
            case "deposit/pay": {
                if (me.depositPaid) return ok(map("paid", true, "amount", state.depositAmount));
                if (state.depositAmount <= 0) return fail("无需缴纳保证金");
                String tradeNo = "DP" + state.next();
                String biz = GSON.toJson(map("out_trade_no", tradeNo, "total_amount", String.format("%.2f", state.depositAmount), "subject", "骑手保证金"));
                state.record("payment", map("tradeNo", tradeNo, "riderId", me.riderId, "amount", state.depositAmount, "status", "unpaid",
                        "options", GSON.fromJson(r.json, Map.class), "time", StubState.now()));
                if ("web".equals(state.depositChannel))
                    return ok(map("paid", false, "tradeNo", tradeNo, "amount", state.depositAmount, "payUrl", r.base + "pages/cashier?tradeNo=" + tradeNo));
                String orderStr = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8);
                return ok(map("paid", false, "tradeNo", tradeNo, "amount", state.depositAmount, "orderStr", orderStr));
            }
            case "deposit/sync": {
                if (me.depositPaid) return ok(map("paid", true, "message", "保证金已缴纳"));
                // The Alipay stand-in answers unpaid, so a payment made here never turns paid.
                Object trade = null;
                for (Map<String, Object> p : state.records.getOrDefault("payment", Collections.emptyList()))
                    if (me.riderId.equals(p.get("riderId"))) trade = p.get("tradeNo");
                return ok(map("paid", false, "tradeNo", trade, "message", trade == null ? "未发起支付" : "未查询到支付结果"));
            }
        }
        return error(404, "接口不存在：" + sub);
    }

    // ===== chat (ChatApiService) =====

    Resp chat(Req r, String sub) {
        Rider me = me(r);
        if (me == null) return error(401, "登录已失效，请重新登录");
        boolean help = sub.startsWith("user/help/");
        switch (sub) {
            case "order/chat/list":
            case "user/help/chat/list": {
                JsonObject o = state.order(r.s(help ? "task_id" : "order_id"));
                if (o == null || !me.riderId.equals(str(o, "riderId"))) return fail("订单不存在");
                List<Object> out = new ArrayList<>();
                int unread = 0;
                for (Msg m : state.messages) {
                    if (m.help != help || !m.orderId.equals(str(o, "orderId"))) continue;
                    if (!m.read && !"rider".equals(m.senderType)) { unread++; m.read = true; }
                    out.add(help ? helpMsg(m) : orderMsg(m, me));
                }
                return ok(help ? map("messages", out) : map("orderId", str(o, "orderId"), "orderNo", str(o, "orderNo"), "unreadCount", unread, "messages", out));
            }
            case "order/chat/send":
            case "user/help/chat/send": {
                JsonObject o = state.order(r.s(help ? "task_id" : "order_id"));
                // The order send answers a bare message, so its refusals are HTTP errors; help sends read code/msg.
                if (o == null || !me.riderId.equals(str(o, "riderId"))) return help ? fail("订单不存在") : error(400, "订单不存在");
                if (!r.has("content")) return help ? fail("消息不能为空") : error(400, "消息不能为空");
                Msg m = new Msg();
                m.id = state.next(); m.orderId = str(o, "orderId"); m.help = help; m.senderType = "rider"; m.senderId = me.riderId;
                m.senderName = me.name; m.msgType = r.has("msg_type") ? r.s("msg_type") : "text"; m.content = r.s("content");
                m.createTime = StubState.now(); m.read = false;
                state.messages.add(m);
                return help ? ok(helpMsg(m)) : json(200, orderMsg(m, me));
            }
            case "order/chat/upload_image":
            case "user/help/chat/upload_image":
                if (r.files.isEmpty()) return fail("请选择图片");
                return ok(map("url", store(r.files.get(0), help ? "help-chat" : "chat")));
            case "order/chat/unread_all":
            case "user/help/chat/unread_all": {
                Map<String, Integer> per = new LinkedHashMap<>();
                int total = 0;
                for (Msg m : state.messages) {
                    JsonObject o = state.order(m.orderId);
                    if (m.help != help || m.read || "rider".equals(m.senderType) || o == null || !me.riderId.equals(str(o, "riderId"))) continue;
                    per.merge(m.orderId, 1, Integer::sum);
                    total++;
                }
                return ok(help ? map("total", total, "tasks", per) : map("orders", per, "total", total));
            }
        }
        return error(404, "接口不存在：" + sub);
    }

    /** ChatMessageBean, with both the field names and the server names it maps. */
    static Map<String, Object> orderMsg(Msg m, Rider me) {
        return map("id", String.valueOf(m.id), "orderId", m.orderId, "order_id", m.orderId, "content", m.content, "msg_type", m.msgType, "msgType", m.msgType,
                "senderName", m.senderName, "sender_name", m.senderName, "sender_id", m.senderId, "sender_type", m.senderType,
                "create_time", m.createTime, "time", StubState.millis(m.createTime), "isRead", m.read,
                "isSelf", "rider".equals(m.senderType) && me.riderId.equals(m.senderId));
    }

    /** ChatApiService.HelpChatMsg. */
    static Map<String, Object> helpMsg(Msg m) {
        int sender;
        try { sender = Integer.parseInt(m.senderId); } catch (Exception e) { sender = 0; }
        return map("id", m.id, "taskId", Integer.parseInt(m.orderId), "senderType", m.senderType, "senderId", sender, "senderName", m.senderName,
                "msgType", m.msgType, "content", m.content, "imageUrl", "image".equals(m.msgType) ? m.content : "", "isRead", m.read ? 1 : 0, "createTime", m.createTime);
    }

    // ===== pages the app opens in a WebView =====

    Resp page(Req r, String name) {
        switch (name) {
            case "certify":
                return html(200, "实名认证", "<p>认证编号 " + r.s("certifyId") + "。此处不提供人脸核验服务，认证状态保持未认证。</p>"
                        + "<p><a href=\"/api/rider/certify/return?certifyId=" + r.s("certifyId") + "\">返回应用</a></p>");
            case "cashier":
                return html(200, "保证金收银台", "<p>交易号 " + r.s("tradeNo") + "。此处不提供支付服务，保证金保持未缴纳。</p>"
                        + "<p><a href=\"/pages/pay/result?tradeNo=" + r.s("tradeNo") + "\">返回应用</a></p>");
            case "alipay-auth":
                return html(200, "支付宝授权", "<p>授权编号 " + r.s("authId") + "。此处不提供支付宝授权服务，请在钱包中手动绑定。</p>");
        }
        return html(404, "未找到", "");
    }
}
