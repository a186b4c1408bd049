/*
 * Callback pair for a login attempt, with one method for success and one for error.
 */
package com.game.sdk.domain;

public interface OnLoginListener {

    void loginSuccess(LogincallBack result);

    void loginError(LoginErrorMsg msg);
}
