/*
 * Stand-in for the billing plug-ins behind PayHelper (stubs/, see README). The plug-in counts as
 * available, and every payment answers unpaid. Only a test's own call to setTestAnswer may make
 * it answer paid.
 */
package com.brivezo.lib.payment;

import android.app.Activity;

public class PayHelper {

	private static boolean sTestPaid;

	public PayHelper(Activity activity) {
	}

	/** For tests only: what the next payments answer */
	public static void setTestAnswer(boolean paid) {
		sTestPaid = paid;
	}

	public void startPay(Payment payment, IOnPayListener listener) {
		listener.onPayStarted(payment, true);
	}

	public void pay(Payment payment, PayResult payResult, IOnPayListener listener) {
		listener.onPayFinished(payment, sTestPaid, sTestPaid ? "paid" : "unpaid");
	}
}
