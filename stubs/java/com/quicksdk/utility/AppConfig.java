/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The channel's configuration, read from the plain file quicksdk.properties on the class path. */
public class AppConfig {
    private static AppConfig instance;
    private final Properties config = new Properties();

    private AppConfig() {
        InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("quicksdk.properties");
        try {
            if (in != null) {
                config.load(in);
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("quicksdk.properties unreadable", e);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return config.getProperty(key, "");
    }

    public boolean isLandScape() {
        return Boolean.parseBoolean(getConfigValue("quicksdk_landscape"));
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("quicksdk_channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("quicksdk_product_code");
    }

    public String getChannelSdkVersion() {
        return getConfigValue("quicksdk_channel_sdk_version");
    }

    public int getProductVersionCode() {
        return Integer.parseInt(getConfigValue("quicksdk_product_version_code"));
    }
}
