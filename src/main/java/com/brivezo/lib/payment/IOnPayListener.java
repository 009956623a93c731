/*
 * Callbacks a payment flow reports to: once when it starts, and once when it ends with a success
 * flag and the raw result text.
 */
package com.brivezo.lib.payment;

/** 支付过程的回调 */
public interface IOnPayListener {
	/** @param installed 支付插件是否可用 */
	void onPayStarted(Payment payment, boolean installed);

	void onPayFinished(Payment payment, boolean success, String payResult);
}
