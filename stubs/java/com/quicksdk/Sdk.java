/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk;

import android.app.Activity;

/** The game's SDK calls: init, exit and the Activity life cycle, handed on to the channel adapter. */
public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtSdk().init(activity);
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtSdk().exit(activity);
    }

    public void onCreate(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtActivity().onCreate(activity);
    }

    public void onResume(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtActivity().onResume(activity);
    }

    public void onStop(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtActivity().onStop(activity);
    }
}
