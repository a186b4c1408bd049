/*
 * Shows a share screen that fetches a share link from the SDK server and lets the player copy it.
 * onCreate binds the views, shows a loading dialog and starts ShareLinkTask. The task builds a
 * JSON request off the main thread, and its onPostExecute hands a successful ResultCode to the
 * handler, which fills the link and tip views and derives shareUrl from the tip. The copy button
 * puts shareUrl on the clipboard, hides this window and opens a platform dialog whose close icon
 * makes the window visible again. The back key and the close icon both start FloatActivity and
 * finish this screen.
 */
package com.game.sdk.ui.floatwindowUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity {
    private Activity activity;
    private TextView linkView;
    private TextView tipView;
    private Button copyButton;
    private ImageView closeButton;
    /**
     * Cut from the server's tip text, not taken from share_url; it stays null until the handler
     * has processed a successful response.
     */
    private String shareUrl;
    /**
     * Last successful server result, written only by the handler and later passed to
     * showShareDialog.
     */
    private ResultCode shareResult;
    /**
     * Created while the activity is constructed on the main thread, so messages are handled there;
     * ShareLinkTask sends what 0 with the ResultCode only when the server code is 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                shareResult = (ResultCode) msg.obj;
                
                // The link view shows share_url and is made selectable, so the player can also
                // copy it by hand.
                linkView.setText(shareResult.share_url);
                linkView.setTextIsSelectable(true);
                tipView.setText(shareResult.share_tip);
                LogUtil.getInstance("-----ShareActivity-----").d("link = " + shareResult.share_url.toString());
                LogUtil.getInstance("-----ShareActivity-----").d("tip = " + shareResult.share_tip.toString());
                // Everything before the marker phrase becomes the copied URL: a tip of "A" +
                // marker + "B" gives shareUrl "A", and a tip without the marker gives the whole
                // tip.
                String[] tipParts = shareResult.share_tip.split("分享链接已复制");
                
                LogUtil.getInstance("-----ShareActivity-----").d("url = " + tipParts[0].toString());
                shareUrl = tipParts[0].toString();
                break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen by default; FloatActivity is then started so the
        // back key leads to the float menu.
        super.onBackPressed();
        startActivity(new Intent(activity, FloatActivity.class));
        finish();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Ids are resolved by name through ResourceUtil, so setContentView and the activity field
        // must be set before this runs, or the lookups find no views.
        linkView = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "link"));
        tipView = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "tip"));
        copyButton = (Button) this.findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
        closeButton = (ImageView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
    }

    /**
     * Builds the platform dialog from the second share layout and hides its weibo row; its close
     * icon dismisses it and shows the activity window that the copy handler hid.
     */
    private void showShareDialog(final ResultCode result) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getResourceId(this.activity, "style", "YXFcustomDialog"));
        View v = LayoutInflater.from(this.activity).inflate(
                ResourceUtil.getResourceId(this.activity, "layout", "yxf_layout_share_two"), null);
        LinearLayout qq = (LinearLayout) v.findViewById(ResourceUtil.getResourceId(this.activity, "id", "qq"));
        LinearLayout qzone = (LinearLayout) v.findViewById(ResourceUtil.getResourceId(this.activity, "id", "qzone"));
        LinearLayout wechat = (LinearLayout) v.findViewById(ResourceUtil.getResourceId(this.activity, "id", "wechat"));
        LinearLayout wechatmoments = (LinearLayout) v.findViewById(ResourceUtil.getResourceId(this.activity, "id",
                "wechatmoments"));
        LinearLayout sinaweibo = (LinearLayout) v.findViewById(ResourceUtil.getResourceId(this.activity, "id",
                "sinaweibo"));
        ImageView ivClose = (ImageView) v.findViewById(ResourceUtil.getResourceId(this.activity, "id", "title_cancel"));
        sinaweibo.setVisibility(View.GONE);
        BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(ResourceUtil.getResourceId(activity, "drawable", "ic_launcher"));
        bd.getBitmap();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 关闭分享对话框，重新显示分享界面 */
                dialog.dismiss();
                activity.setVisible(true);
            }
        });

        // Touch outside and the back key are both disabled, so the close icon is the only way out
        // of the dialog and back to the hidden share screen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to sensor landscape or sensor portrait according to the SDK manager's
        // orientation setting.
        if (YXFSDKManager.getInstance(this).isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_layout_share"));

        // Set after setContentView and before bindViews, which passes it to ResourceUtil.
        activity = ShareActivity.this;

        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);

        bindViews();

        // The loading dialog is shown before the task starts because onPostExecute checks
        // DialogUtil.isShowing to choose its error path.
        DialogUtil.showLoading(activity, "正在生成链接...");

        // onPostExecute runs on the main thread only after onCreate returns, so the listeners
        // below are in place before any result arrives.
        new ShareLinkTask().execute();

        /* 复制链接 */
        copyButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi") @Override
            public void onClick(View v) {

                // API levels below 11 have no ClipData, so the older text ClipboardManager is used
                // there; newer levels store a plain-text clip with a null label.
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(shareUrl);
                } else {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText(null, shareUrl);
                    clipboardManager.setPrimaryClip(myClip);
                }

                // 隐藏分享界面，弹出复制对话框
                activity.setVisible(false);
                showShareDialog(shareResult);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back key, the close icon starts FloatActivity before finishing this
                // screen.
                Intent intent = new Intent(activity, FloatActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * Fetches the share link on a background thread and reports the outcome on the main thread
     * through toasts or the handler.
     */
    private class ShareLinkTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject shareLink = null;
            ResultCode result = null;
            try {
                // The request body nests user, game, app and agent ids under the key shareLink,
                // with versioncode fixed at 3.0.
                shareLink = new JSONObject();
                shareLink.put("userid", YXFAppService.userinfo.userid);
                shareLink.put("gameid", YXFAppService.gameid);
                shareLink.put("username", YXFAppService.userinfo.username);
                shareLink.put("appid", YXFAppService.appid);
                shareLink.put("agent", YXFAppService.agentid);
                shareLink.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("shareLink", shareLink);
                LogUtil.getInstance("-----ShareActivity-----").d("分享链接-----jsonObject = " + jsonObject);
                result = SdkApiClient.getInstance(activity).requestShareLink(jsonObject.toString());
                if (result != null) {
                    LogUtil.getInstance("-----ShareActivity-----").d("分享链接-----code = " + result.code);

                }
            } catch (JSONException e) {
                // A JSON error leaves result null, which onPostExecute reports as a network error.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            // A null result means no response object was produced; the loading dialog is closed
            // and a network error toast shown.
            if (result == null) {
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // A non-1 code returns here only while the loading dialog shows; otherwise it falls
            // through to the last branch, which substitutes the network error text for an empty or
            // null message.
            if (DialogUtil.isShowing) {
                if (result.code != 1) {
                    try {
                        DialogUtil.dismissLoading();
                        Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            super.onPostExecute(result);
            try {
                DialogUtil.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Code 1 is success; the result goes to the handler, which updates the views and
            // shareUrl.
            if (result.code == 1) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            } else {
                if (result.msg == null || "".equals(result.msg)) {
                    result.msg = MessageStrings.networkError;
                }
                Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
