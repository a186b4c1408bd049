/*
 * Enumerates transaction states keyed by two-digit codes from "00" to "11" and builds a
 * code-to-constant map once when the class loads. It reads a "transStatus" field from a JSON
 * string to answer whether a transaction succeeded or failed. Both predicates share parseStatus,
 * so a missing, unparsable or unknown status counts as failed and never as successful.
 */
package com.zaltedex.smc.enums;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum TransStatus {
    /**
     * 00 等待付款中
     */
    PROCESSING("00","等待付款中"),
    /**
     * 01 付款成功
     */
    SUCC("01","付款成功"),
    /**
     * 02 付款失败
     */
    FAIL("02","付款失败"),
    /**
     * 03 过期
     */
    TIMEOUT("03","过期"),
    /**
     * 04 撤销成功
     */
    CANELSUCC("04","撤销成功"),
    /**
     * 05 退款中
     */
    REFUNDPROCESSING("05","退款中"),
    /**
     * 06 退款成功
     */
    REFUNDSUCC("06","退款成功"),
    /**
     * 07 退款失败
     */
    REFUNDFAIL("07","退款失败"),
    /**
     * 08 部分退款成功
     */
    PARTREFUNDSUCCESS("08","部分退款成功"),
    /**
     * 09 已支付风险订单
     */
    PAYED_RISKBLOCKED("09","已支付风险订单"),
    /**
     * 10 风控审核中
     */
    RISKAUDIT("10","风控审核中"),
    /**
     * 11 风险订单支付拒绝,退款中
     */
    RISKAUDITFAILED("11","风险订单支付拒绝,退款中");
    ;
    
    

    private TransStatus(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}
    
    private String code;
    private String desc;
    
    /**
     * The static block below fills this raw map; enum constants are created before this
     * initializer runs, so values() is complete when the block iterates.
     */
    private static Map codeMap = new HashMap();
    
    static {
    	TransStatus[] types = TransStatus.values();
		for (TransStatus type : types) {
			codeMap.put(type.getCode() , type);
		}
    }
    
    /**
     * 根据交易状态code获取对应枚举，如果不存在返回null
     * @param code
     * @return TransStatus
     */
    public static TransStatus getByCode(String code){
    	return (TransStatus)codeMap.get(code);
    }
    
    /**
     * Returns null for null or empty input, for malformed JSON, when transStatus is absent, or
     * when the code is not in the map; for example, {"transStatus":"01"} yields SUCC.
     */
    private static TransStatus parseStatus(String jsonStr) {
    	TransStatus status = null;
    	try {
			if(jsonStr == null|| "".equals(jsonStr)){
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonStr);
			String statusCode = jsonObject.optString("transStatus", null);
			if (statusCode != null) {
				status = TransStatus.getByCode(statusCode);
			}
			return status;
		} catch (JSONException e) {
			return null;
		}
	}
    
    public static boolean isSuccess(String jsonStr) {
    	TransStatus status = parseStatus(jsonStr);
    	// Only SUCC counts as success, so REFUNDSUCC ("06") and PARTREFUNDSUCCESS ("08") both
    	// return false.
    	return (status == null) ? false : TransStatus.SUCC == status;
    }
    
    public static boolean isFailed(String jsonStr) {
    	TransStatus status = parseStatus(jsonStr);
    	// A null status is reported as failed, so isSuccess and isFailed can both be false, as for
    	// "00" (PROCESSING) or "10" (RISKAUDIT).
    	return (status == null) || TransStatus.FAIL == status;
    }
    
    
	public final String getCode() {
		return code;
	}
	
	public final String getDesc() {
		return desc;
	}


	/**
	 * Changes only the field; codeMap keeps the key stored at class load, so getByCode still finds
	 * this constant under its old code.
	 */
	public final void setCode(String code) {
		this.code = code;
	}


	public final void setDesc(String desc) {
		this.desc = desc;
	}


}
