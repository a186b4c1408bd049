package com.game.sdk.domain;

public class RoleResult {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RoleResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
