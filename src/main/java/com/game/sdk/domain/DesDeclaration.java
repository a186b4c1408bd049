package com.game.sdk.domain;

/**
 * 支付参数的DES密钥、向量与签名密钥
 */
public class DesDeclaration {
    private String keyValue = "yxf20180";   // DES密钥
    private String iv = "12345678";         // DES向量
    private String k = "yxfpaykey";         // 签名密钥

    public String getKeyValue() {
        return keyValue;
    }

    public String getIv() {
        return iv;
    }

    public String getK() {
        return k;
    }
}
