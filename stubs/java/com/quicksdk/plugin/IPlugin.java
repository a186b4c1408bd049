/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.plugin;

public interface IPlugin {
    void callPlugin(Object... params);
}
