/*
 * Defines the cellular standards (GSM, CDMA, none), each with a lookup code, a name and a display
 * description. fromCode turns an incoming code string back into its constant.
 */
package com.zaltedex.smc.enums;

/**
 * 移动网络制式类型
 */
public enum CellularType {
    /**
     * GSM模式
     */
    TYPE_GSM("gsm", "gsm","GSM"),
    /**
     * CDMA
     */
    TYPE_CDMA("cdma", "cdma","CDMA"),
    /**
     * NONE
     */
    TYPE_NONE("none", "none","无");
    
    private CellularType(String code, String name, String desc) {
		this.code = code;
		this.name = name;
		this.desc = desc;
	}
    
    private String code;
    private String name;
    private String desc;
    
	/**
	 * Searches values() and compares each code exactly and case-sensitively. A null or unmatched
	 * code returns null, so callers must check the result; for example, fromCode("GSM") returns
	 * null because every code is lowercase.
	 */
	public static CellularType fromCode(String code) {
		CellularType cellularType = null;
		if (code == null) {
			return cellularType;
		}
		CellularType[] types = CellularType.values();
		for (CellularType tp : types) {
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
