/*
 * Starts a payment in the channel SDK and relays its outcome to the host's pay notifier. pay
 * stores the order and SDK order id in instance fields and passes role, amount, goods and order id
 * to showPay. The listener's success or error callback later reads those fields through
 * paySuccessed or payFailed. Because the fields hold only the latest order, a pay call made before
 * an earlier callback arrives changes which ids that callback reports.
 */
package com.quicksdk.apiadapter.anjiukeji;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallback;
import com.game.sdk.domain.PaymentErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

@SuppressWarnings("unused")
public class PayAdapter implements IPayAdapter {
    /**
     * Copies ActivityAdapter.logTag when the singleton is created, so a later change to that tag
     * is not seen here.
     */
    private String logTag = ActivityAdapter.logTag;
    private String sdkOrderId;
    private OrderInfo orderInfo = null;

    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void pay(final Activity activity, final String sdkOrderId,
                    final String productCode, OrderInfo orderInfo,
                    GameRoleInfo gameRoleInfo) {
        Log.d(logTag, "pay");
        // Without an order there is nothing to charge, so failure is reported at once and the
        // channel SDK is never called.
        if (orderInfo == null) {
            Log.e(logTag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.sdkOrderId = sdkOrderId;
        this.orderInfo = orderInfo;
        try {
            // Role data goes to CheckGameRoleInfo first, because the role and server ids passed to
            // showPay are read back from it. The amount is sent as the string of its int value, so
            // any fraction is dropped; 6.5 becomes "6".
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            YXFSDKManager.getInstance(activity).showPay(activity, CheckGameRoleInfo.getGameRoleID(),
                    String.valueOf((int) orderInfo.getAmount()), CheckGameRoleInfo.getServerID(),
                    orderInfo.getGoodsName(), getGoodsDes(), getOrderId(), new OnPaymentListener() {
                        @Override
                        public void paymentSuccess(PaymentCallback paymentCallback) {
                            paySuccessed();
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                            payFailed("充值失败：" + paymentErrorMsg.msg + ",code:" + paymentErrorMsg.code);
                        }
                    });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    /**
     * 支付成功通知
     */
    public void paySuccessed() {
        Log.d(logTag, "pay success");
        // Notifiers are optional; when none is registered, each notice is only logged.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getPayNotifier()
                    .onSuccess(sdkOrderId, orderInfo.getCpOrderID(),
                            orderInfo.getExtrasParams());
        }
    }

    /**
     * 支付失败通知
     *
     * @param resultMsg 支付失败的信息
     */
    public void payFailed(String resultMsg) {
        Log.e(logTag, "pay failed: " + resultMsg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
                            (resultMsg == null ? "" : resultMsg), "");
        }
    }

    /**
     * 支付失败通知
     *
     * @param e 支付异常
     */
    public void payFailed(Throwable e) {
        Log.e(logTag, "pay failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }
    }

    /**
     * 支付取消通知
     */
    public void payCanceled() {
        Log.d(logTag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

    /**
     * 支付回调地址
     *
     * @return 支付回调地址
     */
    public String getCallbackURL() {
        // Joins a fixed callback prefix with the channel type and product code, separated by a
        // slash.
        StringBuilder sb = new StringBuilder();
        sb.append("http://callback.sdk.example/callback/");
        sb.append(AppConfig.getInstance().getChannelType());
        sb.append("/");
        sb.append(AppConfig.getInstance().getProductCode());

        return sb.toString();
    }

    /**
     * Prefers the SDK order id. When it is null or empty, the game's own order id is used instead.
     */
    public String getOrderId() {
        if (TextUtils.isEmpty(sdkOrderId)) {
            return orderInfo.getCpOrderID();
        } else {
            return sdkOrderId;
        }
    }

    public String getGoodsDes() {
        // A count of 1 leaves the name as it is. Any other count is prefixed with no separator, so
        // 10 of Gems gives 10Gems.
        String countPrefix = orderInfo.getCount() == 1 ? "" : orderInfo.getCount() + "";
        return countPrefix + orderInfo.getGoodsName();
    }

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo extrasParams) {

    }

    private static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();

        private AdapterHolder() {
        }
    }

}
