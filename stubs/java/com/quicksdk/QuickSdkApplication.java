/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk;

import android.app.Application;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.plugin.IPluginInit;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.utility.AppConfig;

/** Loads the channel's adapter factory and the plug-in managers named in the channel config. */
public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = AppConfig.getInstance();
        IAdapterFactory factory = (IAdapterFactory) newInstance(
                "com.quicksdk.apiadapter." + config.getConfigValue("quicksdk_channel_name") + ".AdapterFactory");
        QuickSDK.getInstance().setAdapterFactory(factory);
        factory.adtActivity().onApplicationInit(this);
        for (String manager : config.getConfigValue("quicksdk_plugins").split(",")) {
            if (manager.trim().length() > 0) {
                ((IPluginInit) newInstance(manager.trim())).registerPlugins(PluginManager.getInstance());
            }
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + className, e);
        }
    }
}
