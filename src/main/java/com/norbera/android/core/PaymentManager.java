/*
 * Drives a payment in stages: pay stores the order and asks PayHelper to start, PayHelper answers
 * through onPayStarted, the server is then told which order is about to be paid, and its PayInfo
 * reply is passed back into PayHelper.pay. PayHelper reports the outcome through onPayFinished,
 * which forwards successes only to the registered IPaymentManagerListener. pay must run before any
 * callback because sendOrderConfirm reads mOrder.
 */
package com.norbera.android.core;

import android.app.Activity;

import com.norbera.android.model.Order;
import com.norbera.android.model.PayInfo;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.lib.payment.IOnPayListener;
import com.brivezo.lib.payment.PayHelper;
import com.brivezo.lib.payment.PayResult;
import com.brivezo.lib.payment.Payment;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.util.ToastUtil;

/**
 	支付的接口管理
 */
public final class PaymentManager implements IOnPayListener {
	private Activity mActivity;
	/**
	 * Set by pay and read by both sendOrderConfirm and the CMPAY success path, so each instance
	 * tracks one order at a time.
	 */
	private Order mOrder;
	private PayHelper mPayHelper;
	private IPaymentManagerListener mPaymentManagerListener;

	/**
	 * 构造方法
	 * @param activity
	 */
	public PaymentManager(Activity activity) {
		mActivity = activity;
		mPayHelper = new PayHelper(activity);
	}

	/**
	 * 开始支付
	 * @param order
	 * @param payment
	 */
	public void pay(Order order, Payment payment) {
		mOrder = order;
		mPayHelper.startPay(payment, this);
	}

	@Override
	public void onPayStarted(Payment payment, boolean installed) {
		// When installed is false only the progress dialog is closed, and the listener is never
		// told.
		if (installed) {
			startPay(payment);
		} else {
			Progress.dismissProgress();
		}
	}

	/**
	 * 开始支付
	 * @param payment
	 */
	private void startPay(Payment payment) {
		// BALANCE and any other payment fall through to default, so no server confirmation is sent
		// for them from here.
		switch (payment) {
			case ALIPAY:
			case ALIPAY_GPHONE:
			case UNIONPAY:
				// 告诉服务器用户即将支付
				sendOrderConfirm(payment);
				break;
			case CMPAY:
				// Only CMPAY opens a progress dialog at this point; a failed confirmation closes
				// it in onFail.
				Progress.showProgress(mActivity);

				// 告诉服务器用户即将支付
				sendOrderConfirm(payment);
				break;
			default:
				break;
		}
	}

	/**
	 * 告诉服务器用户即将支付，并用返回的参数进行支付
	 * @param payment
	 */
	private void sendOrderConfirm(Payment payment) {
		Request.OrderQuery.confirm(mActivity, mOrder.getId(), payment, new SimpleRespondListener<PayInfo>() {
			@Override
			public void onSuccess(PayInfo info) {
				PayResult payResult = new PayResult();
				payResult.status = info.getStatus();
				payResult.sign = info.getSign();
				payResult.payUrl = info.getPayUrl();

				// Passing this routes the final result of the payment back into onPayFinished.
				mPayHelper.pay(payment, payResult, PaymentManager.this);
			}

			@Override
			public void onFail(int errorCode, String errorMsg, HttpResult data) {
				Progress.dismissProgress();
				ToastUtil.showShort(mActivity, errorMsg);
			}
		});
	}

	/**
	 * 完成支付
	 * @param payment
	 * @param success
	 * @param payResult
	 */
	@Override
	public void onPayFinished(Payment payment, boolean success, String payResult) {
		// A failed payment is dropped here without any callback, so a listener only ever hears
		// about successes.
		if(success){
			switch (payment) {
			case BALANCE:
			case ALIPAY:
			case ALIPAY_GPHONE:
			case UNIONPAY:
				if(mPaymentManagerListener != null) {
					mPaymentManagerListener.onPluginPaySuccess(payment);
				}
				break;
			case CMPAY:
				if(mPaymentManagerListener != null) {
					// Only this branch passes on the result string and the stored order, for flows
					// that must finish on the server side.
					mPaymentManagerListener.onWebsitePaySuccess(payment, payResult, mOrder);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置支付结果的回调监听器
	 * @param listener
	 */
	public void setIPaymentManagerListener(IPaymentManagerListener listener) {
		mPaymentManagerListener = listener;
	}

	/** 支付结果的回调监听器 */
	public interface IPaymentManagerListener {
		public void onWebsitePaySuccess(Payment payment, String result, Order order);
		public void onPluginPaySuccess(Payment payment);
	}
}
