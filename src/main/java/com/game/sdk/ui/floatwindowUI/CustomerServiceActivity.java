/*
 * Hosts the customer-service page in a WebView and exposes this activity to its scripts as the
 * customerService bridge. onCreate sets orientation and layout, then initViews finds the views,
 * configures the WebView, installs a link-routing client and loads the url extra; bindListeners
 * then wires the cancel bar. Page scripts call the bridge methods to open pages in ForumActivity,
 * dial a number, or open chat apps through NetworkUtil. Back and cancel choose ChargeActivity or
 * FloatActivity by the source field, and the back key first walks WebView history.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.ui.mainUI.ChargeActivity;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;

public class CustomerServiceActivity extends Activity implements
        OnClickListener {

    /**
     * Alias of this activity, set in onCreate before initViews; the bridge methods and listeners
     * pass it as the Context.
     */
    private Activity activity;

    /**
     * Needs initViews to have found titleCancel first, which is why onCreate calls it second.
     */
    private void bindListeners() {
        titleCancel.setOnClickListener(this);
    }

    private void initViews() {

        titleCancel = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id",
                "title_cancel"));

        webView = (WebView) findViewById(ResourceUtil.getResourceId(activity, "id",
                "wv_content"));
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A WebView keeps only the last client set, so the client installed further down decides
        // link handling when the url loads.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(70);

        // Each public @JavascriptInterface method below becomes callable from page script as
        // customerService.methodName(...). These calls arrive on a WebView background thread, not
        // the UI thread.
        webView.addJavascriptInterface(this, "customerService");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            // 某些特殊的url认为是页面跳转url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true keeps the url out of the WebView, false lets the WebView load it. The
                // weixin/mqqwpa branch claims the url even when starting the intent fails.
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
                        // Builds a browsable intent with no fixed component from the url; a parse
                        // or start failure hands the url back to the WebView.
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
        webView.loadUrl(url);

    }

    /**
     * True for urls containing platformapi/startapp. Above API 23, it is also true when
     * platformapi and startapp both appear anywhere. For example, platformapi/a/startapp matches
     * on API 24 but not on API 23.
     */
    public boolean isAlipayStartAppUrl(String url) {

        return url.contains("platformapi/startapp")
                || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && url.contains("platformapi") && url.contains("startapp"));
    }

    /**
     * A non-empty weburl is passed through the manager's url method and opened in ForumActivity
     * under a forum title. A null or empty value only shows a failure toast, and the value is
     * logged either way.
     */
    @JavascriptInterface
    public void internet_alert(String weburl) {
        if (!TextUtils.isEmpty(weburl)) {
            YXFSDKManager
                    .getInstance(activity)
                    .web(activity,
                            ForumActivity.class,
                            "论坛",
                            YXFSDKManager.getInstance(activity).url(
                                    weburl));
        } else {
            Toast.makeText(CustomerServiceActivity.this, "获取网页链接失败！",
                    Toast.LENGTH_SHORT).show();
        }
        LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                "weburl==" + weburl);
    }

    /**
     * Hands the number unchanged to NetworkUtil.dialPhone and logs it; no check on the value
     * happens here.
     */
    @JavascriptInterface
    public void phone_alert(String phone) {
        NetworkUtil.dialPhone(activity, phone);
        LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                "phone==" + phone);
    }

    /**
     * The url opens in ForumActivity only when NetworkUtil.isQQInstalled reports the app present;
     * otherwise a toast asks the user to install it. The url is logged only on the installed path.
     */
    @JavascriptInterface
    public void qq_alert(String url) {
        if (NetworkUtil.isQQInstalled(this)) {
            LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                    "url==" + url);
            YXFSDKManager
                    .getInstance(activity)
                    .web(activity, ForumActivity.class, "QQ客服",
                            YXFSDKManager.getInstance(activity).url(url));
        } else {
            Toast.makeText(this, "请先安装手机QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike qq_alert there is no install check here; NetworkUtil.openQQ receives the value as
     * given.
     */
    @JavascriptInterface
    public void qq_alert2(String qq) {
        NetworkUtil.openQQ(activity, qq);
    }

    /**
     * Passes the value unchanged to NetworkUtil.openWechat and logs it afterwards.
     */
    @JavascriptInterface
    public void wechat_alert(String wechat) {
        NetworkUtil.openWechat(activity, wechat);
        LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                "wechat==" + wechat);
    }


    /**
     * Only logs the request code, result code and returned intent after the superclass call; no
     * result is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                "kefu-----" + "requestCode = " + requestCode);
        LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                "kefu-----" + "resultCode = " + resultCode);
        LogUtil.getInstance("-----CustomerServiceActivity-----").d(
                "kefu-----" + "data = " + data);
    }

    /**
     * The superclass call finishes this screen, then the chosen target is started. While source
     * holds its initial empty string, the else branch opens FloatActivity. The charge branch sends
     * the order fields back to ChargeActivity with an empty fcallbackurl.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if (source.equals("charge")) {
            intent = new Intent(activity, ChargeActivity.class);
            intent.putExtra("roleid", roleId);
            intent.putExtra("money", money);
            intent.putExtra("serverid", serverId);
            intent.putExtra("productname", productName);
            intent.putExtra("productdesc", productDesc);
            intent.putExtra("fcallbackurl", "");
            intent.putExtra("attach", attach);
        } else {
            intent = new Intent(activity, FloatActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same routing as onBackPressed, triggered only by the cancel bar's resolved id; other views
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {

            if (source.equals("charge")) {
                intent = new Intent(activity, ChargeActivity.class);
                intent.putExtra("roleid", roleId);
                intent.putExtra("money", money);
                intent.putExtra("serverid", serverId);
                intent.putExtra("productname", productName);
                intent.putExtra("productdesc", productDesc);
                intent.putExtra("fcallbackurl", "");
                intent.putExtra("attach", attach);
            } else {
                intent = new Intent(activity, FloatActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (YXFSDKManager.getInstance(this).isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_web"));
        activity = this;
        YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
        title = "客服中心";
        // initViews must come before bindListeners, which dereferences titleCancel found there.
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key steps back through WebView history while any remains, and only then reaches
        // the default handling and onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.getInstance("-----CustomerServiceActivity-----").d("onResume");
    }

    private WebView webView;

    private RelativeLayout titleCancel;

    private String title;

    private String url;

    /**
     * Compared with "charge" by back and cancel; starting as an empty string keeps equals from
     * being called on null.
     */
    private String source = "";

    /**
     * roleId, money, serverId, productName, productDesc and attach are only read on the charge
     * path, where they become ChargeActivity extras.
     */
    private String roleId;

    private int money;

    private String serverId;

    private String productName;

    private String productDesc;

    private String attach;

}
