/*
 * Shows a three-tab registration screen whose pages come from a RegisterAdapter inside a
 * ViewPager, and returns to LoginActivity on cancel or back. Tabs are numbered 1 to 3 (phone,
 * user, one) while pager pages are numbered 0 to 2, so a tab number is its page index plus one.
 * Every tab change, whether from tapping a label or swiping the pager, runs the same four update
 * methods for layout, background, text color and text size, which together mark the chosen tab.
 * onCreate must find the views before setting up the pager, because the pager setup applies the
 * first tab's look at once.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.adapter.RegisterAdapter;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.util.ResourceUtil;

public class RegisterActivity extends FragmentActivity implements OnClickListener{
    /**
     * Static, like activity and the two LayoutParams below, so these values are shared by every
     * instance of this class and hold whatever the most recent onCreate stored.
     */
    private static ViewPager viewPager;
    private static Activity activity;
    private RegisterAdapter pagerAdapter;
    /**
     * Built in initViewPager with zero width and weight 1, so the three tab backgrounds split the
     * row evenly; the selected one fills the parent's height, the unselected one is 30dp tall and
     * is assigned to two views at a time.
     */
    private static LayoutParams selectedTabLayout;
    private static LayoutParams unselectedTabLayout;

    private TextView userTabText;
    private TextView oneTabText;
    private ImageView cancelButton;
    private TextView phoneTabText;
    private ImageView userTabBg;
    private ImageView oneTabBg;
    private ImageView phoneTabBg;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a tab number and a page index one lower; when the page actually
        // changes, setCurrentItem also fires onPageSelected, which repeats the same four updates
        // with the same number.
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "phone_register")) {
            updateTabLayout(1);
            updateTabBackground(1);
            updateTabTextColor(1);
            updateTabTextSize(1);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "user_register")) {
            updateTabLayout(2);
            updateTabBackground(2);
            updateTabTextColor(2);
            updateTabTextSize(2);
            viewPager.setCurrentItem(1);
        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "one_register")) {
            updateTabLayout(3);
            updateTabBackground(3);
            updateTabTextColor(3);
            updateTabTextSize(3);
            viewPager.setCurrentItem(2);
        }else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "cancel")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows the SDK's landscape setting and is requested before the layout is
        // inflated.
        if (YXFSDKManager.getInstance(this).isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        }
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_register"));
        // Must be assigned before findViews, since every resource lookup there and in the update
        // methods resolves names through this field.
        activity = this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
        // Order matters: initViewPager uses viewPager and the tab views found here, and click
        // listeners are attached only after the first tab's look is applied.
        findViews();
        initViewPager();
        setClickListeners();
    }

    private void setClickListeners() {
        phoneTabText.setOnClickListener(this);
        userTabText.setOnClickListener(this);
        oneTabText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Landscape uses 16 and 14 and portrait uses 14 and 12; setTextSize(float) reads these as sp.
     * A number outside 1 to 3 changes nothing.
     */
    private void updateTabTextSize(int selectedTab) {
        int selectedSize, unselectedSize;
        if (YXFSDKManager.getInstance(activity).isLandscape()) {
            selectedSize = 16;
            unselectedSize = 14;
        } else {
            selectedSize = 14;
            unselectedSize = 12;
        }
        // The selected label gets the larger size and no top padding, the others the smaller size
        // and 10dp top padding; e.g. tab 2 in portrait gives user 14 with 0 padding and phone and
        // one 12 with 10dp.
        switch (selectedTab) {
            case 1:
                phoneTabText.setTextSize(selectedSize);
                userTabText.setTextSize(unselectedSize);
                oneTabText.setTextSize(unselectedSize);

                phoneTabText.setPadding(0, ScreenUtil.dip2px(activity,0), 0, 0);
                userTabText.setPadding(0, ScreenUtil.dip2px(activity,10), 0, 0);
                oneTabText.setPadding(0, ScreenUtil.dip2px(activity,10), 0, 0);
                break;

            case 2:
                phoneTabText.setTextSize(unselectedSize);
                userTabText.setTextSize(selectedSize);
                oneTabText.setTextSize(unselectedSize);

                phoneTabText.setPadding(0, ScreenUtil.dip2px(activity,10), 0, 0);
                userTabText.setPadding(0, ScreenUtil.dip2px(activity,0), 0, 0);
                oneTabText.setPadding(0, ScreenUtil.dip2px(activity,10), 0, 0);
                break;

            case 3:
                phoneTabText.setTextSize(unselectedSize);
                userTabText.setTextSize(unselectedSize);
                oneTabText.setTextSize(selectedSize);

                phoneTabText.setPadding(0, ScreenUtil.dip2px(activity,10), 0, 0);
                userTabText.setPadding(0, ScreenUtil.dip2px(activity,10), 0, 0);
                oneTabText.setPadding(0, ScreenUtil.dip2px(activity,0), 0, 0);
                break;
        }
    }

    private void initViewPager() {
        // 给LoginActivity初始化变量
        LoginActivity.isRememberPassword = true;
        LoginActivity.isQuickLogin = false;
        // The adapter is given three pages, and an offscreen limit of 3 keeps all of them alive,
        // so moving between tabs does not tear a page down.
        pagerAdapter = new RegisterAdapter(getSupportFragmentManager(), activity, 3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                pagerAdapter.getItemPosition(page);
                page++;// 状态码从1开始
                updateTabLayout(page);
                updateTabBackground(page);
                updateTabTextColor(page);
                updateTabTextSize(page);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // These must exist before updateTabLayout(1) below, or the tab backgrounds would receive
        // null layout params.
        selectedTabLayout = new LayoutParams(ScreenUtil.dip2px(activity,0), LayoutParams.MATCH_PARENT,1);
        unselectedTabLayout = new LayoutParams(ScreenUtil.dip2px(activity,0), ScreenUtil.dip2px(activity,30),1);
        // Applies tab 1's look and shows page 0 as the starting state, because the page-change
        // listener has not fired for the first page.
        updateTabLayout(1);
        updateTabBackground(1);
        updateTabTextColor(1);
        updateTabTextSize(1);
        viewPager.setCurrentItem(0);
    }

    /**
     * White marks the selected tab's label and gray the other two; numbers outside 1 to 3 leave
     * the colors as they were.
     */
    private void updateTabTextColor(int selectedTab) {
        switch (selectedTab) {
            case 1:
                phoneTabText.setTextColor(Color.WHITE);
                userTabText.setTextColor(Color.GRAY);
                oneTabText.setTextColor(Color.GRAY);
                break;

            case 2:
                phoneTabText.setTextColor(Color.GRAY);
                userTabText.setTextColor(Color.WHITE);
                oneTabText.setTextColor(Color.GRAY);
                break;

            case 3:
                phoneTabText.setTextColor(Color.GRAY);
                userTabText.setTextColor(Color.GRAY);
                oneTabText.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Views are found by resource name through ResourceUtil, and each cast expects the layout to
     * hold a TextView or ImageView under that name.
     */
    private void findViews() {
        phoneTabText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "phone_register"));
        userTabText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "user_register"));
        oneTabText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "one_register"));
        
        phoneTabBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "phone_register_bg"));
        userTabBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "user_register_bg"));
        oneTabBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "one_register_bg"));

        cancelButton = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "cancel"));
        viewPager = (ViewPager) findViewById(ResourceUtil.getResourceId(activity, "id", "viewpager"));

    }

    /**
     * Position picks the drawable family (left, center, right) and selection picks light or dark,
     * so for tabs 1 to 3 exactly one background is light.
     */
    private void updateTabBackground(int selectedTab) {
        switch (selectedTab) {
            case 1:
                phoneTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_light"));//_light
                userTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));//_dark
                oneTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_dark"));//_dark
                break;

            case 2:
                phoneTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_dark"));//_dark
                userTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_light"));//_light
                oneTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_dark"));//_dark
                break;

            case 3:
                phoneTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "left_dark"));//_dark
                userTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "center_dark"));//_dark
                oneTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "right_light"));//_light
                break;

        }
    }

    /**
     * Swaps the shared LayoutParams so the selected tab's background takes the full row height
     * while the other two stay 30dp tall.
     */
    private void updateTabLayout(int selectedTab) {
        switch (selectedTab) {
            case 1:
                phoneTabBg.setLayoutParams(selectedTabLayout);
                userTabBg.setLayoutParams(unselectedTabLayout);
                oneTabBg.setLayoutParams(unselectedTabLayout);
                break;

            case 2:
                phoneTabBg.setLayoutParams(unselectedTabLayout);
                userTabBg.setLayoutParams(selectedTabLayout);
                oneTabBg.setLayoutParams(unselectedTabLayout);
                break;

            case 3:
                phoneTabBg.setLayoutParams(unselectedTabLayout);
                userTabBg.setLayoutParams(unselectedTabLayout);
                oneTabBg.setLayoutParams(selectedTabLayout);
                break;
        }
    }

}
