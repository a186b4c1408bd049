/*
 * Shows the expanded floating-menu panel as a resized window, filled from static state in
 * YXFAppService and YXFSDKManager. onCreate sets the orientation, inflates the layout by resource
 * name, wires the views in initViews, sizes the window and then calls refreshData. Every tap lands
 * in the single onClick, which matches the view's id against ids looked up by name. After a
 * network check on most entries, it opens the user-center, gift, charge, web or notice screen, and
 * usually finishes this panel. Closing through cancel or back calls showFloatView first, so the
 * collapsed floating icon reappears.
 */
package com.game.sdk.ui.floatwindowUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.ImageUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;

/**
 * The activity field is set to this in onCreate before refreshData runs, and refreshData and every
 * click branch use it as their context.
 */
public class FloatActivity extends Activity implements View.OnClickListener {
	private Activity activity;
	private ImageView cancelButton;//取消
	private ImageView avatarImage;//头像
	private RelativeLayout infoLayout;//消息
	private TextView infoCount;//消息数量
	private LinearLayout giftLayout;//礼包
	private LinearLayout chargeLayout;//充值
	private LinearLayout customerServiceLayout;//客服
	private LinearLayout forumLayout;//论坛
	private LinearLayout shareLayout;//分享
	private RelativeLayout noticeLayout;//公告
	private RelativeLayout userCenterLayout;//用户中心
	private LinearLayout imgLayout;//用户中心图片区域
	private TextView userNameText;//用户名称

	/**
	 * Both balance views show the static YXFAppService.ttb and yxb values as text.
	 */
	private TextView ttbBalanceText;//爱心余额
	private TextView yxbBalanceText;//游戏币余额

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		//消息数量
		if( YXFSDKManager.redNoticesCount <=0 ){
			// A count of zero or less hides the badge with INVISIBLE rather than GONE, so its
			// space is kept. For example, 0 hides it and 3 shows "3".
			infoLayout.setVisibility(View.INVISIBLE);
		}else{
			infoLayout.setVisibility(View.VISIBLE);
			infoCount.setText(""+YXFSDKManager.redNoticesCount);
		}

		// TextUtils.isEmpty also returns true for null. A null userinfo or an empty name removes
		// the whole user-center row with GONE.
		if(YXFAppService.userinfo !=null && YXFAppService.userinfo.username !=null && !TextUtils.isEmpty(YXFAppService.userinfo.username)){
			userCenterLayout.setVisibility(View.VISIBLE);

			//用户账户
			userNameText.setText(String.valueOf(YXFAppService.userinfo.username));
			// Names longer than 11 characters get marquee scrolling, which runs only while the
			// view is focused or selected, hence the focusable flags. A 12-character name scrolls;
			// an 11-character one does not.
			if(String.valueOf(YXFAppService.userinfo.username).length()>11) {
				userNameText.setHorizontallyScrolling(true);
				userNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				userNameText.setFocusable(true);
				userNameText.setFocusableInTouchMode(true);
			}
		}else{
			userCenterLayout.setVisibility(View.GONE);
		}
		// The balance texts below read YXFAppService.ttb and yxb right after these two calls
		// return.
		DeviceInfoUtil.refreshGameCoinBalance(activity);
		DeviceInfoUtil.refreshPlatformCoinBalance(activity);
		LogUtil.getInstance("-----FloatActivity-----").d("爱心余额："+YXFAppService.ttb);
		//爱心币、游戏币
		ttbBalanceText.setText(String.valueOf(YXFAppService.ttb));
		yxbBalanceText.setText(String.valueOf(YXFAppService.yxb));

		//头像
		if (YXFAppService.userinfo!=null&&YXFAppService.userinfo.userIcon!=null&&!"".equals(YXFAppService.userinfo.userIcon)) {
			ImageUtil
					.getLoader(activity)
					.displayImage(YXFAppService.userinfo.userIcon,avatarImage, ImageUtil.getDisplayOptions(activity));
		} else {
			avatarImage.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_touxiang_default"));
		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		//各种控件
		cancelButton = (ImageView) this.findViewById(ResourceUtil.getResourceId(this, "id", "float_cancel"));
		// Every view is found through a resource name rather than an R constant. Each lookup must
		// match the layout, because a null result throws at the setOnClickListener calls below.
		avatarImage = (ImageView) this.findViewById(ResourceUtil.getResourceId(this, "id", "circle_img"));
		infoLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "infor_ll"));
		infoCount = (TextView) this.findViewById(ResourceUtil.getResourceId(this, "id", "infor_count"));

		giftLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "gift"));
		chargeLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "charge"));
		customerServiceLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "customer_service"));
		forumLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "forum"));
		noticeLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "notice"));
		imgLayout= (LinearLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "img_ll"));
		shareLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "share"));
		userCenterLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(this, "id", "user_center_ll"));
		userNameText = (TextView) this.findViewById(ResourceUtil.getResourceId(this, "id", "user_center"));
		ttbBalanceText = (TextView) this.findViewById(ResourceUtil.getResourceId(this, "id", "ttb_balance"));
		yxbBalanceText = (TextView) this.findViewById(ResourceUtil.getResourceId(this, "id", "yxb_balance"));
		//各种点击事件
		cancelButton.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		chargeLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		forumLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		ttbBalanceText.setOnClickListener(this);
		yxbBalanceText.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		userCenterLayout.setOnClickListener(this);
		imgLayout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The floating icon is shown again before the panel closes. activity.finish runs before
		// super.onBackPressed, which by default also finishes.
		YXFSDKManager.getInstance(activity).showFloatView();
		activity.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each branch resolves its id by name on every click and compares it with v.getId(). Even
		// closing the panel needs a network connection; when offline, a toast appears and the
		// panel stays open.
		if (v.getId() == ResourceUtil.getResourceId(activity,"id", "float_cancel")) {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			YXFSDKManager.getInstance(activity).showFloatView();
			activity.finish();
		}else if(v.getId() == ResourceUtil.getResourceId(activity,"id","circle_img")){
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			// The avatar, the name text, the user-center row and its image area all open
			// UserCenterActivity with page 0, then finish this panel.
			Intent userCenterIntent = new Intent(activity,UserCenterActivity.class);
			userCenterIntent.putExtra("page", 0);
			activity.startActivity(userCenterIntent);
			activity.finish();
		}else if(v.getId() == ResourceUtil.getResourceId(activity,"id","user_center")){
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent userCenterIntent = new Intent(activity,UserCenterActivity.class);
			userCenterIntent.putExtra("page", 0);
			activity.startActivity(userCenterIntent);
			activity.finish();
		}else if(v.getId() == ResourceUtil.getResourceId(activity,"id","user_center_ll")){//用户中心
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity, UserCenterActivity.class);
			intent.putExtra("page", 0);
			// startActivity and finish are called on this directly; activity is the same object,
			// so the effect matches the other branches.
			startActivity(intent);
			finish();
		}else if(v.getId()==ResourceUtil.getResourceId(activity,"id","img_ll")){
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent userCenterIntent = new Intent(activity,UserCenterActivity.class);
			userCenterIntent.putExtra("page", 0);
			activity.startActivity(userCenterIntent);
			activity.finish();
		}else if (v.getId() == ResourceUtil.getResourceId(activity,"id", "gift")) {//游戏礼包
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent giftIntent = new Intent(activity,GiftActivity.class);
			activity.startActivity(giftIntent);
			activity.finish();
		}else if (v.getId() == ResourceUtil.getResourceId(activity,"id", "charge")) {//充值
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			// This branch needs userinfo and its choice to be non-null, since both are
			// dereferenced. The value "0" selects the web charge page; any other value opens the
			// charge-method chooser.
			LogUtil.getInstance("-----FloatActivity-----").d("choice = "+YXFAppService.userinfo.choice);

			if(YXFAppService.userinfo.choice.equals("0")) {//有用后台通知下来的值判断选择哪个方式充值
				// Unlike the chooser path, the web path leaves this panel open.
				YXFSDKManager.getInstance(activity).web(activity,ChargeWebActivity.class,
                        "通用饭团充值",
						YXFSDKManager.getInstance(activity).url("https://api.gameportal.example/apppay/pay2.php"));
			}else{
				Intent giftIntent = new Intent(activity,ChooseChargeActivity.class);
				activity.startActivity(giftIntent);
				activity.finish();
			}
		}else if(v.getId() == ResourceUtil.getResourceId(activity,"id", "customer_service")){//联系客服
			// Customer service opens its web page without a network check and leaves this panel
			// open.
			YXFSDKManager.getInstance(activity).web(activity,CustomerServiceActivity.class,"联系客服",YXFSDKManager.getInstance(activity).url("https://api.gameportal.example/sdk/cyfloatapi/customerService.html"));

		}else if (v.getId() == ResourceUtil.getResourceId(activity,"id", "forum")) {//论坛
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			// The forum address comes from YXFAppService.bbs_url and passes through url() before
			// ForumActivity is opened via web. This panel is not finished here.
			YXFSDKManager.getInstance(activity).web(activity,
					ForumActivity.class,
					"论坛",
					YXFSDKManager.getInstance(activity).url(YXFAppService.bbs_url));
		}else if (v.getId() == ResourceUtil.getResourceId(activity,"id", "notice")) {//公告
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent noticeIntent = new Intent(activity,NoticeActivity.class);
			activity.startActivity(noticeIntent);
			activity.finish();
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows the SDK's landscape flag but stays sensor-driven within it, so the
        // screen can flip between the two landscape sides or the two portrait sides.
        if (YXFSDKManager.getInstance(this).isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_float"));
        // activity must be set before refreshData below, which uses it as the context for its
        // refresh calls and image loading.
        this.activity = this;
        initViews();
        Window window = activity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        LogUtil.getInstance("-----FloatActivity-----").d("share = "+YXFAppService.share);
		// The share entry is always hidden, whatever share value is logged.
		shareLayout.setVisibility(View.GONE);
		int marginNumL = 220;
		LogUtil.getInstance("-----FloatActivity-----").d("marginNumL = "+marginNumL);
		int marginNum = 20;
		LogUtil.getInstance("-----FloatActivity-----").d("marginNum = "+marginNum);
    	if(YXFSDKManager.getInstance(activity).isLandscape()){
			// Landscape leaves a 220 dp margin, portrait 20 dp. For example, on a 1920 px wide
			// screen where 220 dp is 660 px, the landscape width is 1920 - 660 = 1260 px. The
			// height is the full screen height.
			wl.width = ScreenUtil.getScreenWidth(activity)- ScreenUtil.dip2px(activity,marginNumL) ;
		}else{
			wl.width = ScreenUtil.getScreenWidth(activity)- ScreenUtil.dip2px(activity,marginNum) ;
		}
		wl.height = ScreenUtil.getScreenHeight(activity);
        // Writing wl back applies the new width and height to the window.
        window.setAttributes(wl);

        // refreshData is called only here, so the panel shows the values present when it is
        // created.
        refreshData();
    }
}
