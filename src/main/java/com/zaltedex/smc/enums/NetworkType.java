/*
 * Lists the kinds of network connection: unknown, wifi, 2G to 4G, a generic cell value and none.
 * Each constant carries a code, a name and a description, and fromCode resolves a code string to
 * its constant.
 */
package com.zaltedex.smc.enums;

/**
 * 网络状态类型
 */
public enum NetworkType {
    /**
     * 未知
     */
    TYPE_UNKNOWN("unknown", "unknown","未知"),
    /**
     * 无线
     */
    TYPE_WIFI("wifi", "wifi","无线"),
    /**
     * 2G
     */
    TYPE_2G("2g", "2g","2G"),
    /**
     * 3G
     */
    TYPE_3G("3g", "3g","3G"),
    /**
     * 4G
     */
    TYPE_4G("4g", "4g","4G"),
    /**
     * cell
     */
    TYPE_CELL("cell", "cell","CELL"),
    /**
     * 无
     */
    TYPE_NONE("none","none","无");
    
    
    private String code;
    private String name;
    private String desc;
    private NetworkType(String code, String name, String desc) {
		this.code = code;
		this.name = name;
		this.desc = desc;
	}
	/**
	 * Scans the constants in declaration order and returns the first whose code equals the
	 * argument exactly. A null argument or an unknown code such as "5g" returns null, not
	 * TYPE_UNKNOWN.
	 */
	public static NetworkType fromCode(String code) {
		NetworkType networkType = null;
		if (code == null) {
			return networkType;
		}
		NetworkType[] types = NetworkType.values();
		for (NetworkType tp : types) {
			if (code.equals(tp.code)) {
				return tp;
			}
		}
		return null;
	}
	public final String getCode() {
		return code;
	}
	public final String getDesc() {
		return desc;
	}
	public final String getName() {
		return name;
	}
    
}
