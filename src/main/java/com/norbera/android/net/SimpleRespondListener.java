/*
 * Both callbacks do nothing, so a subclass that skips onFail drops failures silently.
 */
package com.norbera.android.net;

import com.brivezo.net.HttpResult;

/** 只需覆盖关心的回调 */
public class SimpleRespondListener<T> implements IRespondListener<T> {
	@Override
	public void onSuccess(T data) {
	}

	@Override
	public void onFail(int status, String message, HttpResult result) {
	}
}
