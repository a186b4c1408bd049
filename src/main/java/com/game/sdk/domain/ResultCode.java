/*
 * Turns server JSON responses into one mutable result object: each parse method reads the keys of
 * one response shape into a subset of the public fields and leaves all other fields as they were.
 * Missing or JSON-null keys fall back to "" for strings, 0 or false for primitives (redNotices
 * uses -1), so callers mostly test code and msg rather than null. A JSONException is caught and
 * printed inside each method, so fields read before the failing key keep their new values and
 * later ones keep their old ones. List fields are replaced with fresh lists per call, and
 * uploadfile also writes the new avatar into the shared YXFAppService.userinfo. Reusing one
 * instance across several responses therefore mixes values from earlier calls into later ones.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import com.game.sdk.YXFAppService;
import com.game.sdk.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据的解析结果
 */
public class ResultCode implements JsonParseInterface, Serializable {

    /**
     * Tag passed to LogUtil.getInstance for every debug line written by the parse methods.
     */
    private static final String TAG = "-----ResultCode-----";
    public String username; // 用户名
    /**
     * Filled only by smsLogin (key "password") and parseJson (key "c"); other login parsers leave
     * it unchanged.
     */
    public String password; // 密码
    public String sign; // 加密参数
    /**
     * Filled from "login_time" by userLogin and smsLogin, from "reg_time" by Register and from "e"
     * by parseJson; 0 whenever the key is absent.
     */
    public long logintime; // 签名有效截止时间
    /**
     * Read from the server key "memkey" by the three login and register parsers.
     */
    public String ptbkey; // 充值记录获取的时候需要的key
    public String msg; // 错误信息
    public String orderid; // 订单id
    public String url; // 支付宝链接
    /**
     * Set by every parse method except isShowIdentity; 0 when the key is absent, and loginAccount
     * treats only 1 as the case that carries a user list.
     */
    public int code; // 返回码
    public String userIcon; // 头像地址
    public int ptb; // 平台币
    public int yxb; // 优惠币
    public String phone; // 绑定的电话
    public String email; // 绑定的邮箱
    /**
     * Set by userLogin, smsLogin and submitIdentity, defaulting to false when the key is absent;
     * Register does not touch it.
     */
    public boolean isok = false; // 判断是否可点
    /**
     * Written only by isShowIdentity, and stays 0 when the response lacks "frame".
     */
    public int frame = 0; // 实名框-1，有实名框；0，没实名框
    /**
     * Written only by isShowIdentity, and stays 0 when the response lacks "shut".
     */
    public int shut = 0; // 闪屏-1，关闭；0，不关闭
    /**
     * Holds the server key "appid", read by getWxInfo.
     */
    public String wechat_key; // 微信appid
    public String choice; // 根据不同choice，调用不同支付方式，google等
    public String partner; // 支付宝partner
    public String seller_email; // 获取支付宝seller_email
    public String token; // 获取支付宝token验证码
    public String pay; // 支付宝支付链接
    /**
     * Read from the lowercase key "sessionid" by getMobileSms and getEmailCode.
     */
    public String sessionId;
    /**
     * Filled only by getMobileSms.
     */
    public String smscode;

    /**
     * Filled only by getEmailCode from the camel-case key "emailCode".
     */
    public String emailCode;

    /**
     * Kept as text even when the server sends a number, because it is read with getString.
     */
    public String userid;

    /**
     * Set by the login and register parsers and by GiftList.
     */
    public String gameName;

    public String share_url; // 分享地址
    /**
     * Raw text of the "share" key from userShare; no conversion to a boolean is done here.
     */
    public String share; // 分享是否成功
    /**
     * Read from the server key "tip" by shareLink.
     */
    public String share_tip; // 分享提示
    public String data;

    /**
     * Replaced with a new list on each GiftList call that gets past reading "giftList".
     */
    public List<GiftInfo> giftInfos;
    /**
     * Replaced by GiftContent with a full gift and by GiftPickUp with one holding only
     * activationCode; GiftList does not touch it.
     */
    public GiftInfo giftInfo;

    /**
     * Redemption log entries from GiftList; empty when the response has no "logList".
     */
    public List<LogList> logLists;

    /**
     * Set by popupNotice only when "noticesInfo" is non-empty; otherwise the previous notice
     * stays.
     */
    public Proclamation proclamation;
    /**
     * Rebuilt by the Proclamation method from "noticesList".
     */
    public List<Proclamation> proclamations;
    /**
     * Shared by Record and payRecords, so it holds whichever of the two ran last.
     */
    public List<Order> orders;

    /**
     * Rebuilt by loginAccount only when code is 1; on any other code it keeps its previous value,
     * which is null on a new instance.
     */
    public List<UserInfo> userList;

    /**
     * userViewNotice stores 0 when the key is absent while redNotices stores -1, so the meaning of
     * a missing count depends on which parser ran.
     */
    public int redNoticesCount; // 红点提示

    /**
     * 用户登录解析
     */
    public void userLogin(JSONObject json) {
        // Reads a login response keyed by readable names; each isNull check covers both a missing
        // key and a JSON null, so only a value of the wrong type can throw and end parsing early.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.username = json.isNull("username") ? "" : json.getString("username"); // 用户名
            this.sign = json.isNull("sign") ? "" : json.getString("sign"); // 加密参数
            // Read with getInt and widened into the long field; Register reads its time with
            // getLong instead.
            this.logintime = json.isNull("login_time") ? 0 : json.getInt("login_time"); // 签名有效截止时间
            this.ptbkey = json.isNull("memkey") ? "" : json.getString("memkey"); // 充值记录---key
            this.phone = json.isNull("mobile") ? "" : json.getString("mobile"); // 绑定的电话（为空 代表的是未绑定）
            this.email = json.isNull("email") ? "" : json.getString("email"); // 绑定的邮箱（为空 代表的是未绑定）
            this.gameName = json.isNull("gameName") ? "" : json.getString("gameName"); // 游戏名
            this.userIcon = json.isNull("usericon") ? "" : json.getString("usericon"); // 头像地址
            this.userid = json.isNull("userid") ? "" : json.getString("userid"); // userid
            this.choice = json.isNull("choice") ? "" : json.getString("choice"); // 根据不同choice，调用不同支付方式，google等
            // getBoolean accepts a JSON boolean or the text "true"/"false"; any other value
            // throws, which skips msg below.
            this.isok = json.isNull("isok") ? false : json.getBoolean("isok"); // 判断手机号码是否实名制
            this.msg = json.isNull("msg") ? "" : json.getString("msg"); // 错误码
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same key set as userLogin except that the time comes from "reg_time" and isok is not read,
     * so isok keeps whatever a previous parse left there.
     */
    public void Register(JSONObject json) {
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.username = json.isNull("username") ? "" : json.getString("username"); // 用户名
            this.sign = json.isNull("sign") ? "" : json.getString("sign"); // 加密参数
            // Registration time is read with getLong, so a value beyond int range is kept whole.
            this.logintime = json.isNull("reg_time") ? 0 : json.getLong("reg_time"); // 签名有效截止时间
            this.ptbkey = json.isNull("memkey") ? "" : json.getString("memkey"); // 充值记录---key
            this.phone = json.isNull("mobile") ? "" : json.getString("mobile"); // 绑定的电话（为空 代表的是未绑定）
            this.email = json.isNull("email") ? "" : json.getString("email"); // 绑定的邮箱（为空 代表的是未绑定）
            this.gameName = json.isNull("gameName") ? "" : json.getString("gameName"); // 游戏名
            this.userIcon = json.isNull("usericon") ? "" : json.getString("usericon"); // 头像地址
            this.userid = json.isNull("userid") ? "" : json.getString("userid"); // userid
            this.choice = json.isNull("choice") ? "" : json.getString("choice"); // 根据不同choice，调用不同支付方式，google等
            this.msg = json.isNull("msg") ? "" : json.getString("msg"); // 错误码
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信登录解析
     */
    public void smsLogin(JSONObject json) {
        // Like userLogin, but also reads the account password and does not read "choice".
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.username = json.isNull("username") ? "" : json.getString("username"); // 用户名
            this.password = json.isNull("password") ? "" : json.getString("password"); // 密码
            this.sign = json.isNull("sign") ? "" : json.getString("sign"); // 加密参数
            this.logintime = json.isNull("login_time") ? 0 : json.getInt("login_time"); // 签名有效截止时间
            this.ptbkey = json.isNull("memkey") ? "" : json.getString("memkey"); // 充值记录---key
            this.phone = json.isNull("mobile") ? "" : json.getString("mobile"); // 绑定的电话（为空 代表的是未绑定）
            this.email = json.isNull("email") ? "" : json.getString("email"); // 绑定的邮箱（为空 代表的是未绑定）
            this.gameName = json.isNull("gameName") ? "" : json.getString("gameName"); // 游戏名

            this.userIcon = json.isNull("usericon") ? "" : json.getString("usericon"); // 头像地址
            this.userid = json.isNull("userid") ? "" : json.getString("userid"); // userid
            this.isok = json.isNull("isok") ? false : json.getBoolean("isok"); // 判断手机号码是否实名制
            this.msg = json.isNull("msg") ? "" : json.getString("msg"); // 错误码

            // Logged after all fields are read, so this line is reached only when no key failed to
            // parse.
            LogUtil.getInstance(TAG).d("smsLogin---------logintime = " + logintime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout response uses single-letter keys: "a" is the code and "b" the message.
     */
    public void loginoutJson(JSONObject json) {
        try {
            this.code = json.isNull("a") ? 0 : json.getInt("a");
            this.msg = json.isNull("b") ? "" : json.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解释页游,手游注测 返回数据
     */
    @Override
    public void parseJson(JSONObject json) {
        // Interface parser for the compact response: "a" code, "b" username, "c" password, "d"
        // sign, "e" time, "f" message.
        try {
            this.code = json.isNull("a") ? 0 : json.getInt("a");
            this.username = json.isNull("b") ? "" : json.getString("b");
            this.password = json.isNull("c") ? "" : json.getString("c");
            this.sign = json.isNull("d") ? "" : json.getString("d");
            // An empty or missing "e" is turned into 0 without calling getLong, which would throw
            // on empty text and leave msg unread; for example "e":"" gives logintime 0 and msg
            // still parsed.
            if ("".equals(json.optString("e"))) {
                this.logintime = 0;
            } else {
                this.logintime = json.isNull("e") ? 0 : json.getLong("e");
            }

            this.msg = json.isNull("f") ? "" : json.getString("f");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解释支付宝返回的数据
     */
    public void parseTTBJson(JSONObject json) {
        // Order creation response: "a" code, "b" order id, "c" message.
        try {
            this.code = json.isNull("a") ? 0 : json.getInt("a");
            this.orderid = json.isNull("b") ? "" : json.getString("b");
            this.msg = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解释现在支付返回的数据
     */
    public void parseNowPayJson(JSONObject json) {
        // Only the code and message are taken from this payment response.
        try {
            this.code = json.isNull("a") ? 0 : json.getInt("a");
            this.msg = json.isNull("b") ? "" : json.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台币，优惠币
     */
    public void parseYXBJson(JSONObject json) {
        // Both balances are ints defaulting to 0, so an absent balance reads the same as a zero
        // balance.
        try {
            this.code = json.isNull("a") ? 0 : json.getInt("a");
            this.ptb = json.isNull("b") ? 0 : json.getInt("b");
            this.yxb = json.isNull("c") ? 0 : json.getInt("c");
            this.msg = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码 找回密码发送邮箱
     *
     * @param json
     */
    public void ForGetJson(JSONObject json) {
        // The whole response is logged before parsing, so the raw text shows up even when a later
        // getInt throws.
        try {
            LogUtil.getInstance(TAG).d("找回密码------json = " + json);
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.phone = json.isNull("mobile") ? "" : json.getString("mobile");
            this.email = json.isNull("email") ? "" : json.getString("email");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有折扣
     *
     * @param json
     */
    public void isDiscountJson(JSONObject json) {
        // Only code and msg are kept; what a given code means for the discount is left to the
        // caller.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解释微信支付返回的数据
     */
    public void weChatPayJson(JSONObject json) {
        // Only code and msg are read; no payment parameters are extracted here.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     *
     * @param json
     */
    public void EditPas(JSONObject json) {
        // Password change result: code and message only.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取微信appid
     *
     * @param json
     */
    public void getWxInfo(JSONObject json) {
        // Stores the server "appid" in wechat_key; empty text when the server sends none.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.wechat_key = json.isNull("appid") ? "" : json.getString("appid");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解释充值记录
     *
     * @param json
     */
    public void Record(JSONObject json) {
        // Builds the recharge history from "rechargesList"; code and msg are set first, so they
        // are updated even when the list is missing.
        try {
            LogUtil.getInstance(TAG).d("充值记录---充值----Record");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            // getJSONArray throws when "rechargesList" is absent or not an array, which leaves
            // orders pointing at its previous list.
            JSONArray array = json.getJSONArray("rechargesList");
            LogUtil.getInstance(TAG).d("充值记录---充值---Record---array = " + array.toString());

            // The new list is assigned before the loop, so a failure on entry i leaves orders with
            // entries 0 to i-1; for example [{...}, 5, {...}] yields one order.
            orders = new ArrayList<Order>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                Order order = new Order();

                order.game = jsonObject.isNull("game_name") ? "" : jsonObject.getString("game_name");
                order.orderid = jsonObject.isNull("orderid") ? "" : jsonObject.getString("orderid");
                order.amount = jsonObject.isNull("amount") ? "" : jsonObject.getString("amount");
                order.status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                order.create_time = jsonObject.isNull("create_time") ? "" : jsonObject.getString("create_time");
                // The server's "payname" becomes the order's paytype.
                order.paytype = jsonObject.isNull("payname") ? "" : jsonObject.getString("payname");

                orders.add(order);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付宝
     *
     * @param json
     */
    public void getAlipayInfo(JSONObject json) {
        // Reads the payment account parameters: partner, seller_email and token, each "" when
        // absent.
        try {
            LogUtil.getInstance(TAG).d("支付宝");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.partner = json.isNull("partner") ? "" : json.getString("partner");
            this.seller_email = json.isNull("seller_email") ? "" : json.getString("seller_email");
            this.token = json.isNull("token") ? "" : json.getString("token");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去支付宝
     *
     * @param json
     */
    public void goAlipay(JSONObject json) {
        // The payment link is kept as plain text in pay for the caller to open.
        try {
            LogUtil.getInstance(TAG).d("支付宝");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.pay = json.isNull("pay") ? "" : json.getString("pay");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示实名认证--isShowIdentity
     *
     * @param json
     */
    public void isShowIdentity(JSONObject json) {
        // Neither code nor msg is read here, so code keeps the value from any earlier parse (0 on
        // a new instance).
        try {
            LogUtil.getInstance(TAG).d("是否显示实名认证--isShowIdentity = " + json.toString());
            this.frame = json.isNull("frame") ? 0 : json.getInt("frame");
            this.shut = json.isNull("shut") ? 0 : json.getInt("shut");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码--发送邮箱验证码
     */
    public void getUserPwdEmail(JSONObject json) {
        // Password recovery by email: keeps the address the server echoes back.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.email = json.isNull("email") ? "" : json.getString("email");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码--发送短信验证码
     */
    public void getUserPwdMobile(JSONObject json) {
        // Password recovery by SMS: code and message only.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信重置密码---发送短信验证码
     */
    public void getMobileSms(JSONObject json) {
        // Keeps the phone number, session id and SMS code returned for a reset by SMS.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.phone = json.isNull("mobile") ? "" : json.getString("mobile");
            this.sessionId = json.isNull("sessionid") ? "" : json.getString("sessionid");
            this.smscode = json.isNull("smscode") ? "" : json.getString("smscode");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 邮箱重置密码---发送邮箱验证码
     */
    public void getEmailCode(JSONObject json) {
        // Same as getMobileSms for the email path, with the code read from "emailCode".
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.email = json.isNull("email") ? "" : json.getString("email");
            this.sessionId = json.isNull("sessionid") ? "" : json.getString("sessionid");
            this.emailCode = json.isNull("emailCode") ? "" : json.getString("emailCode");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传用户角色信息
     */
    public void getUserGameInfo(JSONObject json) {
        // Role upload result: code and message only.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 邮箱或者防沉迷实名制认证接口
     */
    public void submitIdentity(JSONObject json) {
        // Identity submission result; isok defaults to false when the server omits it.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.isok = json.isNull("isok") ? false : json.getBoolean("isok");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 浮点球分享---分享链接
     */
    public void shareLink(JSONObject json) {
        // Share link and its tip text; tip is stored in share_tip.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.share_url = json.isNull("share_url") ? "" : json.getString("share_url");
            this.share_tip = json.isNull("tip") ? "" : json.getString("tip");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示分享
     */
    public void userShare(JSONObject json) {
        // Whether sharing is shown comes back as text in share.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.share = json.isNull("share") ? "" : json.getString("share");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 礼包中心
     */
    public void GiftList(JSONObject json) {
        // Reads the gift list, which is required, and the redemption log, which is optional; code,
        // gameName and msg are stored before either array is read.
        try {
            LogUtil.getInstance(TAG).d("礼包中心---Gift");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.gameName = json.isNull("gameName") ? "" : json.getString("gameName");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            LogUtil.getInstance(TAG).d("礼包中心---Gift---code = " + code);
            LogUtil.getInstance(TAG).d("礼包中心---Gift---gameName = " + gameName);
            LogUtil.getInstance(TAG).d("礼包中心---Gift---msg = " + msg);

            // A missing "giftList" throws here, before the lists are replaced, so both list fields
            // keep their old contents.
            JSONArray giftList = json.getJSONArray("giftList");
            // A missing "logList" becomes an empty array, so logLists ends up empty rather than
            // keeping old entries.
            JSONArray logList = json.isNull("logList") ? new JSONArray() : json.getJSONArray("logList");

            // Both lists are assigned before filling, so an error in the gift loop leaves
            // giftInfos partial and logLists empty.
            giftInfos = new ArrayList<GiftInfo>();
            logLists = new ArrayList<LogList>();

            for (int i = 0; i < giftList.length(); i++) {
                JSONObject jsonObject = giftList.getJSONObject(i);

                // This local shadows the giftInfo field, so GiftList never changes the field.
                GiftInfo giftInfo = new GiftInfo();
                giftInfo.id = jsonObject.isNull("id") ? "" : jsonObject.getString("id");
                giftInfo.title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
                giftInfo.gameid = jsonObject.isNull("gameid") ? "" : jsonObject.getString("gameid");
                giftInfo.content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
                giftInfo.method = jsonObject.isNull("method") ? "" : jsonObject.getString("method");
                giftInfo.starttime = jsonObject.isNull("starttime") ? "" : jsonObject.getString("starttime");
                giftInfo.endtime = jsonObject.isNull("endtime") ? "" : jsonObject.getString("endtime");
                giftInfo.total = jsonObject.isNull("total") ? "" : jsonObject.getString("total");
                giftInfo.remainGif = jsonObject.isNull("remainGif") ? "" : jsonObject.getString("remainGif");
                giftInfo.showCode = jsonObject.isNull("showCode") ? "" : jsonObject.getString("showCode");
                giftInfo.activationCode = jsonObject.isNull("activationCode") ? "" : jsonObject.getString("activationCode");

                giftInfos.add(giftInfo);
            }

            for (int i = 0; i < logList.length(); i++) {
                JSONObject jsonObject = logList.getJSONObject(i);

                LogList list = new LogList();
                // Each log entry's code is text taken from the entry itself and is unrelated to
                // the response code above.
                list.code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
                list.title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
                list.starttime = jsonObject.isNull("starttime") ? "" : jsonObject.getString("starttime");
                list.endtime = jsonObject.isNull("endtime") ? "" : jsonObject.getString("endtime");

                logLists.add(list);
            }

            // Debug output only; the loops read the lists and change nothing.
            for (int i = 0; i < giftInfos.size(); i++) {
                LogUtil.getInstance(TAG).d("礼包中心---giftInfos = " + giftInfos.get(i).toString());
            }
            for (int i = 0; i < logLists.size(); i++) {
                LogUtil.getInstance(TAG).d("礼包中心---logLists = " + logLists.get(i).toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 礼包中心----giftData
     */
    public void GiftContent(JSONObject json) {
        // Reads one gift whose stock and code fields sit at the top level of the response while
        // its description sits in the nested "giftData" object.
        try {
            LogUtil.getInstance(TAG).d("礼包中心---Gift");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            LogUtil.getInstance(TAG).d("礼包中心---Gift---code = " + code);
            LogUtil.getInstance(TAG).d("礼包中心---Gift---msg = " + msg);

            // The field is replaced before "giftData" is read, so a missing "giftData" leaves a
            // gift holding only the three top-level values.
            giftInfo = new GiftInfo();
            giftInfo.remainGif = json.isNull("remainGif") ? "" : json.getString("remainGif");
            giftInfo.showCode = json.isNull("showCode") ? "" : json.getString("showCode");
            giftInfo.activationCode = json.isNull("activationCode") ? "" : json.getString("activationCode");

            // getJSONObject throws when "giftData" is absent or not an object, which skips the
            // rest of the gift details.
            JSONObject giftData = json.getJSONObject("giftData");
            LogUtil.getInstance(TAG).d("礼包中心---Gift---jsonObject = " + giftData);

            giftInfo.id = giftData.isNull("id") ? "" : giftData.getString("id");
            giftInfo.title = giftData.isNull("title") ? "" : giftData.getString("title");
            giftInfo.gameid = giftData.isNull("gameid") ? "" : giftData.getString("gameid");
            giftInfo.content = giftData.isNull("content") ? "" : giftData.getString("content");
            giftInfo.method = giftData.isNull("method") ? "" : giftData.getString("method");
            giftInfo.starttime = giftData.isNull("starttime") ? "" : giftData.getString("starttime");
            giftInfo.endtime = giftData.isNull("endtime") ? "" : giftData.getString("endtime");
            giftInfo.total = giftData.isNull("total") ? "" : giftData.getString("total");

            LogUtil.getInstance(TAG).d("礼包中心---GiftInfo = " + giftInfo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 礼包中心----activationCode
     */
    public void GiftPickUp(JSONObject json) {
        // Claim result: giftInfo is replaced with a new object carrying only the activation code,
        // dropping any gift details parsed earlier.
        try {
            LogUtil.getInstance(TAG).d("礼包中心---Gift");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");

            giftInfo = new GiftInfo();
            giftInfo.activationCode = json.isNull("activationCode") ? "" : json.getString("activationCode");
            LogUtil.getInstance(TAG).d("礼包中心---Gift---activationCode = " + giftInfo.activationCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机绑定---绑定接口
     *
     * @param json
     */
    public void PhoneBound(JSONObject json) {
        // Phone binding result: code and message only.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解释头像上传 uploadfile
     */
    public void uploadfile(JSONObject json) {
        // Avatar upload result; the key here is camel-case "userIcon", while the login parsers
        // read "usericon".
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.userIcon = json.isNull("userIcon") ? "" : json.getString("userIcon");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");

            // Copies the new avatar into the shared user record; when the response has no
            // "userIcon" this stores "", and a JSONException above skips the copy.
            YXFAppService.userinfo.userIcon = userIcon;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公告列表
     */
    public void Proclamation(JSONObject json) {
        // Builds the notice list; each entry's "id" is stored as proid, and "type" and "read" are
        // kept as text.
        try {
            LogUtil.getInstance(TAG).d("公告---Proclamation");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");

            // A missing "noticesList" throws here and leaves proclamations unchanged.
            JSONArray noticesList = json.getJSONArray("noticesList");
            proclamations = new ArrayList<Proclamation>();

            for (int i = 0; i < noticesList.length(); i++) {
                JSONObject jsonObject = noticesList.getJSONObject(i);
                Proclamation proclamation = new Proclamation();

                proclamation.proid = jsonObject.isNull("id") ? "" : jsonObject.getString("id");
                proclamation.title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
                proclamation.popup = jsonObject.isNull("popup") ? "" : jsonObject.getString("popup");
                proclamation.content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
                proclamation.createtime = jsonObject.isNull("createtime") ? "" : jsonObject.getString("createtime");
                proclamation.type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
                proclamation.read = jsonObject.isNull("read") ? "" : jsonObject.getString("read");

                proclamations.add(proclamation);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送公告
     */
    public void popupNotice(JSONObject json) {
        // The notice arrives under "noticesInfo" as JSON text that is parsed a second time into a
        // single notice.
        try {
            LogUtil.getInstance(TAG).d("推送公告");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");

            String noticesInfo = json.isNull("noticesInfo") ? "" : json.getString("noticesInfo");
            LogUtil.getInstance(TAG).d("推送公告---noticesInfo = " + noticesInfo);

            // noticesInfo is never null here, so both tests are true exactly when the text is
            // non-empty; empty text skips the block and keeps the old proclamation.
            if (!"".equals(noticesInfo) || !TextUtils.isEmpty(noticesInfo)) {
                // Throws when the text is not a JSON object, which leaves proclamation as it was.
                JSONObject object = new JSONObject(noticesInfo);
                LogUtil.getInstance(TAG).d("推送公告---object = " + object);

                // Only five fields are filled; type and read stay unset here, unlike notices from
                // the list parser.
                proclamation = new Proclamation();
                proclamation.proid = object.isNull("id") ? "" : object.getString("id");
                proclamation.title = object.isNull("title") ? "" : object.getString("title");
                proclamation.popup = object.isNull("popup") ? "" : object.getString("popup");
                proclamation.content = object.isNull("content") ? "" : object.getString("content");
                proclamation.createtime = object.isNull("createtime") ? "" : object.getString("createtime");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 消费记录
     */
    public void payRecords(JSONObject json) {
        // Same steps and order fields as Record, but the entries come from "records".
        try {
            LogUtil.getInstance(TAG).d("消费记录---充值----Record");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            // A missing "records" array throws here and leaves orders at its previous list.
            JSONArray array = json.getJSONArray("records");
            LogUtil.getInstance(TAG).d("消费记录---充值---Record---array = " + array.toString());

            // Replaced before the loop, so a bad entry stops filling and leaves the entries read
            // before it.
            orders = new ArrayList<Order>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                Order order = new Order();

                order.game = jsonObject.isNull("game_name") ? "" : jsonObject.getString("game_name");
                order.orderid = jsonObject.isNull("orderid") ? "" : jsonObject.getString("orderid");
                order.amount = jsonObject.isNull("amount") ? "" : jsonObject.getString("amount");
                order.status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                order.create_time = jsonObject.isNull("create_time") ? "" : jsonObject.getString("create_time");
                order.paytype = jsonObject.isNull("payname") ? "" : jsonObject.getString("payname");

                orders.add(order);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取绑定的账号列表 ----userList
     */
    public void loginAccount(JSONObject json) {
        // Reads the accounts bound to this user; code and msg are always stored first.
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            LogUtil.getInstance(TAG).d("loginAccount--------- code = " + code);

            // Only code 1 parses the list; any other code, including 0 for a missing code, leaves
            // userList untouched.
            if (code == 1) {
                JSONArray array = json.getJSONArray("userList");
                userList = new ArrayList<UserInfo>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    UserInfo userInfo = new UserInfo();
                    userInfo.username = object.isNull("username") ? "" : object.getString("username");
                    // Each bound account's password is kept next to its username.
                    userInfo.password = object.isNull("password") ? "" : object.getString("password");

                    userList.add(userInfo);
                }


                for (int i = 0; i < userList.size(); i++) {
                    LogUtil.getInstance(TAG).d("获取绑定的用户名---userList = " + userList.get(i).username);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知中心 ----userViewNotice
     */
    public void userViewNotice(JSONObject json) {
        // Read when a notice is viewed; a missing count is stored as 0.
        try {
            LogUtil.getInstance(TAG).d("查看公告");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            this.redNoticesCount = json.isNull("redNoticesCount") ? 0 : json.getInt("redNoticesCount");
            LogUtil.getInstance(TAG).d("查看公告---redNoticesCount = " + redNoticesCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知中心 ----redNotices 公告消息红点
     */
    public void redNotices(JSONObject json) {
        try {
            LogUtil.getInstance(TAG).d("公告消息红点");
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            // Here a missing count becomes -1, so callers can tell "not sent" from a real count of
            // 0.
            this.redNoticesCount = json.isNull("redNoticesCount") ? -1 : json.getInt("redNoticesCount");
            LogUtil.getInstance(TAG).d("公告消息红点---redNoticesCount = " + redNoticesCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * This type only parses responses, so no JSON is built and the method returns null.
     */
    @Override
    public JSONObject buildJson() {
        return null;
    }

    /**
     * Returns null, so any caller must handle a missing short name.
     */
    @Override
    public String getShotName() {
        return null;
    }
}
