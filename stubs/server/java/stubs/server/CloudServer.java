// Stands in for the cloud server: HTTPS on 127.0.0.1:443, every action the app calls, answered from Store's data.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.server.Store.Alarm;
import stubs.server.Store.Bucket;
import stubs.server.Store.Health;
import stubs.server.Store.Interval;
import stubs.server.Store.Mac;
import stubs.server.Store.Sol;
import stubs.server.Store.User;

/**
 * Serves every app action over HTTPS from one in-memory Store. start() loads the Store, builds the
 * TLS key material from the configured trust store file, and binds once per JVM, using a system
 * property as the guard. serve() takes the last path segment without ".action" as the action name
 * and merges query, form and multipart fields into a Request. It then runs the matching entry of
 * HANDLERS, filled by the static block, while holding the store's lock, so handlers read and
 * change the shared data one at a time. Maps go back as JSON in the MsgCode/MsgDesc/Data shape,
 * byte arrays as images or a package, and unmatched names as stored images, download QR codes, or
 * 404.
 */
public class CloudServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String RUNNING = "stubs.server.running";
    static final Map<String, Function<Request, Object>> HANDLERS = new HashMap<>();
    static Store store;

    /** Starts the server once per JVM; later calls (from any class loader) find it running. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) return;
        try {
            store = Store.load(System.getProperty("stubs.server.data", "stubs/server/data.json"));
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore", "target/stubs.jks")), pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.server.ip", "127.0.0.1"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", CloudServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "cloud-stand-in"); t.setDaemon(true); return t; }));
            Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon, so the JVM can exit
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // another class loader of this JVM already serves the port
        } catch (Exception e) {
            throw new IllegalStateException("cloud server stand-in did not start", e);
        }
        System.setProperty(RUNNING, "127.0.0.1:443");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("cloud server stand-in on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** A request's parameters (query, form body and multipart parts merged) and uploaded files. */
    static class Request {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String query = "";
        String get(String k) {
            String v = p.get(k);
            if (v == null) for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().equalsIgnoreCase(k)) v = e.getValue();
            return v == null ? "" : v.trim();
        }
        int num(String k, int dflt) { try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return dflt; } }
        User user() { return store.user(get("username")); }
        Mac mac() { return store.mac(get("macsn")); }
        long from(long dflt) { return Store.parse(get("startTime"), false, dflt); }
        long to(long dflt) { return Store.parse(get("endTime"), true, dflt); }
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            Request r = new Request();
            String last = "";
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) last = s;
            String name = last.endsWith(".action") ? last.substring(0, last.length() - 7) : last;
            form(ex.getRequestURI().getRawQuery(), r);
            r.query = String.valueOf(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            else if (body.length > 0 && !type.contains("json")) form(new String(body, StandardCharsets.UTF_8), r);
            Function<Request, Object> h = HANDLERS.get(name);
            Object out;
            synchronized (store) {
                out = h != null ? h.apply(r) : store.images.containsKey(last) ? store.images.get(last) : downloadQr(last);
            }
            if (out == null) send(ex, 404, "text/plain", ("no such action: " + name).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof byte[]) send(ex, 200, name.equals("Downloadfile") ? "application/vnd.android.package-archive" : "image/jpeg", (byte[]) out);
            else send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static void form(String s, Request r) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    static void multipart(byte[] body, String boundary, Request r) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i), val = part.substring(i + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (!n.find()) continue;
            byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) { r.files.put(n.group(1), bytes); r.p.put(n.group(1), f.group(1)); }
            else r.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- reply shapes ----
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> ok(Object data) { return o("MsgCode", 0, "MsgDesc", "", "Data", data); }
    static Map<String, Object> msg(int code, String desc) { return o("MsgCode", code, "MsgDesc", desc); }
    /** Data when there is some, else MsgCode 1 with the text and an empty list. */
    static Map<String, Object> list(List<?> data, String none) { return data.isEmpty() ? o("MsgCode", 1, "MsgDesc", none, "Data", data) : ok(data); }
    static String fmt(double v) { return fmt(v, 2); }
    static String fmt(double v, int places) { return new java.math.BigDecimal(v).setScale(places, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }
    static String first(String name) { return name.split("&")[0]; }
    static int compid(String s) { try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; } }

    /** Machines in scope: those of compid when given, else those the user sees. */
    static List<Mac> scope(Request r) {
        int c = compid(r.get("compid"));
        return c >= 0 ? store.ofComp(c) : store.visible(r.user());
    }
    static List<Mac> sns(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).map(store::mac).filter(m -> m != null).collect(Collectors.toList());
    }

    static long day(int offset) { return Store.day0(LocalDate.now(Store.Z).plusDays(offset)); }
    static long weekA() { return day(-7); }
    static long monthA() { return Store.day0(LocalDate.now(Store.Z).withDayOfMonth(1)); }

    /** A value of one machine over [a, b). */
    interface Sum { Object of(Mac m, long a, long b); }

    /** One row per bucket of [a, b) for one machine. */
    static List<Object> series(Mac m, long a, long b, boolean months, Function<Bucket, Object> row) {
        return Store.buckets(a, b, months).stream().map(row).collect(Collectors.toList());
    }
    static List<Object> runRate(Mac m, long a, long b, boolean months) {
        return series(m, a, b, months, k -> o("day", k.label, "workrate", fmt(m == null ? 0 : store.on(m, k.a, k.b) / 3600.0), "runtime", fmt(m == null ? 0 : store.secs(m, k.a, k.b, 1000) / 3600.0)));
    }
    static List<Object> alarmTime(Mac m, long a, long b, boolean months) {
        return series(m, a, b, months, k -> o("alarmtime", m == null ? 0 : (int) (store.secs(m, k.a, k.b, 2000) / 60), "uploadtime", k.label));
    }
    static List<Object> proDate(Mac m, long a, long b, boolean months) {
        return series(m, a, b, months, k -> o("year", k.label.substring(0, 4), "month", k.label.substring(5, 7), "day", months ? "" : k.label.substring(8), "total", m == null ? 0 : store.count(m, k.a, k.b)));
    }
    static List<Object> proType(Mac m, long a, long b) {
        Map<String, Integer> p = m == null ? new TreeMap<>() : store.pieces(m, a, b);
        return p.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).map(e -> o("producename", e.getKey(), "num", e.getValue())).collect(Collectors.toList());
    }
    static List<Object> proTotal(Mac m, long a, long b) {
        return series(m, a, b, false, k -> o("day", k.label, "sum", fmt(m == null ? 0 : store.output(m, k.a, k.b), 4)));
    }
    /** Per machine in scope, one value per bucket. */
    static Object lines(Request r, boolean months, Sum f) {
        long a = r.from(weekA()), b = r.to(day(1));
        List<Object> out = scope(r).stream().map(m -> o("macsn", m.sn, "arrayData",
                series(m, a, b, months, k -> o("day", k.label, "yData", String.valueOf(f.of(m, k.a, k.b)))))).collect(Collectors.toList());
        return list(out, "暂无数据");
    }
    /** Scope totals per bucket: pieces, or output value in 万元. */
    static Object sums(Request r, boolean months, boolean value) {
        List<Mac> ms = scope(r);
        return ok(Store.buckets(r.from(weekA()), r.to(day(1)), months).stream().map(k -> value
                ? o("day", k.label, "output", fmt(ms.stream().mapToDouble(m -> store.output(m, k.a, k.b)).sum(), 4))
                : o("day", k.label, "num", ms.stream().mapToInt(m -> store.count(m, k.a, k.b)).sum())).collect(Collectors.toList()));
    }
    /** Pieces or output value per program over the scope. */
    static Map<String, double[]> products(Request r) {
        Map<String, double[]> out = new TreeMap<>();
        long a = r.from(weekA()), b = r.to(day(1));
        for (Mac m : scope(r))
            store.pieces(m, a, b).forEach((p, c) -> { double[] v = out.computeIfAbsent(p, x -> new double[2]); v[0] += c; v[1] += c * store.price(m.owner, p) / 10000; });
        return out;
    }
    static List<Map.Entry<String, double[]>> ranked(Map<String, double[]> m, int i) {
        return m.entrySet().stream().sorted(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> -e.getValue()[i])).collect(Collectors.toList());
    }

    // ---- cloud search of the map SDK ----
    /** Answers when the request is signed over its query as sent (and carries the token where it must). */
    static Object cloud(Request r, boolean token, java.util.function.Supplier<Map<String, Object>> reply) {
        int at = r.query.lastIndexOf("&sign=");
        if (at < 0 || !r.get("sign").equals(md5(r.query.substring(0, at)))) return o("status", 211, "message", "签名校验失败");
        if (token && r.get("token").isEmpty()) return o("status", 101, "message", "缺少token");
        return reply.get();
    }
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
    static double[] gps(Mac m) {
        String[] ll = m.gps.replaceAll("[() ]", "").split(",");
        return new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
    }
    static java.util.stream.Stream<Mac> located() { return store.archived().stream().filter(m -> !m.gps.isEmpty()); }
    static Map<String, Object> poi(Mac m) {
        return o("uid", m.sn, "title", m.name, "address", m.province + m.city + m.address, "province", m.province, "city", m.city, "location", List.of(gps(m)[1], gps(m)[0]));
    }

    // ---- machine rows ----
    static Map<String, Object> groupRow(Mac m) {
        long t = Store.today0();
        return o("macsn", m.sn, "macnum", m.numb, "macname", m.name, "mactype", m.type, "macfacinfo", store.compName(m.maker),
                "runstate", "" + store.state(m, Store.now()), "count", store.count(m, t, t + 86400), "id", m.id, "url", "/" + m.picture.replace('\\', '/'));
    }
    /** The group list: the company's groups, then the ungrouped machines as 生产车间. */
    static Object groupList(List<Mac> ms, int comp) {
        List<Store.Group> gs = store.groups.stream().filter(g -> g.comp == comp || ms.stream().anyMatch(m -> m.group == g.id)).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Store.Group g : gs) out.add(o("groupid", g.id, "groupname", g.name, "MacSNs", ms.stream().filter(m -> m.group == g.id).map(CloudServer::groupRow).collect(Collectors.toList())));
        out.add(o("groupid", 0, "groupname", Store.UNGROUPED, "MacSNs", ms.stream().filter(m -> gs.stream().noneMatch(g -> g.id == m.group)).map(CloudServer::groupRow).collect(Collectors.toList())));
        return ok(out);
    }
    static Map<String, Object> mapRow(Mac m) {
        return o("macsn", m.sn, "macnumb", m.numb, "mactype", m.type, "macfacinfo", store.compName(m.maker), "compid", m.owner, "province", m.province, "city", m.city);
    }
    static Map<String, Object> addrRow(Mac m) {
        return o("macsn", m.sn, "city", m.city, "address", m.address, "url", m.picture, "macfacinfo", store.compName(m.maker), "mactype", m.type);
    }
    static Map<String, Object> alarmRow(Alarm x) {
        return o("alarmid", x.code, "alarmdata", x.text, "uploadtime", Store.ts(x.a), "releasetime", x.b <= Store.now() ? Store.ts(x.b) : "");
    }
    static Map<String, Object> customer(int c, List<Mac> ms) {
        Store.Comp k = store.comp(c);
        long now = Store.now();
        return o("compid", c, "name", k == null ? "" : k.name, "address", k == null ? "" : k.address, "phone", k == null ? "" : k.phone, "manager", k == null ? "" : k.manager,
                "macnum", ms.size(), "runnum", (int) ms.stream().filter(m -> store.state(m, now) != 4000).count());
    }
    /** Customers (owners) of the given machines, each with its machines. */
    static Map<Integer, List<Mac>> byOwner(List<Mac> ms) { return ms.stream().collect(Collectors.groupingBy(m -> m.owner, TreeMap::new, Collectors.toList())); }
    static List<Store.Comp> makersOf(User u) {
        if (u == null) return new ArrayList<>();
        return store.comps.stream().filter(c -> c.kind.equals("MAKER") && (store.vendor(u) || c.id == u.comp)).collect(Collectors.toList());
    }

    // ---- health ----
    static List<Health> health(Mac m) {
        long now = Store.now();
        return store.healthList.stream().filter(h -> m != null && h.sn.equals(m.sn) && h.time <= now).collect(Collectors.toList());
    }
    static Map<String, Object> healthData(Health h, String sn) {
        List<Object> axis = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, Double> e : h.hv.entrySet())
            axis.add(o("id", h.id * 10 + i++, "healthSecurityId", h.id, "na", e.getKey(), "hv", e.getValue(), "time", h.time,
                    "rst", h.rst.getOrDefault(e.getKey(), e.getValue() >= 80 ? "健康" : e.getValue() >= 60 ? "亚健康" : "故障"), "recordType", h.recordType));
        return o("ct", h.ct, "grver", h.grver, "id", h.id, "algorithmVer", h.algorithmVer, "historyCheckNum", h.historyCheckNum, "macSn", sn, "axis", axis);
    }

    // ---- writes from scanned QR payloads (test.action) ----
    static String ingest(JsonObject q) {
        Mac m = store.mac(q.has("equipment") ? q.get("equipment").getAsString() : "");
        if (m == null) return "设备未注册";
        String type = q.has("QRCode") ? q.get("QRCode").getAsString() : "";
        Map<String, String> raw = new LinkedHashMap<>();
        raw.put("time", Store.ts(Store.now()));
        raw.put("raw", q.toString());
        store.scans.add(raw);
        if (type.equals("State&Part") || type.equals("Part")) {
            LocalDate d = LocalDate.of(q.get("year").getAsInt(), q.get("month").getAsInt(), q.get("day").getAsInt());
            long a = Store.day0(d), b = Store.day0(d.plusDays(1));
            if (type.equals("State&Part")) {
                long t = a + 8 * 3600;
                List<Interval> add = new ArrayList<>();
                for (String[] kv : new String[][]{{"runTm", "1000"}, {"alarmTm", "2000"}, {"normalTm", "3000"}}) {
                    long len = q.has(kv[0]) ? q.get(kv[0]).getAsLong() : 0;
                    if (len > 0) add.add(new Interval(t, t += Math.min(len, b - t), Integer.parseInt(kv[1]), null));
                }
                store.setStates(m, a, b, add);
            } else for (Interval v : m.iv) if (v.a >= a && v.a < b) v.p = null;
            store.parts.removeIf(p -> p.sn.equals(m.sn) && p.t >= a && p.t < b);
            if (q.has("partInfo")) for (JsonElement e : q.getAsJsonArray("partInfo")) {
                JsonObject p = e.getAsJsonObject();
                store.parts.add(new Store.Part(m.sn, a + 12 * 3600, p.get("gcode").getAsString(), p.get("count").getAsInt()));
            }
        } else if (type.equals("StateChg")) {
            List<Interval> add = new ArrayList<>();
            List<JsonElement> pts = new ArrayList<>();
            q.getAsJsonArray("data").forEach(pts::add);
            pts.sort(Comparator.comparingLong(e -> e.getAsJsonObject().get("t").getAsLong()));
            for (int i = 0; i + 1 < pts.size(); i++) {
                JsonObject p = pts.get(i).getAsJsonObject();
                String v = p.get("v").getAsString();
                int s = v.contains("ALARM") ? 2000 : v.contains("RUN") ? 1000 : v.contains("NORMAL") ? 3000 : 4000;
                long a = Store.device(p.get("t").getAsLong()), b = Store.device(pts.get(i + 1).getAsJsonObject().get("t").getAsLong());
                if (s != 4000 && b > a) add.add(new Interval(a, b, s, s == 1000 && !m.progs.isEmpty() ? m.progs.get(0) : null));
            }
            if (pts.size() > 1) store.setStates(m, Store.device(pts.get(0).getAsJsonObject().get("t").getAsLong()), Store.device(pts.get(pts.size() - 1).getAsJsonObject().get("t").getAsLong()), add);
        } else if (type.startsWith("AlarmHistory")) {
            for (JsonElement e : q.getAsJsonArray("almHistory")) {
                JsonObject h = e.getAsJsonObject();
                long t = Store.device(h.get("tm").getAsLong());
                int code = h.get("no").getAsInt();
                String txt = h.has("txt") ? h.get("txt").getAsString() : null;
                if (h.get("hp").getAsInt() == 1) {
                    if (store.alarmList.stream().noneMatch(x -> x.sn.equals(m.sn) && x.code == code && x.a == t)) store.addAlarm(m.sn, code, txt, t, Long.MAX_VALUE).known = Store.now();
                } else store.alarmList.stream().filter(x -> x.sn.equals(m.sn) && x.code == code && x.a <= t && x.b > t).forEach(x -> x.b = t);
            }
        } else if (type.equals("HealthSecurity")) {
            Health h = new Health();
            h.sn = m.sn;
            h.ct = q.has("ct") ? q.get("ct").getAsInt() : 0;
            h.grver = q.has("qrver") ? q.get("qrver").getAsInt() : 1;
            h.algorithmVer = q.has("AlgorithmVer") ? q.get("AlgorithmVer").getAsInt() : 1;
            h.historyCheckNum = q.has("historyCheckNum") ? q.get("historyCheckNum").getAsInt() : 0;
            h.time = Store.now();
            for (JsonElement e : q.getAsJsonArray("data")) {
                JsonObject a = e.getAsJsonObject();
                String na = a.get("na").getAsString();
                if (a.has("t")) h.time = Store.device(a.get("t").getAsLong());
                h.hv.put(na, a.get("hv").getAsDouble());
                if (a.has("rst")) h.rst.put(na, a.get("rst").getAsString());
            }
            store.addHealth(h);
        } else return "未知数据类型";
        return null;
    }

    /** Tips (#89-#92): machines whose value fell by more than `percent` from the earlier period to the later. */
    static Object fall(Request r, boolean week, boolean run) {
        LocalDate today = LocalDate.now(Store.Z), mon = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        long c1 = week ? Store.day0(mon) : Store.day0(today), c0 = week ? Store.day0(mon.minusWeeks(1)) : day(-1), p0 = week ? Store.day0(mon.minusWeeks(2)) : day(-2);
        double limit;
        try { limit = Double.parseDouble(r.get("percent")); } catch (NumberFormatException e) { limit = 0; }
        List<Object> out = new ArrayList<>();
        for (Mac m : store.visible(r.user())) {
            double prev = run ? store.secs(m, p0, c0, 1000) / 3600.0 : store.count(m, p0, c0), cur = run ? store.secs(m, c0, c1, 1000) / 3600.0 : store.count(m, c0, c1);
            if (prev > 0 && (prev - cur) / prev > limit)
                out.add(o("macsn", m.sn, "macnum", m.numb, "macname", first(m.name), "previous", fmt(prev) + (run ? "h" : ""), "current", fmt(cur) + (run ? "h" : ""), "percent", fmt((prev - cur) / prev * 100) + "%"));
        }
        return ok(out);
    }

    static Map<String, Object> solRow(Sol x) {
        return o("id", x.id, "alarmid", x.alarmid, "uploader", x.uploader, "uploadtime", x.uploadtime, "data", x.data, "solution", x.solution, "approval", x.approval);
    }

    static byte[] apk(Store.Rel rel) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("release.txt"));
            z.write((rel.identify + " " + rel.version + "\n" + rel.notes).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    static final String[][] ARCHIVE_KEYS = {{"MacNumb", "numb"}, {"MacName", "name"}, {"MacType", "type"}, {"City", "city"}, {"Address", "address"},
            {"MacUser", "macUser"}, {"MacGps", "gps"}, {"MacDetail", "macDetail"}, {"MacDesc", "macDesc"}, {"MacInfo", "macInfo"}, {"Operator", "operator"},
            {"Brand", "brand"}, {"OutTime", "outTime"}, {"ProductFact", "produceFact"}, {"RepairData", "repairData"}, {"RepairPhone", "repairPhone"}};

    /** The download picture (getDownloadPicture) of that file name: a QR code of the newest release's download address. */
    static byte[] downloadQr(String file) {
        Store.Pic pic = store.pictures.stream().filter(x -> x.android.endsWith("/" + file) || x.ios.endsWith("/" + file)).findFirst().orElse(null);
        Store.Rel rel = pic == null ? null : store.releases.stream().filter(x -> x.identify.equals(pic.identify)).max(Comparator.comparingInt(x -> x.version)).orElse(null);
        if (rel == null) return null;
        try {
            com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode("https://api.service.example/HncWeb/Downloadfile.action?versionnum="
                    + rel.version + "&identify=" + rel.identify, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", b);
            return b.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object setPicture(String sn, byte[] img) {
        Mac m = store.mac(sn);
        if (m == null) return msg(1, "设备不存在");
        if (img == null || img.length == 0) return msg(1, "图片为空");
        store.images.put(sn + ".jpg", img);
        m.picture = "upload/" + sn + ".jpg";
        return msg(0, "图片上传成功");
    }

    static {
        // ---- login, permissions, housekeeping ----
        HANDLERS.put("SelectUPermission", r -> {
            User u = store.user(r.get("phoneNumber"));
            return u == null ? msg(1, "用户未注册") : ok(o("expert", u.expert ? "yes" : "no", "ID", u.role, "name", u.name, "compid", u.comp));
        });
        HANDLERS.put("RoleAdjust", r -> {
            User u = r.user();
            String action = r.get("Url").replaceAll("[\\\\/?]|\\.action", "");
            return u != null && Arrays.asList(store.perms.getOrDefault("" + u.role, "").split(",")).contains(action) ? msg(0, "") : msg(1, "您没有该操作的权限");
        });
        HANDLERS.put("CheckApkVersionJ", r -> {
            int have = r.num("versionnum", 0);
            Store.Rel rel = store.releases.stream().filter(x -> x.identify.equals(r.get("identify"))).max(Comparator.comparingInt(x -> x.version)).orElse(null);
            return rel == null ? o("MsgCode", have, "MsgDesc", "", "downUrl", "null") : o("MsgCode", rel.version, "MsgDesc", rel.notes, "downUrl", rel.version > have ? rel.apk : "null");
        });
        HANDLERS.put("Downloadfile", r -> store.releases.stream().filter(x -> x.identify.equals(r.get("identify")) && x.version == r.num("versionnum", -1)).findFirst().map(CloudServer::apk).orElse(null));
        HANDLERS.put("getDownloadPicture", r -> store.pictures.stream().filter(x -> x.identify.equals(r.get("identify"))).findFirst()
                .<Object>map(x -> ok(o("android", x.android, "ios", x.ios))).orElse(msg(1, "暂无下载图片")));
        HANDLERS.put("ScanTempGuest", r -> {
            User u = r.user();
            if (u == null || u.role != 16) return msg(1, "仅游客可用");
            long now = Store.now(), since = store.guestSince.merge(u.phone, now, (old, n) -> old < Store.today0() ? n : old);
            long left = store.guestSeconds - (now - since);
            return left > 0 ? ok(o("time", left)) : msg(2, "今日体验时间已用完");
        });
        HANDLERS.put("AppRegister", r -> {
            String phone = r.get("phoneNumber"), comp = r.get("compname");
            if (phone.isEmpty() || r.get("name").isEmpty() || comp.isEmpty()) return msg(1, "注册信息不完整");
            if (store.user(phone) != null) return msg(2, "该手机号已注册");
            User u = new User();
            u.phone = phone;
            u.name = r.get("name");
            u.role = store.newUserRole;
            u.comp = store.comps.stream().filter(c -> c.name.equals(comp)).mapToInt(c -> c.id).findFirst().orElseGet(() -> newComp(comp, "CUSTOMER", "", "", ""));
            store.users.add(u);
            return msg(0, "注册成功");
        });
        HANDLERS.put("AddAppException", r -> {
            Map<String, String> e = new LinkedHashMap<>();
            for (String k : new String[]{"createTime", "fingerPrint", "phoneNumber", "versionInfo", "value"}) e.put(k, r.get(k));
            store.exceptions.add(e);
            return msg(0, "");
        });

        // ---- group list and group editing ----
        HANDLERS.put("GroupOperaAll", r -> {
            User u = r.user();
            int c = compid(r.get("compid"));
            if (u == null) return msg(1, "用户不存在");
            return groupList(c >= 0 ? store.ofComp(c).stream().filter(m -> m.owner == c).collect(Collectors.toList()) : store.visible(u), c >= 0 ? c : u.comp);
        });
        HANDLERS.put("FindGroupOperaAllByParam", r -> {
            int c = compid(r.get("compId"));
            String q = r.get("param");
            List<Mac> ms = (c >= 0 ? store.ofComp(c) : store.archived()).stream().filter(m -> m.sn.contains(q) || m.numb.contains(q) || m.name.contains(q)).collect(Collectors.toList());
            @SuppressWarnings("unchecked") List<Map<String, Object>> gs = (List<Map<String, Object>>) ((Map<String, Object>) groupList(ms, c)).get("Data");
            gs.removeIf(g -> ((List<?>) g.get("MacSNs")).isEmpty());
            return list(gs, "没有匹配的设备");
        });
        HANDLERS.put("SelMacAlarm", r -> {
            long now = Store.now();
            return list(store.alarmsOf(r.get("macsn")).stream().filter(x -> x.b > now).map(CloudServer::alarmRow).collect(Collectors.toList()), "设备当前无报警");
        });
        HANDLERS.put("AddGroup", r -> {
            User u = r.user();
            String name = r.get("Name");
            if (u == null || name.isEmpty() || name.equals(Store.UNGROUPED) || store.group(u.comp, name) != null) return msg(1, "分组名无效或已存在");
            Store.Group g = new Store.Group();
            g.id = store.groups.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            g.comp = u.comp;
            g.name = name;
            store.groups.add(g);
            return msg(0, "新建分组成功");
        });
        HANDLERS.put("Rename", r -> {
            User u = r.user();
            Store.Group g = u == null ? null : store.group(u.comp, r.get("Name"));
            String to = r.get("Rename");
            if (g == null) return msg(1, "分组不存在");
            if (to.isEmpty() || to.equals(Store.UNGROUPED) || store.group(u.comp, to) != null) return msg(2, "分组名无效或已存在");
            g.name = to;
            return msg(0, "重命名成功");
        });
        HANDLERS.put("DeleteGroup", r -> {
            User u = r.user();
            Store.Group g = u == null ? null : store.group(u.comp, r.get("Name"));
            if (g == null) return msg(1, "分组不存在");
            store.machines.stream().filter(m -> m.group == g.id).forEach(m -> m.group = 0);
            store.groups.remove(g);
            return msg(0, "删除分组成功");
        });
        HANDLERS.put("AddMacSNs", r -> move(r, true));
        HANDLERS.put("DeleteMacSN", r -> move(r, false));
        HANDLERS.put("DeleteMacSNs", r -> move(r, false));

        // ---- single machine today ----
        HANDLERS.put("selectArchives", r -> {
            Mac m = r.mac();
            if (m == null || !m.registered) return msg(1, "该设备未建档");
            Store.Group g = store.group(m.group);
            return ok(o("macDesc", m.macDesc, "repairPhone", m.repairPhone, "uploadTime", m.uploadTime, "macDetail", m.macDetail, "macNumb", m.numb,
                    "operator", m.operator, "macFacInfo", store.compName(m.maker), "repairData", m.repairData, "produceFact", m.produceFact, "macUser", m.macUser,
                    "ownFactID", m.ownFactID, "brand", m.brand, "macGps", m.gps, "macInfo", m.macInfo, "outTime", m.outTime, "macName", m.name, "macType", m.type,
                    "groupname", g == null ? Store.UNGROUPED : g.name, "city", m.city, "address", m.address, "picture", m.picture, "compName", store.compName(m.owner), "compId", m.owner));
        });
        HANDLERS.put("SumRunStateOneday", r -> {
            Mac m = r.mac();
            if (m == null) return o("MsgCode", 1, "MsgDesc", "设备不存在", "Data", new ArrayList<>());
            long t0 = Store.today0(), now = Store.now();
            Set<Long> at = new java.util.TreeSet<>(List.of(t0));
            for (Interval v : m.iv) for (long t : new long[]{v.a, v.b}) if (t > t0 && t < now) at.add(t);
            List<Object> out = new ArrayList<>();
            int last = -1;
            for (long t : at) { int s = store.state(m, t); if (s != last) out.add(o("runstate", "" + s, "time", Store.ts(t))); last = s; }
            out.add(o("runstate", "" + store.state(m, now), "time", Store.ts(now)));
            return ok(out);
        });
        HANDLERS.put("CurrentStateAndProduce", r -> {
            Mac m = r.mac();
            long t = Store.today0();
            return m == null ? msg(1, "设备不存在") : ok(o("state", "" + store.state(m, Store.now()), "produces", store.count(m, t, t + 86400)));
        });
        HANDLERS.put("LockMac", r -> lock(r, true));
        HANDLERS.put("UnlockMac", r -> lock(r, false));
        HANDLERS.put("MacIsLock", r -> {
            Mac m = r.mac();
            return m == null ? msg(1, "设备不存在") : ok(m.locked ? 1 : 0);
        });
        HANDLERS.put("AlarmSelect", r -> {
            List<String> levels = Arrays.asList(r.get("select").split(","));
            int page = Math.max(1, r.num("page", 1));
            List<Object> rows = store.alarmsOf(r.get("macsn")).stream().filter(x -> levels.contains("" + store.level(x.code))).sorted(Comparator.comparingLong((Alarm x) -> -x.a))
                    .skip((page - 1) * 20L).limit(20).map(CloudServer::alarmRow).collect(Collectors.toList());
            return list(rows, "暂无报警");
        });
        HANDLERS.put("SelectOperInfo", r -> {
            Mac m = r.mac();
            long t0 = Store.today0(), now = Store.now();
            List<Object> out = new ArrayList<>();
            if (m != null) for (Interval v : m.iv) {
                if (v.s != 1000 || v.b <= t0 || v.a >= now) continue;
                long a = Math.max(v.a, t0), b = Math.min(v.b, now);
                List<Object> pts = new ArrayList<>();
                int max = 0;
                for (long t = a, k = 0; t < b; t += 600, k++) {
                    int load = m.load.isEmpty() ? 0 : m.load.get((int) ((k + out.size()) % m.load.size()));
                    max = Math.max(max, load);
                    pts.add(o("loadpercent", "" + load, "time", Store.ts(t)));
                }
                List<Double> c = m.comp.size() == 3 ? m.comp : List.of(0.0, 0.0, 0.0);
                out.add(o("list", pts, "bean", o("maxLoad", "" + max, "beginTime", Store.ts(a), "endTime", Store.ts(b), "gcode", v.p == null ? "" : v.p,
                        "xAxis", "" + c.get(0), "yAxis", "" + c.get(1), "zAxis", "" + c.get(2), "macsn", m.sn, "id", "" + (out.size() + 1), "optimization", "" + (100 - max))));
            }
            return ok(out);
        });
        HANDLERS.put("gCodeList", r -> {
            Mac one = r.mac();
            int c = compid(r.get("compid"));
            List<Mac> ms = one != null ? List.of(one) : store.archived().stream().filter(m -> m.owner == c).collect(Collectors.toList());
            Set<String> progs = new LinkedHashSet<>();
            ms.forEach(m -> progs.addAll(m.progs));
            long now = Store.now();
            return ok(o("rows", progs.stream().map(p -> o("filename", p, "size", store.files.getOrDefault(p, 0), "updateTime",
                    ms.stream().flatMap(m -> m.iv.stream()).filter(v -> p.equals(v.p) && v.a < now).mapToLong(v -> Math.min(v.b, now)).max().stream().mapToObj(Store::ts).findFirst().orElse("")))
                    .collect(Collectors.toList())));
        });

        // ---- health ----
        HANDLERS.put("lastHealthSecurity", r -> {
            List<Health> hs = health(r.mac());
            Health h = hs.isEmpty() ? new Health() : hs.get(hs.size() - 1);
            return ok(healthData(h, r.get("macSn")));
        });
        HANDLERS.put("healTendencyTen", r -> {
            List<Health> hs = health(r.mac());
            return list(hs.subList(Math.max(0, hs.size() - 10), hs.size()).stream().map(h -> o("axis",
                    h.hv.entrySet().stream().map(e -> o("na", e.getKey(), "hv", e.getValue(), "time", h.time)).collect(Collectors.toList()))).collect(Collectors.toList()), "暂无健康数据");
        });
        HANDLERS.put("MoreMacHealth", r -> {
            Health avg = new Health();
            Map<String, List<Double>> all = new LinkedHashMap<>();
            for (Mac m : sns(r.get("macsns"))) {
                List<Health> hs = health(m);
                if (!hs.isEmpty()) hs.get(hs.size() - 1).hv.forEach((k, v) -> { if (!k.equals("machine")) all.computeIfAbsent(k, x -> new ArrayList<>()).add(v); });
            }
            all.forEach((k, v) -> avg.hv.put(k, Math.round(v.stream().mapToDouble(x -> x).average().orElse(0) * 10) / 10.0));
            if (!avg.hv.isEmpty()) avg.hv.put("machine", Math.round(avg.hv.values().stream().mapToDouble(x -> x).average().orElse(0) * 10) / 10.0);
            avg.time = Store.now();
            return ok(healthData(avg, r.get("macsns")));
        });
        HANDLERS.put("MoreMacHealthOneTerm", r -> {
            String na = Map.of("mainAxis", "spdl", "xAxis", "X", "yAxis", "Y", "zAxis", "Z", "toolMagazine", "Tool").getOrDefault(r.get("type"), "spdl");
            List<Object[]> rows = new ArrayList<>();
            for (Mac m : sns(r.get("macsns"))) for (Health h : health(m)) if (h.hv.containsKey(na)) rows.add(new Object[]{h.time, m.sn, h.hv.get(na)});
            rows.sort(Comparator.comparingLong(x -> (Long) x[0]));
            return list(rows.stream().map(x -> o("macsn", x[1], "value", x[2], "uploadTime", Store.ts((Long) x[0]))).collect(Collectors.toList()), "暂无健康数据");
        });
        HANDLERS.put("SelScrewTime", r -> {
            Mac m = r.mac();
            Map<String, Object> row = new LinkedHashMap<>();
            store.screw.forEach((axis, perMin) -> row.put(axis, Store.buckets(weekA(), day(0), false).stream()
                    .map(k -> o("time", k.label, "distance", fmt(m == null ? 0 : store.secs(m, k.a, k.b, 1000) / 60.0 * perMin))).collect(Collectors.toList())));
            return ok(List.of(row));
        });

        // ---- single machine efficiency ----
        HANDLERS.put("AveNoAlarmTime", r -> {
            Mac m = r.mac();
            long a = r.from(weekA()), b = r.to(day(0));
            int time = m == null ? 0 : (int) (store.secs(m, a, b, 1000) / 60);
            int count = m == null ? 0 : (int) store.alarmsOf(m.sn).stream().filter(x -> x.a >= a && x.a < b).count();
            return ok(o("time", time, "count", count, "average", count == 0 ? 0 : Math.round(time * 10.0 / count) / 10.0));
        });
        HANDLERS.put("MacStateTimePie", r -> {
            Mac m = r.mac();
            long a = r.from(weekA()), b = Math.min(r.to(day(0)), Store.now()), len = Math.max(0, b - a);
            long run = m == null ? 0 : store.secs(m, a, b, 1000), alarm = m == null ? 0 : store.secs(m, a, b, 2000), idle = m == null ? 0 : store.secs(m, a, b, 3000);
            return ok(o("1000", run, "2000", alarm, "3000", idle, "4000", Math.max(0, len - run - alarm - idle)));
        });
        HANDLERS.put("WeekOperaRate", r -> ok(runRate(r.mac(), weekA(), day(0), false)));
        HANDLERS.put("WeekAlarmTime", r -> ok(alarmTime(r.mac(), weekA(), day(0), false)));
        HANDLERS.put("WeekDayPro", r -> ok(series(r.mac(), weekA(), day(0), false, k -> o("time", k.label, "num", r.mac() == null ? 0 : store.count(r.mac(), k.a, k.b)))));
        HANDLERS.put("WeekProIdenti", r -> ok(proType(r.mac(), weekA(), day(0))));
        HANDLERS.put("WeekOutput", r -> ok(proTotal(r.mac(), weekA(), day(0))));
        HANDLERS.put("MonthOperaRate", r -> ok(runRate(r.mac(), monthA(), day(1), false)));
        HANDLERS.put("MonthAlarmTime", r -> ok(alarmTime(r.mac(), monthA(), day(1), false)));
        HANDLERS.put("ProduceDay", r -> ok(proDate(r.mac(), monthA(), day(1), false)));
        HANDLERS.put("MonthProIdenti", r -> ok(proType(r.mac(), monthA(), day(1))));
        HANDLERS.put("MonthOutput", r -> ok(proTotal(r.mac(), monthA(), day(1))));
        HANDLERS.put("DefMonthOnAndRunTime", r -> ok(runRate(r.mac(), r.from(monthA()), r.to(day(1)), false)));
        HANDLERS.put("DefMonthAlarmTime", r -> ok(alarmTime(r.mac(), r.from(monthA()), r.to(day(1)), false)));
        HANDLERS.put("DefMonthProduceDay", r -> ok(proDate(r.mac(), r.from(monthA()), r.to(day(1)), false)));
        HANDLERS.put("DefMonthProIdenti", r -> ok(proType(r.mac(), r.from(monthA()), r.to(day(1)))));
        HANDLERS.put("HalfYearOnAndRunTime", r -> ok(runRate(r.mac(), r.from(monthA()), r.to(day(1)), true)));
        HANDLERS.put("HalfYearAlarmTime", r -> ok(alarmTime(r.mac(), r.from(monthA()), r.to(day(1)), true)));
        HANDLERS.put("HalfYearProduce", r -> ok(proDate(r.mac(), r.from(monthA()), r.to(day(1)), true)));
        HANDLERS.put("HalfYearProIdenti", r -> ok(proType(r.mac(), r.from(monthA()), r.to(day(1)))));
        HANDLERS.put("SelectMacAll", r -> {
            long a = r.from(weekA()), b = r.to(day(0));
            return ok(store.alarmsOf(r.get("macsn")).stream().filter(x -> x.a >= a && x.a < b).sorted(Comparator.comparingLong(x -> x.a))
                    .map(x -> o("alarmid", x.code, "alarmdata", x.text, "uploadtime", Store.ts(x.a))).collect(Collectors.toList()));
        });

        // ---- multi-machine statistics ----
        HANDLERS.put("GroupRunRank", r -> ok(scope(r).stream().map(m -> o("macname", first(m.name), "run", store.secs(m, r.from(weekA()), r.to(day(1)), 1000) / 60))
                .sorted(Comparator.comparingLong(x -> -(Long) x.get("run"))).collect(Collectors.toList())));
        HANDLERS.put("GroupProduceRank", r -> ok(scope(r).stream().map(m -> o("macname", first(m.name), "count", store.count(m, r.from(weekA()), r.to(day(1)))))
                .sorted(Comparator.comparingInt(x -> -(Integer) x.get("count"))).collect(Collectors.toList())));
        HANDLERS.put("DayProduceSum", r -> sums(r, false, false));
        HANDLERS.put("HalfYearProduceSum", r -> sums(r, true, false));
        HANDLERS.put("DayProduceOutout", r -> sums(r, false, true));
        HANDLERS.put("HalfYearProduceOutput", r -> sums(r, true, true));
        HANDLERS.put("CompProNum", r -> ok(ranked(products(r), 0).stream().map(e -> o("ProduceName", e.getKey(), "produceName", e.getKey(), "num", (int) e.getValue()[0])).collect(Collectors.toList())));
        HANDLERS.put("Output", r -> {
            List<Map.Entry<String, double[]>> rows = ranked(products(r), 1);
            return ok(rows.stream().map(e -> o("rank", rows.indexOf(e) + 1, "ProduceName", e.getKey(), "output", fmt(e.getValue()[1], 4))).collect(Collectors.toList()));
        });
        Sum onlineRate = (m, a, b) -> fmt(Math.min(b, Store.now()) > a ? (double) store.on(m, a, b) / (Math.min(b, Store.now()) - a) : 0);
        Sum runMinutes = (m, a, b) -> store.secs(m, a, b, 1000) / 60;
        Sum alarmMinutes = (m, a, b) -> store.secs(m, a, b, 2000) / 60;
        HANDLERS.put("GroupOnlineRate", r -> lines(r, false, onlineRate));
        HANDLERS.put("GroupRunTime", r -> lines(r, false, runMinutes));
        HANDLERS.put("GroupAlarmTime", r -> lines(r, false, alarmMinutes));
        HANDLERS.put("HalfYearGroupOnlineRate", r -> lines(r, true, onlineRate));
        HANDLERS.put("HalfYearGroupRunTime", r -> lines(r, true, runMinutes));
        HANDLERS.put("HalfYearGroupAlarmTime", r -> lines(r, true, alarmMinutes));

        // ---- prices ----
        HANDLERS.put("SelCompProPrice", r -> {
            User u = r.user();
            if (u == null) return msg(1, "用户不存在");
            Set<String> progs = new java.util.TreeSet<>();
            store.archived().stream().filter(m -> m.owner == u.comp).forEach(m -> { progs.addAll(m.progs); store.parts.stream().filter(p -> p.sn.equals(m.sn)).forEach(p -> progs.add(p.p)); });
            store.prices.stream().filter(p -> p.comp == u.comp).forEach(p -> progs.add(p.prog));
            return ok(progs.stream().map(p -> o("producename", p, "price", store.price(u.comp, p))).collect(Collectors.toList()));
        });
        HANDLERS.put("insertPrice", r -> {
            User u = r.user();
            String prog = r.get("producename");
            double price;
            try { price = Double.parseDouble(r.get("price")); } catch (NumberFormatException e) { return msg(2, "价格格式错误"); }
            if (u == null || prog.isEmpty() || price < 0) return msg(1, "参数错误");
            store.prices.removeIf(p -> p.comp == u.comp && p.prog.equals(prog));
            Store.Price p = new Store.Price();
            p.comp = u.comp;
            p.prog = prog;
            p.price = price;
            store.prices.add(p);
            return msg(0, "价格设置成功");
        });

        // ---- maker side and maps ----
        HANDLERS.put("CompAndMacFac", r -> ok(makersOf(r.user()).stream().map(k -> o("macfacid", k.id, "macfacName", k.name, "company",
                byOwner(store.archived().stream().filter(m -> m.maker == k.id).collect(Collectors.toList())).entrySet().stream().map(e -> customer(e.getKey(), e.getValue())).collect(Collectors.toList())))
                .collect(Collectors.toList())));
        HANDLERS.put("SelFacCompByUser", r -> {
            List<Object> out = byOwner(store.visible(r.user())).entrySet().stream().map(e -> { Map<String, Object> c = customer(e.getKey(), e.getValue()); c.remove("runnum"); return c; }).collect(Collectors.toList());
            return list(out, "暂无客户");
        });
        HANDLERS.put("FacCompMacSN", r -> ok(store.visible(r.user()).stream().filter(m -> m.owner == r.num("CompID", -1)).map(CloudServer::addrRow).collect(Collectors.toList())));
        HANDLERS.put("SelMacGpsByUser", r -> ok(byOwner(store.visible(r.user())).values().stream().map(ms -> o("macsns", ms.stream().map(CloudServer::addrRow).collect(Collectors.toList()))).collect(Collectors.toList())));
        HANDLERS.put("SelArchivesByCompid", r -> ok(store.ofComp(r.num("compid", -1)).stream().map(CloudServer::mapRow).collect(Collectors.toList())));
        HANDLERS.put("CNCSelectArchi", r -> ok(store.archived().stream().map(CloudServer::mapRow).collect(Collectors.toList())));
        // The map SDK's cloud search (com/baidu/platform/comjni/map/cloud/a): its table is the archived machines with a position.
        HANDLERS.put("local", r -> cloud(r, false, () -> {
            List<Object> found = located().filter(m -> (m.name + m.type + m.address).contains(r.get("q")) && (m.province + m.city).contains(r.get("region")))
                    .map(CloudServer::poi).collect(Collectors.toList());
            return o("status", 0, "message", "成功", "total", found.size(), "size", found.size(), "contents", found);
        }));
        HANDLERS.put("detail", r -> cloud(r, false, () -> located().filter(m -> m.sn.equals(r.get("uid"))).findFirst()
                .<Map<String, Object>>map(m -> o("status", 0, "message", "成功", "contents", List.of(poi(m)))).orElse(o("status", 3, "message", "没有该数据"))));
        HANDLERS.put("cloudrgc", r -> cloud(r, true, () -> {
            String[] at = r.get("location").split(",");
            if (at.length != 2 || !at[0].matches("-?[0-9.]+") || !at[1].matches("-?[0-9.]+")) return o("status", 2, "message", "参数错误");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            return located().min(Comparator.comparingDouble(m -> Math.hypot(gps(m)[0] - lat, gps(m)[1] - lng)))
                    .<Map<String, Object>>map(m -> o("status", 0, "message", "成功", "formatted_address", m.province + m.city + m.address,
                            "address_component", o("province", m.province, "city", m.city))).orElse(o("status", 3, "message", "没有该数据"));
        }));
        HANDLERS.put("CompAndUserComp", r -> {
            int c = r.num("compId", -1);
            return ok(store.comps.stream().filter(k -> k.kind.equals("MAKER") && (c < 0 || store.comp(c) == null || !store.comp(c).kind.equals("MAKER") || k.id == c)).map(k -> o("compid", k.id, "compname", k.name, "userComp",
                    byOwner(store.archived().stream().filter(m -> m.maker == k.id).collect(Collectors.toList())).keySet().stream().map(id -> o("userCompid", id, "userCompname", store.compName(id))).collect(Collectors.toList())))
                    .collect(Collectors.toList()));
        });

        // ---- scanning and registration ----
        HANDLERS.put("SelByMacsn", r -> {
            Mac m = r.mac();
            return m != null && m.registered ? msg(1, "设备已注册") : msg(0, "设备未注册");
        });
        HANDLERS.put("test", r -> {
            JsonObject q;
            try { q = JsonParser.parseString(r.get("test")).getAsJsonObject(); } catch (RuntimeException e) { return msg(1, "数据格式错误"); }
            String err;
            try { err = ingest(q); } catch (RuntimeException e) { err = "数据内容错误"; }
            return err == null ? msg(0, "上传成功") : msg(2, err);
        });
        HANDLERS.put("AddGps", r -> {
            Mac m = r.mac();
            if (m == null) return msg(1, "设备不存在");
            m.gps = r.get("gps");
            m.province = r.get("province");
            m.city = r.get("city");
            m.address = r.get("address");
            return msg(0, "位置上传成功");
        });
        HANDLERS.put("ScanCodeUploadArchive", r -> {
            String sn = r.get("macsn");
            if (sn.isEmpty()) return msg(1, "设备序列号为空");
            int maker = r.num("macfacid", -1), owner = compid(r.get("compid"));
            if (maker < 0) maker = newComp(r.get("macfacname"), "MAKER", "", "", "");
            if (owner < 0) owner = newComp(r.get("compname"), "CUSTOMER", r.get("compManager"), r.get("compPhone"), r.get("compAddress"));
            Mac m = store.mac(sn);
            if (m == null) { m = new Mac(); m.sn = sn; m.id = store.machines.size() + 1; store.machines.add(m); }
            m.name = r.get("macname");
            m.numb = r.get("macnumb");
            m.type = r.get("mactype");
            m.gps = r.get("macgps");
            m.city = r.get("city");
            m.address = r.get("address");
            m.owner = owner;
            m.maker = maker;
            m.group = 0;
            m.registered = true;
            m.uploadTime = Store.ts(Store.now());
            return msg(0, "设备注册成功");
        });

        // ---- archive editing ----
        HANDLERS.put("updateArchives", r -> {
            Mac m = store.mac(r.get("MacSN"));
            if (m == null) return msg(1, "设备不存在");
            try {
                for (String[] k : ARCHIVE_KEYS) if (!r.get(k[0]).isEmpty()) Mac.class.getDeclaredField(k[1]).set(m, r.get(k[0]));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (r.num("OwnFacID", 0) > 0) m.ownFactID = r.num("OwnFacID", 0);
            return msg(0, "上传档案成功");
        });
        HANDLERS.put("fileupload", r -> setPicture(r.get("MacSN"), r.get("imgStr").isEmpty() ? null : Base64.getMimeDecoder().decode(r.get("imgStr"))));
        HANDLERS.put("file_upload", r -> setPicture(r.get("MacSN"), r.files.get("img")));

        // ---- commissioning reports ----
        HANDLERS.put("GetNcpAction", r -> {
            long a = Store.parse(r.get("startDate"), false, 0), b = Store.parse(r.get("endDate"), true, Long.MAX_VALUE);
            List<Map<String, String>> rows = store.legacyRows.stream().filter(x -> x.get("macSN").equals(r.get("macSN")) && Store.parse(x.get("createTime"), false, 0) >= a && Store.parse(x.get("createTime"), false, 0) < b)
                    .sorted(Comparator.comparing((Map<String, String> x) -> x.get("createTime")).reversed()).collect(Collectors.toList());
            int size = Math.max(1, r.num("pageSize", 10)), page = Math.max(1, r.num("currPage", 1));
            String[] keys = {"id", "macSN", "operator", "parameters", "createTime", "modificationTime", "primaryKey", "macType", "phoneNumber", "macMaintenance", "macMaintenanceBefore", "recordAdd", "gps", "adjustParameter"};
            return ok(o("Total", rows.size(), "Rows", rows.stream().skip((page - 1L) * size).limit(size).map(x -> {
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : keys) row.put(k, x.getOrDefault(k, ""));
                return row;
            }).collect(Collectors.toList())));
        });
        HANDLERS.put("GetNcpActionNew", r -> {
            long a = Store.parse(r.get("startDate"), false, 0), b = Store.parse(r.get("endDate"), true, Long.MAX_VALUE);
            List<Store.Report> rows = store.reports.stream().filter(x -> x.sn.equals(r.get("macSN")) && Store.parse(x.createTime, false, 0) >= a && Store.parse(x.createTime, false, 0) < b)
                    .sorted(Comparator.comparing((Store.Report x) -> x.createTime).reversed()).collect(Collectors.toList());
            int size = Math.max(1, r.num("pageSize", 10)), page = Math.max(1, r.num("currPage", 1));
            List<Object> content = rows.stream().skip((page - 1L) * size).limit(size).map(x -> o("creatTime", x.createTime, "equipment", x.sn,
                    "result", obj(x.json, "result"), "Config", obj(x.json, "Config"), "Parm", obj(x.json, "Parm"))).collect(Collectors.toList());
            return o("MsgCode", rows.isEmpty() ? 1 : 0, "MsgDesc", rows.isEmpty() ? "暂无调机报表" : "", "Data", o("total", rows.size(), "content", content));
        });
        HANDLERS.put("GetParameterByAxis", r -> {
            String type = r.get("type"), axis = r.get("axis");
            List<Double> vals = new ArrayList<>();
            for (Store.Report x : store.reports) {
                if (x.macType != r.num("macType", -1)) continue;
                JsonElement v = obj(x.json, "result").get(type);
                if (v != null && v.isJsonObject()) v = axis.isEmpty() ? null : v.getAsJsonObject().get(axis);
                if (v != null && v.isJsonPrimitive()) try { vals.add(Double.parseDouble(v.getAsString())); } catch (NumberFormatException e) { } // the app sends numbers or number texts
            }
            double cur;
            try { cur = Double.parseDouble(r.get("currentValue")); } catch (NumberFormatException e) { return msg(2, "当前值无效"); }
            if (vals.isEmpty()) return msg(1, "暂无指标分布");
            double lo = Math.floor(Math.min(cur, vals.stream().mapToDouble(x -> x).min().getAsDouble()) * 1000) / 1000;
            double hi = Math.max(cur, vals.stream().mapToDouble(x -> x).max().getAsDouble());
            double w = Math.max(0.001, Math.ceil((hi - lo) / 5 * 1000 + 1e-9) / 1000);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                double s = lo + i * w, e = s + w;
                boolean lastBucket = i == 4;
                out.add(o("start", fmt3(s), "end", fmt3(e), "num", (int) vals.stream().filter(x -> x >= s - 1e-9 && (x < e - 1e-9 || lastBucket)).count()));
            }
            return ok(out);
        });
        HANDLERS.put("addNewParameter", r -> {
            JsonObject j, hd;
            try {
                j = JsonParser.parseString(r.get("adjustJson")).getAsJsonObject();
                // the one-code reports carry hd as JSON text (ncReportConfigQrScan), the two-code ones as an object
                hd = j.has("hd") && j.get("hd").isJsonPrimitive() ? JsonParser.parseString(j.get("hd").getAsString()).getAsJsonObject() : obj(j, "hd");
            } catch (RuntimeException e) { return msg(1, "报表格式错误"); }
            Mac m = store.mac(hd.has("equipment") ? hd.get("equipment").getAsString() : "");
            if (m == null || !m.registered || m.type.isEmpty() || m.numb.isEmpty()) return msg(-5, "请完善设备信息后再次上传调机报表");
            Store.Report x = new Store.Report();
            x.id = store.reports.size() + 1;
            x.sn = m.sn;
            x.macType = m.typeCode;
            x.user = r.get("username");
            long t = Store.parse(r.get("createTime"), false, Store.now());
            x.createTime = Store.ts(t);
            x.json = j;
            store.reports.add(x);
            return msg(0, "调机报表上传成功");
        });
        HANDLERS.put("AddParamter", r -> {
            if (store.mac(r.get("macSN")) == null) return msg(1, "设备不存在");
            Map<String, String> row = new LinkedHashMap<>(r.p);
            row.put("id", "" + (store.legacyRows.size() + 1));
            store.legacyRows.add(row);
            return msg(0, "上传成功");
        });

        // ---- alarm solutions ----
        HANDLERS.put("SelAlarm", r -> {
            String id = Store.alarmName(r.get("alarmid"));
            List<Object> rows = store.solutions.stream().filter(x -> x.approval == 1 && Store.alarmName(x.alarmid).equals(id))
                    .map(x -> o("alarmid", x.alarmid, "data", x.data, "reason", x.reason, "respond", x.respond, "solution", x.solution, "reference", x.reference)).collect(Collectors.toList());
            Store.Cat c = store.cat(Store.alarmCode(id));
            if (rows.isEmpty() && c != null) rows.add(o("alarmid", id, "data", c.text, "reason", "", "respond", "", "solution", "", "reference", ""));
            return list(rows, "未知报警");
        });
        HANDLERS.put("InsertApprovaAlarm", r -> {
            if (r.get("alarmid").isEmpty() || r.get("solution").isEmpty()) return msg(1, "报警号和解决方案不能为空");
            Sol x = new Sol();
            x.id = store.solutions.stream().mapToInt(s -> s.id).max().orElse(0) + 1;
            x.alarmid = r.get("alarmid");
            x.data = r.get("data");
            x.reason = r.get("reason");
            x.respond = r.get("respond");
            x.solution = r.get("solution");
            x.reference = r.get("reference");
            x.uploader = r.get("uploader");
            x.uploadtime = Store.ts(Store.now());
            store.solutions.add(x);
            return msg(0, "方案已提交，等待审核");
        });
        HANDLERS.put("ExpertNoApproval", r -> list(store.solutions.stream().filter(x -> x.approval == 0).map(CloudServer::solRow).collect(Collectors.toList()), "暂无待审核方案"));
        HANDLERS.put("ServicerNoApproval", r -> list(store.solutions.stream().filter(x -> x.uploader.equals(r.get("uploader"))).map(CloudServer::solRow).collect(Collectors.toList()), "您还没有上传方案"));
        HANDLERS.put("ApprovalAndUpload", r -> {
            int a = r.num("approval", 0);
            Sol x = store.solutions.stream().filter(s -> s.id == r.num("id", -1)).findFirst().orElse(null);
            if (x == null || (a != 1 && a != -1)) return msg(1, "方案不存在或审核结果无效");
            x.approval = a;
            return msg(0, a == 1 ? "审核通过" : "已驳回");
        });

        // ---- background services ----
        HANDLERS.put("AlarmTip", r -> {
            User u = r.user();
            long now = Store.now();
            List<Object> out = new ArrayList<>();
            if (u != null) for (Mac m : store.visible(u))
                store.alarmsOf(m.sn).stream().filter(x -> Math.max(x.a, x.known) > now - 600 && store.tipped.computeIfAbsent(u.phone, k -> new java.util.HashSet<>()).add(x.id))
                        .forEach(x -> out.add(o("macsn", m.sn, "macnumb", m.numb, "alarmid", x.code, "alarmdata", x.text)));
            return ok(out);
        });
        HANDLERS.put("DayRunFallTip", r -> fall(r, false, true));
        HANDLERS.put("DayOutputFallTip", r -> fall(r, false, false));
        HANDLERS.put("WeekRunFallTip", r -> fall(r, true, true));
        HANDLERS.put("WeekOutputFallTip", r -> fall(r, true, false));
        HANDLERS.put("getInfos", r -> {
            long now = Store.now();
            List<Object> out = new ArrayList<>();
            for (Store.Msg x : store.messages)
                if (!x.delivered && x.user.equals(r.get("username")) && Store.parse(x.createTime, false, 0) <= now) {
                    x.delivered = true;
                    Mac m = store.mac(x.sn);
                    out.add(o("id", x.id, "username", x.user, "macSN", x.sn, "macNumb", m == null ? "" : m.numb, "createTime", x.createTime, "hasRead", false));
                }
            return ok(out);
        });
    }

    static JsonObject obj(JsonObject j, String key) { return j != null && j.has(key) && j.get(key).isJsonObject() ? j.getAsJsonObject(key) : new JsonObject(); }
    static String fmt3(double v) { return new java.math.BigDecimal(v).setScale(3, java.math.RoundingMode.HALF_UP).toPlainString(); }

    /** Puts the listed machines of the company into the named group, or back to 生产车间. */
    static Object move(Request r, boolean add) {
        User u = r.user();
        Store.Group g = u == null ? null : store.group(u.comp, r.get("Name"));
        if (g == null) return msg(1, "分组不存在");
        List<Mac> ms = sns(r.get("MacSN")).stream().filter(m -> m.owner == g.comp && (add || m.group == g.id)).collect(Collectors.toList());
        ms.forEach(m -> m.group = add ? g.id : 0);
        return ms.isEmpty() ? msg(2, "没有可操作的设备") : msg(0, "操作成功");
    }

    static Object lock(Request r, boolean lock) {
        Mac m = r.mac();
        if (m == null) return msg(1, "设备不存在");
        if (m.locked == lock) return msg(2, lock ? "设备已处于锁定状态" : "设备未锁定");
        m.locked = lock;
        return msg(0, lock ? "锁机成功" : "解锁成功");
    }

    static int newComp(String name, String kind, String manager, String phone, String address) {
        Store.Comp c = store.comps.stream().filter(x -> x.name.equals(name) && x.kind.equals(kind)).findFirst().orElse(null);
        if (c != null) return c.id;
        c = new Store.Comp();
        c.id = store.comps.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.name = name;
        c.kind = kind;
        c.manager = manager;
        c.phone = phone;
        c.address = address;
        store.comps.add(c);
        return c.id;
    }
}
