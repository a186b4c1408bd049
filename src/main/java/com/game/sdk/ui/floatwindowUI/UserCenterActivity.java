/*
 * Hosts five user-center pages in a ViewPager under a row of five tabs and keeps the tab styling
 * in step with the selected page. onCreate sets orientation and layout, then runs findViews,
 * initPages and bindClickListeners in that order, since each relies on what the previous step set.
 * The static update methods number tabs 1 to 5 while the pager numbers pages 0 to 4, so every
 * caller adds one or passes a matching fixed pair. Views, layout params and the activity live in
 * static fields that each new instance overwrites. onActivityResult saves a cropped image and
 * starts an avatar upload through UserCenterFragmentManager.
 */
package com.game.sdk.ui.floatwindowUI;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.adapter.UserCenterAdapter;
import com.game.sdk.fragment.UserCenterFragmentManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ImageUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;

import java.io.File;
import java.io.IOException;

public class UserCenterActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Background strips behind the five tabs; the selected tab's strip gets a light drawable and
     * full row height, the others a dark drawable and 30 dp.
     */
    private static ImageView userCenterBg;
    private static ImageView consumeBg;
    private static ImageView chargeRecordBg;
    private static ImageView editPasBg;
    private static ImageView securityBoundBg;
    /**
     * Tab labels, in tab order 1 user center, 2 charge record, 3 consume, 4 edit password, 5
     * security bound; each is also a click target handled by onClick.
     */
    private static TextView userCenterView;
    private static TextView consumeView;
    private static TextView chargeRecordView;
    private static TextView editPasView;
    private static TextView securityBoundView;
    private static ImageView cancelView;
    /**
     * One instance of each is shared by all five strips; both use zero width with weight 1 so the
     * tabs split the row equally, wideParams fills the row height and narrowParams is 30 dp high.
     */
    private static LinearLayout.LayoutParams wideParams;
    private static LinearLayout.LayoutParams narrowParams;
    /**
     * Static so the static update methods can reach it; it refers to whichever instance ran
     * onCreate most recently.
     */
    private static Activity activity;
    private static ViewPager viewPager;
    /**
     * Built in initPages with a page count of 5, matching the five tabs.
     */
    private UserCenterAdapter adapter;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen by default; FloatActivity is then started so the
        // back key leads to the float menu.
        super.onBackPressed();
        startActivity(new Intent(activity, FloatActivity.class));
        finish();
    }

    private void findViews() {
        // Every id is looked up by name through ResourceUtil, so the layout and the activity field
        // must be set before this runs.
        userCenterView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "user_center"));
        consumeView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "consume"));
        chargeRecordView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "charge_record"));
        editPasView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "edit_pas"));
        securityBoundView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "security_bound"));
        userCenterBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "user_center_bg"));
        consumeBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "consume_bg"));
        chargeRecordBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "charge_record_bg"));
        editPasBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "edit_pas_bg"));
        securityBoundBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "security_bound_bg"));
        cancelView = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "cancel"));
        viewPager = (ViewPager) findViewById(ResourceUtil.getResourceId(activity, "id", "viewpager"));
    }
    private void bindClickListeners() {
        // The activity itself is the listener for all six views, and onClick tells them apart by
        // id.
        userCenterView.setOnClickListener(this);
        consumeView.setOnClickListener(this);
        chargeRecordView.setOnClickListener(this);
        editPasView.setOnClickListener(this);
        securityBoundView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to sensor landscape or sensor portrait according to the SDK manager's
        // orientation setting.
        if(YXFSDKManager.getInstance(this).isLandscape()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_user_center"));
        // Assigned before findViews and initPages, which both pass it to ResourceUtil and
        // ScreenUtil.
        activity = UserCenterActivity.this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity,200,20);
        // findViews must come first, since initPages uses viewPager and the tab views, and
        // bindClickListeners uses the labels.
        findViews();
        initPages();
        bindClickListeners();
    }
    /**
     * Reads the zero-based page extra, defaulting to 0, styles the matching tab and selects that
     * page; for an extra of 2, tab 3 (consume) is styled and pager item 2 is shown.
     */
    private void initPages() {
        Intent intent = getIntent();
        final int page = intent.getIntExtra("page", 0);

        adapter = new UserCenterAdapter(getSupportFragmentManager(), activity, 5);
        viewPager.setAdapter(adapter);
        // The listener is attached before setCurrentItem, so a start page other than 0 also
        // triggers onPageSelected, which reapplies the same styling.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                adapter.getItemPosition(position);
                updateLayoutParams(position + 1);
                updateBackgrounds(position + 1);
                updateTextColors(position + 1);
                updateTextSizes(position + 1);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Both params must exist before updateLayoutParams runs below, because it hands them to
        // the background strips.
        wideParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(activity, 0), LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        narrowParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(activity, 0), ScreenUtil.dip2px(activity, 30), 1.0f);

        // Styling is applied directly here because selecting page 0, already the current item,
        // does not trigger onPageSelected.
        updateLayoutParams(page + 1);
        updateBackgrounds(page + 1);
        updateTextColors(page + 1);
        updateTextSizes(page + 1);

        viewPager.setCurrentItem(page);
    }
    /**
     * Gives the selected tab's strip a light drawable and every other strip a dark one, using left
     * and right variants for the first and last tabs; a value outside 1 to 5 changes nothing.
     */
    private static void updateBackgrounds(int page) {
        switch (page) {
        case 1:
            userCenterBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_light"));
            chargeRecordBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            consumeBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            editPasBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            securityBoundBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_dark"));
            break;
        case 2:
            userCenterBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_dark"));
            chargeRecordBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_light"));
            consumeBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            editPasBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            securityBoundBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_dark"));
            break;
        case 3:
            userCenterBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_dark"));
            chargeRecordBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            consumeBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_light"));
            editPasBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            securityBoundBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_dark"));
            break;
        case 4:
            userCenterBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_dark"));
            chargeRecordBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            consumeBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            editPasBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_light"));
            securityBoundBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_dark"));
            break;
        case 5:
            userCenterBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_dark"));
            chargeRecordBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            consumeBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            editPasBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));
            securityBoundBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_light"));
            break;
        }
    }

    /**
     * The selected label gets the large size and no top padding, the others the small size and 10
     * dp of top padding; setTextSize(float) takes sp units. In landscape, tab 4 selected gives
     * edit password 16 sp and the other four 14 sp.
     */
    private static void updateTextSizes(int page) {
        // These starting values are always replaced by the orientation branch below.
        int large = 14;
        int small = 12;
        boolean landscape = YXFSDKManager.getInstance(activity).isLandscape();
        if(landscape){
            large = 16;
            small = 14;
        }else{
            large = 14;
            small = 12;
        }
        switch (page) {
        case 1:

            userCenterView.setTextSize(large);
            chargeRecordView.setTextSize(small);
            consumeView.setTextSize(small);
            editPasView.setTextSize(small);
            securityBoundView.setTextSize(small);
            userCenterView.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            chargeRecordView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            consumeView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            editPasView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            securityBoundView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            break;
        case 2:
            userCenterView.setTextSize(small);
            chargeRecordView.setTextSize(large);
            consumeView.setTextSize(small);
            editPasView.setTextSize(small);
            securityBoundView.setTextSize(small);
            userCenterView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            chargeRecordView.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            consumeView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            editPasView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            securityBoundView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            break;
        case 3:
            userCenterView.setTextSize(small);
            chargeRecordView.setTextSize(small);
            consumeView.setTextSize(large);
            editPasView.setTextSize(small);
            securityBoundView.setTextSize(small);
            userCenterView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            chargeRecordView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            consumeView.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            editPasView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            securityBoundView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            break;
        case 4:
            userCenterView.setTextSize(small);
            chargeRecordView.setTextSize(small);
            consumeView.setTextSize(small);
            editPasView.setTextSize(large);
            securityBoundView.setTextSize(small);
            userCenterView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            chargeRecordView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            consumeView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            editPasView.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            securityBoundView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            break;
        case 5:
            userCenterView.setTextSize(small);
            chargeRecordView.setTextSize(small);
            consumeView.setTextSize(small);
            editPasView.setTextSize(small);
            securityBoundView.setTextSize(large);
            userCenterView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            chargeRecordView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            consumeView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            editPasView.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            securityBoundView.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            break;
        }
    }

    /**
     * The selected label turns white and the other four gray; a value outside 1 to 5 leaves the
     * colors as they were.
     */
    private static void updateTextColors(int page) {
        switch (page) {
        case 1:
            userCenterView.setTextColor(Color.WHITE);
            chargeRecordView.setTextColor(Color.GRAY);
            consumeView.setTextColor(Color.GRAY);
            editPasView.setTextColor(Color.GRAY);
            securityBoundView.setTextColor(Color.GRAY);
            break;
        case 2:
            userCenterView.setTextColor(Color.GRAY);
            chargeRecordView.setTextColor(Color.WHITE);
            consumeView.setTextColor(Color.GRAY);
            editPasView.setTextColor(Color.GRAY);
            securityBoundView.setTextColor(Color.GRAY);
            break;
        case 3:
            userCenterView.setTextColor(Color.GRAY);
            chargeRecordView.setTextColor(Color.GRAY);
            consumeView.setTextColor(Color.WHITE);
            editPasView.setTextColor(Color.GRAY);
            securityBoundView.setTextColor(Color.GRAY);
            break;
        case 4:
            userCenterView.setTextColor(Color.GRAY);
            chargeRecordView.setTextColor(Color.GRAY);
            consumeView.setTextColor(Color.GRAY);
            editPasView.setTextColor(Color.WHITE);
            securityBoundView.setTextColor(Color.GRAY);
            break;
        case 5:
            userCenterView.setTextColor(Color.GRAY);
            chargeRecordView.setTextColor(Color.GRAY);
            consumeView.setTextColor(Color.GRAY);
            editPasView.setTextColor(Color.GRAY);
            securityBoundView.setTextColor(Color.WHITE);
            break;
        }
    }

    /**
     * Assigns wideParams to the selected strip and narrowParams to the rest, so only the selected
     * background spans the full row height.
     */
    private static void updateLayoutParams(int page) {
        switch (page) {
        case 1:
            userCenterBg.setLayoutParams(wideParams);
            chargeRecordBg.setLayoutParams(narrowParams);
            consumeBg.setLayoutParams(narrowParams);
            editPasBg.setLayoutParams(narrowParams);
            securityBoundBg.setLayoutParams(narrowParams);
            break;
        case 2:
            userCenterBg.setLayoutParams(narrowParams);
            chargeRecordBg.setLayoutParams(wideParams);
            consumeBg.setLayoutParams(narrowParams);
            editPasBg.setLayoutParams(narrowParams);
            securityBoundBg.setLayoutParams(narrowParams);
            break;
        case 3:
            userCenterBg.setLayoutParams(narrowParams);
            chargeRecordBg.setLayoutParams(narrowParams);
            consumeBg.setLayoutParams(wideParams);
            editPasBg.setLayoutParams(narrowParams);
            securityBoundBg.setLayoutParams(narrowParams);
            break;
        case 4:
            userCenterBg.setLayoutParams(narrowParams);
            chargeRecordBg.setLayoutParams(narrowParams);
            consumeBg.setLayoutParams(narrowParams);
            editPasBg.setLayoutParams(wideParams);
            securityBoundBg.setLayoutParams(narrowParams);
            break;
        case 5:
            userCenterBg.setLayoutParams(narrowParams);
            chargeRecordBg.setLayoutParams(narrowParams);
            consumeBg.setLayoutParams(narrowParams);
            editPasBg.setLayoutParams(narrowParams);
            securityBoundBg.setLayoutParams(wideParams);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        LogUtil.getInstance("-----UserCenterActivity-----").d("main-----requestCode = "+requestCode);
        LogUtil.getInstance("-----UserCenterActivity-----").d("main-----resultCode = "+resultCode);
        LogUtil.getInstance("-----UserCenterActivity-----").d("main-----data = "+data);
        // Only the crop request is handled; other request codes are just logged.
        if (requestCode == UserCenterFragmentManager.requestCrop) {
            if (data == null) {
                LogUtil.getInstance("-----UserCenterActivity-----").d("裁剪data数据返回报错，为空值");
            } else {
                try {
                    // The cropped image arrives as a Bitmap in the data extra, is converted to
                    // bytes and written to a file before the upload starts.
                    Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                    File image = ImageUtil.saveBytesToFile(activity, ImageUtil.toBytes(bitmap));
                    // If saving the file throws an IOException, it is printed and neither the
                    // loading dialog nor the upload runs.
                    DialogUtil.showLoading(activity, "正在上传中...请稍候");
                    UserCenterFragmentManager.uploadAvatar(image); // 上传头像
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each tab branch closes an open popup from UserCenterFragmentManager, styles tab n and
     * selects pager item n minus 1; the cancel branch closes the popup and returns to
     * FloatActivity. Ids are resolved by name on every click.
     */
    @Override
    public void onClick(View v) {
        /* 个人中心 */
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "user_center")) {
            if (UserCenterFragmentManager.popupShowing) {
                // Clearing popupShowing together with the dismiss keeps the flag matching the
                // popup, so later clicks don't dismiss it again.
                UserCenterFragmentManager.popupWindow.dismiss();
                UserCenterFragmentManager.popupShowing = false;
            }
            updateLayoutParams(1);
            updateBackgrounds(1);
            updateTextColors(1);
            updateTextSizes(1);
            viewPager.setCurrentItem(0);
            /* 充值记录 */
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "charge_record")) {
            if (UserCenterFragmentManager.popupShowing) {
                UserCenterFragmentManager.popupWindow.dismiss();
                UserCenterFragmentManager.popupShowing = false;
            }
            updateLayoutParams(2);
            updateBackgrounds(2);
            updateTextColors(2);
            updateTextSizes(2);
            viewPager.setCurrentItem(1);
            /* 消费记录 */
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "consume")) {
            if (UserCenterFragmentManager.popupShowing) {
                UserCenterFragmentManager.popupWindow.dismiss();
                UserCenterFragmentManager.popupShowing = false;
            }
            updateLayoutParams(3);
            updateBackgrounds(3);
            updateTextColors(3);
            updateTextSizes(3);
            viewPager.setCurrentItem(2);
            /* 修改密码 */
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "edit_pas")) {
            if (UserCenterFragmentManager.popupShowing) {
                UserCenterFragmentManager.popupWindow.dismiss();
                UserCenterFragmentManager.popupShowing = false;
            }
            updateLayoutParams(4);
            updateBackgrounds(4);
            updateTextColors(4);
            updateTextSizes(4);
            viewPager.setCurrentItem(3);
            /* 安全绑定 */
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "security_bound")) {
            if (UserCenterFragmentManager.popupShowing) {
                UserCenterFragmentManager.popupWindow.dismiss();
                UserCenterFragmentManager.popupShowing = false;
            }
            updateLayoutParams(5);
            updateBackgrounds(5);
            updateTextColors(5);
            updateTextSizes(5);
            viewPager.setCurrentItem(4);
            /* 取消 */
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "cancel")) {
            if (UserCenterFragmentManager.popupShowing) 
            {
                UserCenterFragmentManager.popupWindow.dismiss();
                UserCenterFragmentManager.popupShowing = false;
            }
            // Starts FloatActivity before finishing, the same way the back key leaves this screen.
            startActivity(new Intent(activity, FloatActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.getInstance("-----UserCenterActivity-----").d("requestCode:======"+requestCode);
        // Only request code 16 is checked; when the camera permission is still not granted a short
        // toast is shown, and a granted permission leads to no action here.
        if (requestCode == 16) {
            if(UserCenterActivity.this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(UserCenterActivity.this, "照相权限未打开", Toast.LENGTH_SHORT).show();
            return;
            }
        }
    }

}
