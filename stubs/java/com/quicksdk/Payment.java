/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import java.util.UUID;

/** The game's pay call: gives the order its own sdk order id and hands it to the channel's pay adapter. */
public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String sdkOrderId = UUID.randomUUID().toString().replace("-", "");
        QuickSDK.getInstance().getAdapterFactory().adtPay()
                .pay(activity, sdkOrderId, AppConfig.getInstance().getProductCode(), orderInfo, roleInfo);
    }
}
