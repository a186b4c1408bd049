package com.game.sdk.domain;

public class LoginErrorMsg {

    public int code;    // 错误码
    public String msg;    // 消息提示

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "code = " + code +
                ", 消息提示 = '" + msg + '\'' +
                '}';
    }
}
