/*
 * Guards ShareSDK.initSDK with a static flag; the method is synchronized so concurrent first calls
 * still initialise only once.
 */
package com.brivezo.social;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/** 第三方分享模块，使用前初始化，重复调用无副作用 */
public final class SocialModule {

	private static boolean sInited;

	public static synchronized void init(Context context) {
		if (!sInited) {
			ShareSDK.initSDK(context);
			sInited = true;
		}
	}
}
