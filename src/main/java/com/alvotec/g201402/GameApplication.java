/*
 * Application subclass that adds no behavior, passing construction and onCreate straight to
 * QuickSdkApplication.
 */
package com.alvotec.g201402;

import com.quicksdk.QuickSdkApplication;

/**
 * 游戏的Application，继承自QuickSdkApplication
 */
public class GameApplication extends QuickSdkApplication {
    public GameApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
