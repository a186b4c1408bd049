/*
 * Acts as the game-facing SDK entry point: one process-wide instance for init, login, payment,
 * logout and role reporting. The first getInstance call stores the Activity in a static field and
 * runs init, which starts YXFAppService, the sensor and shake listeners, device info, location and
 * the first network requests. Each server call wraps a JSON object under one request key, sends it
 * through SdkApiClient off the main thread, and handles the ResultCode on the main thread. State
 * is shared through statics in YXFAppService (userinfo, isLogin, proclation, dm) and in this class
 * (noticeRequestFailed, redNoticesCount, is_show_float_tip). LoginSuccess chains the identity,
 * account-info and notice dialogs with the float view, and LoginOut and recycle take these down
 * again.
 */
package com.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.LocationInfo;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.YXFSDKListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.fragment.RegisterFragmentManager;
import com.game.sdk.ui.dialog.ShowIdentityDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.ChargeActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.PermissonActivity;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ShakeListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.util.SdkApiClient;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.SensorHelper;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.DefaultSDKListener;
import com.game.sdk.util.TaskExecutor;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.DeviceInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * YXFSDKManager类,所有SDK方法
 */
public class YXFSDKManager {
    /**
     * 权限相关
     */
    private static String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 所需权限列表
     */
    private static ArrayList<String> permissionsToRequest;
    /**
     * 竖屏横屏判断参数
     */
    private static boolean landscape = false;
    /**
     * 当前上下文
     */
    private static Activity activity;
    /**
     * 创建单例
     */
    private static YXFSDKManager instance;
    /**
     * 单例Handler
     */
    private static Handler handler = new Handler();
    /**
     * 公告请求是否连接异常
     */
    public static boolean noticeRequestFailed = false;
    /**
     * 实名认证判断参数
     */
    public static boolean isIdentity = false;
    /**
     * 控制摇晃功能开启关闭
     */
    public static boolean is_show_float_tip;
    /**
     * 关闭摇晃功能弹框
     */
    private static Dialog tipDialog;
    /**
     * 公告消息红点
     */
    public static int redNoticesCount = -1;
    /**
     * 摇晃监听者，在LoginOut()和recycle()中重置为null
     */
    public ShakeListener mShakeListener = null;
    /**
     * SDK监听者
     */
    public YXFSDKListener mListener = new DefaultSDKListener();
    /**
     * 定位相关
     */
    private LocationClient locationClient = null;
    /**
     * 定位信息类
     */
    private LocationInfo locationInfo = null;

    /**
     * 获取实例，在主线程中调用
     *
     * @param activity
     * @return
     */
    public static synchronized YXFSDKManager getInstance(Activity activity) {
        LogUtil.getInstance("").d("-----getInstance-----");
        // The main-thread check only logs. Creation goes ahead anyway, so a call from a worker
        // thread still builds the instance and runs init on that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance("").d("实例化失败,未在主线程调用");
        }
        // Only the first call's Activity is kept. Later calls return the existing instance and
        // ignore their argument until LoginOut sets instance back to null.
        if (null == instance) {
            LogUtil.getInstance("").d("null == instance");
            instance = new YXFSDKManager(activity);
        }
        return instance;
    }

    /**
     * 记录横屏设置日志
     *
     * @param isLandscape
     */
    public static void setIsLandscape(boolean isLandscape) {
        // Only logs the value. It does not set landscape, which isLandscape recomputes from the
        // screen size on every call.
        LogUtil.getInstance("").d("isLandscape==" + isLandscape);
    }

    /**
     * 初始化
     *
     * @param activity
     */
    private YXFSDKManager(Activity activity) {
        // The Activity is stored statically before init runs, because init and nearly every later
        // method, including the nested tasks, read it through this field.
        YXFSDKManager.activity = activity;
        LogUtil.getInstance("").d("");
        // Because init runs inside the constructor, the first getInstance call is what starts the
        // service, the sensors, location and the notice and role requests.
        init();
    }

    /**
     * 保存View到对应的位图
     *
     * @param view
     * @param bitmapwidth
     * @param bitmapHight
     * @return
     */
    private Bitmap captureView(View view, int bitmapwidth, int bitmapHight) {
        // Returns null for a null view, and also when the drawing cache cannot be built.
        if (view != null) {
            view.clearFocus();
            view.setPressed(false);
            // The cache flag, cache background colour and alpha are saved here so they can be
            // restored after the capture. The capture forces caching on, a transparent cache
            // background and full opacity.
            boolean prevEnabledState = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            float alpha = view.getAlpha();
            view.setAlpha(1.0f);
            // A non-zero previous background colour means an existing cache may have been drawn
            // with that colour, so it is destroyed to force a rebuild with the transparent one.
            if (color != 0) {
                view.destroyDrawingCache();
            }
            // EXACTLY measure specs of the requested size, followed by a layout at the origin,
            // give a bitmap of exactly that size. For example, 600 by 400 yields a 600 by 400
            // bitmap, whatever the view's own layout params say.
            view.measure(View.MeasureSpec.makeMeasureSpec(bitmapwidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bitmapHight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, bitmapwidth, bitmapHight);
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();
            if (cacheBitmap == null) {
                LogUtil.getInstance("").d("failed getViewBitmap(" + view + ")" + new RuntimeException());
                return null;
            }
            // The cache is destroyed a few steps below, so a separate bitmap is created from it
            // before the view's settings are restored.
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
            view.setAlpha(alpha);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(prevEnabledState);
            view.setDrawingCacheBackgroundColor(color);
            return bitmap;
        }
        return null;
    }

    /**
     * 保存View到对应的图片
     *
     * @param activity
     * @param v
     * @param filename
     */
    private void saveViewImage(Activity activity, View v, String filename) {
        // The target directory is the app's internal files directory. Appending the empty string
        // does not change the path.
        String filePath = activity.getFilesDir().getAbsolutePath() + "";//账号密码图片只存应用私有目录，不进公共存储与相册
        File destFile = new File(filePath);
        // mkdirs runs only when the directory is missing. Its result is not checked.
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // Uses the view's current measured size. From the account-info button the dialog is
        // already on screen, so its view has been measured.
        Bitmap bitmap = captureView(v, v.getMeasuredWidth(), v.getMeasuredHeight());
        saveBitmapToFile(activity, filename, bitmap, filePath);
    }

    /**
     * 保存位图到固定文件
     *
     * @param context
     * @param filename
     * @param bitmap
     * @param filePath
     */
    private void saveBitmapToFile(Context context, String filename, Bitmap bitmap, String filePath) {
        // The file name is the given name plus ".png". For example, "player1" becomes player1.png
        // inside filePath, and an existing file of that name is overwritten by the stream opened
        // below.
        String strFileName = filename + ".png";
        File myCaptureFile = new File(filePath, strFileName);
        try {
            // A createNewFile failure is only printed. The FileOutputStream below still tries to
            // open, and create, the file itself.
            myCaptureFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(myCaptureFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // With a null bitmap the file is still created but left empty, because compress is skipped
        // while the stream is still opened and closed.
        if (bitmap != null && out != null) {
            // PNG is lossless, so compress ignores the quality value 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存摇一摇功能开关标志
     *
     * @param context
     * @param flag
     */
    private void saveFloatTipFlag(Context context, boolean flag) {
        // Writes into the same "config" preferences file that showLogin reads is_show_float_tip
        // from. commit writes synchronously on the calling thread.
        SharedPreferences shared = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("is_show_float_tip", flag);
        editor.commit();
    }

    /**
     * 注销登录
     *
     * @param roleInfo
     * @param trackingId
     * @param listener
     */
    public void LoginOut(final RoleInfo roleInfo, final int trackingId, final onRoleListener listener) {
        // The server logout is sent only when a user is known. isLogin is cleared in onPostExecute
        // after the request returns, not right away, so the steps below still see the old value.
        if (YXFAppService.userinfo != null) {
            new AsyncTask<Void, Void, ResultCode>() {
                @Override
                protected ResultCode doInBackground(Void... params) {
                    // userinfo is read again on the background thread when the task runs, not when
                    // LoginOut is called.
                    JSONObject jsonObject = YXFAppService.userinfo.outInfoToJson();
                    ResultCode resultCode = SdkApiClient.getInstance(activity).requestLogout(jsonObject.toString());
                    return resultCode;
                }

                @Override
                protected void onPostExecute(ResultCode resultCode) {
                    super.onPostExecute(resultCode);
                    LogUtil.getInstance("").d("" + resultCode.code);
                    LogUtil.getInstance("").d("" + resultCode.msg);
                    YXFAppService.isLogin = false;
                }
            }.execute();
        }
        // The role report uses the caller's trackingId and listener. It runs as its own AsyncTask,
        // so its result reaches the listener after this method has returned and the Activity has
        // been finished.
        getRoleInfo(activity, roleInfo, trackingId, listener);
        // isLogin is still true at this point because the logout task has not finished, so
        // removeFloatView actually hides the float here.
        removeFloatView();
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        // Stops the sensor helper started in init.
        SensorHelper.getInstance(activity).stop();
        LogUtil.getInstance("").d("");
        // Stopping YXFAppService undoes the startService calls made in init and LoginSuccess.
        Intent intent = new Intent(activity, YXFAppService.class);
        activity.stopService(intent);
        // The SDK listener hears about the logout before the stored Activity is finished.
        mListener.onLoginOut();
        activity.finish();
        // Clearing the singleton makes the next getInstance build a new manager and rerun init
        // with the Activity passed then.
        instance = null;
    }

    /**
     * 登录成功
     */
    public void LoginSuccess(final Activity activity, final boolean idTel) {
        /**
         * 请求实名信息
         */
        TaskExecutor.getInstance().execute(new Runnable() {
            // The first background task asks the server for identity status, then posts the
            // post-login dialog flow to the UI thread. The second task below fetches the notice
            // red-dot count in parallel.
            @Override
            public void run() {
                try {
                    // The request body has the shape {"validation": {"gameid", "agent", "userid",
                    // "versioncode": "3.0"}}. userid comes from YXFAppService.userinfo, which has
                    // to be set by this point.
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("gameid", YXFAppService.gameid);
                    mJsonObject.put("agent", YXFAppService.agentid);
                    mJsonObject.put("userid", YXFAppService.userinfo.userid);
                    mJsonObject.put("versioncode", "3.0");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("validation", mJsonObject);
                    LogUtil.getInstance("").d("实名弹窗-----jsonObject = " + jsonObject);
                    ResultCode resultCode = SdkApiClient.getInstance(YXFSDKManager.activity).requestIdentityStatus(jsonObject.toString());
                    LogUtil.getInstance("").d("实名弹窗-----jsonObject--frame==" + (resultCode == null ? "" : resultCode.frame));
                    // The identity dialog appears only when the response's frame is 1. A null
                    // response or any other frame value skips it.
                    if (resultCode != null && resultCode.frame == 1) {
                        if (YXFSDKManager.activity != null) {
                            LogUtil.getInstance("").d("实名弹窗-----jsonObject--shut==" + resultCode.shut);
                            // shut is copied into a final local so the UI runnable and the key
                            // listener can read it. It is also passed to ShowIdentityDialog.
                            final int shut = resultCode.shut;
                            YXFSDKManager.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final ShowIdentityDialog dialog = new ShowIdentityDialog(YXFSDKManager.activity, ResourceUtil.getResourceId(YXFSDKManager.activity, "style", "YXFcustomDialog"), shut);
                                    dialog.show();
                                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            // Only the first Back press (repeat count 0) is looked
                                            // at. When shut is 1 it returns false, so the dialog's
                                            // default Back handling runs. Any other shut value
                                            // consumes the press, so Back does nothing.
                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                                if (shut == 1) {
                                                    return false;
                                                } else {
                                                    return true;
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                }
                            });
                        }
                    }

                    // This UI step runs whether or not the identity dialog was shown, so the
                    // identity dialog and the account or notice dialog can be open together.
                    YXFSDKManager.activity.runOnUiThread(new Runnable() {//界面操作回到主线程
                    @Override
                    public void run() {
                    // With idTel set, the account-info dialog is shown only when write-storage
                    // permission is granted. Without that permission nothing is shown here, and
                    // the login page is finished directly at the end of LoginSuccess.
                    if (idTel) {
                        LogUtil.getInstance("").d("LoginSuccess-----idTel");
                        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            showUserInfo(activity);
                        }
                    } else {
                        // Without idTel, a loaded notice is shown. If no notice is loaded and the
                        // earlier notice request had failed, the notice is fetched again under a
                        // loading dialog, and a timer decides the outcome.
                        if (YXFAppService.proclation != null) {//是否显示公告
                            LogUtil.getInstance("").d("LoginSuccess-----proclation != null");
                            showPopupNotice(activity);
                        } else if (YXFAppService.proclation == null) {
                            LogUtil.getInstance("").d("LoginSuccess-----proclation == null");
                            if (noticeRequestFailed) {
                                LogUtil.getInstance("").d("LoginSuccess-----noticeRequestFailed");
                                DialogUtil.showLoading(activity, "");
                                // The retried getdata dismisses the loading dialog when it
                                // returns, and it stores YXFAppService.proclation when the
                                // response code is 1.
                                new getdata(YXFSDKManager.activity).execute();
                                // The timer finishes after 1500 ms, with onTick calls roughly
                                // every 1000 ms in between. TimeCount.onFinish then either shows
                                // the float and closes the page or shows the notice, depending on
                                // noticeRequestFailed at that moment.
                                new TimeCount(1500, 1000, activity).start();//计时器
                            }
                        }
                    }
                    }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 请求公告消息红点
         */
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Customer-service data is loaded first on this same worker, before the red-dot
                // request.
                SdkApiClient.getInstance(YXFSDKManager.activity).loadCustomerService();
                try {
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("gameid", YXFAppService.gameid);
                    mJsonObject.put("agent", YXFAppService.agentid);
                    mJsonObject.put("userid", YXFAppService.userinfo.userid);
                    mJsonObject.put("versioncode", "3.0");
                    JSONObject jsonObject = new JSONObject();
                    // The request body has the shape {"redNotices": {"gameid", "agent", "userid",
                    // "versioncode": "3.0"}}.
                    jsonObject.put("redNotices", mJsonObject);
                    LogUtil.getInstance("").d("公告消息红点-----jsonObject = " + jsonObject);
                    ResultCode resultCode = SdkApiClient.getInstance(YXFSDKManager.activity).requestRedNotices(jsonObject.toString());
                    // A null result means the connection failed. redNoticesCount then keeps its
                    // previous value, which is -1 if it was never loaded.
                    if (resultCode == null) {//连接异常
                        return;
                    }
                    LogUtil.getInstance("").d("公告消息红点-----code = " + resultCode.code);
                    LogUtil.getInstance("").d("" + resultCode.msg);
                    // Only code 1 updates the count. Other codes leave the old value.
                    if (resultCode.code == 1) {
                        redNoticesCount = resultCode.redNoticesCount;
                        LogUtil.getInstance("").d("公告消息红点-----redNoticesCount = " + redNoticesCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Intent intent = new Intent(YXFSDKManager.activity, YXFAppService.class);
        // YXFAppService was already started in init. This second start delivers the
        // "login_success" extra to the running service.
        intent.putExtra("login_success", "login_success");
        YXFSDKManager.activity.startService(intent);
        // The share task sets YXFAppService.share from the server's answer.
        new getShareDataAsyTask(YXFSDKManager.activity).execute();//是否显示分享按钮
        RoleInfo info = new RoleInfo();
        // Sends tracking id 7 when RegisterFragmentManager.registerSucceeded is set and 6
        // otherwise, with an empty RoleInfo. This three-argument overload reports its result to
        // mListener.onRoleResult.
        if (RegisterFragmentManager.registerSucceeded) {
            getRoleInfo(YXFSDKManager.activity, info, 7);//上传注册信息
        } else {
            getRoleInfo(YXFSDKManager.activity, info, 6);//上传登录信息
        }
        // The location is uploaded only if MyLocationListener has already produced a fix.
        // Otherwise nothing is sent for this login, because the listener does not upload on its
        // own.
        if (locationInfo != null) {
            LogUtil.getInstance("").d("" + locationInfo.toString());
            new postLocation(locationInfo).execute();//上传位置数据
        }
        // isLogin is set here, synchronously, before either background task finishes.
        // showFloatView and the later dialogs depend on it being true.
        YXFAppService.isLogin = true;
        if (!activity.isFinishing()) {//显示浮标
            LogUtil.getInstance("").d("-----LoginSuccess-------");
            showFloatView();
        }
        // Decides who closes the login page. With idTel set, the page is finished here only when
        // storage permission is missing, because otherwise the account-info button finishes it.
        // Without idTel, it is finished here only when no notice is loaded and no retry will run;
        // otherwise showPopupNotice or TimeCount finishes it. Example: idTel false, proclation
        // null and noticeRequestFailed true mean the page stays open until TimeCount ends.
        if (idTel ? activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                : YXFAppService.proclation == null && !noticeRequestFailed) {//有账号信息或公告弹窗时，由弹窗关闭登录页面
            activity.finish();//关闭登录页面
        }
    }

    /**
     * A static nested task holds no reference to the manager. It keeps its own Activity for the
     * toasts.
     */
    private static class getShareDataAsyTask extends AsyncTask<Void, Void, ResultCode> {
        private Activity activity;

        public getShareDataAsyTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            try {
                // The request body has the shape {"userShare": {"userid", "appid", "gameid",
                // "agent", "versioncode": "3.0"}}.
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("userid", YXFAppService.userinfo.userid);
                mJsonObject.put("appid", YXFAppService.appid);
                mJsonObject.put("gameid", YXFAppService.gameid);
                mJsonObject.put("agent", YXFAppService.agentid);
                mJsonObject.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userShare", mJsonObject);
                LogUtil.getInstance("").d("分享-----jsonObject = " + jsonObject);
                resultCode = SdkApiClient.getInstance(activity).requestUserShare(jsonObject.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("").d("分享-----code = " + resultCode.code);
                    LogUtil.getInstance("").d("" + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns null when building the JSON fails or when the client returns no result.
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            if (resultCode != null) {
                // When a loading dialog is showing and the code is not 1, the dialog is dismissed
                // and an error toast shown. YXFAppService.share is left unchanged in that case.
                if (DialogUtil.isShowing && resultCode.code != 1) {
                    try {
                        DialogUtil.dismissLoading();
                        Toast.makeText(activity, MessageStrings.requestError, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    super.onPostExecute(resultCode);
                    // share becomes true only for code 1 together with a share value equal to
                    // "true". Any other response that reaches this branch sets it to false.
                    if (resultCode.code == 1 && resultCode.share.equals("true")) {
                        YXFAppService.share = true;
                    } else {
                        YXFAppService.share = false;
                    }
                    LogUtil.getInstance("").d("shre = " + YXFAppService.share);
                }
            } else {
                try {
                    // Dismissing with no dialog on screen may throw, so the dismissal and the
                    // toast are both inside a catch that only prints.
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.requestError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void getRoleInfo(final Context context, final RoleInfo info, final int trackingId) {
        LogUtil.getInstance("").d("获取用户角色信息");
        LogUtil.getInstance("").d("info = " + info.toString());
        LogUtil.getInstance("").d("tracking_id = " + trackingId);
        // Same request as the four-argument overload, except the result goes to
        // mListener.onRoleResult instead of a per-call listener.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                ResultCode resultCode = null;
                try {
                    final JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("tracking_id", trackingId);
                    mJsonObject.put("gameid", YXFAppService.gameid);
                    // username and userid are added only while logged in. Otherwise those keys are
                    // absent, whereas the four-argument overload sends them as empty strings.
                    if (YXFAppService.isLogin) {
                        mJsonObject.put("username", YXFAppService.userinfo.username);
                        mJsonObject.put("userid", YXFAppService.userinfo.userid);
                    }
                    // Role fields come straight from info, so an empty RoleInfo, as LoginSuccess
                    // passes, sends whatever its getters return by default.
                    mJsonObject.put("serverid", info.getServerID());
                    mJsonObject.put("servername", info.getServerName());
                    mJsonObject.put("rolename", info.getRoleName());
                    mJsonObject.put("roleid", info.getRoleID());
                    mJsonObject.put("level", info.getRoleLevel());
                    mJsonObject.put("vip_level", info.getRoleVIP());
                    // Device fields are read from YXFAppService.dm, which initDeviceInfo fills
                    // during init, so init must have run before any role report.
                    mJsonObject.put("imie", YXFAppService.dm.imeil);
                    mJsonObject.put("mac", YXFAppService.dm.mac);
                    mJsonObject.put("android_id", YXFAppService.dm.android_id);
                    mJsonObject.put("versioncode", "3.0");
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("getUserGameInfo", mJsonObject);
                    LogUtil.getInstance("").d("获取用户角色信息-----jsonObject = " + jsonObject);
                    // handler is bound to the looper of the thread that first loaded this class.
                    // Posting from the background moves the GetInfoActivity append onto that
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            GetInfoActivity.appendInfo("提交用户角色信息-----jsonObject = \n" + jsonObject);
                        }
                    });
                    resultCode = SdkApiClient.getInstance(context).requestUserRoleInfo(jsonObject.toString());
                    if (resultCode != null) {
                        LogUtil.getInstance("").d("获取用户角色信息-----code = " + resultCode.code);
                        LogUtil.getInstance("").d("" + resultCode.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                if (resultCode != null) {
                    // When a loading dialog is showing and the code is not 1, the failure is only
                    // logged and mListener is not called. Otherwise mListener receives the code
                    // and message, success or not.
                    if (DialogUtil.isShowing && resultCode.code != 1) {
                        LogUtil.getInstance("").d(MessageStrings.networkError + "");
                    } else {
                        super.onPostExecute(resultCode);
                        RoleResult result = new RoleResult();
                        result.setCode(resultCode.code);
                        result.setMsg(resultCode.msg);
                        mListener.onRoleResult(result);
                    }
                } else {
                    // With no response at all, the failure is only logged and mListener hears
                    // nothing.
                    LogUtil.getInstance("").d(MessageStrings.networkError + "");
                }
            }
        }.execute();
    }

    public void getRoleInfo(final Context context, final RoleInfo info, final int trackingId, final onRoleListener listener) {
        LogUtil.getInstance("").d("获取用户角色信息");
        LogUtil.getInstance("").d("info = " + info.toString());
        LogUtil.getInstance("").d("tracking_id = " + trackingId);
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                ResultCode resultCode = null;
                try {
                    // The request built here is identical to the three-argument overload's, apart
                    // from the empty-string username and userid sent when logged out.
                    final JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("tracking_id", trackingId);
                    mJsonObject.put("gameid", YXFAppService.gameid);
                    if (YXFAppService.isLogin) {
                        mJsonObject.put("username", YXFAppService.userinfo.username);
                        mJsonObject.put("userid", YXFAppService.userinfo.userid);
                    } else {
                        // Empty strings keep the keys present for logged-out reports, such as the
                        // first-run report from init.
                        mJsonObject.put("username", "");
                        mJsonObject.put("userid", "");
                    }
                    mJsonObject.put("serverid", info.getServerID());
                    mJsonObject.put("servername", info.getServerName());
                    mJsonObject.put("rolename", info.getRoleName());
                    mJsonObject.put("roleid", info.getRoleID());
                    mJsonObject.put("level", info.getRoleLevel());
                    mJsonObject.put("vip_level", info.getRoleVIP());
                    mJsonObject.put("imie", YXFAppService.dm.imeil);
                    mJsonObject.put("mac", YXFAppService.dm.mac);
                    mJsonObject.put("android_id", YXFAppService.dm.android_id);
                    mJsonObject.put("versioncode", "3.0");
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("getUserGameInfo", mJsonObject);
                    LogUtil.getInstance("").d("获取用户角色信息-----jsonObject = " + jsonObject);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            GetInfoActivity.appendInfo("提交用户角色信息-----jsonObject = \n" + jsonObject);
                        }
                    });
                    resultCode = SdkApiClient.getInstance(context).requestUserRoleInfo(jsonObject.toString());
                    if (resultCode != null) {
                        LogUtil.getInstance("").d("获取用户角色信息-----code = " + resultCode.code);
                        LogUtil.getInstance("").d("" + resultCode.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                if (resultCode != null) {
                    if (DialogUtil.isShowing && resultCode.code != 1) {
                        LogUtil.getInstance("").d(MessageStrings.networkError + "");
                    } else {
                        super.onPostExecute(resultCode);
                        // back and result carry the same code and message. result goes to
                        // GetInfoActivity, and back goes to the caller's listener.
                        RolecallBack back = new RolecallBack();
                        back.code = resultCode.code;
                        back.msg = resultCode.msg;
                        RoleResult result = new RoleResult();
                        result.setCode(resultCode.code);
                        result.setMsg(resultCode.msg);
                        GetInfoActivity.setRoleResult(result);
                        // Code 1 calls onSuccess and any other code calls onError.
                        if (resultCode.code == 1) {
                            listener.onSuccess(back);
                        } else {
                            listener.onError(back);
                        }
                    }
                } else {
                    // A null response shows a toast and calls neither listener method. init's
                    // first-run "isinit" flag then stays true, so that report is sent again on the
                    // next init.
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 设置窗口大小
     *
     * @param activity
     * @param width
     * @param hight
     */
    public void setWindowSize(Activity activity, int width, int hight) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // getInstance returns the existing singleton here, so the activity argument only matters
        // if none exists yet.
        if (getInstance(activity).isLandscape()) {
            // In landscape the window width is the screen width minus the width margin in dp. In
            // portrait the hight argument is used as the margin instead. Example: a 1920 px screen
            // with width 100 dp at density 3 gives 1920 - 300 = 1620 px.
            attributes.width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, width);
        } else {
            attributes.width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, hight);
        }
        // Height is always the full screen height in either orientation.
        attributes.height = ScreenUtil.getScreenHeight(activity);
        window.setAttributes(attributes);
    }

    /**
     * 初始化
     */
    public void init() {
        // Starts YXFAppService, which LoginOut and recycle stop.
        Intent intent = new Intent(activity, YXFAppService.class);
        activity.startService(intent);
        SensorHelper.getInstance(activity).start();
        // The shake tip is forced on and saved on every init, so a false value saved earlier
        // through showTip is overwritten here.
        is_show_float_tip = true;
        saveFloatTipFlag(activity, is_show_float_tip);//保存摇一摇功能开关
        // Device info must be ready before any request runs, because the role report below reads
        // YXFAppService.dm.
        initDeviceInfo();//初始化设备信息
        // Starts the location client. Its first fix arrives later on MyLocationListener.
        initLocation();//初始化所有位置
        // Runs before the notice and role requests below, which send YXFAppService.gameid and
        // agentid.
        DeviceInfoUtil.loadAppMetaData(activity);
        LogUtil.getInstance("").d("初始化-----appid = " + YXFAppService.appid);
        LogUtil.getInstance("").d("初始化-----agentid = " + YXFAppService.agentid);
        LogUtil.getInstance("").d("初始化-----gameid = " + YXFAppService.gameid);
        /**
         * 开启摇晃监听
         */
        mShakeListener = new ShakeListener(activity);
        // On a shake, any open tip dialog is dismissed, and the float is shown again while logged
        // in.
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                LogUtil.getInstance("").d("摇一摇功能监听");
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                LogUtil.getInstance("").d("摇一摇功能监听-----isLogin = " + YXFAppService.isLogin);
                if (YXFAppService.isLogin) {
                    LogUtil.getInstance("").d("");
                    showFloatView();
                }
            }
        });

        // Fetches the notice at startup. On code 1 it sets YXFAppService.proclation, which
        // LoginSuccess checks later.
        new getdata(activity).execute();//获取游戏公告
        final SharedPreferences shared = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = shared.edit();
        // "isinit" defaults to true, so the first init ever sends a role report with tracking id
        // 8. Only onSuccess sets it to false, so an error or a null response leaves it true and
        // the next init sends the report again.
        if (shared.getBoolean("isinit", true)) {
            RoleInfo info = new RoleInfo();
            getRoleInfo(activity, info, 8, new onRoleListener() {
                @Override
                public void onSuccess(RolecallBack result) {
                    editor.putBoolean("isinit", false);
                    editor.commit();
                }

                @Override
                public void onError(RolecallBack result) {
                    editor.putBoolean("isinit", true);
                    editor.commit();
                }
            });
        }
        /**
         * 初始化操作
         */
        YXFAppService.desDeclaration = new DesDeclaration();
        // The values from DesDeclaration are copied into YXFAppService statics at each init.
        YXFAppService.keyValue = YXFAppService.desDeclaration.getKeyValue();
        YXFAppService.iv = YXFAppService.desDeclaration.getIv();
        YXFAppService.k = YXFAppService.desDeclaration.getK();
        /**
         * 开启6.0动态授权
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a plain thread and only on API 23 or newer. It collects the permissions
                // that are not yet granted and opens PermissonActivity with them in the
                // "needRequest" extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionsToRequest = new ArrayList<>();
                    for (String permission : requiredPermissions) {
                        // The list is rebuilt on every init, so permissions already granted are
                        // never requested again.
                        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            permissionsToRequest.add(permission);
                        }
                    }
                    LogUtil.getInstance("").d("needRequest = " + permissionsToRequest.toString());
                    // PermissonActivity is started only when at least one permission is missing.
                    if (permissionsToRequest != null && permissionsToRequest.size() > 0) {
                        Intent intent = new Intent(activity, PermissonActivity.class);
                        intent.putStringArrayListExtra("needRequest", permissionsToRequest);
                        activity.startActivity(intent);
                    }
                }
            }
        }).start();
    }

    public boolean isIdentity() {
        // Returns the static isIdentity field, which starts as false.
        return isIdentity;
    }

    /**
     * 判断屏幕状态
     *
     * @return
     */
    public boolean isLandscape() {
        try {
            // Recomputed on every call as screen width greater than height, so a square screen
            // counts as portrait. If the screen query throws, the previous value is returned.
            landscape = ScreenUtil.getScreenWidth(activity) > ScreenUtil.getScreenHeight(activity);
        } catch (Exception e) {
            LogUtil.getInstance("").d("" + e.getMessage());
        }
        LogUtil.getInstance("").d("isLandscape==" + landscape);
        return landscape;
    }

    /**
     * 注销登录，并且还原所有状态
     */
    public void recycle() {
        LogUtil.getInstance("").d("");
        // The server logout runs only when a user is known. Its onPostExecute repeats the teardown
        // that the synchronous steps below already do.
        if (YXFAppService.userinfo != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    JSONObject jsonObject = YXFAppService.userinfo.outInfoToJson();
                    SdkApiClient.getInstance(activity).requestLogout(jsonObject.toString());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // isLogin is cleared only after the logout request returns.
                    YXFAppService.isLogin = false;
                    FloatManager.getInstance(activity).hide();
                    // The synchronous code below has usually set mShakeListener to null before
                    // this runs, so the check guards against stopping it twice.
                    if (mShakeListener != null) {
                        mShakeListener.stop();
                        mShakeListener = null;
                    }
                    SensorHelper.getInstance(activity).stop();
                    Intent intent = new Intent(activity, YXFAppService.class);
                    activity.stopService(intent);
                }
            }.execute();
        }
        // The role report sends empty role fields with tracking id 5. Both callbacks do nothing
        // with the result.
        RoleInfo info = new RoleInfo();
        info.setRoleName("");
        info.setRoleVIP("");
        info.setRoleLevel("");
        info.setServerID("");
        info.setServerName("");
        getRoleInfo(activity, info, 5, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack result) {
            }

            @Override
            public void onError(RolecallBack result) {
            }
        });
        // isLogin is still true here, so the float is hidden now rather than waiting for the
        // logout task.
        removeFloatView();
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        SensorHelper.getInstance(activity).stop();
        Intent intent = new Intent(activity, YXFAppService.class);
        activity.stopService(intent);
        // Unlike LoginOut, the Activity is not finished and instance is kept, so the same manager
        // stays in use afterwards.
        mListener.onLoginOut();
    }

    /**
     * 移出浮标
     */
    public void removeFloatView() {
        LogUtil.getInstance("").d("");
        LogUtil.getInstance("").d("" + YXFAppService.isLogin);
        LogUtil.getInstance("").d("acontext.isFinishing = " + activity.isFinishing());
        // The thread check only logs, and the hide call below still runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance("").d("隐藏浮标失败,未在主线程调用");
        }
        // Hides the float only while isLogin is true, so after a completed logout this call does
        // nothing.
        if (YXFAppService.isLogin) {
            FloatManager.getInstance(activity).hide();
        }
    }

    /**
     * 保存设备信息
     *
     * @param dm
     */
    public void saveDmInfo(DeviceMsg dm) {
        LogUtil.getInstance("").d("");
        SharedPreferences shared = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("imeil", dm.imeil);
        editor.putString("android_id", dm.android_id);
        editor.putString("deviceinfo", dm.deviceinfo);
        editor.putString("mac", dm.mac);
        editor.putString("userua", dm.userua);
        // Setting isFirstSaveDM to true makes initDeviceInfo read these stored values on later
        // inits instead of querying the device.
        editor.putBoolean("isFirstSaveDM", true);
        editor.commit();
    }

    /**
     * 设置监听
     */
    public void setSDKListener(YXFSDKListener listener) {
        // A null listener is ignored, so the current listener, at first the DefaultSDKListener,
        // stays in place.
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * 展示浮标
     */
    public void showFloatView() {
        LogUtil.getInstance("").d("");
        LogUtil.getInstance("").d("" + YXFAppService.isLogin);
        LogUtil.getInstance("").d("acontext.isFinishing = " + activity.isFinishing());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance("").d("显示浮标失败,未在主线程调用");
        }
        // The float is shown only while logged in and while the stored Activity is not finishing.
        if (YXFAppService.isLogin && !activity.isFinishing()) {
            FloatManager.getInstance(activity).show();
        }
    }

    /**
     * 登录方法
     *
     * @param context
     * @param isQuickLogin   是否直接进入游戏
     * @param loginListener 登录监听者
     */
    public void showLogin(final Context context, final boolean isQuickLogin, final OnLoginListener loginListener) {
        // With no network only a toast appears, and loginListener is neither stored nor called.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LogUtil.getInstance("").d("实例化失败,未在主线程调用");
            }
            // The float is removed before the login screen opens. LoginSuccess shows it again
            // later.
            removeFloatView();
            // LoginActivity reads the listener from this static field, so it must be set before
            // startActivity.
            LoginActivity.listener = loginListener;//初始化操作
            SharedPreferences shared = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // "isfirst_install_config" defaults to true. While it is true, the caller's
            // isQuickLogin is used, and remember-password and the shake tip are forced on.
            // Otherwise the saved preferences replace the caller's value; for example, a saved
            // is_show_quik_login of false wins over a passed true.
            if (shared.getBoolean("isfirst_install_config", true)) {
                LoginActivity.isQuickLogin = isQuickLogin;//是否直接进入游戏
                LoginActivity.isRememberPassword = true;//是否记住密码
                is_show_float_tip = true;//是否开启摇一摇
                LogUtil.getInstance("").d("是否自动登录-----showLogin-----true-----isshowquiklogin = " + shared.getBoolean("is_show_quik_login", true));
                LogUtil.getInstance("").d("是否记住密码-----showLogin-----true-----isremeberpas = " + shared.getBoolean("is_remeber_pas", true));
            } else {
                LoginActivity.isQuickLogin = shared.getBoolean("is_show_quik_login", true);
                LoginActivity.isRememberPassword = shared.getBoolean("is_remeber_pas", true);
                is_show_float_tip = shared.getBoolean("is_show_float_tip", true);
                LogUtil.getInstance("").d("是否自动登录-----showLogin-----false-----isshowquiklogin = " + shared.getBoolean("is_show_quik_login", true));
                LogUtil.getInstance("").d("是否记住密码-----showLogin-----false-----isremeberpas = " + shared.getBoolean("is_remeber_pas", true));
            }
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-Activity context start the login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 支付方法
     *
     * @param context    上下文
     * @param roleId     角色ID
     * @param money      金额
     * @param serverId   发货服务区ID
     * @param productName 商品名称
     * @param productDesc 商品描述
     * @param attach     商品说明
     * @param listener   支付监听
     */
    public void showPay(Context context, String roleId, String money, String serverId, String productName, String productDesc, String attach, OnPaymentListener listener) {
        LogUtil.getInstance("").d(roleId + "," + money + "," + serverId + "," + productName + "," + productDesc + "," + attach);
        // Checks run in a fixed order: network, login, amount, product name. The first failing
        // check shows its toast and nothing is started.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
        } else if (!YXFAppService.isLogin) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        } else if (null == money || "".equals(money) || !(money.matches("[0-9]+"))) {
            Toast.makeText(activity, "支付金额必须为整数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(productName) || null == productName) {
            Toast.makeText(activity, "商品名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            int intMoney = Integer.parseInt(money);
            // Every '*' in the text fields becomes '-'. For example, "role*1" is sent as "role-1".
            // These fields are used without a null check.
            roleId = roleId.replace("*", "-");
            serverId = serverId.replace("*", "-");
            productName = productName.replace("*", "-");
            productDesc = productDesc.replace("*", "-");
            attach = attach.replace("*", "-");
            removeFloatView();
            Intent chargeIntent = new Intent(context, ChargeActivity.class);
            // ChargeActivity reads the listener from this static field.
            ChargeActivity.paymentListener = listener;
            chargeIntent.putExtra("roleid", roleId);
            chargeIntent.putExtra("money", intMoney);
            chargeIntent.putExtra("serverid", serverId);
            chargeIntent.putExtra("productname", productName);
            chargeIntent.putExtra("productdesc", productDesc);
            // fcallbackurl is always sent as an empty string.
            chargeIntent.putExtra("fcallbackurl", "");
            chargeIntent.putExtra("attach", attach);
            chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chargeIntent);
        }
    }

    /**
     * 显示最新游戏公告方法
     */
    public void showPopupNotice(final Activity activity) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getResourceId(activity, "style", "YXFcustomDialog"));
        View dialogView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "yxf_sdk_notice"), null);
        TextView titleView = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_notic_title"));
        TextView contentView = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_notice_content"));
        RelativeLayout frameCancel = (RelativeLayout) dialogView.findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
        // Reads YXFAppService.proclation directly. LoginSuccess and showUserInfo call this only
        // after checking that it is not null.
        titleView.setText(YXFAppService.proclation.title);
        contentView.setText(YXFAppService.proclation.content);
        frameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the notice finishes the passed Activity (the login page), marks the user
                // logged in and shows the float.
                activity.finish();
                dialog.dismiss();
                YXFAppService.isLogin = true;
                LogUtil.getInstance("").d("-----showPopupNotice-----");
                showFloatView();
            }
        });
        // The dialog can be closed only through its close button. Back and touches outside are
        // disabled.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 是否关闭摇晃功能的提示
     */
    public void showTip() {
        LogUtil.getInstance("").d("showTip-----is_show_float_tip = " + is_show_float_tip);
        // Nothing is shown while the shake tip is turned off.
        if (is_show_float_tip) {
            // tipDialog is kept in a static field so the shake callback in init can dismiss it.
            tipDialog = new Dialog(activity, ResourceUtil.getResourceId(activity, "style", "YXFcustomDialog"));
            View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "yxf_layout_tip"), null);
            RelativeLayout frameCancel = (RelativeLayout) view.findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
            RelativeLayout frameTip = (RelativeLayout) view.findViewById(ResourceUtil.getResourceId(activity, "id", "rl_tip"));
            final ImageView imageView = (ImageView) view.findViewById(ResourceUtil.getResourceId(activity, "id", "is_tip"));
            // The "false" drawable is shown while the tip is on, and the "true" drawable while it
            // is off.
            if (is_show_float_tip) {
                imageView.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_false"));
            } else {
                imageView.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_true"));
            }
            frameCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            frameTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the flag, swaps the image and saves the new value at once.
                    // The next init resets it to true.
                    if (is_show_float_tip) {
                        is_show_float_tip = false;
                        imageView.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_true"));
                    } else {
                        is_show_float_tip = true;
                        imageView.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_false"));
                    }
                    saveFloatTipFlag(activity, is_show_float_tip);
                }
            });
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setContentView(view);
            tipDialog.show();
        }
    }

    /**
     * 显示用户账号信息
     *
     * @param activity
     */
    public void showUserInfo(final Activity activity) {
        try {
            // Any loading dialog is closed first so it does not sit over the account dialog.
            if (DialogUtil.isShowing()) {
                DialogUtil.dismissLoading();
            }//有对话框显示，将其隐藏，并启动新的对话框
            // The dialog is built on the stored Activity. The parameter is the Activity used for
            // the saved image, the notice and the finish call.
            final Dialog dialog = new Dialog(YXFSDKManager.activity, ResourceUtil.getResourceId(YXFSDKManager.activity, "style", "YXFcustomDialog"));
            final View dialogView = LayoutInflater.from(YXFSDKManager.activity).inflate(ResourceUtil.getResourceId(YXFSDKManager.activity, "layout", "yxf_layout_show_userinfo"), null);
            TextView inputUserName = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(YXFSDKManager.activity, "id", "username"));
            TextView inputPassWord = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(YXFSDKManager.activity, "id", "password"));
            TextView inputPhone = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(YXFSDKManager.activity, "id", "phone"));
            LinearLayout llPhone = (LinearLayout) dialogView.findViewById(ResourceUtil.getResourceId(YXFSDKManager.activity, "id", "phone_ll"));
            Button btnGoin = (Button) dialogView.findViewById(ResourceUtil.getResourceId(YXFSDKManager.activity, "id", "btn_goin"));
            inputUserName.setText(YXFAppService.userinfo.username);
            inputPassWord.setText(YXFAppService.userinfo.password);
            // An empty phone hides the phone row. INVISIBLE keeps the row's space in the layout.
            if ("".equals(YXFAppService.userinfo.phone)) {
                llPhone.setVisibility(View.INVISIBLE);
            } else {
                llPhone.setVisibility(View.VISIBLE);
                inputPhone.setText(YXFAppService.userinfo.phone);
            }
            btnGoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves a picture of the dialog view as the username plus ".png" in the
                    // internal files directory, before the dialog is dismissed.
                    saveViewImage(activity, dialogView, YXFAppService.userinfo.username);
                    dialog.dismiss();
                    // After the account dialog, a loaded notice takes over. Otherwise the login
                    // page closes and the float appears.
                    if (YXFAppService.proclation != null) {//公告
                        showPopupNotice(activity);
                    } else {
                        activity.finish();//关闭登录界面
                        YXFAppService.isLogin = true;
                        LogUtil.getInstance("").d("-----showUserInfo-----");
                        showFloatView();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(dialogView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接URL
     *
     * @param url
     * @return
     */
    public String url(String url) {
        String time = String.valueOf(System.currentTimeMillis());
        // Dropping the last three digits of the millisecond time gives whole seconds. For example,
        // "1234567890123" becomes "1234567890".
        String cutTime = time.substring(0, time.length() - 3);
        String fullUrl;
        // Both branches build the same query from YXFAppService.userinfo and logincallBack, so
        // both must be set. Only versioncode differs: "3.0" when the network is available and
        // "2.4" otherwise.
        if (activity != null && NetworkUtil.isNetworkAvailable(activity)) {
            fullUrl = url + "?gameid=" + YXFAppService.gameid + "&username=" + YXFAppService.userinfo.username +
                    "&appid=" + YXFAppService.appid + "&agent=" + YXFAppService.agentid + "&logintime=" +
                    cutTime + "&sign=" + YXFAppService.logincallBack.sign + "&versioncode=3.0";
        } else {
            fullUrl = url + "?gameid=" + YXFAppService.gameid + "&username=" + YXFAppService.userinfo.username +
                    "&appid=" + YXFAppService.appid + "&agent=" + YXFAppService.agentid + "&logintime=" +
                    cutTime + "&sign=" + YXFAppService.logincallBack.sign + "&versioncode=" + "2.4";
        }
        // Only the base url is logged, not the full query.
        LogUtil.getInstance("").d("" + url);
        return fullUrl;
    }

    /**
     * 跳转html页面
     *
     * @param activity
     * @param cls
     * @param title
     * @param url
     */
    public void web(Activity activity, Class<?> cls, String title, String url) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // NEW_TASK is set, and the calling Activity is finished right after the start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 计时器，结束时关闭加载框，并显示浮标或公告
     */
    class TimeCount extends CountDownTimer {
        Activity activity;

        public TimeCount(long millisInFuture, long countDownInterval, Activity activity) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            // dismissLoading can throw when nothing is showing, so it is wrapped and only printed.
            try {
                DialogUtil.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.getInstance("").d("noticeRequestFailed = " + noticeRequestFailed);
            // If noticeRequestFailed is still set when the timer ends, the user is marked logged
            // in, the float shown and the page closed. Otherwise the notice is shown.
            if (noticeRequestFailed) {
                YXFAppService.isLogin = true;
                LogUtil.getInstance("").d("-----TimeCount-----");
                showFloatView();
                activity.finish();
            } else {
                // showPopupNotice reads YXFAppService.proclation, which the retried getdata stores
                // when its response code is 1.
                showPopupNotice(activity);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Logs whole seconds left. For example, 1499 ms logs 1.
            LogUtil.getInstance("").d("TimeCount" + millisUntilFinished / 1000 + "");
        }
    }

    /**
     * 获取游戏公告
     */
    public class getdata extends AsyncTask<Void, Void, ResultCode> {
        Activity activity;

        public getdata(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            try {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("gameid", YXFAppService.gameid);
                mJsonObject.put("agent", YXFAppService.agentid);
                mJsonObject.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                // The request body has the shape {"popupNotice": {"gameid", "agent",
                // "versioncode": "3.0"}}.
                jsonObject.put("popupNotice", mJsonObject);
                LogUtil.getInstance("").d("推送公告-----jsonObject = " + jsonObject);
                resultCode = SdkApiClient.getInstance(activity).requestFlaggedPopupNotice(jsonObject.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("").d("" + resultCode.code);
                    LogUtil.getInstance("").d("" + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            if (resultCode != null) {
                // When a loading dialog is showing and the code is not 1, the dialog is dismissed
                // and the server's message is toasted. proclation is left as it was.
                if (DialogUtil.isShowing && resultCode.code != 1) {
                    try {
                        DialogUtil.dismissLoading();
                        Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On any other non-null response the loading dialog is dismissed. The notice
                    // is stored only for code 1, so another code with no dialog showing changes
                    // nothing.
                    super.onPostExecute(resultCode);
                    try {
                        DialogUtil.dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultCode.code == 1) {
                        YXFAppService.proclation = resultCode.proclamation;
                    }
                }
            } else {
                // A null response dismisses any loading dialog and shows the network error toast.
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传定位信息
     */
    private class postLocation extends AsyncTask<Void, Void, ResultCode> {
        /**
         * Holds the location snapshot that LoginSuccess passed in.
         */
        LocationInfo locationInfo;

        public postLocation(LocationInfo locationInfo) {
            this.locationInfo = locationInfo;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            try {
                // The request body has the shape {"getLocationInfo": {"userid", "gameid",
                // "longitude", "latitude", "address", "describe", "versioncode": "3.0"}}.
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("userid", YXFAppService.userinfo.userid);
                mJsonObject.put("gameid", YXFAppService.gameid);
                mJsonObject.put("longitude", locationInfo.getLongitude());
                mJsonObject.put("latitude", locationInfo.getLatitude());
                mJsonObject.put("address", locationInfo.getAddr());
                mJsonObject.put("describe", locationInfo.getDescribe());
                mJsonObject.put("versioncode", "3.0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("getLocationInfo", mJsonObject);
                LogUtil.getInstance("").d("上传定位信息-----jsonObject = " + jsonObject);
                // The client is obtained with the manager's stored Activity, not with a field of
                // this task.
                resultCode = SdkApiClient.getInstance(activity).uploadLocationInfo(jsonObject.toString());
                if (resultCode != null) {
                    LogUtil.getInstance("").d("上传定位信息-----code = " + resultCode.code);
                    LogUtil.getInstance("").d("" + resultCode.msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            if (resultCode != null) {
                // Responses are handled as in getdata, but nothing is stored on success. Only a
                // log line is written.
                if (DialogUtil.isShowing && resultCode.code != 1) {
                    try {
                        DialogUtil.dismissLoading();
                        Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    super.onPostExecute(resultCode);
                    try {
                        DialogUtil.dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.getInstance("").d("定位信息上传成功");
                }
            } else {
                try {
                    DialogUtil.dismissLoading();
                    Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取定位相关信息
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * describe stays empty and is only used as the argument when fetching the logger.
         */
        private String describe = "";

        //定位相关
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Builds one log string for the fix. locationInfo is replaced only for GPS, network
            // and offline fix types, each with its own fixed describe text.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\ncode : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude  : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlongitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");// 速度 单位：km/h
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");// 卫星数目
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");// 海拔高
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");// 方向
                sb.append(location.getDirection());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");// 位置语义化信息
                sb.append("");
                // GPS fixes are stored with an empty describe value.
                locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude(), location.getAddrStr(), "");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");// 运营商信息
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude(), location.getAddrStr(), "网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // offline location
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude(), location.getAddrStr(), "离线定位成功");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");// 位置语义化信息
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();// POI数据
            // POI entries are appended only when the fix carries a list.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            LogUtil.getInstance(describe).d("BaiduLocationApiDem" + sb.toString());
            // The buffer always starts with "time : ", so this condition holds on every callback.
            // The client therefore stops after its first result, whatever the type, which ends the
            // 1000 ms periodic scans set in initLocation.
            if (sb != null && (sb.toString() != null && sb.toString().length() > 0)) {
                locationClient.stop();
                if (locationInfo != null) {
                    LogUtil.getInstance(describe).d(locationInfo.toString());
                }
            }
        }
    }

    /**
     * 百度地图初始化
     */
    private void initLocation() {
        // 声明LocationClient类
        locationClient = new LocationClient(activity.getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode lets the client use GPS together with network sources.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式，高精度、低功耗、仅设备
        option.setCoorType("");
        // 置坐标类型
        option.setScanSpan(1000);
        // 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);
        // 设置定位结果包含地址信息
        option.setOpenGps(true);
        // 设置定位结果包含GPS信息
        option.setLocationNotify(true);
        // 设置定位结果包含语义化信息
        option.setIsNeedLocationDescribe(true);
        // 设置位置语义化信息至定位结果中
        option.setIsNeedLocationPoiList(true);
        // 设置报告指定范围的POI结果
        option.setIgnoreKillProcess(false);
        // 默认杀死定位服务在定位完成后
        option.SetIgnoreCacheException(false);
        // 设置定位缓存超时的Exception信息
        option.setEnableSimulateGps(false);
        // 设置打开对模拟GPS应用筛选
        locationClient.setLocOption(option);
        // Results arrive asynchronously, so locationInfo can still be null when LoginSuccess runs,
        // and then no location is uploaded.
        locationClient.start();
    }

    /**
     * 获取设备信息
     */
    private void initDeviceInfo() {
        SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        LogUtil.getInstance("").d("isFirstSaveDM = " + sp.getBoolean("isFirstSaveDM", false));
        DeviceMsg dm = new DeviceMsg();
        // isFirstSaveDM defaults to false, so the first init queries the device and saves the
        // values. Every later init reads the saved values instead.
        if (!sp.getBoolean("isFirstSaveDM", false)) {
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // An empty device id is replaced by the current millisecond time. A missing phone
                // permission makes these calls throw, which leads to the fallback below.
                if (!TextUtils.isEmpty(tm.getDeviceId())) {
                    dm.imeil = tm.getDeviceId();
                } else {
                    dm.imeil = String.valueOf(System.currentTimeMillis());
                }
                // deviceinfo is the line number, "||android" and the OS release. A null line
                // number is written as "null" by Java string concatenation, for example
                // "null||android9".
                dm.deviceinfo = tm.getLine1Number() + "||android" + Build.VERSION.RELEASE;
                dm.userua = DeviceInfoUtil.getUserAgent(activity);
                dm.mac = NetworkUtil.getMacAddress(activity);
                dm.android_id = Settings.Secure.getString(activity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // The fallback uses a time-based id and leaves the line number out of deviceinfo.
                // The other fields are queried as in the normal path.
                dm.imeil = String.valueOf(System.currentTimeMillis());
                dm.deviceinfo = "||android" + Build.VERSION.RELEASE;
                dm.userua = DeviceInfoUtil.getUserAgent(activity);
                dm.mac = NetworkUtil.getMacAddress(activity);
                dm.android_id = Settings.Secure.getString(activity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                LogUtil.getInstance("").d("相关权限尚未开启" + dm.toString());
            }
            YXFAppService.dm = dm;
            LogUtil.getInstance("").d("" + dm.toString());
            // Values are saved on both paths, so fallback values from a run without permission are
            // also reused on later inits.
            saveDmInfo(dm);
        } else {
            LogUtil.getInstance("").d("imeil = " + sp.getString("imeil", ""));
            LogUtil.getInstance("").d("deviceinfo = " + sp.getString("deviceinfo", ""));
            LogUtil.getInstance("").d("userua = " + sp.getString("userua", ""));
            LogUtil.getInstance("").d("mac = " + sp.getString("mac", ""));
            LogUtil.getInstance("").d("android_id = " + sp.getString("android_id", ""));
            // Missing stored keys come back as empty strings.
            dm.imeil = sp.getString("imeil", "");
            dm.deviceinfo = sp.getString("deviceinfo", "");
            dm.userua = sp.getString("userua", "");
            dm.mac = sp.getString("mac", "");
            dm.android_id = sp.getString("android_id", "");
            YXFAppService.dm = dm;
            LogUtil.getInstance("").d("从SharePreferences中设备信息 = " + dm.toString());
        }
    }
}
