/*
 * Stand-in for the YXF API server (accounts, SMS and e-mail codes, role reports, notices, payments): a game's sign-in
 * and billing service that cannot be had here. It speaks the SDK's own wire format (gzip of the Base64 of the JSON,
 * PayloadCodec) both ways, keeps its state in memory and computes each answer from the request.
 * The code's placeholder hosts reach it through the JVM's proxy settings, which start() points at this server, and
 * its HTTPS hosts through the JVM's hosts file (stubs/hosts) on port 443.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class YxfServer implements HttpHandler {

    /** An account the server holds. */
    public static class Account {
        public final String userid;
        public final String username;
        public String password;
        public String phone = "";
        public String email = "";
        public String icon = "";
        public String realName = "";
        public String cardNo = "";
        public String choice = "1";
        /** Balances: platform currency (通用饭团) and game currency (专属饭团); nothing until a test sets them. */
        public int ptb;
        public int yxb;

        Account(String userid, String username, String password) {
            this.userid = userid;
            this.username = username;
            this.password = password;
        }

        boolean identified() {
            return cardNo.length() > 0;
        }
    }

    /** A payment the server took or refused, or a WeChat order waiting to be paid. */
    public static class Order {
        public final String orderid;
        public final String username;
        public final String type;
        public final int amount;
        public final String productName;
        public final long createTime = System.currentTimeMillis() / 1000;
        /** 1 paid, 2 refused, 0 waiting. */
        public volatile int status;

        Order(String orderid, String username, String type, int amount, String productName, int status) {
            this.orderid = orderid;
            this.username = username;
            this.type = type;
            this.amount = amount;
            this.productName = productName;
            this.status = status;
        }
    }

    /** A notice of the game; popup ones also show after login. */
    public static class Notice {
        public final String id;
        public final String title;
        public final String content;
        public final boolean popup;
        public final long createTime = System.currentTimeMillis() / 1000;
        /** User ids that have read it. */
        public final List<String> readBy = Collections.synchronizedList(new ArrayList<String>());

        Notice(String id, String title, String content, boolean popup) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.popup = popup;
        }
    }

    /** A gift pack of the game with its activation codes; each user can claim one. */
    public static class Gift {
        public final String id;
        public final String title;
        public final String content;
        public final List<String> codes = Collections.synchronizedList(new ArrayList<String>());
        /** Claimed codes by username. */
        public final Map<String, String> claimed = Collections.synchronizedMap(new LinkedHashMap<String, String>());

        Gift(String id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** A code the server sent by SMS or e-mail, with the session id it handed out with it. */
    public static class Code {
        public final String to;
        public final String code;
        public final String sessionId;
        public final int operateType;

        Code(String to, String code, String sessionId, int operateType) {
            this.to = to;
            this.code = code;
            this.sessionId = sessionId;
            this.operateType = operateType;
        }
    }

    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    /** Codes sent, newest last. */
    public final List<Code> codes = Collections.synchronizedList(new ArrayList<Code>());
    /** Every role report (getUserGameInfo) and location report (getLocationInfo), in order. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The paths of the requests (API calls and uploads) that came in plain HTTP, without TLS. */
    public final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());
    /** User ids that logged out. */
    public final List<String> logouts = Collections.synchronizedList(new ArrayList<String>());
    /** Payments and orders, in order. */
    public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
    /** The pay gateway of the hybrid cashier, served on this machine too. */
    public final PayGateway gateway = new PayGateway();
    public final List<Notice> notices = Collections.synchronizedList(new ArrayList<Notice>());
    public final List<Gift> gifts = Collections.synchronizedList(new ArrayList<Gift>());
    /** Whether the float menu offers sharing (userShare). */
    public volatile boolean share = false;
    /** Whether logged-in users without a real-name identity are asked for it (validation answers frame 1). */
    public volatile boolean requireIdentity = false;
    /** While set, requests get no answer: the connection is closed, as when the network fails. */
    public volatile boolean down = false;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> memkeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private HttpServer http;
    /** Port 80 of 127.0.0.1, for the cashier's pay gateway: its Apache HTTP client ignores the proxy settings and
     * reaches the gateway host through the JVM's hosts file (stubs/hosts, surefire's argLine). Needs the right to bind it. */
    private HttpServer port80;
    /** Port 443 of 127.0.0.1, for the SDK's API and avatar upload hosts, which it reaches over HTTPS: the key is the one
     * the tests' JVM trusts (javax.net.ssl.trustStore, made by the build in target/stub-tls.p12). Needs the right to
     * bind it. */
    private HttpsServer port443;
    private int nextUserId = 10001;

    /** Starts the server on 127.0.0.1 and points the JVM's HTTP proxy settings (the code's hosts) at it. */
    public static YxfServer start() throws IOException {
        YxfServer server = new YxfServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server);
        server.http.createContext("/html5-gateway-general/", server.gateway);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        try {
            server.port80 = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            server.port80.createContext("/html5-gateway-general/", server.gateway);
            server.port80.setExecutor(Executors.newCachedThreadPool());
            server.port80.start();
        } catch (IOException e) {
            System.err.println("YxfServer: port 80 not available (" + e.getMessage() + "); the cashier's requests will fail");
        }
        try {
            server.port443 = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            server.port443.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.port443.createContext("/", server);
            server.port443.setExecutor(Executors.newCachedThreadPool());
            server.port443.start();
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("YxfServer: port 443 not available (" + e + "); the SDK's requests will fail");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public void stop() {
        http.stop(0);
        if (port80 != null) {
            port80.stop(0);
        }
        if (port443 != null) {
            port443.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The TLS context of port 443: the key pair of the JVM's trust store. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Adds an account as if it had registered. */
    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(String.valueOf(nextUserId++), username, password);
        accounts.put(username, account);
        return account;
    }

    /** The last code sent to a phone number or e-mail address, or null. */
    public Code lastCode(String to) {
        synchronized (codes) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (codes.get(i).to.equals(to)) {
                    return codes.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (path.startsWith("/sdk/upload/") && "GET".equals(exchange.getRequestMethod())) {
            byte[] picture = avatars.get(path.substring(12, path.length() - 4));
            if (picture == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
            }
            exchange.close();
            return;
        }
        if (!(exchange instanceof HttpsExchange)) {
            cleartext.add(path);
        }
        JSONObject answer;
        try {
            if (type != null && type.startsWith("multipart/form-data")) {
                answer = upload(multipart(type.substring(type.indexOf("boundary=") + 9), exchange.getRequestBody()));
            } else {
                answer = answer(path, new JSONObject(decode(exchange.getRequestBody())));
            }
        } catch (Exception e) {
            answer = result(0, "bad request: " + e.getMessage());
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = encode(answer.toString());
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    JSONObject answer(String path, JSONObject request) throws JSONException {
        if (path.endsWith("/logout.php")) {
            logouts.add(request.optString("userid"));
            return new JSONObject().put("a", 1).put("b", "已退出");
        }
        if (path.endsWith("/getKefu.php")) {
            JSONObject data = new JSONObject().put("a", "4008000000").put("b", "80000000").put("c", 10)
                    .put("d", "").put("e", 0).put("f", "yxf_kefu").put("g", "http://bbs.forum.example/forum.php");
            return new JSONObject().put("data", data.toString());
        }
        if (path.endsWith("/gamepay/getGameGold.php")) {
            Account account = accounts.get(request.optString("b"));
            if (account == null) {
                return new JSONObject().put("a", 0).put("d", "该账号不存在");
            }
            int code = account.ptb == 0 && account.yxb == 0 ? -2 : 1;
            return new JSONObject().put("a", code).put("b", account.ptb).put("c", account.yxb).put("d", "");
        }
        if (path.endsWith("/ttbpay/ttbnew.php") || path.endsWith("/gamepay/gamePay.php")) {
            return pay(path.endsWith("/ttbnew.php"), request);
        }
        if (request.length() != 1) {
            return null;
        }
        String action = request.keys().next();
        JSONObject fields = request.getJSONObject(action);
        switch (action) {
            case "loginAccount":
                return loginAccount(fields);
            case "userLogin":
                return userLogin(fields);
            case "smsLogin":
                return smsLogin(fields);
            case "userAndOneRegister":
                return register(fields.optString("username"), fields.optString("password"), "");
            case "mobileRegister":
                return mobileRegister(fields);
            case "getMobileSms":
                return sendCode(fields.optString("mobile"), fields.optInt("operatetype"));
            case "forgetPwd":
                return forgetPwd(fields);
            case "getUserPwd":
                return getUserPwd(fields);
            case "validation":
                return validation(fields);
            case "verifyIdcard":
                return verifyIdcard(fields);
            case "getUserGameInfo":
            case "getLocationInfo":
                reports.add(fields.put("action", action));
                return result(1, "ok");
            case "popupNotice":
                return popupNotice();
            case "redNotices":
                return result(1, "").put("redNoticesCount", unread(fields.optString("userid")));
            case "userNotice":
                return noticePage(fields.optString("userid"), fields.optInt("page", 1));
            case "userViewNotice":
                return viewNotice(fields.optString("userid"), fields.optString("noticeid"));
            case "userGif":
                return giftList(fields.optString("username"));
            case "userGifDetail":
                return giftDetail(fields.optString("username"), fields.optString("giftInfoId"));
            case "userPickUpGif":
                return pickUpGift(fields.optString("username"), fields.optString("giftInfoId"));
            case "userShare":
                return result(1, "").put("share", String.valueOf(share));
            case "shareLink":
                String url = "http://share.sdk.example/s/" + fields.optString("userid");
                return result(1, "").put("share_url", url).put("tip", url + "分享链接已复制，快去分享给好友吧");
            case "userModifyPwd":
                return modifyPassword(fields);
            case "userBindMob":
                return bind(fields, fields.optString("mobile"), fields.optString("smscode"), true);
            case "getEmailCode":
                return sendCode(fields.optString("email"), fields.optInt("operatetype"));
            case "userBindEmail":
                return bind(fields, fields.optString("email"), fields.optString("emailcode"), false);
            case "userRecharge":
                return records(fields, fields.optInt("status"), true);
            case "payRecords":
                return records(fields, fields.optInt("type"), false);
            case "pay":
                return weChatOrder(fields);
            case "isDiscount":
                return result(0, "无折扣");
            default:
                return result(0, "unknown action " + action);
        }
    }

    private JSONObject loginAccount(JSONObject fields) throws JSONException {
        String account = fields.optString("account");
        List<Account> found = new ArrayList<Account>();
        if (fields.has("smscode")) {
            if (!codeMatches(account, fields.optString("sessionid"), fields.optString("smscode"))) {
                return result(0, "验证码错误");
            }
            found.addAll(boundTo(account));
            if (found.isEmpty()) {
                return result(-1, "该手机号未绑定账号");
            }
        } else {
            for (Account a : accountsNamed(account)) {
                if (a.password.equals(fields.optString("password"))) {
                    found.add(a);
                }
            }
            if (found.isEmpty()) {
                return result(0, "账号或密码错误");
            }
        }
        JSONArray list = new JSONArray();
        for (Account a : found) {
            list.put(new JSONObject().put("username", a.username).put("password", a.password));
        }
        return result(1, "").put("userList", list);
    }

    private JSONObject userLogin(JSONObject fields) throws JSONException {
        Account account = accounts.get(fields.optString("username"));
        if (account == null || !account.password.equals(fields.optString("password"))) {
            return result(0, "账号或密码错误");
        }
        return loggedIn(account, "login_time");
    }

    private JSONObject smsLogin(JSONObject fields) throws JSONException {
        String mobile = fields.optString("mobile");
        if (!codeMatches(mobile, fields.optString("sessionid"), fields.optString("smscode"))) {
            return result(0, "验证码错误");
        }
        List<Account> bound = boundTo(mobile);
        Account account;
        if (bound.isEmpty()) {
            account = addAccount(mobile, randomDigits(8));
            account.phone = mobile;
        } else {
            account = bound.get(0);
        }
        return loggedIn(account, "login_time").put("password", account.password);
    }

    private JSONObject register(String username, String password, String phone) throws JSONException {
        if (username.length() == 0 || password.length() == 0) {
            return result(0, "账号和密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return result(0, "该账号已被注册");
        }
        Account account = addAccount(username, password);
        account.phone = phone;
        return loggedIn(account, "reg_time");
    }

    private JSONObject mobileRegister(JSONObject fields) throws JSONException {
        String mobile = fields.optString("mobile");
        if (!codeMatches(mobile, fields.optString("sessionid"), fields.optString("smscode"))) {
            return result(0, "验证码错误");
        }
        return register(mobile, fields.optString("password"), mobile);
    }

    private JSONObject sendCode(String to, int operateType) throws JSONException {
        if (to.length() == 0) {
            return result(0, "号码不能为空");
        }
        Code code = new Code(to, randomDigits(6), randomHex(16), operateType);
        codes.add(code);
        return result(1, "验证码已发送").put("mobile", to).put("sessionid", code.sessionId);
    }

    private JSONObject forgetPwd(JSONObject fields) throws JSONException {
        Account account = accounts.get(fields.optString("username"));
        if (account == null) {
            return result(0, "该账号不存在");
        }
        return result(1, "").put("mobile", account.phone).put("email", account.email);
    }

    private JSONObject getUserPwd(JSONObject fields) throws JSONException {
        Account account = accounts.get(fields.optString("username"));
        if (account == null) {
            return result(0, "该账号不存在");
        }
        if ("email".equals(fields.optString("type"))) {
            if (!account.email.equals(fields.optString("email"))) {
                return result(0, "邮箱与账号不符");
            }
            codes.add(new Code(account.email, randomDigits(6), randomHex(16), fields.optInt("operatetype")));
            return result(1, "重置密码邮件已发送").put("email", account.email);
        }
        String mobile = fields.optString("mobile");
        if (!mobile.equals(account.phone) || !codeMatches(mobile, fields.optString("sessionid"), fields.optString("smscode"))) {
            return result(0, "验证码错误");
        }
        account.password = fields.optString("newpwd");
        return result(1, "密码已重置");
    }

    /** Saved avatars by user id. */
    public final Map<String, byte[]> avatars = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    /** The avatar upload (user_upload_file.php): the picture becomes the account's icon. */
    private JSONObject upload(Map<String, byte[]> parts) throws JSONException {
        Account account = accounts.get(new String(parts.get("username"), StandardCharsets.UTF_8));
        byte[] file = parts.get("uploadfile");
        if (account == null || !account.userid.equals(new String(parts.get("userid"), StandardCharsets.UTF_8))
                || file == null || file.length == 0) {
            return result(0, "头像上传失败");
        }
        avatars.put(account.userid, file);
        account.icon = "http://api.sdkserver.example/sdk/upload/" + account.userid + ".png";
        return result(1, "上传成功").put("userIcon", account.icon);
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(String boundary, InputStream body) throws IOException {
        String all = new String(readAll(body), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        for (String part : all.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headersEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private JSONObject modifyPassword(JSONObject fields) throws JSONException {
        Account account = accounts.get(fields.optString("username"));
        if (account == null || !account.password.equals(fields.optString("oldPwd"))) {
            return result(0, "原密码错误");
        }
        account.password = fields.optString("newPwd");
        return result(1, "修改成功");
    }

    /**
     * Binds a phone or e-mail address (the code went to it) or, when unbund is "1", unbinds the current one (the code
     * went to that); the account's password is required.
     */
    private JSONObject bind(JSONObject fields, String to, String code, boolean phone) throws JSONException {
        Account account = accounts.get(fields.optString("username"));
        if (account == null || !account.password.equals(fields.optString("userpwd"))) {
            return result(0, "密码错误");
        }
        boolean unbind = "1".equals(fields.optString("unbund"));
        String codeTo = unbind ? (phone ? account.phone : account.email) : to;
        if (codeTo.length() == 0 || !codeMatches(codeTo, fields.optString("sessionid"), code)) {
            return result(0, "验证码错误");
        }
        if (phone) {
            account.phone = unbind ? "" : to;
        } else {
            account.email = unbind ? "" : to;
        }
        return result(1, unbind ? "解绑成功" : "绑定成功");
    }

    /**
     * One page (10 a page, from 1) of the user's orders with the given status (1 paid, 2 refused, 0 waiting): top-ups
     * paid with money (recharge) or payments made with a balance.
     */
    private JSONObject records(JSONObject fields, int status, boolean recharge) throws JSONException {
        String username = fields.optString("username");
        String memkey = memkeys.get(username);
        if (recharge && (memkey == null || !md5(username + fields.optLong("logintime") + memkey).equals(fields.optString("sign")))) {
            return result(0, "登录已失效，请重新登录");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (orders) {
            for (Order order : orders) {
                if (order.username.equals(username) && order.status == status && "wechat".equals(order.type) == recharge) {
                    found.add(new JSONObject().put("game_name", "hlgj").put("orderid", order.orderid)
                            .put("amount", String.valueOf(order.amount)).put("status", String.valueOf(order.status))
                            .put("create_time", String.valueOf(order.createTime))
                            .put("payname", "wechat".equals(order.type) ? "微信" : "ptb".equals(order.type) ? "通用饭团" : "专属饭团"));
                }
            }
        }
        int from = Math.max(0, (fields.optInt("page", 1) - 1) * 10);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + 10); i++) {
            page.put(found.get(i));
        }
        return result(1, "").put(recharge ? "rechargesList" : "records", page);
    }

    /** Adds a notice; popup ones are also shown after login. */
    public synchronized Notice addNotice(String title, String content, boolean popup) {
        Notice notice = new Notice(String.valueOf(notices.size() + 1), title, content, popup);
        notices.add(notice);
        return notice;
    }

    /** Adds a gift pack with the given number of activation codes. */
    public synchronized Gift addGift(String title, String content, int count) {
        Gift gift = new Gift(String.valueOf(gifts.size() + 1), title, content);
        for (int i = 0; i < count; i++) {
            gift.codes.add("GIFT" + gift.id + "-" + randomHex(4));
        }
        gifts.add(gift);
        return gift;
    }

    private JSONObject popupNotice() throws JSONException {
        synchronized (notices) {
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice notice = notices.get(i);
                if (notice.popup) {
                    return result(1, "").put("noticesInfo", noticeJson(notice, "").toString());
                }
            }
        }
        return result(1, "").put("noticesInfo", "");
    }

    private int unread(String userid) {
        int count = 0;
        synchronized (notices) {
            for (Notice notice : notices) {
                count += notice.readBy.contains(userid) ? 0 : 1;
            }
        }
        return count;
    }

    /** Notices newest first, 10 a page. */
    private JSONObject noticePage(String userid, int page) throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (notices) {
            int from = notices.size() - 1 - Math.max(0, page - 1) * 10;
            for (int i = from; i >= 0 && i > from - 10; i--) {
                Notice notice = notices.get(i);
                list.put(noticeJson(notice, userid).put("type", "1").put("read", notice.readBy.contains(userid) ? "1" : "0"));
            }
        }
        return result(1, "").put("noticesList", list);
    }

    private JSONObject viewNotice(String userid, String noticeid) throws JSONException {
        synchronized (notices) {
            for (Notice notice : notices) {
                if (notice.id.equals(noticeid) && !notice.readBy.contains(userid)) {
                    notice.readBy.add(userid);
                }
            }
        }
        return result(1, "").put("redNoticesCount", unread(userid));
    }

    private static JSONObject noticeJson(Notice notice, String userid) throws JSONException {
        return new JSONObject().put("id", notice.id).put("title", notice.title).put("content", notice.content)
                .put("popup", notice.popup ? "1" : "0").put("createtime", String.valueOf(notice.createTime));
    }

    private Gift gift(String id) {
        synchronized (gifts) {
            for (Gift gift : gifts) {
                if (gift.id.equals(id)) {
                    return gift;
                }
            }
        }
        return null;
    }

    private JSONObject giftJson(Gift gift, String username) throws JSONException {
        String code = gift.claimed.get(username);
        return new JSONObject().put("id", gift.id).put("title", gift.title).put("gameid", "2001").put("content", gift.content)
                .put("method", "进入游戏后在福利界面输入激活码").put("starttime", "1767225600").put("endtime", "1830211200")
                .put("total", String.valueOf(gift.codes.size() + gift.claimed.size()))
                .put("remainGif", String.valueOf(gift.codes.size())).put("showCode", code == null ? "0" : "1")
                .put("activationCode", code == null ? "" : code);
    }

    private JSONObject giftList(String username) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray log = new JSONArray();
        synchronized (gifts) {
            for (Gift gift : gifts) {
                list.put(giftJson(gift, username));
                if (gift.claimed.containsKey(username)) {
                    log.put(new JSONObject().put("code", gift.claimed.get(username)).put("title", gift.title)
                            .put("starttime", "1767225600").put("endtime", "1830211200"));
                }
            }
        }
        return result(1, "").put("gameName", "hlgj").put("giftList", list).put("logList", log);
    }

    private JSONObject giftDetail(String username, String id) throws JSONException {
        Gift gift = gift(id);
        if (gift == null) {
            return result(0, "礼包不存在");
        }
        JSONObject data = giftJson(gift, username);
        return result(1, "").put("remainGif", data.get("remainGif")).put("showCode", data.get("showCode"))
                .put("activationCode", data.get("activationCode")).put("giftData", data);
    }

    private JSONObject pickUpGift(String username, String id) throws JSONException {
        Gift gift = gift(id);
        if (gift == null || !accounts.containsKey(username)) {
            return result(0, "礼包不存在");
        }
        synchronized (gift) {
            if (gift.claimed.containsKey(username)) {
                return result(0, "您已领取过该礼包");
            }
            if (gift.codes.isEmpty()) {
                return result(0, "礼包已领完");
            }
            String code = gift.codes.remove(0);
            gift.claimed.put(username, code);
            return result(1, "领取成功").put("activationCode", code);
        }
    }

    /** Adds an order as if the user had paid or been refused; status 1 paid, 2 refused, 0 waiting. */
    public Order addOrder(String username, String type, int amount, int status) {
        Order order = new Order(("wechat".equals(type) ? "W" : "P") + randomDigits(12), username, type, amount, "钻石", status);
        orders.add(order);
        return order;
    }

    /**
     * Pays with a balance: the platform currency (ttbnew.php, signed with PayParamSigner.sign) or the game currency
     * (gamePay.php, parameters encrypted with PayParamSigner.encrypt). Refused unless the balance covers it.
     */
    private JSONObject pay(boolean platform, JSONObject f) throws JSONException {
        Account account = accounts.get(f.optString("f"));
        String memkey = memkeys.get(f.optString("f"));
        if (account == null || memkey == null) {
            return new JSONObject().put("a", 0).put("c", "请先登录");
        }
        String params = "type=ptb&" + (platform ? "ttb" : "yxb") + "=" + f.optInt("b") + "&imeil=" + enc(f.optString("c"))
                + "&appid=" + f.optString("d") + "&agent=" + enc(f.optString("e")) + "&username=" + enc(f.optString("f"))
                + "&roleid=" + enc(f.optString("g")) + "&serverid=" + enc(f.optString("h")) + "&gameid=" + f.optString("j")
                + "&productname=" + enc(f.optString("k")) + "&productdesc=" + enc(f.optString("l"))
                + "&attach=" + enc(f.optString("m")) + "&memkey=" + enc(memkey);
        boolean genuine = platform ? md5(params + SIGN_KEY).equals(f.optString("z")) : params.equals(decrypt(f.optString("z")));
        if (!genuine) {
            return new JSONObject().put("a", 0).put("c", "参数校验失败");
        }
        int amount = f.optInt("b");
        String orderid = "P" + randomDigits(12);
        synchronized (account) {
            int balance = platform ? account.ptb : account.yxb;
            if (amount <= 0 || balance < amount) {
                orders.add(new Order(orderid, account.username, platform ? "ptb" : "yxb", amount, f.optString("k"), 2));
                return new JSONObject().put("a", 0).put("b", orderid).put("c", "余额不足，支付失败");
            }
            if (platform) {
                account.ptb -= amount;
            } else {
                account.yxb -= amount;
            }
        }
        orders.add(new Order(orderid, account.username, platform ? "ptb" : "yxb", amount, f.optString("k"), 1));
        return new JSONObject().put("a", 1).put("b", orderid).put("c", "支付成功");
    }

    /** A WeChat H5 order: waits, unpaid, until a test marks it paid; the answer's msg is its pay page. */
    private JSONObject weChatOrder(JSONObject fields) throws JSONException {
        if (!accounts.containsKey(fields.optString("username")) || fields.optInt("amount") <= 0) {
            return result(0, "下单失败");
        }
        String orderid = "W" + randomDigits(12);
        orders.add(new Order(orderid, fields.optString("username"), "wechat", fields.optInt("amount"), fields.optString("productname"), 0));
        return result(1, "http://pay.sdk.example/h5pay.php?orderid=" + orderid);
    }

    private JSONObject validation(JSONObject fields) throws JSONException {
        Account account = byUserId(fields.optString("userid"));
        boolean ask = requireIdentity && account != null && !account.identified();
        return new JSONObject().put("frame", ask ? 1 : 0).put("shut", 0);
    }

    private JSONObject verifyIdcard(JSONObject fields) throws JSONException {
        Account account = byUserId(fields.optString("userid"));
        String cardNo = fields.optString("cardNo");
        if (account == null || fields.optString("realName").length() == 0 || !validCardNo(cardNo)) {
            return result(0, "身份信息有误").put("isok", false);
        }
        account.realName = fields.optString("realName");
        account.cardNo = cardNo;
        return result(1, "认证成功").put("isok", true);
    }

    /** An 18-character resident id: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean validCardNo(String cardNo) {
        if (!cardNo.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(cardNo.charAt(17));
    }

    private JSONObject loggedIn(Account account, String timeKey) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        String memkey = randomHex(16);
        memkeys.put(account.username, memkey);
        return result(1, "")
                .put("username", account.username)
                .put("userid", account.userid)
                .put("sign", md5(account.username + now + memkey))
                .put(timeKey, now)
                .put("memkey", memkey)
                .put("mobile", account.phone)
                .put("email", account.email)
                .put("gameName", "hlgj")
                .put("usericon", account.icon)
                .put("choice", account.choice)
                .put("isok", account.identified());
    }

    private boolean codeMatches(String to, String sessionId, String code) {
        Code last = lastCode(to);
        return last != null && last.sessionId.equals(sessionId) && last.code.equals(code);
    }

    private List<Account> accountsNamed(String name) {
        List<Account> found = new ArrayList<Account>();
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (a.username.equals(name) || a.phone.equals(name) || a.email.equals(name)) {
                    found.add(a);
                }
            }
        }
        return found;
    }

    private List<Account> boundTo(String mobile) {
        List<Account> found = new ArrayList<Account>();
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (a.phone.equals(mobile)) {
                    found.add(a);
                }
            }
        }
        return found;
    }

    private Account byUserId(String userid) {
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (a.userid.equals(userid)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The keys the SDK's DesDeclaration holds: DES key, DES iv, signature key. */
    private static final String DES_KEY = "yxf20180";
    private static final String DES_IV = "12345678";
    private static final String SIGN_KEY = "yxfpaykey";

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(DES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject result(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** gunzip, then Base64-decode (the SDK's PayloadCodec). */
    static String decode(InputStream body) throws IOException {
        String base64 = new String(readAll(new GZIPInputStream(body)), StandardCharsets.UTF_8).trim();
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** Base64-encode, then gzip. */
    static byte[] encode(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)));
        out.close();
        return bytes.toByteArray();
    }
}
