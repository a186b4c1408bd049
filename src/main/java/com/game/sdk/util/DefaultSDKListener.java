package com.game.sdk.util;

import com.game.sdk.domain.LoginResult;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.RegisterResult;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.YXFSDKListener;

/**
 * 游戏未设置监听时使用的默认监听，只记录日志
 */
public class DefaultSDKListener implements YXFSDKListener {
    private LogUtil log = LogUtil.getInstance("-----DefaultSDKListener-----");

    @Override
    public void onLoginResult(LoginResult result) {
        log.d("onLoginResult " + result);
    }

    @Override
    public void onSwitchResult() {
        log.d("onSwitchResult");
    }

    @Override
    public void onLoginOut() {
        log.d("onLoginOut");
    }

    @Override
    public void onRoleResult(RoleResult result) {
        log.d("onRoleResult " + result);
    }

    @Override
    public void onPayResult(PayResult result) {
        log.d("onPayResult " + result);
    }

    @Override
    public void onRegitserResult(RegisterResult result) {
        log.d("onRegitserResult " + result);
    }
}
