/*
 * Stand-in for the app's own server (HostIp1 and HostIp2 in network/API_URL): every endpoint the app calls, doing the
 * work in memory. Inside it, two more stand-ins: the SMS gateway (codes printed and readable at GET /sms/outbox?mobile=)
 * and the translation engine (answers made from the text and the codes). Static files under /app/ come from
 * stubs/server/app (working directory /work/main) or else from the class path (app/...).
 */
package cn.gd23.laoban.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import fi.iki.elonen.NanoHTTPD;

public class StubServer extends NanoHTTPD {

    static final int DEFAULT_PORT = 18723;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> OPEN = Arrays.asList("/users/sendSMS.do", "/users/register.do", "/users/login.do",
            "/users/uploadimg.do", "/translate/toTranslate.do");
    static final String[] PAY = {"", "xj", "wx", "zfb", "sz", "yh"};
    static StubServer running;

    static final Map<String, User> users = new HashMap<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, String> outbox = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final List<Entry> entries = new ArrayList<>();
    static final List<Contact> contacts = new ArrayList<>();
    static final List<Name> names = new ArrayList<>();
    static final List<Move> moves = new ArrayList<>();
    static long seq = 10000;

    static class User { String uid, nickname, mobile, headimgurl = ""; transient String password; }

    static class Owned { String uid; }

    static class Entry extends Owned {
        String creat_time, date, who_pay, why_pay, who_user_id, who_name, who_mobile, mark;
        int shouzhi_type, pay_type, number, state, isdelete;
        double money_all, weight;
        long szid;
    }

    static class Contact extends Owned { String who_user_id, creat_time, who_name, mobile, address, mark; int isdelete; }

    static class Name extends Owned { String creat_time, name; int type, isdelete, numbers; double weight; }

    static class Move extends Owned {
        String name, mark, creat_time;
        int numbers_type, numbers, weight_type, numbers_all;
        double weight, money, weight_all;
        transient long szid;
    }

    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    public StubServer(int port) { super("127.0.0.1", port); }

    /** Starts the server once per JVM, as a daemon, on the port of the system property HostIp1 (default 18723). */
    public static synchronized void startOnce() {
        if (running != null) return;
        int port = DEFAULT_PORT;
        try {
            int p = new java.net.URL(System.getProperty("HostIp1", "")).getPort();
            if (p > 0) port = p;
        } catch (Exception ignored) { }
        StubServer s = new StubServer(port);
        try {
            s.start(SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("StubServer cannot listen on port " + port, e);
        }
        running = s;
    }

    public static synchronized void reset() {
        users.clear(); tokens.clear(); codes.clear(); outbox.clear(); uploads.clear();
        entries.clear(); contacts.clear(); names.clear(); moves.clear();
        seq = 10000;
    }

    /** The last SMS code sent to this mobile, or null. */
    public static synchronized String lastSmsCode(String mobile) { return outbox.get(mobile); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start(SOCKET_READ_TIMEOUT, false);
        System.out.println("StubServer on http://127.0.0.1:" + port);
    }

    @Override
    public Response serve(IHTTPSession s) {
        Map<String, String> files = new HashMap<>();
        try {
            s.parseBody(files);
        } catch (Exception e) {
            return json(Response.Status.BAD_REQUEST, 400, "请求格式错误", null);
        }
        Map<String, String> p = s.getParms();
        String uri = s.getUri();
        synchronized (StubServer.class) {
            try {
                if (uri.startsWith("/app/")) return file(uri.substring(5));
                if (uri.startsWith("/upload/")) {
                    byte[] b = uploads.get(uri.substring(8));
                    if (b == null) return json(Response.Status.NOT_FOUND, 404, "文件不存在", null);
                    return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(b), b.length);
                }
                if (uri.equals("/sms/outbox")) {
                    String c = outbox.get(p.get("mobile"));
                    return c == null ? json(Response.Status.OK, 400, "无验证码", null) : json(Response.Status.OK, 200, "ok", c);
                }
                User u = tokens.get(s.getHeaders().get("token"));
                if (u == null && !OPEN.contains(uri)) return json(Response.Status.UNAUTHORIZED, 401, "请先登录", null);
                Object data = handle(uri, p, files, u, s.getHeaders().get("host"));
                if (data == null) return json(Response.Status.NOT_FOUND, 404, "接口不存在", null);
                return json(Response.Status.OK, 200, "ok", data);
            } catch (Fail f) {
                return json(Response.Status.OK, 400, f.getMessage(), null);
            } catch (NumberFormatException | ArithmeticException e) {
                return json(Response.Status.OK, 400, "数字格式错误", null);
            } catch (IOException e) {
                return json(Response.Status.INTERNAL_ERROR, 500, "服务器错误", null);
            }
        }
    }

    static Object handle(String uri, Map<String, String> p, Map<String, String> files, User u, String host) throws IOException {
        switch (uri) {
            case "/users/sendSMS.do": {
                String mobile = req(p, "mobile", "请输入手机号");
                if ("2".equals(p.get("type")) && users.containsKey(mobile)) throw new Fail("该手机号已注册");
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(mobile, code);
                outbox.put(mobile, code);
                System.out.println("[SMS] " + mobile + " 验证码 " + code);
                return true;
            }
            case "/users/register.do": {
                String mobile = req(p, "mobile", "请输入手机号");
                if (users.containsKey(mobile)) throw new Fail("该手机号已注册");
                String password = req(p, "password", "请输入密码");
                checkCode(mobile, p.get("smsCode"));
                User n = new User();
                n.uid = "" + ++seq;
                n.mobile = mobile;
                n.password = password;
                n.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                users.put(mobile, n);
                return login(n);
            }
            case "/users/login.do": {
                User n = users.get(req(p, "mobile", "请输入手机号"));
                if (n == null) throw new Fail("该手机号未注册");
                if (!empty(p.get("smsCode"))) checkCode(n.mobile, p.get("smsCode"));
                else if (!n.password.equals(req(p, "password", "请输入密码"))) throw new Fail("密码错误");
                return login(n);
            }
            case "/users/getUserInfo.do":
                return u;
            case "/users/upUserInfo.do":
                if (p.get("nickName") != null) u.nickname = req(p, "nickName", "请输入昵称");
                if (p.get("headImgurl") != null) u.headimgurl = p.get("headImgurl");
                return true;
            case "/users/uploadimg.do": {
                if (files.get("file") == null) throw new Fail("请选择图片");
                String orig = String.valueOf(p.get("file"));
                String name = ++seq + (orig.lastIndexOf('.') > 0 ? orig.substring(orig.lastIndexOf('.')).toLowerCase() : ".jpg");
                uploads.put(name, Files.readAllBytes(Paths.get(files.get("file"))));
                return map("imgeUrl", "http://" + host + "/upload/" + name);
            }
            case "/users/changeMobile.do": {
                if (!u.mobile.equals(p.get("mobile"))) throw new Fail("原手机号不正确");
                String mobile = req(p, "newmobile", "请输入新手机号");
                if (users.containsKey(mobile)) throw new Fail("该手机号已注册");
                checkCode(mobile, p.get("msgcode"));
                users.remove(u.mobile);
                u.mobile = mobile;
                users.put(mobile, u);
                return true;
            }
            case "/users/passworChange.do":
                if (!u.mobile.equals(p.get("mobile"))) throw new Fail("手机号不正确");
                checkCode(u.mobile, p.get("codemsg"));
                u.password = req(p, "newpassword", "请输入新密码");
                return true;
            case "/users/deleteAccount.do":
                if (!u.password.equals(p.get("password"))) throw new Fail("密码错误");
                users.remove(u.mobile);
                tokens.values().removeIf(x -> x == u);
                entries.removeIf(x -> x.uid.equals(u.uid));
                contacts.removeIf(x -> x.uid.equals(u.uid));
                names.removeIf(x -> x.uid.equals(u.uid));
                moves.removeIf(x -> x.uid.equals(u.uid));
                return true;

            case "/shouzhi/addShouzhi.do": {
                Entry e = new Entry();
                e.uid = u.uid;
                e.szid = ++seq;
                e.creat_time = now();
                e.date = LocalDate.now().toString();
                e.state = 1;
                req(p, "money_all", "请输入金额");
                fill(e, p);
                entries.add(e);
                sell(e);
                return true;
            }
            case "/shouzhi/uPShouzhi.do": {
                Entry old = entry(u, p.get("szid"));
                Entry e = GSON.fromJson(GSON.toJson(old), Entry.class);
                fill(e, p);
                unsell(old);
                entries.set(entries.indexOf(old), e);
                sell(e);
                return true;
            }
            case "/shouzhi/upSZstate.do":
                entry(u, p.get("szid")).state = 1;
                return true;
            case "/shouzhi/getShouzhiList.do": {
                String type = p.get("shouzhi_type"), pay = p.get("pay_type"), who = p.get("who_user_id"), ym = p.get("myYM");
                int state = empty(p.get("state")) ? -1 : Integer.parseInt(p.get("state"));
                List<Entry> list = mine(entries, u).stream()
                        .filter(e -> empty(type) || e.shouzhi_type == Integer.parseInt(type))
                        .filter(e -> empty(pay) || e.pay_type == Integer.parseInt(pay))
                        .filter(e -> empty(who) || who.equals(e.who_user_id))
                        .filter(e -> state < 0 || e.state == state)
                        .filter(e -> empty(ym) || (ym.length() >= 7 && e.date.startsWith(ym.substring(0, 7))))
                        .sorted(Comparator.comparing((Entry e) -> e.date).thenComparingLong(e -> e.szid).reversed())
                        .collect(Collectors.toList());
                return page(list, p);
            }

            case "/contactsUsers/getlist.do": {
                String name = p.get("name");
                return mine(contacts, u).stream().filter(c -> empty(name) || c.who_name.contains(name)).collect(Collectors.toList());
            }
            case "/contactsUsers/addUser.do": {
                Contact c = new Contact();
                c.uid = u.uid;
                c.who_user_id = "" + ++seq;
                c.creat_time = now();
                fill(c, p);
                contacts.add(c);
                return true;
            }
            case "/contactsUsers/upUser.do":
                fill(contact(u, p.get("who_user_id")), p);
                return true;
            case "/contactsUsers/deleteAccount.do":
                contacts.remove(contact(u, p.get("who_user_id")));
                return true;
            case "/contactsUsers/getSheZhangTongji.do": {
                LocalDate[] r = range(p);
                List<Object> out = new ArrayList<>();
                for (Contact c : mine(contacts, u)) {
                    double all = 0, open = 0;
                    for (Entry e : mine(entries, u))
                        if (e.shouzhi_type == 1 && e.pay_type == 4 && c.who_user_id.equals(e.who_user_id) && in(e, r)) {
                            all += e.money_all;
                            if (e.state == 0) open += e.money_all;
                        }
                    out.add(map("who_name", c.who_name, "mobile", c.mobile, "who_user_idok", c.who_user_id, "mark", c.mark,
                            "shezhangAll", r2(all), "shezhangWH", r2(open)));
                }
                return out;
            }

            case "/shouzhiName/getlist.do": {
                int type = Integer.parseInt(req(p, "type", "类型错误"));
                return mine(names, u).stream().filter(n -> n.type == type).collect(Collectors.toList());
            }
            case "/shouzhiName/addshouzhiName.do": {
                int type = Integer.parseInt(req(p, "type", "类型错误"));
                String name = req(p, "name", "名称不能为空");
                if (name(u, type, name) != null) throw new Fail("名称已存在");
                Name n = new Name();
                n.uid = u.uid;
                n.creat_time = now();
                n.name = name;
                n.type = type;
                if (type == 1) {
                    n.numbers = integer(p.get("numbers"));
                    n.weight = dbl(p.get("weight"));
                    move(n, "新增", 1, n.numbers, n.weight, 0, 0);
                }
                names.add(n);
                return true;
            }
            case "/shouzhiName/deleteshouzhiName.do": {
                Name n = name(u, Integer.parseInt(req(p, "type", "类型错误")), p.get("name"));
                if (n == null) throw new Fail("名称不存在");
                names.remove(n);
                return true;
            }
            case "/shouzhiName/getGoodNameTongji.do": {
                LocalDate[] r = range(p);
                List<Object> out = new ArrayList<>();
                for (Name n : mine(names, u)) {
                    if (n.type != 1) continue;
                    double money = 0, weight = 0;
                    int number = 0;
                    for (Entry e : mine(entries, u))
                        if (e.shouzhi_type == 1 && n.name.equals(e.why_pay) && in(e, r)) {
                            money += e.money_all;
                            number += e.number;
                            weight += e.weight;
                        }
                    out.add(map("ppname", n.name, "numbers", n.numbers, "weight", r2(n.weight), "sellqian", r2(money),
                            "sellnumber", number, "sellweight", r2(weight)));
                }
                return out;
            }

            case "/tongji/getTop.do": {
                LocalDate[] r = range(p);
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"income", "support"})
                    for (String s : PAY) {
                        m.put(k + s, 0.0);
                        m.put(k + "Number" + s, 0);
                    }
                m.put("yshoukuang", 0.0); m.put("yshoukuangNumber", 0);
                m.put("yhuankuang", 0.0); m.put("yhuankuangNumber", 0);
                for (Entry e : mine(entries, u)) {
                    String k = e.shouzhi_type == 1 ? "income" : "support";
                    if (in(e, r)) {
                        add(m, k, "", e.money_all);
                        if (e.pay_type >= 1 && e.pay_type <= 5) add(m, k, PAY[e.pay_type], e.money_all);
                    }
                    if (e.pay_type == 4 && e.state == 0) add(m, e.shouzhi_type == 1 ? "yshoukuang" : "yhuankuang", "", e.money_all);
                }
                return m;
            }
            case "/tongji/getMouRenDaiHuan.do": {
                Map<String, Object> m = map("incomesz", 0.0, "incomeNumbersz", 0);
                for (Entry e : mine(entries, u))
                    if (e.shouzhi_type == 1 && e.pay_type == 4 && e.state == 0 && !empty(e.who_user_id)
                            && e.who_user_id.equals(p.get("who_user_id")))
                        add(m, "income", "sz", e.money_all);
                return m;
            }

            case "/kuCun/getlist.do": {
                List<Move> list = new ArrayList<>();
                for (Move m : mine(moves, u)) if (m.name.equals(p.get("name"))) list.add(0, m);
                return page(list, p);
            }
            case "/kuCun/upKucun.do": {
                int type = Integer.parseInt(req(p, "type", "类型错误"));
                if (type != 1 && type != 2) throw new Fail("类型错误");
                Name n = name(u, 1, p.get("name"));
                if (n == null) throw new Fail("商品不存在");
                int number = integer(p.get("number"));
                double weight = dbl(p.get("wight"));
                int sign = type == 1 ? 1 : -1;
                n.numbers += sign * number;
                n.weight = r2(n.weight + sign * weight);
                move(n, p.get("mark"), type, number, weight, 0, 0);
                return true;
            }

            case "/translate/toTranslate.do":
                // Nothing is translated here, unlike the real translation service: the reply is
                // the trimmed text behind the two codes as sent, so fromCode zh, toCode en and
                // text " 你好 " give "[zh->en] 你好", and a missing code shows as null.
                return "[" + p.get("fromCode") + "->" + p.get("toCode") + "] " + req(p, "text", "请输入要翻译的内容");
            default:
                return null;
        }
    }

    static Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return map("token", token, "user", u);
    }

    static void checkCode(String mobile, String code) {
        if (empty(code) || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
        codes.remove(mobile);
    }

    /** Sets the entry fields the request carries, then checks them. */
    static void fill(Entry e, Map<String, String> p) {
        String type = p.get("shouzhiType") != null ? p.get("shouzhiType") : p.get("shouzhi_type");
        if (type != null) e.shouzhi_type = Integer.parseInt(type);
        if (e.shouzhi_type != 1 && e.shouzhi_type != 2) throw new Fail("收支类型错误");
        if (p.get("why_pay") != null) e.why_pay = req(p, "why_pay", "请输入收支项名称");
        if (p.get("pay_type") != null) {
            int pay = Integer.parseInt(p.get("pay_type"));
            if (pay != e.pay_type) e.state = pay == 4 ? 0 : 1;
            e.pay_type = pay;
        }
        if (e.why_pay == null) throw new Fail("请输入收支项名称");
        if (e.pay_type < 1 || e.pay_type > 5) throw new Fail("请选择支付方式");
        if (p.get("number") != null) e.number = integer(p.get("number"));
        if (p.get("money_all") != null) e.money_all = dbl(p.get("money_all"));
        if (p.get("weight") != null) e.weight = dbl(p.get("weight"));
        if (!empty(p.get("date"))) e.date = p.get("date");
        if (day(e.date) == null) throw new Fail("日期格式错误");
        for (String k : new String[]{"mark", "who_pay", "who_name", "who_mobile", "who_user_id"})
            if (p.get(k) != null) set(e, k, p.get(k));
        if (e.pay_type == 4 && !empty(e.who_user_id) && p.get("who_user_id") != null) {
            Contact c = contact(e.uid, e.who_user_id);
            if (empty(e.who_name)) e.who_name = c.who_name;
            if (empty(e.who_mobile)) e.who_mobile = c.mobile;
        }
    }

    static void fill(Contact c, Map<String, String> p) {
        if (p.get("who_name") != null || c.who_name == null) c.who_name = req(p, "who_name", "请输入赊账人姓名");
        for (String k : new String[]{"mobile", "address", "mark"}) if (p.get(k) != null) set(c, k, p.get(k));
    }

    static void set(Object o, String field, String value) {
        try {
            o.getClass().getDeclaredField(field).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An income entry named after a goods item takes its number and weight out of that item's stock. */
    static void sell(Entry e) {
        Name n = e.shouzhi_type == 1 ? name(e.uid, 1, e.why_pay) : null;
        if (n == null) return;
        n.numbers -= e.number;
        n.weight = r2(n.weight - e.weight);
        move(n, "销售", 2, e.number, e.weight, e.money_all, e.szid);
    }

    static void unsell(Entry e) {
        moves.removeIf(m -> {
            if (m.szid != e.szid) return false;
            Name n = name(m.uid, 1, m.name);
            if (n != null) {
                n.numbers += m.numbers;
                n.weight = r2(n.weight + m.weight);
            }
            return true;
        });
    }

    static void move(Name n, String mark, int type, int number, double weight, double money, long szid) {
        Move m = new Move();
        m.uid = n.uid;
        m.name = n.name;
        m.mark = mark;
        m.numbers_type = m.weight_type = type;
        m.numbers = number;
        m.weight = weight;
        m.money = money;
        m.numbers_all = n.numbers;
        m.weight_all = n.weight;
        m.creat_time = now();
        m.szid = szid;
        moves.add(m);
    }

    static Entry entry(User u, String szid) {
        for (Entry e : mine(entries, u)) if (String.valueOf(e.szid).equals(szid)) return e;
        throw new Fail("记录不存在");
    }

    static Contact contact(User u, String id) { return contact(u.uid, id); }

    static Contact contact(String uid, String id) {
        for (Contact c : contacts) if (c.uid.equals(uid) && c.who_user_id.equals(id)) return c;
        throw new Fail("赊账人不存在");
    }

    static Name name(User u, int type, String name) { return name(u.uid, type, name); }

    static Name name(String uid, int type, String name) {
        for (Name n : names) if (n.uid.equals(uid) && n.type == type && n.name.equals(name)) return n;
        return null;
    }

    static <T extends Owned> List<T> mine(List<T> all, User u) {
        return all.stream().filter(t -> t.uid.equals(u.uid)).collect(Collectors.toList());
    }

    /** type 1 today, 2 yesterday, 3 last 7 days, 4 last 30 days, 5 month of datasrc, 6 its year, 7 datasrc..dateEnd. */
    static LocalDate[] range(Map<String, String> p) {
        LocalDate today = LocalDate.now();
        LocalDate d = day(p.get("datasrc")) != null ? day(p.get("datasrc")) : today;
        switch (empty(p.get("type")) ? 1 : Integer.parseInt(p.get("type"))) {
            case 2: return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case 3: return new LocalDate[]{today.minusDays(6), today};
            case 4: return new LocalDate[]{today.minusDays(29), today};
            case 5: return new LocalDate[]{d.withDayOfMonth(1), d.withDayOfMonth(d.lengthOfMonth())};
            case 6: return new LocalDate[]{d.withDayOfYear(1), d.withDayOfYear(d.lengthOfYear())};
            case 7: return new LocalDate[]{d, day(p.get("dateEnd")) != null ? day(p.get("dateEnd")) : d};
            default: return new LocalDate[]{today, today};
        }
    }

    static boolean in(Entry e, LocalDate[] r) {
        LocalDate d = day(e.date);
        return d != null && !d.isBefore(r[0]) && !d.isAfter(r[1]);
    }

    static LocalDate day(String s) {
        try {
            return empty(s) ? null : LocalDate.parse(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int n = Math.max(1, empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page")));
        int size = Math.max(1, empty(p.get("pagesize")) ? 20 : Integer.parseInt(p.get("pagesize")));
        int from = Math.min(all.size(), (n - 1) * size), to = Math.min(all.size(), from + size);
        int pages = (all.size() + size - 1) / size;
        return map("total", all.size(), "pageNum", n, "pageSize", size, "size", to - from, "pages", pages,
                "isFirstPage", n == 1, "isLastPage", n >= pages, "hasPreviousPage", n > 1, "hasNextPage", n < pages,
                "list", new ArrayList<>(all.subList(from, to)));
    }

    static void add(Map<String, Object> m, String key, String pay, double money) {
        m.put(key + pay, r2((Double) m.get(key + pay) + money));
        m.put(key + "Number" + pay, (Integer) m.get(key + "Number" + pay) + 1);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String req(Map<String, String> p, String key, String message) {
        if (empty(p.get(key))) throw new Fail(message);
        return p.get(key).trim();
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static int integer(String s) { return empty(s) ? 0 : new BigDecimal(s.trim()).intValueExact(); }

    static double dbl(String s) { return empty(s) ? 0 : Double.parseDouble(s.trim()); }

    static double r2(double d) { return Math.round(d * 100) / 100.0; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Response json(Response.IStatus status, int code, String message, Object data) {
        return newFixedLengthResponse(status, "application/json; charset=UTF-8", GSON.toJson(map("code", code, "message", message, "data", data)));
    }

    static Response file(String name) throws IOException {
        File f = new File("stubs/server/app", name);
        InputStream in = name.contains("..") || name.contains("/") ? null
                : f.isFile() ? new FileInputStream(f) : StubServer.class.getResourceAsStream("/app/" + name);
        if (in == null) return json(Response.Status.NOT_FOUND, 404, "文件不存在", null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        } finally {
            in.close();
        }
        String mime = name.endsWith(".json") ? "application/json; charset=UTF-8" : "text/html; charset=UTF-8";
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(out.toByteArray()), out.size());
    }
}
