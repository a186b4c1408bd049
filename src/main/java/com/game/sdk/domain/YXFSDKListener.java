/*
 * Single listener that receives login, account switch, logout, role upload, payment and
 * registration results.
 */
package com.game.sdk.domain;

public interface YXFSDKListener {
    // 用户登陆结果返回
    void onLoginResult(LoginResult result);

    // 切换账户回调
    void onSwitchResult();

    // 登出回调
    void onLoginOut();

    // 角色上传
    void onRoleResult(RoleResult result);

    // 支付结果
    void onPayResult(PayResult result);

    // 注册结果返回
    void onRegitserResult(RegisterResult result);

}
