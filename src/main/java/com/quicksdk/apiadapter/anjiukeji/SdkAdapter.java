/*
 * Handles channel initialization and exit for the host and reports each outcome to the matching
 * QuickSDK notifier. init passes the configured orientation to the channel SDK and then reports
 * success right away; exit calls no channel code and reports success directly. Exceptions are
 * recorded with ExCollector under the INIT or EXIT node before the failure notice is sent.
 * printThrowableInfo writes the stack traces, and PayAdapter uses it too.
 */
package com.quicksdk.apiadapter.anjiukeji;

import android.app.Activity;
import android.util.Log;

import com.game.sdk.YXFSDKManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

@SuppressWarnings("unused")
public class SdkAdapter implements ISdkAdapter {
    /**
     * Static copy of ActivityAdapter.logTag, taken when this class is initialized; if that happens
     * before onApplicationInit, it stays empty.
     */
    private static String logTag = ActivityAdapter.logTag;
    /**
     * Starts false and is not assigned anywhere in this class.
     */
    private boolean showExitDialog = false;

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Renders the full stack trace into one string so it is logged as a single error entry between
     * begin and end markers.
     */
    public static void printThrowableInfo(Throwable tr) {
        Log.e(logTag, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        Log.e(logTag, sw.toString());
        Log.e(logTag, "====printThrowableInfo end====");
    }

    @Override
    public String getSdkSubVersion() {
        return "15";
    }

    @Override
    public boolean isShowExitDialog() {
        return showExitDialog;// true : 将显示渠道提供的退出对话框; false :
        // 不显示渠道提供的退出对话框
    }

    @Override
    public void init(Activity activity) {
        Log.d(logTag, "init");
        try {
            // If setting the orientation throws, success is never reported and the catch sends the
            // failure instead.
            YXFSDKManager.setIsLandscape(AppConfig.getInstance().isLandScape());
            initSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    /**
     * 初始化成功通知
     */
    public void initSuccessed() {
        Log.d(logTag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }

    }

    /**
     * 初始化失败通知
     *
     * @param resultMsg 初始化失败信息
     */
    public void initFailed(String resultMsg) {
        Log.e(logTag, "init failed:" + resultMsg);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null message is sent as an empty string, and the second argument is an empty
            // string in every case.
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed((resultMsg == null ? "" : resultMsg), "");
        }

    }

    /**
     * 初始化失败通知
     *
     * @param e 初始化异常
     */
    public void initFailed(Throwable e) {
        Log.e(logTag, "init failed");
        printThrowableInfo(e);

        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // Unlike the String overload, the message is passed unchanged, so an exception without
            // a message sends null.
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.d(logTag, "exit");

        try {
            // Only a throwing exit notifier can reach the catch, which then reports failure
            // through that same notifier.
            exitSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    /**
     * 退出游戏成功通知
     */
    public void exitSuccessed() {
        Log.d(logTag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    /**
     * 退出游戏失败通知
     *
     * @param resultMsg 退出失败信息
     */
    public void exitFailed(String resultMsg) {
        Log.e(logTag, "exit failed :" + resultMsg);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getExitNotifier()
                    .onFailed((resultMsg == null ? "" : resultMsg), "");
        }
    }

    /**
     * 退出游戏失败通知
     *
     * @param e 退出游戏异常
     */
    public void exitFailed(Throwable e) {
        Log.e(logTag, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    @Override
    public String getChannelSdkVersion() {

        return "3.0";
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    /**
     * Lazy holder: the single instance is built when getInstance first touches this class.
     */
    private static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();

        private AdapterHolder() {
        }
    }

}
