/*
 * Collects a name, an ID card number and a contact phone in a dialog that does not close on
 * outside touches, and submits them for real-name verification. The submit click checks the three
 * trimmed fields in a fixed order, shows a loading indicator, and hands a Runnable to TaskExecutor
 * that starts an IdentityVerifyTask. The task builds a nested JSON request with the current user's
 * id and sends it through SdkApiClient in doInBackground. In onPostExecute it dismisses the
 * loading indicator and shows a toast, and on success it sets YXFSDKManager.isIdentity and closes
 * the dialog. cancelMode decides whether the close image is shown.
 */
package com.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.game.sdk.util.TaskExecutor;
import com.game.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证的窗口界面
 */
public class ShowIdentityDialog extends Dialog {

	TextView submitText;
	EditText usernameEdit;
	EditText identityEdit;
	EditText phoneEdit;
	ImageView cancelImage;

	String userName = "";
	String idCardNo = "";
	String phoneNumber = "";
	public int identityState = 0;
	// 为0时隐藏关闭按钮
	public int cancelMode = 0;
	
	/**
	 * Used for resource lookups by name, toasts, the loading indicator and the API client, so it
	 * must be set before onCreate runs.
	 */
	Context context;

	/**
	 * Leaves cancelMode at 0, so onCreate hides the close image and the user cannot leave without
	 * verifying.
	 */
	public ShowIdentityDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Any cancelMode other than 0 keeps the close image visible.
	 */
	public ShowIdentityDialog(@NonNull Context context,
			@StyleRes int themeResId, int cancelMode) {
		super(context, themeResId);
		this.context = context;
		this.cancelMode = cancelMode;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a context no layout can be looked up, so the dialog only logs and gets no
		// content or listeners.
		if (context == null) {
			LogUtil.getInstance("-----ShowIdentityDialog-----").d(
					"身份认证-----ShowIdentityDialog=========" + " ");
		} else {
			// The layout and every view id are looked up by type and name through ResourceUtil
			// rather than through compiled constants.
			setContentView(ResourceUtil.getResourceId(context, "layout",
					"yxf_dialog_identity"));
			setCanceledOnTouchOutside(false);

			submitText = ((TextView) findViewById(ResourceUtil.getResourceId(context, "id",
					"submit_text")));
			usernameEdit = ((EditText) findViewById(ResourceUtil.getResourceId(context,
					"id", "username_edt")));
			identityEdit = ((EditText) findViewById(ResourceUtil.getResourceId(context,
					"id", "identity_edt")));
			phoneEdit = ((EditText) findViewById(ResourceUtil.getResourceId(context, "id",
					"phone_edt")));
			cancelImage = ((ImageView) findViewById(ResourceUtil.getResourceId(context,
					"id", "cancel_img")));

			// The click listener below is still attached, but a GONE view receives no clicks.
			if (cancelMode == 0) {
				cancelImage.setVisibility(View.GONE);
			}

			cancelImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}

			});

			submitText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The values are copied into the dialog's fields on each click, so the task
					// always gets the latest trimmed input.
					userName = usernameEdit.getText().toString().trim();
					idCardNo = identityEdit.getText().toString().trim();
					phoneNumber = phoneEdit.getText().toString().trim();

					// The phone is checked first, so an empty form reports only the missing phone.
					// A phone of "12345" (5 characters) fails the 7-character minimum, and a
					// 15-character ID fails the ID check; only IDs of 18 or more characters pass,
					// and their content is not checked.
					if (TextUtils.isEmpty(phoneNumber)) {
						ToastUtil.show(context, "请输入您的联系方式");
					} else if (phoneNumber.length() < 7) {
						ToastUtil.show(context, "您输入的联系方式长度有误！");
					} else if (TextUtils.isEmpty(userName)
							|| TextUtils.isEmpty(idCardNo)) {
						ToastUtil.show(context, "姓名和身份证号码不能为空");
					} else if (idCardNo.length() < 18) {
						Toast.makeText(context, "身份证号码长度有误",
								Toast.LENGTH_SHORT).show();
					} else {
						// 提交实名身份
						DialogUtil.showLoading(context, "正在认证，请稍候...");
						// The loading indicator shown above is dismissed only in onPostExecute, on
						// both the success and the failure path.
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								new IdentityVerifyTask(userName, idCardNo,
										phoneNumber).execute();
							}
						});

					}

				}

			});

		}
	}

	/**
	 * Holds its own copy of the three values, so later edits in the dialog do not change a request
	 * already started.
	 */
	private class IdentityVerifyTask extends AsyncTask<Void, Void, ResultCode> {

		String realName; // 姓名
		String cardNo; // 身份证号码
		String phone; // 联系方式

		private IdentityVerifyTask(String realName, String cardNo, String phone) {
			this.realName = realName;
			this.cardNo = cardNo;
			this.phone = phone;
		}

		/**
		 * Sends {"verifyIdcard": {userid, cardNo, realName, phone, versioncode}} as a string. It
		 * returns null when building the JSON throws or when the client returns null.
		 */
		protected ResultCode doInBackground(Void... params) {
			JSONObject verifyJson = null;
			JSONObject jsonObject = null;
			ResultCode result = null;
			try {
				verifyJson = new JSONObject();
				verifyJson.put("userid", YXFAppService.userinfo.userid);
				verifyJson.put("cardNo", cardNo);
				verifyJson.put("realName", realName);
				verifyJson.put("phone", phone);
				verifyJson.put("versioncode", "3.0");

				jsonObject = new JSONObject();
				jsonObject.put("verifyIdcard", verifyJson);

				LogUtil.getInstance("-----ShowIdentityDialog-----").d(
						"身份认证-----userid = " + YXFAppService.userinfo.userid);

				result = SdkApiClient.getInstance(context)
						.requestSubmitIdentity(jsonObject.toString());
				if (result != null) {
					LogUtil.getInstance("-----ShowIdentityDialog-----").d(
							"身份认证-----code = " + result.code);
					LogUtil.getInstance("-----ShowIdentityDialog-----").d(
							"身份认证-----msg = " + result.msg);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			// A null result covers both a JSON error and a null response, so both cases show the
			// network-error message.
			if (result == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(context, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Dismissal errors are caught so that the success and failure handling below still
				// runs.
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result.isok) {
					// isok is true here, so this always stores true; a failed verification leaves
					// the earlier flag as it was.
					YXFSDKManager.isIdentity = result.isok;
					Toast.makeText(context, MessageStrings.identitySuccess,
							Toast.LENGTH_SHORT).show();
					// Only success closes the dialog; on failure it stays open with the entered
					// values, ready for another try.
					dismiss();
				} else {
					// 显示提交实名认证的错误消息
					Toast.makeText(context, MessageStrings.identityFail,
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

}
