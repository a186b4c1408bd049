/* Stand-in for the Shanda (Snda) WOA sign-in SDK (closed library, not served): the called members; a plain stand-in giving session ids. */
package com.snda.woa.android.callback;

public interface MobileLoginCallBack {
    void callBack(int status, String msg, String sessionId);
}
