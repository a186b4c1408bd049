/*
 * Identifies the two hybrid cashier platforms by code, "1" for Android and "2" for iOS, each with
 * a name and a description. The Android constant's code is also what Sid1LoginHandler passes to
 * OpenAPI.setAppId.
 */
package com.zaltedex.smc.enums;

/**
 * 移动收银台平台类型
 */
public enum SmcPlatform {
    /**
     * 移动收银台安卓混合版
     */
    SMC_ANDROID_HYBRID("1", "smc_android_hybrid","示例付移动收银台安卓混合版"),
    /**
     * 移动收银台IOS混合版
     */
    SMC_IOS_HYBRID("2", "smc_ios_hybrid","示例付移动收银台IOS混合版");
    
    

    private SmcPlatform(String code, String name, String desc) {
		this.code = code;
		this.name = name;
		this.desc = desc;
	}

    private String code;
    private String name;
    private String desc;
    
    
	/**
	 * Matches the code exactly and case-sensitively, returning null for null or unknown input, so
	 * "smc_android_hybrid" (a name, not a code) does not resolve.
	 */
	public static SmcPlatform fromCode(String code) {
		SmcPlatform platform = null;
		if (code == null) {
			return platform;
		}
		SmcPlatform[] platforms = SmcPlatform.values();
		for (SmcPlatform pl : platforms) {
			if (code.equals(pl.code)) {
				return pl;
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
