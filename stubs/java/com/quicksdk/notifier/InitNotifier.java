/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String msg, String trace);
}
