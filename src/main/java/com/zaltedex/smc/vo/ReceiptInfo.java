package com.zaltedex.smc.vo;

/**
 * 收款商户用信息
 */
public final class ReceiptInfo {
	/**应用id*/
	private String appId;
	/**银行代码*/
	private String bankCode;
	/**银行卡卡号*/
	private String cardNo;
	/**收款方名称*/
	private String accountName;
	/**是否自动扣款*/
	private Boolean autoPay;
	/**支付地址*/
	private String payUrl;
	/**返回地址*/
	private String returnUrl;
	/**回调地址*/
	private String callbackUrl;
	/**备注*/
	private String remark;
	/**商品名称*/
	private String subject;
	/**商品描述*/
	private String body;
	/**订单过期时间*/
	private String expireTime;

	/**
	 * 返回应用id
	 * @return 返回应用id
	 */
	public final String getAppId() {
		return appId;
	}

	/**
	 * 设置是否自动扣款
	 * @param autoPay 是否自动扣款
	 */
	public final void setAutoPay(Boolean autoPay) {
		this.autoPay = autoPay;
	}

	/**
	 * 设置应用id
	 * @param appId 应用id
	 */
	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 返回银行代码
	 * @return 返回银行代码
	 */
	public final String getBankCode() {
		return bankCode;
	}

	/**
	 * 设置银行代码
	 * @param bankCode 银行代码
	 */
	public final void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * 返回银行卡卡号
	 * @return 返回银行卡卡号
	 */
	public final String getCardNo() {
		return cardNo;
	}

	/**
	 * 设置银行卡卡号
	 * @param cardNo 银行卡卡号
	 */
	public final void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * 返回收款方名称
	 * @return 返回收款方名称
	 */
	public final String getAccountName() {
		return accountName;
	}

	/**
	 * 设置收款方名称
	 * @param accountName 收款方名称
	 */
	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * 返回是否自动扣款
	 * @return 返回是否自动扣款
	 */
	public final Boolean getAutoPay() {
		return autoPay;
	}

	/**
	 * 设置支付地址
	 * @param payUrl 支付地址
	 */
	public final void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	/**
	 * 返回支付地址
	 * @return 返回支付地址
	 */
	public final String getPayUrl() {
		return payUrl;
	}

	/**
	 * 设置返回地址
	 * @param returnUrl 返回地址
	 */
	public final void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	/**
	 * 返回返回地址
	 * @return 返回返回地址
	 */
	public final String getReturnUrl() {
		return returnUrl;
	}

	/**
	 * 设置回调地址
	 * @param callbackUrl 回调地址
	 */
	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	/**
	 * 返回回调地址
	 * @return 返回回调地址
	 */
	public final String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * 设置备注
	 * @param remark 备注
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 返回备注
	 * @return 返回备注
	 */
	public final String getRemark() {
		return remark;
	}

	/**
	 * 设置商品名称
	 * @param subject 商品名称
	 */
	public final void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 返回商品名称
	 * @return 返回商品名称
	 */
	public final String getSubject() {
		return subject;
	}

	/**
	 * 设置商品描述
	 * @param body 商品描述
	 */
	public final void setBody(String body) {
		this.body = body;
	}

	/**
	 * 返回商品描述
	 * @return 返回商品描述
	 */
	public final String getBody() {
		return body;
	}

	/**
	 * 设置订单过期时间
	 * @param expireTime 订单过期时间
	 */
	public final void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * 返回订单过期时间
	 * @return 返回订单过期时间
	 */
	public final String getExpireTime() {
		return expireTime;
	}
}
