package com.game.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.Proclamation;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.LogUtil;

/**
 * SDK服务，保存SDK运行期间的全局数据
 */
public class YXFAppService extends Service {
    public static UserInfo userinfo;            // 当前登录用户
    public static String appid;                 // 应用id
    public static String gameid;                // 游戏id
    public static String agentid;               // 渠道
    public static DeviceMsg dm;                 // 设备信息
    public static boolean isLogin = false;      // 是否已登录
    public static LogincallBack logincallBack;  // 登录回调信息
    public static String ptbkey;                // 充值key
    public static int ttb;                      // 通用饭团余额
    public static int yxb;                      // 专属饭团余额
    public static int ttbrate = 10;             // 饭团比例
    public static int isgift;                   // 是否有礼包
    public static int IsDiscount;               // 是否有折扣
    public static String service_tel;           // 客服电话
    public static String service_qq;            // 客服QQ
    public static String notice;                // 客服公告
    public static String wechat;                // 客服微信
    public static String bbs_url;               // 论坛地址
    public static boolean share;                // 是否显示分享
    public static Proclamation proclation;      // 推送公告
    public static DesDeclaration desDeclaration;
    public static String keyValue;
    public static String iv;
    public static String k;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.getInstance("-----YXFAppService-----").d("onStartCommand " + (intent == null ? "" : intent.getStringExtra("login_success")));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
