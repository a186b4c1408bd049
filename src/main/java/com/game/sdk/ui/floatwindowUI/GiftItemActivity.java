/*
 * Shows one gift's details and lets the user claim its code and copy that code to the clipboard.
 * The gift id arrives in the Intent extra giftInfoId, and initData starts DetailTask with it. A
 * code-1 reply reaches the handler as loadedWhat, which fills the views and replaces giftInfo. The
 * get button starts PickUpTask for the same id; its code-1 reply arrives as claimedWhat and stores
 * the claimed code in giftInfo, which the copy button then reads. Close, Back and some failed
 * replies start a new GiftActivity and finish this one.
 */
package com.game.sdk.ui.floatwindowUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.GiftInfo;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick tells views apart by ids looked up by name through ResourceUtil.
 */
public class GiftItemActivity extends Activity implements View.OnClickListener{
	
	private Activity activity;
	
	private RelativeLayout cancelLayout;
	private TextView gameName;
	private TextView content;
	private TextView method;
	private TextView remainNum;
	private TextView startDate;
	private TextView endDate;
	private TextView getButton;
	private TextView copyButton;
	private TextView codeText;
	
	/**
	 * Starts as an empty GiftInfo and is replaced by the server's object on loadedWhat.
	 * claimedWhat then writes the claimed activationCode into it, and the click handlers read
	 * remainGif and activationCode from it.
	 */
	private GiftInfo giftInfo;
	/**
	 * Read once from the launching Intent; DetailTask and PickUpTask both send it as giftInfoId.
	 */
	private String giftInfoId;
	
	/**
	 * Tells the handler which reply arrived: loadedWhat for the detail, claimedWhat for a claim.
	 */
	private final int loadedWhat = 101;
	private final int claimedWhat = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(YXFSDKManager.getInstance(this).isLandscape()){//横屏
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	}else{//竖屏
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
		setContentView(ResourceUtil.getResourceId(this, "layout","yxf_activity_gift_item"));

		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		
		// findViews runs before initData, which writes to the views it finds.
		findViews();
		
		initData();
		
		bindClickListeners();
	}
	
	private void findViews() {
		cancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id","title_cancel"));
		content = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","content"));
		method = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","shiyong"));
		remainNum = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","num"));
		startDate = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","start_date"));
		endDate = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","end_date"));
		getButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","get"));
		copyButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","copy"));
		gameName = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","game_name"));
		codeText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id","code"));
	}
	
	private void bindClickListeners() {
		cancelLayout.setOnClickListener(this);
		getButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
	}
	
	private void initData(){
		giftInfo = new GiftInfo();
		// getStringExtra gives null when the extra is absent. Putting null into a JSONObject
		// removes the key, so the request would then carry no giftInfoId.
		giftInfoId = getIntent().getStringExtra("giftInfoId");
		DialogUtil.showLoading(activity, "正在查询...");
		new DetailTask(giftInfoId).execute();
		
		// Placeholders shown until the detail arrives; the handler later overwrites gameName with
		// the gift title.
		gameName.setText(YXFAppService.userinfo.gameName);
		remainNum.setText("");
		startDate.setText("");
		endDate.setText("");
		codeText.setText("");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getResourceId(activity, "id","title_cancel")){
			Intent intent = new Intent(activity, GiftActivity.class);
        	activity.startActivity(intent);
        	activity.finish();
		}else if(v.getId() == ResourceUtil.getResourceId(activity, "id","get")){
			// The network check comes first, so no loading dialog appears while offline.
			boolean isAva = NetworkUtil.isNetworkAvailable(activity);
    		if(isAva == false){
    			Toast.makeText(activity, MessageStrings.defaultMessage, Toast.LENGTH_SHORT).show();
    		}else{
    			// remainGif is compared as a string, so only exactly "0" is refused without a
    			// request.
    			if(giftInfo.remainGif.equals("0")){
    				Toast.makeText(activity, "剩余数量为零", Toast.LENGTH_SHORT).show();
    			}else{
    				DialogUtil.showLoading(activity, "领取中...");
    				new PickUpTask().execute();
    			}
    		}
		}else if(v.getId() == ResourceUtil.getResourceId(activity, "id","copy")){
			// The clipboard class depends on the API level. From 11,
			// android.content.ClipboardManager takes a ClipData with a null label; below that, the
			// android.text one takes plain text. Both copy activationCode trimmed, and the handler
			// makes the copy button visible only after showCode "1" or a claim.
			if (Build.VERSION.SDK_INT >= 11) {
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
						giftInfo.activationCode.toString().trim()));
			} else {
				ClipboardManager clipboardManager = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(giftInfo.activationCode.toString().trim());
			}
			
			Toast.makeText(activity, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * super.onBackPressed finishes this activity; the new GiftActivity started after it reloads
	 * the list through its own request.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		Intent intent = new Intent(activity, GiftActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	 /**
	  * Fetches the detail for the id given at construction, on a background thread.
	  */
	 private class DetailTask extends AsyncTask<Void, Object, ResultCode>{
		 String giftId;
		 public DetailTask(String giftId){
			 this.giftId = giftId;
		 }
		 protected ResultCode doInBackground(Void... params){
			 ResultCode result = null;
			 try {
					// The body is {"userGifDetail": {username, gameid, appid, giftInfoId,
					// versioncode}} with versioncode fixed at 3.0.
					JSONObject userGifDetailObject = new JSONObject();
					userGifDetailObject.put("username", YXFAppService.userinfo.username);
					userGifDetailObject.put("gameid", YXFAppService.gameid);
					userGifDetailObject.put("appid", YXFAppService.appid);
					userGifDetailObject.put("giftInfoId", giftId);
					userGifDetailObject.put("versioncode", "3.0");

					JSONObject jsonObject = new JSONObject();
		            jsonObject.put("userGifDetail", userGifDetailObject);
		            LogUtil.getInstance("-----GiftItemActivity-----").d("礼包中心-----jsonObject = " + jsonObject);
		            result = SdkApiClient.getInstance(activity).requestGiftContent(jsonObject.toString());
		            if(result != null){
		            	LogUtil.getInstance("-----GiftItemActivity-----").d("礼包中心-----code = " + result.code);
		            }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 return result;
		  }
		  
		  protected void onPostExecute(ResultCode result){
			  showResult(result);
		  }
		  
		  /**
		   * Uses the same four-way sort as GiftActivity's list task, except that a code other than
		   * 1 with no dialog showing also sends the user back to a new GiftActivity.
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
						Intent intent = new Intent(activity, GiftActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		  
	  }

		private Handler handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case loadedWhat:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}

					ResultCode result = (ResultCode) msg.obj;
					// From here on, giftInfo is the server's object, and the get and copy handlers
					// read it.
					giftInfo = result.giftInfo;
					
					gameName.setText(giftInfo.title);
					remainNum.setText(giftInfo.remainGif);

					// Dates are shown as year-month-day in the device's default time zone; for
					// example, a stored value of 90 becomes 90000 ms.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// server times are in seconds
					long startTime = Long.parseLong(giftInfo.starttime) * 1000;
					long endTime = Long.parseLong(giftInfo.endtime) * 1000;
					startDate.setText(sdf.format(new Date(startTime)));
					endDate.setText(sdf.format(new Date(endTime)));
					
					// showCode "1" shows the stored code with the copy button, and "0" shows the
					// get button; any other value leaves the visibility of both buttons unchanged.
					if(result.giftInfo.showCode.equals("1")){
						getButton.setVisibility(View.INVISIBLE);
						copyButton.setVisibility(View.VISIBLE);
						codeText.setText(giftInfo.activationCode);
					}else if(result.giftInfo.showCode.equals("0")){
						getButton.setVisibility(View.VISIBLE);
						copyButton.setVisibility(View.INVISIBLE);
					}

					// This only relabels the get button and turns it gray; a click is still
					// refused by the remainGif check in onClick.
					if(giftInfo.remainGif.equals("0")){
						getButton.setText("已领完");
						getButton.setBackgroundResource(ResourceUtil.getResourceId(activity, 
								"drawable", "sdk_login_in_gray"));
					}
					
					// Two ideographic spaces (U+3000) indent the first line of the content.
					content.setText("\u3000\u3000" + giftInfo.content);
					method.setText(giftInfo.method);
					break;
					
				// Reply to a successful claim: hides get, shows copy and displays the claimed
				// code.
				case claimedWhat:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}

					ResultCode res = (ResultCode) msg.obj;
					getButton.setVisibility(View.INVISIBLE);
					copyButton.setVisibility(View.VISIBLE);
					codeText.setText(res.giftInfo.activationCode);
					giftInfo.activationCode = res.giftInfo.activationCode;// 复制领取到的激活码
					// Codes longer than 11 characters scroll as a marquee. A TextView runs a
					// marquee only while it is focused or selected, which is why focus is enabled.
					if(res.giftInfo.activationCode.length() > 11){
						codeText.setHorizontallyScrolling(true);
						codeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						codeText.setFocusable(true);
						codeText.setFocusableInTouchMode(true);
					}
					
					// Unlike the loaded case, a claim also toasts the server's message, using the
					// default when that message is null or empty.
					if (res.msg == null || "".equals(res.msg))
						res.msg = MessageStrings.defaultMessage;
					Toast.makeText(activity, res.msg,
							Toast.LENGTH_SHORT).show();
					
					break;

				default:
					break;
				}
			}
		};
		
		/**
		 * Claims the gift whose id came in the Intent, reading the outer giftInfoId field.
		 */
		private class PickUpTask extends AsyncTask<Void, Object, ResultCode>{
			 protected ResultCode doInBackground(Void... params){
				 ResultCode result = null;
				 try {
						// The body is {"userPickUpGif": {...}} with the same fields as the detail
						// request.
						JSONObject userPickUpObject = new JSONObject();
						userPickUpObject.put("username", YXFAppService.userinfo.username);
						userPickUpObject.put("gameid", YXFAppService.gameid);
						userPickUpObject.put("appid", YXFAppService.appid);
						userPickUpObject.put("giftInfoId", giftInfoId);
						userPickUpObject.put("versioncode", "3.0");

						JSONObject jsonObject = new JSONObject();
			            jsonObject.put("userPickUpGif", userPickUpObject);
			            LogUtil.getInstance("-----GiftItemActivity-----").d("礼包中心-----jsonObject = " + jsonObject);
			            result = SdkApiClient.getInstance(activity).requestPickUpGift(jsonObject.toString());
			            if(result != null){
			            	LogUtil.getInstance("-----GiftItemActivity-----").d("礼包中心-----code = " + result.code);
			            }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 return result;
			  }
			  
			  protected void onPostExecute(ResultCode result){
				  showResult(result);
			  }
			  
			  /**
			   * Uses the same sort as DetailTask, but code 1 is sent as claimedWhat. A code other
			   * than 1 with no dialog showing returns to a new GiftActivity.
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
						if (result.code == 1) {
							Message msg = new Message();
							msg.what = claimedWhat;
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
							Intent intent = new Intent(activity, GiftActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
			  
		  }
}
