package com.zaltedex.smc.core;

import com.zaltedex.smc.enums.Stage;

import java.util.HashMap;
import java.util.Map;

 public final class AppConfig {
    
    private static AppConfig instance = null;
    
    private static Stage stage = Stage.PROD;
    
    private static Map urls = new HashMap();
    
    private String baseUrl;
    
    private boolean debug;
    
    private int state = 0;
    
    private int retryCount = 0;
    
    private AppConfig(String stageName, boolean debug) {
        // Throws for a null or unknown name. Also overwrites the shared stage, so a later
        // create(null, ...) reuses the last stage chosen.
        stage = Stage.valueOf(stageName);
        baseUrl = (String)urls.get(stage);
        this.debug = debug;
    }
    
    public static synchronized AppConfig getInstance(String stageName, boolean debug) {
        // Only the first call's arguments take effect. Later calls return that instance unchanged.
        if (instance == null) {
            instance = new AppConfig(stageName, debug);
        }
        return instance;
    }
    
    /** The config of the stage the host names (TEST or PROD); without one, the default stage. */
    public static AppConfig create(String stageName, boolean debug) {
        instance = new AppConfig(stageName == null ? stage.name() : stageName, debug);
        return instance;
    }
    
    public final void setState(int state) {
        this.state = state;
    }
    
    public final boolean isDebug() {
        return this.debug;
    }
    
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    public final int getState() {
        return this.state;
    }
    
    public final String getServerUrl() {
        return getBaseUrl();
    }
    
    public final void setMode(int mode) {
        setState(mode);
    }
    
    public final int getRetryCount() {
        return retryCount;
    }
    
    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    
    static {
        // Runs after urls is created. Any stage not put here gets a null base URL.
        urls.put(Stage.TEST, "http://test.paygateway.example/html5-gateway-general/");
        urls.put(Stage.PROD, "https://api.paygateway.example/html5-gateway/");
    }
}
