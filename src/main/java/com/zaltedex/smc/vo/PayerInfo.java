package com.zaltedex.smc.vo;

/**
 * 付款商户用信息
 */
public final class PayerInfo {
	/**商户Id*/
	private String merchantId;
	/**签名值*/
	private String sign;
	/**时间戳*/
	private String timestamp;
	/**版本号*/
	private String version;
	/**签名信息*/
	private String token;

	/**
	 * 返回商户Id
	 * @return 返回商户Id
	 */
	public final String getMerchantId() {
		return merchantId;
	}

	/**
	 * 设置商户Id
	 * @param merchantId 商户Id
	 */
	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * 返回签名值
	 * @return 返回签名值
	 */
	public final String getSign() {
		return sign;
	}

	/**
	 * 设置签名值
	 * @param sign 签名值
	 */
	public final void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 返回时间戳
	 * @return 返回时间戳
	 */
	public final String getTimestamp() {
		return timestamp;
	}

	/**
	 * 设置时间戳
	 * @param timestamp 时间戳
	 */
	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 返回版本号
	 * @return 返回版本号
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * 设置版本号
	 * @param version 版本号
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 返回签名信息
	 * @return 返回签名信息
	 */
	public final String getToken() {
		return token;
	}

	/**
	 * 设置签名信息
	 * @param token 签名信息
	 */
	public final void setToken(String token) {
		this.token = token;
	}
}
