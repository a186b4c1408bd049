package com.game.sdk.util;

/**
 * 提示文字
 */
public class MessageStrings {
    public static final String networkError = "网络连接失败，请检查网络";
    public static final String networkUnavailable = "网络不可用，请检查网络";
    public static final String requestError = "请求失败，请稍后再试";
    public static final String defaultMessage = "数据获取失败，请稍后再试";
    public static final String PLEASE_WAIT = "请稍候...";

    public static final String usernameEmpty = "请输入账号";
    public static final String passwordEmpty = "请输入密码";
    public static final String PLEASE_INPUT_YOUR_NEW_PASS = "请输入新密码";
    public static final String passwordWrong = "密码错误";
    public static final String inputFormatError = "输入格式有误，请输入6-16位字母或数字";

    public static final String phoneEmpty = "请输入手机号码";
    public static final String phoneInvalid = "手机号码格式不正确";
    public static final String emailEmpty = "请输入邮箱";
    public static final String emailInvalid = "邮箱格式不正确";

    public static final String codeEmpty = "请输入验证码";
    public static final String sendingCode = "正在发送验证码...";
    public static final String codeSent = "验证码已发送，请注意查收";
    public static final String sendCodeFailed = "验证码发送失败";

    public static final String identitySuccess = "实名认证成功";
    public static final String identityFail = "实名认证失败";
}
