package com.zaltedex.smc.core;

import android.app.Activity;

import com.zaltedex.smc.codec.MD5Util;
import com.zaltedex.smc.codec.RSAUtil;
import com.zaltedex.smc.codec.RandomStringUtils;
import com.zaltedex.smc.vo.PayerInfo;
import com.zaltedex.smc.vo.ReceiptInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

 public final class ParamEncryptor {
    
    public static JSONObject encrypt(JSONObject rawInfo, Activity activity, ReceiptInfo deviceInfo)
        throws UnsupportedEncodingException, JSONException {
        return getEncryptedParams(rawInfo, activity, deviceInfo);
    }
    
    /**
     * 获取加密参数
     */
    public static JSONObject getEncryptedParams(JSONObject rawInfo, Activity activity,
        ReceiptInfo deviceInfo) throws UnsupportedEncodingException, JSONException {
        
        Trace t = Trace.start("AuthUtil.getEncryptedParams");
        JSONObject resultJson = new JSONObject();
        
        if (rawInfo != null) {
            
            String paramsStr = rawInfo.getString("params");
            
            t.step("get auth info from pref");
            PayerInfo authInfo = AuthStore.getInstance(activity).getAuthInfo();
            
            // 通道验证参数未设置, 不传入
            if (JsonUtil.isEmpty(authInfo.getMerchantId())) {
                resultJson.put("encryptedParams", paramsStr);
            } else {
                
                StringBuffer originalParams = new StringBuffer("");
                if (!JsonUtil.isEmpty(paramsStr)) {
                    originalParams.append(paramsStr).append("&");
                }
                
                // 设置设备号等参数
                if (deviceInfo == null) {
                    t.step("get device info");
                    deviceInfo = AuthStore.getInstance(activity).getDeviceInfo();
                }
                
                String seqId = UUID.randomUUID().toString();
                
                originalParams.append("seqId").append("=").append(seqId).append("&");
                originalParams.append("phoneNo1").append("=").append(authInfo.getSign()).append("&");
                originalParams.append("phoneNo2").append("=").append(authInfo.getTimestamp()).append("&");
                originalParams.append("imsi1").append("=").append(deviceInfo.getBankCode()).append("&");
                originalParams.append("imsi2").append("=").append(deviceInfo.getCardNo());
                
                t.step("get randomKey");
                String randomKey = RandomStringUtils.getRandomHexString(16);
                
                t.step("md5(deviceid)");
                String deviceId = deviceInfo.getAppId() + deviceInfo.getAccountName();
                String deviceIdMD5 = MD5Util.encryptMD5(deviceId);
                String aesKey = randomKey + deviceIdMD5;
                
                t.step("AES(params)");
                String AESResult = RSAUtil.encryptAES(originalParams.toString(),
                    RSAUtil.hexStringToBytes(aesKey));
                
                t.step("RSA(AESResult)");
                String merchNo = authInfo.getMerchantId();
                String rsaKey = randomKey + merchNo;
                byte[] rsaKeyBytes = rsaKey.getBytes("utf-8");
                PublicKey pubkey = RSAUtil.getPublicKeyFromBase64String(authInfo.getVersion());
                String encryptData = RSAUtil.encryptRSA(rsaKeyBytes, pubkey);
                
                t.step("URLEncode(encryptData)");
                String encryptedParams = "encryptedData=" + URLEncoder.encode(AESResult, "UTF-8")
                    + "&encryptedKey=" + URLEncoder.encode(encryptData, "UTF-8");
                
                resultJson.put("encryptedParams", encryptedParams);
                
                t.finish();
            }
            
        }
        
        return resultJson;
        
    }
    
}
