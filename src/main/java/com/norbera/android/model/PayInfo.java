/*
 * Holds what paying one order needs: a pay address, a signature and a status. All three are plain
 * strings and the class checks none of them.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 订单的支付信息 */
public class PayInfo implements Serializable {

	private String payUrl;
	private String sign;
	private String status;

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
