/*
 * Second step of email password recovery: shows the account name and a masked email address passed
 * in by the previous screen, and sends a recovery request to the server when the send button is
 * tapped. onCreate sets the orientation and layout, then runs findViews, fillData and setListeners
 * in that order, because each of the later two relies on views the one before resolved. The send
 * button shows a loading dialog and starts SendEmailTask. Its result reaches the UI through
 * onPostExecute and, on success, through handler, which opens FPResultActivity. Cancel and back
 * both return to ForgetPasActivity.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FPEmailActivity extends Activity implements OnClickListener {

    /**
     * Set to this in onCreate before findViews runs; the view lookups, listeners and tasks use it
     * as their Context.
     */
    private Activity activity;

    private RelativeLayout titleCancelLayout;
    private TextView usernameText;
    private TextView emailText;
    private TextView sendEmailButton;

    /**
     * Raw address from the intent; only the masked form is displayed, while SendEmailTask sends
     * this unmasked value. It becomes null if the intent lacks the extra.
     */
    private String email = "";

    /**
     * Created on the main thread along with the activity, so handleMessage runs on the UI thread.
     * It closes the loading dialog first for any message. Only what 1001, posted by SendEmailTask
     * on code 1, opens the result screen with type success and finishes this one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Wrapped in try so that a failure while dismissing cannot stop the navigation
                // below.
                DialogUtil.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1001:
                    Intent intent = new Intent(activity, FPResultActivity.class);
                    intent.putExtra("type", "success");
                    activity.startActivity(intent);
                    activity.finish();
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Default back handling runs first, then ForgetPasActivity is started so that back lands
     * there.
     */
    public void onBackPressed() {
        super.onBackPressed();
        activity.startActivity(new Intent(activity, ForgetPasActivity.class));
        activity.finish();
    }

    private void setListeners() {
        titleCancelLayout.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
    }

    /**
     * Reads the username and email extras; the email is shown only through
     * DeviceInfoUtil.maskEmail.
     */
    private void fillData() {
        Intent intent = getIntent();
        usernameText.setText(intent.getStringExtra("username"));
        email = intent.getStringExtra("email");
        emailText.setText(DeviceInfoUtil.maskEmail(email));
    }

    private void findViews() {
        titleCancelLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
        emailText = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "email"));
        usernameText = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "username"));
        sendEmailButton = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "send_email"));
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name at runtime via ResourceUtil, so the names compared
        // here must match the names used in findViews.
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
            activity.startActivity(new Intent(activity, ForgetPasActivity.class));
            activity.finish();
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "send_email")) {
            // Checked before the loading dialog is shown, so an offline tap only shows a toast and
            // leaves the UI unchanged.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                return;
            }
            // The username is taken from the displayed text, trimmed, not from the intent extra.
            String username = usernameText.getText().toString().trim();
            DialogUtil.showLoading(activity, MessageStrings.PLEASE_WAIT);
            new SendEmailTask(username).execute();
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
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_fp_email"));
        activity = this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
        findViews();
        fillData();
        setListeners();
    }

    /**
     * Runs the email recovery request off the UI thread and routes the outcome back to the UI in
     * onPostExecute.
     */
    private class SendEmailTask extends AsyncTask<Void, Integer, ResultCode> {

        String username;

        public SendEmailTask(String username) {
            this.username = username;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            // Stays null if building the JSON throws or the client returns null; onPostExecute
            // treats null as a network error.
            ResultCode resultCode = null;
            try {
                // The fields are built in their own object, which is then nested under the key
                // getUserPwd before being serialized for the client.
                JSONObject request = new JSONObject();
                request.put("type", "email");
                request.put("username", username);
                request.put("operatetype", 4);
                request.put("email", email);
                request.put("appid", YXFAppService.agentid);
                request.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("getUserPwd", request);
                LogUtil.getInstance("-----FPEmailActivity-----").d("忘记密码-----邮箱找回-----jsonObject = " + jsonObject);

                resultCode = SdkApiClient.getInstance(activity).requestEmailRecover(jsonObject.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("-----FPEmailActivity-----").d("忘记密码-----邮箱找回-----code = " + resultCode.code);
                    LogUtil.getInstance("-----FPEmailActivity-----").d("忘记密码-----邮箱找回-----msg = " + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            // Three outcomes. Null gives a network-error toast. A non-1 code while the loading
            // dialog shows gives a toast of the server message. Otherwise, code 1 goes to handler,
            // which dismisses the dialog, and a non-1 code with the dialog already hidden gets a
            // toast, with networkError substituted for an empty or null message.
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
                    handler.sendEmptyMessage(1001);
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
