/* Stand-in for the upack upload/heartbeat SDK used by the upf plug-in (closed library, not served): only the called members. */
package com.upack.helper;

public interface EsUploadResultListener {
    void doSuccess();

    void doError(String error);
}
