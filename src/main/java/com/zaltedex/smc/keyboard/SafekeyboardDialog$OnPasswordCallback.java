package com.zaltedex.smc.keyboard;

public interface SafekeyboardDialog$OnPasswordCallback {
    
    void onPasswordEncryptFinish(String key, String encryptPwd, int pwdLength);
    
    void onCancel();
    
}
