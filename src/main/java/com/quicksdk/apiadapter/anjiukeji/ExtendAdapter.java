/*
 * Placeholder extension adapter shared as one instance: it reports every function unsupported and
 * answers each call with an empty string, only logging it.
 */
package com.quicksdk.apiadapter.anjiukeji;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

@SuppressWarnings("unused")
public class ExtendAdapter implements IExtendAdapter {
    private String logTag = ActivityAdapter.logTag;

    public static ExtendAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public String callFunction(Activity activity, int function) {
        Log.d(logTag, "callFunction");
        return "";
    }

    @Override
    public boolean isFunctionSupported(int function) {
        Log.d(logTag, "isSupportedFunc");
        return false;
    }

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and the JVM
     * runs that initialization once.
     */
    private static class AdapterHolder {
        static ExtendAdapter instance = new ExtendAdapter();

        private AdapterHolder() {
        }
    }

}
