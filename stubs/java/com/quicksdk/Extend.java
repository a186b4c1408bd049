/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk;

import com.quicksdk.utility.AppConfig;

/** Channel facts for the game and plug-ins. */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return AppConfig.getInstance().getChannelType();
    }
}
