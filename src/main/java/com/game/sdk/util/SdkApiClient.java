/*
 * Sends SDK requests to a remote HTTP service and turns each JSON reply into a ResultCode. Every
 * request method goes through postRequest, which encodes the JSON text with PayloadCodec, gzips
 * it, POSTs it, then gunzips and decodes the reply, returning null on an I/O failure. Most callers
 * treat that null as a network failure: they set the shared static flag DialogUtil.networkError
 * and return null. Otherwise they create a ResultCode and pass the parsed JSONObject to one of its
 * parsing methods. One instance is held in a static field and handed out by getInstance, while
 * loadCustomerService writes its results into static fields of YXFAppService.
 */
package com.game.sdk.util;

import android.content.Context;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.ResultCode;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK接口请求
 */
public class SdkApiClient {

    /**
     * Created lazily by getInstance on the first call and then reused for the life of the process;
     * being private, nothing outside this class can replace it.
     */
    private static SdkApiClient instance;

    /**
     * Static, so it is shared no matter which call set it; the first non-null Context that reaches
     * the constructor or getInstance is kept, and later ones are ignored.
     */
    private static Context appContext;


    /**
     * Private, so instances come only from getInstance; the Context goes into the static field
     * rather than into a per-instance one.
     */
    private SdkApiClient(Context c) {
        appContext = c;
    }

    public static SdkApiClient getInstance(Context c) {
        if (instance == null) {
            instance = new SdkApiClient(c);
        }
        // Covers a first call that passed null: a later call with a real Context fills the field,
        // but once it is set it is never replaced.
        if (appContext == null) {
            appContext = c;
        }
        return instance;
    }


    //支付宝信息
    public ResultCode fetchAlipayInfo(String json) {
        // Many request methods post to this same shared endpoint, passing the caller-built json
        // string through unchanged; only that content tells the requests apart.
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        // A null result means postRequest hit an I/O error, so the method flags a network error
        // and returns null without building a ResultCode.
        if (result == null) {
            DialogUtil.networkError = true;
        } else {
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            // A reply that is not valid JSON is only printed, so the caller gets a non-null
            // ResultCode that no parser has filled; null is returned only for a failed request.
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("支付宝------json = " + jsonObject);
                resultCode.getAlipayInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //支付宝支付
    public ResultCode requestAlipayPay(String json) {
        // Same request and error handling as fetchAlipayInfo; only the ResultCode parser differs,
        // goAlipay instead of getAlipayInfo.
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        // 为空，连接异常
        ResultCode resultCode = null;
        if (result == null) {
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {

                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("支付宝------json = " + jsonObject);

                resultCode.goAlipay(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //公告
    public ResultCode requestProclamation(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        // 为空，连接异常
        ResultCode resultCode = null;
        if (result == null) {
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {

                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("公告------json = " + jsonObject);

                // Proclamation fills the ResultCode; if the JSON constructor above throws, this
                // call is skipped and the empty ResultCode is still returned.
                resultCode.Proclamation(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //查看公告
    public ResultCode requestViewNotice(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        // 为空，连接异常
        ResultCode resultCode = null;
        if (result == null) {
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {

                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("查看公告------json = " + jsonObject);

                // Parsed by userViewNotice; the flow is otherwise identical to requestProclamation
                // on the same endpoint.
                resultCode.userViewNotice(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //是否显示实名认证
    public ResultCode requestIdentityStatus(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        // 为空，连接异常
        ResultCode resultCode = null;
        if (result == null) {
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {

                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("是否显示实名认证------json = " + jsonObject);

                // Parsed by isShowIdentity; the network flag is already false at this point even
                // if parsing fails.
                resultCode.isShowIdentity(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //获取游戏币信息
    public ResultCode requestGameGold(String json) {
        String result = "";
        ResultCode resultCode = null;
        try {

            // An empty object is the fallback: when the request fails, parseYXBJson still runs on
            // this empty object instead of the method returning null.
            JSONObject jsonObject = new JSONObject();
            // Unlike most methods here, this one never touches DialogUtil.networkError, so a
            // failure leaves the flag at whatever the previous request set.
            result = postRequest("https://api.sdk.example/sdk/gamepay/getGameGold.php", json);
            if (result != null) {
                jsonObject = new JSONObject(result);
            }
            LogUtil.getInstance("-----GetDataImpl-----").d("str = " + result);
            // ResultCode is created only after the reply has parsed. A malformed reply therefore
            // returns null, while a failed request returns a ResultCode built from the empty
            // object.
            resultCode = new ResultCode();
            resultCode.parseYXBJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    //微信支付
    public ResultCode requestWeChatPay(String agent, int amount, String appid, String gameid, String memkey,
                                       String serverid, String roleid, String productname, String username, String attach,
                                       String imeil, String desc) {
        String result = "";
        ResultCode resultCode = null;
        try {

            // The payment fields go into an inner object that is wrapped under the "pay" key
            // below; desc is sent as "productdesc", and amount stays a JSON number.
            JSONObject json = new JSONObject();
            json.put("agent", agent);
            json.put("amount", amount);
            json.put("appid", appid);
            json.put("gameid", gameid);
            json.put("memkey", memkey);
            json.put("serverid", serverid);
            json.put("roleid", roleid);
            json.put("productname", productname);
            json.put("username", username);
            json.put("attach", attach);
            json.put("imeil", imeil);
            json.put("productdesc", desc);
            // Every JSON body this class builds itself carries versioncode "3.0".
            json.put("versioncode", "3.0");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pay", json);

            LogUtil.getInstance("-----GetDataImpl-----").d(
                    "微信支付-----提交参数-----json = " + jsonObject.toString());

            result = postRequest("https://api.sdk.example/sdk/cnbpay/phpservice.php", jsonObject.toString());
            LogUtil.getInstance("-----GetDataImpl-----").d("微信支付-----str = " + result);
            // A failed request and a malformed reply both yield null here, and
            // DialogUtil.networkError is left unchanged, so the return value alone cannot tell the
            // two apart.
            if (result != null) {
                jsonObject = new JSONObject(result);
                resultCode = new ResultCode();
                resultCode.weChatPayJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    //专属饭团
    public ResultCode requestTtbPay(String a, int b, String c, String d, String e, String f, String g, String h, String j,
                                    String k, String l, String m, String z) {
        ResultCode resultCode = null;
        try {
            // Keys are the parameter names themselves, a to m without i plus z, in a flat object
            // with no wrapping key; b is sent as a JSON number.
            JSONObject json = new JSONObject();
            json.put("a", a);
            json.put("b", b);
            json.put("c", c);
            json.put("d", d);
            json.put("e", e);
            json.put("f", f);
            json.put("g", g);
            json.put("h", h);
            json.put("j", j);
            json.put("k", k);
            json.put("l", l);
            json.put("m", m);
            json.put("z", z);
            json.put("versioncode", "3.0");

            LogUtil.getInstance("-----GetDataImpl-----").d("sdkjson :" + json.toString());

            String result = postRequest("https://api.sdk.example/sdk/gamepay/gamePay.php", json.toString());
            // Unlike requestWeChatPay, this method does set the shared network flag in both
            // directions.
            if (result == null) {
                DialogUtil.networkError = true;
            } else {
                DialogUtil.networkError = false;
                LogUtil.getInstance("-----GetDataImpl-----").d("sdkjson :" + result);

                // A malformed reply throws here before the ResultCode exists, so the method
                // returns null even though networkError was just set to false.
                JSONObject jsonObject = new JSONObject(result);
                resultCode = new ResultCode();
                resultCode.parseTTBJson(jsonObject);

                // Reads code and msg only after parseTTBJson has filled them from the reply.
                LogUtil.getInstance("-----GetDataImpl-----").d("专属饭团-----code = " + resultCode.code);
                LogUtil.getInstance("-----GetDataImpl-----").d("专属饭团-----msg = " + resultCode.msg);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return resultCode;
    }

    //请求折扣
    public ResultCode requestDiscount(String agent, String appid, String gameid, String uid) {
        String result = "";
        ResultCode resultCode = null;
        try {

            // The uid parameter is sent under "username", and the whole object is wrapped under
            // "isDiscount" before posting.
            JSONObject json = new JSONObject();
            json.put("agent", agent);
            json.put("appid", appid);
            json.put("gameid", gameid);
            json.put("username", uid);
            json.put("versioncode", "3.0");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isDiscount", json);

            LogUtil.getInstance("-----GetDataImpl-----").d(
                    "获取折扣-----提交参数-----json = " + jsonObject.toString());

            result = postRequest("https://api.sdk.example/sdk/index/phpservice.php", jsonObject.toString());

            LogUtil.getInstance("-----GetDataImpl-----").d("获取折扣-----str = " + result);

            // Like requestWeChatPay, this leaves DialogUtil.networkError alone and returns null
            // both for a failed request and for an unparseable reply.
            if (result != null) {
                jsonObject = new JSONObject(result);
                resultCode = new ResultCode();
                resultCode.isDiscountJson(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 发送请求,传入相应的参数,返回响应
     *
     * @param postUrl 目标地址
     * @param content 请求参数
     * @return, null 连接异常
     */
    public String postRequest(String postUrl, String content) {
        LogUtil.getInstance("-----GetDataImpl-----").d("开始请求 ");
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(postUrl);
            // Each call opens its own connection, and the finally block disconnects it on every
            // path, including after an exception.
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("content-type", "text/html");
            // Both timeouts are 30 * 1000 = 30000 ms. A connect or read that takes longer throws
            // SocketTimeoutException, an IOException, so the method returns null.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            OutputStream netStream = conn.getOutputStream();
            // The body is built in this order: PayloadCodec.encode on the text, then getBytes with
            // the platform default charset, then gzip. The reply is undone in the reverse order
            // below, so both directions use the same pipeline.
            byte bytes[] = gzipBytes(PayloadCodec.encode(content).getBytes());
            netStream.write(bytes);
            netStream.flush();
            // The whole body is written and its stream closed before the input stream is
            // requested, so the request is complete before the reply is read.
            netStream.close();
            // An HTTP error status makes getInputStream throw an IOException, which lands in the
            // catch and yields null, just like a connection failure.
            InputStream inStream = conn.getInputStream();
            if (inStream != null) {
                // A reply that is not gzip data makes this constructor throw ZipException, also an
                // IOException, so that case returns null too.
                GZIPInputStream gunzip = new GZIPInputStream(new BufferedInputStream(inStream));
                LogUtil.getInstance("-----GetDataImpl-----").d("文件解压中1。。。");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies the decompressed reply in chunks of at most 1024 bytes until read returns
                // -1. For example, a 2500-byte reply is collected in out over at least three
                // reads.
                while ((len = gunzip.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                gunzip.close();
                out.close();
                conn.disconnect();
                // new String uses the platform default charset, which is UTF-8 on Android, before
                // PayloadCodec.decode produces the text that callers parse as JSON.
                result = PayloadCodec.decode(new String(out.toByteArray()));//解码
            } else {
                LogUtil.getInstance("-----GetDataImpl-----").d("没有输入流========");
                // The result stays null here, so callers see the same null as for an I/O error.
                DialogUtil.networkError = true;
            }
        } catch (IOException e) {
            LogUtil.getInstance("-----GetDataImpl-----").d("请求失败 , " + e.getMessage());
            // Callers rely on null meaning failure; the exception message is only logged.
            result = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * 数据压缩
     *
     * @param bytes
     * @return
     */
    public static byte[] gzipBytes(byte bytes[]) {
        // Stays null if compression throws anything, so the caller gets either a complete gzip
        // stream or null, never a partial one.
        byte compressed[] = null;
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            gzipStream(byteStream, byteArrayStream);
            // Taken after gzipStream has finished and closed the gzip stream, so the trailer is
            // included. Closing a ByteArrayOutputStream has no effect, so its buffer is still
            // readable.
            compressed = byteArrayStream.toByteArray();
            byteArrayStream.flush();
            byteArrayStream.close();
            byteStream.close();
        } catch (Exception ex) {
            LogUtil.getInstance("-----GetDataImpl-----").d("数据压缩异常！");
            ex.printStackTrace();
            compressed = null;
        }
        return compressed;
    }

    /**
     * 数据压缩
     *
     * @param is
     * @param os
     * @throws IOException
     */
    public static void gzipStream(InputStream is, OutputStream os) throws IOException {
        // Wraps os directly, so closing gs at the end also closes os. A caller that needs the
        // bytes afterwards must pass a stream that stays readable after close, as
        // ByteArrayOutputStream does.
        GZIPOutputStream gs = new GZIPOutputStream(os);
        int count = 0;
        byte data[] = new byte[1024];
        // Copies until the input reports end of stream with -1. An empty input skips the loop, but
        // finish still writes a complete gzip stream with header and trailer.
        while ((count = is.read(data, 0, data.length)) != -1) {
            gs.write(data, 0, count);
        }
        // finish writes the remaining deflate output and the gzip trailer of CRC and length into
        // os before the stream is closed.
        gs.finish();
        gs.close();
    }

    /**
     * 接收服务器返回的inputStream，对stream解压并解码成String返回
     *
     * @param inputStream
     * @return
     */
    public static String decompressToString(InputStream inputStream) {
        // Stays null when the stream is null or decompression fails, and both of those cases also
        // set DialogUtil.networkError.
        String content = null;
        //---start 解压
        GZIPInputStream gunzip;
        // Same gunzip-then-decode steps as the reply half of postRequest, but static and working
        // on a stream the caller already holds.
        try {
            if (inputStream != null) {
                gunzip = new GZIPInputStream(new BufferedInputStream(inputStream));
                LogUtil.getInstance("-----GetDataImpl-----").d("文件解压中1。。。");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = gunzip.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                // Closing gunzip also closes the inputStream passed in, so the caller cannot read
                // from it afterwards.
                gunzip.close();
                out.close();
                byte[] decode = out.toByteArray();
                content = new String(decode);
                content = PayloadCodec.decode(content);//解码
            } else {
                LogUtil.getInstance("-----GetDataImpl-----").d("没有输入流========");
                DialogUtil.networkError = true;
            }
        } catch (IOException e) {
            LogUtil.getInstance("-----GetDataImpl-----").d("解压文件异常:" + e.getMessage());
            DialogUtil.networkError = true;
            e.printStackTrace();
        }
        //---end 解压
        return content;
    }

    /**
     * 获取qq与tel
     */
    public void loadCustomerService() {
        // Any exception, including a malformed reply or a missing "data" key, is caught below; the
        // method returns nothing and reports only through YXFAppService static fields.
        try {
            LogUtil.getInstance("-----GetDataImpl-----").d("获取qq与tel");
            JSONObject json = new JSONObject();
            // Sends only the app id from YXFAppService under "a", plus versioncode.
            json.put("a", YXFAppService.appid);
            json.put("versioncode", "3.0");

            String result = postRequest("https://api.sdk.example/sdk/getKefu.php", json.toString());
            LogUtil.getInstance("-----GetDataImpl-----").d("获取QQ和客服电话号码-----str = " + result);
            // On a failed request nothing is assigned, so the YXFAppService fields keep their
            // previous values.
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // getString returns "data" as text even when it holds a nested object, and that
                // text is parsed again, so both a JSON string and an embedded object work here.
                String string = jsonObject.getString("data");
                JSONObject object = new JSONObject(string);
                // Each key falls back to a fixed default only when it is absent or JSON null. For
                // example, a reply with "c": 5 sets ttbrate to 5, while one without "c" sets it to
                // 10.
                YXFAppService.service_tel = object.isNull("a") ? "4000000000" : object.getString("a");
                YXFAppService.service_qq = object.isNull("b") ? "100000000" : object.getString("b");
                // getInt also accepts a numeric string such as "5". A non-numeric value throws and
                // jumps to the catch after the earlier fields in this block were already assigned.
                YXFAppService.ttbrate = object.isNull("c") ? 10 : object.getInt("c");
                YXFAppService.notice = object.isNull("d") ? "" : object.getString("d");
                YXFAppService.isgift = object.isNull("e") ? 0 : object.getInt("e");
                YXFAppService.wechat = object.isNull("f") ? "" : object.getString("f");
                YXFAppService.bbs_url = object.isNull("g") ? "http://bbs.forum.example/forum.php" : object.getString("g");
            }
        } catch (Exception e) {
            // Only these two fields are reset on failure; ttbrate, notice, isgift, wechat and
            // bbs_url keep whatever was assigned before the exception.
            YXFAppService.service_tel = "4000000000";
            YXFAppService.service_qq = "100000000";
            e.printStackTrace();
        }
    }


    /**
     * Posts the caller-built json to the logout endpoint. It returns null only when the request
     * fails; a reply that cannot be parsed still returns an unfilled ResultCode.
     */
    public ResultCode requestLogout(String json) {
        String jsonStr = "";
        ResultCode resultCode = null;

        LogUtil.getInstance("-----GetDataImpl-----").d("loginOut = :退出");

        jsonStr = postRequest("https://api.sdk.example/sdk/logout.php", json);
        // 为空，连接异常
        if (jsonStr != null) {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                resultCode.loginoutJson(new JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 连接异常
            DialogUtil.networkError = true;
        }
        return resultCode;
    }

    /**
     * Builds the same flat a-to-z body as requestTtbPay and reads the reply with the same
     * parseTTBJson, but posts to a different endpoint.
     */
    public ResultCode requestPlatformCoinPay(String a, int b, String c, String d, String e, String f, String g, String h,
                                             String j, String k, String l, String m, String z) {
        ResultCode resultCode = null;
        try {
            JSONObject json = new JSONObject();
            json.put("a", a);
            json.put("b", b);
            json.put("c", c);
            json.put("d", d);
            json.put("e", e);
            json.put("f", f);
            json.put("g", g);
            json.put("h", h);
            json.put("j", j);
            json.put("k", k);
            json.put("l", l);
            json.put("m", m);
            json.put("z", z);
            json.put("versioncode", "3.0");
            LogUtil.getInstance("-----GetDataImpl-----").d("平台币支付-----提交-----json = " + json.toString());

            String result = postRequest("https://api.sdk.example/sdk/ttbpay/ttbnew.php", json.toString());
            if (result == null) {
                DialogUtil.networkError = true;
            } else {
                DialogUtil.networkError = false;
                // As in requestTtbPay, a malformed reply throws before the ResultCode is created.
                // Null can then mean either outcome, but networkError is false only for the
                // malformed reply.
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d(
                        "平台币支付-----返回-----json = " + jsonObject.toString());
                resultCode = new ResultCode();
                resultCode.parseTTBJson(jsonObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return resultCode;
    }

    //忘记密码
    public ResultCode requestForgotPassword(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            LogUtil.getInstance("-----GetDataImpl-----").d("忘记密码------result = " + resultCode.code);
            try {
                // Parsed by ForGetJson; a JSONException leaves this ResultCode unfilled, yet it is
                // still returned.
                resultCode.ForGetJson(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //手机找回
    public ResultCode requestPhoneRecover(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            LogUtil.getInstance("-----GetDataImpl-----").d("忘记密码------手机找回-----result = " + resultCode.code);
            try {
                // getUserPwdMobile reads the reply; the request and flag handling match
                // requestForgotPassword on the same endpoint.
                resultCode.getUserPwdMobile(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //邮箱找回
    public ResultCode requestEmailRecover(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            LogUtil.getInstance("-----GetDataImpl-----").d("忘记密码------邮箱找回-----result = " + resultCode.code);
            try {
                // getUserPwdEmail reads the reply; this differs from the phone variant only in the
                // parser.
                resultCode.getUserPwdEmail(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //获取验证码
    public ResultCode requestMobileSms(String json) {
        LogUtil.getInstance("-----GetDataImpl-----").d("https://api.sdk.example/sdk/cyfloatapi/phpservice.php");
        // The caller's json decides what the server does; getMobileSms reads whatever comes back.
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                resultCode.getMobileSms(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //用户角色信息
    public ResultCode requestUserRoleInfo(String json) {
        // Uses a different endpoint from the shared one above; uploadLocationInfo also routes
        // through this method.
        String result = postRequest("https://api.sdk.example/sdk/ad/adservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                LogUtil.getInstance("-----GetDataImpl-----").d("获取用户角色信息 = " + result);
                resultCode.getUserGameInfo(new JSONObject(result));

                // Code and msg are read only after getUserGameInfo has filled them from the reply.
                LogUtil.getInstance("-----GetDataImpl-----").d("获取用户角色信息 = " + resultCode.code);
                LogUtil.getInstance("-----GetDataImpl-----").d("获取用户角色信息 = " + resultCode.msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //用户登录
    public ResultCode requestUserLogin(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("userLogin = " + jsonObject.toString());
                // userLogin parses this reply; smsLogin and loginAccount below follow the same
                // pattern on the same endpoint.
                resultCode.userLogin(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //短信登录
    public ResultCode requestSmsLogin(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("smsLogin = " + jsonObject.toString());
                // Same flow as requestUserLogin, with smsLogin as the parser.
                resultCode.smsLogin(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //账号登录
    public ResultCode requestAccountLogin(String json) {
        LogUtil.getInstance("-----GetDataImpl-----").d("https://api.sdk.example/sdk/cyfloatapi/phpservice.php");
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            // 连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("loginAccount = " + jsonObject.toString());
                // Same flow as requestUserLogin, with loginAccount as the parser.
                resultCode.loginAccount(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //获取弹窗与公告标记
    public ResultCode requestFlaggedPopupNotice(String json) {
        // Reports failure through YXFSDKManager.noticeRequestFailed instead of
        // DialogUtil.networkError, which this method never changes.
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            // 连接异常
            YXFSDKManager.noticeRequestFailed = true;
            LogUtil.getInstance("-----GetDataImpl-----").d("noticeRequestFailed = " + YXFSDKManager.noticeRequestFailed);
        } else {
            // 连接成功
            YXFSDKManager.noticeRequestFailed = false;
            resultCode = new ResultCode();
            try {
                // Same popupNotice parser as requestPopupNotice; the two methods differ only in
                // which failure flag they set.
                resultCode.popupNotice(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //获取弹窗
    public ResultCode requestPopupNotice(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            // 连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                resultCode.popupNotice(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //公告红点
    public ResultCode requestRedNotices(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            // 连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("公告消息红点-----jsonObject = " + jsonObject.toString());
                // redNotices parses the reply after it has been logged in full.
                resultCode.redNotices(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //注册
    public ResultCode requestRegister(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            // 连接异常
            DialogUtil.networkError = true;
        } else {
            // The ResultCode is created before the flag is cleared here; both happen before
            // parsing, so the order has no effect on the result.
            resultCode = new ResultCode();
            // 连接成功
            DialogUtil.networkError = false;
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("Register = " + jsonObject.toString());
                resultCode.Register(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //修改密码
    public ResultCode requestEditPassword(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            // 连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                // EditPas reads the reply; a parse failure still returns the unfilled ResultCode.
                resultCode.EditPas(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //手机绑定
    public ResultCode requestPhoneBound(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                // PhoneBound reads the reply and is shared with requestPhoneRebind.
                resultCode.PhoneBound(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //手机绑定
    public ResultCode requestPhoneRebind(String json) {
        // Same endpoint and same PhoneBound parser as requestPhoneBound, so the two differ only in
        // the json the caller passes.
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                resultCode.PhoneBound(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //实名认证
    public ResultCode requestSubmitIdentity(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                // submitIdentity reads the reply; whether to show this step comes from
                // requestIdentityStatus, which uses a different parser.
                resultCode.submitIdentity(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //邮箱验证码
    public ResultCode requestEmailCode(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                // getEmailCode reads the reply; the phone code counterpart is requestMobileSms.
                resultCode.getEmailCode(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //用户分享
    public ResultCode requestUserShare(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                // userShare reads the reply; requestShareLink below uses shareLink on the same
                // endpoint.
                resultCode.userShare(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //分享
    public ResultCode requestShareLink(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("分享链接 = " + jsonObject.toString());
                // shareLink parses the reply after it has been logged.
                resultCode.shareLink(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //礼包中心
    public ResultCode requestGiftList(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("礼包中心------json = " + jsonObject);
                // GiftList parses the gift list reply; requestGiftContent and requestPickUpGift
                // log under the same text but use their own parsers.
                resultCode.GiftList(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //礼包内容
    public ResultCode requestGiftContent(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("礼包中心------json = " + jsonObject);
                // GiftContent parses the reply for the gift the caller's json selects.
                resultCode.GiftContent(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //领取礼包
    public ResultCode requestPickUpGift(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("礼包中心------json = " + jsonObject);
                // GiftPickUp parses the reply to the claim request.
                resultCode.GiftPickUp(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //充值记录
    public ResultCode requestRechargeRecord(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("充值记录------json = " + jsonObject);
                // Record parses the recharge list, while payRecords below handles spending records
                // from the same endpoint.
                resultCode.Record(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //消费记录
    public ResultCode requestPayRecords(String json) {
        String result = postRequest("https://api.sdk.example/sdk/cyfloatapi/phpservice.php", json);
        ResultCode resultCode = null;
        if (result == null) {
            //连接异常
            DialogUtil.networkError = true;
        } else {
            // 连接成功
            DialogUtil.networkError = false;
            resultCode = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LogUtil.getInstance("-----GetDataImpl-----").d("消费记录------json = " + jsonObject);
                // payRecords parses the reply; the flag and null handling match every other
                // string-input method on this endpoint.
                resultCode.payRecords(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    //上传定位信息（与角色信息同一接口）
    public ResultCode uploadLocationInfo(String json) {
        // Delegates entirely, so location uploads use the role info endpoint, the getUserGameInfo
        // parser and the same networkError handling.
        return requestUserRoleInfo(json);
    }
}
