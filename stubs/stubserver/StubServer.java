/*
 * Stand-in for the app's backend server, which cannot be had here, and for the outside services
 * that report to it or that the app calls directly: the SMS gateway (codes are printed on this
 * server's output), the payment service's notification (POST /notify/alipay) and the speech
 * recognition REST service (GET /speech/token, POST /speech/server_api).
 * Every AllUrl endpoint is POST /api/<name> with a JSON body and answers HTTP 200 with JSON.
 * Run on its own: java stubserver.StubServer [port]   (content from data.json, see Content).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long CODE_LIFE = 10L * 60 * 1000;
    /** The keys the app decrypts question fields with, per endpoint. */
    private static final String KEY_SECTION = "Initializing";
    private static final String KEY_PAPER = "YOUR_AES_KEY";

    static class User {
        String userName, uid, mobileNo, passwordMd5, name, device, sex = "", address = "", headUrl;
        String toke, qqOpenId, qqUnionId, qqToken, qqImageUrl;
        int photoNumber;
        final Map<Integer, Long> memberEnds = new TreeMap<>();   // memberId -> valid end, epoch ms
        final Map<Integer, Integer> answered = new HashMap<>(); // topicId -> sectionId
    }

    static class Record {
        int id, topicId, sectionId, topicStatus;
        String userName, topicName, topicContent, topicType, answerExp, isCorrectSelect, anlitxt, anliList;
    }

    static class Order {
        String id, channel, userName, subject, body, payer;
        JSONObject card;
        String amount;
        boolean paid;
    }

    private final Content content;
    private HttpServer http;
    private ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();
    private final Map<String, Long> smsVerifiedAt = new HashMap<>();
    private final List<Record> wrongs = new ArrayList<>();
    private final List<Record> favourites = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> speechTokens = new HashSet<>();
    private String speechTranscript = System.getProperty("mellelio.speech.transcript", "");
    private int nextUid = 10001, nextRecord = 1, nextOrder = 1;

    private StubServer(Content content) {
        this.content = content;
    }

    /** Starts a server on the port (0 = a free port) and returns it running. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer s;
        try {
            s = new StubServer(Content.load("http://127.0.0.1:" + http.getAddress().getPort()));
        } catch (JSONException e) {
            throw new IOException("bad data.json: " + e.getMessage(), e);
        }
        s.http = http;
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", ex -> s.handle(ex));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** What the speech stand-in recognises in any audio it accepts. */
    public synchronized void setSpeechTranscript(String text) {
        speechTranscript = text == null ? "" : text;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("[StubServer] listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            System.out.println("[StubServer] " + ex.getRequestMethod() + " " + path);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/")) {
                JSONObject reply;
                synchronized (this) {
                    reply = api(path.substring(5), body, base);
                }
                if (reply == null) send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/notify/alipay")) {
                String r;
                synchronized (this) {
                    r = alipayNotify(body);
                }
                send(ex, 200, "text/plain", r.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/speech/token")) {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(body));
                JSONObject r;
                synchronized (this) {
                    r = speechToken(p);
                }
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/speech/server_api")) {
                JSONObject r;
                synchronized (this) {
                    r = speechRecognise(body);
                }
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholderPng());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** a=1&b=2 form text (URL-encoded) as a map. */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null) return m;
        for (String pair : text.trim().split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    // ---------------------------------------------------------------- API dispatch

    private JSONObject api(String name, String body, String base) throws Exception {
        if (name.equals("batchDeleteTopicError") || name.equals("batchDeleteTopicEnshrine")) {
            JSONArray ids;
            try {
                ids = new JSONArray(body.trim());
            } catch (JSONException e) {
                return fail("F00002", "请求格式错误");
            }
            return batchDelete(name.equals("batchDeleteTopicError") ? wrongs : favourites, ids);
        }
        JSONObject b;
        try {
            b = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return fail("F00002", "请求格式错误");
        }
        switch (name) {
            case "mobilePhonelogin": return login(b, base);
            case "qqLogin": return qqLogin(b, base);
            case "sendSMS": return sendSms(b);
            case "SMSVerificationCode": return verifySms(b);
            case "register": return register(b);
            case "updatePassword": return updatePassword(b);
            case "userDeblocking": return deblock(b);
            case "cancel": return cancel(b);
            case "updateUserInfo": return updateUserInfo(b);
            case "updateHeadPortrait": return updateHead(b);
            case "getMemberPriceInfo": return prices(b);
            case "queryUserToMeber": return memberships(b);
            case "payUnifiedOrder": return wechatOrder(b);
            case "alibabaPay": return alipayOrder(b, base);
            case "getuserphotonum": return usePhotoSearch(b);
            case "getByParentSubjectId": return childSubjects(b);
            case "searchSubject": return searchSubject(b);
            case "getByCurriculumInfoPos": return courses(b);
            case "getSectionInfos": return sections(b);
            case "getSectionInfosByParentSectionId": return childSections(b);
            case "findFreeTopicAll": return freeTopics(b);
            case "findTopicInfoBySectionId": return sectionTopics(b);
            case "getByTopicIds": return topicsByIds(b);
            case "getByTopicId": return topicById(b);
            case "newGetByTopicIdv2": return topicByIdSnake(b);
            case "saveTopicStatus": return saveAnswer(b);
            case "saveTopicEnshrine": return saveFavourite(b);
            case "pageTopicErr": return pageWrongs(b);
            case "pageTopicEn": return pageFavourites(b);
            case "pageTestPaperList": return papers(b);
            case "findLikeByTopicContent": return search(b);
            case "update": return document(b);
            default: return null;
        }
    }

    private static JSONObject ok(String message) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", "SUC000");
        o.put("message", message);
        return o;
    }

    /** A failure; data is an empty array, since several screens parse data before code. */
    private static JSONObject fail(String code, String message) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        o.put("data", new JSONArray());
        return o;
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        JSONObject o = ok(message);
        o.put("data", data);
        return o;
    }

    private User user(JSONObject b, String key) {
        return users.get(b.optString(key));
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.mobileNo)) return u;
        return null;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private String avatar(User u, String base) {
        return u.headUrl != null ? u.headUrl : base + "/images/avatar/" + u.userName + ".png";
    }

    private User newUser(String name) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.userName = "u" + u.uid;
        u.name = name;
        users.put(u.userName, u);
        return u;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- accounts and SMS

    private JSONObject login(JSONObject b, String base) throws JSONException {
        String phone = b.optString("mobileNo").trim();
        User u = userByPhone(phone);
        if (u == null) return fail("F00003", "该手机号未注册");
        if (!b.optString("password").equalsIgnoreCase(u.passwordMd5)) return fail("F00003", "账号或密码错误");
        String device = b.optString("deviceNumber");
        if (u.device == null) {
            u.device = device;
        } else if (!u.device.equals(device)) {
            JSONObject r = new JSONObject();
            r.put("code", "SUC001");
            r.put("message", "该账号已绑定其他设备，请验证手机号后解绑");
            r.put("data", new JSONObject().put("userName", u.userName));
            return r;
        }
        u.toke = randomHex(16);
        JSONObject data = new JSONObject();
        data.put("name", u.name);
        data.put("imageUrl", avatar(u, base));
        data.put("userName", u.userName);
        JSONObject r = ok("登录成功", data);
        r.put("toke", u.toke);
        r.put("uid", u.uid);
        return r;
    }

    private JSONObject qqLogin(JSONObject b, String base) throws JSONException {
        String openId = b.optString("opendId");
        String unionId = b.optString("unionId");
        String token = b.optString("token");
        if (openId.isEmpty() || token.isEmpty()) {
            JSONObject r = fail("F00005", "QQ授权信息无效");
            r.put("data", new JSONObject());
            return r;
        }
        User u = null;
        for (User x : users.values()) {
            if (openId.equals(x.qqOpenId) || (!unionId.isEmpty() && unionId.equals(x.qqUnionId))) u = x;
        }
        if (u == null) {
            String name = b.optString("qqName");
            u = newUser(name.isEmpty() ? "QQ用户" : name);
            u.qqOpenId = openId;
        }
        u.qqUnionId = unionId;
        u.qqToken = token;
        u.qqImageUrl = b.optString("qqImageUrl"); // kept as the source; the app is given this server's copy
        u.toke = randomHex(16);
        JSONObject data = new JSONObject();
        data.put("qqName", u.name);
        data.put("qqImageUrl", avatar(u, base));
        data.put("userName", u.userName);
        JSONObject r = ok("登录成功", data);
        r.put("toke", u.toke);
        return r;
    }

    private JSONObject sendSms(JSONObject b) throws JSONException {
        String phone = b.optString("mobileNo").trim();
        if (!isPhone(phone)) return fail("F00002", "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsSentAt.put(phone, System.currentTimeMillis());
        System.out.println("[StubServer] SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    private boolean codeValid(String phone, String code) {
        Long at = smsSentAt.get(phone);
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone))
                && at != null && System.currentTimeMillis() - at < CODE_LIFE;
    }

    private void consumeCode(String phone) {
        smsCodes.remove(phone);
        smsSentAt.remove(phone);
    }

    private JSONObject verifySms(JSONObject b) throws JSONException {
        String phone = b.optString("mobileNo").trim();
        if (!codeValid(phone, b.optString("verificationCode"))) return fail("F00004", "验证码错误或已过期");
        smsVerifiedAt.put(phone, System.currentTimeMillis());
        return ok("验证成功");
    }

    private JSONObject register(JSONObject b) throws JSONException {
        String phone = b.optString("mobileNo").trim();
        String password = b.optString("password");
        if (!isPhone(phone)) return fail("F00002", "手机号格式不正确");
        if (password.length() < 6) return fail("F00002", "密码不能少于6位");
        if (userByPhone(phone) != null) return fail("F00005", "该手机号已注册");
        if (!codeValid(phone, b.optString("verificationCode"))) return fail("F00004", "验证码错误或已过期");
        consumeCode(phone);
        User u = newUser("用户" + phone.substring(7));
        u.mobileNo = phone;
        u.passwordMd5 = md5(password);
        return ok("注册成功");
    }

    private JSONObject updatePassword(JSONObject b) throws JSONException {
        String phone = b.optString("mobileNo").trim();
        String password = b.optString("password");
        User u = userByPhone(phone);
        if (u == null) return fail("F00003", "该手机号未注册");
        if (password.length() < 6) return fail("F00002", "密码不能少于6位");
        if (!codeValid(phone, b.optString("verificationCode"))) return fail("F00004", "验证码错误或已过期");
        consumeCode(phone);
        u.passwordMd5 = md5(password);
        return ok("密码修改成功");
    }

    /** Frees the account's device binding after its phone passed SMSVerificationCode. */
    private JSONObject deblock(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "用户不存在");
        Long at = u.mobileNo == null ? null : smsVerifiedAt.get(u.mobileNo);
        if (at == null || System.currentTimeMillis() - at > CODE_LIFE) return fail("F00004", "请先验证手机号");
        smsVerifiedAt.remove(u.mobileNo);
        consumeCode(u.mobileNo);
        u.device = null;
        return ok("解绑成功，请重新登录");
    }

    private JSONObject cancel(JSONObject b) throws JSONException {
        User u = user(b, "username");
        if (u == null || !b.optString("mobileNo").equals(u.mobileNo)) return fail("F00003", "账号信息不符");
        users.remove(u.userName);
        removeRecordsOf(wrongs, u.userName);
        removeRecordsOf(favourites, u.userName);
        return ok("账号已注销");
    }

    private static void removeRecordsOf(List<Record> list, String userName) {
        for (Iterator<Record> it = list.iterator(); it.hasNext(); ) {
            if (it.next().userName.equals(userName)) it.remove();
        }
    }

    private JSONObject updateUserInfo(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "用户不存在");
        String name = b.optString("name").trim();
        if (name.isEmpty()) return fail("F00002", "昵称不能为空");
        u.name = name;
        u.sex = b.optString("sex");
        u.address = b.optString("address");
        return ok("修改成功");
    }

    private JSONObject updateHead(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "用户不存在");
        String url = b.optString("imageUrl");
        if (url.isEmpty()) return fail("F00002", "缺少头像地址");
        u.headUrl = url;
        return ok("头像修改成功");
    }

    // ---------------------------------------------------------------- membership and payment

    private JSONObject prices(JSONObject b) throws JSONException {
        int memberId = b.optInt("memberId", 0);
        String type = b.optString("memberType", "K");
        JSONArray data = new JSONArray();
        for (JSONObject c : content.cards) {
            int id = c.optInt("memberId");
            if (!c.optString("memberType").equals(type) || (memberId != 0 && id != 0 && id != memberId)) continue;
            JSONObject o = new JSONObject();
            o.put("memberId", id);
            o.put("memberType", type);
            o.put("cardType", c.optString("cardType"));
            o.put("cardTypeDesc", c.optString("cardTypeDesc"));
            o.put("cardPrice", c.optDouble("cardPrice"));
            data.put(o);
        }
        if (data.length() == 0) return fail("F00005", "暂无价格信息");
        return ok("查询成功", data);
    }

    private static boolean hasValid(User u) {
        long now = System.currentTimeMillis();
        for (long end : u.memberEnds.values()) if (end > now) return true;
        return false;
    }

    /** A valid membership for all subjects or for the subject. */
    private static boolean covers(User u, int subjectId) {
        long now = System.currentTimeMillis();
        Long all = u.memberEnds.get(0), one = u.memberEnds.get(subjectId);
        return (all != null && all > now) || (one != null && one > now);
    }

    private JSONObject memberships(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "用户不存在");
        JSONArray data = new JSONArray();
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Long> e : u.memberEnds.entrySet()) {
            if (e.getValue() <= now) continue;
            JSONObject o = new JSONObject();
            o.put("memberId", (int) e.getKey());
            o.put("memberType", "K");
            o.put("validEndTime", (long) e.getValue());
            data.put(o);
        }
        JSONObject r = ok("查询成功", data);
        r.put("photoNumber", u.photoNumber);
        return r;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private Order newOrder(String channel, User u, JSONObject card) {
        Order o = new Order();
        o.id = channel.substring(0, 1).toUpperCase(Locale.ROOT)
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (nextOrder++);
        o.channel = channel;
        o.userName = u.userName;
        o.card = card;
        o.amount = money(card.optDouble("cardPrice"));
        orders.put(o.id, o);
        return o;
    }

    /** WeChat Pay order: data is the prepay XML the app hands to the WeChat SDK. */
    private JSONObject wechatOrder(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "用户不存在");
        String[] attach = b.optString("attach").split("#");
        if (attach.length != 4 || !attach[0].equals(u.userName)) return fail("F00002", "订单附加信息错误");
        JSONObject card;
        try {
            card = content.findCard(attach[2], Integer.parseInt(attach[1]), attach[3]);
        } catch (NumberFormatException e) {
            card = null;
        }
        if (card == null) return fail("F00002", "所选卡种不存在");
        if (b.optInt("totalFee", -1) != (int) Math.round(card.optDouble("cardPrice") * 100)) return fail("F00002", "订单金额不符");
        if (!"APP".equals(b.optString("tradeType"))) return fail("F00002", "交易类型错误");
        String appid = b.optString("appid"), mchId = b.optString("mchId");
        if (appid.isEmpty() || mchId.isEmpty()) return fail("F00002", "缺少商户信息");
        Order o = newOrder("wechat", u, card);
        o.body = b.optString("body");
        o.payer = b.optString("spbillCreateIp");
        String prepay = "wx" + o.id;
        String nonce = randomHex(16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mchId
                + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase(Locale.ROOT);
        String xml = "<xml><appid>" + appid + "</appid><partnerid>" + mchId + "</partnerid><prepayid>" + prepay
                + "</prepayid><noncestr>" + nonce + "</noncestr><timestamp>" + time + "</timestamp><sign>" + sign
                + "</sign></xml>";
        return ok("下单成功", xml);
    }

    /** Alipay order: data is the order string the app passes to PayTask.payV2. */
    private JSONObject alipayOrder(JSONObject b, String base) throws Exception {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "用户不存在");
        JSONObject attach;
        try {
            attach = new JSONObject(b.optString("attach"));
        } catch (JSONException e) {
            return fail("F00002", "订单附加信息错误");
        }
        if (!u.userName.equals(attach.optString("userName"))) return fail("F00002", "订单附加信息错误");
        JSONObject card = content.findCard(attach.optString("memberType", "K"), attach.optInt("memberId", -1),
                attach.optString("cardType"));
        if (card == null) return fail("F00002", "所选卡种不存在");
        if (!money(b.optDouble("totalAmount", -1)).equals(money(card.optDouble("cardPrice")))) return fail("F00002", "订单金额不符");
        String subject = b.optString("subject");
        if (subject.isEmpty()) return fail("F00002", "缺少订单标题");
        Order o = newOrder("alipay", u, card);
        o.subject = subject;
        o.body = b.optString("body");
        JSONObject biz = new JSONObject();
        biz.put("out_trade_no", o.id);
        biz.put("total_amount", o.amount);
        biz.put("subject", subject);
        biz.put("body", o.body);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", "stubserver");
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", base + "/notify/alipay");
        p.put("out_trade_no", o.id);
        p.put("sign_type", "MD5");
        p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        p.put("total_amount", o.amount);
        p.put("version", "1.0");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        sb.append("&sign=").append(md5(sb.toString()));
        return ok("下单成功", sb.toString());
    }

    /** The payment service reports a paid order: only then is a membership or photo package credited. */
    private String alipayNotify(String body) throws IOException {
        Map<String, String> p = form(body);
        Order o = orders.get(p.get("out_trade_no"));
        if (o == null || !o.channel.equals("alipay")) return "fail";
        if (p.containsKey("total_amount") && !o.amount.equals(p.get("total_amount"))) return "fail";
        String status = p.get("trade_status");
        if (status != null && !status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) return "success";
        if (!o.paid) {
            o.paid = true;
            User u = users.get(o.userName);
            if (u != null) {
                if (o.card.optString("memberType").equals("K")) {
                    int id = o.card.optInt("memberId");
                    Long end = u.memberEnds.get(id);
                    long from = Math.max(System.currentTimeMillis(), end == null ? 0 : end);
                    u.memberEnds.put(id, from + o.card.optInt("days") * DAY);
                }
                u.photoNumber += o.card.optInt("photoNumber");
            }
            System.out.println("[StubServer] order " + o.id + " paid: " + o.card.optString("cardTypeDesc") + " for " + o.userName);
        }
        return "success";
    }

    private JSONObject usePhotoSearch(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        if (!hasValid(u)) return fail("F00006", "开通会员后可使用拍照搜题");
        if (u.photoNumber <= 0) return fail("F00001", "拍照搜题次数已用完，请购买次数包");
        u.photoNumber--;
        return ok("剩余拍照搜题" + u.photoNumber + "次");
    }

    // ---------------------------------------------------------------- subjects, courses, chapters

    private static JSONObject subjectJson(JSONObject s, boolean hasChildren) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("subjectId", s.optInt("subjectId"));
        o.put("parentSubjectId", s.optInt("parentSubjectId"));
        o.put("subjectName", s.optString("subjectName"));
        o.put("subjectType", s.optString("subjectType"));
        o.put("isLeafSubject", hasChildren ? "1" : "0");
        o.put("subjectNameLetter", s.optString("subjectNameLetter"));
        return o;
    }

    private JSONObject childSubjects(JSONObject b) throws JSONException {
        int parent;
        try {
            parent = Integer.parseInt(b.optString("parentSubjectId").trim());
        } catch (NumberFormatException e) {
            return fail("F00002", "上级科目错误");
        }
        JSONArray data = new JSONArray();
        for (JSONObject s : content.childSubjects(parent)) {
            data.put(subjectJson(s, !content.childSubjects(s.optInt("subjectId")).isEmpty()));
        }
        return ok("查询成功", data);
    }

    private JSONObject searchSubject(JSONObject b) throws JSONException {
        String text = b.optString("subjectName").trim();
        if (text.isEmpty()) return fail("F00002", "请输入科目名称");
        JSONArray data = new JSONArray();
        for (JSONObject s : content.subjects.values()) {
            if (s.optString("subjectName").contains(text) || s.optString("subjectNameLetter").equalsIgnoreCase(text)) {
                data.put(subjectJson(s, !content.childSubjects(s.optInt("subjectId")).isEmpty()));
            }
        }
        return ok("查询成功", data);
    }

    private JSONObject courses(JSONObject b) throws JSONException {
        int subjectId = b.optInt("subjectId", -1);
        if (!content.subjects.containsKey(subjectId)) return fail("F00002", "科目不存在");
        JSONArray data = new JSONArray();
        for (JSONObject c : content.coursesOf(subjectId)) {
            data.put(new JSONObject().put("curriculumId", c.optInt("curriculumId"))
                    .put("curriculumName", c.optString("curriculumName")));
        }
        return ok("查询成功", data);
    }

    private int doneIn(User u, int sectionId) {
        if (u == null) return 0;
        List<Integer> ids = content.subtree(sectionId);
        int n = 0;
        for (int s : u.answered.values()) if (ids.contains(s)) n++;
        return n;
    }

    private JSONObject sectionJson(JSONObject s, User u, boolean withProgress) throws JSONException {
        int id = s.optInt("sectionId");
        List<JSONObject> children = content.childSections(id);
        JSONObject o = new JSONObject();
        o.put("sectionId", id);
        o.put("parentSectionId", s.optInt("parentSectionId"));
        o.put("sectionName", s.optString("sectionName"));
        o.put("isLeafSection", children.isEmpty() ? "0" : "1");
        o.put("topicCount", content.topicsUnder(id).size());
        if (withProgress) {
            o.put("mycount", doneIn(u, id));
            if (children.isEmpty()) {
                o.put("sectionInfoPos", JSONObject.NULL);
            } else {
                JSONArray a = new JSONArray();
                for (JSONObject c : children) a.put(sectionJson(c, u, true));
                o.put("sectionInfoPos", a);
            }
        }
        return o;
    }

    /** Chapters of a course, or of a subject without courses, with the user's progress. */
    private JSONObject sections(JSONObject b) throws JSONException {
        int id = b.optInt("curriculumId", -1);
        if (!content.courses.containsKey(id) && !content.subjects.containsKey(id)) return fail("F00002", "课程不存在");
        User u = user(b, "username");
        JSONArray data = new JSONArray();
        for (JSONObject s : content.topSections(id)) data.put(sectionJson(s, u, true));
        return ok("查询成功", data);
    }

    private JSONObject childSections(JSONObject b) throws JSONException {
        int id = b.optInt("parentSectionId", -1);
        if (!content.sections.containsKey(id)) return fail("F00002", "章节不存在");
        JSONArray data = new JSONArray();
        for (JSONObject s : content.childSections(id)) data.put(sectionJson(s, null, false));
        return ok("查询成功", data);
    }

    // ---------------------------------------------------------------- questions

    /** AES/ECB/PKCS5Padding with the MD5 digest of the key string as key, Base64 out. */
    static String encrypt(String text, String key) {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A question as the practice screens read it; key != null encrypts the three fields. */
    private static JSONObject topicJson(JSONObject t, String key) throws JSONException {
        String content = t.optString("content"), answer = t.optString("answer"), analysis = t.optString("analysis");
        JSONObject o = new JSONObject();
        o.put("topicId", t.optInt("topicId"));
        o.put("sectionId", t.optInt("sectionId"));
        o.put("topicName", content);
        o.put("topicContent", key == null ? content : encrypt(content, key));
        o.put("topiceType", String.valueOf(t.optInt("type")));
        o.put("answerExp", key == null ? answer : encrypt(answer, key));
        o.put("isCorrectSelect", key == null ? analysis : encrypt(analysis, key));
        JSONArray options = new JSONArray();
        JSONArray src = t.optJSONArray("options");
        for (int i = 0; src != null && i < src.length(); i++) options.put(new JSONObject().put("selectContent", src.optString(i)));
        o.put("topiceSelectInfos", options);
        return o;
    }

    private static JSONArray page(List<JSONObject> all, JSONObject b) {
        int page = Math.max(1, b.optInt("page", 1)), size = Math.max(1, b.optInt("size", 20));
        JSONArray r = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) r.put(all.get(i));
        return r;
    }

    /**
     * The user may read the question: the request names the memberType "K" and either memberId 0 or
     * the question's subject, and the user has a valid membership for all subjects or that subject.
     */
    private boolean mayRead(User u, JSONObject b, JSONObject topic) {
        int subject = content.subjectOfTopic(topic);
        int memberId = b.optInt("memberId", 0);
        return "K".equals(b.optString("memberType", "K")) && (memberId == 0 || memberId == subject) && covers(u, subject);
    }

    private JSONObject freeTopics(JSONObject b) throws JSONException {
        int subjectId = b.optInt("subjectId", -1);
        JSONArray data = new JSONArray();
        for (JSONObject t : content.topics.values()) {
            if (t.optBoolean("free") && content.subjectOfTopic(t) == subjectId) {
                data.put(topicJson(t, null).put("subjectId", subjectId));
            }
        }
        if (data.length() == 0) return fail("F00005", "该科目暂无免费题目");
        return ok("查询成功", data);
    }

    private JSONObject sectionTopics(JSONObject b) throws JSONException {
        int sectionId = b.optInt("sectionId", -1);
        if (!content.sections.containsKey(sectionId)) return fail("F00005", "本章节暂无题目");
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        String type = b.optString("topicType", "ALL");
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject t : content.topicsUnder(sectionId)) {
            if (type.equals("ALL") || type.equals(String.valueOf(t.optInt("type")))) picked.add(t);
        }
        if (!picked.isEmpty() && !mayRead(u, b, picked.get(0))) return fail("F00006", "开通会员后可练习本章节");
        JSONArray slice = page(picked, b);
        if (slice.length() == 0) return fail("F00005", "本章节暂无该类题目");
        JSONArray data = new JSONArray();
        for (int i = 0; i < slice.length(); i++) data.put(topicJson(slice.getJSONObject(i), KEY_SECTION));
        JSONObject r = ok("查询成功", data);
        r.put("encrycode", 1);
        return r;
    }

    /** SUC001: the screens that fetch questions by id open the membership page on it. */
    private static JSONObject vipNeeded() throws JSONException {
        return fail("SUC001", "开通会员后可查看");
    }

    private JSONObject topicsByIds(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        List<JSONObject> picked = new ArrayList<>();
        for (String s : b.optString("topicIds").split(",")) {
            try {
                JSONObject t = content.topics.get(Integer.parseInt(s.trim()));
                if (t != null) picked.add(t);
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        if (picked.isEmpty()) return fail("F00005", "试卷暂无题目");
        JSONArray data = new JSONArray();
        for (JSONObject t : picked) {
            if (!mayRead(u, b, t)) return vipNeeded();
            data.put(topicJson(t, KEY_PAPER));
        }
        JSONObject r = ok("查询成功", data);
        r.put("encrycode", 1);
        return r;
    }

    private JSONObject topicOf(JSONObject b) {
        try {
            return content.topics.get(Integer.parseInt(b.optString("topicId").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JSONObject topicById(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        JSONObject t = topicOf(b);
        if (t == null) return fail("F00002", "题目不存在");
        if (!mayRead(u, b, t)) return vipNeeded();
        return ok("查询成功", topicJson(t, null));
    }

    /** The question text with its lettered options, as the search detail page shows it. */
    private static String withOptions(JSONObject t) {
        StringBuilder sb = new StringBuilder(t.optString("content"));
        JSONArray options = t.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            sb.append("<br />").append((char) ('A' + i)).append(". ").append(options.optString(i));
        }
        return sb.toString();
    }

    private JSONObject topicByIdSnake(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        JSONObject t = topicOf(b);
        if (t == null) return fail("F00002", "题目不存在");
        if (!mayRead(u, b, t)) return vipNeeded();
        JSONObject o = new JSONObject();
        o.put("topicid1", String.valueOf(t.optInt("topicId")));
        o.put("topic_content", withOptions(t));
        o.put("topic_name", t.optString("content"));
        o.put("answer_exp", t.optString("answer"));
        o.put("is_correct_select", t.optString("analysis"));
        o.put("topice_type", String.valueOf(t.optInt("type")));
        return ok("查询成功", o);
    }

    private JSONObject search(JSONObject b) throws JSONException {
        String words = b.optString("topicContent").replaceAll("\\s+", "");
        if (words.isEmpty()) return fail("F00002", "请输入搜索内容");
        List<JSONObject> whole = new ArrayList<>(), chars = new ArrayList<>();
        for (JSONObject t : content.topics.values()) {
            String text = Content.plainText(t);
            if (text.contains(words)) whole.add(t);
            boolean all = true;
            for (int i = 0; i < words.length() && all; i++) all = text.indexOf(words.charAt(i)) >= 0;
            if (all) chars.add(t);
        }
        List<JSONObject> hits = whole.isEmpty() ? chars : whole;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : hits) {
            items.add(new JSONObject().put("topicid1", String.valueOf(t.optInt("topicId"))).put("topic_name", t.optString("content")));
        }
        return ok("查询成功", page(items, b));
    }

    private JSONObject papers(JSONObject b) throws JSONException {
        int tid = b.optInt("tid", -1);
        String type = b.optString("type");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : content.papers) {
            if (p.optInt("tid") != tid || !p.optString("type").equals(type)) continue;
            JSONArray ids = p.optJSONArray("topicIds");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; ids != null && i < ids.length(); i++) sb.append(i == 0 ? "" : ", ").append(ids.optInt(i));
            JSONObject o = new JSONObject();
            o.put("id", p.optInt("id"));
            o.put("tid", tid);
            o.put("tname", content.nameOfTid(tid));
            o.put("type", type);
            o.put("title", p.optString("title"));
            o.put("sj", String.valueOf(ids == null ? 0 : ids.length()));
            o.put("sjzf", p.optString("sjzf"));
            o.put("date", p.optString("date"));
            o.put("enddate", p.optString("enddate"));
            o.put("sjtime", p.optString("sjtime"));
            o.put("ids", sb.toString());
            items.add(o);
        }
        return ok("查询成功", page(items, b));
    }

    // ---------------------------------------------------------------- answers, wrong answers, favourites

    private Record upsert(List<Record> list, User u, JSONObject b) {
        int topicId = b.optInt("topicId");
        Record r = null;
        for (Record x : list) if (x.userName.equals(u.userName) && x.topicId == topicId) r = x;
        if (r == null) {
            r = new Record();
            r.id = nextRecord++;
            r.userName = u.userName;
            r.topicId = topicId;
            list.add(r);
        }
        r.sectionId = b.optInt("sectionId");
        r.topicStatus = b.optInt("topicStatus");
        r.topicName = b.optString("topicName");
        r.topicContent = b.optString("topicContent");
        r.topicType = b.optString("topicType");
        r.answerExp = b.optString("answerExp");
        r.isCorrectSelect = b.optString("isCorrectSelect");
        r.anlitxt = b.optString("anlitxt");
        r.anliList = b.optString("anliList");
        return r;
    }

    private JSONObject saveAnswer(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        if (!content.topics.containsKey(b.optInt("topicId"))) return fail("F00002", "题目不存在");
        u.answered.put(b.optInt("topicId"), b.optInt("sectionId"));
        if (b.optInt("topicStatus", 1) == 0) upsert(wrongs, u, b);
        return ok("保存成功");
    }

    private JSONObject saveFavourite(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        if (!content.topics.containsKey(b.optInt("topicId"))) return fail("F00002", "题目不存在");
        upsert(favourites, u, b);
        return ok("收藏成功");
    }

    private static JSONObject recordJson(Record r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", r.id);
        o.put("topicId", r.topicId);
        o.put("sectionId", r.sectionId);
        o.put("topicName", r.topicName);
        o.put("topicContent", r.topicContent);
        o.put("topicType", r.topicType);
        o.put("answerExp", r.answerExp);
        o.put("isCorrectSelect", r.isCorrectSelect);
        return o;
    }

    /** Newest first. */
    private JSONObject pageRecords(List<Record> list, User u, List<Integer> sections, JSONObject b) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Record r = list.get(i);
            if (r.userName.equals(u.userName) && (sections == null || sections.contains(r.sectionId))) items.add(recordJson(r));
        }
        return ok("查询成功", page(items, b));
    }

    private JSONObject pageWrongs(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        return pageRecords(wrongs, u, content.subtree(b.optInt("sectionId")), b);
    }

    private JSONObject pageFavourites(JSONObject b) throws JSONException {
        User u = user(b, "userName");
        if (u == null) return fail("F00003", "请先登录");
        return pageRecords(favourites, u, null, b);
    }

    private JSONObject batchDelete(List<Record> list, JSONArray ids) throws JSONException {
        Set<Integer> gone = new HashSet<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject o = ids.optJSONObject(i);
            if (o != null && o.has("id")) gone.add(o.optInt("id"));
        }
        int n = 0;
        for (Iterator<Record> it = list.iterator(); it.hasNext(); ) {
            if (gone.contains(it.next().id)) {
                it.remove();
                n++;
            }
        }
        return ok("已删除" + n + "条");
    }

    private JSONObject document(JSONObject b) throws JSONException {
        JSONObject d = content.documents.optJSONObject(b.optString("type"));
        if (d == null) return fail("F00002", "文档不存在");
        JSONObject r = ok("查询成功");
        r.put("date", new JSONObject().put("title", d.optString("title")).put("versionName", d.optString("versionName")));
        return r;
    }

    // ---------------------------------------------------------------- speech recognition stand-in

    private JSONObject speechToken(Map<String, String> p) throws JSONException {
        JSONObject r = new JSONObject();
        if (!"client_credentials".equals(p.get("grant_type"))) {
            return r.put("error", "unsupported_grant_type").put("error_description", "The authorization grant type is not supported");
        }
        String id = p.get("client_id"), secret = p.get("client_secret");
        if (id == null || id.isEmpty() || secret == null || secret.isEmpty()) {
            return r.put("error", "invalid_client").put("error_description", "unknown client id");
        }
        String token = "24." + randomHex(16) + "." + 2592000 + "." + (System.currentTimeMillis() / 1000);
        speechTokens.add(token);
        r.put("access_token", token);
        r.put("expires_in", 2592000);
        r.put("scope", "audio_voice_assistant_get audio_tts_post public");
        r.put("session_key", randomHex(16));
        r.put("session_secret", randomHex(16));
        return r;
    }

    private static JSONObject speechError(int no, String msg) throws JSONException {
        return new JSONObject().put("err_no", no).put("err_msg", msg);
    }

    private JSONObject speechRecognise(String body) throws JSONException {
        JSONObject b;
        try {
            b = new JSONObject(body);
        } catch (JSONException e) {
            return speechError(3300, "speech param error: body is not json");
        }
        if (!"pcm".equals(b.optString("format"))) return speechError(3300, "speech param error: format must be pcm");
        if (b.optInt("rate") != 16000) return speechError(3300, "speech param error: rate must be 16000");
        if (b.has("channel") && b.optInt("channel") != 1) return speechError(3300, "speech param error: channel must be 1");
        if (b.has("dev_pid") && b.optInt("dev_pid") != 1537) return speechError(3300, "speech param error: dev_pid not supported");
        if (b.optString("cuid").isEmpty()) return speechError(3300, "speech param error: cuid missing");
        if (!speechTokens.contains(b.optString("token"))) return speechError(3302, "authentication failed: invalid token");
        byte[] audio;
        try {
            audio = Base64.getDecoder().decode(b.optString("speech"));
        } catch (IllegalArgumentException e) {
            return speechError(3300, "speech param error: speech is not base64");
        }
        if (!b.has("len") || b.optLong("len", -1) != audio.length) return speechError(3300, "speech param error: len does not match speech");
        if (speechTranscript.isEmpty()) return speechError(3301, "speech quality error: nothing recognised");
        JSONObject r = new JSONObject();
        r.put("corpus_no", String.valueOf(System.currentTimeMillis()));
        r.put("err_msg", "success.");
        r.put("err_no", 0);
        r.put("result", new JSONArray().put(speechTranscript));
        r.put("sn", randomHex(8));
        return r;
    }

    // ---------------------------------------------------------------- placeholder image

    private static byte[] png;

    /** A plain 64x64 grey PNG, built once. */
    static synchronized byte[] placeholderPng() throws IOException {
        if (png != null) return png;
        int w = 64, h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w * 3; x++) raw[i++] = (byte) 0xC8;
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}; // 8-bit RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        png = out.toByteArray();
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
