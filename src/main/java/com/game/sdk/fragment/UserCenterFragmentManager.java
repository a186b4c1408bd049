/*
 * Shows one of five account pages picked by fragmentType, which setFragmentType must set before
 * the view is created: profile (0), charge records (1), consume records (2), password change (3)
 * and phone/email binding (4). The matching init method fills the page from the static fields of
 * YXFAppService and YXFSDKManager and attaches its listeners. Network work runs in AsyncTask
 * subclasses whose onPostExecute either shows an error toast or posts a Message to messageHandler,
 * which updates lists, labels and login state on the UI thread. Charge and consume lists load a
 * page at a time, fetching the next page when a scroll settles on the last row. Avatar editing
 * goes popup, then camera or album, then onActivityResult, which saves the image to one file and
 * asks the activity to crop it. State is shared through static fields: the host activity, the
 * avatar view, the popup and both page counters.
 */
package com.game.sdk.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.Order;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.floatwindowUI.EmailBoundActivity;
import com.game.sdk.ui.floatwindowUI.EmailUnbundActivity;
import com.game.sdk.ui.floatwindowUI.PhoneBoundActivity;
import com.game.sdk.ui.floatwindowUI.PhoneUnbundActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ImageUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.util.SdkApiClient;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because a constructor takes an Activity. A fragment the system
 * re-creates goes through the no-argument constructor, so its fragmentType is 0 and the static
 * activity still points at whatever was last set; onCreateView tests for that case.
 */
@SuppressLint("ValidFragment")
public class UserCenterFragmentManager extends Fragment {
	/**
	 * Static, so every instance, listener and task shares one host; the most recent constructor
	 * call with an argument decides which activity they all use.
	 */
	private static Activity activity;
	/**
	 * Holds the layout inflated in onCreateView. For a fragmentType outside 0 to 4 it keeps its
	 * earlier value, which is null on a new instance.
	 */
	private View rootView;

	/**
	 * Static so that the static uploadAvatar can change the image. It points at the avatar of the
	 * profile page built most recently.
	 */
	private static ImageView avatarView; // 用户头像的图片控件
	/**
	 * Sent as the "status" field by ChargeRecordTask and used to pick the empty-list text. It is
	 * read on the background thread when the task runs, so it must be set before the task starts.
	 */
	private int chargeStatus; // 充值的状态(0:待支付，1:成功，2:失败)
	/**
	 * The first non-empty page replaces this list with the server's list, which then backs
	 * chargeAdapter; later pages are appended in place.
	 */
	private List<Order> chargeOrders; // 保存充值记录列表
	/**
	 * The charge and consume layouts use the same view ids, so these three tab fields belong to
	 * whichever of initChargeView or initConsumeView ran last on this instance.
	 */
	private TextView successTab; // 充值成功的tab
	private TextView failTab; // 充值失败的tab
	private TextView waitTab; // 待支付的tab
	private TextView chargeEmptyView; // 充值记录的"无记录"提示控件
	private ListView chargeListView; // 充值记录列表
	/**
	 * showPortraitPopup sets this to true; nothing in this class sets it back to false.
	 */
	public static boolean popupShowing = false;
	/**
	 * Static and public so that code holding no reference to this fragment can dismiss the avatar
	 * popup.
	 */
	public static PopupWindow popupWindow; // 编辑头像时的弹出框
	/**
	 * Created only when a first page comes back non-empty. Later pages call notifyDataSetChanged
	 * on it, because they add to the same list the adapter holds.
	 */
	private com.game.sdk.adapter.OrderListAdapter chargeAdapter;
	/**
	 * Static page counters. Each load stores the page it asks for, and the scroll listeners add
	 * one before fetching the next page.
	 */
	private static int chargePage = 1;
	private static int consumePage = 1;
	/**
	 * Camera and album are started through the fragment, so their results come back to this
	 * fragment's onActivityResult. The crop request is started on the activity, so its result goes
	 * to the activity.
	 */
	public static int requestCamera = 1001;
	public static int requestAlbum = 1002;
	public static int requestCrop = 1003;
	private List<Order> consumeOrders; // 保存消费记录列表
	private TextView consumeEmptyView; // 消费记录的"无记录"提示控件
	private ListView consumeListView; // 消费记录列表
	/**
	 * Sent as the "type" field by ConsumeRecordTask and also used to pick the empty-list text.
	 */
	private int consumeType; // 消费的类型(0:待支付，1:成功，2:失败)
	private com.game.sdk.adapter.OrderListAdapter consumeAdapter;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	/**
	 * What values the Message objects posted to messageHandler carry; each value selects one case
	 * in handleMessage.
	 */
	private static final int passwordChangedMsg = 101; // 修改密码成功的消息
	private static final int chargeRecordsMsg = 103; // 充值记录的消息
	private static final int consumeRecordsMsg = 104; // 消费记录的消息
	private static final int identityResultMsg = 105; // 身份认证的消息
	/**
	 * onCreateView switches on this value. It has to be set through setFragmentType before the
	 * view is created, or page 0 is built.
	 */
	private int fragmentType; // Fragment的类型(0:个人中心，1:充值记录，2:消费记录，3:修改密码, 4:账户安全)
	private TextView identityStatusView; // 用户认证状态的显示控件
	public String extraText = "";
	/**
	 * Kept in a field so that the submit and cancel listeners created in showIdentityDialog can
	 * dismiss it.
	 */
	private Dialog identityDialog; // 身份认证的对话框

	/**
	 * The framework uses this constructor when it re-creates the fragment. The shared static
	 * activity is left as it was.
	 */
	public UserCenterFragmentManager() {
	}

	/**
	 * Writing the static field means a second construction moves every existing instance over to
	 * the new activity.
	 */
	public UserCenterFragmentManager(Activity act) {
		activity = act;
	}

	/**
	 * 个人中心界面的控件
	 */
	@SuppressWarnings("deprecation")
	private void initUserCenterView(View view) {
		// Assigned to the static field so that uploadAvatar can later show the uploaded image, or
		// the default, in this view.
		avatarView = (ImageView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "circle_img"));
		LinearLayout avatarLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "img_ll"));
		LinearLayout phoneLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "yxf_phone_ll"));
		LinearLayout emailLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "yxf_email_ll"));
		LinearLayout identityLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "yxf_identity_ll"));
		TextView userCenterView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "user_center"));
		TextView ttbBalanceView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "ttb_balance"));
		TextView yxbBalanceView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "yxb_balance"));
		TextView yxbPhoneView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "yxb_phone"));
		TextView yxbEmailView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "yxb_email"));
		identityStatusView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "isidentity_tx"));
		// String.valueOf turns a null username into the text "null" instead of throwing.
		userCenterView.setText(String.valueOf(YXFAppService.userinfo.username));
		// Names longer than 11 characters scroll as a marquee. A marquee only moves while the view
		// has focus, so the view is made focusable. A 12-character name scrolls; an 11-character
		// one stays still.
		if (String.valueOf(YXFAppService.userinfo.username).length() > 11) {
			userCenterView.setHorizontallyScrolling(true);
			userCenterView.setEllipsize(TruncateAt.MARQUEE);
			userCenterView.setFocusable(true);
			userCenterView.setFocusableInTouchMode(true);
		}
		ttbBalanceView.setText(String.valueOf(YXFAppService.ttb));
		yxbBalanceView.setText(String.valueOf(YXFAppService.yxb));
		// Static flag. messageHandler sets it after a successful identity check, so the label here
		// reflects what was known when this view was built.
		if (YXFSDKManager.isIdentity) {
			identityStatusView.setText("已认证");
		} else {
			identityStatusView.setText("未认证");
		}
		// The phone row appears only for a non-null, non-empty number and shows it masked. The
		// length test below uses the raw number, not the masked text.
		if (YXFAppService.userinfo.phone != null
				&& !"".equals(YXFAppService.userinfo.phone)) {
			yxbPhoneView.setText(DeviceInfoUtil
					.maskPhone(YXFAppService.userinfo.phone));
			phoneLayout.setVisibility(View.VISIBLE);
			if (String.valueOf(YXFAppService.userinfo.phone).length() > 11) {
				yxbPhoneView.setHorizontallyScrolling(true);
				yxbPhoneView.setEllipsize(TruncateAt.MARQUEE);
				yxbPhoneView.setFocusable(true);
				yxbPhoneView.setFocusableInTouchMode(true);
			}
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
		// Same rule as the phone row: hidden for a null or empty email, otherwise masked and given
		// a marquee when the raw text is over 11 characters.
		if (YXFAppService.userinfo.email != null
				&& !"".equals(YXFAppService.userinfo.email)) {
			yxbEmailView.setText(DeviceInfoUtil
					.maskEmail(YXFAppService.userinfo.email));
			emailLayout.setVisibility(View.VISIBLE);
			if (String.valueOf(YXFAppService.userinfo.email).length() > 11) {
				yxbEmailView.setHorizontallyScrolling(true);
				yxbEmailView.setEllipsize(TruncateAt.MARQUEE);
				yxbEmailView.setFocusable(true);
				yxbEmailView.setFocusableInTouchMode(true);
			}
		} else {
			emailLayout.setVisibility(View.GONE);
		}
		// A non-empty icon URL is loaded through the ImageUtil loader with its display options;
		// otherwise the bundled default drawable is used.
		if (YXFAppService.userinfo.userIcon != null
				&& !"".equals(YXFAppService.userinfo.userIcon)) {
			ImageUtil.getLoader(activity).displayImage(
					YXFAppService.userinfo.userIcon, avatarView,
					ImageUtil.getDisplayOptions(activity));
		} else {
			avatarView
					.setImageResource(ResourceUtil.getResourceId(activity, "drawable",
							"yxf_touxiang_default"));
		}
		// Each view gets its own ProfileClickListener instance; the listener works out which view
		// was tapped from its id.
		avatarView.setOnClickListener(new ProfileClickListener());
		avatarLayout.setOnClickListener(new ProfileClickListener());
		identityLayout.setOnClickListener(new ProfileClickListener());
	}

	/**
	 * 初始化充值记录界面的控件
	 */
	private void initChargeView(View view) {
		successTab = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "tv_success"));
		failTab = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "tv_fail"));
		waitTab = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "tv_wait"));
		chargeEmptyView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "no_record"));
		chargeListView = (ListView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "charge_list"));
		// Opening the page starts with a fresh list, page 1 and the success status (1). This first
		// load shows no loading dialog, unlike a tab click.
		chargeOrders = new ArrayList<Order>();
		chargePage = 1;
		chargeStatus = 1;
		loadChargeRecords(1);
		successTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is set first because the task reads chargeStatus when it runs.
				// Emptying the list makes messageHandler treat the reply as a first page and build
				// a new adapter, instead of adding to the old tab's rows.
				chargeStatus = 1;
				if (chargeOrders.size() > 0) {
					chargeOrders.clear();
				}
				DialogUtil.showLoading(activity, "正在查询...");
				if (chargeOrders.size() != 0) {
					chargeOrders.clear();
				}
				loadChargeRecords(1);
				// All three tabs are reset to gray text on a dark background before the tapped tab
				// is highlighted. Reversing the order would wipe out the highlight.
				setTabsGray();
				setTabsDarkBackground();
				successTab.setTextColor(Color.WHITE);
				successTab.setBackgroundResource(ResourceUtil.getResourceId(activity,
						"drawable", "record_bg_light"));
			}
		});

		failTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chargeStatus = 2;
				if (chargeOrders.size() > 0) {
					chargeOrders.clear();
				}
				DialogUtil.showLoading(activity, "正在查询...");
				if (chargeOrders.size() != 0) {
					chargeOrders.clear();
				}
				loadChargeRecords(1);
				setTabsGray();
				setTabsDarkBackground();
				failTab.setTextColor(Color.WHITE);
				failTab.setBackgroundResource(ResourceUtil.getResourceId(activity,
						"drawable", "record_bg_light"));
			}
		});

		waitTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chargeStatus = 0;
				if (chargeOrders.size() > 0) {
					chargeOrders.clear();
				}
				DialogUtil.showLoading(activity, "正在查询...");
				if (chargeOrders.size() != 0) {
					chargeOrders.clear();
				}
				loadChargeRecords(1);
				setTabsGray();
				setTabsDarkBackground();
				waitTab.setTextColor(Color.WHITE);
				waitTab.setBackgroundResource(ResourceUtil.getResourceId(activity,
						"drawable", "record_bg_light"));
			}
		});

		chargeListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is fetched only once scrolling stops, and only if the last visible
				// row is the last loaded order. With 10 orders, an idle stop at position 9
				// requests page 2.
				if (scrollState != SCROLL_STATE_IDLE) {
					return;
				} else {
					if (chargeListView.getLastVisiblePosition() == (chargeOrders
							.size() - 1)) {
						chargePage++;
						LogUtil.getInstance("-----UserCenterFragmentManager-----")
								.d("查询page = " + chargePage);
						DialogUtil.showLoading(activity, true, "正在查询...");
						loadChargeRecords(chargePage);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll only logs the list size and last visible position; it starts no
				// loading.
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("charge_orders.size = " + chargeOrders.size());
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("LastVisiblePosition = "
								+ chargeListView.getLastVisiblePosition());
			}
		});
	}

	/**
	 * 初始化消费记录界面的控件
	 */
	private void initConsumeView(View view) {
		// Finds the same tab ids as the charge page, so this overwrites the shared tab fields for
		// this instance.
		successTab = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "tv_success"));
		failTab = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "tv_fail"));
		waitTab = (TextView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "tv_wait"));
		consumeEmptyView = (TextView) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "no_record"));
		consumeListView = (ListView) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "consume_list"));
		consumeOrders = new ArrayList<Order>();
		consumePage = 1;
		// The consume page also starts on type 1 with an empty list and page 1, and its first load
		// shows no loading dialog.
		consumeType = 1;
		loadConsumeRecords(1);
		successTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same order as the charge tabs: set the type before loading so the task sends it,
				// and empty the list so the reply is treated as a first page.
				consumeType = 1;
				if (consumeOrders.size() != 0) {
					consumeOrders.clear();
				}
				DialogUtil.showLoading(activity, "正在查询...");
				loadConsumeRecords(1);
				setTabsGray();
				setTabsDarkBackground();
				successTab.setTextColor(Color.WHITE);
				successTab.setBackgroundResource(ResourceUtil.getResourceId(
						activity, "drawable", "record_bg_light"));
			}
		});

		failTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				consumeType = 2;
				if (consumeOrders.size() != 0) {
					consumeOrders.clear();
				}
				DialogUtil.showLoading(activity, "正在查询...");
				loadConsumeRecords(1);
				setTabsGray();
				setTabsDarkBackground();
				failTab.setTextColor(Color.WHITE);
				failTab.setBackgroundResource(ResourceUtil.getResourceId(
						activity, "drawable", "record_bg_light"));
			}
		});

		waitTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				consumeType = 0;
				if (consumeOrders.size() != 0) {
					consumeOrders.clear();
				}
				DialogUtil.showLoading(activity, "正在查询...");
				loadConsumeRecords(1);
				setTabsGray();
				setTabsDarkBackground();
				waitTab.setTextColor(Color.WHITE);
				waitTab.setBackgroundResource(ResourceUtil.getResourceId(
						activity, "drawable", "record_bg_light"));
			}
		});

		consumeListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Same paging rule as the charge list: when scrolling stops on the last loaded
				// row, consumePage goes up by one and that page is requested.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (consumeListView.getLastVisiblePosition() == (consumeOrders
							.size() - 1)) {
						consumePage++;
						LogUtil.getInstance("-----UserCenterFragmentManager-----")
								.d("查询page = " + consumePage);
						DialogUtil.showLoading(activity, true, "正在查询...");
						loadConsumeRecords(consumePage);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("consume_orders.size = " + consumeOrders.size());
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("LastVisiblePosition = "
								+ consumeListView.getLastVisiblePosition());
			}
		});
	}

	/**
	 * 修改密码界面的控件
	 */
	private void initPasswordView(View view) {
		// The old, new and confirm fields are kept in instance fields because PasswordTask clears
		// them when the server rejects the change.
		oldPasswordEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "pas_old"));
		newPasswordEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "pas_new"));
		confirmPasswordEdit = (EditText) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pas_new_again"));
		TextView submitView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "submit"));
		submitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order, each stopping at the first failure: network, old
				// password present, old password equal to the stored one, new present,
				// confirmation present, new different from old, new valid, confirmation valid, and
				// the two new entries equal.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} else {
					String oldPwd = oldPasswordEdit.getText().toString()
							.trim();
					String newPwd = newPasswordEdit.getText().toString()
							.trim();
					if (TextUtils.isEmpty(oldPwd)) {
						Toast.makeText(activity, "请输入原密码",
								Toast.LENGTH_SHORT).show();
					} else if (!oldPwd.equals(
							YXFAppService.userinfo.password)) {
						LogUtil.getInstance("-----UserCenterFragmentManager-----")
								.d("修改密码-----原密码 = ******");
						Toast.makeText(activity, "原密码输入不正确，请重新输入",
								Toast.LENGTH_SHORT).show();
						oldPasswordEdit.setText("");
					} else {
						if (TextUtils.isEmpty(newPwd)) {
							Toast.makeText(activity, "请输入新密码",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(confirmPasswordEdit
								.getText().toString().trim())) {
							Toast.makeText(activity, "请再次输入新密码",
									Toast.LENGTH_SHORT).show();
						} else if (newPwd.equals(oldPwd)) {
							Toast.makeText(activity, "新密码不能与原密码相同，请重新输入",
									Toast.LENGTH_SHORT).show();
							newPasswordEdit.setText("");
							confirmPasswordEdit.setText("");
						} else {
							// Length limits are inclusive after trimming: 6 to 16 characters pass,
							// and DeviceInfoUtil.isInvalidAccount must also return false. For
							// example "abc12" has 5 characters and is rejected, and both
							// new-password fields are cleared.
							if (newPasswordEdit.getText().toString()
									.trim().length() > 16
									|| newPasswordEdit.getText().toString()
											.trim().length() < 6
									|| DeviceInfoUtil
											.isInvalidAccount(newPasswordEdit
													.getText().toString()
													.trim())) {
								Toast.makeText(activity,
										"密码只能由6至16位英文或数字组成，请重新输入", Toast.LENGTH_SHORT)
										.show();
								newPasswordEdit.setText("");
								confirmPasswordEdit.setText("");
								// return leaves onClick, so the confirmation check and the request
								// do not run.
								return;
							}
							// The confirmation entry goes through the same length and character
							// test on its own before the two entries are compared.
							if (confirmPasswordEdit.getText().toString()
									.trim().length() > 16
									|| confirmPasswordEdit.getText()
											.toString().trim().length() < 6
									|| DeviceInfoUtil
											.isInvalidAccount(confirmPasswordEdit
													.getText().toString()
													.trim())) {
								Toast.makeText(activity,
										"密码只能由6至16位英文或数字组成，请重新输入", Toast.LENGTH_SHORT)
										.show();
								newPasswordEdit.setText("");
								confirmPasswordEdit.setText("");
								return;
							}
							if (confirmPasswordEdit
									.getText()
									.toString()
									.trim()
									.equals(newPasswordEdit
											.getText().toString().trim())) {
								// Only when every check has passed is the request sent, with the
								// trimmed old and new passwords.
								new PasswordTask(oldPwd, newPwd)
										.execute();
							} else {
								Toast.makeText(activity, "两次输入的密码不一致，请重新输入",
										Toast.LENGTH_SHORT).show();
								newPasswordEdit.setText("");
								confirmPasswordEdit.setText("");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 安全绑定界面的控件
	 */
	private void initSecurityView(View view) {
		LogUtil.getInstance("-----UserCenterFragmentManager-----")
				.d("initSecurity-----phone = "
						+ YXFAppService.userinfo.phone);
		LogUtil.getInstance("-----UserCenterFragmentManager-----")
				.d("initSecurity-----email = "
						+ YXFAppService.userinfo.email);
		LinearLayout phoneBoundLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "phone_bound"));
		LinearLayout emailBoundLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "email_bound"));
		TextView isEmailBoundView = (TextView) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "is_email_bound"));
		TextView isPhoneBoundView = (TextView) view.findViewById(ResourceUtil
				.getResourceId(activity, "id", "is_phone_bound"));
		TextView phoneView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "phone"));
		TextView emailView = (TextView) view.findViewById(ResourceUtil.getResourceId(
				activity, "id", "email"));
		// A bound phone gets a gray label and an unbind action; an unbound one gets a red label
		// and a bind action.
		if (YXFAppService.userinfo.phone != null
				&& !"".equals(YXFAppService.userinfo.phone)) {
			isPhoneBoundView.setText("手机已绑定");
			phoneView.setText("解绑");
			isPhoneBoundView.setTextColor(Color.parseColor("#767575"));
		} else {
			isPhoneBoundView.setText("手机未绑定");
			phoneView.setText("绑定");
			isPhoneBoundView.setTextColor(Color.parseColor("#F62727"));
		}
		// The email row follows the same rule as the phone row, keyed on a non-null, non-empty
		// email.
		if (YXFAppService.userinfo.email != null
				&& !"".equals(YXFAppService.userinfo.email)) {
			isEmailBoundView.setText("邮箱已绑定");
			emailView.setText("解绑");
			isEmailBoundView.setTextColor(Color.parseColor("#767575"));
		} else {
			isEmailBoundView.setText("邮箱未绑定");
			emailView.setText("绑定");
			isEmailBoundView.setTextColor(Color.parseColor("#F62727"));
		}
		phoneBoundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Which activity opens is decided when the row is tapped, from the current phone
				// value.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent;
					if (YXFAppService.userinfo.phone != null
							&& !"".equals(YXFAppService.userinfo.phone)) {
						intent = new Intent(activity,
								PhoneUnbundActivity.class);
					} else {
						intent = new Intent(activity,
								PhoneBoundActivity.class);
					}
					startActivity(intent);
					// The host activity is finished after the bind or unbind screen starts, so the
					// user centre closes; returning to it means building it again.
					activity.finish();
				}
			}

		});

		emailBoundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent;
					if (YXFAppService.userinfo.email != null
							&& !"".equals(YXFAppService.userinfo.email)) {
						intent = new Intent(activity,
								EmailUnbundActivity.class);
					} else {
						intent = new Intent(activity,
								EmailBoundActivity.class);
					}
					startActivity(intent);
					// As with the phone row, the email screen is started and then the host
					// activity is finished.
					activity.finish();
				}
			}
		});
	}

	/**
	 * 文件保存
	 */
	private Uri saveBitmapToFile(Bitmap bitmap) {
		// Writes the bitmap as a JPEG at quality 100 to one fixed file in a folder at the root of
		// external storage, replacing any earlier picture, and returns a file Uri. Any exception,
		// such as a null bitmap, is caught and null is returned.
		Uri uri = null;
		try {
			File tmpDir = new File(Environment.getExternalStorageDirectory()
					+ "/yxf_portrait");
			LogUtil.getInstance("-----UserCenterFragmentManager-----")
					.d("tmpDir = " + tmpDir);
			if (!tmpDir.exists()) {
				// mkdir creates only this one folder level; the storage root itself must already
				// exist.
				tmpDir.mkdir();
			}
			File img = new File(tmpDir, "yxf_portrait.JPEG");
			LogUtil.getInstance("-----UserCenterFragmentManager-----")
					.d("img = " + img.getName());
			FileOutputStream fos = new FileOutputStream(img);
			try {
				bitmap.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// The stream is closed in finally, so an error during compression still releases
				// the file handle before the outer catch returns null.
				fos.close();
			}
			uri = Uri.fromFile(img);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	// 加载数据
	/**
	 * 加载消费记录
	 */
	private void loadConsumeRecords(int page) {
		// The requested page is stored before the network check, so the counter holds the new
		// number even when the request is never sent.
		consumePage = page;// 切换状态时从第一页重新计页
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT)
					.show();
		} else {
			// ConsumeRecordTask reads consumeType while it runs, so a tab change before the task
			// starts changes which type it fetches.
			new ConsumeRecordTask(page).execute();
		}
	}

	/**
	 * 加载充值记录
	 */
	private void loadChargeRecords(int page) {
		// Same as the consume loader: the counter is stored first, then the task starts only if
		// the network is up.
		chargePage = page;// 切换状态时从第一页重新计页
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT)
					.show();
		} else {
			new ChargeRecordTask(page).execute();
		}
	}

	/**
	 * 三个tab的文字恢复为灰色
	 */
	private void setTabsGray() {
		// Only text color is reset here; the tab backgrounds are reset separately by
		// setTabsDarkBackground.
		successTab.setTextColor(Color.GRAY);
		failTab.setTextColor(Color.GRAY);
		waitTab.setTextColor(Color.GRAY);
	}

	/**
	 * 三个tab的背景恢复为未选中状态
	 */
	private void setTabsDarkBackground() {
		// Puts every tab back to the unselected background; each click handler calls this and then
		// highlights its own tab.
		successTab.setBackgroundResource(ResourceUtil.getResourceId(activity,
				"drawable", "record_bg_dark"));
		failTab.setBackgroundResource(ResourceUtil.getResourceId(activity,
				"drawable", "record_bg_dark"));
		waitTab.setBackgroundResource(ResourceUtil.getResourceId(activity,
				"drawable", "record_bg_dark"));
	}

	/**
	 * 图片剪切
	 */
	private void startCrop(Uri uri) {
		// Asks a crop activity for a 1:1 square scaled to 200 by 200 pixels. return-data true asks
		// for the cropped bitmap in the result extras instead of a file. A null uri from an
		// earlier failed save is passed through unchanged.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// Started on the activity rather than the fragment, so the requestCrop result reaches the
		// activity's onActivityResult and never this fragment's.
		activity.startActivityForResult(intent, requestCrop);
	}

	/**
	 * 头像的点击事件的监听器
	 */
	public class ProfileClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Ids are looked up by resource name on every click and compared with the tapped
			// view's id. Both avatar targets open the popup only when online.
			if (v.getId() == ResourceUtil.getResourceId(activity, "id", "circle_img")) {
				// 点击头像图片
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} else {
					showPortraitPopup();
				}
			} else if (v.getId() == ResourceUtil.getResourceId(activity, "id",
					"img_ll")) {
				// 点击头像布局
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} else {
					showPortraitPopup();
				}
			} else if (v.getId() == ResourceUtil.getResourceId(activity, "id",
					"yxf_identity_ll")) {
				// 点击身份认证
				if (!YXFSDKManager.isIdentity) {
					showIdentityDialog();
					// The activity window is hidden while the identity dialog is open; the
					// dialog's submit and cancel handlers make it visible again.
					activity.setVisible(false);
				} else {
					Toast.makeText(activity, "您的账号已认证，请勿重复认证",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 拷贝图片
	 */
	private Uri copyUriToPortrait(Uri uri) {
		// Reads a content Uri into a bitmap and saves it to the fixed portrait file, so the crop
		// step gets a file Uri. If opening, decoding or saving fails, null is returned.
		Uri myUri = null;
		try {
			InputStream is = activity.getContentResolver().openInputStream(
					uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			myUri = saveBitmapToFile(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myUri;
	}

	/**
	 * 弹出选择拍摄或相册界面
	 */
	private void showPortraitPopup() {
		// 加载popupWindow的布局文件
		final View popupView = LayoutInflater.from(activity)
				.inflate(
						ResourceUtil.getResourceId(activity, "layout",
								"yxf_float_edit_portrait"), null);
		// The popup size is worked out here. Landscape width is the screen width minus 240dp and
		// portrait width is the screen width minus 20dp; the height is fixed at 300dp.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		if (YXFSDKManager.getInstance(activity).isLandscape()) {
			layoutParams.width = ScreenUtil.getScreenWidth(activity)
					- ScreenUtil.dip2px(activity, 240);
		} else {
			layoutParams.width = ScreenUtil.getScreenWidth(activity)
					- ScreenUtil.dip2px(activity, 20);
		}
		layoutParams.height = ScreenUtil.dip2px(activity, 300);
		// Created as focusable, then setFocusable(false) overrides that, and outside touches do
		// not dismiss it. It closes only through one of its three buttons.
		popupWindow = new PopupWindow(popupView, layoutParams.width,
				layoutParams.height, true);
		popupWindow.setContentView(popupView);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView albumView = (TextView) popupView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "album"));
		TextView cameraView = (TextView) (popupView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "carmer")));
		TextView cancelView = (TextView) popupView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "cancel"));
		// 点击拍摄
		cameraView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From API 23 the camera permission is checked at run time. Without it the popup
				// closes and CAMERA is requested on the activity with request code 16, so the user
				// has to tap the camera option again once it is granted.
				if (Build.VERSION.SDK_INT >= 23) {
					if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						popupWindow.dismiss();
						activity.requestPermissions(new String[] { Manifest.permission.CAMERA },
								16);
					} else {
						// No output file is passed to the capture intent, so the camera returns a
						// small bitmap in the "data" extra, which onActivityResult reads.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, requestCamera);
						popupWindow.dismiss();
					}
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, requestCamera);
					popupWindow.dismiss();
				}
			}
		});

		// 点击相册
		albumView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks one image from external media; the chosen Uri arrives in onActivityResult
				// under requestAlbum.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setDataAndType(Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, requestAlbum);
				popupWindow.dismiss();
			}
		});

		// 点击取消
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Shown centered on the screen, moved 20dp down by the y offset; the flag is then set for
		// outside readers.
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0,
				ScreenUtil.dip2px(activity, 20));
		popupShowing = true;
	}

	public void setFragmentType(int fragmentType) {
		// Must be called before the fragment's view is created, since onCreateView reads it only
		// once to choose the layout.
		this.fragmentType = fragmentType;
	}

	/**
	 * 显示身份认证的对话框
	 */
	private void showIdentityDialog() {
		// The dialog is made non-cancelable and ignores outside touches, so it closes only through
		// submit after the checks pass, or through the cancel image.
		identityDialog = new Dialog(activity, ResourceUtil.getResourceId(activity, "style",
				"YXFcustomDialog"));
		View view = LayoutInflater.from(activity).inflate(
				ResourceUtil.getResourceId(activity, "layout", "yxf_dialog_identity"), null);
		TextView submitText = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "id",
				"submit_text"));
		final EditText usernameEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "username_edt"));
		final EditText identityEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "identity_edt"));
		final EditText phoneEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "phone_edt"));
		ImageView cancelImage = (ImageView) view.findViewById(ResourceUtil.getResourceId(activity,
				"id", "cancel_img"));
		submitText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String realName = usernameEdit.getText().toString().trim();
				String cardNo = identityEdit.getText().toString().trim();
				String phone = phoneEdit.getText().toString().trim();
				// Checks in order: contact number present, number at least 7 characters, name and
				// card number present, and card number at least 18 characters. For example a
				// 15-character card number is rejected and the dialog stays open.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.show(activity, "请输入您的联系方式");
				} else {
				    if (phone.length() < 7) {
						ToastUtil.show(activity, "您输入的联系方式长度有误！");
					} else if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(cardNo)) {
						ToastUtil.show(activity, "姓名和身份证号码不能为空");
					} else {
						if (cardNo.length() < 18) {
							Toast.makeText(activity, "身份证号码长度有误", Toast.LENGTH_SHORT).show();
						} else {
							// The loading dialog is shown before the task starts, and the dialog
							// is closed at once; the result comes back later through IdentityTask
							// and messageHandler.
							DialogUtil.showLoading(activity, "正在认证，请稍候...");
							new IdentityTask(realName, cardNo, phone).execute();
							identityDialog.dismiss();
							activity.setVisible(true);
						}
					}
				}
			}
		});
		cancelImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				identityDialog.dismiss();
				activity.setVisible(true);
			}
		});
		identityDialog.setCanceledOnTouchOutside(false);
		identityDialog.setCancelable(false);
		identityDialog.setContentView(view);
		identityDialog.show();
	}

	/**
	 * 对从相机或图库获取的图像数据进行处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled camera or album call usually returns null data,
		// which the two null checks catch.
		LogUtil.getInstance("-----UserCenterFragmentManager-----")
				.d("requestCode = " + requestCode);
		LogUtil.getInstance("-----UserCenterFragmentManager-----")
				.d("resultCode = " + resultCode);
		LogUtil.getInstance("-----UserCenterFragmentManager-----")
				.d("data = " + data);
		Uri uri = null;
		if (requestCode == requestCamera) {
			if (data == null) {
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("相机data数据返回报错，为空值");
				return;
			}
			// The camera's small bitmap comes in the extras under "data". It is saved to the
			// portrait file and that file Uri is handed to crop.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bitmap bitmap = bundle.getParcelable("data");
				uri = saveBitmapToFile(bitmap);
				startCrop(uri);
			} else {
				// With no extras there is nothing to crop, so only a loading dialog that may be
				// showing is dismissed.
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == requestAlbum) {
			if (data == null) {
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("图库data数据返回报错，为空值");
				return;
			}
			uri = data.getData();
			// content Uris are first copied to the portrait file so that crop gets a file Uri;
			// other schemes go straight to crop. A null Uri would throw here.
			if (uri.getScheme().equals("content")) {
				startCrop(copyUriToPortrait(uri));
			} else {
				startCrop(uri);
			}
		} else {
			// Other codes, including requestCrop if it ever reached this fragment, go to the
			// default handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 处理fragment的显示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static activity is compared with this fragment's real host; returning null means no
		// view is attached for this pass.
		if (activity != getActivity()) {
			// 系统重建的Fragment没有类型，activity仍是旧界面：移除它，由ViewPager重新生成该页
			getFragmentManager().beginTransaction().remove(this).commit();
			return null;
		}
		// fragmentType picks both the layout and its init method; there is no default branch, so
		// any other value inflates nothing.
		switch (fragmentType) {
		case 0:
			rootView = inflater.inflate(ResourceUtil.getResourceId(activity, "layout",
					"yxf_fragment_user_center"), null);
			initUserCenterView(rootView);
			break;

		case 1:
			rootView = inflater.inflate(ResourceUtil.getResourceId(activity, "layout",
					"yxf_fragment_charge_recode"), null);
			initChargeView(rootView);
			break;

		case 2:
			rootView = inflater.inflate(ResourceUtil.getResourceId(activity, "layout",
					"yxf_fragment_consume_recode"), null);
			initConsumeView(rootView);
			break;

		case 3:
			rootView = inflater.inflate(ResourceUtil.getResourceId(activity, "layout",
					"yxf_fragment_edit_pas"), null);
			initPasswordView(rootView);
			break;

		case 4:
			rootView = inflater.inflate(ResourceUtil.getResourceId(activity, "layout",
					"yxf_fragment_security_bound"), null);
			initSecurityView(rootView);
			break;
		}
		return rootView;
	}

	/**
	 * 修改密码异步请求获取数据
	 */
	private class PasswordTask extends AsyncTask<Void, Void, ResultCode> {
		/**
		 * Holds the trimmed passwords taken from the form. The request body is a userModifyPwd
		 * object with username, appid, both passwords and a fixed versioncode of 3.0.
		 */
		String oldPassword;
		String newPassword;

		public PasswordTask(String oldPwd, String newPwd) {
			oldPassword = oldPwd;
			newPassword = newPwd;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			// A JSONException, or a null reply from SdkApiClient, leaves resultCode null, and
			// onPostExecute reports it as a network error.
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("appid", YXFAppService.appid);
				jsonObject.put("oldPwd", oldPassword);
				jsonObject.put("newPwd", newPassword);
				jsonObject.put("versioncode", "3.0");
				JSONObject object = new JSONObject();
				object.put("userModifyPwd", jsonObject);
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("修改密码-----jsonObject = ******");
				resultCode = SdkApiClient.getInstance(activity).requestEditPassword(
						object.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("修改密码-----code = " + resultCode.code);
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("修改密码-----msg = " + resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// Three outcomes: null shows a network error. A non-1 code while DialogUtil reports a
			// dialog showing dismisses it and shows the network error. Otherwise code 1 posts
			// passwordChangedMsg, and any other code clears all three fields and shows the server
			// message, or the network error when that message is empty.
			if (result == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT)
						.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (DialogUtil.isShowing && result.code != 1) {
					try {
						DialogUtil.dismissLoading();
						Toast.makeText(activity, MessageStrings.networkError,
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					super.onPostExecute(result);
					if (result.code == 1) {
						Message msg = new Message();
						msg.what = passwordChangedMsg;
						msg.obj = result;
						messageHandler.sendMessage(msg);
					} else {
						oldPasswordEdit.setText("");
						newPasswordEdit.setText("");
						confirmPasswordEdit.setText("");
						if (result.msg == null || result.msg.equals("")) {
							result.msg = MessageStrings.networkError;
						}
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	/**
	 * 消费记录的异步请求获取数据
	 */
	private class ConsumeRecordTask extends AsyncTask<Void, Void, ResultCode> {
		/**
		 * Page number fixed when the task is created. The request body is a payRecords object with
		 * username, appid, the current consumeType, page and versioncode.
		 */
		int page;

		public ConsumeRecordTask(int pageNo) {
			this.page = pageNo;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("appid", YXFAppService.appid);
				jsonObject.put("type", consumeType);
				jsonObject.put("page", page);
				jsonObject.put("versioncode", "3.0");
				JSONObject object = new JSONObject();
				object.put("payRecords", jsonObject);
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("消费记录-----充值-----jsonObject = " + object);
				resultCode = SdkApiClient.getInstance(activity).requestPayRecords(
						object.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("消费记录-----充值-----code = " + resultCode.code);
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("消费记录-----充值-----msg = " + resultCode.msg);
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("消费记录-----充值-----orders = "
									+ resultCode.orders);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// Same branching as PasswordTask. Here the dialog-showing failure case shows the
			// server's msg instead of the generic network error.
			if (result == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (DialogUtil.isShowing && result.code != 1) {
					try {
						DialogUtil.dismissLoading();
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					super.onPostExecute(result);
					// Code 1 goes to messageHandler, which dismisses the loading dialog and fills
					// or extends the list.
					if (result.code == 1) {
						Message msg = new Message();
						msg.what = consumeRecordsMsg;
						msg.obj = result;
						messageHandler.sendMessage(msg);
					} else {
						try {
							DialogUtil.dismissLoading();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result.msg == null || result.msg.equals("")) {
							result.msg = MessageStrings.networkError;
						}
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	/**
	 * 充值记录的异步请求获取数据
	 */
	private class ChargeRecordTask extends AsyncTask<Void, Void, ResultCode> {
		/**
		 * Page number fixed when the task is created. The body is a userRecharge object that also
		 * carries logintime and sign from YXFAppService.logincallBack along with chargeStatus.
		 */
		int page;

		public ChargeRecordTask(int pageNo) {
			this.page = pageNo;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("logintime",
						YXFAppService.logincallBack.logintime);
				jsonObject.put("appid", YXFAppService.appid);
				jsonObject.put("status", chargeStatus);
				jsonObject.put("sign", YXFAppService.logincallBack.sign);
				jsonObject.put("page", page);
				jsonObject.put("versioncode", "3.0");
				JSONObject object = new JSONObject();
				object.put("userRecharge", jsonObject);
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("充值记录-----充值-----jsonObject = " + object);
				resultCode = SdkApiClient.getInstance(activity).requestRechargeRecord(
						object.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("充值记录-----充值-----code = " + resultCode.code);
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("充值记录-----充值-----msg = " + resultCode.msg);
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("充值记录-----充值-----orders = "
									+ resultCode.orders);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// Same branching as the other record task, but a non-1 code while a dialog is showing
			// gives the generic network error, not the server message.
			if (result == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (DialogUtil.isShowing && result.code != 1) {
					try {
						DialogUtil.dismissLoading();
						Toast.makeText(activity, MessageStrings.networkError,
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					super.onPostExecute(result);
					if (result.code == 1) {
						Message msg = new Message();
						msg.what = chargeRecordsMsg;
						msg.obj = result;
						messageHandler.sendMessage(msg);
					} else {
						try {
							DialogUtil.dismissLoading();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result.msg == null || result.msg.equals("")) {
							result.msg = MessageStrings.networkError;
						}
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	/**
	 * 异步上传用户头像的图片
	 */
	public static void uploadAvatar(File file) {
		// Static multipart POST of username, userid, appid and the image file. The response bytes
		// go through SdkApiClient.decompressToString before JSON parsing, and
		// ResultCode.uploadfile reads the parsed object. If the file cannot be opened,
		// FileNotFoundException is caught and no request is sent.
		try {
			RequestParams params = new RequestParams();
			params.put("username", YXFAppService.userinfo.username);
			params.put("userid", YXFAppService.userinfo.userid);
			params.put("appid", YXFAppService.appid);
			params.put("uploadfile", file);
			LogUtil.getInstance("-----UserCenterFragmentManager-----")
					.d("头像上传-----params = " + params);
			new AsyncHttpClient().post(
					"https://api.sdkserver.example/sdk/cyfloatapi/user_upload_file.php", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							LogUtil.getInstance("-----UserCenterFragmentManager-----")
									.d("onSuccess-----statusCode = "
											+ statusCode);
							String str = SdkApiClient
									.decompressToString(new ByteArrayInputStream(
											responseBody));
							LogUtil.getInstance("-----UserCenterFragmentManager-----")
									.d("onSuccess-----str = " + str);
							try {
								JSONObject jsonObject = new JSONObject(str);
								ResultCode result = new ResultCode();
								result.uploadfile(jsonObject);
								LogUtil.getInstance("-----UserCenterFragmentManager-----")
										.d("头像上传-----resultCode = "
												+ result.code);
								LogUtil.getInstance("-----UserCenterFragmentManager-----")
										.d("头像上传-----resultCode = "
												+ result.userIcon);
								LogUtil.getInstance("-----UserCenterFragmentManager-----")
										.d("头像上传-----resultCode = "
												+ result.msg);
								// The loading dialog is dismissed before the result is checked, so
								// the DialogUtil.isShowing test below sees the state after that
								// dismissal.
								try {
									DialogUtil.dismissLoading();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (result == null) {
									Toast.makeText(activity,
											MessageStrings.networkError, Toast.LENGTH_SHORT)
											.show();
								} else {
									if (DialogUtil.isShowing && result.code != 1) {
										Toast.makeText(activity,
												result.msg, Toast.LENGTH_SHORT)
												.show();
									} else {
										// On code 1 the avatar is reloaded from
										// YXFAppService.userinfo.userIcon and a success toast is
										// shown.
										if (result.code == 1) {
											ImageUtil.getLoader(activity)
													.displayImage(
															YXFAppService.userinfo.userIcon,
															avatarView,
															ImageUtil.getDisplayOptions(activity));
											Toast.makeText(
													activity,
													"头像上传成功。",
													Toast.LENGTH_SHORT).show();
										} else {
											// Any other code resets the avatar to the default
											// drawable and shows the server message, or the
											// network error when it is empty.
											avatarView.setImageResource(ResourceUtil
													.getResourceId(activity, "drawable",
															"yxf_touxiang_default"));
											if (result.msg == null
													|| result.msg.equals("")) {
												result.msg = MessageStrings.networkError;
											}
											Toast.makeText(activity, result.msg,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A transport or HTTP failure dismisses loading, resets the avatar to
							// the default and shows the network error.
							LogUtil.getInstance("-----UserCenterFragmentManager-----")
									.d("onFailure-----statusCode = "
											+ statusCode);
							LogUtil.getInstance("-----UserCenterFragmentManager-----")
									.d("onFailure-----error = " + error);
							try {
								DialogUtil.dismissLoading();
							} catch (Exception e) {
								e.printStackTrace();
							}
							avatarView.setImageResource(ResourceUtil.getResourceId(
									activity, "drawable", "yxf_touxiang_default"));
							Toast.makeText(activity, MessageStrings.networkError,
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息处理的handler
	 */
	private Handler messageHandler = new Handler() {

		// messageHandler is created when the fragment object is built, so it uses the looper of
		// the thread that builds it. The tasks post to it from onPostExecute, and every case runs
		// on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case identityResultMsg:
				// 身份认证
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Code 1 with isok true sets the shared identity flag and the label to verified.
				// Code 1 with isok false shows failure and leaves the label unverified. Any other
				// code only shows the failure toast.
				ResultCode result = (ResultCode) msg.obj;
				if (result.code == 1) {
					if (result.isok) {
						YXFSDKManager.isIdentity = result.isok;
						Toast.makeText(activity, MessageStrings.identitySuccess,
								Toast.LENGTH_SHORT).show();
						identityStatusView.setText("已认证");
					} else {
						Toast.makeText(activity, MessageStrings.identityFail,
								Toast.LENGTH_SHORT).show();
						identityStatusView.setText("未认证");
					}
				} else {
					Toast.makeText(activity, MessageStrings.identityFail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case chargeRecordsMsg:
				// 充值记录
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ResultCode resultCode = (ResultCode) msg.obj;
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("充值记录-----charge_orders.size = "
								+ chargeOrders.size());
				// An empty local list marks a first page: the server's list becomes the local list
				// and a new adapter is built, or, if it is empty too, the list is hidden and a
				// message matching chargeStatus is shown. For example page 1 with 10 orders builds
				// the adapter, and page 2 with 10 more adds to it, giving 20 rows.
				if (chargeOrders.size() == 0 || chargeOrders == null) {
					chargeOrders = resultCode.orders;
					if (chargeOrders.size() == 0) {
						chargeEmptyView.setVisibility(View.VISIBLE);
						chargeListView.setVisibility(View.INVISIBLE);
						if (chargeStatus == 0) {
							chargeEmptyView.setText("亲,您还没有充值未支付的相关订单信息");
						}
						if (chargeStatus == 1) {
							chargeEmptyView.setText("亲,您还没有充值支付成功的相关订单信息");
						}
						if (chargeStatus == 2) {
							chargeEmptyView.setText("亲,您还没有充值支付失败的相关订单信息");
						}
					} else {
						chargeEmptyView.setVisibility(View.INVISIBLE);
						chargeListView.setVisibility(View.VISIBLE);
						chargeAdapter = new com.game.sdk.adapter.OrderListAdapter(activity,
								chargeOrders);
						chargeListView.setAdapter(chargeAdapter);
					}
				} else {
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("充值记录-----添加数据");
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("充值记录-----添加数据-----1-----charge_orders.size = "
									+ chargeOrders.size());
					// Later pages are copied into the existing list one by one, and the adapter is
					// told to redraw; a page that returns no orders changes nothing.
					for (int i = 0; i < resultCode.orders.size(); i++) {
						chargeOrders.add(resultCode.orders.get(i));
					}
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("充值记录-----添加数据-----2-----charge_orders.size = "
									+ chargeOrders.size());
					chargeAdapter.notifyDataSetChanged();
				}
				break;
			case consumeRecordsMsg:
				// 消费记录
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ResultCode consumeResult = (ResultCode) msg.obj;
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("消费记录-----consume_orders.size = "
								+ consumeOrders.size());
				// Same first-page rule as the charge list: an empty local list takes the server's
				// list, and the empty-state text follows consumeType.
				if (consumeOrders.size() == 0 || consumeOrders == null) {
					consumeOrders = consumeResult.orders;
					if (consumeOrders.size() == 0) {
						consumeEmptyView.setVisibility(View.VISIBLE);
						consumeListView.setVisibility(View.INVISIBLE);
						if (consumeType == 0) {
							consumeEmptyView.setText("亲,您还没有消费未支付的相关订单信息");
						}
						if (consumeType == 1) {
							consumeEmptyView.setText("亲,您还没有消费支付成功的相关订单信息");
						}
						if (consumeType == 2) {
							consumeEmptyView.setText("亲,您还没有消费支付失败的相关订单信息");
						}
					} else {
						consumeEmptyView.setVisibility(View.INVISIBLE);
						consumeListView.setVisibility(View.VISIBLE);
						consumeAdapter = new com.game.sdk.adapter.OrderListAdapter(activity,
								consumeOrders);
						consumeListView.setAdapter(consumeAdapter);
					}
				} else {
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("消费记录-----添加数据");
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("消费记录-----添加数据-----1-----consume_orders.size = "
									+ consumeOrders.size());
					// Later consume pages are added to the list the adapter already holds,
					// followed by one notifyDataSetChanged.
					for (int i = 0; i < consumeResult.orders.size(); i++) {
						consumeOrders.add(consumeResult.orders.get(i));
					}
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("消费记录-----添加数据-----2-----consume_orders.size = "
									+ consumeOrders.size());
					consumeAdapter.notifyDataSetChanged();
				}
				break;
			case passwordChangedMsg:
				// 修改密码
				Toast.makeText(activity, "修改密码成功，请重新登录", Toast.LENGTH_SHORT).show();
				// After a password change the window is hidden and the local entry for this
				// username is deleted and inserted again with an empty password. The float view is
				// removed, the listener's onSwitchResult is called and the activity is finished.
				activity.setVisible(false);
				com.game.sdk.database.login.LocalUserStore.getInstance(activity).deleteUser(
						YXFAppService.userinfo.username);
				com.game.sdk.database.login.LocalUserStore.getInstance(activity).insertUser(
						YXFAppService.userinfo.username, "");
				YXFSDKManager.getInstance(activity).removeFloatView();
				YXFSDKManager.getInstance(activity).mListener
						.onSwitchResult();
				activity.finish();
				break;
			}
		}
	};

	/**
	 * 身份认证的异步请求获取数据
	 */
	private class IdentityTask extends AsyncTask<Void, Void, ResultCode> {
		/**
		 * Form values captured when submit passes its checks. The body is a verifyIdcard object
		 * with userid, cardNo, realName, phone and versioncode.
		 */
		String realName;
		String cardNo;
		String phone;

		private IdentityTask(String name, String no, String phoneNo) {
			realName = name;
			cardNo = no;
			phone = phoneNo;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userid", YXFAppService.userinfo.userid);
				jsonObject.put("cardNo", cardNo);
				jsonObject.put("realName", realName);
				jsonObject.put("phone", phone);
				jsonObject.put("versioncode", "3.0");
				JSONObject object = new JSONObject();
				object.put("verifyIdcard", jsonObject);
				LogUtil.getInstance("-----UserCenterFragmentManager-----")
						.d("身份认证-----userid = " + YXFAppService.userinfo.userid);
				resultCode = SdkApiClient.getInstance(activity).requestSubmitIdentity(
						object.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("身份认证-----code = " + resultCode.code);
					LogUtil.getInstance("-----UserCenterFragmentManager-----")
							.d("身份认证-----msg = " + resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			// A null result, or a non-1 code while a dialog is showing, is handled here with a
			// toast: the network error for null, the server msg otherwise. Every other result goes
			// to messageHandler, which dismisses loading and updates the label.
			if (result == null || (DialogUtil.isShowing && result.code != 1)) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, result == null ? MessageStrings.networkError : result.msg,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Message msg = new Message();
				msg.what = identityResultMsg;
				msg.obj = result;
				messageHandler.sendMessage(msg);
			}
		}
	}
}
