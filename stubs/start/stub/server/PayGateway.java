/*
 * Stand-in for the SMC pay gateway of the hybrid cashier (smc/auth.htm, hybridpay.htm, log.htm): a billing service
 * that cannot be had here. It issues tickets and its RSA public key to a device, reads the orders the cashier encrypts
 * with them, and answers every order unpaid unless a test's own call marks it paid. It is served on the stand-in host
 * machine (YxfServer) under /html5-gateway-general/, reached through stubs/hosts (the cashier's own HTTP client
 * ignores the proxy settings).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayGateway implements HttpHandler {
    /** The gateway's key pair; the cashier's native library stand-in encrypts with its public key. */
    private static final KeyPair KEYS = generateKeys();

    /** A device the gateway gave a ticket to: what it needs to rebuild the device's AES key. */
    public static class Device {
        public final String imei;
        public final String wifiMac;

        Device(String imei, String wifiMac) {
            this.imei = imei;
            this.wifiMac = wifiMac;
        }
    }

    public final Map<String, Device> tickets = Collections.synchronizedMap(new LinkedHashMap<String, Device>());
    /** Orders received, by order number, with the parameters the cashier sent. */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** Order numbers a test marked paid. */
    public final Set<String> paid = Collections.synchronizedSet(new java.util.HashSet<String>());
    /** Auth requests received, in order. */
    public final List<JSONObject> auths = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** When a test sets it, the return code every auth request gets (10003/10004 phone check failed, 10005 ...). */
    public volatile String authCode = null;
    /** Logs the cashier uploaded. */
    public final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static PublicKey publicKey() {
        return KEYS.getPublic();
    }

    /** Decrypts what the native library stand-in encrypted. */
    public static String decryptRsa(String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(YxfServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String answer;
        try {
            if (path.endsWith("/smc/auth.htm")) {
                answer = auth(new JSONObject(body)).toString();
            } else if (path.endsWith("/hybridpay.htm")) {
                answer = order(body).toString();
            } else if (path.endsWith("/log.htm")) {
                logs.add(new JSONObject(body));
                answer = new JSONObject().put("success", true).toString();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            answer = "{\"status\":\"ERROR\",\"result\":{\"code\":\"-1\",\"message\":\"请求有误\"}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A known ticket stays valid (10001); otherwise the device gets a new ticket (0). */
    private JSONObject auth(JSONObject request) throws JSONException {
        auths.add(request);
        if (authCode != null) {
            return new JSONObject().put("returnCode", authCode).put("returnMsg", "手机号验证失败");
        }
        String ticket = request.optString("localTicket");
        String code = "10001";
        if (!tickets.containsKey(ticket)) {
            ticket = UUID.randomUUID().toString().replace("-", "");
            code = "0";
        }
        tickets.put(ticket, new Device(request.optString("imei"), request.optString("wifiMac")));
        return new JSONObject().put("returnCode", code).put("returnMsg", "ok").put("ticket", ticket)
                .put("ticketVersion", "1").put("phoneNo1", "").put("phoneNo2", "")
                .put("pubKey", Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()));
    }

    /** An order in plain "k=v&..." form, or encrypted by a ticket's device (encryptedData, encryptedKey). */
    private JSONObject order(String body) throws Exception {
        Map<String, String> form = parse(body);
        Map<String, String> params = form;
        if (form.containsKey("encryptedData")) {
            String randomAndTicket = decryptRsa(form.get("encryptedKey"));
            Device device = tickets.get(randomAndTicket.substring(16));
            if (device == null) {
                return error("-2", "票据无效");
            }
            String aesKey = randomAndTicket.substring(0, 16) + YxfServer.md5(device.imei + device.wifiMac).toUpperCase();
            byte[] key = new byte[aesKey.length() / 2];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) Integer.parseInt(aesKey.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            params = parse(new String(cipher.doFinal(Base64.getDecoder().decode(form.get("encryptedData"))), StandardCharsets.UTF_8));
        }
        String orderNo = params.get("orderNo");
        if (orderNo == null || orderNo.length() == 0 || params.get("orderAmount") == null) {
            return error("-1", "订单参数有误");
        }
        orders.put(orderNo, params);
        boolean done = paid.contains(orderNo);
        return new JSONObject().put("status", "SUCCESS").put("result", new JSONObject().put("orderNo", orderNo)
                .put("orderAmount", params.get("orderAmount")).put("transStatus", done ? "01" : "00")
                .put("msg", done ? "付款成功" : "等待付款中"));
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("status", "ERROR").put("result", new JSONObject().put("code", code).put("message", message));
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }


    private static KeyPair generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
