/*
 * Displays one notice passed in by NoticeActivity and reports to the server that it was viewed.
 * onCreate binds the views, then loadNoticeDetail fills title, date and content from the intent's
 * Proclamation and starts MarkNoticeViewedTask. On success, that task stores the server's unread
 * count in YXFSDKManager.redNoticesCount. Leaving by back or the cancel control starts a new
 * NoticeActivity.
 */
package com.game.sdk.ui.floatwindowUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.Proclamation;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeItemActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private TextView dateView;
	private TextView contentView;
	private RelativeLayout titleCancelLayout;
	private Activity activity;
	private Proclamation proclamation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//按配置设置横屏或竖屏
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_notice_item"));
		activity = NoticeItemActivity.this;
		
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		
		initViews();
		
		loadNoticeDetail();
		
		setListeners();
	}

	private void setListeners() {
		titleCancelLayout.setOnClickListener(this);
	}

	private void loadNoticeDetail() {
		Intent intent = getIntent();
		// Reads the Proclamation that NoticeActivity put under "data". Every later step, including
		// the background task, reads this field.
		proclamation = (Proclamation) intent.getSerializableExtra("data");

		titleView.setText(proclamation.title);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		 // 将时间戳转换成时间
        long createdMillis = Long.parseLong(proclamation.createtime)*1000L;
        Date date = new Date(createdMillis);
        LogUtil.getInstance("-----NoticeItemActivity-----").d("公告-----time = "+formatter.format(date));
		dateView.setText(formatter.format(date));
		// Two full-width spaces are added before the content as a first-line paragraph indent.
		contentView.setText("　　"+proclamation.content);
		
		// Started only after proclamation is set, because doInBackground reads its proid and type.
		new MarkNoticeViewedTask().execute();
	}

	private void initViews() {
		
		titleCancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id","title_cancel"));
		titleView = (TextView)findViewById(ResourceUtil.getResourceId(activity, "id", "title"));
		dateView = (TextView)findViewById(ResourceUtil.getResourceId(activity, "id", "date"));
		contentView = (TextView)findViewById(ResourceUtil.getResourceId(activity, "id", "content"));
	}

	// 查看公告
	private class MarkNoticeViewedTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode result = null;
			try {
				JSONObject jsonOb = new JSONObject();
				jsonOb.put("gameid", YXFAppService.gameid);
				jsonOb.put("agent", YXFAppService.agentid);
				jsonOb.put("userid", YXFAppService.userinfo.userid);
				jsonOb.put("noticeid", proclamation.proid);
				jsonOb.put("type", proclamation.type);
				jsonOb.put("versioncode", "3.0");
				JSONObject jsonObject = new JSONObject();
				// The view report is wrapped under the "userViewNotice" key, alongside the same
				// game, agent and user ids the list request sends.
				jsonObject.put("userViewNotice", jsonOb);
				LogUtil.getInstance("-----NoticeItemActivity-----").d("查看公告-----jsonObject = "+jsonObject);
				result = SdkApiClient.getInstance(activity).requestViewNotice(jsonObject.toString());
				
				if (result != null) {
					LogUtil.getInstance("-----NoticeItemActivity-----").d("查看公告-----code = " +result.code);
					LogUtil.getInstance("-----NoticeItemActivity-----").d("查看公告-----msg = " +result.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
				// A null result shows the network error toast. Code 1 updates the unread count.
				// Other codes toast the server message only while the loading dialog is showing,
				// and otherwise do nothing.
				if (result == null) {
					try {
						DialogUtil.dismissLoading();
						Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (DialogUtil.isShowing && result.code != 1) {
					try {
						DialogUtil.dismissLoading();
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
			super.onPostExecute(result);
			
				if (result.code == 1) {
					LogUtil.getInstance("-----NoticeItemActivity-----").d("公告-----redNoticesCount = "+ YXFSDKManager.redNoticesCount);
					// The global unread-notice count is overwritten with the server's value rather
					// than decremented locally.
					YXFSDKManager.redNoticesCount = result.redNoticesCount;
					LogUtil.getInstance("-----NoticeItemActivity-----").d("公告-----修改后-----redNoticesCount = "+ YXFSDKManager.redNoticesCount);
				} 
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Returns to a freshly created NoticeActivity, since the list screen finished itself when
		// opening this one.
		startActivity(new Intent(activity, NoticeActivity.class));
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getResourceId(activity, "id","title_cancel")) {
			startActivity(new Intent(activity, NoticeActivity.class));
			finish();
		} 
	}
}
