/*
 * Second step of phone password recovery: shows the account name and a masked phone number,
 * requests an SMS code, then submits that code together with a new password. Requesting a code
 * runs SendSmsTask. Its success stores the returned session id in sessionIdText and starts a
 * 120-second timer that locks the request button. Submitting runs SubmitResetTask, which sends
 * that session id, the typed code and the new password. Both tasks report back through
 * onPostExecute and handler on the UI thread. A successful reset replaces the stored password for
 * the account with an empty one and opens LoginActivity.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;
import com.game.sdk.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class FPPhoneActivity extends Activity implements OnClickListener {

    private Activity activity;
    /**
     * Created in fillData during onCreate; onDestroy cancels it, so fillData must have run before
     * the activity is destroyed.
     */
    SmsCountDownTimer timer;

    private RelativeLayout titleCancelLayout;
    private TextView usernameText;
    private TextView phoneText;
    private TextView getCodeButton;
    private TextView submitButton;
    /**
     * Holds the session id from the last successful code request. Submit refuses to proceed while
     * it is empty, so a code must be requested first; fillData clears it at startup.
     */
    private TextView sessionIdText;
    private EditText codeEditText;
    private EditText newPasswordEdit;

    /**
     * Raw number from the intent; it is displayed masked but sent unmasked in both requests.
     */
    private String phone = "";

    /**
     * Runs on the UI thread and dismisses the loading dialog for every message. Message 1001
     * carries the SMS ResultCode: its sessionId is stored and the resend countdown starts. Message
     * 1002 carries the reset ResultCode: its msg is shown, the account is re-stored with an empty
     * password, and the login screen opens.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                DialogUtil.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1001:
                    ResultCode resultCode = (ResultCode) msg.obj;
                    sessionIdText.setText(resultCode.sessionId);
                    LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----获取验证码-----sessionId = " + sessionIdText.getText().toString().trim());

                    timer.start();
                    Toast.makeText(activity, MessageStrings.codeSent, Toast.LENGTH_SHORT).show();
                    break;
                case 1002:
                    ResultCode code = (ResultCode) msg.obj;
                    Toast.makeText(activity, code.msg, Toast.LENGTH_SHORT).show();
                    // 重设密码成功后删除用户本地的密码
                    LocalUserStore.getInstance(activity).deleteUser(usernameText.getText().toString());
                    // Deleting and then inserting keeps the username entry in the local store but
                    // replaces its saved password with an empty string.
                    LocalUserStore.getInstance(activity).insertUser(usernameText.getText().toString(), "");

                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                default:
                    break;
            }
        };
    };

    public void onBackPressed() {
        super.onBackPressed();
        activity.startActivity(new Intent(activity, ForgetPasActivity.class));
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so that onTick and onFinish do not touch getCodeButton after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void setListeners() {
        titleCancelLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void fillData() {
        Intent intent = getIntent();
        usernameText.setText(intent.getStringExtra("username"));
        phone = intent.getStringExtra("phone");
        phoneText.setText(DeviceInfoUtil.maskPhone(phone));
        // 120000 ms with 1000 ms steps gives a countdown of about 120 ticks. The timer is created
        // here but only started when a code request succeeds.
        timer = new SmsCountDownTimer(120000, 1000);
        sessionIdText.setText("");
    }

    private void findViews() {
        titleCancelLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
        usernameText = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "username"));
        phoneText = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "phone"));
        getCodeButton = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "get_code"));
        submitButton = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
        sessionIdText = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "sessionId"));
        codeEditText = (EditText) this.findViewById(ResourceUtil.getResourceId(activity, "id", "code"));
        newPasswordEdit = (EditText) this.findViewById(ResourceUtil.getResourceId(activity, "id", "new_pas"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
            Intent intent = new Intent(activity, ForgetPasActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "get_code")) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                return;
            }
            // The loading dialog is shown here on the UI thread, while the task itself is started
            // from a TaskExecutor runnable.
            DialogUtil.showLoading(activity, MessageStrings.PLEASE_WAIT);
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    new SendSmsTask().execute();
                }
            });
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "submit")) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty session id means no code request has succeeded yet, so the toast asks for
            // the code again without calling the server.
            if (TextUtils.isEmpty(sessionIdText.getText().toString().trim())) {
                Toast.makeText(activity, "验证码错误,请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
                Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())) {
                Toast.makeText(activity, MessageStrings.PLEASE_INPUT_YOUR_NEW_PASS, Toast.LENGTH_SHORT).show();
                return;
            }

            // The trimmed password must be 6 to 16 characters long and must not be flagged by
            // DeviceInfoUtil.isInvalidAccount. For example, "abc12" (5 characters) or any
            // 17-character string is rejected and the field is cleared. The length checks run
            // before isInvalidAccount is called.
            if (newPasswordEdit.getText().toString().trim().length() < 6 || newPasswordEdit.getText().toString().trim().length() > 16 || DeviceInfoUtil.isInvalidAccount(newPasswordEdit.getText().toString().trim())) {
                Toast.makeText(activity, "密码只能由6至16位英文或数字组成，请重新输入", Toast.LENGTH_SHORT).show();
                newPasswordEdit.setText("");
                return;
            }

            DialogUtil.showLoading(activity, "正在提交，请稍候...");
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    new SubmitResetTask().execute();
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (YXFSDKManager.getInstance(this).isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_fp_phone"));
        activity = this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
        findViews();
        fillData();
        setListeners();
    }

    /**
     * Locks the code button while counting and shows the remaining seconds; integer division makes
     * 119500 ms read as 119秒. onFinish relabels the button and makes it clickable again.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            getCodeButton.setText("重新发送");
            getCodeButton.setClickable(true);
        }

        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Requests an SMS code for the displayed username and the raw phone number, with the fields
     * nested under getMobileSms.
     */
    private class SendSmsTask extends AsyncTask<Void, Integer, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            // Null on JSON failure or a null client response; onPostExecute shows a network error
            // in that case.
            ResultCode resultCode = null;
            try {
                JSONObject request = new JSONObject();
                request.put("username", usernameText.getText().toString().trim());
                request.put("appid", YXFAppService.appid);
                request.put("mobile", phone);
                request.put("operatetype", 4);
                request.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("getMobileSms", request);
                LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----获取验证码-----jsonObject = " + jsonObject);

                resultCode = SdkApiClient.getInstance(activity).requestMobileSms(jsonObject.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----获取验证码-----code = " + resultCode.code);
                    LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----获取验证码-----sessionId = " + resultCode.sessionId);
                    LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----获取验证码-----msg = " + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            // Same branching as the reset task, except for one case. When the code is non-1, the
            // dialog is already hidden and the message is empty, the fallback text is
            // sendCodeFailed instead of networkError. Code 1 posts message 1001 with the
            // ResultCode as obj.
            if (null == resultCode) {
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DialogUtil.isShowing && resultCode.code != 1) {
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    Message message = new Message();
                    message.obj = resultCode;
                    message.what = 1001;
                    handler.sendMessage(message);
                } else {
                    if (resultCode.msg == null || "".equals(resultCode.msg)) {
                        resultCode.msg = MessageStrings.sendCodeFailed;
                    }
                    Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Submits the reset with the username, raw phone, stored session id, typed code and new
     * password, nested under getUserPwd. The values are read from the views inside doInBackground,
     * not captured at click time.
     */
    private class SubmitResetTask extends AsyncTask<Void, Integer, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            try {
                JSONObject request = new JSONObject();
                request.put("type", "mobile");
                request.put("username", usernameText.getText().toString().trim());
                request.put("mobile", phone);
                request.put("appid", YXFAppService.appid);
                request.put("sessionid", sessionIdText.getText().toString().trim());
                request.put("smscode", codeEditText.getText().toString().trim());
                request.put("newpwd", newPasswordEdit.getText().toString().trim());
                request.put("device", "2");
                request.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("getUserPwd", request);
                // the new password is kept out of the log
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.getJSONObject("getUserPwd").remove("newpwd");
                LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----jsonObject = " + logObject);

                resultCode = SdkApiClient.getInstance(activity).requestPhoneRecover(jsonObject.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----code = " + resultCode.code);
                    LogUtil.getInstance("-----FPPhoneActivity-----").d("忘记密码-----手机找回-----msg = " + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            // Null gives a network-error toast. A non-1 code while the dialog shows gives a toast
            // of the server message. Code 1 posts message 1002 to handler. A non-1 code with the
            // dialog hidden gives a toast, with networkError used for an empty or null message.
            if (null == resultCode) {
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DialogUtil.isShowing && resultCode.code != 1) {
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    Message message = new Message();
                    message.what = 1002;
                    message.obj = resultCode;
                    handler.sendMessage(message);
                } else {
                    if (resultCode.msg == null || "".equals(resultCode.msg)) {
                        resultCode.msg = MessageStrings.networkError;
                    }
                    Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
