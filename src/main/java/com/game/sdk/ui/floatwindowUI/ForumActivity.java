/*
 * Hosts a web page, whose address and title come from the launching intent, in a window 20 dp
 * smaller than the screen each way. The WebView has JavaScript, DOM storage and a bridge object
 * named ttw_w. Its WebViewClient shows a loading dialog when a page starts, dismisses it and
 * reveals the cancel control when a page finishes, and hands certain external schemes to other
 * apps instead of loading them. Back navigation, by key or by the cancel control, steps back
 * through the WebView history first and then returns to FloatActivity.
 */
package com.game.sdk.ui.floatwindowUI;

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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.CloseWindowJavaScriptInterface;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;

public class ForumActivity extends Activity implements View.OnClickListener
{
	/**
	 * 当前Activity
	 */
	private Activity activity;
	
	/**
	 * WebView控件
	 */
	private WebView webView;
	
	/**
	 * 要加载的网址
	 */
	private String url;
	
	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 取消布局
	 */
	private RelativeLayout cancelLayout;
	
	/**
	 * 判断是否是外部支付链接
	 */
	public boolean isExternalPayUrl(String url) {
		return url.contains("platformapi/startapp") || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
				&& url.contains("platformapi") && url.contains("startapp"));
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first; the panel is then relaunched as a new
		// FloatActivity.
		super.onBackPressed();
		Intent intent = new Intent(activity,FloatActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this,"layout", "yxf_activity_forum"));
		activity = this;
		Window window = activity.getWindow();
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.width = ScreenUtil.getScreenWidth(activity) -  ScreenUtil.dip2px(activity,20);
	    wl.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dip2px(activity, 20); 
	    window.setAttributes(wl); 
		/**
		 * 获取传递的值
		 */
		Intent intent = getIntent();
		// The launcher must supply a url extra; it is passed unchecked to loadUrl below.
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		
		/**
		 * 初始化布局
		 */
		webView = (WebView) findViewById(ResourceUtil.getResourceId(activity,"id", "wv_content"));
		cancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity,"id", "cancel"));
		
		// The cancel control stays hidden until onPageFinished shows it.
		cancelLayout.setVisibility(View.INVISIBLE);
		
		//设置WebView属性
		WebChromeClient wvcc = new WebChromeClient() 
		{
			@Override
			public void onReceivedTitle(WebView view, String title) 
			{
				super.onReceivedTitle(view, title);
				//WebView标题回调
			}
		};
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The cache path and the 8 MB size are set, but setAppCacheEnabled(false) below turns the
        // application cache off.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir =getApplicationContext().
				getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCacheDir);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setAppCacheEnabled(false);
		if (Build.VERSION.SDK_INT >= 21) {
			// From API 21 onward, HTTP resources inside an HTTPS page are blocked.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.setBackgroundColor(0); // 设置背景色
		// The alpha range is 0 to 255, so 70 gives about 27 percent opacity.
		webView.getBackground().setAlpha(70); // 设置填充透明度 范围：0-255
		/***
		 * 这里加载网页之前，添加一个JS接口，关闭这个WEB窗口
		 * **/
		CloseWindowJavaScriptInterface mCloseWindowJavaSI = new CloseWindowJavaScriptInterface();
		// The bridge gets this activity as ctx so the page can reach it through window.ttw_w. It
		// is added before loadUrl so the first page already sees it.
		mCloseWindowJavaSI.ctx = this;
		//把引用赋值到你的网页绑定接口Window中的ttw_w对象，必须与网页上window.ttw_w呼应(名字随便取，但一定要是window上的一个属性名)
		webView.addJavascriptInterface(mCloseWindowJavaSI, "ttw_w");
		
		//设置WebViewClient监听
        webView.setWebViewClient(new WebViewClient()
        {   
        	/**
        	 * 页面加载完成
        	 */
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				try{
					// Dismissal is wrapped in try/catch so a failure here cannot stop the cancel
					// control from appearing.
					DialogUtil.dismissLoading();
				}catch(Exception e){
					e.printStackTrace();
				}
				cancelLayout.setVisibility(View.VISIBLE);
			}
			
			/**
			 * 页面开始加载
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
				// When offline, only a toast is shown and no loading dialog; the load itself still
				// proceeds.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkUnavailable, Toast.LENGTH_SHORT).show();
       				return;
       			}
				// The isShowing check keeps redirects, which fire onPageStarted again, from
				// stacking dialogs.
				if (!DialogUtil.isShowing()) {
					DialogUtil.showLoading(ForumActivity.this, "正在加载...");
				}
			}
			
			/**
			 * 页面跳转
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true stops the WebView from loading these schemes. If no app handles
				// the intent, the exception is printed and the page stays where it is.
				if (url.startsWith("weixin://wap/pay?") || url.startsWith("mqqwpa://"))
				{
  					Intent intent = new Intent();
 					intent.setAction(Intent.ACTION_VIEW);
 					intent.setData(Uri.parse(url));
 					try {
 						startActivity(intent);
 					} catch (ActivityNotFoundException e) {
 						e.printStackTrace();
 					}
 					return true;
 				}else if(isExternalPayUrl(url)){
					try {
						// 如果url是支付宝url，直接用支付宝的handler来处理
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						startActivity(intent);
						return true;
					}catch (Exception e){
						e.printStackTrace();
					}
				}
 				// False lets the WebView load every other URL itself.
 				return false;
			}
        });
        webView.loadUrl(url);
		
		cancelLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Cancel goes back one history page at a time; only on the first page does it
				// reopen FloatActivity and finish.
				if (webView.canGoBack()) 
				{
					webView.goBack();    //页面返回
				}else{
					
					Intent intent = new Intent(activity,FloatActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
			// The back key is handled on release. If there is history, the page goes back and the
			// event is consumed; otherwise super.onKeyUp runs the normal back handling, which
			// reaches onBackPressed.
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				if (webView.canGoBack()) 
				{
					webView.goBack();    //页面返回
					return true;
				}else{
					return super.onKeyUp(keyCode, event);
				}
			}else{
				return super.onKeyUp(keyCode, event);
			}
			
	}
 }
