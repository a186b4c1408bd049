package com.zaltedex.smc.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zaltedex.smc.enums.CellularType;
import com.zaltedex.smc.enums.NetworkType;
import com.zaltedex.smc.enums.OsType;
import com.zaltedex.smc.vo.PayerInfo;
import com.zaltedex.smc.vo.ReceiptInfo;

import java.io.File;

/**
 * 认证信息的存储（票据等，存于PayerInfo的字段）与设备信息的采集（存于ReceiptInfo的字段）
 */
public final class AuthStore {
    
    private static final String PREFS = "smc_auth";
    
    private static AuthStore instance = null;
    
    /** 是否双卡 */
    public static boolean dualSim = false;
    
    private final Context context;
    
    private boolean wifiEnabled;
    
    private AuthStore(Context context) {
        this.context = context.getApplicationContext();
    }
    
    public static synchronized AuthStore getInstance(Context context) {
        if (instance == null) {
            instance = new AuthStore(context);
        }
        return instance;
    }
    
    /**
     * 是否由收银台打开了wifi
     */
    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }
    
    /**
     * 认证返回的参数：ticket(merchantId)、ticketVersion(token)、phoneNo1(sign)、phoneNo2(timestamp)、pubKey(version)
     */
    public PayerInfo getPayerInfo() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        PayerInfo info = new PayerInfo();
        info.setMerchantId(prefs.getString("ticket", ""));
        info.setToken(prefs.getString("ticketVersion", ""));
        info.setSign(prefs.getString("phoneNo1", ""));
        info.setTimestamp(prefs.getString("phoneNo2", ""));
        info.setVersion(prefs.getString("pubKey", ""));
        return info;
    }
    
    public PayerInfo getAuthInfo() {
        return getPayerInfo();
    }
    
    public void savePayerInfo(PayerInfo info) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("ticket", info.getMerchantId())
            .putString("ticketVersion", info.getToken())
            .putString("phoneNo1", info.getSign())
            .putString("phoneNo2", info.getTimestamp())
            .putString("pubKey", info.getVersion())
            .commit();
    }
    
    public int getTicketVersion() {
        String version = getPayerInfo().getToken();
        return JsonUtil.isEmpty(version) ? 0 : Integer.parseInt(version);
    }
    
    /**
     * 设备信息：imei(appId)、imsi1(bankCode)、imsi2(cardNo)、wifiMac(accountName)、isRoot(autoPay)、
     * phoneType(payUrl)、networkType(returnUrl)、osType(callbackUrl)、osVersion(remark)、resolution(subject)、
     * model(body)、brand(expireTime)
     */
    public ReceiptInfo getDeviceInfo() {
        ReceiptInfo info = new ReceiptInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        String imsi = "";
        try {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            AppLogger.debug("AuthStore", "no phone state permission");
        }
        if (JsonUtil.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        dualSim = tm.getPhoneCount() > 1;
        info.setAppId(imei == null ? "" : imei);
        info.setBankCode(imsi == null ? "" : imsi);
        info.setCardNo("");
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
        info.setAccountName(mac == null ? "" : mac);
        info.setAutoPay(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists());
        info.setPayUrl(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ? CellularType.TYPE_CDMA.getCode()
            : tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM ? CellularType.TYPE_GSM.getCode() : CellularType.TYPE_NONE.getCode());
        info.setReturnUrl(networkType().getCode());
        info.setCallbackUrl(OsType.ANDROID.getCode());
        info.setRemark(Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.setSubject(metrics.widthPixels + "*" + metrics.heightPixels);
        info.setBody(Build.MODEL);
        info.setExpireTime(Build.BRAND);
        return info;
    }
    
    private NetworkType networkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return NetworkType.TYPE_NONE;
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.TYPE_WIFI;
        }
        return network.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.TYPE_CELL : NetworkType.TYPE_UNKNOWN;
    }
}
