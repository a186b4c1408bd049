package com.game.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载对话框（全局只有一个）
 */
public class DialogUtil {
    /**
     * 加载框是否正在显示
     */
    public static boolean isShowing;
    /**
     * 最近一次请求是否连接异常
     */
    public static boolean networkError;
    private static ProgressDialog dialog;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static void setShowing(boolean showing) {
        isShowing = showing;
    }

    public static void showLoading(final Context context, final boolean cancelable, final String msg) {
        setShowing(true);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!isShowing) {//显示前已被dismissLoading取消
                    return;
                }
                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
                final ProgressDialog progress = new ProgressDialog(context);
                progress.setMessage(msg);
                progress.setCancelable(cancelable);
                progress.setCanceledOnTouchOutside(false);
                progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (dialog == progress) {
                            dialog = null;
                            setShowing(false);
                        }
                    }
                });
                dialog = progress;
                progress.show();
            }
        });
    }

    public static void showLoading(Context context, String msg) {
        showLoading(context, true, msg);
    }

    public static void dismissLoading() {
        setShowing(false);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    ProgressDialog showing = dialog;
                    dialog = null;
                    showing.dismiss();
                }
            }
        });
    }

    public static boolean isShowing() {
        return isShowing;
    }

    /**
     * 加载图标的旋转动画
     */
    public static Animation getLoadingAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
