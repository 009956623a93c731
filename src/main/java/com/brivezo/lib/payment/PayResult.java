/*
 * Plain holder for the payment parameters returned by the server, filled field by field.
 */
package com.brivezo.lib.payment;

/** 服务器确认订单后给出的支付参数 */
public class PayResult {
	public String status;
	public String sign;
	public String payUrl;
}
