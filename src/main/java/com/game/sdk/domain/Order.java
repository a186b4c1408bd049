/*
 * Record of one order, including amount and status, held as public strings with a debug toString.
 */
package com.game.sdk.domain;

public class Order {
    private static final String TAG = "-----Order-----";

    public String orderid;
    public String amount;
    public String paytype;
    public String create_time;
    public String status;
    public String game;


    @Override
    public String toString() {
        // The TAG text is written out inside the literal itself, so that prefix appears before the
        // class name in the output.
        return "-----Order-----Order{" +
                "orderid='" + orderid + '\'' +
                ", amount='" + amount + '\'' +
                ", paytype='" + paytype + '\'' +
                ", create_time='" + create_time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
