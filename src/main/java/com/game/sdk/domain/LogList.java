/*
 * Plain holder of four public string fields, with a toString for logging.
 */
package com.game.sdk.domain;

public class LogList {
    private static final String TAG = "-----LogList-----";

    public String code;
    public String title;
    public String starttime;
    public String endtime;


    @Override
    public String toString() {
        // Each field value is followed by a newline character rather than a quote, so the printed
        // text spans several lines.
        return "LogList{" +
                "code='" + code + '\n' +
                ", title='" + title + '\n' +
                ", starttime='" + starttime + '\n' +
                ", endtime='" + endtime + '\n' +
                '}';
    }
}
