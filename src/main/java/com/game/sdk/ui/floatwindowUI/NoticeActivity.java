/*
 * Shows a paged list of notices fetched from the server and opens the detail screen for a tapped
 * notice. onCreate binds the views, starts the page-1 request, then attaches listeners.
 * LoadNoticeTask posts JSON for one page in the background. On success, onPostExecute hands the
 * result through messageHandler, which fills or extends the shared proclamations list behind the
 * adapter. Scrolling to the last row and going idle requests the next pageNumber. A failed request
 * steps pageNumber back, so the same page is asked for again later.
 */
package com.game.sdk.ui.floatwindowUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.adapter.NoticeListAdapter;
import com.game.sdk.domain.Proclamation;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表
 */
public class NoticeActivity extends Activity implements View.OnClickListener {

	private ListView noticeListView;
	private TextView emptyNoticeView;
	private RelativeLayout titleCancelLayout;
	private Activity activity;
	/**
	 * Backing list for the adapter. From the first non-empty result on it is the same list
	 * instance the adapter displays, so appending to it and calling notifyDataSetChanged updates
	 * the screen.
	 */
	private List<Proclamation> proclamations;
	private NoticeListAdapter noticeAdapter;
	/**
	 * Last page requested. It is 1-based, raised before each scroll request and lowered again when
	 * that request fails.
	 */
	private int pageNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//按配置设置横屏或竖屏
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// The layout, and every view id below, is looked up by name at runtime through
		// ResourceUtil rather than through generated R constants.
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_notice"));
		activity = NoticeActivity.this;
		
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		
		// Views must be bound before loadInitialNotices touches emptyNoticeView. proclamations
		// must exist before the scroll listener is attached, because that listener reads its size.
		initViews();

		loadInitialNotices();

		setListeners();
	}

	private void setListeners() {

		titleCancelLayout.setOnClickListener(this);

		// setting item click listenner for the listview
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(activity, NoticeItemActivity.class);
					Bundle bundle = new Bundle();
					// The clicked position indexes proclamations directly, since the adapter shows
					// that same list. NoticeItemActivity reads the item back from the "data"
					// extra.
					bundle.putSerializable("data", proclamations.get(position));
					intent.putExtras(bundle);
					activity.startActivity(intent);
					// This screen is closed. Returning from the detail screen starts a fresh
					// NoticeActivity, which reloads from page 1.
					activity.finish();
				}
			}
		});

		// On Scrolling will load more data from server
		noticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// A new page is fetched only when scrolling stops with the final loaded row
					// visible. For example, with 10 items that means position 9.
					if (noticeListView.getLastVisiblePosition() == proclamations.size() - 1) {
						pageNumber = pageNumber + 1;
						DialogUtil.showLoading(activity, true, "正在查询...");
						new LoadNoticeTask(pageNumber).execute();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LogUtil.getInstance("-----NoticeActivity-----").d(
						"consume_orders.size = " + proclamations.size());
				LogUtil.getInstance("-----NoticeActivity-----").d(
						"LastVisiblePosition = " + noticeListView.getLastVisiblePosition());
			}
		});

	}

	/**
	 * Resets the list to empty and the page to 1 before the first request. The empty-list branch
	 * in messageHandler relies on the list being empty here.
	 */
	private void loadInitialNotices() {
		proclamations = new ArrayList<Proclamation>();
		emptyNoticeView.setVisibility(View.INVISIBLE);
		pageNumber = 1;
		DialogUtil.showLoading(activity, "正在查询...");
		new LoadNoticeTask(pageNumber).execute();
	}

	private void initViews() {
		
		titleCancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id","title_cancel"));
		emptyNoticeView = (TextView)findViewById(ResourceUtil.getResourceId(activity, "id", "no_notice"));
		noticeListView = (ListView) findViewById(ResourceUtil.getResourceId(activity, "id", "mylist"));
	}

	// 加载公告
	private class LoadNoticeTask extends AsyncTask<Void, Void, ResultCode> {

		/**
		 * The page number this task asks for. onPostExecute compares against it to roll pageNumber
		 * back.
		 */
		int page;

		public LoadNoticeTask(int page) {
			this.page = page;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode result = null;
			try {
				JSONObject jsonOb = new JSONObject();
				jsonOb.put("gameid", YXFAppService.gameid);
				jsonOb.put("agent", YXFAppService.agentid);
				jsonOb.put("userid", YXFAppService.userinfo.userid);
				jsonOb.put("page", page);
				jsonOb.put("versioncode", "3.0");
				JSONObject jsonObject = new JSONObject();
				// The request parameters are nested under a single "userNotice" key before being
				// sent as a string.
				jsonObject.put("userNotice", jsonOb);
				LogUtil.getInstance("-----NoticeActivity-----").d("公告-----jsonObject = "+jsonObject);
				result = SdkApiClient.getInstance(activity).requestProclamation(jsonObject.toString());
				
				if (result != null) {
					LogUtil.getInstance("-----NoticeActivity-----").d("公告-----code = " +result.code);
					LogUtil.getInstance("-----NoticeActivity-----").d("公告-----msg = " +result.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// On a null result or any code other than 1, the page counter returns to the one
			// before this request. For example, a failed page 3 leaves pageNumber at 2, so the
			// next idle scroll at the bottom asks for 3 again.
			if (result == null || result.code != 1) {
				pageNumber = page - 1; // 加载失败时退回页码，下次滚动重新加载这一页
			}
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
					Toast.makeText(activity, result.msg , Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onPostExecute(result);
				// Only code 1 counts as success. The result is forwarded to messageHandler, which
				// dismisses the dialog and updates the list.
				if (result.code == 1) {
					Message message = new Message();
					message.what =  noticesLoadedMessageWhat;
					message.obj = result;
					messageHandler.sendMessage(message);
				} else {
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty or null server message is replaced with the generic network error
					// text, so the toast is never blank.
					if (result.msg == null || "".equals(result.msg)) {
						result.msg = MessageStrings.networkError;
					}
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Message id that tells messageHandler a page of notices has arrived.
	 */
	private final int noticesLoadedMessageWhat = 101;
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case noticesLoadedMessageWhat:
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}

				ResultCode userNotice = (ResultCode) message.obj;

				// The first page replaces the list with the server's list and creates the adapter
				// over it. If that page is empty, the empty-notice view is shown in place of the
				// list.
				if (proclamations == null || proclamations.size() == 0) {
					proclamations = userNotice.proclamations;
					if (proclamations.size() == 0) {
						noticeListView.setVisibility(View.INVISIBLE);
						emptyNoticeView.setVisibility(View.VISIBLE);	
					} else {
						noticeListView.setVisibility(View.VISIBLE);
						emptyNoticeView.setVisibility(View.INVISIBLE);	
					}
					noticeAdapter = new NoticeListAdapter(activity, proclamations);
					noticeListView.setAdapter(noticeAdapter);
				
				} else {
					// Later pages are appended in server order to the list the adapter already
					// holds, then the adapter is told to redraw.
					for (int i = 0; i < userNotice.proclamations.size(); i++) {
						proclamations.add(userNotice.proclamations.get(i));
					}
					noticeAdapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back and the title cancel control both return to FloatActivity and close this screen.
		Intent intent = new Intent(activity, FloatActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getResourceId(activity, "id","title_cancel")) {
			Intent intent = new Intent(activity, FloatActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} 
	}
}
