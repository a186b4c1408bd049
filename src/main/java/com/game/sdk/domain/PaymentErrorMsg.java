/*
 * Failed top-up details: the error code, a message and the intended amount, all public fields with
 * a labelled toString.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {

    private static final String TAG = "-----PaymentErrorMsg-----";

    public int code;    // 错误码
    public String msg;    // 消息提示
    public int money;   // 预充值金额

    @Override
    public String toString() {
        return "code = " + code +
                ", 消息提示 = '" + msg + '\'' +
                ", 预充值的金额 = " + money +
                '}';
    }
}
