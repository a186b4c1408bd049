/*
 * Shows the final outcome of password recovery, chosen by the "type" extra. For phone or email it
 * shows an error image with a not-bound message; for success it shows a success image and a
 * check-your-mailbox message. onCreate resolves the views before showResult uses them. Both the
 * cancel area and back return to ForgetPasActivity.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.util.ResourceUtil;

public class FPResultActivity extends Activity implements OnClickListener {

    private Activity activity;

    private ImageView resultImage;
    private TextView messageText;
    private RelativeLayout titleCancelLayout;

    private void setListeners() {
        titleCancelLayout.setOnClickListener(this);
    }

    private void showResult() {
        // Any other value, including a missing extra, matches no branch and leaves the image and
        // text as the layout defines them. Calling equals on the literals keeps a null type from
        // throwing.
        String type = getIntent().getStringExtra("type");
        if ("phone".equals(type)) {
            resultImage.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_wrong"));
            messageText.setText("账号未绑定手机，请联系客服");
        } else if ("email".equals(type)) {
            resultImage.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_wrong"));
            messageText.setText("账号未绑定邮箱，请联系客服");
        } else if ("success".equals(type)) {
            resultImage.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_true"));
            messageText.setText("邮件发送成功，请登录邮箱查看");
        }
    }

    private void findViews() {
        titleCancelLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
        messageText = (TextView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "fasle_text"));
        resultImage = (ImageView) this.findViewById(ResourceUtil.getResourceId(activity, "id", "fp_img"));
    }

    /**
     * super finishes this activity first; ForgetPasActivity is then started so that back lands
     * there.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(activity, ForgetPasActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel behaves like back but skips the default back handling.
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
            Intent intent = new Intent(activity, ForgetPasActivity.class);
            activity.startActivity(intent);
            activity.finish();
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
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_fp_false"));
        activity = this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
        findViews();
        showResult();
        setListeners();
    }
}
