/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.ex;

import android.util.Log;

/** Collects the errors the channel adapter catches; here it logs them. */
public class ExCollector {
    public static void reportError(Throwable e, ExNode node) {
        Log.e("QuickSDK", "error at " + node, e);
    }
}
