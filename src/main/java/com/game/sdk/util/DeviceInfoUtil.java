/*
 * Static helpers that read device and app data for the SDK, check or mask user input, and refresh
 * cached balances. loadAppMetaData fills the shared YXFAppService id fields from manifest
 * meta-data. A channel name that getChannelName finds among the APK's zip entries can replace the
 * agent id. The two refresh methods read those same appid and gameid fields plus
 * YXFAppService.userinfo, so those must already be set; they run on TaskExecutor and write the
 * balance back to YXFAppService. The validators and maskers are plain string functions.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.game.sdk.YXFAppService;
import com.game.sdk.domain.ResultCode;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息
 *
 */
public class DeviceInfoUtil {

    /**
     * 获取本地的User-Agent
     */
    public static String getUserAgent(Context context) {
        // The WebView is built only to read its default User-Agent string from its settings.
        // Android requires a WebView to be created on the main thread, so callers should call this
        // from there.
        WebView view = new WebView(context);
        view.layout(0, 0, 0, 0);
        WebSettings webSettings = view.getSettings();
        String userAgent = webSettings.getUserAgentString();
        LogUtil.getInstance("-----Util-----").d(userAgent);
        return userAgent;
    }

    /**
     * 生成随机数：一个随机字母加九位随机数字
     */
    public static String generateRandomCode() {
        String digits = "";
        String alphabet = "abcdefghijklmnopqrstuvwxyz";
        // Math.random() lies in [0,1), so ran*26 truncates to an index from 0 to 25; for example
        // 0.5 gives 13, the letter 'n'.
        double ran = Math.random();
        double index = ran * 26;
        char c = alphabet.charAt((int) index);
        String letter = String.valueOf(c);
        System.out.println("test = " + letter);
        Random rand = new Random();
        // Appends nine digits, each 0 to 9, so the returned code is always ten characters, such as
        // "k042918773".
        for (int i = 0; i < 9; i++) {
            int randNum = rand.nextInt(10);
            digits += String.valueOf(randNum);
        }
        LogUtil.getInstance("-----Util-----").d("test = " + digits);
        // 返回的字母是重新随机的，与上面打印的字母无关
        return alphabet.charAt((int) (Math.random() * 26)) + digits;
    }

    /**
     * 判断账号是否不符合规则（6到24位字母或数字）
     */
    public static boolean isInvalidAccount(String str) {
        // The anchored pattern needs the whole string to be 6 to 24 ASCII letters or digits, so
        // "abc12" (five characters) and "user_01" (underscore) are both invalid; a null str throws
        // from matcher.
        Pattern regex = Pattern.compile("^[a-zA-Z0-9]{6,24}$");
        Matcher m = regex.matcher(str);
        LogUtil.getInstance("-----Util-----").d("是否符合规则-----m = " + m.matches());
        return !m.matches();
    }

    /**
     * 读取AppMetaData
     */
    public static void loadAppMetaData(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The channel is read before the meta-data so that it can override YXF_AGENT below.
            String channel = getChannelName(context);
            LogUtil.getInstance("-----Util-----").d("渠道-----channel = " + channel);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                // The ids are stored as strings; getInt returns 0 for a missing key, so an absent
                // YXF_APPID becomes "0".
                YXFAppService.appid = bundle.getInt("YXF_APPID") + "";
                YXFAppService.gameid = bundle.getInt("YXF_GAMEID") + "";
                YXFAppService.agentid = bundle.getString("YXF_AGENT");
                // A non-empty channel from the APK entries wins over YXF_AGENT; an empty one keeps
                // the manifest value.
                if(channel != null && !"".equals(channel)){
                    YXFAppService.agentid = channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Email是否规范
     */
    public static boolean isValidEmail(String email) {
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    /**
     * 得到渠道
     */
    public static String getChannelName(Context context) {
        String channelName = "";
        // sourceDir is the installed APK path, and its zip entries are scanned for the first name
        // that starts with META-INF/gamechannel.
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry en = (ZipEntry) entries.nextElement();
                String name = en.getName();
                if (name.startsWith("META-INF/gamechannel")) {
                    channelName = name;
                    break;
                }
            }
        } catch (IOException e) {
            // If the APK cannot be read, channelName stays empty and the method returns an empty
            // string.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is the text between the first and second underscore of the entry name, so
        // META-INF/gamechannel_abc and META-INF/gamechannel_abc_x both yield "abc". A name with no
        // underscore yields "".
        String[] splits = channelName.split("_");
        String channel = "";
        if (splits != null && splits.length >= 2) {
            channel = channelName.split("_")[1];
        }
        return channel;
    }

    /**
     * mask Email address, show part of
     * original content for customer, hide others by '*'
     */
    public static String maskEmail(String emailAddr) {
        // Splits on every '@'. Input with no '@' gives a single element, so reading rs[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] rs = Pattern.compile("@").split(emailAddr);
        LogUtil.getInstance("-----Util-----").d("rs[0] = " + rs[0]);
        LogUtil.getInstance("-----Util-----").d("rs[1] = " + rs[1]);

        if (rs[0].length() <= 4) {
            if (rs[0].length() > 2) {

                rs[0] = rs[0].substring(0, 2) + "*****";
            }
        } else if (rs[0].length() > 4) {
            rs[0] = rs[0].substring(0, 4) + "*****";
        }
        LogUtil.getInstance("-----Util-----").d("rs[0]-----1  = " + rs[0]);
        String finalS = rs[0] + "@" + rs[1];
        LogUtil.getInstance("-----Util-----").d("finalS = " + finalS);
        return finalS;
    }

    /** mask phone number*/
    public static String maskPhone(String phoneNumber){
        // Keeps the first three characters and everything from index 7 on, and replaces indices 3
        // to 6 with five asterisks, so "13812345678" becomes "138*****5678". Input shorter than
        // seven characters throws StringIndexOutOfBoundsException.
        return phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(7, phoneNumber.length());
    }

    /**
     * 刷新游戏币余额
     */
    public static void refreshGameCoinBalance(Context context) {
            // The request runs on TaskExecutor, so this returns before yxb is updated.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String msg = "";
                    JSONObject json = new JSONObject();
                    try {
                        // Keys a, b and c carry appid, username and gameid. A null userinfo throws
                        // NullPointerException, which the JSONException handler does not catch.
                        json.put("a", YXFAppService.appid);
                        json.put("b", YXFAppService.userinfo.username);
                        json.put("c", YXFAppService.gameid);
                        ResultCode resultCode = SdkApiClient.getInstance(context).requestGameGold(json.toString());
                        // Code 1 stores the returned balance, -2 counts as a zero balance, and any
                        // other code leaves yxb unchanged and only logs the failure message.
                        if (resultCode.code == 1) {
                            try {
                                YXFAppService.yxb = resultCode.yxb;
                                msg = "游戏币余额刷新成功！";
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (resultCode.code == -2) {
                            YXFAppService.yxb = 0;
                            msg = "游戏币余额刷新成功！余额为零。";
                        } else {
                            msg = "游戏币余额刷新失败！";
                        }
                        LogUtil.getInstance("-----Util-----").d(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * 刷新平台币余额
     */
    public static void refreshPlatformCoinBalance(Context context) {
        // Follows the same flow as the game-coin refresh, but stores the response's ptb value into
        // ttb.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String msg = "";
                JSONObject json = new JSONObject();
                try {
                    json.put("a", YXFAppService.appid);
                    json.put("b", YXFAppService.userinfo.username);
                    json.put("c", YXFAppService.gameid);
                    ResultCode resultCode = SdkApiClient.getInstance(context).requestGameGold(json.toString());
                    // As above, -2 sets ttb to zero and any other code leaves it unchanged.
                    if (resultCode.code == 1) {
                        try {
                            YXFAppService.ttb = resultCode.ptb;
                            msg = "平台币余额刷新成功！";
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (resultCode.code == -2) {
                        YXFAppService.ttb = 0;
                        msg = "平台币余额刷新成功！余额为零。";
                    } else {
                        msg = "平台币余额刷新失败！";
                    }
                    LogUtil.getInstance("-----Util-----").d(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断手机号是否不符合规则（1开头的11位数字）
     */
    public static boolean isInvalidPhone(String phone) {
        // String.matches needs the whole string to match, which means exactly eleven digits
        // starting with 1: "13812345678" passes and "+8613812345678" fails.
        return !phone.matches("^1[0-9]{10}$");
    }
}
