/*
 * Result callbacks that RequestWrapper posts to the main thread: onSuccess gets the parsed data,
 * and onFail gets a status code.
 */
package com.norbera.android.net;

import com.brivezo.net.HttpResult;

/**
 * 请求结果的回调，在主线程执行。
 */
public interface IRespondListener<T> {
	/**
	 * data can be null: the Void variants always pass null, and so does a response without data.
	 */
	void onSuccess(T data);

	/**
	 * @param status 服务器的状态码，连接失败为-1
	 * @param result 服务器的应答，连接失败为null
	 */
	void onFail(int status, String message, HttpResult result);
}
