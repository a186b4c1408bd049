/*
 * Maps the two client operating systems to numeric-string codes, "1" for Android and "2" for iOS,
 * and fromCode turns such a code back into the constant.
 */
package com.zaltedex.smc.enums;

public enum OsType {
    /**
     * Android 安卓
     */
	ANDROID("1", "android","安卓"),
    /**
     * IOS
     */
    IOS("2", "ios","IOS");
    
    
    private OsType(String code, String name, String desc) {
		this.code = code;
		this.name = name;
		this.desc = desc;
	}
    
    
    private String code;
    private String name;
    private String desc;
    
    /**
     * A null argument, or any code other than exactly "1" or "2" (for example "android"), returns
     * null.
     */
    public static OsType fromCode(String code) {
		OsType type = null;
		if (code == null) {
			return type;
		}
		OsType[] types = OsType.values();
		for (OsType os : types) {
			if (code.equals(os.code)) {
				return os;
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
