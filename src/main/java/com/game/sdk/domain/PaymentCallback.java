/*
 * Successful top-up result carrying the amount and a message, printed with Chinese labels by
 * toString.
 */
package com.game.sdk.domain;

public class PaymentCallback {

    private static final String TAG = "-----PaymentCallbackInfo-----";

    public int money;    // 充值的金额数
    public String msg;    // 消息提示


    @Override
    public String toString() {
        return "消息提示 = '" + msg + '\'' +
                ", 充值金额数 = " + money +
                '}';
    }
}
