package com.game.sdk.ui.floatwindowUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.CloseWindowJavaScriptInterface;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.MessageStrings;

@SuppressLint("NewApi")
public class ChargeWebActivity extends Activity implements OnClickListener {

	/**
	 * Alias of this activity, set in onCreate. The listeners and onBackPressed use it as the
	 * Context, so it is null until onCreate runs.
	 */
	private Activity activity;
	private WebView webView;
	private RelativeLayout titleCancelLayout;
	private String title;
	private String url;

	@Override
	public void onClick(View v) {
	}

	/**
	 * True when the url contains the exact segment platformapi/startapp. On API levels above 23
	 * only, it is also true when both words appear anywhere in the url. Example: on API 24 a url
	 * with platformapi/xyz/startapp matches through the second clause, while on API 23 it returns
	 * false. A null url throws NullPointerException.
	 */
	public boolean isAlipayStartAppUrl(String url) {

		return url.contains("platformapi/startapp")
				|| (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
						&& url.contains("platformapi") && url.contains("startapp"));
	}

	/**
	 * The superclass call lets the framework finish this screen; FloatActivity is then started so
	 * the user lands back on the float menu.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(activity, FloatActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation follows the SDK manager's landscape flag, using the sensor variant so the
		// screen can still flip within that orientation.
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_web"));
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		webView = (WebView) findViewById(ResourceUtil.getResourceId(activity, "id",
				"wv_content"));
		titleCancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(
				activity, "id", "title_cancel"));
		// The cancel bar stays hidden until onPageFinished makes it visible, so it cannot be
		// tapped before a page has loaded.
		titleCancelLayout.setVisibility(View.INVISIBLE);
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String webTitle) {
				super.onReceivedTitle(view, webTitle);

			}
		};
		webView.setWebChromeClient(wvcc);
		webView.getSettings().setSaveFormData(true);// 保存表单数据
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
		webView.getSettings().setAllowFileAccess(true);// 启用或禁止WebView访问文件数据
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		// setMixedContentMode exists only from API 21; older versions keep the WebView default.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 不允许https页面加载http内容
		}

		// Transparent background colour, then alpha 70 out of 255 on the background drawable.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(70);
		// The bridge gets this activity as its ctx and is exposed to page scripts as window.sdk.
		CloseWindowJavaScriptInterface jsi = new CloseWindowJavaScriptInterface();
		jsi.ctx = this;
		webView.addJavascriptInterface(jsi, "sdk");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Any exception from dismissing the loading dialog is printed and ignored, so the
				// cancel bar below is still shown.
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				titleCancelLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// With no network only a toast appears and no loading dialog opens. The isShowing
				// check keeps a second page start from opening another dialog on top of the first.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkUnavailable,
							Toast.LENGTH_SHORT).show();
				} else {
					if (!DialogUtil.isShowing()) {
						DialogUtil.showLoading(ChargeWebActivity.this, "正在加载...");
					}

				}

			}

			// 某些特殊的url认为是页面跳转url
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the url itself; false lets it
				// continue. The weixin/mqqwpa branch claims the url even when no app handles it,
				// so the page does not navigate to that scheme.
				boolean handled = true;
				if (url.startsWith("weixin://wap/pay?")
						|| url.startsWith("mqqwpa://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					handled = true;
				} else if (isAlipayStartAppUrl(url)) {
					try {
						// URI_INTENT_SCHEME parsing turns the url into an intent. Adding
						// CATEGORY_BROWSABLE and clearing the component limits the launch to
						// activities that accept browsable links, rather than a component named in
						// the url. If parsing or starting fails, handled becomes false and the
						// WebView loads the url.
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						startActivity(intent);
						handled = true;
					} catch (Exception ignore) {
						ignore.printStackTrace();
						handled = false;
					}
				} else {
					handled = false;
				}
				return handled;
			}
		});
		// The client above is set first, so the first page start already shows the loading dialog.
		webView.loadUrl(url);
		titleCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FloatActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cookies are removed from the app's whole WebView store, not only this page's.
		// CookieSyncManager.createInstance must precede getInstance, which otherwise throws
		// IllegalStateException.
		CookieSyncManager.createInstance(activity);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		// Detaches both clients and disables JavaScript before destroy, then dismisses the loading
		// dialog in case a page was still loading.
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.clearCache(true);
		webView.destroy();
		DialogUtil.dismissLoading();
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key walks WebView history first. Only when no earlier page exists does the
		// default handling run, which ends in onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
