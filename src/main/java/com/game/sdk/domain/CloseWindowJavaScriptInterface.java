package com.game.sdk.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页调用的关闭窗口接口
 */
public class CloseWindowJavaScriptInterface {
    public Activity ctx;

    @JavascriptInterface
    public void closeWindow() {
        ctx.finish();
    }
}
