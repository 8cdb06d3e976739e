/*
 * Stand-in for the market's own API server (which cannot be had). A small in-memory server seeded from
 * seed.json beside this file; it answers the app's API calls and serves its files (icons, screenshots, APKs).
 *
 * Start:  java stubs/market-server/MarketServer.java [port]        (JDK 11+, single-file launch; default port 8080)
 * Listens on 127.0.0.1 only. The app finds it through ApiHostConfig (set the host to http://127.0.0.1:<port>).
 *
 * PROTOCOL
 *  API call:  POST /<api method>   e.g. POST /v3.app.list   body: application/x-www-form-urlencoded fields
 *             header X-Client-User: {"authorization_token":"<token>"}  (absent = not logged in)
 *  Answer:    {"code":0,"message":"","result":<json>}
 *  Codes:     0 ok | 1001 not logged in | 1002 wrong account or password | 1003 account exists | 1004 field missing
 *             or wrong sms code | 1400 already done today (sign) | 2121 already added (unique pair, e.g. app in set)
 *             | 3000 item not found (per collection overridable in seed "_notFoundCode", e.g. 10105 for comments)
 *             | 10107 stored but hidden, awaiting review (collections in seed "_review": the item gets status "checking")
 *             | 404 unknown method (no handler and a verb that is neither a read nor a write below).
 *  Every answered call is printed to the output: "API <method> {form fields} -> <code>".
 *  Methods are v3.<collection>.<verb>. A method with a handler (HANDLERS, "CUSTOM" below) is answered by it; else by its verb:
 *  READS (never store): every verb ending in list/List, detail, info, get, owner, check, state, status, changeLog,
 *  consumeRecord, total, week and the others in READS. Seed key "<collection>.<verb>", if present, answers a read (an
 *  object as is, a list paged); else the seed key "<collection>" (no items yet = empty list, details 3000):
 *   *list, changeLog, consumeRecord, total, week  page (1-based, "page") and size ("size", default 10) the items; every
 *                  other form field whose name is a field of some item filters (equal, or contained when the item field
 *                  is a list; an empty value does not filter); "keyword" matches title/name/content; "sort" = field name,
 *                  "-field" descending. result {"list":[..],"total":n,"page":p,"size":s,"totalPages":t}.
 *   detail|info|get|owner  the item with the given "id" (else the first item matching the form fields).
 *   check|state|status  true/false: does an item match all form fields (scoped to the user for "_private").
 *   any other read  404 unless the seed holds "<collection>.<verb>".
 *  WRITES: add|submit|apply|report|send store the form fields as a new item (id, createTime, userId/userName of the
 *                  caller added; a form "id" is kept as the item's id, so marks/follows are found and deleted by their
 *                  target's id) and return it; a field "data" (Base64 bytes) is kept as an uploaded file and replaced by its "url".
 *   update|setting  change the item with "id" (or the caller's own item) by the form fields, return it.
 *   delete         remove the item with "id" (else the caller's items matching all form fields).
 *  Collections in seed "_private" are per user (need login, scoped by userId). Writes need login except collections
 *  in seed "_openWrite".
 *  CUSTOM: v3.user.login (account, password) -> {"token","user"} (user fields also as userId, userName, displayName,
 *  userIcon, userLevel, userSex, userPhone, userEmail, userSignature); v3.user.*register* (phone|email|account, password,
 *  code) -> {"token","user"}; v3.user.logout; v3.user.loginInfo|info -> caller; v3.user.resetPassword (phone, code,
 *  password); v3.sms.send (phone) -> {"sent":true,"debugCode":"123456-like"} (the code is also logged);
 *  v3.user.setting|update -> changes the caller's own fields (nickName, icon, cover, …); v3.user.sign (once a day, else 1400); v3.order.payResult -> {"paid":false} (pay is not rebuilt: always unpaid);
 *  v3.appVersion.check (versionCode) -> newest newer version or null; v3.newsPaper.list (position != "game" -> banner
 *  array from "newsPaperBanner"); v3.app.recommend (name) -> same category; v3.appUpdate.list (apps = JSON
 *  [{package_name,version_code}]) -> newer catalogue apps; v3.subject.detail / v3.subjectComment.detail -> item with its
 *  comments / replies; v3.giftbag.take|amoy|booking (id) -> the taken gift with a code (remain decreases);
 *  v3.thirdAd.get (position); v3.pointsGood.exchange (id) deducts points (1004 when not enough);
 *  withdraw.info / balance.info (1204 no phone, 1301 no Alipay account) -> {balance, phone, prices}; subscribe.add without
 *  phone -> 1204 when the caller has none; vip.takeBirthdayGift (1516 not the birth month, 1512 taken this year);
 *  bonus.obtain (6069 unless the bonus item is "done");
 *  v3.userFollow.state (ids) / v3.subscribe.state (appIds) -> which of them the caller follows / subscribed;
 *  v3.forum.detail (id) -> {plate, subjects, notices}; v3.vip.userInfo -> caller with userVip (user "vip"), paidAmount, nextLevelAmount; v3.forum.subjectPage (plateId, keyword, page, size) -> plate fields + sections + subjects; verbs starting with "my"
 *  are scoped to the caller like "_private"; QQ/WeChat login and binding -> 1002 (not rebuilt); v3.order.ccPay -> 6032, payInfo -> failure; seed "_addMessage"/"_deleteMessage" give
 *  the message string a collection's add/delete answers instead of the item;
 *  v3.file.upload (name, data = Base64 of the bytes) -> {"url":"{host}/uploads/<n>_<name>","size"} (kept in memory).
 *  Files: GET /<path> serves assets/<path> (Range supported), e.g. /files/icon_red.png, /files/game1.apk;
 *  GET /web/<name> serves a page from seed "_web". In answers, "{host}" in strings becomes http://127.0.0.1:<port>
 *  and "{today}" the current date (yyyy-MM-dd).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketServer {

    static Map<String, Object> db;
    /** field names present in the collection being searched: a form field naming one of them must match */
    static java.util.Set<String> fields = new java.util.HashSet<>();
    static final Map<String, Map<String, Object>> SESSIONS = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static Path base;
    static String host;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        base = Paths.get(System.getProperty("market.dir", "stubs/market-server"));
        if (!Files.exists(base.resolve("seed.json"))) {
            base = Paths.get(".");
        }
        db = obj(Json.parse(new String(Files.readAllBytes(base.resolve("seed.json")), StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", MarketServer::handle);
        server.start();
        System.out.println("market stand-in listening on " + host);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            Map<String, Object> user = caller(ex.getRequestHeaders().getFirst("X-Client-User"));
            Object[] answer;
            synchronized (MarketServer.class) {
                answer = api(path.substring(1), form, user);
            }
            System.out.println("API " + path.substring(1) + " " + logged(form) + " -> " + answer[0]);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", answer[0]);
            out.put("message", answer[1]);
            out.put("result", answer[2]);
            send(ex, 200, "application/json; charset=utf-8", Json.print(out).replace("{host}", host).replace("{today}", LocalDate.now().toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The form fields as logged: long values (uploaded bytes) shortened. */
    static String logged(Map<String, String> form) {
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> f : form.entrySet()) {
            String v = f.getValue();
            shown.put(f.getKey(), v.length() > 80 ? v.substring(0, 40) + "…(" + v.length() + " chars)" : v);
        }
        return shown.toString();
    }

    static Object[] ok(Object result) {
        return new Object[]{0, "", result};
    }

    static Object[] fail(int code, String message) {
        return new Object[]{code, message, null};
    }

    /** One API method's own answer: from the form fields and the caller (null = not logged in) to {code, message, result}. */
    interface Handler {
        Object[] answer(Map<String, String> form, Map<String, Object> user);
    }

    /** Per-method handlers ("v3.<collection>.<verb>" -> handler): the methods the generic verbs don't answer right. */
    static final Map<String, Handler> HANDLERS = new HashMap<>();

    static void on(String method, Handler handler) {
        HANDLERS.put(method, handler);
    }

    /** The handler for a caller who must be logged in (else 1001). */
    static Handler auth(Handler handler) {
        return (form, user) -> user == null ? fail(1001, "请先登录") : handler.answer(form, user);
    }

    static {
        // account and session
        on("v3.user.login", MarketServer::login);
        on("v3.user.phoneRegister", MarketServer::register);
        on("v3.user.emailRegister", MarketServer::register);
        on("v3.user.qqLogin", (form, user) -> fail(1002, "第三方账号登录暂不可用"));
        on("v3.user.wechatLogin", HANDLERS.get("v3.user.qqLogin"));
        on("v3.user.bindQq", HANDLERS.get("v3.user.qqLogin"));
        on("v3.user.bindWechat", HANDLERS.get("v3.user.qqLogin"));
        on("v3.user.resetPassword", MarketServer::resetPassword);
        on("v3.user.logout", (form, user) -> {
            SESSIONS.values().remove(user);
            return ok(true);
        });
        on("v3.user.setting", auth(MarketServer::userSetting));
        on("v3.user.update", auth(MarketServer::userSetting));
        on("v3.user.loginInfo", auth((form, user) -> ok(publicUser(user))));
        on("v3.user.info", HANDLERS.get("v3.user.loginInfo"));
        on("v3.user.homeInfo", HANDLERS.get("v3.user.loginInfo"));
        on("v3.user.sign", auth(MarketServer::sign));
        on("v3.sms.send", MarketServer::smsSend);
        on("v3.file.upload", MarketServer::fileUpload);
        // pay is not rebuilt: every order stays unpaid
        on("v3.order.payResult", (form, user) -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", "0002");
            r.put("paid", false);
            return ok(r);
        });
        on("v3.order.ccPay", (form, user) -> fail(6032, "余额不足"));
        on("v3.order.payInfo", (form, user) -> fail(1004, "暂无可用的支付方式"));
        // area 1: start, home
        on("v3.appVersion.check", MarketServer::appVersionCheck);
        on("v3.newsPaper.list", (form, user) -> "game".equals(form.getOrDefault("position", "game")) ? generic("v3.newsPaper.list", form, user)
                : ok(page(list(db.get("newsPaperBanner")), new HashMap<>(), null, false).get("list")));
        on("v3.thirdAd.get", MarketServer::thirdAdGet);
        // area 2: game
        on("v3.app.recommend", MarketServer::appRecommend);
        // the outside search sources are not rebuilt: the catalogue is searched instead
        on("v3.search.baidu", (form, user) -> api("v3.app.list", form, user));
        on("v3.search.uc", HANDLERS.get("v3.search.baidu"));
        on("v3.subscribe.state", auth(MarketServer::followState));
        on("v3.subscribe.add", (form, user) -> user != null && empty(form.get("phone")) && empty((String) user.get("phone"))
                ? fail(1204, "请先绑定手机号") : generic("v3.subscribe.add", form, user));
        on("v3.userFollow.state", auth(MarketServer::followState));
        // area 3: user
        on("v3.withdraw.info", auth((form, user) -> balanceInfo(true, form, user)));
        on("v3.balance.info", auth((form, user) -> balanceInfo(false, form, user)));
        // area 4: community
        on("v3.subject.detail", (form, user) -> subjectDetail(true, form, user));
        on("v3.subjectComment.detail", (form, user) -> subjectDetail(false, form, user));
        on("v3.forum.detail", MarketServer::forumDetail);
        on("v3.forum.subjectPage", MarketServer::forumSubjectPage);
        // area 5: find, gift, h5, video
        on("v3.giftbag.take", auth((form, user) -> giftbag("take", form, user)));
        on("v3.giftbag.amoy", auth((form, user) -> giftbag("amoy", form, user)));
        on("v3.giftbag.booking", auth((form, user) -> giftbag("booking", form, user)));
        on("v3.pointsGood.exchange", auth(MarketServer::pointsGoodExchange));
        on("v3.vip.userInfo", auth(MarketServer::vipUserInfo));
        on("v3.vip.takeBirthdayGift", auth(MarketServer::takeBirthdayGift));
        on("v3.bonus.obtain", auth(MarketServer::bonusObtain));
        // area 6: settings, manage
        on("v3.appUpdate.list", MarketServer::appUpdateList);
    }

    /** Generic verbs that only read (never store): these, and every verb ending in "list"/"List". */
    static final List<String> READS = Arrays.asList("detail", "info", "get", "owner", "check", "state", "status", "changeLog",
            "consumeRecord", "total", "week", "overview", "categories", "ids", "rule", "index", "installGame", "recommend",
            "choice", "onlineGameHeader", "hot", "intro", "customService", "userInfo", "authInfo", "versionInfo", "checkBuy",
            "checkPost", "subjectPage");
    /** Generic verbs that write: store the form as a new item, change an item, remove items. */
    static final List<String> ADDS = Arrays.asList("add", "submit", "apply", "report", "send");
    static final List<String> UPDATES = Arrays.asList("update", "setting");
    static final List<String> DELETES = Arrays.asList("delete");

    /** Answers one API call: {code, message, result}. */
    static Object[] api(String method, Map<String, String> form, Map<String, Object> user) {
        Handler handler = HANDLERS.get(method);
        return handler != null ? handler.answer(form, user) : generic(method, form, user);
    }

    /** The generic answer by the method's verb (see PROTOCOL); a verb that is neither read nor write answers 404. */
    static Object[] generic(String method, Map<String, String> form, Map<String, Object> user) {
        String[] parts = method.split("\\.");
        if (parts.length != 3) {
            return fail(404, "unknown method " + method);
        }
        String collName = parts[1];
        String verb = parts[2];
        boolean isList = verb.toLowerCase().endsWith("list") || Arrays.asList("changeLog", "consumeRecord", "total", "week").contains(verb);
        boolean read = isList || READS.contains(verb);
        if (!read && !ADDS.contains(verb) && !UPDATES.contains(verb) && !DELETES.contains(verb)) {
            return fail(404, "unknown method " + method);
        }
        String key = read && db.containsKey(collName + "." + verb) ? collName + "." + verb : collName;
        Object coll = db.get(key);
        if (read && coll instanceof Map) {
            return ok(coll);
        }
        boolean isPrivate = list(db.get("_private")).contains(collName) || verb.startsWith("my");
        if ((isPrivate || !read && !list(db.get("_openWrite")).contains(collName)) && user == null) {
            return fail(1001, "请先登录");
        }
        // a collection nobody has written yet is empty: lists are empty, details not found
        List<Object> items = coll instanceof List ? list(coll) : new ArrayList<>();
        fields = new java.util.HashSet<>();
        for (Object o : items) {
            fields.addAll(obj(o).keySet());
        }
        if (isList || read && key.contains(".") && coll instanceof List) {
            return ok(page(items, form, user, isPrivate));
        }
        if (verb.equals("detail") || verb.equals("info") || verb.equals("get") || verb.equals("owner")) {
            Map<String, Object> item = find(items, form, isPrivate ? user : null);
            if (item == null) {
                Object code = obj(db.get("_notFoundCode")).get(collName);
                return fail(code == null ? 3000 : ((Number) code).intValue(), "内容不存在或已删除");
            }
            return ok(item);
        }
        if (verb.equals("check") || verb.equals("state") || verb.equals("status")) {
            return ok(find(items, form, isPrivate ? user : null) != null);
        }
        if (read) {
            // a read with no generic meaning: it needs seed data under "<collection>.<verb>" or a handler
            return fail(404, "no data for " + method);
        }
        if (coll == null) {
            db.put(key, items);
        }
        if (DELETES.contains(verb)) {
            int removed = 0;
            for (Iterator<Object> it = items.iterator(); it.hasNext(); ) {
                Map<String, Object> item = obj(it.next());
                boolean mine = user == null || !item.containsKey("userId") || String.valueOf(user.get("id")).equals(String.valueOf(item.get("userId")));
                if (mine && (form.containsKey("id") ? String.valueOf(item.get("id")).equals(form.get("id")) : matches(item, form))) {
                    it.remove();
                    removed++;
                }
            }
            Object message = obj(db.get("_deleteMessage")).get(collName);
            return message != null && removed > 0 ? ok(message) : ok(removed > 0);
        }
        if (UPDATES.contains(verb)) {
            Map<String, Object> item = form.containsKey("id") ? find(items, only(form, "id"), null) : find(items, new HashMap<>(), user);
            if (item == null) {
                item = new LinkedHashMap<>();
                item.put("id", nextId(items));
                item.put("userId", user.get("id"));
                items.add(item);
            }
            item.putAll(form);
            return ok(item);
        }
        return add(collName, items, form, user);
    }

    static Object[] add(String collName, List<Object> items, Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", nextId(items));
        item.putAll(form);
        if (user != null) {
            item.put("userId", user.get("id"));
            item.put("userName", user.get("nickName"));
        }
        item.put("createTime", System.currentTimeMillis());
        item.put("date", LocalDate.now().toString());
        if (item.get("data") instanceof String) {
            // uploaded bytes (Base64) are kept as a file; the item keeps its address
            String name = UPLOADS.size() + 1 + "_" + collName + "_" + item.get("id");
            UPLOADS.put(name, java.util.Base64.getDecoder().decode((String) item.remove("data")));
            item.put("url", "{host}/uploads/" + name);
        }
        Map<String, Object> unique = obj(obj(db.get("_unique")).get(collName));
        if (!unique.isEmpty()) {
            for (Object o : items) {
                boolean same = true;
                for (Object f : list(unique.get("fields"))) {
                    same &= String.valueOf(obj(o).get(f)).equals(String.valueOf(item.get(f)));
                }
                if (same) {
                    return fail(((Number) unique.get("code")).intValue(), String.valueOf(unique.get("message")));
                }
            }
        }
        items.add(item);
        Object message = obj(db.get("_addMessage")).get(collName);
        if (message != null) {
            return ok(message);
        }
        if (list(db.get("_review")).contains(collName)) {
            item.put("status", "checking");
            return new Object[]{10107, "提交成功，审核通过后显示", item};
        }
        return ok(item);
    }

    static Object[] smsSend(Map<String, String> form, Map<String, Object> user) {
        if (empty(form.get("phone"))) {
            return fail(1004, "请输入手机号");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        SMS.put(form.get("phone"), code);
        System.out.println("sms code for " + form.get("phone") + ": " + code);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sent", true);
        r.put("verificationKey", "");
        r.put("debugCode", code);
        return ok(r);
    }

    static Object[] fileUpload(Map<String, String> form, Map<String, Object> user) {
        if (empty(form.get("data"))) {
            return fail(1004, "没有文件内容");
        }
        String name = UPLOADS.size() + 1 + "_" + (empty(form.get("name")) ? "file" : form.get("name").replaceAll("[^A-Za-z0-9._-]", "_"));
        UPLOADS.put(name, java.util.Base64.getDecoder().decode(form.get("data")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("url", "{host}/uploads/" + name);
        r.put("size", UPLOADS.get(name).length);
        return ok(r);
    }

    static Object[] login(Map<String, String> form, Map<String, Object> user) {
        for (Object o : list(db.get("users"))) {
            Map<String, Object> u = obj(o);
            if (accountOf(u, form.get("account")) && String.valueOf(u.get("password")).equals(form.get("password"))) {
                return ok(session(u));
            }
        }
        return fail(1002, "账号或密码错误");
    }

    static Object[] register(Map<String, String> form, Map<String, Object> user) {
        List<Object> users = list(db.get("users"));
        String account = first(form, "account", "phone", "email");
        if (empty(account) || empty(form.get("password"))) {
            return fail(1004, "请填写账号和密码");
        }
        if (form.containsKey("phone") && !String.valueOf(form.get("code")).equals(SMS.get(form.get("phone")))) {
            return fail(1004, "验证码错误");
        }
        for (Object o : users) {
            if (accountOf(obj(o), account)) {
                return fail(1003, "账号已存在");
            }
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", nextId(users));
        u.put("account", account);
        u.put("phone", form.containsKey("phone") ? form.get("phone") : "");
        u.put("email", form.containsKey("email") ? form.get("email") : "");
        u.put("password", form.get("password"));
        u.put("nickName", form.containsKey("nickName") ? form.get("nickName") : account);
        u.put("icon", "{host}/files/icon_gray.png");
        users.add(u);
        return ok(session(u));
    }

    static Object[] resetPassword(Map<String, String> form, Map<String, Object> user) {
        String phone = form.get("phone");
        if (empty(phone) || SMS.get(phone) == null || !SMS.get(phone).equals(form.get("code"))) {
            return fail(1004, "验证码错误");
        }
        for (Object o : list(db.get("users"))) {
            if (accountOf(obj(o), phone)) {
                obj(o).put("password", form.get("password"));
                return ok(true);
            }
        }
        return fail(3000, "账号不存在");
    }

    static Object[] userSetting(Map<String, String> form, Map<String, Object> user) {
        if (form.containsKey("key")) {
            // key/value form (nick_name, sex, signature) answers a BaseBean
            user.put(camel(form.get("key")), form.get("value"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", "0");
            r.put("msg", "修改成功");
            return ok(r);
        }
        for (Map.Entry<String, String> f : form.entrySet()) {
            if (!Arrays.asList("id", "password", "account", "points").contains(f.getKey())) {
                user.put(f.getKey(), f.getValue());
            }
        }
        return ok(publicUser(user));
    }

    static Object[] sign(Map<String, String> form, Map<String, Object> user) {
        String today = LocalDate.now().toString();
        if (today.equals(user.get("signDate"))) {
            return fail(1400, "今日已签到");
        }
        user.put("signDate", today);
        long points = ((Number) user.getOrDefault("points", 0L)).longValue() + 5;
        user.put("points", points);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("points", points);
        r.put("added", 5);
        return ok(r);
    }

    static Object[] appVersionCheck(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> newest = null;
        long current = parseInt(form.get("versionCode"), 0);
        for (Object o : list(db.get("appVersion"))) {
            long code = ((Number) obj(o).get("versionCode")).longValue();
            if (code > current && (newest == null || code > ((Number) newest.get("versionCode")).longValue())) {
                newest = obj(o);
            }
        }
        return ok(newest);
    }

    static Object[] appRecommend(Map<String, String> form, Map<String, Object> user) {
        List<Object> apps = list(db.get("app"));
        Object category = null;
        for (Object o : apps) {
            if (String.valueOf(obj(o).get("title")).equals(form.get("name"))) {
                category = obj(o).get("categoryId");
            }
        }
        List<Object> like = new ArrayList<>();
        for (Object o : apps) {
            if (!String.valueOf(obj(o).get("title")).equals(form.get("name")) && (category == null || category.equals(obj(o).get("categoryId")))) {
                like.add(o);
            }
        }
        return ok(page(like, only(form, "page", "size"), null, false).get("list"));
    }

    static Object[] appUpdateList(Map<String, String> form, Map<String, Object> user) {
        List<Object> updates = new ArrayList<>();
        for (Object o : list(Json.parse(form.getOrDefault("apps", "[]")))) {
            Map<String, Object> installed = obj(o);
            for (Object a : list(db.get("app"))) {
                Map<String, Object> app = obj(a);
                if (String.valueOf(app.get("pkg")).equals(installed.get("package_name"))
                        && ((Number) app.get("versionCode")).longValue() > parseInt(String.valueOf(installed.get("version_code")), 0)) {
                    Map<String, Object> u = new LinkedHashMap<>(app);
                    u.put("packageName", app.get("pkg"));
                    updates.add(u);
                }
            }
        }
        return ok(updates);
    }

    /** v3.subject.detail (id) -> {subject, commentPage, extraInfo}; v3.subjectComment.detail (id) -> {comment, replies}. */
    static Object[] subjectDetail(boolean subject, Map<String, String> form, Map<String, Object> user) {
        String coll = subject ? "subject" : "subjectComment";
        Map<String, Object> item = find(list(db.get(coll)), only(form, "id"), null);
        if (item == null) {
            return fail(subject ? 3000 : 10105, "内容不存在或已删除");
        }
        Map<String, String> filter = new HashMap<>();
        filter.put(subject ? "subjectId" : "commentId", String.valueOf(item.get("id")));
        filter.put("page", form.getOrDefault("page", "1"));
        filter.put("size", form.getOrDefault("size", "10"));
        fields = new java.util.HashSet<>(filter.keySet());
        Map<String, Object> replies = page(list(db.get(subject ? "subjectComment" : "subjectCommentReply")), filter, user, false);
        Map<String, Object> r = new LinkedHashMap<>();
        if (subject) {
            replies.put("commentList", replies.get("list"));
            r.put("subject", item);
            r.put("commentPage", replies);
            r.put("extraInfo", new LinkedHashMap<>());
        } else {
            r.put("comment", item);
            r.put("replies", replies.get("list"));
        }
        return ok(r);
    }

    static Object[] giftbag(String verb, Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> gift = find(list(db.get("giftbag")), only(form, "id"), null);
        if (gift == null) {
            return fail(3000, "礼包不存在");
        }
        long remain = ((Number) gift.getOrDefault("remain", 0L)).longValue();
        if (remain <= 0 && !verb.equals("booking")) {
            return fail(3000, "礼包已领完");
        }
        Map<String, Object> took = new LinkedHashMap<>(gift);
        took.put("giftId", gift.get("id"));
        if (!verb.equals("booking")) {
            gift.put("remain", remain - 1);
            gift.computeIfPresent("surplusCount", (k, v) -> ((Number) v).longValue() - 1);
            took.put("code", "GIFT-" + gift.get("id") + "-" + (100000 + RANDOM.nextInt(900000)));
        }
        took.put("btn_status", verb.equals("take") ? "taked" : verb.equals("amoy") ? "isamoy" : "booked");
        List<Object> mine = list(db.computeIfAbsent("userGiftbag", k -> new ArrayList<>()));
        took.put("id", nextId(mine));
        took.put("userId", user.get("id"));
        took.put("type", verb);
        mine.add(took);
        return ok(took);
    }

    static Object[] pointsGoodExchange(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> good = find(list(db.get("pointsGood")), only(form, "id"), null);
        if (good == null) {
            return fail(3000, "商品不存在");
        }
        long cost = ((Number) good.getOrDefault("price", 0L)).longValue();
        long points = ((Number) user.getOrDefault("points", 0L)).longValue();
        if (points < cost) {
            return fail(1004, "积分不足");
        }
        user.put("points", points - cost);
        Map<String, Object> record = new LinkedHashMap<>(good);
        List<Object> log = list(db.computeIfAbsent("pointsExchange", k -> new ArrayList<>()));
        record.put("goodId", good.get("id"));
        record.put("id", nextId(log));
        record.put("userId", user.get("id"));
        record.put("createTime", System.currentTimeMillis());
        log.add(record);
        return ok(record);
    }

    /** v3.userFollow.state (ids) / v3.subscribe.state (appIds): which of them the caller follows / subscribed. */
    static Object[] followState(Map<String, String> form, Map<String, Object> user) {
        boolean subscribe = form.containsKey("appIds");
        String coll = subscribe ? "subscribe" : "userFollow";
        String field = subscribe ? "appId" : "id";
        List<Object> hits = new ArrayList<>();
        for (String id : form.getOrDefault(subscribe ? "appIds" : "ids", "").split(",")) {
            for (Object o : list(db.get(coll))) {
                Map<String, Object> item = obj(o);
                if (String.valueOf(user.get("id")).equals(String.valueOf(item.get("userId"))) && id.trim().equals(String.valueOf(item.get(field)))) {
                    hits.add(subscribe ? id.trim() : (Object) Long.valueOf(parseInt(id.trim(), 0)));
                    break;
                }
            }
        }
        if (subscribe) {
            return ok(String.join(",", hits.stream().map(String::valueOf).toArray(String[]::new)));
        }
        return ok(hits);
    }

    static Object[] vipUserInfo(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> r = publicUser(user);
        r.put("userVip", user.getOrDefault("vip", 0L));
        r.put("paidAmount", user.getOrDefault("paidAmount", 0L));
        r.put("nextLevelAmount", user.getOrDefault("nextLevelAmount", 100L));
        return ok(r);
    }

    static Object[] forumDetail(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> plate = find(list(db.get("forum")), only(form, "id"), null);
        if (plate == null) {
            return fail(3000, "内容不存在或已删除");
        }
        Map<String, String> filter = new HashMap<>();
        filter.put("plateId", String.valueOf(plate.get("id")));
        fields = new java.util.HashSet<>(filter.keySet());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("plate", plate);
        r.put("subjects", page(list(db.get("subject")), filter, user, false).get("list"));
        r.put("notices", new ArrayList<>());
        return ok(r);
    }

    static Object[] forumSubjectPage(Map<String, String> form, Map<String, Object> user) {
        Map<String, String> byId = new HashMap<>();
        byId.put("id", form.get("plateId"));
        Map<String, Object> plate = find(list(db.get("forum")), byId, null);
        Map<String, Object> r = new LinkedHashMap<>(plate == null ? new LinkedHashMap<>() : plate);
        List<Object> sections = new ArrayList<>();
        for (Object o : list(db.get("forum"))) {
            if (String.valueOf(obj(o).get("parentId")).equals(form.get("plateId"))) {
                sections.add(o);
            }
        }
        Map<String, String> filter = only(form, "plateId", "keyword", "page", "size");
        fields = new java.util.HashSet<>(Arrays.asList("plateId"));
        r.put("sections", sections);
        r.put("subjects", page(list(db.get("subject")), filter, user, false).get("list"));
        return ok(r);
    }

    /** withdraw.info / balance.info: 1204 when the caller has no phone, withdraw 1301 without an Alipay account. */
    static Object[] balanceInfo(boolean withdraw, Map<String, String> form, Map<String, Object> user) {
        if (empty((String) user.get("phone"))) {
            return fail(1204, "请先绑定手机号");
        }
        if (withdraw && empty((String) user.get("alipayAccount"))) {
            return fail(1301, "请先设置支付宝账号");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("balance", user.getOrDefault("balance", 0L));
        r.put("phone", user.get("phone"));
        r.put("prices", Arrays.asList(10, 50, 100));
        return ok(r);
    }

    static Object[] takeBirthdayGift(Map<String, String> form, Map<String, Object> user) {
        String month = String.valueOf(LocalDate.now().getMonthValue());
        if (!month.equals(String.valueOf(user.get("birthMonth")))) {
            return fail(1516, "生日当月才能领取");
        }
        if (String.valueOf(LocalDate.now().getYear()).equals(String.valueOf(user.get("birthdayGiftYear")))) {
            return fail(1512, "今年的生日礼包已领取");
        }
        user.put("birthdayGiftYear", String.valueOf(LocalDate.now().getYear()));
        return ok("领取成功");
    }

    static Object[] bonusObtain(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> bonus = find(list(db.get("bonus")), only(form, "id"), null);
        if (bonus == null || !Boolean.TRUE.equals(bonus.get("done"))) {
            return fail(6069, "请先完成任务");
        }
        return ok("领取成功");
    }

    static Object[] thirdAdGet(Map<String, String> form, Map<String, Object> user) {
        for (Object o : list(db.get("thirdAd"))) {
            if (String.valueOf(obj(o).get("position")).equals(form.get("position"))) {
                return ok(o);
            }
        }
        return fail(3000, "暂无广告");
    }

    static String camel(String key) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return b.toString();
    }

    static boolean accountOf(Map<String, Object> u, String account) {
        return account != null && (account.equals(u.get("account")) || account.equals(u.get("phone")) || account.equals(u.get("email")));
    }

    static Map<String, Object> session(Map<String, Object> u) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        SESSIONS.put(token.toString(), u);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token.toString());
        r.put("user", publicUser(u));
        return r;
    }

    static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> copy = new LinkedHashMap<>(u);
        copy.remove("password");
        // the app's user bean reads these names (userId, displayName, userIcon, ...) for the same fields
        String[][] names = {{"userId", "id"}, {"userName", "account"}, {"displayName", "nickName"}, {"userIcon", "icon"},
                {"userLevel", "level"}, {"userSex", "sex"}, {"userPhone", "phone"}, {"userEmail", "email"},
                {"userSignature", "signature"}};
        for (String[] n : names) {
            if (u.get(n[1]) != null) {
                copy.putIfAbsent(n[0], n[0].equals("userId") ? String.valueOf(u.get(n[1])) : u.get(n[1]));
            }
        }
        return copy;
    }

    static Map<String, Object> caller(String header) {
        if (header == null) {
            return null;
        }
        try {
            return SESSIONS.get(String.valueOf(obj(Json.parse(header)).get("authorization_token")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, Object> page(List<Object> items, Map<String, String> form, Map<String, Object> user, boolean isPrivate) {
        List<Object> hits = new ArrayList<>();
        String keyword = form.get("keyword");
        for (Object o : items) {
            Map<String, Object> item = obj(o);
            boolean mine = user != null && String.valueOf(user.get("id")).equals(String.valueOf(item.get("userId")));
            // private collections list only the caller's items; items awaiting review only to their author
            if ((isPrivate || "checking".equals(item.get("status"))) && item.containsKey("userId") && !mine) {
                continue;
            }
            if (!empty(keyword) && !(contains(item.get("title"), keyword) || contains(item.get("name"), keyword) || contains(item.get("content"), keyword))) {
                continue;
            }
            if (matches(item, form)) {
                hits.add(item);
            }
        }
        String sort = form.get("sort");
        if (!empty(sort)) {
            final boolean desc = sort.startsWith("-");
            final String field = desc ? sort.substring(1) : sort;
            hits.sort((a, b) -> {
                Object x = obj(a).get(field), y = obj(b).get(field);
                int c = x instanceof Number && y instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                        : String.valueOf(x).compareTo(String.valueOf(y));
                return desc ? -c : c;
            });
        }
        int size = Math.max(1, parseInt(form.get("size"), 10));
        int pageNo = Math.max(1, parseInt(form.get("page"), 1));
        int from = Math.min(hits.size(), (pageNo - 1) * size);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("list", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))));
        r.put("total", hits.size());
        r.put("page", pageNo);
        r.put("size", size);
        r.put("totalPages", (hits.size() + size - 1) / size);
        return r;
    }

    /** Form fields that name an item field must match it (a list field must contain the value). */
    static boolean matches(Map<String, Object> item, Map<String, String> form) {
        for (Map.Entry<String, String> f : form.entrySet()) {
            if (Arrays.asList("page", "size", "sort", "keyword").contains(f.getKey()) || !fields.contains(f.getKey())
                    || f.getValue().isEmpty()) {
                continue;
            }
            Object v = item.get(f.getKey());
            if (v instanceof List) {
                boolean found = false;
                for (Object e : list(v)) {
                    found |= String.valueOf(e).equals(f.getValue());
                }
                if (!found) {
                    return false;
                }
            } else if (!same(v, f.getValue())) {
                return false;
            }
        }
        return true;
    }

    static boolean same(Object value, String text) {
        if (value instanceof Number) {
            try {
                return ((Number) value).doubleValue() == Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return String.valueOf(value).equals(text);
    }

    static Map<String, Object> find(List<Object> items, Map<String, String> form, Map<String, Object> user) {
        for (Object o : items) {
            Map<String, Object> item = obj(o);
            if (user != null && item.containsKey("userId") && !String.valueOf(user.get("id")).equals(String.valueOf(item.get("userId")))) {
                continue;
            }
            if (form.containsKey("id") ? same(item.get("id"), form.get("id")) : matches(item, form)) {
                return item;
            }
        }
        return null;
    }

    static Map<String, String> only(Map<String, String> form, String... keys) {
        Map<String, String> m = new HashMap<>();
        for (String key : keys) {
            if (form.containsKey(key)) {
                m.put(key, form.get(key));
            }
        }
        return m;
    }

    static long nextId(List<Object> items) {
        long max = 0;
        for (Object o : items) {
            Object id = obj(o).get("id");
            if (id instanceof Number) {
                max = Math.max(max, ((Number) id).longValue());
            }
        }
        return max + 1;
    }

    static void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/uploads/")) {
            byte[] data;
            synchronized (MarketServer.class) {
                data = UPLOADS.get(path.substring(9));
            }
            if (data != null) {
                send(ex, 200, "application/octet-stream", data);
                return;
            }
        }
        if (path.startsWith("/web/")) {
            Object page = obj(db.get("_web")).get(path.substring(5));
            if (page != null) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + path.substring(5) + "</title></head><body>" + page + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Path file = base.resolve("assets").resolve(path.substring(1)).normalize();
        if (!file.startsWith(base.resolve("assets").normalize()) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = Files.size(file);
        long start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (start >= length && length > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        byte[] body = new byte[(int) (length - start)];
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            in.seek(start);
            in.readFully(body);
        }
        if (start > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, start > 0 ? 206 : 200, type, body);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String first(Map<String, String> form, String... keys) {
        for (String k : keys) {
            if (!empty(form.get(k))) {
                return form.get(k);
            }
        }
        return null;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean contains(Object field, String keyword) {
        return field != null && String.valueOf(field).toLowerCase().contains(keyword.toLowerCase());
    }

    static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    /** Tiny JSON reader/writer: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) {
                throw new IllegalArgumentException("trailing text at " + j.i);
            }
            return v;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            return num.contains(".") || num.contains("e") || num.contains("E") ? (Object) Double.parseDouble(num) : (Object) Long.parseLong(num);
        }

        void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String print(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean firstItem = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!firstItem) {
                        b.append(',');
                    }
                    firstItem = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) {
                    if (k > 0) {
                        b.append(',');
                    }
                    write(b, ((List<?>) v).get(k));
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
