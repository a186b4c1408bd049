/*
 * Payment result with a private code, message and money behind getters and setters, printed by
 * toString.
 */
package com.game.sdk.domain;

public class PayResult {
    private int code;
    private String msg;
    /**
     * Money is an int, so it holds whole units only and reads as 0 when never set.
     */
    private int money;

    public int getCode() {
        return code;
    }

    public int getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", money=" + money +
                '}';
    }
}
