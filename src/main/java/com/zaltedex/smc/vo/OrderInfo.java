/*
 * Holds payment order values as strings and turns them into a JSON request. getOrderMapInfo fills
 * the shared result map with every non-blank field and joins the same values, in a fixed order,
 * into signParam. getOrderInfoJson then hashes that string with MD5 into signMsg when
 * signFromClient is set, first appending senderKey if that is non-blank, and leaves signParam out
 * of the JSON. Every build clears and refills the one result map, so the output always reflects
 * the fields at the time of the call.
 */
package com.zaltedex.smc.vo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OrderInfo{
	
	private String buyerContact;
	private String buyerId;
	private String buyerIp;
	private String buyerName;
	private String charset="UTF-8";
	private String currency;
	private String depositId;
	private String depositIdType;
	private String ext1;
	private String ext2;
	private String instCode;
	private String merchantMemberId;
	private String notifyUrl;
	private String orderAmount;
	private String orderNo;
	private String orderTime;
	private String pageUrl;
	private String payChannel;
	private String payType;
	private String payerAuthTicket;
	private String payerMobileNo;
	private String productDesc;
	private String productId;
	private String productName;
	private String productNum;
	private String productUrl;
	/**
	 * Reused by every build and returned directly by getOrderMapInfo, so a map obtained earlier
	 * changes on the next build.
	 */
	private Map result=new HashMap();
	private String sellerId;
	private String sendTime;
	private String senderId;
	/**
	 * Never placed in the map. It is only appended to the signed string, and only when it is
	 * non-blank and signFromClient is true.
	 */
	private String senderKey;
	private String serviceCode="B2CPayment";
	private String sessionId;
	/**
	 * Only touched by its accessors. The signMsg in the JSON output comes from the computed hash
	 * or the empty placeholder, not from this field.
	 */
	private String signMsg;
	private String signType="MD5";
	/**
	 * When false, no hash is computed, senderKey is ignored and signMsg stays an empty string in
	 * the output.
	 */
	private boolean signFromClient=false;
	/**
	 * Written after every value, including the last. With only the defaults set, signParam is
	 * "B2CPayment|V4.1.1.1.1|UTF-8|MD5|".
	 */
	private String separator="|";
	private String tokenId;
	private String traceNo;
	private String unitPrice;
	private String version="V4.1.1.1.1";
	
	
	/**
	 * Builds the request map and the string to be signed in a single pass, so both always list the
	 * same fields in the same order.
	 */
	private Map getOrderMapInfo(){
		// Without clearing, a field blanked since the last build would still appear in the map.
		result.clear();
		StringBuilder sb=new StringBuilder();
		// Null or whitespace-only fields are skipped in both the map and signParam. The order of
		// these blocks is the order of values in the signed string.
		if(!isEmpty(serviceCode)){
			result.put("serviceCode", serviceCode);
			sb.append(serviceCode).append(separator);
		}
		if(!isEmpty(version)){
			result.put("version", version);
			sb.append(version).append(separator);
		}
		if(!isEmpty(charset)){
			result.put("charset", charset);
			sb.append(charset).append(separator);
		}
		if(!isEmpty(traceNo)){
			result.put("traceNo", traceNo);
			sb.append(traceNo).append(separator);
		}
		if(!isEmpty(senderId)){
			result.put("senderId", senderId);
			sb.append(senderId).append(separator);
		}
		if(!isEmpty(sendTime)){
			result.put("sendTime", sendTime);
			sb.append(sendTime).append(separator);
		}
		if(!isEmpty(orderNo)){
			result.put("orderNo", orderNo);
			sb.append(orderNo).append(separator);
		}
		if(!isEmpty(orderAmount)){
			result.put("orderAmount", orderAmount);
			sb.append(orderAmount).append(separator);
		}
		if(!isEmpty(orderTime)){
			result.put("orderTime", orderTime);
			sb.append(orderTime).append(separator);
		}
		if(!isEmpty(currency)){
			result.put("currency", currency);
			sb.append(currency).append(separator);
		}
		if(!isEmpty(payType)){
			result.put("payType", payType);
			sb.append(payType).append(separator);
		}
		
		if(!isEmpty(payChannel)){
			result.put("payChannel", payChannel);
			sb.append(payChannel).append(separator);
		}
		if(!isEmpty(instCode)){
			result.put("instCode", instCode);
			sb.append(instCode).append(separator);
		}
		if(!isEmpty(pageUrl)){
			result.put("pageUrl", pageUrl);
			sb.append(pageUrl).append(separator);
		}
		if(!isEmpty(notifyUrl)){
			result.put("notifyUrl", notifyUrl);
			sb.append(notifyUrl).append(separator);
		}
		if(!isEmpty(productId)){
			result.put("productId", productId);
			sb.append(productId).append(separator);
		}
		if(!isEmpty(productName)){
			result.put("productName", productName);
			sb.append(productName).append(separator);
		}
		if(!isEmpty(productNum)){
			result.put("productNum", productNum);
			sb.append(productNum).append(separator);
		}
		if(!isEmpty(unitPrice)){
			result.put("unitPrice", unitPrice);
			sb.append(unitPrice).append(separator);
		}
		if(!isEmpty(productDesc)){
			result.put("productDesc", productDesc);
			sb.append(productDesc).append(separator);
		}
		if(!isEmpty(productUrl)){
			result.put("productUrl", productUrl);
			sb.append(productUrl).append(separator);
		}
		if(!isEmpty(sellerId)){
			result.put("sellerId", sellerId);
			sb.append(sellerId).append(separator);
		}
		if(!isEmpty(buyerName)){
			result.put("buyerName", buyerName);
			sb.append(buyerName).append(separator);
		}
		if(!isEmpty(buyerId)){
			result.put("buyerId", buyerId);
			sb.append(buyerId).append(separator);
		}
		if(!isEmpty(buyerContact)){
			result.put("buyerContact", buyerContact);
			sb.append(buyerContact).append(separator);
		}
		if(!isEmpty(buyerIp)){
			result.put("buyerIp", buyerIp);
			sb.append(buyerIp).append(separator);
		}
		if(!isEmpty(depositId)){
			result.put("depositId", depositId);
			sb.append(depositId).append(separator);
		}
		if(!isEmpty(depositIdType)){
			result.put("depositIdType", depositIdType);
			sb.append(depositIdType).append(separator);
		}
		if(!isEmpty(payerMobileNo)){
			result.put("payerMobileNo", payerMobileNo);
			sb.append(payerMobileNo).append(separator);
		}
		if(!isEmpty(payerAuthTicket)){
			result.put("payerAuthTicket", payerAuthTicket);
			sb.append(payerAuthTicket).append(separator);
		}
		if(!isEmpty(merchantMemberId)){
			result.put("merchantMemberId", merchantMemberId);
			sb.append(merchantMemberId).append(separator);
		}
		if(!isEmpty(ext1)){
			result.put("ext1", ext1);
			sb.append(ext1).append(separator);
		}
		if(!isEmpty(ext2)){
			result.put("ext2", ext2);
			sb.append(ext2).append(separator);
		}
		// signType is the last value inside the signed string.
		if(!isEmpty(signType)){
			result.put("signType", signType);
			sb.append(signType).append(separator);
		}
		// Stored before sessionId and tokenId, so those two appear in the request but are never
		// part of the signed string.
		result.put("signParam", sb.toString());
		if(!isEmpty(sessionId)){
			result.put("sessionId", sessionId);
		}
		if(!isEmpty(tokenId)){
			result.put("tokenId", tokenId);
		}
		// Placeholder so the key is always present. getOrderInfoJson overwrites it only when
		// signing.
		result.put("signMsg", "");
		return result;
	}
	
	/**
	 * 返回签名原始数据
	 * @param orderInfo 订单信息
	 */
	private String getSignOriginal(Map orderInfo){
		String sign=(String)orderInfo.get("signParam");
		// senderKey is appended with no separator after the trailing "|" of signParam.
		if(!isEmpty(senderKey) && signFromClient){
			sign+=senderKey;
		}
		return sign;
	}
	
	/**
	 * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, giving 32
	 * characters.
	 */
	private String encryptMD5(String text){
		StringBuffer buf = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes("UTF-8"));
			byte b[] = md.digest();
			buf = new StringBuffer(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				// Masking with 255 maps the signed byte into 0..255, so byte -1 becomes 255,
				// written "ff". Values below 16 get a leading "0", so 10 becomes "0a" rather than
				// "a".
				if (((int)b[i] & 255) < 16)
					buf.append("0");
				buf.append(Long.toHexString((int)b[i] & 255));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return buf.toString();
	}
	
	private boolean isEmpty(String s){
		// Trimming means a value of spaces counts as absent, but a non-blank value is stored and
		// signed untrimmed.
		return s==null || "".equals(s.trim());
	}
	
	public String getBuyerContact() {
		return buyerContact;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public String getBuyerIp() {
		return buyerIp;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getCharset() {
		return charset;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDepositId() {
		return depositId;
	}

	public String getDepositIdType() {
		return depositIdType;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getInstCode() {
		return instCode;
	}

	public String getMerchantMemberId() {
		return merchantMemberId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderAmount() {
		return orderAmount;
	}
	
	/**
	 * Rebuilds from the current fields on every call, so repeated calls reflect any setters called
	 * in between.
	 */
	public String getOrderInfo(){
		return getOrderInfoJson().toString();
	}
	

	/**
	 * 由订单信息生成json格式
	 */
	public JSONObject getOrderInfoJson(){
		// The map must be built first, because getSignOriginal reads signParam from it.
		Map orderInfo=getOrderMapInfo();
		String signOriginal=getSignOriginal(orderInfo);
		// signParam is always set by getOrderMapInfo, so whenever signFromClient is true a hash is
		// computed.
		if(signFromClient && signOriginal!=null){
			// Uppercased with the device's default locale.
			orderInfo.put("signMsg", encryptMD5(signOriginal).toUpperCase(Locale.getDefault()));
		}
		JSONObject result=new JSONObject(orderInfo);
		// signParam is internal and is removed only from the JSON object returned here.
		result.remove("signParam");
		return result;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public String getPayType() {
		return payType;
	}

	public String getPayerAuthTicket() {
		return payerAuthTicket;
	}

	public String getPayerMobileNo() {
		return payerMobileNo;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public String getSellerId() {
		return sellerId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderKey() {
		return senderKey;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSignMsg() {
		return signMsg;
	}
	
	/**
	 * Public form of the private overload. It rebuilds the map first, then returns the exact
	 * string that getOrderInfoJson hashes when signFromClient is true.
	 */
	public String getSignOriginal(){
		Map orderInfo=getOrderMapInfo();
		String sign=(String)orderInfo.get("signParam");
		if(!isEmpty(senderKey) && signFromClient){
			sign+=senderKey;
		}
		return sign;
	}

	public String getSignType() {
		return signType;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getVersion() {
		return version;
	}

	public boolean isSignFromClient() {
		return signFromClient;
	}

	public void setBuyerContact(String buyerContact) {
		this.buyerContact = buyerContact;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public void setBuyerIp(String buyerIp) {
		this.buyerIp = buyerIp;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDepositId(String depositId) {
		this.depositId = depositId;
	}

	public void setDepositIdType(String depositIdType) {
		this.depositIdType = depositIdType;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setInstCode(String instCode) {
		this.instCode = instCode;
	}

	public void setMerchantMemberId(String merchantMemberId) {
		this.merchantMemberId = merchantMemberId;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPayerAuthTicket(String payerAuthTicket) {
		this.payerAuthTicket = payerAuthTicket;
	}

	public void setPayerMobileNo(String payerMobileNo) {
		this.payerMobileNo = payerMobileNo;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	/**
	 * Takes effect only in signing. It never appears in the map or the JSON.
	 */
	public void setSenderKey(String senderKey) {
		this.senderKey = senderKey;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Switches hashing on or off for later builds. It also decides whether senderKey is appended.
	 */
	public void setSignFromClient(boolean signFromClient) {
		this.signFromClient = signFromClient;
	}

	public void setSignMsg(String signMsg) {
		this.signMsg = signMsg;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Replaces the default value. A blank value drops version from both the map and signParam.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
}
