/* Stand-in for the upack upload/heartbeat SDK used by the upf plug-in (closed library, not served): only the called members. */
package com.upack.helper;

import com.upack.helper.entity.EsResponseResult;

public interface EsUploadMangerInitListener {
    void initSuccess(EsResponseResult result);

    void initError(String msg);
}
