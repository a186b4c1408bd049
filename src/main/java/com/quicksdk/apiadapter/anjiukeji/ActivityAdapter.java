/*
 * Forwards host activity and application lifecycle events for the channel, mostly by only logging
 * them. onApplicationInit stores the application context and builds the log tag that the other
 * adapters copy. onResume and onStop show or remove the channel SDK's floating view when
 * UserAdapter returns user info for the activity. onDestroy clears the stored context.
 */
package com.quicksdk.apiadapter.anjiukeji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.game.sdk.YXFSDKManager;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

@SuppressWarnings("unused")
public class ActivityAdapter implements IActivityAdapter {
    /**
     * Empty until onApplicationInit runs; with a configured channel name of abc it becomes
     * channel.abc.
     */
    public static String logTag = "";
    private static Context appContext;

    /**
     * Looks up a resource id by name and type in the app's own package. It needs onApplicationInit
     * to have stored the context, and onDestroy not yet to have cleared it.
     */
    public static int getResId(String resName, String resType) {
        return appContext.getResources().getIdentifier(resName, resType,
                appContext.getPackageName());
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        Log.i(logTag, "onActivityResult");

    }

    @Override
    public void onApplicationInit(Context ctx) {
        appContext = ctx;
        AppConfig config = AppConfig.getInstance();
        String tag = config.getConfigValue("quicksdk_channel_name");
        logTag = "channel." + tag;
        Log.i(logTag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(logTag, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(logTag, "onDestroy");
        appContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(logTag, "onNewIntent");

    }

    @Override
    public void onPause(Activity activity) {
        Log.i(logTag, "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(logTag, "onRestart");

    }

    @Override
    public void onResume(Activity activity) {
        Log.i(logTag, "onResume");

        // onStop removes the view under the same condition, so the view is shown only while the
        // activity is in the foreground and user info exists.
        if (UserAdapter.getInstance().getUserInfo(activity) != null) {
            Log.i(logTag, "onResume showFloatView");
            YXFSDKManager.getInstance(activity).showFloatView();
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(logTag, "onStart");

    }

    @Override
    public void onStop(Activity activity) {
        Log.i(logTag, "onStop");
        if (UserAdapter.getInstance().getUserInfo(activity) != null) {
            Log.i(logTag, "onStop removeFloatView");
            YXFSDKManager.getInstance(activity).removeFloatView();
        }
    }

    /**
     * Lazy holder: the class loader builds the single instance once, the first time getInstance
     * touches this class.
     */
    private static class AdapterHolder {
        static ActivityAdapter instance = new ActivityAdapter();

        private AdapterHolder() {
        }
    }

}
