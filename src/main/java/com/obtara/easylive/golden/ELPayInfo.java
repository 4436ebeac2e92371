/*
 * Carries the payment parameters for an order: one order string for the Alipay path, and nonce,
 * package, partner id, prepay id, timestamp and a return code and message for the WeChat path,
 * each behind its own prefixed accessor. Gson fills the fields by name, and Serializable lets the
 * object travel inside FirstPaySuccessResult through a Bundle.
 */
package com.obtara.easylive.golden;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELPayInfo implements Serializable {

	private String noncestr;
	/**
	 * The JSON key is package, a reserved Java word, so Gson maps it onto this field.
	 */
	@SerializedName("package")
	private String packAge;
	private String partnerid;
	private String prepayid;
	private String timestamp;
	private int retcode;
	private String retmsg;

	private String orderStr;


	public void setAliPayOrderStr(String orderStr) {
		this.orderStr = orderStr;
	}


	public void setWXNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setWXPackAge(String packAge) {
		this.packAge = packAge;
	}

	public void setWXPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setWXPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public void setWXTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setWXRetcode(int retcode) {
		this.retcode = retcode;
	}

	public void setWXRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}


	public String getAliPayOrderStr() {
		return orderStr;
	}

	public String getWXNoncestr() {
		return noncestr;
	}

	public String getWXPackAge() {
		return packAge;
	}

	public String getWXPartnerid() {
		return partnerid;
	}

	public String getWXPrepayid() {
		return prepayid;
	}

	public String getWXTimestamp() {
		return timestamp;
	}

	public int getWXRetcode() {
		return retcode;
	}

	public String getWXRetmsg() {
		return retmsg;
	}

}
