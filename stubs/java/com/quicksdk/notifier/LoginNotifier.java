/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.notifier;

public interface LoginNotifier {
    void onSuccess(com.quicksdk.entity.UserInfo userInfo);
    void onCancel();
    void onFailed(String msg, String trace);
}
