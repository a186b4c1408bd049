package com.game.sdk.util;

import android.util.Base64;

import com.game.sdk.domain.DesDeclaration;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 支付参数的签名与加密（密钥见DesDeclaration）
 */
public class PayParamSigner {

    /**
     * 签名：MD5(参数串 + 签名密钥)的十六进制小写
     */
    public static String sign(String params) throws UnsupportedEncodingException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((params + new DesDeclaration().getK()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加密：DES/CBC/PKCS5Padding后Base64
     */
    public static String encrypt(String params) throws UnsupportedEncodingException {
        DesDeclaration des = new DesDeclaration();
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(des.getKeyValue().getBytes("UTF-8"))),
                    new IvParameterSpec(des.getIv().getBytes("UTF-8")));
            return Base64.encodeToString(cipher.doFinal(params.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
