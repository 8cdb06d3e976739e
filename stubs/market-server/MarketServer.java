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
 *  Codes:     0 ok | 1001 not logged in | 1002 wrong account or password | 1003 account exists | 1004 field missing,
 *             wrong sms code, amount, stock, points or VIP level | 1400 already done (sign today, VIP points this week)
 *             | 2121 already added or taken (seed "_unique", once-only takes)
 *             | 3000 item not found (per collection overridable in seed "_notFoundCode", e.g. 10105 for comments)
 *             | 10107 stored but hidden, awaiting review (collections in seed "_review": the item gets status "checking")
 *             | 404 unknown method (no handler and a verb that is neither a read nor a write below).
 *  Every answered call is printed to the output: "API <method> {form fields} -> <code>".
 *  Methods are v3.<collection>.<verb>. A method with a handler (HANDLERS below) is answered by it; else by its verb:
 *  READS (never store): every verb ending in list/List, detail, info, get, owner, check, state, status, changeLog,
 *  consumeRecord, total, week and the others in READS. Seed key "<collection>.<verb>", if present, answers a read (an
 *  object as is, a list paged); else the seed key "<collection>" (no items yet = empty list, details 3000):
 *   *list, changeLog, consumeRecord, total, week  page (1-based, "page") and size ("size", default 10) the items; every
 *                  other form field whose name is a field of some item filters (equal, or contained when the item field
 *                  is a list; an empty value does not filter); "keyword" matches title/name/content/nickName; "sort" = field name,
 *                  "-field" descending. result {"list":[..],"total":n,"page":p,"size":s,"totalPages":t}.
 *   detail|info|get|owner  the item with the given "id" (else the first item matching the form fields).
 *   check|state|status  true/false: does an item match all form fields (scoped to the user for "_private").
 *   any other read (and typeList)  404 unless the seed holds "<collection>.<verb>".
 *  WRITES: add|submit|apply|report  store the form fields as a new item and return it. The caller is its author
 *                  (createUserId; userId/userName unless the form names them: a form userId is a target, e.g. who is
 *                  reported); a form "id" stays the item's id (marks/follows are found and deleted by their target's id).
 *                  Fields the collection's first item has are filled like it: the caller's userInfo/nickName/author/
 *                  userIcon; title/name/setName, <x>Id = id, repeats of another field (comment = content, star = score),
 *                  nested copies (replyContent); <x>Title of the <x> it points at (appTitle); times now; counts 0; floor.
 *                  With no items to copy, the caller's userInfo. A field "data" (Base64) becomes an uploaded file's "url".
 *   update|setting  change the caller's item with "id" (3000 if none; without id their own item, made if missing) by
 *                  the form fields (title/name/setName together), return it.
 *   delete         remove the item with "id" (else the caller's items matching all form fields).
 *  Any other verb: 404 unless a handler answers it.
 *  Seed settings: "_private" collections are per user (need login; an item is its createUserId's, else userId's); so
 *  are verbs starting with "my". Writes need login except in "_openWrite". "_unique" {fields, code}: an add equal in
 *  those fields to an item fails. "_join" {target, by, set}: a list of marks/follows answers the items they point at
 *  (users as profiles) with the row's fields added and "set" fields. "_review": adds answer 10107, status "checking".
 *  "_notFoundCode", "_addMessage"/"_deleteMessage" (the answer of an add/delete instead of the item).
 *  Filters: parentId, topicId, crack, setId always filter (items without the field fail); "sort"/"order" also take
 *  the words new|news|newest (-createTime), hot (-hotRate), best (-score), floor_desc (-floor).
 *  HANDLERS (login needed where the app sends it logged in):
 *  v3.user.login (account, password) -> {"token","user"} (user fields also as userId, userName, displayName, userIcon, …);
 *  v3.user.phoneRegister|emailRegister (phone+code|email, password) -> {"token","user"}; v3.user.logout;
 *  v3.user.loginInfo|info|homeInfo -> caller (userVip = "vip", signed today; loginInfo also couponCount); v3.user.setting|update -> changes the caller's own fields (key/value or
 *  fields; not account, money, level, contact) -> caller with alipayAccount/alipayName/qq of userAlipay;
 *  v3.user.resetPassword (phone, code, password); v3.user.updatePassword (oldPassword checked, password);
 *  v3.user.updateEmail (email; 1003 taken); v3.user.bindPhone (phone, code; another than the bound phone needs oldPhone, oldCode);
 *  v3.user.unbindPhone (phone = the bound one, code sent to it); v3.user.unbind, QQ/WeChat login and binding -> 3000/1002 (not rebuilt);
 *  v3.user.status -> the caller's address {name,address,phone,postCode,qq}; v3.user.updateAddress sets it;
 *  v3.user.sign (once a day, else 1400; +5 points) -> {points, added, count = score = added, apps: two games}; v3.sms.send (phone) -> {"sent","debugCode"} (code also printed);
 *  v3.accountCancel.status -> the caller's request or null; .apply once (2121), keeps the account as userName; .confirm withdraws it (within 7 days);
 *  v3.balance.info / v3.withdraw.info -> {balance (user cash), phone, prices} (1204 no phone, withdraw 1301 no userAlipay);
 *  v3.balance.rechargeToCc (amount, code) cash -> ccplayMoney; v3.cashWithdraw.apply (account, name, code, amount),
 *  v3.balanceWithdraw.apply (account, name, amount): amount > 0 and <= cash (1004), records in userBalance/cashRecord;
 *  v3.order.rechargeCreate (amount) / couponCreate (id, count) -> unpaid order with channelList (seed "payChannel"; no
 *  ccplaypay for recharges) and serviceInfo; cardPay (tn) for the caller's order; v3.order.payInfo (orderId, channel)
 *  -> {orderInfo for the channel's SDK (rechargecard: seed "rechargeCardType"), times, orderId, orderName, price,
 *  balance}, ccplaypay with less CC than the price -> 6032; payResult -> {"code":"0002","msg","paid":false}; ccPay -> 6032 (pay is not
 *  rebuilt: always unpaid);
 *  v3.file.upload (name, data Base64) -> {"url":"{host}/uploads/<n>_<name>","size"};
 *  v3.appVersion.check (versionCode) -> newest newer version or null;
 *  v3.appUpdate.list (apps JSON) -> newer apps, oldVersionName = the installed one;
 *  v3.feedback.add (type of feedbackType, content) -> the message {msgId, time, sortKey 0}; v3.appFeedback.submit (content
 *  of appFeedbackItem) -> thank-you text; v3.uploadToken.info -> storage token {token, keyPrefix} (1 h, caller's prefix);
 *  v3.archive.add (packageName of archiveGame, name, filePath = stored key without "media/") | update (id, name, filePath)
 *  -> the caller's archive {name, packageName, fileName, url, size, time (s)}; 1004 file not stored or no name;
 *  v3.newsPaper.list (position != "game" -> "newsPaperBanner"); v3.thirdAd.get (position); thirdAd.click|show count;
 *  v3.app.recommend (name = the game's id or title) -> same category; v3.app.detail (id, source = a versionId of its
 *  appHistory rows) -> the game at that version (createTime = its releasedDatetime); v3.search.baidu|uc -> v3.app.list;
 *  v3.app.userBookmarkList (filter = user id) -> that user's appMark list;
 *  v3.subscribe.add (1204 without any phone); v3.userFollow.state (ids) / v3.subscribe.state (appIds) -> followed ones;
 *  v3.userFans.list / v3.userFollow.list (userId, empty = caller) -> who follows that user / whom they follow (attended =
 *  the caller follows them); v3.userZone.info (userId) -> profile, cover, followCount, fansCount, hasFollow;
 *  v3.userReply.list / sentList -> replies to / by the caller; v3.userComment.list (userId, empty = caller) -> their
 *  comments (seed rows plus commentReply / subjectComment items); v3.zoneComment.list (userId, level) -> their game
 *  comments; v3.userCoupon.canUseList -> usable coupons + willExpiryCount; v3.userCoupon.list (status canUse|used);
 *  v3.setStore.ids (setIds) -> stored ones;
 *  v3.setComment.add = comment.add (setId); v3.comment.add keeps tagIds ("1,2") as a list; v3.comment.overview (appId) ->
 *  {perfectComments (top), newComments, starCounts [5..1 stars]}; v3.comment.versionInfo (appId) -> {count, iconList};
 *  v3.strategy.categories (appId) -> {tags (its categoryNames), strategies}; v3.strategy.list (category = categoryName);
 *  v3.coupon.detail (id of a coupon or of one of its coupons[] kinds; a kind answers as the coupon with its name, price,
 *  stock; with appInfo, the game of its appId), also for checkBuy and order.couponCreate (the order has serviceInfo); v3.set.list (appId) -> sets whose setApp rows hold the game;
 *  v3.set.list leaves out another user's private set (publicFlag 0), with or without appId; the owner sees it;
 *  v3.app.detail answers hasSet true when v3.set.list with its appId would list a set for the caller;
 *  v3.set.detail (id | topicId) -> appAmount counted from setApp (topic rows for official sets); v3.setApp.add|delete
 *  (setId, appId) only on the caller's own set (3000 otherwise), which then counts its games (appAmount);
 *  v3.coupon.checkBuy (id, count) -> 1 <= count <= maxCount and stock; v3.subject.detail -> {subject, commentPage, extraInfo};
 *  v3.subjectComment.detail -> {comment, replies}; v3.subject.publish (id, publish) / notify (id): caller's own post;
 *  v3.forum.detail (id) -> {plate, subjects, notices}; v3.forum.subjectPage (plateId, …) -> plate + sections + subjects;
 *  v3.forum.myFollowSectionList = forumFollow.list; v3.forum.owner (id) -> plate's "ownerId" user or null;
 *  v3.forum.list|recommendList (parentId; none = the root sections) -> sections with hasFollow for the caller; forum.detail's
 *  notices are its pinned ("top") posts; v3.subject.list / forum.subjectPage: type v3-recommend-new = elite, v3-video-new =
 *  type 3, order create_datetime = -createTime else -updateTime (last reply); v3.subject.checkPost -> {success: barred
 *  ("postBanned"), message}; v3.subject.add (plateId, title, titlePrefix, content, images | type video, fileMd5, cover):
 *  content with a link answers {validateType:"phone"} until sent with a phone and its sms code (1004 wrong code), a
 *  "subject.sensitiveWords" word keeps it "checking" with {sensitive:true}, else published -> {postId, msg};
 *  v3.postValidate.add: the same phone check before a video upload -> {preValidateMd5}; v3.subjectComment.add (subjectId,
 *  content, images -> mediaList) and v3.subjectCommentReply.add (commentId, content, replyUserId -> replyToUserName)
 *  move the post's updateTime and counts; subject.detail's comments carry replyList (2) and replyCount, a missing
 *  subjectComment.detail answers 3000; v3.report.add (type, targetId, reasonId of "report.typeList", reason) -> "举报成功".
 *  v3.userGiftbag.tookList|amoyList|bookedList = userGiftbag.list of type take|amoy|booking; v3.giftbag.take|amoy|booking (id) once per user -> gift with a code;
 *  v3.giftbag.detail (id) -> the gift with the btn_status and code of the caller's last take, amoy or booking of it;
 *  a take costs the gift's exchangePoint in points (1004 积分不足, record userPoints);
 *  v3.pointsGood.exchange (goodId) stock, points -> record (pointsExchange, userPoints); v3.vip.userInfo -> userVip, …;
 *  v3.vipGift.exchange (goodId) the good's VIP level, stock, not taken -> the good; vipGift.take stores it (vipGift.takeList, private);
 *  v3.vip.takePoints VIP weekly points (1400 taken this week);
 *  v3.bonus.obtain (id = bonusId) once per user (6069 already awarded) -> message, the bonus' price in points;
 *  v3.bonus.rule (taskType) -> that type's bonusRule; v3.bonus.list (taskType) -> its bonus rows, "awarded" for the caller's;
 *  v3.vip.privilegeList -> {ownedList, unownedList} by the caller's VIP level, weekly points "untake"/"taked" this week;
 *  v3.vip.takeBirthdayGift: VIP, birth month of "birthday" (1516), once a year -> {code 0, title} | taken {1512, title, content=QQ};
 *  v3.pointsExchange.noticeList -> latest exchanges of all users {user, goods}; v3.pointTask.info -> {userInfo {points,
 *  newUserTaskFinished (profile complete)}, apps tagged v3-earn-points}; v3.pointTask.newUserList -> "pointTask" rows
 *  with the caller's completedTimes (signs by day/week/month, today's items in the task's "collection", new user);
 *  v3.userRank.total|week -> users ranked by exp|weekCount {userId, customerInfo, icon, exp, weekCount, attention, …};
 *  v3.giftbag.installGame (appId) -> the app; v3.h5Game.userPlayList -> the caller's played H5 games (latest first);
 *  GET /h5/play/<id>?userId&time&sign: sign = md5("appId=<id>time=<t>userId=<u>" + appSecret) else 403; records the play.
 *  Files: GET /<path> serves assets/<path> (Range supported), e.g. /files/icon_red.png, /files/game1.apk (real APKs);
 *  GET /archive/key/<package> -> {"code":0,"result":"<save paths, one per line>"} (archiveGame savePaths; 3000 none);
 *  POST / (multipart token, key, file) is the file storage's upload: a token from v3.uploadToken.info, key under its
 *  prefix -> {"hash","key"} + X-Reqid header (401 token, 403 key, 400 empty); printed "STORAGE upload {key} -> status";
 *  the file is then served at /uploads/<key>.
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
                if (path.startsWith("/archive/key/")) {
                    archiveKey(ex, path.substring(13));
                    return;
                }
                if (path.startsWith("/h5/play/")) {
                    h5Play(ex, path.substring(9), parseForm(text(ex.getRequestURI().getRawQuery())));
                    return;
                }
                serveFile(ex, path);
                return;
            }
            if (path.equals("/")) {
                storageUpload(ex);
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
            System.out.println("API " + ex.getRequestURI().getPath().substring(1) + " -> 500 " + e);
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

    /*
     * One line per method. Every method the app calls is answered here, or by its verb in READS (never stores) or in
     * ADDS/UPDATES/DELETES; a new endpoint goes into its area's group below, its handler method after the others.
     */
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
        on("v3.user.loginInfo", auth((form, user) -> {
            Map<String, Object> info = publicUser(user);
            info.put("couponCount", coupons(user, true).size());
            return ok(info);
        }));
        on("v3.user.info", HANDLERS.get("v3.user.loginInfo"));
        on("v3.user.homeInfo", HANDLERS.get("v3.user.loginInfo"));
        on("v3.user.sign", auth(MarketServer::sign));
        on("v3.user.updatePassword", auth(MarketServer::updatePassword));
        on("v3.user.updateEmail", auth(MarketServer::updateEmail));
        on("v3.user.bindPhone", auth(MarketServer::bindPhone));
        on("v3.user.unbindPhone", auth(MarketServer::unbindPhone));
        on("v3.user.unbind", auth((form, user) -> fail(3000, "未绑定该账号")));
        on("v3.user.status", auth((form, user) -> ok(obj(user.get("address")))));
        on("v3.user.updateAddress", auth(MarketServer::updateAddress));
        on("v3.accountCancel.status", auth((form, user) -> ok(find(list(db.get("accountCancel")), new HashMap<>(), user))));
        on("v3.accountCancel.confirm", auth(MarketServer::accountCancelConfirm));
        on("v3.sms.send", MarketServer::smsSend);
        on("v3.file.upload", MarketServer::fileUpload);
        // pay is not rebuilt: every order stays unpaid
        on("v3.order.payResult", (form, user) -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", "0002");
            r.put("msg", "支付未完成，订单保持未支付");
            r.put("paid", false);
            return ok(r);
        });
        on("v3.order.ccPay", (form, user) -> fail(6032, "余额不足"));
        on("v3.order.payInfo", auth(MarketServer::payInfo));
        on("v3.order.cardPay", auth(MarketServer::cardPay));
        on("v3.order.rechargeCreate", auth((form, user) -> createOrder(false, form, user)));
        on("v3.order.couponCreate", auth((form, user) -> createOrder(true, form, user)));
        // start, home
        on("v3.appVersion.check", MarketServer::appVersionCheck);
        on("v3.newsPaper.list", (form, user) -> "game".equals(form.getOrDefault("position", "game")) ? generic("v3.newsPaper.list", form, user)
                : ok(page(list(db.get("newsPaperBanner")), new HashMap<>(), null, false).get("list")));
        on("v3.thirdAd.get", MarketServer::thirdAdGet);
        on("v3.thirdAd.click", (form, user) -> thirdAdCount("clickCount", form, user));
        on("v3.thirdAd.show", (form, user) -> thirdAdCount("showCount", form, user));
        // game
        on("v3.app.recommend", MarketServer::appRecommend);
        on("v3.app.detail", MarketServer::appDetail);
        // the outside search sources are not rebuilt: the catalogue is searched instead
        on("v3.search.baidu", (form, user) -> api("v3.app.list", form, user));
        on("v3.search.uc", HANDLERS.get("v3.search.baidu"));
        on("v3.subscribe.state", auth(MarketServer::followState));
        on("v3.subscribe.add", (form, user) -> user != null && empty(form.get("phone")) && empty((String) user.get("phone"))
                ? fail(1204, "请先绑定手机号") : generic("v3.subscribe.add", form, user));
        on("v3.userFollow.state", auth(MarketServer::followState));
        on("v3.setStore.ids", auth(MarketServer::setStoreIds));
        // a set's comments are comments with its setId (v3.comment.list setId lists them)
        on("v3.setComment.add", (form, user) -> api("v3.comment.add", form, user));
        on("v3.comment.add", MarketServer::commentAdd);
        on("v3.comment.overview", MarketServer::commentOverview);
        on("v3.comment.versionInfo", MarketServer::commentVersionInfo);
        on("v3.strategy.categories", MarketServer::strategyCategories);
        on("v3.strategy.list", MarketServer::strategyList);
        on("v3.coupon.detail", MarketServer::couponDetail);
        on("v3.set.list", MarketServer::setList);
        on("v3.set.detail", MarketServer::setDetail);
        on("v3.coupon.checkBuy", auth(MarketServer::couponCheckBuy));
        on("v3.setApp.add", auth((form, user) -> setAppChange("v3.setApp.add", form, user)));
        on("v3.setApp.delete", auth((form, user) -> setAppChange("v3.setApp.delete", form, user)));
        // user
        on("v3.withdraw.info", auth((form, user) -> balanceInfo(true, form, user)));
        on("v3.balance.info", auth((form, user) -> balanceInfo(false, form, user)));
        on("v3.balance.rechargeToCc", auth((form, user) -> spendBalance("cc", true, form, user)));
        on("v3.cashWithdraw.apply", auth((form, user) -> spendBalance("withdraw", true, form, user)));
        on("v3.balanceWithdraw.apply", auth((form, user) -> spendBalance("withdraw", false, form, user)));
        on("v3.app.userBookmarkList", auth(MarketServer::userBookmarks));
        on("v3.userFans.list", auth(MarketServer::userFans));
        on("v3.userFollow.list", auth(MarketServer::userFollows));
        on("v3.userZone.info", MarketServer::userZoneInfo);
        on("v3.userReply.list", auth((form, user) -> replies("userReply", "targetUser", text(user.get("id")), form, user)));
        on("v3.userReply.sentList", auth((form, user) -> replies("userReply", "user", text(user.get("id")), form, user)));
        on("v3.userComment.list", auth((form, user) -> replies("userComment", "user", empty(form.get("userId")) ? text(user.get("id")) : form.get("userId"), form, user)));
        on("v3.zoneComment.list", MarketServer::zoneComments);
        on("v3.userCoupon.canUseList", auth(MarketServer::couponList));
        on("v3.userCoupon.list", auth(MarketServer::couponList));
        on("v3.accountCancel.apply", auth((form, user) -> {
            Object[] answer = generic("v3.accountCancel.apply", form, user);
            if (answer[2] instanceof Map) {
                // the pending page names the account being cancelled
                obj(answer[2]).put("userName", user.get("account"));
            }
            return answer;
        }));
        // community
        on("v3.subject.detail", (form, user) -> subjectDetail(true, form, user));
        on("v3.subjectComment.detail", (form, user) -> subjectDetail(false, form, user));
        on("v3.forum.detail", MarketServer::forumDetail);
        on("v3.forum.subjectPage", MarketServer::forumSubjectPage);
        on("v3.forum.myFollowSectionList", auth((form, user) -> generic("v3.forumFollow.list", form, user)));
        on("v3.forum.owner", MarketServer::forumOwner);
        on("v3.subject.publish", auth(MarketServer::subjectPublish));
        on("v3.subject.notify", auth(MarketServer::subjectPublish));
        on("v3.forum.list", MarketServer::forumList);
        on("v3.forum.recommendList", MarketServer::forumList);
        on("v3.subject.list", (form, user) -> ok(subjectPage(form, user)));
        on("v3.subject.checkPost", auth(MarketServer::subjectCheckPost));
        on("v3.subject.add", auth(MarketServer::subjectAdd));
        on("v3.postValidate.add", auth(MarketServer::postValidate));
        on("v3.subjectComment.add", auth(MarketServer::subjectCommentAdd));
        on("v3.subjectCommentReply.add", auth(MarketServer::subjectCommentReplyAdd));
        on("v3.report.add", auth(MarketServer::reportAdd));
        // find, gift, h5, video
        on("v3.giftbag.take", auth((form, user) -> giftbag("take", form, user)));
        on("v3.giftbag.amoy", auth((form, user) -> giftbag("amoy", form, user)));
        on("v3.giftbag.booking", auth((form, user) -> giftbag("booking", form, user)));
        on("v3.giftbag.detail", MarketServer::giftDetail);
        on("v3.userGiftbag.tookList", auth((form, user) -> generic("v3.userGiftbag.list", with(form, "type", "take"), user)));
        on("v3.userGiftbag.amoyList", auth((form, user) -> generic("v3.userGiftbag.list", with(form, "type", "amoy"), user)));
        on("v3.userGiftbag.bookedList", auth((form, user) -> generic("v3.userGiftbag.list", with(form, "type", "booking"), user)));
        on("v3.pointsGood.exchange", auth(MarketServer::pointsGoodExchange));
        on("v3.vip.userInfo", auth(MarketServer::vipUserInfo));
        on("v3.vip.takeBirthdayGift", auth(MarketServer::takeBirthdayGift));
        on("v3.bonus.obtain", auth(MarketServer::bonusObtain));
        on("v3.vip.takePoints", auth(MarketServer::vipTakePoints));
        on("v3.vipGift.exchange", auth((form, user) -> vipGift(false, form, user)));
        on("v3.vipGift.take", auth((form, user) -> vipGift(true, form, user)));
        on("v3.vipGift.takeList", auth((form, user) -> listOf(list(db.get("vipGift.takeList")), form, user, true)));
        on("v3.vip.privilegeList", auth(MarketServer::vipPrivileges));
        on("v3.pointsExchange.noticeList", MarketServer::exchangeNotices);
        on("v3.pointTask.info", auth(MarketServer::pointTaskInfo));
        on("v3.pointTask.newUserList", MarketServer::pointTasks);
        on("v3.userRank.total", (form, user) -> userRank("exp", form, user));
        on("v3.userRank.week", (form, user) -> userRank("weekCount", form, user));
        on("v3.bonus.rule", (form, user) -> {
            Map<String, Object> rule = firstWith(list(db.get("bonusRule")), "taskType", form.get("taskType"));
            return rule == null ? fail(3000, "暂无规则") : ok(rule);
        });
        on("v3.bonus.list", MarketServer::bonusList);
        on("v3.giftbag.installGame", MarketServer::giftInstallGame);
        on("v3.h5Game.userPlayList", auth(MarketServer::h5UserPlayList));
        // settings, manage
        on("v3.appUpdate.list", MarketServer::appUpdateList);
        on("v3.feedback.add", auth(MarketServer::feedbackAdd));
        on("v3.appFeedback.submit", MarketServer::appFeedbackSubmit);
        on("v3.uploadToken.info", auth(MarketServer::uploadToken));
        on("v3.archive.add", auth((form, user) -> archiveSave(false, form, user)));
        on("v3.archive.update", auth((form, user) -> archiveSave(true, form, user)));
    }

    /** Generic verbs that only read (never store): these, and every verb ending in "list"/"List". */
    static final List<String> READS = Arrays.asList("detail", "info", "get", "owner", "check", "state", "status", "changeLog",
            "consumeRecord", "total", "week", "overview", "categories", "ids", "rule", "index", "installGame", "recommend",
            "choice", "onlineGameHeader", "hot", "intro", "customService", "userInfo", "authInfo", "versionInfo", "checkBuy",
            "checkPost", "subjectPage");
    /** Generic verbs that write: store the form as a new item, change an item, remove items. */
    static final List<String> ADDS = Arrays.asList("add", "submit", "apply", "report");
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
        if (verb.equals("typeList") && !key.contains(".")) {
            // a list of kinds, not of the collection's items: only seed "<collection>.typeList" answers it
            return fail(404, "no data for " + method);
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
            if (obj(db.get("_join")).containsKey(collName)) {
                List<Object> rows = joined(collName, visible(items, user, isPrivate));
                fields = new java.util.HashSet<>();
                for (Object o : rows) {
                    fields.addAll(obj(o).keySet());
                }
                return ok(page(rows, form, user, false));
            }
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
                if ((user == null || owner(item) == null || mine(item, user)) && (form.containsKey("id") ? String.valueOf(item.get("id")).equals(form.get("id")) : matches(item, form))) {
                    it.remove();
                    removed++;
                }
            }
            Object message = obj(db.get("_deleteMessage")).get(collName);
            return message != null && removed > 0 ? ok(message) : ok(removed > 0);
        }
        if (UPDATES.contains(verb)) {
            Map<String, Object> item = form.containsKey("id") ? find(items, only(form, "id"), user) : find(items, new HashMap<>(), user);
            if (item == null && form.containsKey("id")) {
                return fail(3000, "内容不存在或已删除");
            }
            if (item == null) {
                item = new LinkedHashMap<>();
                item.put("id", nextId(items));
                item.put("userId", user.get("id"));
                items.add(item);
            }
            item.putAll(form);
            String title = first(form, TITLE_NAMES.toArray(new String[0]));
            for (String k : TITLE_NAMES) {
                if (title != null && item.containsKey(k)) {
                    item.put(k, title);
                }
            }
            return ok(item);
        }
        return add(collName, items, form, user);
    }

    static Object[] add(String collName, List<Object> items, Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", nextId(items));
        item.putAll(form);
        if (user != null) {
            // the caller is the author; a form "userId" names a target (who is reported, followed) and stays
            item.put("createUserId", String.valueOf(user.get("id")));
            item.putIfAbsent("userId", user.get("id"));
            item.putIfAbsent("userName", user.get("nickName"));
        }
        item.put("createTime", System.currentTimeMillis());
        item.put("date", LocalDate.now().toString());
        shape(items, item, user);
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

    /** Names a list's items give the item's title, and the author's name and icon. */
    static final List<String> TITLE_NAMES = Arrays.asList("title", "name", "setName");
    static final List<String> AUTHOR_NAMES = Arrays.asList("nickName", "displayName", "createUserName", "author");

    /**
     * Gives a new item the fields the collection's (seed) items carry and the form lacks: the author (userInfo, names,
     * icon, level), the title and id under their other names, times (now), counts (0) and the floor of a reply.
     */
    static void shape(List<Object> items, Map<String, Object> item, Map<String, Object> user) {
        if (items.isEmpty()) {
            // no seed items to copy: the author as the app's beans read it
            if (user != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String k : Arrays.asList("userId", "userName", "nickName", "displayName", "userIcon", "userLevel")) {
                    info.put(k, publicUser(user).get(k));
                }
                item.putIfAbsent("userInfo", info);
            }
            return;
        }
        Map<String, Object> model = obj(items.get(0));
        for (Map.Entry<String, Object> e : model.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (item.containsKey(k)) {
                continue;
            }
            boolean idAlias = k.endsWith("Id") && !k.equals("userId") && !k.equals("createUserId");
            for (Object o : items) {
                idAlias &= String.valueOf(obj(o).get(k)).equals(String.valueOf(obj(o).get("id")));
            }
            if (idAlias) {
                item.put(k, v instanceof String ? String.valueOf(item.get("id")) : item.get("id"));
            } else if (TITLE_NAMES.contains(k) && first(item, TITLE_NAMES) != null) {
                item.put(k, first(item, TITLE_NAMES));
            } else if (alias(items, k, item) != null) {
                item.put(k, item.get(alias(items, k, item)));
            } else if (user != null && k.equals("userInfo")) {
                Map<String, Object> info = new LinkedHashMap<>();
                Map<String, Object> shown = publicUser(user);
                for (String name : obj(v).keySet()) {
                    info.put(name, shown.get(name));
                }
                item.put(k, info);
            } else if (k.endsWith("Title") && targetTitle(model, k) != null && text(v).equals(targetTitle(model, k))) {
                // the title of the item it points at (appTitle of the app with its appId)
                item.put(k, targetTitle(item, k));
            } else if (v instanceof Map && !obj(v).isEmpty() && copies(model, obj(v))) {
                // a nested copy of the item's own fields (e.g. replyContent {content})
                Map<String, Object> nested = new LinkedHashMap<>();
                for (String name : obj(v).keySet()) {
                    nested.put(name, item.get(name));
                }
                item.put(k, nested);
            } else if (user != null && AUTHOR_NAMES.contains(k)) {
                item.put(k, user.get("nickName"));
            } else if (user != null && (k.equals("userIcon") || k.equals("userLevel"))) {
                item.put(k, publicUser(user).get(k));
            } else if (k.equals("floor")) {
                long floor = 1;
                for (Object o : items) {
                    floor += String.valueOf(obj(o).get("subjectId")).equals(String.valueOf(item.get("subjectId"))) ? 1 : 0;
                }
                item.put(k, floor);
            } else if (k.endsWith("Time") || k.equals("submitData")) {
                item.put(k, item.get("createTime"));
            } else if (k.endsWith("Count") || k.endsWith("Amount")) {
                item.put(k, v instanceof String ? "0" : (Object) 0L);
            }
        }
    }

    /**
     * The field of the new item that key k repeats: in every (of two or more) seed items k has the same non-empty value
     * as that field (comment = content, star = score); null if none.
     */
    static String alias(List<Object> items, String k, Map<String, Object> item) {
        if (items.size() < 2 || k.endsWith("Id") || k.endsWith("Count") || k.endsWith("Time")) {
            return null;
        }
        for (String other : item.keySet()) {
            boolean same = !other.equals(k) && !other.equals("id") && item.get(other) != null;
            for (Object o : items) {
                same &= obj(o).get(k) != null && !text(obj(o).get(k)).isEmpty() && text(obj(o).get(k)).equals(text(obj(o).get(other)));
            }
            if (same) {
                return other;
            }
        }
        return null;
    }

    /** For key "<x>Title": the title of the item of collection <x> with the item's "<x>Id", or null. */
    static String targetTitle(Map<String, Object> item, String key) {
        String target = key.substring(0, key.length() - 5);
        Map<String, Object> pointed = find(list(db.get(target)), Map.of("id", text(item.get(target + "Id"))), null);
        return pointed == null ? null : first(pointed, TITLE_NAMES);
    }

    /** Every field of the nested object is the item's own field of that name, with the same value. */
    static boolean copies(Map<String, Object> item, Map<String, Object> nested) {
        for (Map.Entry<String, Object> e : nested.entrySet()) {
            if (!item.containsKey(e.getKey()) || !text(item.get(e.getKey())).equals(text(e.getValue()))) {
                return false;
            }
        }
        return true;
    }

    static String first(Map<String, Object> item, List<String> keys) {
        for (String k : keys) {
            if (item.get(k) != null && !String.valueOf(item.get(k)).isEmpty()) {
                return String.valueOf(item.get(k));
            }
        }
        return null;
    }

    /**
     * The rows of a list that points at another collection (seed "_join": {"target", "by": field naming the target,
     * "set": fields every row gets}), each as the item it points at (a user without password) with the row's own fields
     * added where the item lacks them and "time" = when the row was made (a user: their profile), in seconds as the
     * bookmarked strategies read it.
     */
    static List<Object> joined(String collName, List<Object> rows) {
        Map<String, Object> spec = obj(obj(db.get("_join")).get(collName));
        String target = String.valueOf(spec.get("target"));
        List<Object> out = new ArrayList<>();
        for (Object o : rows) {
            Map<String, Object> row = obj(o);
            Map<String, Object> item = null;
            for (Object t : list(db.get(target))) {
                if (String.valueOf(obj(t).get("id")).equals(String.valueOf(row.get(String.valueOf(spec.get("by")))))) {
                    item = target.equals("users") ? profile(obj(t)) : new LinkedHashMap<>(obj(t));
                }
            }
            Map<String, Object> r = item == null ? new LinkedHashMap<>(row) : item;
            for (Map.Entry<String, Object> e : row.entrySet()) {
                r.putIfAbsent(e.getKey(), e.getValue());
            }
            r.put("time", money(row.get("createTime")).longValue() / 1000);
            r.putAll(obj(spec.get("set")));
            out.add(r);
        }
        return out;
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static java.math.BigDecimal money(Object value) {
        try {
            return new java.math.BigDecimal(text(value).trim());
        } catch (NumberFormatException e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    /** The sms code last sent to the phone was given. */
    static boolean smsOk(String phone, String code) {
        return !empty(phone) && !empty(code) && code.equals(SMS.get(phone));
    }

    static boolean takenByOther(String account, Map<String, Object> user) {
        for (Object o : list(db.get("users"))) {
            if (o != user && accountOf(obj(o), account)) {
                return true;
            }
        }
        return false;
    }

    /** Pages a seed list, the fields of its items filtering (see PROTOCOL), private = only the caller's items. */
    static Object[] listOf(List<Object> items, Map<String, String> form, Map<String, Object> user, boolean isPrivate) {
        fields = new java.util.HashSet<>();
        for (Object o : items) {
            fields.addAll(obj(o).keySet());
        }
        return ok(page(items, form, user, isPrivate));
    }

    /** Adds a record of the caller's to a private list (points, balance, CC changes, withdrawals, ...) and returns it. */
    static Map<String, Object> record(String collName, Map<String, Object> user, Object... fieldsAndValues) {
        List<Object> items = list(db.computeIfAbsent(collName, k -> new ArrayList<>()));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", nextId(items));
        item.put("userId", user.get("id"));
        item.put("time", System.currentTimeMillis());
        item.put("createTime", item.get("time"));
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            item.put(String.valueOf(fieldsAndValues[i]), fieldsAndValues[i + 1]);
        }
        items.add(item);
        return item;
    }

    static Object[] updatePassword(Map<String, String> form, Map<String, Object> user) {
        if (!text(user.get("password")).equals(form.get("oldPassword"))) {
            return fail(1002, "原密码错误");
        }
        if (empty(form.get("password"))) {
            return fail(1004, "请输入新密码");
        }
        user.put("password", form.get("password"));
        return ok(true);
    }

    static Object[] updateEmail(Map<String, String> form, Map<String, Object> user) {
        String email = form.get("email");
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(1004, "邮箱格式不正确");
        }
        if (takenByOther(email, user)) {
            return fail(1003, "该邮箱已被使用");
        }
        user.put("email", email);
        return ok(publicUser(user));
    }

    /** v3.user.bindPhone (phone, code; to change a bound phone to another also oldPhone, oldCode) -> BaseBean. */
    static Object[] bindPhone(Map<String, String> form, Map<String, Object> user) {
        String phone = form.get("phone");
        if (!smsOk(phone, form.get("code"))) {
            return fail(1004, "验证码错误");
        }
        String current = text(user.get("phone"));
        if (!current.isEmpty() && !current.equals(phone) && (!current.equals(form.get("oldPhone")) || !smsOk(current, form.get("oldCode")))) {
            return fail(1004, "原手机号验证码错误");
        }
        if (takenByOther(phone, user)) {
            return fail(1003, "该手机号已绑定其他账号");
        }
        user.put("phone", phone);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "0");
        r.put("msg", "绑定成功");
        return ok(r);
    }

    static Object[] unbindPhone(Map<String, String> form, Map<String, Object> user) {
        if (text(user.get("phone")).isEmpty() || !text(user.get("phone")).equals(form.get("phone"))) {
            return fail(1004, "手机号不正确");
        }
        if (!smsOk(text(user.get("phone")), form.get("code"))) {
            return fail(1004, "验证码错误");
        }
        user.put("phone", "");
        return ok(true);
    }

    /** v3.user.updateAddress (name, address, phone, postCode, qq) -> the caller's status (address), also v3.user.status. */
    static Object[] updateAddress(Map<String, String> form, Map<String, Object> user) {
        if (empty(form.get("name")) || empty(form.get("address")) || empty(form.get("phone"))) {
            return fail(1004, "请填写完整的收货信息");
        }
        Map<String, Object> address = new LinkedHashMap<>(only(form, "name", "address", "phone", "postCode", "qq"));
        user.put("address", address);
        return ok(address);
    }

    /** v3.accountCancel.confirm: withdraws the caller's cancellation request, within 7 days of it. */
    static Object[] accountCancelConfirm(Map<String, String> form, Map<String, Object> user) {
        List<Object> items = list(db.get("accountCancel"));
        Map<String, Object> request = find(items, new HashMap<>(), user);
        if (request == null) {
            return fail(3000, "没有注销申请");
        }
        if (((Number) request.get("createTime")).longValue() + 7L * 24 * 3600 * 1000 < System.currentTimeMillis()) {
            return fail(1004, "申请已超过7天，不能撤销");
        }
        items.remove(request);
        return ok(true);
    }

    /** Moves money out of the caller's balance ("cash"): amount > 0 and not above it, sms code when asked. */
    static Object[] spendBalance(String kind, boolean needsCode, Map<String, String> form, Map<String, Object> user) {
        if (needsCode && !smsOk(text(user.get("phone")), form.get("code"))) {
            return fail(1004, "验证码错误");
        }
        java.math.BigDecimal amount = money(form.get("amount"));
        java.math.BigDecimal cash = money(user.get("cash"));
        if (amount.signum() <= 0) {
            return fail(1004, "请输入正确的金额");
        }
        if (amount.compareTo(cash) > 0) {
            return fail(1004, "余额不足");
        }
        if (!kind.equals("cc") && (empty(form.get("account")) || empty(form.get("name")))) {
            return fail(1004, "请填写收款账号和姓名");
        }
        user.put("cash", cash.subtract(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        record("userBalance", user, "type", kind.equals("cc") ? "转入CC币" : "提现", "num", amount.negate().doubleValue(),
                "money", amount.negate().toPlainString(), "note", kind.equals("cc") ? "余额转入CC币" : "提现到 " + form.get("account"));
        if (kind.equals("cc")) {
            user.put("ccplayMoney", money(user.get("ccplayMoney")).add(amount).stripTrailingZeros().toPlainString());
            record("userCcplaymoney", user, "type", "余额转入", "num", amount.doubleValue(), "note", "余额转入CC币");
            return ok("转入成功");
        }
        record("cashRecord", user, "type", "提现", "amount", amount.toPlainString(), "amountDetail", "提现到 " + form.get("account"),
                "status", "审核中");
        return ok("提现申请已提交");
    }

    /** v3.order.rechargeCreate (amount) / couponCreate (id, count): a new unpaid order of the caller's. */
    static Object[] createOrder(boolean coupon, Map<String, String> form, Map<String, Object> user) {
        String name = "CC币充值";
        java.math.BigDecimal count = money(coupon ? form.get("count") : "1");
        java.math.BigDecimal price = money(form.get("amount"));
        if (coupon) {
            Map<String, Object> good = couponGood(form.get("id"));
            if (good == null) {
                return fail(3000, "代金券不存在");
            }
            if (good.containsKey("stock") && count.compareTo(money(good.get("stock"))) > 0) {
                return fail(1004, "库存不足");
            }
            name = text(first(good, TITLE_NAMES));
            price = money(good.get("price")).multiply(count);
        }
        if (count.signum() <= 0 || !coupon && price.signum() <= 0) {
            return fail(1004, "请输入正确的金额");
        }
        List<Object> orders = list(db.computeIfAbsent("order", k -> new ArrayList<>()));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", nextId(orders));
        order.put("orderId", "O" + System.currentTimeMillis() + order.get("id"));
        order.put("userId", user.get("id"));
        order.put("name", name);
        order.put("num", count.toPlainString());
        order.put("price", price.toPlainString());
        order.put("hasCoupon", false);
        List<Object> channels = new ArrayList<>();
        for (Object c : list(db.get("payChannel"))) {
            // CC coins are not bought with CC coins
            if (coupon || !"ccplaypay".equals(obj(c).get("type"))) {
                channels.add(c);
            }
        }
        order.put("channelList", channels);
        order.put("serviceInfo", db.get("order.serviceInfo"));
        order.put("status", "unpaid");
        order.put("createTime", System.currentTimeMillis());
        orders.add(order);
        return ok(order);
    }

    /** v3.order.cardPay (tn = orderId, cardNo, cardPwd): taken for the caller's order; pay is not rebuilt, it stays unpaid. */
    static Object[] cardPay(Map<String, String> form, Map<String, Object> user) {
        Map<String, String> byOrder = new HashMap<>();
        byOrder.put("orderId", form.get("tn"));
        fields = new java.util.HashSet<>(byOrder.keySet());
        if (empty(form.get("tn")) || find(list(db.get("order")), byOrder, user) == null) {
            return fail(3000, "订单不存在");
        }
        if (empty(form.get("cardNo")) || empty(form.get("cardPwd"))) {
            return fail(1004, "请输入卡号和密码");
        }
        return ok("已提交，请稍后查询支付结果");
    }

    static long vipLevel(Map<String, Object> user) {
        return money(user.get("vip")).longValue();
    }

    /** v3.vipGift.exchange (goodId): a VIP's gift that is in stock and not yet taken -> the good to take; take also stores. */
    static Object[] vipGift(boolean take, Map<String, String> form, Map<String, Object> user) {
        if (vipLevel(user) < 1) {
            return fail(1004, "仅限会员领取");
        }
        Map<String, Object> good = find(list(db.get("vipGift")), Map.of("id", text(form.get("goodId"))), null);
        if (good == null) {
            return fail(3000, "礼品不存在");
        }
        if (vipLevel(user) < Math.max(1, money(good.get("vipLevel")).longValue())) {
            return fail(1004, "仅限VIP" + money(good.get("vipLevel")).longValue() + "及以上会员领取");
        }
        if (money(good.get("stock")).signum() <= 0) {
            return fail(1004, "礼品已领完");
        }
        List<Object> takes = list(db.computeIfAbsent("vipGift.takeList", k -> new ArrayList<>()));
        for (Object o : takes) {
            if (mine(obj(o), user) && text(good.get("id")).equals(text(obj(o).get("goodId")))) {
                return fail(2121, "已领取过该礼品");
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", good.get("id"));
        r.put("title", first(good, TITLE_NAMES));
        r.put("icon", good.get("icon"));
        r.put("number", 1);
        r.put("price", text(good.get("price")));
        if (!take) {
            return ok(r);
        }
        if (empty(form.get("name")) || empty(form.get("address")) || empty(form.get("phone"))) {
            return fail(1004, "请填写完整的收货信息");
        }
        good.put("stock", money(good.get("stock")).longValue() - 1);
        good.computeIfPresent("exchangedCount", (k, v) -> money(v).longValue() + 1);
        return ok(record("vipGift.takeList", user, "goodId", good.get("id"), "name", good.get("name"), "icon", good.get("icon"),
                "number", "1", "state", "待发货", "takeTime", System.currentTimeMillis(), "receiverName", form.get("name"),
                "receiverAddress", form.get("address"), "receiverPhone", form.get("phone")));
    }

    /** v3.vip.takePoints: a VIP's weekly points (privilege "vipWeeklyPoints"), once a week. */
    static Object[] vipTakePoints(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> privilege = null;
        for (Object o : list(obj(db.get("vip.privilegeList")).get("ownedList"))) {
            if ("vipWeeklyPoints".equals(obj(o).get("type"))) {
                privilege = obj(o);
            }
        }
        if (privilege == null || vipLevel(user) < money(privilege.get("vipLevel")).longValue() || vipLevel(user) < 1) {
            return fail(1004, "仅限会员领取");
        }
        String week = LocalDate.now().get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) + "-"
                + LocalDate.now().get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        if (week.equals(user.get("vipPointsWeek"))) {
            return fail(1400, "本周已领取");
        }
        long added = money(privilege.get("points")).longValue();
        user.put("vipPointsWeek", week);
        user.put("points", money(user.get("points")).longValue() + added);
        record("userPoints", user, "type", "会员积分", "num", added, "note", privilege.get("title"));
        return ok(added);
    }

    /** v3.userFans.list (userId, page, size): the users who follow that user (empty: the caller), "attended" when the caller follows them. */
    static Object[] userFans(Map<String, String> form, Map<String, Object> user) {
        String whose = empty(form.get("userId")) ? text(user.get("id")) : form.get("userId");
        List<Object> fans = new ArrayList<>();
        for (Object o : list(db.get("userFollow"))) {
            if (whose.equals(text(obj(o).get("id")))) {
                Map<String, Object> row = new LinkedHashMap<>(obj(o));
                row.put("id", owner(obj(o)));
                Map<String, Object> fan = obj(joined("userFollow", Arrays.asList(row)).get(0));
                boolean back = false;
                for (Object f : list(db.get("userFollow"))) {
                    back |= mine(obj(f), user) && text(obj(f).get("id")).equals(text(row.get("id")));
                }
                fan.put("attended", back);
                fans.add(fan);
            }
        }
        return listOf(fans, only(form, "page", "size"), user, false);
    }

    /** v3.setStore.ids (setIds, comma-separated) -> the ones the caller has stored. */
    static Object[] setStoreIds(Map<String, String> form, Map<String, Object> user) {
        List<Object> stored = new ArrayList<>();
        for (String id : form.getOrDefault("setIds", "").split(",")) {
            for (Object o : list(db.get("setStore"))) {
                if (mine(obj(o), user) && id.trim().equals(text(obj(o).get("setId")))) {
                    stored.add(Long.valueOf(parseInt(id.trim(), 0)));
                    break;
                }
            }
        }
        return ok(stored);
    }

    /** v3.subject.publish (id, publish 1/0) / v3.subject.notify (id): the caller's own post is published (reviewed) or withdrawn. */
    static Object[] subjectPublish(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> subject = find(list(db.get("subject")), only(form, "id"), user);
        if (subject == null || !mine(subject, user)) {
            return fail(3000, "内容不存在或已删除");
        }
        if (form.containsKey("publish")) {
            subject.put("status", !"1".equals(form.get("publish")) ? "draft" : list(db.get("_review")).contains("subject") ? "checking" : "published");
        }
        return ok(true);
    }

    /** v3.thirdAd.click / show (id): counts on the ad. */
    static Object[] thirdAdCount(String counter, Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> ad = find(list(db.get("thirdAd")), only(form, "id"), null);
        if (ad == null) {
            return fail(3000, "暂无广告");
        }
        ad.put(counter, money(ad.get(counter)).longValue() + 1);
        return ok(true);
    }

    /** v3.userFollow.list (userId, page, size): the users that user follows (empty: the caller), "attended" when the caller follows them. */
    static Object[] userFollows(Map<String, String> form, Map<String, Object> user) {
        String whose = empty(form.get("userId")) ? text(user.get("id")) : form.get("userId");
        List<Object> rows = new ArrayList<>();
        for (Object o : list(db.get("userFollow"))) {
            if (whose.equals(owner(obj(o)))) {
                rows.add(o);
            }
        }
        List<Object> follows = joined("userFollow", rows);
        for (Object f : follows) {
            obj(f).put("attended", follows(user, text(obj(f).get("id"))));
        }
        return listOf(follows, only(form, "page", "size"), user, false);
    }

    /** Whether the caller (null: nobody) follows the user with this id. */
    static boolean follows(Map<String, Object> user, String userId) {
        for (Object o : list(db.get("userFollow"))) {
            if (user != null && mine(obj(o), user) && userId.equals(text(obj(o).get("id")))) {
                return true;
            }
        }
        return false;
    }

    /** v3.userZone.info (userId): the zone header of a user: profile, cover, follow and fan counts, whether the caller follows them. */
    static Object[] userZoneInfo(Map<String, String> form, Map<String, Object> user) {
        String id = text(form.get("userId"));
        for (Object o : list(db.get("users"))) {
            Map<String, Object> u = obj(o);
            if (id.equals(text(u.get("id")))) {
                int followCount = 0;
                int fansCount = 0;
                for (Object f : list(db.get("userFollow"))) {
                    followCount += id.equals(owner(obj(f))) ? 1 : 0;
                    fansCount += id.equals(text(obj(f).get("id"))) ? 1 : 0;
                }
                Map<String, Object> zone = profile(u);
                zone.put("cover", text(u.get("cover")));
                zone.put("followCount", String.valueOf(followCount));
                zone.put("fansCount", String.valueOf(fansCount));
                zone.put("hasFollow", follows(user, id));
                return ok(zone);
            }
        }
        return fail(3000, "用户不存在");
    }

    /** v3.app.userBookmarkList (filter = a user id, empty: the caller): the games that user has marked. */
    static Object[] userBookmarks(Map<String, String> form, Map<String, Object> user) {
        String whose = empty(form.get("filter")) ? text(user.get("id")) : form.get("filter");
        List<Object> rows = new ArrayList<>();
        for (Object o : list(db.get("appMark"))) {
            if (whose.equals(owner(obj(o)))) {
                rows.add(o);
            }
        }
        return listOf(joined("appMark", rows), only(form, "page", "size"), user, false);
    }

    /**
     * userReply / userComment lists: the rows whose "user" or "targetUser" is the given user, newest first. Besides the
     * seed rows they show what was written since: replies to game comments (commentReply) and comments on posts
     * (subjectComment), in the same shape.
     */
    static Object[] replies(String collName, String side, String userId, Map<String, String> form, Map<String, Object> user) {
        List<Object> all = new ArrayList<>(list(db.get(collName)));
        for (Object o : list(db.get("commentReply"))) {
            Map<String, Object> reply = obj(o);
            Map<String, Object> comment = byId("comment", reply.get("commentId"));
            if (comment != null && owner(reply) != null) {
                Map<String, Object> app = byId("app", comment.get("appId"));
                Map<String, Object> row = replyRow(reply, "comment", owner(reply), owner(comment));
                row.put("sourceId", text(comment.get("id")));
                row.put("gameId", text(comment.get("appId")));
                row.put("gameName", app == null ? comment.get("appTitle") : app.get("title"));
                row.put("gameIcon", app == null ? "" : app.get("icon"));
                row.put("subjectContent", comment.get("content"));
                all.add(row);
            }
        }
        for (Object o : list(db.get("subjectComment"))) {
            Map<String, Object> comment = obj(o);
            Map<String, Object> subject = byId("subject", comment.get("subjectId"));
            if (subject != null && owner(comment) != null) {
                Map<String, Object> row = replyRow(comment, "subject_comment", owner(comment), owner(subject));
                row.put("sourceId", text(subject.get("id")));
                row.put("subjectId", text(subject.get("id")));
                row.put("subjectText", subject.get("title"));
                Map<String, Object> plate = byId("forum", subject.get("plateId"));
                if (plate != null) {
                    Map<String, Object> section = new LinkedHashMap<>(plate);
                    section.put("sectionId", text(plate.get("id")));
                    section.put("sectionName", first(plate, TITLE_NAMES));
                    row.put("plate", section);
                }
                all.add(row);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : all) {
            if (userId.equals(text(obj(obj(o).get(side)).get("userId")))) {
                rows.add(o);
            }
        }
        return listOf(rows, with(only(form, "page", "size"), "sort", "-time"), user, false);
    }

    /** A reply-list row for something written (a reply, a comment): its author and whom it answers. */
    static Map<String, Object> replyRow(Map<String, Object> written, String type, String authorId, String targetId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", "w" + type + written.get("id"));
        row.put("replyId", text(written.get("id")));
        row.put("type", type);
        row.put("postContent", text(written.get("content")));
        row.put("time", written.get("createTime"));
        row.put("user", userProfile(authorId));
        row.put("targetUser", userProfile(targetId));
        return row;
    }

    /** The profile (userId, names, icon) of the user with that id, empty when there is none. */
    static Map<String, Object> userProfile(String id) {
        Map<String, Object> u = byId("users", id);
        return u == null ? new LinkedHashMap<>() : profile(u);
    }

    /** The item of the collection with that id, or null. */
    static Map<String, Object> byId(String collName, Object id) {
        for (Object o : list(db.get(collName))) {
            if (text(obj(o).get("id")).equals(text(id))) {
                return obj(o);
            }
        }
        return null;
    }

    /** v3.zoneComment.list (userId, level: -1 all, 1 perfect): the game comments that user wrote, each with its game. */
    static Object[] zoneComments(Map<String, String> form, Map<String, Object> user) {
        String level = text(form.get("level"));
        List<Object> rows = new ArrayList<>();
        for (Object o : list(db.get("comment"))) {
            Map<String, Object> comment = obj(o);
            String perfect = text(comment.getOrDefault("perfect", 0));
            Map<String, Object> app = byId("app", comment.get("appId"));
            if (app != null && text(form.get("userId")).equals(owner(comment)) && (level.isEmpty() || level.equals("-1") || level.equals(perfect))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("commentId", text(comment.get("id")));
                row.put("content", comment.get("content"));
                row.put("perfect", comment.getOrDefault("perfect", 0));
                row.put("praiseCount", comment.getOrDefault("praiseCount", 0));
                row.put("time", comment.get("createTime"));
                row.put("appInfo", app);
                rows.add(row);
            }
        }
        return listOf(rows, with(only(form, "page", "size"), "sort", "-time"), user, false);
    }

    /** The caller's coupons: usable (status 0, 1 = expiring soon) or used/expired (status 2). */
    static List<Object> coupons(Map<String, Object> user, boolean usable) {
        List<Object> mine = new ArrayList<>();
        for (Object o : list(db.get("userCoupon"))) {
            if (mine(obj(o), user) && (parseInt(text(obj(o).get("status")), 0) < 2) == usable) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** v3.userCoupon.canUseList -> {willExpiryCount, list, …}; v3.userCoupon.list (status canUse|used) -> that tab's page. */
    static Object[] couponList(Map<String, String> form, Map<String, Object> user) {
        boolean usable = !"used".equals(form.get("status"));
        List<Object> rows = coupons(user, usable);
        Map<String, Object> r = obj(listOf(rows, only(form, "page", "size"), user, false)[2]);
        int expiring = 0;
        for (Object o : rows) {
            expiring += "1".equals(text(obj(o).get("status"))) ? 1 : 0;
        }
        r.put("willExpiryCount", expiring);
        return ok(r);
    }

    /**
     * v3.order.payInfo (orderId, channel) -> {orderInfo (what the channel's SDK takes), times, orderId, orderName, price,
     * balance}: the caller's order and one of its channels; CC coins short of the price -> 6032. Pay is not rebuilt: the
     * SDKs it hands on to answer unpaid.
     */
    static Object[] payInfo(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> order = null;
        for (Object o : list(db.get("order"))) {
            if (mine(obj(o), user) && text(obj(o).get("orderId")).equals(form.get("orderId"))) {
                order = obj(o);
            }
        }
        if (order == null) {
            return fail(3000, "订单不存在");
        }
        String channel = text(form.get("channel"));
        boolean offered = false;
        for (Object c : list(order.get("channelList"))) {
            offered |= channel.equals(obj(c).get("type"));
        }
        if (!offered) {
            return fail(1004, "不支持的支付方式");
        }
        java.math.BigDecimal price = money(order.get("price"));
        java.math.BigDecimal balance = money(user.get("ccplayMoney"));
        if (channel.equals("ccplaypay") && balance.compareTo(price) < 0) {
            return fail(6032, "CC币余额不足，还差" + price.subtract(balance).toPlainString() + "CC币");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        String orderId = text(order.get("orderId"));
        if (channel.equals("weixinpay")) {
            info.put("appid", "wx-stand-in");
            info.put("partnerid", "stand-in");
            info.put("prepayid", "prepay-" + orderId);
            info.put("package", "Sign=WXPay");
            info.put("noncestr", orderId);
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("sign", "unsigned");
        } else if (channel.equals("qqpay")) {
            info.put("appId", "qq-stand-in");
            info.put("serialNumber", orderId);
            info.put("pubAcc", "");
            info.put("pubAccHint", "");
            info.put("nonce", orderId);
            info.put("timeStamp", System.currentTimeMillis() / 1000);
            info.put("tokenId", "token-" + orderId);
            info.put("bargainorId", "stand-in");
            info.put("sig", "unsigned");
            info.put("sigType", "HMAC-SHA1");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderInfo", channel.equals("rechargecard") ? Json.print(db.get("rechargeCardType"))
                : channel.equals("alipay") || channel.equals("unionpay") ? orderId : Json.print(info));
        r.put("times", 3);
        r.put("orderId", orderId);
        r.put("orderName", order.get("name"));
        r.put("price", price.doubleValue());
        r.put("balance", balance.doubleValue());
        return ok(r);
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
            // account, money, level and contact change only through their own endpoints
            if (!Arrays.asList("id", "password", "account", "points", "cash", "ccplayMoney", "vip", "level", "paidAmount",
                    "nextLevelAmount", "phone", "email", "address").contains(f.getKey())) {
                user.put(f.getKey(), f.getValue());
            }
        }
        Map<String, Object> r = publicUser(user);
        Map<String, Object> alipay = find(list(db.get("userAlipay")), new HashMap<>(), user);
        if (alipay != null) {
            r.put("alipayAccount", alipay.get("account"));
            r.put("alipayName", alipay.get("name"));
            r.put("qq", alipay.get("qq"));
        }
        return ok(r);
    }

    static Object[] sign(Map<String, String> form, Map<String, Object> user) {
        String today = LocalDate.now().toString();
        if (today.equals(user.get("signDate"))) {
            return fail(1400, "今日已签到");
        }
        user.put("signDate", today);
        long points = ((Number) user.getOrDefault("points", 0L)).longValue() + 5;
        user.put("points", points);
        record("userPoints", user, "type", "签到", "num", 5, "note", "每日签到");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("points", points);
        r.put("added", 5);
        // the sign dialog: the points gained (count), the points the task page adds (score) and two games to try
        r.put("count", 5);
        r.put("score", "5");
        r.put("apps", new ArrayList<>(list(db.get("app")).subList(0, 2)));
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
            if (named(obj(o), form.get("name"))) {
                category = obj(o).get("categoryId");
            }
        }
        List<Object> like = new ArrayList<>();
        for (Object o : apps) {
            if (!named(obj(o), form.get("name")) && (category == null || category.equals(obj(o).get("categoryId")))) {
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
                    u.put("oldVersionName", installed.get("version_name"));
                    updates.add(u);
                }
            }
        }
        return ok(updates);
    }

    /** v3.feedback.add (type, content, contact): a type of seed "feedbackType" and some content; the user's message. */
    static Object[] feedbackAdd(Map<String, String> form, Map<String, Object> user) {
        if (empty(form.get("content"))) {
            return fail(1004, "请填写反馈内容");
        }
        if (itemWith(list(db.get("feedbackType")), "id", form.get("type")) == null) {
            return fail(1004, "请选择反馈类型");
        }
        Object[] answer = generic("v3.feedback.add", form, user);
        Map<String, Object> item = obj(answer[2]);
        // the app's message fields: its id, its time and its place (0 = the user's own, > 0 a reply)
        item.put("msgId", item.get("id"));
        item.put("time", item.get("createTime"));
        item.put("sortKey", 0);
        return answer;
    }

    /** v3.appFeedback.submit (key, content, value): content is one of seed "appFeedbackItem"; answers a thank-you text. */
    static Object[] appFeedbackSubmit(Map<String, String> form, Map<String, Object> user) {
        if (itemWith(list(db.get("appFeedbackItem")), "content", form.get("content")) == null) {
            return fail(1004, "请选择反馈的问题");
        }
        return generic("v3.appFeedback.submit", form, user);
    }

    /** Upload tokens the storage accepts: token -> {prefix, deadline (s)}. */
    static final Map<String, Map<String, Object>> TOKENS = new HashMap<>();

    /**
     * v3.uploadToken.info -> {token, keyPrefix}: a token in the storage's form (access key : signature : url-safe
     * Base64 of the policy {scope "market:<prefix>", deadline}), good for an hour for keys under the caller's prefix.
     */
    static Object[] uploadToken(Map<String, String> form, Map<String, Object> user) {
        String prefix = "media/archive/" + user.get("id") + "/";
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = java.util.Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"market:" + prefix + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        String token = "standin:" + Long.toHexString(RANDOM.nextLong()) + ":" + policy;
        Map<String, Object> grant = new LinkedHashMap<>();
        grant.put("prefix", prefix);
        grant.put("deadline", deadline);
        TOKENS.put(token, grant);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token);
        r.put("keyPrefix", prefix);
        return ok(r);
    }

    /**
     * v3.archive.add (packageName, name, filePath, fileSize) / v3.archive.update (id, name, filePath, fileSize): the file
     * must be in the storage (filePath is its key without "media/"), the game one of seed "archiveGame", the archive
     * to update the caller's. The archive's size is the stored file's, its time now in seconds.
     */
    static Object[] archiveSave(boolean update, Map<String, String> form, Map<String, Object> user) {
        String key = "media/" + form.getOrDefault("filePath", "");
        byte[] data = UPLOADS.get(key);
        if (data == null) {
            return fail(1004, "存档文件未上传");
        }
        if (empty(form.get("name"))) {
            return fail(1004, "请填写存档名称");
        }
        List<Object> items = list(db.computeIfAbsent("archive", k -> new ArrayList<>()));
        Map<String, Object> item;
        if (update) {
            item = itemWith(items, "id", form.get("id"));
            if (item == null || !mine(item, user)) {
                return fail(3000, "存档不存在或已删除");
            }
        } else {
            Map<String, Object> game = itemWith(list(db.get("archiveGame")), "packageName", form.get("packageName"));
            if (game == null) {
                return fail(3000, "该游戏暂不支持云存档");
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("packageName", form.get("packageName"));
            fields.put("info", text(game.get("title")));
            item = obj(add("archive", items, fields, user)[2]);
        }
        item.put("name", form.get("name"));
        item.put("fileName", key.substring(key.lastIndexOf('/') + 1));
        item.put("url", "{host}/uploads/" + key);
        item.put("size", String.valueOf(data.length));
        item.put("time", System.currentTimeMillis() / 1000);
        return ok(item);
    }

    /** The first item whose field equals the value (as text), or null. */
    static Map<String, Object> itemWith(List<Object> items, String field, String value) {
        for (Object o : items) {
            if (value != null && text(obj(o).get(field)).equals(value)) {
                return obj(o);
            }
        }
        return null;
    }

    /**
     * GET /archive/key/<package>: the game's save paths (seed "archiveGame" savePaths, one per line) that its archive
     * program packs and restores, as {"code":0,"result":"path\r\npath"}; 3000 for a game without cloud archives.
     */
    static void archiveKey(HttpExchange ex, String packageName) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (MarketServer.class) {
            Map<String, Object> game = itemWith(list(db.get("archiveGame")), "packageName", packageName);
            out.put("code", game == null ? 3000 : 0);
            out.put("message", game == null ? "该游戏暂不支持云存档" : "");
            List<String> paths = new ArrayList<>();
            for (Object p : game == null ? new ArrayList<>() : list(game.get("savePaths"))) {
                paths.add(String.valueOf(p));
            }
            out.put("result", game == null ? null : String.join("\r\n", paths));
        }
        System.out.println("KEY archive/key/" + packageName + " -> " + out.get("code"));
        send(ex, 200, "application/json; charset=utf-8", Json.print(out).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST / (multipart: token, key, file): the file storage's form upload as its SDK sends it. The token must be one
     * v3.uploadToken.info gave, not expired, and the key under its prefix; the file is kept and served at
     * /uploads/<key>. Answers {"hash","key"} with an X-Reqid header, or {"error"} with 401 (token) / 403 (key) / 400.
     */
    static void storageUpload(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        Map<String, Object> out = new LinkedHashMap<>();
        int status;
        synchronized (MarketServer.class) {
            Map<String, Object> grant = TOKENS.get(token);
            if (grant == null || ((Number) grant.get("deadline")).longValue() < System.currentTimeMillis() / 1000) {
                status = 401;
                out.put("error", "bad token");
            } else if (!key.startsWith(String.valueOf(grant.get("prefix")))) {
                status = 403;
                out.put("error", "key not allowed by the token");
            } else if (file == null || file.length == 0) {
                status = 400;
                out.put("error", "file is empty");
            } else {
                status = 200;
                UPLOADS.put(key, file);
                out.put("hash", Long.toHexString(java.util.Arrays.hashCode(file) & 0xffffffffL));
                out.put("key", key);
            }
        }
        System.out.println("STORAGE upload {key=" + key + ", size=" + (file == null ? 0 : file.length) + "} -> " + status);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(RANDOM.nextLong()));
        send(ex, status, "application/json", Json.print(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            int k = 0;
            while (k < pattern.length && data[i + k] == pattern[k]) {
                k++;
            }
            if (k == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /** v3.subject.detail (id) -> {subject, commentPage, extraInfo}; v3.subjectComment.detail (id) -> {comment, replies}. */
    static Object[] subjectDetail(boolean subject, Map<String, String> form, Map<String, Object> user) {
        String coll = subject ? "subject" : "subjectComment";
        Map<String, Object> item = find(list(db.get(coll)), only(form, "id"), null);
        if (item == null) {
            return fail(3000, "内容不存在或已删除");
        }
        Map<String, String> filter = new HashMap<>();
        filter.put(subject ? "subjectId" : "commentId", String.valueOf(item.get("id")));
        filter.put("page", form.getOrDefault("page", "1"));
        filter.put("size", form.getOrDefault("size", "10"));
        fields = new java.util.HashSet<>(filter.keySet());
        Map<String, Object> replies = page(list(db.get(subject ? "subjectComment" : "subjectCommentReply")), filter, user, false);
        Map<String, Object> r = new LinkedHashMap<>();
        if (subject) {
            for (Object o : list(replies.get("list"))) {
                withReplies(obj(o), user);
            }
            replies.put("commentList", replies.get("list"));
            replies.put("totalCount", text(replies.get("total")));
            replies.put("pageCount", text(replies.get("totalPages")));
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
        List<Object> mine = list(db.computeIfAbsent("userGiftbag", k -> new ArrayList<>()));
        for (Object o : mine) {
            if (mine(obj(o), user) && verb.equals(obj(o).get("type")) && text(gift.get("id")).equals(text(obj(o).get("giftId")))) {
                return fail(2121, verb.equals("booking") ? "已预约过该礼包" : "已领取过该礼包");
            }
        }
        long cost = verb.equals("take") ? money(gift.get("exchangePoint")).longValue() : 0;
        long points = money(user.get("points")).longValue();
        if (points < cost) {
            return fail(1004, "积分不足");
        }
        if (cost > 0) {
            user.put("points", points - cost);
            record("userPoints", user, "type", "兑换", "num", -cost, "note", first(gift, TITLE_NAMES));
        }
        Map<String, Object> took = new LinkedHashMap<>(gift);
        took.put("giftId", gift.get("id"));
        if (!verb.equals("booking")) {
            gift.put("remain", remain - 1);
            gift.computeIfPresent("surplusCount", (k, v) -> ((Number) v).longValue() - 1);
            took.put("code", "GIFT-" + gift.get("id") + "-" + (100000 + RANDOM.nextInt(900000)));
        }
        took.put("btn_status", verb.equals("take") ? "taked" : verb.equals("amoy") ? "isamoy" : "booked");
        took.put("id", nextId(mine));
        took.put("userId", user.get("id"));
        took.put("type", verb);
        mine.add(took);
        return ok(took);
    }

    /** v3.giftbag.detail (id): the gift, with the btn_status and code of the caller's last take, amoy or booking of it. */
    static Object[] giftDetail(Map<String, String> form, Map<String, Object> user) {
        Object[] answer = generic("v3.giftbag.detail", form, user);
        for (Object o : list(db.get("userGiftbag"))) {
            if (answer[2] instanceof Map && mine(obj(o), user) && same(obj(o).get("giftId"), text(obj(answer[2]).get("id")))) {
                answer[2] = new LinkedHashMap<>(obj(answer[2]));
                obj(answer[2]).put("btn_status", obj(o).get("btn_status"));
                obj(answer[2]).put("code", obj(o).get("code"));
            }
        }
        return answer;
    }

    /** v3.pointsGood.exchange (goodId; name, address, phone, postCode, qq, remark): in stock, enough points -> the record. */
    static Object[] pointsGoodExchange(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> good = find(list(db.get("pointsGood")), Map.of("id", text(first(form, "goodId", "id"))), null);
        if (good == null) {
            return fail(3000, "商品不存在");
        }
        if (good.containsKey("stock") && money(good.get("stock")).signum() <= 0) {
            return fail(1004, "库存不足");
        }
        long cost = money(good.get("price")).longValue();
        long points = money(user.get("points")).longValue();
        if (points < cost) {
            return fail(1004, "积分不足");
        }
        user.put("points", points - cost);
        good.computeIfPresent("stock", (k, v) -> money(v).longValue() - 1);
        good.computeIfPresent("exchangedCount", (k, v) -> money(v).longValue() + 1);
        record("userPoints", user, "type", "兑换", "num", -cost, "note", first(good, TITLE_NAMES));
        Map<String, Object> record = record("pointsExchange", user);
        long id = (Long) record.get("id");
        record.putAll(good);
        record.put("id", id);
        // the exchange history reads its time in seconds
        record.put("time", System.currentTimeMillis() / 1000);
        record.put("goodId", good.get("id"));
        record.put("userId", user.get("id"));
        record.put("number", 1);
        record.put("receiverName", form.get("name"));
        record.put("receiverAddress", form.get("address"));
        record.put("receiverPhone", form.get("phone"));
        record.put("receiverPostCode", form.get("postCode"));
        record.put("receiverQq", form.get("qq"));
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
                if (mine(item, user) && id.trim().equals(String.valueOf(item.get(field)))) {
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
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("plate", followed(plate, user));
        List<Object> subjects = new ArrayList<>();
        List<Object> notices = new ArrayList<>();
        for (Object o : list(subjectPage(Map.of("plateId", text(plate.get("id")), "size", "10"), user).get("list"))) {
            // pinned posts are the plate's notices
            Map<String, Object> subject = obj(o);
            if (Boolean.TRUE.equals(subject.get("top"))) {
                notices.add(Map.of("subjectId", text(subject.get("id")), "title", text(subject.get("title")), "tag", text(subject.get("tag"))));
            } else {
                subjects.add(subject);
            }
        }
        r.put("subjects", subjects);
        r.put("notices", notices);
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
        r.put("sections", sections);
        r.put("subjects", subjectPage(form, user).get("list"));
        return ok(r);
    }

    /** withdraw.info / balance.info: 1204 when the caller has no phone, withdraw 1301 without an Alipay account. */
    static Object[] balanceInfo(boolean withdraw, Map<String, String> form, Map<String, Object> user) {
        if (text(user.get("phone")).isEmpty()) {
            return fail(1204, "请先绑定手机号");
        }
        if (withdraw && find(list(db.get("userAlipay")), new HashMap<>(), user) == null) {
            return fail(1301, "请先设置支付宝账号");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("balance", text(user.get("cash")).isEmpty() ? "0" : user.get("cash"));
        r.put("phone", user.get("phone"));
        r.put("prices", Arrays.asList(10, 50, 100));
        return ok(r);
    }

    /**
     * v3.vip.takeBirthdayGift: a VIP in their birth month ("birthday" yyyy-MM-dd, "{today}" = the day the stand-in runs),
     * once a year -> {code 0, title, content}; taken this year -> {code 1512, title: why, content: the VIP service's QQ}.
     */
    static Object[] takeBirthdayGift(Map<String, String> form, Map<String, Object> user) {
        if (vipLevel(user) < 1) {
            return fail(1004, "仅限会员领取");
        }
        String birthday = text(user.get("birthday")).replace("{today}", LocalDate.now().toString());
        if (birthday.length() < 7 || Integer.parseInt(birthday.substring(5, 7)) != LocalDate.now().getMonthValue()) {
            return fail(1516, "生日当月才能领取生日礼包");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        if (String.valueOf(LocalDate.now().getYear()).equals(String.valueOf(user.get("birthdayGiftYear")))) {
            r.put("code", 1512);
            r.put("title", "今年的生日礼包已经领过了，如有疑问请联系会员客服");
            r.put("content", obj(db.get("vip.customService")).get("qq"));
            return ok(r);
        }
        user.put("birthdayGiftYear", String.valueOf(LocalDate.now().getYear()));
        r.put("code", 0);
        r.put("title", "生日礼包领取成功");
        r.put("content", "祝你生日快乐");
        return ok(r);
    }

    /** v3.bonus.obtain (id = bonusId): once per user (6069 already awarded) -> the bonus' price in points, a message. */
    static Object[] bonusObtain(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> bonus = firstWith(list(db.get("bonus")), "bonusId", form.get("id"));
        if (bonus == null) {
            return fail(3000, "任务不存在");
        }
        if (bonusAwarded(bonus, user)) {
            return fail(6069, "已领取过该奖励");
        }
        long added = money(bonus.get("price")).longValue();
        record("bonusObtained", user, "bonusId", bonus.get("bonusId"));
        user.put("points", money(user.get("points")).longValue() + added);
        record("userPoints", user, "type", "体验赚积分", "num", added, "note", first(bonus, TITLE_NAMES));
        return ok("领取成功，获得" + added + "积分");
    }

    /** The first item whose field equals the value (any field, unlike find's form match). */
    static Map<String, Object> firstWith(List<Object> items, String field, String value) {
        for (Object o : items) {
            if (text(obj(o).get(field)).equals(text(value))) {
                return obj(o);
            }
        }
        return null;
    }

    static boolean bonusAwarded(Map<String, Object> bonus, Map<String, Object> user) {
        for (Object o : list(db.get("bonusObtained"))) {
            if (mine(obj(o), user) && text(bonus.get("bonusId")).equals(text(obj(o).get("bonusId")))) {
                return true;
            }
        }
        return false;
    }

    /** v3.bonus.list (taskType, page, size): the tasks of that type, "awarded" where the caller has its points. */
    static Object[] bonusList(Map<String, String> form, Map<String, Object> user) {
        List<Object> rows = new ArrayList<>();
        for (Object o : list(db.get("bonus"))) {
            if (text(obj(o).get("taskType")).equals(text(form.get("taskType")))) {
                Map<String, Object> row = new LinkedHashMap<>(obj(o));
                if (bonusAwarded(row, user)) {
                    row.put("status", "awarded");
                }
                rows.add(row);
            }
        }
        return listOf(rows, only(form, "page", "size"), user, false);
    }

    /** v3.vip.privilegeList: every privilege, owned when the caller's VIP level reaches it; weekly points "taked" this week. */
    static Object[] vipPrivileges(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> seed = obj(db.get("vip.privilegeList"));
        List<Object> owned = new ArrayList<>();
        List<Object> unowned = new ArrayList<>();
        for (String part : Arrays.asList("ownedList", "unownedList")) {
            for (Object o : list(seed.get(part))) {
                Map<String, Object> row = new LinkedHashMap<>(obj(o));
                if ("vipWeeklyPoints".equals(row.get("type"))) {
                    row.put("takeStatus", thisWeek().equals(user.get("vipPointsWeek")) ? "taked" : "untake");
                }
                boolean mine = vipLevel(user) >= 1 && vipLevel(user) >= money(row.get("vipLevel")).longValue();
                (mine ? owned : unowned).add(row);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ownedList", owned);
        r.put("unownedList", unowned);
        return ok(r);
    }

    static String thisWeek() {
        return LocalDate.now().get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) + "-"
                + LocalDate.now().get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /** v3.pointsExchange.noticeList: the latest exchanges of all users, {user: their name, goods: the good's name}. */
    static Object[] exchangeNotices(Map<String, String> form, Map<String, Object> user) {
        List<Object> notices = new ArrayList<>();
        List<Object> records = list(db.get("pointsExchange"));
        for (int i = records.size() - 1; i >= 0 && notices.size() < 10; i--) {
            Map<String, Object> record = obj(records.get(i));
            Map<String, Object> by = find(list(db.get("users")), Map.of("id", text(owner(record))), null);
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("user", by == null ? "" : first(by, Arrays.asList("nickName", "account")));
            notice.put("goods", first(record, TITLE_NAMES));
            notices.add(notice);
        }
        return ok(notices);
    }

    /** The new-user task is done when the profile is complete (name, icon, sex, signature). */
    static boolean profileComplete(Map<String, Object> user) {
        for (String k : Arrays.asList("nickName", "icon", "sex", "signature")) {
            if (empty(text(user.get(k)))) {
                return false;
            }
        }
        return true;
    }

    /** v3.pointTask.info: the caller's points, whether the new-user task is done, and the apps that earn points. */
    static Object[] pointTaskInfo(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("points", text(money(user.get("points")).longValue()));
        info.put("newUserTaskFinished", profileComplete(user));
        List<Object> apps = new ArrayList<>();
        for (Object o : list(db.get("app"))) {
            if (list(obj(o).get("tags")).contains("v3-earn-points")) {
                apps.add(o);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userInfo", info);
        r.put("apps", apps);
        return ok(r);
    }

    /**
     * v3.pointTask.newUserList: the point tasks with what the caller did: signs today / this week / this month (their
     * "签到" points records), the items they posted today in the task's "collection", the new-user task.
     */
    static Object[] pointTasks(Map<String, String> form, Map<String, Object> user) {
        LocalDate today = LocalDate.now();
        List<Object> tasks = new ArrayList<>();
        for (Object o : list(db.get("pointTask"))) {
            Map<String, Object> task = new LinkedHashMap<>(obj(o));
            long done = 0;
            if (user != null) {
                String type = text(task.get("type"));
                if (type.equals("newUser")) {
                    done = profileComplete(user) ? 1 : 0;
                } else if (type.endsWith("Sign")) {
                    for (Object r : list(db.get("userPoints"))) {
                        LocalDate day = dayOf(obj(r).get("createTime"));
                        if (mine(obj(r), user) && "签到".equals(obj(r).get("type")) && (type.equals("dailySign") ? day.equals(today)
                                : type.equals("weeklySign") ? day.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                                == today.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR) && day.getYear() == today.getYear()
                                : day.getMonthValue() == today.getMonthValue() && day.getYear() == today.getYear())) {
                            done++;
                        }
                    }
                } else if (task.containsKey("collection")) {
                    for (Object r : list(db.get(text(task.get("collection"))))) {
                        if (mine(obj(r), user) && today.equals(dayOf(obj(r).get("createTime")))) {
                            done++;
                        }
                    }
                }
            }
            task.put("completedTimes", Math.min(done, money(task.get("maxTimes")).longValue()));
            tasks.add(task);
        }
        return ok(tasks);
    }

    static LocalDate dayOf(Object millis) {
        return java.time.Instant.ofEpochMilli(money(millis).longValue()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** v3.userRank.total / week: the users ranked by experience / this week's activity, as the rank rows show them. */
    static Object[] userRank(String by, Map<String, String> form, Map<String, Object> user) {
        List<Object> rows = new ArrayList<>();
        for (Object o : list(db.get("users"))) {
            Map<String, Object> u = obj(o);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", text(u.get("id")));
            row.put("icon", u.get("icon"));
            row.put("customerInfo", first(u, Arrays.asList("nickName", "account")));
            row.put("vipLevel", vipLevel(u));
            row.put("exp", text(money(u.get("exp")).longValue()));
            row.put("weekCount", text(money(u.get("weekCount")).longValue()));
            row.put("essenceCount", text(money(u.get("essenceCount")).longValue()));
            row.put("fansCount", text(money(u.get("fansCount")).longValue()));
            row.put("activeSections", u.get("activeSections"));
            row.put("auth", u.containsKey("authReason"));
            boolean follows = false;
            for (Object f : list(db.get("userFollow"))) {
                follows |= mine(obj(f), user) && text(u.get("id")).equals(text(obj(f).get("id")));
            }
            row.put("attention", follows);
            rows.add(row);
        }
        rows.sort((a, b) -> money(obj(b).get(by)).compareTo(money(obj(a).get(by))));
        return listOf(rows, only(form, "page", "size"), user, false);
    }

    /** v3.giftbag.installGame (appId): the game whose gifts the page lists, as its header shows it. */
    static Object[] giftInstallGame(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> app = find(list(db.get("app")), Map.of("id", text(form.get("appId"))), null);
        if (app == null) {
            return fail(3000, "游戏不存在");
        }
        Map<String, Object> r = new LinkedHashMap<>(app);
        r.put("appId", app.get("id"));
        return ok(r);
    }

    /** v3.h5Game.userPlayList (page, size): the H5 games the caller played (their game pages opened), latest first. */
    static Object[] h5UserPlayList(Map<String, String> form, Map<String, Object> user) {
        List<Object> played = new ArrayList<>();
        List<Object> plays = list(db.get("h5Play"));
        for (int i = plays.size() - 1; i >= 0; i--) {
            Map<String, Object> play = obj(plays.get(i));
            Map<String, Object> game = find(list(db.get("h5Game")), Map.of("id", text(play.get("gameId"))), null);
            if (mine(play, user) && game != null && !played.contains(game)) {
                played.add(game);
            }
        }
        return listOf(played, only(form, "page", "size"), user, false);
    }

    /**
     * GET /h5/play/<id>?userId&time&sign&…: an H5 game's page. The sign must be md5("appId=<id>time=<time>userId=<userId>"
     * + the game's appSecret) (else 403); the play is recorded for that user (v3.h5Game.userPlayList).
     */
    static void h5Play(HttpExchange ex, String id, Map<String, String> query) throws IOException {
        Map<String, Object> game;
        synchronized (MarketServer.class) {
            game = find(list(db.get("h5Game")), Map.of("id", id), null);
        }
        String signed = "appId=" + id + "time=" + text(query.get("time")) + "userId=" + text(query.get("userId"))
                + (game == null ? "" : text(game.get("appSecret")));
        String sign;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            sign = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (game == null || !sign.equals(query.get("sign"))) {
            System.out.println("H5 play " + id + " " + query + " -> 403");
            send(ex, 403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (MarketServer.class) {
            Map<String, Object> player = find(list(db.get("users")), Map.of("id", text(query.get("userId"))), null);
            if (player != null) {
                record("h5Play", player, "gameId", game.get("id"));
            }
        }
        System.out.println("H5 play " + id + " " + query + " -> 200");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + game.get("name") + "</title></head><body><h1>"
                + game.get("name") + "</h1></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** v3.forum.owner (id): the plate's owner ("ownerId") as others see them, or null. */
    static Object[] forumOwner(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> plate = find(list(db.get("forum")), only(form, "id"), null);
        if (plate == null) {
            return fail(3000, "内容不存在或已删除");
        }
        for (Object o : list(db.get("users"))) {
            if (text(obj(o).get("id")).equals(text(plate.get("ownerId")))) {
                return ok(profile(obj(o)));
            }
        }
        return ok(null);
    }

    static Map<String, String> with(Map<String, String> form, String key, String value) {
        Map<String, String> copy = new LinkedHashMap<>(form);
        copy.put(key, value);
        return copy;
    }

    static Object[] thirdAdGet(Map<String, String> form, Map<String, Object> user) {
        for (Object o : list(db.get("thirdAd"))) {
            if (String.valueOf(obj(o).get("position")).equals(form.get("position"))) {
                return ok(o);
            }
        }
        return fail(3000, "暂无广告");
    }

    /** v3.forum.list / recommendList: the sections under "parentId" (without it the root sections), hasFollow for the caller. */
    static Object[] forumList(Map<String, String> form, Map<String, Object> user) {
        List<Object> sections = new ArrayList<>();
        for (Object o : list(db.get("forum"))) {
            Map<String, Object> plate = obj(o);
            if (empty(form.get("parentId")) ? !plate.containsKey("parentId") : text(plate.get("parentId")).equals(form.get("parentId"))) {
                sections.add(followed(plate, user));
            }
        }
        return listOf(sections, only(form, "page", "size"), user, false);
    }

    /** A copy of the plate telling whether the caller follows it (hasFollow). */
    static Map<String, Object> followed(Map<String, Object> plate, Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(plate);
        boolean follows = false;
        for (Object o : list(db.get("forumFollow"))) {
            follows |= mine(obj(o), user) && text(obj(o).get("id")).equals(text(plate.get("id")));
        }
        copy.put("hasFollow", follows);
        return copy;
    }

    /**
     * The posts a list asks for (plateId, topicId, keyword, page, size): a tab's "type" v3-recommend-new the elite ones,
     * v3-video-new the videos (type 3); "order" create_datetime the newest first, else the latest reply (updateTime)
     * first; a tab (one that sends "type") leaves out the pinned posts, the plate's notices. Withdrawn posts (draft) and
     * posts awaiting review only to their author.
     */
    static Map<String, Object> subjectPage(Map<String, String> form, Map<String, Object> user) {
        Map<String, String> filter = new LinkedHashMap<>(form);
        boolean tab = form.containsKey("type");
        String type = text(filter.remove("type"));
        if (type.equals("v3-recommend-new")) {
            filter.put("elite", "true");
        } else if (type.equals("v3-video-new")) {
            filter.put("type", "3");
        }
        filter.put("sort", "create_datetime".equals(filter.remove("order")) ? "-createTime" : "-updateTime");
        List<Object> subjects = new ArrayList<>();
        fields = new java.util.HashSet<>(Arrays.asList("elite", "type"));
        for (Object o : list(db.get("subject"))) {
            if ((!"draft".equals(obj(o).get("status")) || mine(obj(o), user)) && !(tab && Boolean.TRUE.equals(obj(o).get("top")))) {
                subjects.add(o);
                fields.addAll(obj(o).keySet());
            }
        }
        return page(subjects, filter, user, false);
    }

    /** v3.subject.checkPost: may the caller post? success true means not (a user barred from posting, "postBanned"). */
    static Object[] subjectCheckPost(Map<String, String> form, Map<String, Object> user) {
        boolean banned = Boolean.TRUE.equals(user.get("postBanned"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", banned);
        r.put("message", banned ? "你已被禁止发帖" : "");
        return ok(r);
    }

    /**
     * Whether the post may go without more: one that carries a link (<a …>) is confirmed by an sms code to a phone first
     * (phone, code). null when it may, else the answer to give (validateType "phone", or 1004 for a wrong code).
     */
    static Object[] needsValidation(Map<String, String> form, Map<String, Object> user, List<Object> imagePaths) {
        if (!text(form.get("content")).contains("<a ") || smsOk(form.get("phone"), form.get("code"))) {
            return null;
        }
        if (!empty(form.get("code"))) {
            return fail(1004, "验证码错误");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("validateType", "phone");
        r.put("imagePaths", imagePaths);
        r.put("msg", "发帖前请验证手机号");
        return ok(r);
    }

    /**
     * v3.subject.add (plateId, title, titlePrefix or tag, content, images; a video post: type "video", fileMd5, cover):
     * the caller's post. A link in it must be validated first (needsValidation; a video post by postValidate.add);
     * a sensitive word ("subject.sensitiveWords") keeps it for review (status "checking", answer sensitive true), else it
     * is published. Answer {postId, msg, sensitive} as PostResultBean reads it.
     */
    static Object[] subjectAdd(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> plate = find(list(db.get("forum")), Map.of("id", text(form.get("plateId"))), null);
        if (plate == null) {
            return fail(3000, "版块不存在");
        }
        if (empty(form.get("title"))) {
            return fail(1004, "请填写标题");
        }
        boolean video = "video".equals(form.get("type"));
        List<Object> images = new ArrayList<>();
        for (String url : text(form.get("images")).split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        boolean validated = false;
        for (Object o : list(db.get("postValidate"))) {
            validated |= video && mine(obj(o), user);
        }
        Object[] validation = needsValidation(form, user, images);
        if (validation != null && !validated) {
            return validation;
        }
        String videoUrl = null;
        if (video) {
            // the caller's uploaded slices of the file, in order, make the video
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            List<Object> slices = new ArrayList<>();
            for (Object o : list(db.get("videoSlice"))) {
                if (mine(obj(o), user) && text(obj(o).get("fileMd5")).equals(form.get("fileMd5"))) {
                    slices.add(o);
                }
            }
            slices.sort((a, b) -> Long.compare(parseInt(text(obj(a).get("offset")), 0), parseInt(text(obj(b).get("offset")), 0)));
            for (Object o : slices) {
                bytes.writeBytes(UPLOADS.getOrDefault(text(obj(o).get("url")).replace("{host}/uploads/", ""), new byte[0]));
            }
            if (bytes.size() == 0) {
                return fail(1004, "视频没有上传");
            }
            String name = UPLOADS.size() + 1 + "_video_" + form.get("fileMd5") + ".mp4";
            UPLOADS.put(name, bytes.toByteArray());
            videoUrl = "{host}/uploads/" + name;
        }
        String words = text(form.get("title")) + text(form.get("content"));
        boolean sensitive = false;
        for (Object word : list(db.get("subject.sensitiveWords"))) {
            sensitive |= words.contains(text(word));
        }
        Map<String, Object> item = obj(add("subject", list(db.get("subject")), only(form, "plateId", "title", "content", "topicId"), user)[2]);
        item.put("plate", Map.of("sectionId", text(plate.get("id")), "sectionName", text(plate.get("name"))));
        item.put("tag", first(form, "titlePrefix", "tag") == null ? "" : first(form, "titlePrefix", "tag"));
        List<Object> media = new ArrayList<>();
        for (Object url : video ? Arrays.asList((Object) videoUrl) : images) {
            media.add(Map.of("url", url));
        }
        item.put("mediaList", media);
        if (video) {
            item.put("type", 3);
            item.put("videoCover", text(form.get("cover")));
        }
        item.put("shareUrl", "{host}/web/subject_" + item.get("id"));
        item.put("status", sensitive ? "checking" : "published");
        plate.put("subjectCount", String.valueOf(parseInt(text(plate.get("subjectCount")), 0) + 1));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("postId", text(item.get("id")));
        r.put("sensitive", sensitive);
        r.put("msg", sensitive ? "" : "发布成功");
        return ok(r);
    }

    /** v3.postValidate.add (plateId, title, …, phone, validateCode): the check before a video post's upload (ValidateResult). */
    static Object[] postValidate(Map<String, String> form, Map<String, Object> user) {
        if (find(list(db.get("forum")), Map.of("id", text(form.get("plateId"))), null) == null) {
            return fail(3000, "版块不存在");
        }
        if (empty(form.get("title"))) {
            return fail(1004, "请填写标题");
        }
        Object[] validation = needsValidation(with(form, "code", text(form.get("validateCode"))), user, new ArrayList<>());
        if (validation != null) {
            return validation;
        }
        Map<String, Object> passed = record("postValidate", user, "createUserId", text(user.get("id")),
                "preValidateMd5", Long.toHexString(RANDOM.nextLong()));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("preValidateMd5", passed.get("preValidateMd5"));
        return ok(r);
    }

    /** A comment of a post with its first two replies (replyList) and their number (replyCount). */
    static Map<String, Object> withReplies(Map<String, Object> comment, Map<String, Object> user) {
        Map<String, String> filter = Map.of("commentId", text(comment.get("id")), "size", "2");
        fields = new java.util.HashSet<>(filter.keySet());
        Map<String, Object> replies = page(list(db.get("subjectCommentReply")), filter, user, false);
        comment.put("replyList", replies.get("list"));
        comment.put("replyCount", replies.get("total"));
        return comment;
    }

    /** v3.subjectComment.add (subjectId, content, images): the caller's comment (floor) on a post; the post's reply time and count move. */
    static Object[] subjectCommentAdd(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> subject = find(list(db.get("subject")), Map.of("id", text(form.get("subjectId"))), null);
        if (subject == null) {
            return fail(3000, "内容不存在或已删除");
        }
        if (empty(form.get("content")) && empty(form.get("images"))) {
            return fail(1004, "请填写内容");
        }
        Map<String, Object> comment = obj(add("subjectComment", list(db.get("subjectComment")), only(form, "subjectId", "content"), user)[2]);
        List<Object> media = new ArrayList<>();
        for (String url : text(form.get("images")).split(",")) {
            if (!url.isEmpty()) {
                media.add(Map.of("url", url));
            }
        }
        comment.put("mediaList", media);
        subject.put("commentCount", parseInt(text(subject.get("commentCount")), 0) + 1);
        subject.put("replyCount", parseInt(text(subject.get("replyCount")), 0) + 1);
        subject.put("updateTime", comment.get("createTime"));
        return ok(withReplies(comment, user));
    }

    /** v3.subjectCommentReply.add (commentId, content, replyUserId: the user replied to, "-1" the comment itself). */
    static Object[] subjectCommentReplyAdd(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> comment = find(list(db.get("subjectComment")), Map.of("id", text(form.get("commentId"))), null);
        if (comment == null) {
            return fail(3000, "内容不存在或已删除");
        }
        if (empty(form.get("content"))) {
            return fail(1004, "请填写内容");
        }
        Map<String, Object> target = null;
        for (Object o : list(db.get("users"))) {
            if (text(obj(o).get("id")).equals(form.get("replyUserId"))) {
                target = obj(o);
            }
        }
        Map<String, String> fields = new LinkedHashMap<>(only(form, "commentId", "content"));
        fields.put("subjectId", text(comment.get("subjectId")));
        fields.put("replyToUserId", target == null ? "" : text(target.get("id")));
        fields.put("replyToUserName", target == null ? "" : text(target.get("nickName")));
        Map<String, Object> reply = obj(add("subjectCommentReply", list(db.get("subjectCommentReply")), fields, user)[2]);
        Map<String, Object> subject = find(list(db.get("subject")), Map.of("id", text(comment.get("subjectId"))), null);
        if (subject != null) {
            subject.put("updateTime", reply.get("createTime"));
        }
        return ok(reply);
    }

    /** v3.report.add (type subject|comment|…, targetId, reasonId, reason): a reason of "report.typeList" about content that exists. */
    static Object[] reportAdd(Map<String, String> form, Map<String, Object> user) {
        boolean known = false;
        for (Object o : list(db.get("report.typeList"))) {
            known |= text(obj(o).get("id")).equals(form.get("reasonId"));
        }
        if (!known || empty(form.get("reason"))) {
            return fail(1004, "请选择举报原因");
        }
        String target = "subject".equals(form.get("type")) ? "subject" : "comment".equals(form.get("type")) ? "subjectComment" : null;
        if (target != null && find(list(db.get(target)), Map.of("id", text(form.get("targetId"))), null) == null) {
            return fail(3000, "内容不存在或已删除");
        }
        add("report", list(db.computeIfAbsent("report", k -> new ArrayList<>())), only(form, "type", "targetId", "reasonId", "reason"), user);
        return ok("举报成功");
    }

    /** The app the recommend request names: by its id or its title. */
    static boolean named(Map<String, Object> app, String name) {
        return same(app.get("id"), name) || String.valueOf(app.get("title")).equals(name);
    }

    /** v3.comment.add: a comment (appId or setId); its tags (tagIds "1,2") are kept as a list the tag filter searches. */
    static Object[] commentAdd(Map<String, String> form, Map<String, Object> user) {
        Object[] answer = generic("v3.comment.add", form, user);
        if (answer[2] instanceof Map && !empty(form.get("tagIds"))) {
            obj(answer[2]).put("tagIds", new ArrayList<Object>(Arrays.asList(form.get("tagIds").split(","))));
        }
        return answer;
    }

    /** A game's comments (appId), newest first. */
    static List<Object> gameComments(String appId) {
        List<Object> hits = new ArrayList<>();
        for (Object o : list(db.get("comment"))) {
            if (same(obj(o).get("appId"), appId)) {
                hits.add(o);
            }
        }
        hits.sort((a, b) -> money(obj(b).get("createTime")).compareTo(money(obj(a).get("createTime"))));
        return hits;
    }

    /** v3.comment.overview (appId): {perfectComments (pinned "top"), newComments (first 10 others), starCounts (5 stars down to 1)}. */
    static Object[] commentOverview(Map<String, String> form, Map<String, Object> user) {
        List<Object> perfect = new ArrayList<>();
        List<Object> newest = new ArrayList<>();
        long[] stars = new long[5];
        for (Object o : gameComments(form.get("appId"))) {
            Map<String, Object> c = obj(o);
            (Boolean.TRUE.equals(c.get("top")) ? perfect : newest).add(c);
            int score = parseInt(text(c.get("score")), 0);
            if (score >= 1 && score <= 5) {
                stars[5 - score]++;
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("perfectComments", perfect);
        r.put("newComments", new ArrayList<>(newest.subList(0, Math.min(10, newest.size()))));
        List<Object> counts = new ArrayList<>();
        for (long n : stars) {
            counts.add(n);
        }
        r.put("starCounts", counts);
        return ok(r);
    }

    /** v3.comment.versionInfo (appId): {count, iconList (first five authors' icons)} of the game's comments. */
    static Object[] commentVersionInfo(Map<String, String> form, Map<String, Object> user) {
        List<Object> comments = gameComments(form.get("appId"));
        List<Object> icons = new ArrayList<>();
        for (Object o : comments) {
            if (icons.size() < 5 && !empty(text(obj(o).get("userIcon")))) {
                icons.add(obj(o).get("userIcon"));
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", comments.size());
        r.put("iconList", icons);
        return ok(r);
    }

    /** v3.strategy.categories (appId): {tags (the game's strategy categories, id = name), strategies (its first 10)}. */
    static Object[] strategyCategories(Map<String, String> form, Map<String, Object> user) {
        List<Object> tags = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Object o : list(db.get("strategy"))) {
            String category = text(obj(o).get("categoryName"));
            if (same(obj(o).get("appId"), form.get("appId")) && !category.isEmpty() && seen.add(category)) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", category);
                tag.put("name", category);
                tags.add(tag);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tags", tags);
        r.put("strategies", obj(listOf(list(db.get("strategy")), only(form, "appId"), user, false)[2]).get("list"));
        return ok(r);
    }

    /** v3.strategy.list (appId, category = a category's name, keyword): the strategies, a page. */
    static Object[] strategyList(Map<String, String> form, Map<String, Object> user) {
        Map<String, String> filter = new LinkedHashMap<>(form);
        String category = filter.remove("category");
        if (!empty(category)) {
            filter.put("categoryName", category);
        }
        return listOf(list(db.get("strategy")), filter, user, false);
    }

    /** The coupon on sale by id: a coupon, or one of its kinds (coupons[].id) as that coupon with the kind's name, price and stock. */
    static Map<String, Object> couponGood(String id) {
        for (Object o : list(db.get("coupon"))) {
            Map<String, Object> coupon = obj(o);
            if (coupon.get("appInfo") == null) {
                // a coupon answers with the game it is for
                Map<String, Object> app = find(list(db.get("app")), Map.of("id", text(coupon.get("appId"))), null);
                if (app != null) {
                    coupon = new LinkedHashMap<>(coupon);
                    coupon.put("appInfo", app);
                }
            }
            if (same(coupon.get("id"), id)) {
                return coupon;
            }
            for (Object k : list(coupon.get("coupons"))) {
                Map<String, Object> kind = obj(k);
                if (same(kind.get("id"), id)) {
                    Map<String, Object> good = new LinkedHashMap<>(coupon);
                    good.put("id", kind.get("id"));
                    good.put("name", text(coupon.get("name")).split(" ")[0] + " " + kind.get("name"));
                    good.put("price", kind.get("realPrice"));
                    good.put("unitPrice", kind.get("realPrice"));
                    good.put("stock", kind.get("surplus"));
                    good.put("total", kind.get("total"));
                    good.put("progress", kind.get("surplus"));
                    return good;
                }
            }
        }
        return null;
    }

    /** v3.coupon.detail (id): a coupon with its kinds, or one kind on sale (couponGood). */
    static Object[] couponDetail(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> good = couponGood(form.get("id"));
        return good == null ? fail(3000, "内容不存在或已删除") : ok(good);
    }

    /** v3.set.list: the sets (with appId those that hold that game, by their setApp rows); another user's private set is left out. */
    static Object[] setList(Map<String, String> form, Map<String, Object> user) {
        List<Object> holding = new ArrayList<>();
        for (Object s : list(db.get("set"))) {
            boolean held = empty(form.get("appId"));
            for (Object row : list(db.get("setApp"))) {
                held |= same(obj(row).get("appId"), form.get("appId")) && same(obj(row).get("setId"), text(obj(s).get("id")));
            }
            if (held && (!same(obj(s).get("publicFlag"), "0") || mine(obj(s), user))) {
                holding.add(s);
            }
        }
        Map<String, String> rest = new LinkedHashMap<>(form);
        rest.remove("appId");
        return listOf(holding, rest, user, false);
    }

    /** v3.set.detail (id, or topicId for an official collection): the set, appAmount counted from the games it holds. */
    static Object[] setDetail(Map<String, String> form, Map<String, Object> user) {
        Object[] answer = generic("v3.set.detail", form, user);
        if (answer[2] instanceof Map) {
            Map<String, Object> set = new LinkedHashMap<>(obj(answer[2]));
            set.put("appAmount", games(set));
            answer[2] = set;
        }
        return answer;
    }

    /** The games a set holds: its setApp rows, or its topic's rows for an official set. */
    static int games(Map<String, Object> set) {
        boolean official = !empty(text(set.get("topicId")));
        int games = 0;
        for (Object row : list(db.get(official ? "topic" : "setApp"))) {
            if (official ? same(obj(row).get("topicId"), text(set.get("topicId"))) : same(obj(row).get("setId"), text(set.get("id")))) {
                games++;
            }
        }
        return games;
    }

    /** v3.coupon.checkBuy (id, count): true when 1 <= count <= the coupon's maxCount and its stock. */
    static Object[] couponCheckBuy(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> coupon = couponGood(form.get("id"));
        if (coupon == null) {
            return fail(3000, "代金券不存在");
        }
        int count = parseInt(form.get("count"), 0);
        return ok(count >= 1 && count <= parseInt(text(coupon.get("maxCount")), 0) && count <= parseInt(text(coupon.get("stock")), 0));
    }

    /** v3.setApp.add / delete (setId, appId): only the set's owner adds games to it or takes them out (3000 otherwise). */
    static Object[] setAppChange(String method, Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> set = null;
        for (Object o : list(db.get("set"))) {
            if (same(obj(o).get("id"), form.get("setId"))) {
                set = obj(o);
            }
        }
        if (set == null || !same(set.get("userId"), text(user.get("id")))) {
            return fail(3000, "合集不存在");
        }
        Object[] answer = generic(method, form, user);
        set.put("appAmount", games(set));
        return answer;
    }

    /** v3.app.detail (id, source): the game, hasSet when v3.set.list with its appId lists a set for the caller; a source
     *  naming one of its appHistory versions answers that version's fields and time. */
    static Object[] appDetail(Map<String, String> form, Map<String, Object> user) {
        Object[] answer = generic("v3.app.detail", form, user);
        Map<String, Object> version = empty(form.get("source")) ? null : firstWith(list(db.get("appHistory")), "versionId", form.get("source"));
        if (answer[2] instanceof Map) {
            Map<String, Object> app = new LinkedHashMap<>(obj(answer[2]));
            app.put("hasSet", !same(obj(setList(Map.of("appId", text(app.get("id"))), user)[2]).get("total"), "0"));
            if (version != null && same(version.get("appId"), text(app.get("id")))) {
                for (Map.Entry<String, Object> field : version.entrySet()) {
                    if (!field.getKey().equals("id")) {
                        app.put(field.getKey(), field.getValue());
                    }
                }
                app.put("createTime", version.get("releasedDatetime"));
            }
            answer[2] = app;
        }
        return answer;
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
                {"userSignature", "signature"}, {"customerInfo", "nickName"}, {"userVip", "vip"}};
        for (String[] n : names) {
            if (u.get(n[1]) != null) {
                copy.putIfAbsent(n[0], n[0].equals("userId") ? String.valueOf(u.get(n[1])) : u.get(n[1]));
            }
        }
        copy.put("signed", LocalDate.now().toString().equals(u.get("signDate")));
        return copy;
    }

    /** What others see of a user: names, icon, level, sex, signature, VIP (no account, contact or money). */
    static Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> shown = new LinkedHashMap<>();
        Map<String, Object> all = publicUser(u);
        for (String k : Arrays.asList("id", "userId", "nickName", "displayName", "customerInfo", "icon", "userIcon", "level",
                "userLevel", "sex", "userSex", "signature", "userSignature", "vip")) {
            if (all.containsKey(k)) {
                shown.put(k, all.get(k));
            }
        }
        return shown;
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

    /** The items the caller may see: of a private collection only their own (none of nobody's); items awaiting review only to their author. */
    static List<Object> visible(List<Object> items, Map<String, Object> user, boolean isPrivate) {
        List<Object> seen = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> item = obj(o);
            if (!((isPrivate || "checking".equals(item.get("status")) && owner(item) != null) && !mine(item, user))) {
                seen.add(item);
            }
        }
        return seen;
    }

    /** Who an item belongs to: its author "createUserId", else "userId" (null: nobody's). */
    static String owner(Map<String, Object> item) {
        Object id = item.containsKey("createUserId") ? item.get("createUserId") : item.get("userId");
        return id == null ? null : String.valueOf(id);
    }

    static boolean mine(Map<String, Object> item, Map<String, Object> user) {
        return user != null && String.valueOf(user.get("id")).equals(owner(item));
    }

    static Map<String, Object> page(List<Object> items, Map<String, String> form, Map<String, Object> user, boolean isPrivate) {
        List<Object> hits = new ArrayList<>();
        String keyword = form.get("keyword");
        for (Object o : visible(items, user, isPrivate)) {
            Map<String, Object> item = obj(o);
            if (!empty(keyword) && !(contains(item.get("title"), keyword) || contains(item.get("name"), keyword)
                    || contains(item.get("content"), keyword) || contains(item.get("nickName"), keyword))) {
                continue;
            }
            if (matches(item, form)) {
                hits.add(item);
            }
        }
        String sort = first(form, "sort", "order");
        sort = SORTS.getOrDefault(sort, sort);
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

    /** Form fields naming what items belong to: they filter even when no item carries them (an item without fails). */
    static final List<String> FILTERS = Arrays.asList("parentId", "topicId", "crack", "setId");
    /** Sort words the app sends in "sort"/"order", as item fields ("-" = descending). */
    static final Map<String, String> SORTS = new HashMap<>();

    static {
        SORTS.put("new", "-createTime");
        SORTS.put("news", "-createTime");
        SORTS.put("newest", "-createTime");
        SORTS.put("hot", "-hotRate");
        SORTS.put("best", "-score");
        SORTS.put("floor_desc", "-floor");
    }

    /** Form fields that name an item field must match it (a list field must contain the value). */
    static boolean matches(Map<String, Object> item, Map<String, String> form) {
        for (Map.Entry<String, String> f : form.entrySet()) {
            if (Arrays.asList("page", "size", "sort", "order", "keyword").contains(f.getKey())
                    || !fields.contains(f.getKey()) && !FILTERS.contains(f.getKey()) || f.getValue().isEmpty()) {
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
        if (text == null) {
            return false;
        }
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
            if (user != null && owner(item) != null && !mine(item, user)) {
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
