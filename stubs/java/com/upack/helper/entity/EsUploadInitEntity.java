/* Stand-in for the upack upload/heartbeat SDK used by the upf plug-in (closed library, not served): only the called members. */
package com.upack.helper.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the plug-in reports: device, product, channel, user and role. */
public class EsUploadInitEntity {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setSdkVersion(String value) {
        fields.put("sdkVersion", value);
    }

    public void setVersionCode(String value) {
        fields.put("versionCode", value);
    }

    public void setDeviceId(String value) {
        fields.put("deviceId", value);
    }

    public void setProductCode(String value) {
        fields.put("productCode", value);
    }

    public void setChannelCode(String value) {
        fields.put("channelCode", value);
    }

    public void setUid(String value) {
        fields.put("uid", value);
    }

    public void setGameRoleId(String value) {
        fields.put("gameRoleId", value);
    }

    public void setGameRoleName(String value) {
        fields.put("gameRoleName", value);
    }

    public void setGameRoleServer(String value) {
        fields.put("gameRoleServer", value);
    }

    public String get(String name) {
        return fields.get(name);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
