// Stands in for the cloud server: its data (stubs/server/data.json, held in memory) and the sums every reply is computed from.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

class Store {
    static final ZoneId Z = ZoneId.systemDefault();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Alarm classes by the first digit of a 9-digit alarm code. */
    static final List<String> CLS = Arrays.asList("SY", "CH", "AX", "SV", "", "DV", "PS", "UP", "HM", "ES");
    static final List<Integer> FACTORY = Arrays.asList(2, 3, 4, 7, 16);
    static final String UNGROUPED = "生产车间";
    static final String[] AXES = {"spdl", "X", "Y", "Z", "Tool"};

    static class Comp { int id; String name = "", kind = "", manager = "", phone = "", address = ""; }
    static class User { String phone, name = ""; int role, comp; boolean expert; }
    static class Group { int id, comp; String name; }
    static class Mac {
        String sn, numb = "", name = "", type = "", picture = "", gps = "", province = "", city = "", address = "", macUser = "",
                brand = "", outTime = "", produceFact = "", operator = "", macDetail = "", macDesc = "", macInfo = "",
                repairData = "", repairPhone = "", uploadTime = "", day = "", off = "";
        int typeCode, owner, maker, group, ownFactID, cycle = 10;
        boolean registered = true, locked;
        List<String> progs = new ArrayList<>();
        List<Integer> alarms = new ArrayList<>(), health = new ArrayList<>(), load = new ArrayList<>();
        List<Double> comp = new ArrayList<>();
        transient int id;
        transient List<Interval> iv = new ArrayList<>();
    }
    /** A state interval [a, b) in epoch seconds; p = the program run (pieces are counted from run time). */
    static class Interval { long a, b; int s; String p; Interval(long a, long b, int s, String p) { this.a = a; this.b = b; this.s = s; this.p = p; } }
    static class Part { String sn, p; long t; int c; Part(String sn, long t, String p, int c) { this.sn = sn; this.t = t; this.p = p; this.c = c; } }
    /** An alarm [a, b) (b = Long.MAX_VALUE while active); known = when the server learned of it. */
    static class Alarm { int id, code; String sn, text; long a, b, known; }
    static class Cat { int code, level; String text; }
    static class Health { int id, ct, grver = 1, algorithmVer = 1, historyCheckNum, recordType = 1; String sn; long time; Map<String, Double> hv = new LinkedHashMap<>(); Map<String, String> rst = new HashMap<>(); }
    static class Report { int id, ago, macType; String sn, user = "", createTime = ""; JsonObject json; }
    static class Sol { int id, ago, approval; String alarmid = "", data = "", reason = "", respond = "", solution = "", reference = "", uploader = "", uploadtime = ""; }
    static class Msg { int id, ago; String user, sn, createTime; boolean delivered; }
    static class Price { int comp; String prog; double price; }
    static class Rel { String identify, notes, apk; int version; }
    static class Pic { String identify, android, ios; }

    int days, guestSeconds, newUserRole;
    Map<String, Double> screw;
    List<Comp> comps;
    Map<String, String> perms;
    List<User> users;
    List<Group> groups;
    List<Cat> catalog;
    List<Mac> machines;
    List<Price> prices;
    Map<String, Integer> files;
    List<Report> reports;
    List<JsonObject> legacy;
    List<Sol> solutions;
    List<Msg> messages;
    List<Rel> releases;
    List<Pic> pictures;
    transient List<Alarm> alarmList = new ArrayList<>();
    transient List<Health> healthList = new ArrayList<>();
    transient List<Part> parts = new ArrayList<>();
    transient List<Map<String, String>> legacyRows = new ArrayList<>(), scans = new ArrayList<>(), exceptions = new ArrayList<>();
    transient Map<String, byte[]> images = new HashMap<>();
    transient Map<String, Long> guestSince = new HashMap<>();
    transient Map<String, java.util.Set<Integer>> tipped = new HashMap<>();

    static Store load(String path) throws Exception {
        Store s;
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            s = CloudServer.GSON.fromJson(in, Store.class);
        }
        s.init();
        return s;
    }

    /** Lays the compact description out on the calendar around today: timelines, alarms, health records, dated rows. */
    void init() {
        long now = now();
        LocalDate today = LocalDate.now(Z);
        for (int i = 0; i < machines.size(); i++) {
            Mac m = machines.get(i);
            m.id = i + 1;
            m.iv = new ArrayList<>();
            for (int d = -days; d <= 1; d++) timeline(m, today.plusDays(d));
            for (int d = -11; d <= 0 && m.health.size() == AXES.length; d++) {
                Health h = new Health();
                long e = today.plusDays(d).toEpochDay();
                h.sn = m.sn;
                h.time = day0(today.plusDays(d)) + 7 * 3600 + i * 60;
                h.ct = d + 12;
                h.historyCheckNum = d + 12;
                for (int k = 0; k < AXES.length; k++)
                    if (m.health.get(k) > 0) h.hv.put(AXES[k], (double) (m.health.get(k) - new java.util.Random(e * 10 + k).nextInt(7)));
                addHealth(h);
            }
        }
        for (Report r : reports) {
            r.id = reports.indexOf(r) + 1;
            r.createTime = ts(now - r.ago * 86400L);
            r.macType = mac(r.sn).typeCode;
            r.json.getAsJsonObject("hd").addProperty("ct", r.createTime);
        }
        for (JsonObject o : legacy) {
            Map<String, String> row = new LinkedHashMap<>();
            String t = ts(now - o.get("ago").getAsInt() * 86400L);
            row.put("id", "" + (legacyRows.size() + 1));
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                row.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            row.put("createTime", t);
            row.put("modificationTime", t);
            row.put("primaryKey", row.get("macSN") + ":" + t.substring(0, 10));
            row.put("gps", "[0,000,0.000]");
            legacyRows.add(row);
        }
        for (Sol x : solutions) { x.id = solutions.indexOf(x) + 1; x.uploadtime = ts(now - x.ago * 86400L); }
        for (Msg x : messages) { x.id = messages.indexOf(x) + 1; x.createTime = ts(now - x.ago * 3600L); }
    }

    /** One day of a machine's pattern "H:MM state,...": boundaries shift a little from day to day, run and alarm time vary. */
    void timeline(Mac m, LocalDate date) {
        if (m.day.isEmpty() || m.off.contains("" + date.getDayOfWeek().getValue())) return;
        String[] seg = m.day.split(",");
        int n = seg.length, jitter = new java.util.Random(date.toEpochDay() * 1000 + m.id).nextInt(41) - 20;
        int[] at = new int[n + 1], st = new int[n];
        for (int i = 0; i < n; i++) {
            String[] hs = seg[i].trim().split("[: ]+");
            int min = Integer.parseInt(hs[0]) * 60 + (hs.length > 2 ? Integer.parseInt(hs[1]) : 0);
            at[i] = min == 0 ? 0 : Math.min(1440, Math.max(at[Math.max(0, i - 1)], min + (i % 2 == 0 ? jitter : -jitter / 2)));
            st[i] = Integer.parseInt(hs[hs.length - 1]) * 1000;
        }
        at[n] = 1440;
        long base = day0(date);
        int runs = 0, alarms = 0;
        for (int i = 0; i < n; i++) {
            if (st[i] == 4000 || at[i + 1] <= at[i]) continue;
            Interval v = new Interval(base + at[i] * 60L, base + at[i + 1] * 60L, st[i], st[i] == 1000 && !m.progs.isEmpty() ? m.progs.get(runs++ % m.progs.size()) : null);
            m.iv.add(v);
            if (v.s == 2000 && !m.alarms.isEmpty())
                addAlarm(m.sn, m.alarms.get((int) ((date.toEpochDay() + alarms++) % m.alarms.size())), null, v.a, v.b);
        }
    }

    Alarm addAlarm(String sn, int code, String text, long a, long b) {
        Alarm al = new Alarm();
        al.id = alarmList.size() + 1;
        al.sn = sn;
        al.code = code;
        Cat c = cat(code);
        al.text = text != null && !text.isEmpty() ? text : c != null ? c.text : "报警 " + code;
        al.a = a;
        al.b = b;
        al.known = a;
        alarmList.add(al);
        return al;
    }

    void addHealth(Health h) {
        h.id = healthList.size() + 1;
        if (!h.hv.isEmpty() && !h.hv.containsKey("machine")) h.hv.put("machine", Math.round(h.hv.values().stream().mapToDouble(x -> x).average().orElse(0) * 10) / 10.0);
        healthList.add(h);
    }

    /** Replaces a machine's state intervals within [a, b) (kept parts outside are trimmed). */
    void setStates(Mac m, long a, long b, List<Interval> add) {
        List<Interval> out = new ArrayList<>();
        for (Interval v : m.iv) {
            if (v.b <= a || v.a >= b) out.add(v);
            else {
                if (v.a < a) out.add(new Interval(v.a, a, v.s, v.p));
                if (v.b > b) out.add(new Interval(b, v.b, v.s, v.p));
            }
        }
        out.addAll(add);
        out.sort((x, y) -> Long.compare(x.a, y.a));
        m.iv = out;
    }

    // ---- time ----
    static long now() { return Instant.now().getEpochSecond(); }
    static long day0(LocalDate d) { return d.atStartOfDay(Z).toEpochSecond(); }
    static long today0() { return day0(LocalDate.now(Z)); }
    static LocalDate date(long t) { return Instant.ofEpochSecond(t).atZone(Z).toLocalDate(); }
    static String ts(long t) { return Instant.ofEpochSecond(t).atZone(Z).format(TS); }
    static String ds(long t) { return ts(t).substring(0, 10); }
    /** A device clock value (local time written as if it were GMT) to epoch seconds. */
    static long device(long t) { return LocalDateTime.ofEpochSecond(t > 99999999999L ? t / 1000 : t, 0, java.time.ZoneOffset.UTC).atZone(Z).toEpochSecond(); }

    /** yyyy-MM-dd HH:mm:ss, yyyy-MM-dd or yyyy-MM; an end is exclusive (a date or month end covers it whole). */
    static long parse(String s, boolean end, long dflt) {
        try {
            s = s.trim();
            if (s.length() >= 19) return LocalDateTime.parse(s.substring(0, 19), TS).atZone(Z).toEpochSecond() + (end ? 1 : 0);
            if (s.length() >= 10) return day0(LocalDate.parse(s.substring(0, 10)).plusDays(end ? 1 : 0));
            YearMonth ym = YearMonth.parse(s.substring(0, 7));
            return day0((end ? ym.plusMonths(1) : ym).atDay(1));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** A bucket of a window: its label (yyyy-MM-dd or yyyy-MM) and [a, b). */
    static class Bucket { String label; long a, b; Bucket(String l, long a, long b) { label = l; this.a = a; this.b = b; } }

    static List<Bucket> buckets(long a, long b, boolean months) {
        List<Bucket> out = new ArrayList<>();
        if (months) {
            for (YearMonth m = YearMonth.from(date(a)); !m.isAfter(YearMonth.from(date(b - 1))); m = m.plusMonths(1))
                out.add(new Bucket(m.toString(), Math.max(a, day0(m.atDay(1))), Math.min(b, day0(m.plusMonths(1).atDay(1)))));
        } else {
            for (LocalDate d = date(a); !d.isAfter(date(b - 1)); d = d.plusDays(1))
                out.add(new Bucket(d.toString(), Math.max(a, day0(d)), Math.min(b, day0(d.plusDays(1)))));
        }
        return out;
    }

    // ---- look-ups ----
    User user(String phone) { return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }
    Mac mac(String sn) { return machines.stream().filter(m -> m.sn.equals(sn)).findFirst().orElse(null); }
    Comp comp(int id) { return comps.stream().filter(c -> c.id == id).findFirst().orElse(null); }
    String compName(int id) { Comp c = comp(id); return c == null ? "" : c.name; }
    Group group(int id) { return groups.stream().filter(g -> g.id == id).findFirst().orElse(null); }
    Group group(int comp, String name) { return groups.stream().filter(g -> g.comp == comp && g.name.equals(name)).findFirst().orElse(null); }
    Cat cat(int code) { return catalog.stream().filter(c -> c.code == code).findFirst().orElse(null); }
    int level(int code) { Cat c = cat(code); return c == null ? 1 : c.level; }

    List<Mac> archived() { return machines.stream().filter(m -> m.registered).collect(Collectors.toList()); }
    /** Machines of a company: owned by it or made by it. */
    List<Mac> ofComp(int c) { return archived().stream().filter(m -> m.owner == c || m.maker == c).collect(Collectors.toList()); }
    boolean vendor(User u) { Comp c = comp(u.comp); return u.role == 1 || c != null && c.kind.equals("VENDOR"); }

    /** The machines a user sees: the vendor all, a factory user its company's, a maker's staff the machines it made. */
    List<Mac> visible(User u) {
        if (u == null || u.role == 16) return new ArrayList<>();
        if (vendor(u)) return archived();
        boolean factory = FACTORY.contains(u.role);
        return archived().stream().filter(m -> factory ? m.owner == u.comp : m.maker == u.comp).collect(Collectors.toList());
    }

    // ---- sums ----
    /** Seconds spent in the given states within [a, min(b, now)). */
    long secs(Mac m, long a, long b, int... states) {
        long e = Math.min(b, now()), sum = 0;
        for (Interval v : m.iv)
            for (int s : states) if (v.s == s) sum += Math.max(0, Math.min(v.b, e) - Math.max(v.a, a));
        return sum;
    }
    long on(Mac m, long a, long b) { return secs(m, a, b, 1000, 2000, 3000); }

    int state(Mac m, long t) {
        for (Interval v : m.iv) if (v.a <= t && t < v.b) return v.s;
        return 4000;
    }

    /** Pieces per program within [a, min(b, now)): one piece per cycle of run time, plus scanned counts. */
    Map<String, Integer> pieces(Mac m, long a, long b) {
        long e = Math.min(b, now());
        Map<String, Integer> out = new TreeMap<>();
        for (Interval v : m.iv)
            if (v.p != null && v.s == 1000) {
                int c = (int) (Math.max(0, Math.min(v.b, e) - Math.max(v.a, a)) / (m.cycle * 60L));
                if (c > 0) out.merge(v.p, c, Integer::sum);
            }
        for (Part p : parts) if (p.sn.equals(m.sn) && p.t >= a && p.t < e) out.merge(p.p, p.c, Integer::sum);
        return out;
    }
    int count(Mac m, long a, long b) { return pieces(m, a, b).values().stream().mapToInt(x -> x).sum(); }

    double price(int comp, String prog) {
        return prices.stream().filter(p -> p.comp == comp && p.prog.equals(prog)).mapToDouble(p -> p.price).findFirst().orElse(0);
    }
    /** Output value in 万元. */
    double output(Mac m, long a, long b) {
        return pieces(m, a, b).entrySet().stream().mapToDouble(e -> e.getValue() * price(m.owner, e.getKey())).sum() / 10000;
    }

    List<Alarm> alarmsOf(String sn) {
        long now = now();
        return alarmList.stream().filter(x -> x.sn.equals(sn) && x.a <= now).collect(Collectors.toList());
    }

    /** Alarm id forms: 9-digit code (class, 0 ERR / 1 MSG, number) and PP_ERR_nnnnnnn. */
    static String alarmName(String id) {
        id = id.trim().toUpperCase();
        if (id.matches("\\d{1,9}")) {
            int c = Integer.parseInt(id);
            return CLS.get(c / 100000000) + (c / 10000000 % 10 == 1 ? "_MSG_" : "_ERR_") + String.format("%07d", c % 10000000);
        }
        return id;
    }
    static int alarmCode(String name) {
        String[] p = alarmName(name).split("_");
        if (p.length != 3 || !CLS.contains(p[0]) || !p[2].matches("\\d{1,7}")) return -1;
        return CLS.indexOf(p[0]) * 100000000 + (p[1].equals("MSG") ? 10000000 : 0) + Integer.parseInt(p[2]);
    }
}
