package com.game.sdk.domain;

import java.io.Serializable;

/**
 * 公告
 */
public class Proclamation implements Serializable {
    private static final String TAG = "-----Proclamation-----";

    public String proid;        // 公告id
    public String title;        // 标题
    public String popup;        // 是否弹出
    public String content;      // 内容
    public String createtime;   // 发布时间
    public String type;         // 类型
    public String read;         // 是否已读

    public String getRead() {
        return read;
    }

    @Override
    public String toString() {
        return "proid = '" + proid + '\'' +
                ", title = '" + title + '\'' +
                ", createtime = '" + createtime + '\'' +
                '}';
    }
}
