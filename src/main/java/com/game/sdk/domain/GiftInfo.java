/*
 * Mutable, serializable record of one gift entry. Every field is a public String, including
 * count-like and time-like ones such as total, starttime and endtime, so callers parse those
 * values themselves.
 */
package com.game.sdk.domain;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    private static final String TAG = "-----GiftInfo-----";
    public String id;
    public String title;
    public String gameid;
    public String content;
    public String method;
    public String starttime;
    public String endtime;
    public String total;
    public String showCode;
    public String remainGif;
    public String activationCode;


    @Override
    public String toString() {
        // Builds a one-line debug string of all eleven public fields in declaration order, each
        // wrapped in single quotes; unset fields print as null.
        return "GiftInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", gameid='" + gameid + '\'' +
                ", content='" + content + '\'' +
                ", method='" + method + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", total='" + total + '\'' +
                ", showCode='" + showCode + '\'' +
                ", remainGif='" + remainGif + '\'' +
                ", activationCode='" + activationCode + '\'' +
                '}';
    }
}
