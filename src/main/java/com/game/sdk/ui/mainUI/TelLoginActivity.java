/*
 * Drives phone-number login: the user asks for an SMS code, then logs in with the phone number and
 * that code. Each network call runs in an AsyncTask whose onPostExecute either reports a failure
 * with a toast or posts a ResultCode to the handler under a fixed code (1001 code sent, 1002
 * bound-account lookup, 1003 SMS login, 1004 username login). The session id returned with the SMS
 * code is kept in the sessionId label and sent with the later login requests, so sending a code
 * must come before a login can pass. Login first asks which accounts are bound to the phone. One
 * bound account logs in with its username and password, several open a chooser, and none (-1)
 * falls back to a plain SMS login. finishLogin then saves the account locally, fills the shared
 * SDK state and notifies both login listeners.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.domain.LoginResult;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.fragment.RegisterFragmentManager;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for SMS login. It also handles clicks for the back area and both buttons, and on success
 * hands control back to YXFSDKManager.
 */
public class TelLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Counts down the resend delay on btn_sendcode. It is created once in initState, started only
     * after a code is sent, and cancelled in onDestroy.
     */
    SmsCountDownTimer smsTimer;

    private Button btn_sendcode;
    private Button btn_login;
    private EditText et_username, et_sendcode;
    /**
     * Not shown as data to the user. Its text holds the session id returned by the send-code
     * request, and BoundAccountTask and SmsLoginTask read it back as "sessionid".
     */
    private TextView sessionId;

    private LinearLayout ll_usermsg_back;
    private Activity activity;
    private SharedPreferences preferences;
    /**
     * Static, so the value outlives this activity. It is set to the typed phone number on each
     * login click and replaced by the server's username after an SMS login.
     */
    public static String loggedUsername;
    /**
     * Filled from the server result on SMS login or by loginWithUsername for a bound account.
     * finishLogin stores whichever value is current into LocalUserStore and UserInfo.
     */
    public static String loggedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation follows the SDK-wide landscape setting, so this screen matches the
        // game's orientation.
        if (YXFSDKManager.getInstance(this).isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Layout and view ids are looked up by resource name at run time instead of through R
        // constants.
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_tel_login"));
        activity = this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
        // Clears the register-succeeded flag whenever this screen opens.
        RegisterFragmentManager.registerSucceeded = false;
        findViews();
        initState();
        bindListeners();
    }

    // 绑定监听器
    private void bindListeners() {
        ll_usermsg_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_sendcode.setOnClickListener(this);
    }

    // 初始化状态
    private void initState() {
        // Same "config" preferences file that finishLogin writes its login flags into.
        preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // 120 000 ms in steps of 1000 ms, so the button counts down about 120 seconds before a
        // resend is allowed.
        smsTimer = new SmsCountDownTimer(120 * 1000, 1000);
        // These LoginActivity flags are what finishLogin later saves. SMS login always records
        // remember-password as on and quick-login as off.
        LoginActivity.isRememberPassword = true;
        LoginActivity.isQuickLogin = false;
        // Starts with no session id. A login attempt before a code has been sent therefore carries
        // an empty "sessionid".
        sessionId.setText("");
    }

    private void findViews() {
        et_username = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "et_username"));
        et_sendcode = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "et_sendcode"));
        btn_sendcode = (Button) findViewById(ResourceUtil.getResourceId(activity, "id", "btn_sendcode"));
        btn_login = (Button) findViewById(ResourceUtil.getResourceId(activity, "id", "btn_login"));
        ll_usermsg_back = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_usermsg_back"));
        sessionId = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "sessionId"));
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity. LoginActivity is then started explicitly so that
        // back returns to the main login screen, the same as the back area in onClick.
        super.onBackPressed();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer write to btn_sendcode after the activity is
        // gone.
        smsTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by re-resolving their resource ids by name, because the ids are not
        // compile-time constants.
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ll_usermsg_back")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();

        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "btn_login")) {//短信登录
            // The trimmed phone number is stored in the static field before validation, so it
            // changes even when the checks below fail.
            loggedUsername = et_username.getText().toString().trim();
            String code = et_sendcode.getText().toString().trim();
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(loggedUsername)) {
                Toast.makeText(activity, MessageStrings.phoneEmpty, Toast.LENGTH_SHORT).show();
            } else if (DeviceInfoUtil.isInvalidPhone(loggedUsername)) {
                Toast.makeText(activity, MessageStrings.phoneInvalid, Toast.LENGTH_SHORT).show();
                et_username.setText("");
            } else if (TextUtils.isEmpty(code)) {
                Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
            } else {
                // The loading dialog stays up across the whole chain of follow-up tasks. It is
                // dismissed by whichever onPostExecute or handler case ends the chain.
                DialogUtil.showLoading(activity, "正在登录...");
                // Login starts with the bound-account lookup, not the SMS login itself. Its result
                // (message 1002) decides which login request follows.
                new BoundAccountTask(loggedUsername, code).execute();

            }
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "btn_sendcode")) {//发送短信
            // Sending a code needs only the phone checks. The code field is not looked at here.
            String phoneNumber = et_username.getText().toString().trim();
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(activity, MessageStrings.phoneEmpty, Toast.LENGTH_SHORT).show();
            } else if (DeviceInfoUtil.isInvalidPhone(phoneNumber)) {
                Toast.makeText(activity, MessageStrings.phoneInvalid, Toast.LENGTH_SHORT).show();
                et_username.setText("");
            } else {
                // The result arrives as message 1001, or as a toast from SendSmsTask.onPostExecute
                // on failure.
                DialogUtil.showLoading(activity, MessageStrings.sendingCode);
                new SendSmsTask(phoneNumber).execute();
            }
        }

    }

    // 倒计时计数器
    class SmsCountDownTimer extends CountDownTimer {

        // millisInFuture为计时长度，countDownInterval为时间间隔
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            // The total length and the tick interval are both in milliseconds.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled with a resend label.
            btn_sendcode.setText("重新发送");
            btn_sendcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is set unclickable on every tick, so it stays disabled for the whole
            // countdown.
            btn_sendcode.setClickable(false);
            // Integer division truncates the remaining time. For example, 119 500 ms left shows
            // "119秒".
            btn_sendcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Messages are only sent from the tasks' onPostExecute, on the main thread. Each case receives
     * a ResultCode in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Reached either with code 1, or with a failure code when the loading dialog was no
            // longer showing.
            case 1001: {// 获取验证码
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResultCode smsResult = (ResultCode) msg.obj;
                // The session id is stored even when sending failed, so the label always holds the
                // id from the latest reply.
                sessionId.setText(smsResult.sessionId);
                // The countdown starts only on success, so a failed send leaves the button
                // clickable.
                if (smsResult.code == 1) {
                    smsTimer.start();
                    Toast.makeText(activity, MessageStrings.codeSent, Toast.LENGTH_SHORT).show();
                } else {
                    // An empty or missing server message falls back to the generic send-failure
                    // text.
                    if (smsResult.msg == null || "".equals(smsResult.msg)) {
                        smsResult.msg = MessageStrings.sendCodeFailed;
                    }
                    Toast.makeText(activity, smsResult.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Result of SmsLoginTask, reached when the phone had no bound account (code -1 from
            // the lookup).
            case 1003: {// 短信登录
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResultCode loginCode = (ResultCode) msg.obj;
                if (loginCode.code == 1) {
                    // After an SMS login, the server's username and password replace the typed
                    // phone number. finishLogin stores this password.
                    loggedUsername = loginCode.username;
                    loggedPassword = loginCode.password;
                    LogUtil.getInstance("-----TelLoginActivity-----").d("SMSLOGIN-----username = " + loggedUsername);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("SMSLOGIN-----password = ******");
                    // Passing true tells LoginSuccess that this was an SMS login.
                    finishLogin(loginCode, true);
                } else {
                    if (loginCode.msg == null || "".equals(loginCode.msg)) {
                        loginCode.msg = MessageStrings.networkError;
                    }
                    Toast.makeText(activity, loginCode.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The loading dialog is deliberately kept open here when another request follows. It
            // is dismissed only on the chooser path or by the next task.
            case 1002: {//获取手机绑定的账号是否登录
                ResultCode accountResult = (ResultCode) msg.obj;
                if (accountResult.code == 1) {
                    // Exactly one bound account logs in directly with the username and password
                    // the server returned for it.
                    if (accountResult.userList != null && accountResult.userList.size() == 1) {
                        loginWithUsername(accountResult.userList.get(0).username, accountResult.userList.get(0).password);
                    } else {
                        // A null list or a list with two or more accounts goes to
                        // ChooseUserActivity, and this screen finishes.
                        try {
                            DialogUtil.dismissLoading();
                            Intent intent = new Intent(TelLoginActivity.this, ChooseUserActivity.class);
                            Bundle bundle = new Bundle();
                            // The list is passed as a Serializable bundle extra under the key
                            // "userList".
                            bundle.putSerializable("userList", (Serializable) accountResult.userList);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // -1 means no account is bound to the phone, so an SMS login is sent instead.
                    // Any other failure that reaches this point does nothing.
                    if (accountResult.code == -1) {
                        // SmsLoginTask sends the phone, code and session id from the input fields
                        // again.
                        new SmsLoginTask().execute();
                    }
                }

                break;
            }

            // Result of UserLoginTask for the single bound account.
            case 1004:// 账号密码登录
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResultCode loginCode = (ResultCode) msg.obj;
                if (loginCode.code == 1) {
                    // Saves the result's ptbkey before finishLogin, which sets the same value
                    // again.
                    YXFAppService.ptbkey = loginCode.ptbkey;
                    LogUtil.getInstance("-----TelLoginActivity-----").d("USERLOGIN-----username = " + loggedUsername);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("USERLOGIN-----password = ******");
                    LogUtil.getInstance("-----TelLoginActivity-----").d("USERLOGIN-----code.username = " + loginCode.username);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("USERLOGIN-----code.password = ******");
                    // Passing false marks this as a username login rather than an SMS login.
                    finishLogin(loginCode, false);
                } else {
                    if (loginCode.msg == null || "".equals(loginCode.msg)) {
                        loginCode.msg = MessageStrings.networkError;
                    }
                    Toast.makeText(activity, loginCode.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    };

    /**
     * Shared end of both login paths. It persists the account, fills the SDK-wide user state,
     * notifies the LoginActivity listener and then the SDK result listener, hides this window and
     * lets YXFSDKManager finish.
     */
    private void finishLogin(ResultCode loginCode, boolean isSmsLogin) {
        LogincallBack loginCallback = new LogincallBack();
        LogUtil.getInstance("-----TelLoginActivity-----").d("username = " + loginCode.username);
        // Delete-then-insert keeps exactly one local record per username, holding the newest
        // password.
        if (!LocalUserStore.getInstance(activity).hasUser(loginCode.username)) {
            LogUtil.getInstance("-----TelLoginActivity-----").d("没有该帐号信息");
            LocalUserStore.getInstance(activity).insertUser(loginCode.username, loggedPassword);
        } else {
            LogUtil.getInstance("-----TelLoginActivity-----").d("有该帐号信息");
            LocalUserStore.getInstance(activity).deleteUser(loginCode.username);
            LocalUserStore.getInstance(activity).insertUser(loginCode.username, loggedPassword);
        }

        // Marks that the app has been installed and logged in before, and saves the two login
        // flags set in initState. commit writes the change synchronously.
        Editor editor = preferences.edit();
        editor.putBoolean("isfirst_install_config", false);
        editor.putBoolean("is_show_quik_login", LoginActivity.isQuickLogin);
        editor.putBoolean("is_remeber_pas", LoginActivity.isRememberPassword);
        editor.commit();

        // The isok value from the server is copied to YXFSDKManager.isIdentity, LogincallBack and
        // LoginResult.
        YXFSDKManager.isIdentity = loginCode.isok;// 是否需要实名认证的标识
        UserInfo info = new UserInfo();
        info.username = loginCode.username;
        info.agent = YXFAppService.agentid;
        info.password = loggedPassword;

        info.userid = loginCode.userid;
        info.imeil = YXFAppService.dm.imeil;
        info.deviceinfo = YXFAppService.dm.deviceinfo;

        info.phone = loginCode.phone;// 绑定的手机号
        info.email = loginCode.email;// 绑定的邮箱账号
        info.gameName = loginCode.gameName;// 游戏名称
        info.choice = loginCode.choice;
        // 用户头像为默认时带到用户中心的头像是空
        if ("http://www.gameportal.example".equals(loginCode.userIcon)) {
            // When the server returns the fixed default-icon address, an empty icon is passed on
            // instead.
            loginCode.userIcon = "";
        }
        info.userIcon = loginCode.userIcon;

        // From here on, other SDK code reads the logged-in user from YXFAppService.
        YXFAppService.userinfo = info;
        YXFAppService.isLogin = true;
        YXFAppService.ptbkey = loginCode.ptbkey;
        loginCallback.logintime = loginCode.logintime;
        loginCallback.sign = loginCode.sign;
        loginCallback.username = loginCode.username;
        loginCallback.isok = loginCode.isok;
        loginCallback.userId = loginCode.userid;

        LogUtil.getInstance("-----TelLoginActivity-----").d("SMSLOGIN------loginCallback-----logintime = " + loginCode.logintime);
        LogUtil.getInstance("-----TelLoginActivity-----").d("SMSLOGIN------loginCallback-----sign = " + loginCode.sign);
        LogUtil.getInstance("-----TelLoginActivity-----").d("SMSLOGIN------loginCallback-----username = " + loginCode.username);
        YXFAppService.logincallBack = loginCallback;
        // LoginActivity's listener is called first with the callback object. The SDK manager's
        // listener then gets a LoginResult built from the same fields.
        LoginActivity.listener.loginSuccess(loginCallback);

        LoginResult loginResult = new LoginResult();
        loginResult.setCode(loginCode.code);// 登录状态码 1:成功
        loginResult.setMsg(loginCode.msg);// 消息值
        loginResult.setUsername(loginCode.username);// 登录的用户名
        loginResult.setUserId(loginCode.userid);// 用户在SDK内的Id
        loginResult.setLogintime(loginCode.logintime);// sdk服务器的时间戳
        loginResult.setIsok(loginCode.isok);// 是否需要实名认证的标识
        loginResult.setSign(loginCode.sign);

        // The code and message of the successful result are passed through unchanged.
        YXFSDKManager.getInstance(activity).mListener.onLoginResult(loginResult);

        // The window is hidden rather than finished here. What happens next is left to
        // LoginSuccess.
        activity.setVisible(false);
        YXFSDKManager.getInstance(activity).LoginSuccess(activity, isSmsLogin);
    }

    /**
     * SMS login for a phone with no bound account. It runs only from the -1 branch of message
     * 1002.
     */
    private class SmsLoginTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            // 根据输入信息封装成Json

            ResultCode resultCode = null;
            JSONObject request;
            try {
                JSONObject jsonObject = new JSONObject();

                // Phone and code are read from the input fields when the task runs, not captured
                // at click time.
                jsonObject.put("mobile", et_username.getText().toString().trim());
                jsonObject.put("device", 2);
                jsonObject.put("gameid", YXFAppService.gameid);
                jsonObject.put("imei", YXFAppService.dm.imeil);
                jsonObject.put("agent", YXFAppService.agentid);
                // Sends the session id received with the SMS code. The server pairs it with
                // "smscode".
                jsonObject.put("sessionid", sessionId.getText().toString().trim());
                jsonObject.put("smscode", et_sendcode.getText().toString().trim());
                jsonObject.put("appid", YXFAppService.appid);
                jsonObject.put("deviceinfo", YXFAppService.dm.deviceinfo);
                jsonObject.put("versioncode", "3.0");

                request = new JSONObject();
                request.put("smsLogin", jsonObject);

                // The log uses a copy of the body with the code masked, so the real request still
                // carries the real code.
                LogUtil.getInstance("-----TelLoginActivity-----").d("未绑定过用户名smsLogin-----jsonStr = " + new JSONObject(jsonObject.toString()).put("smscode", "******"));
                // 调用请求登录接口,并返回结果
                resultCode = SdkApiClient.getInstance(activity).requestSmsLogin(request.toString());
                // requestSmsLogin may return null, and a JSONException also leaves the result
                // null. onPostExecute turns null into a network-error toast.
                if (resultCode != null) {
                    LogUtil.getInstance("-----TelLoginActivity-----").d("未绑定过用户名smsLogin-----code = " + resultCode.code);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("未绑定过用户名smsLogin-----msg = " + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            // Three outcomes: null shows a network error; a failure while the loading dialog is up
            // dismisses it and shows the server message; anything else goes to the handler as
            // 1003.
            if (result == null) {

                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DialogUtil.isShowing && result.code != 1) {

                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // A failure while the dialog is already gone also reaches this point. Handler case
                // 1003 then shows its message or the generic network text.
                super.onPostExecute(result);
                Message message = new Message();
                message.what = 1003;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }

    //获取手机绑定的账号是否登录
    public class BoundAccountTask extends AsyncTask<Void, Void, ResultCode> {
        /**
         * Phone number and SMS code are captured at click time, after validation.
         */
        private String account;
        private String smsCode;

        public BoundAccountTask(String account, String smsCode) {
            this.account = account;
            this.smsCode = smsCode;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            // 根据输入信息封装成Json

            ResultCode resultCode = null;
            JSONObject request;
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("account", account);
                jsonObject.put("appid", YXFAppService.appid);
                // The session id comes from the label set by the last send-code reply, and is
                // empty if no code was sent.
                jsonObject.put("sessionid", sessionId.getText().toString().trim());
                jsonObject.put("smscode", smsCode);
                jsonObject.put("device", "2");
                jsonObject.put("versioncode", "3.0");

                request = new JSONObject();
                // The body is wrapped under "loginAccount" and sent through requestAccountLogin.
                request.put("loginAccount", jsonObject);

                LogUtil.getInstance("-----TelLoginActivity-----").d("获取绑定的用户名-----jsonStr = " + new JSONObject(jsonObject.toString()).put("smscode", "******"));
                // 调用请求登录接口,并返回结果
                resultCode = SdkApiClient.getInstance(activity).requestAccountLogin(request.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("-----TelLoginActivity-----").d("获取绑定的用户名-----code = " + resultCode.code);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("获取绑定的用户名-----msg = " + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            // Unlike the other tasks, -1 is not treated as a failure here. It passes to the
            // handler so an SMS login can follow.
            if (result == null) {

                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DialogUtil.isShowing && result.code != 1 && result.code != -1) {// -1：未绑定账号，转短信登录

                // Only failures other than -1 while the dialog is showing end the chain here.
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Codes 1 and -1, plus any failure that arrives once the dialog is gone, go to
                // message 1002.
                super.onPostExecute(result);
                Message message = new Message();
                message.what = 1002;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }

    //发送短信
    private class SendSmsTask extends AsyncTask<Void, Void, ResultCode> {
        /**
         * The trimmed phone number, already checked by onClick.
         */
        String phoneNumber;

        public SendSmsTask(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            JSONObject request;
            try {
                JSONObject jsonObject = new JSONObject();

                // The username is sent empty, because a code can be requested for a phone alone.
                jsonObject.put("username", "");
                jsonObject.put("appid", YXFAppService.appid);
                jsonObject.put("mobile", phoneNumber);
                // The operatetype sent is always 1.
                jsonObject.put("operatetype", 1);
                jsonObject.put("versioncode", "3.0");

                request = new JSONObject();
                request.put("getMobileSms", jsonObject);

                LogUtil.getInstance("-----TelLoginActivity-----").d("手机获取验证码------jsonStr = " + jsonObject);
                // The reply carries the sessionId that handler case 1001 stores in the sessionId
                // label.
                resultCode = SdkApiClient.getInstance(activity).requestMobileSms(request.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("-----TelLoginActivity-----").d("手机获取验证码-----code = " + resultCode.code);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("手机获取验证码-----smscode = ******");
                    LogUtil.getInstance("-----TelLoginActivity-----").d("手机获取验证码-----msg = " + resultCode.msg);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("手机获取验证码-----sessionId = " + resultCode.sessionId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            // Failures shown while the dialog is up always use the fixed send-failure text, not
            // the server message.
            if (result == null) {

                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DialogUtil.isShowing && result.code != 1) {

                // The loading dialog is dismissed before the toast, so the screen is usable again.
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.sendCodeFailed, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Success, or a failure after the dialog was dismissed, goes to message 1001,
                // where the server message is shown.
                super.onPostExecute(result);
                Message message = new Message();
                message.what = 1001;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Used only for the single bound account.
     */
    private void loginWithUsername(String username, String password) {
        // Stores the password before the request so that finishLogin can save it locally once
        // handler case 1004 succeeds.
        loggedPassword = password;
        new UserLoginTask(username, password).execute();
    }

    /**
     * Username and password login for a bound account. Its result is posted as message 1004.
     */
    private class UserLoginTask extends AsyncTask<Void, Void, ResultCode> {
        String username;
        String password;

        public UserLoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            // 根据输入信息封装成Json

            ResultCode resultCode = null;
            JSONObject request;
            try {
                JSONObject jsonObject = new JSONObject();

                // Besides the credentials, the body carries the same device, game, agent and app
                // identifiers as the SMS login.
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                jsonObject.put("device", 2);
                jsonObject.put("gameid", YXFAppService.gameid);
                jsonObject.put("imei", YXFAppService.dm.imeil);
                jsonObject.put("agent", YXFAppService.agentid);
                jsonObject.put("appid", YXFAppService.appid);
                jsonObject.put("deviceinfo", YXFAppService.dm.deviceinfo);
                jsonObject.put("versioncode", "3.0");

                request = new JSONObject();
                request.put("userLogin", jsonObject);

                // The password is masked only in the logged copy. The request built from
                // jsonObject still contains it.
                LogUtil.getInstance("-----TelLoginActivity-----").d("绑定过用户名调用userLogin-----jsonStr = " + new JSONObject(jsonObject.toString()).put("password", "******"));
                // 调用请求登录接口,并返回结果
                resultCode = SdkApiClient.getInstance(activity).requestUserLogin(request.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("-----TelLoginActivity-----").d("绑定过用户名调用userLogin-----code = " + resultCode.code);
                    LogUtil.getInstance("-----TelLoginActivity-----").d("绑定过用户名调用userLogin-----msg = " + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            // The same three-way split as the other tasks, with success continuing to handler case
            // 1004.
            if (result == null) {

                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DialogUtil.isShowing && result.code != 1) {

                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Code 1 continues to finishLogin through the handler. A failure after the dialog
                // is gone shows its message there.
                super.onPostExecute(result);
                Message message = new Message();
                message.what = 1004;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }

}
