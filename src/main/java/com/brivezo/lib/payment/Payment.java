/*
 * Each payment method carries a fixed string code, set once by the constructor.
 */
package com.brivezo.lib.payment;

/** 支付方式；method()为服务器的pay_method */
public enum Payment {
	ALIPAY("1"), ALIPAY_GPHONE("2"), UNIONPAY("3"), CMPAY("4"), BALANCE("5");

	private final String method;

	Payment(String method) {
		this.method = method;
	}

	public String method() {
		return method;
	}
}
