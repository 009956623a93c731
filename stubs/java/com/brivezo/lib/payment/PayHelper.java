/*
 * Stand-in for the billing plug-ins behind PayHelper (stubs/, see README). The plug-in counts as
 * available, and every payment answers unpaid. Only a test's own call to setTestAnswer may make
 * it answer paid; then, as the real provider would, it first tells the server through the order's
 * payUrl, off the main thread, and answers on the main thread.
 */
package com.brivezo.lib.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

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

	public void pay(final Payment payment, final PayResult payResult, final IOnPayListener listener) {
		if (!sTestPaid) {
			listener.onPayFinished(payment, false, "unpaid");
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean notified;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(payResult.payUrl).openConnection();
					notified = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					connection.disconnect();
				} catch (IOException e) {
					notified = false;
				}
				final boolean paid = notified;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onPayFinished(payment, paid, paid ? "paid" : "unpaid");
					}
				});
			}
		}).start();
	}
}
