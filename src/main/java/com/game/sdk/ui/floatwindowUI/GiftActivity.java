/*
 * Shows a two-tab screen whose pages are filled from a gift-list request made when the activity
 * starts. initData opens a loading dialog and starts GiftListTask, which builds a JSON body and
 * sends it through SdkApiClient off the UI thread. showResult then sorts the reply on the UI
 * thread and hands a code-1 result to the handler, which stores the two lists and only then
 * installs a GiftPagerAdapter on the ViewPager. Tab clicks and page swipes both go through the
 * same four update methods, with tab 1 mapped to page 0 and tab 2 to page 1. Closing or pressing
 * Back starts FloatActivity and finishes this one.
 */
package com.game.sdk.ui.floatwindowUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.adapter.GiftPagerAdapter;
import com.game.sdk.domain.GiftInfo;
import com.game.sdk.domain.LogList;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.util.SdkApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick tells its three listened views apart by comparing view ids, each looked up by name
 * through ResourceUtil on every click.
 */
public class GiftActivity extends FragmentActivity implements View.OnClickListener {

	private Activity activity;
	
	private RelativeLayout cancelLayout;
	private TextView giftTab;
	private TextView depositTab;
	private ImageView giftTabBg;
	private ImageView depositTabBg;

	private ViewPager viewPager;
    private GiftPagerAdapter pagerAdapter;
    
    /**
     * The what code for the message GiftListTask sends to the handler when the list request
     * succeeds; the handler ignores every other what.
     */
    private final int loadedWhat = 101;

    /**
     * Empty lists until the request succeeds; the handler then replaces both with the lists from
     * the result and passes those to GiftPagerAdapter.
     */
    public List<GiftInfo> giftInfos;
    public List<LogList> logLists;
    
    /**
     * Static, so shared by every instance, and rebuilt by initData on each creation. Expanded
     * fills the parent's height, collapsed is 30 dp high, and each has zero width with weight 1,
     * so the two tab images split the row evenly.
     */
    private static LinearLayout.LayoutParams expandedParams;
    private static LinearLayout.LayoutParams collapsedParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(YXFSDKManager.getInstance(this).isLandscape()){//横屏
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	}else{//竖屏
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
		setContentView(ResourceUtil.getResourceId(this, "layout","yxf_activity_gift"));

		 activity = this;
		 YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		 
		// findViews must run before initData and bindClickListeners, since both use the view
		// fields it fills.
		findViews();

		initData();

		bindClickListeners();

	}
	
	
    private void findViews() {
    	cancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id","title_cancel"));
    	giftTab = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","libao"));
    	depositTab = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","cunhao"));
    	giftTabBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id","libao_bg"));
    	depositTabBg = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id","cunhao_bg"));
    	
    	viewPager = (ViewPager) findViewById(ResourceUtil.getResourceId(activity, "id","viewPager"));
    }
	
	/**
	 * super.onBackPressed finishes this activity; the lines after it then start FloatActivity, so
	 * Back leads to that screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(activity, FloatActivity.class);
    	activity.startActivity(intent);
    	activity.finish();
	}


	private void bindClickListeners() {
    	cancelLayout.setOnClickListener(this);
    	giftTab.setOnClickListener(this);
    	depositTab.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The close control does the same as Back. The tab branches call the four update methods
		// in the same order as initData and onPageSelected, then move the pager, which fires
		// onPageSelected again when the page actually changes.
		if(v.getId() == ResourceUtil.getResourceId(activity, "id","title_cancel")){
			Intent intent = new Intent(activity, FloatActivity.class);
        	activity.startActivity(intent);
        	activity.finish();
		}else if(v.getId() == ResourceUtil.getResourceId(activity, "id","libao")){
			updateTabParams(1);
            updateTabBackgrounds(1);
            updateTabColors(1);
            updateTabSizes(1);
            viewPager.setCurrentItem(0);
		}else if(v.getId() == ResourceUtil.getResourceId(activity, "id","cunhao")){
			updateTabParams(2);
            updateTabBackgrounds(2);
            updateTabColors(2);
            updateTabSizes(2);
            viewPager.setCurrentItem(1);
		}
		
	}

	private void initData() {
		giftInfos = new ArrayList<GiftInfo>();
		logLists = new ArrayList<LogList>();
        // The dialog stays up until showResult or the handler dismisses it, and showResult reads
        // DialogUtil.isShowing to pick its branch.
        DialogUtil.showLoading(activity, "正在查询...");
		new GiftListTask().execute();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagerAdapter.getItemPosition(position);
				// tabs are numbered from 1, pages from 0
				int item = position + 1;
				updateTabParams(item);
		        updateTabBackgrounds(item);
		        updateTabColors(item);
		        updateTabSizes(item);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		// Built here, before the first updateTabParams call below, because that call hands these
		// objects to the tab images.
		expandedParams = new LinearLayout.LayoutParams(
        		ScreenUtil.dip2px(activity, 0), LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		collapsedParams = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(activity, 0), ScreenUtil.dip2px(activity, 30), 1.0f);

		// Starts on tab 1 and page 0; the pager has no adapter yet, since the adapter only arrives
		// with the handler's message.
		updateTabParams(1);
        updateTabBackgrounds(1);
        updateTabColors(1);
        updateTabSizes(1);
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * Each update method acts only on 1 or 2; any other number matches no case and leaves the
	 * views unchanged. The selected tab's image gets expandedParams and the other gets
	 * collapsedParams.
	 */
	private void updateTabParams(int item) {
        switch (item) {
        case 1:
            giftTabBg.setLayoutParams(expandedParams);
            depositTabBg.setLayoutParams(collapsedParams);
            break;
        case 2:
            giftTabBg.setLayoutParams(collapsedParams);
            depositTabBg.setLayoutParams(expandedParams);
            break;
        }
    }

    /**
     * The selected side gets a light drawable and the other a dark one, each looked up by name;
     * tab 1 pairs left_light with right_dark.
     */
    private void updateTabBackgrounds(int item) {
        switch (item) {
        case 1:
            giftTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable","left_light"));
            depositTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable","right_dark"));
            break;
        case 2:
            giftTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable","left_dark"));
            depositTabBg.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable","right_light"));
            break;
        }
    }

    private void updateTabColors(int item) {
        switch (item) {
        case 1:
            giftTab.setTextColor(Color.WHITE);
            depositTab.setTextColor(Color.GRAY);
            break;
        case 2:
            giftTab.setTextColor(Color.GRAY);
            depositTab.setTextColor(Color.WHITE);
            break;
        }
    }

    /**
     * setTextSize with a plain number uses scaled pixels: 16 and 14 in landscape, 14 and 12 in
     * portrait. The unselected tab also gets 10 dp of top padding and the selected none. For
     * example, tab 2 in portrait gives giftTab 12 sp with 10 dp padding and depositTab 14 sp with
     * none.
     */
    private void updateTabSizes(int item) {
        int text_size_big = 16;
        int text_size_small = 14;
        if(!YXFSDKManager.getInstance(this).isLandscape()){
        	text_size_big = 14;
        	text_size_small = 12;
        }

        switch (item) {
        case 1:
            giftTab.setTextSize(text_size_big);
            depositTab.setTextSize(text_size_small);

            giftTab.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            depositTab.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            break;
        case 2:
            giftTab.setTextSize(text_size_small);
            depositTab.setTextSize(text_size_big);

            giftTab.setPadding(0, ScreenUtil.dip2px(activity, 10), 0, 0);
            depositTab.setPadding(0, ScreenUtil.dip2px(activity, 0), 0, 0);
            break;
        }
    }
	
	  /**
	   * The request runs off the UI thread; onPostExecute runs on the UI thread, so showResult can
	   * touch views and show Toasts directly.
	   */
	  private class GiftListTask extends AsyncTask<Void, Object, ResultCode>{
		  protected ResultCode doInBackground(Void... params){
			  ResultCode result = null;
			try {
				// The body is {"userGif": {username, gameid, appid, versioncode}} with versioncode
				// fixed at 3.0. It reads YXFAppService.userinfo, so a user must already be stored
				// there.
				JSONObject userGifObject = new JSONObject();
				userGifObject.put("username", YXFAppService.userinfo.username);
				userGifObject.put("gameid", YXFAppService.gameid);
				userGifObject.put("appid", YXFAppService.appid);
				userGifObject.put("versioncode", "3.0");

				JSONObject jsonObject = new JSONObject();
	            jsonObject.put("userGif", userGifObject);
	            LogUtil.getInstance("-----GiftActivity-----").d("礼包中心-----jsonObject = " + jsonObject);
	            result = SdkApiClient.getInstance(activity).requestGiftList(jsonObject.toString());
	            if(result != null){
	            	LogUtil.getInstance("-----GiftActivity-----").d("礼包中心-----code = " + result.code);
	            	// These log lines read both list sizes, so they expect a non-null result to
	            	// carry non-null giftInfos and logLists.
	            	LogUtil.getInstance("-----GiftActivity-----").d("礼包中心-----giftInfos = " + result.giftInfos.size());
	            	LogUtil.getInstance("-----GiftActivity-----").d("礼包中心-----logLists = " + result.logLists.size());
	            }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			  // A JSONException while building the body leaves result null, which showResult
			  // reports with the default message.
			  return result;
		  }
		  
		  protected void onPostExecute(ResultCode result){
			  showResult(result);
		  }
		  
		  /**
		   * Sorts the reply into four cases: null; dialog showing with a code other than 1; code
		   * 1; and a code other than 1 with no dialog showing. Only code 1 reaches the handler.
		   */
		  protected void showResult(ResultCode result){
				if (result == null) {
					try{
						DialogUtil.dismissLoading();
						Toast.makeText(activity, MessageStrings.defaultMessage,
								Toast.LENGTH_SHORT).show();
					}catch(Exception e){
						e.printStackTrace();
					}
				} else if(DialogUtil.isShowing && result.code != 1){
					try{
						DialogUtil.dismissLoading();
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT)
							.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				} else {
					super.onPostExecute(result);
					// Success is passed on to the handler, which dismisses the dialog and sets up
					// the pager.
					if (result.code == 1) {
						Message msg = new Message();
						msg.what = loadedWhat;
						msg.obj = result;
						handler.sendMessage(msg);
					} else {
						try {
							DialogUtil.dismissLoading();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result.msg == null || "".equals(result.msg))
							result.msg = MessageStrings.defaultMessage;
						Toast.makeText(activity, result.msg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		  
	  }

		/**
		 * Created on the UI thread along with the activity, so handleMessage runs there too; it
		 * holds the only code that sets pagerAdapter.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case loadedWhat:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Only showResult sends loadedWhat, and only for code 1, so msg.obj here is
					// always such a ResultCode.
					ResultCode result = (ResultCode) msg.obj;
					giftInfos = result.giftInfos;
					logLists = result.logLists;
					
					// The pager has no adapter before this point, so it shows no pages while the
					// request is running.
					pagerAdapter = new GiftPagerAdapter(
							getSupportFragmentManager(), activity, giftInfos, logLists);
					viewPager.setAdapter(pagerAdapter);
					break;

				default:
					break;
				}
			}
		};
}
