package com.game.sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * SDK接口数据的编码：请求与响应的JSON以UTF-8的Base64传输（再经gzip压缩）
 */
public class PayloadCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String content) {
        return Base64.encodeToString(content.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), UTF_8);
    }
}
