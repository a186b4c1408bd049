/*
 * Result of a role upload: a status code and a message. It is used for both the success and the
 * error callbacks.
 */
package com.game.sdk.domain;

public class RolecallBack {

    private static final String TAG = "-----RolecallBack-----";

    public int code;        // 代码状态
    public String msg;     // 消息提示

    @Override
    public String toString() {
        return "code = " + code +
                ", 消息提示 = '" + msg + '\'' +
                '}';
    }
}
