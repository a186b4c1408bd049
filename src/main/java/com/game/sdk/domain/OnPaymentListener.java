/*
 * Callback pair for a payment: a PaymentCallback on success, a PaymentErrorMsg on failure.
 */
package com.game.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallback result);

    void paymentError(PaymentErrorMsg msg);
}
