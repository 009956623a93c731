/*
 * Wraps ShareSDK platform handles for a fixed set of social platforms. It reads stored OAuth data,
 * checks whether a stored token is still unexpired, starts authorization, removes stored accounts
 * and follows an account. Each path that reaches ShareSDK.getPlatform first initializes through
 * SocialModule.init or ShareSDK.initSDK, so callers need no prior setup. The auth2* methods ask
 * isOAuthAvailable first and call authorize() only when no valid token is stored. They return
 * whether authorization was started, and the outcome reaches the supplied PlatformActionListener.
 */
package com.brivezo.social;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * 第三方工具
 *
 */
public final class SocialUtil {
	/**
	 * 返回微博的OAuth数据
	 * accessToken, uId, expiresTime 
	 */
	public static String[] getOAuthUserInfo(Context activity, String platformName) {
		// All three entries stay null when the platform or its PlatformDb is missing. Callers must
		// therefore check each entry, not just the array, which is never null.
		String[] oauthData = new String[3];
		
		SocialModule.init(activity);
		Platform platform = ShareSDK.getPlatform(activity, platformName);

		if (platform == null || platform.getDb() == null) {
			// 保证返回的数据是初始化的空值，如果可能出问题的话
			return oauthData;
		}

		PlatformDb platDB = platform.getDb();
		// 获取用户Token
		oauthData[0] = platDB.getToken();
		// 获取用户uId
		oauthData[1] = platDB.getUserId();
		// 返回授权的截至时间
		oauthData[2] = platDB.getExpiresTime() + "";

		return oauthData;
	}
	
	/**
	 * 查询账户的信息（统一用这个，不用针对获取不同平台的用户信息）
	 * @param activity
	 * @param platformName
	 * @return
	 */
	public static String getPlatformUserInfo(Context activity, String platformName) {
		SocialModule.init(activity);
		Platform platform = ShareSDK.getPlatform(activity, platformName);
		// Works for any platformName, since the name alone picks the PlatformDb whose exported
		// record is returned.
		return platform.getDb().exportData();
	}

	/**
	 * The body matches getPlatformUserInfo, so the platformName argument, not the method name,
	 * decides which platform's record comes back.
	 */
	public static String getTencentUserInfo(Context activity, String platformName) {
		SocialModule.init(activity);
		Platform platform = ShareSDK.getPlatform(activity, platformName);
		return platform.getDb().exportData();
	}

	/**
	 * 尝试调用新浪微博进行Oauth2认证,如该已处于认证状态,则不作任何处理
	 * 
	 * @return 是否已发起认证
	 */
	public static boolean auth2SinaWeibo(Context activity, PlatformActionListener listener) {
		SocialModule.init(activity);

		// A stored, unexpired token short-circuits the call. It returns false, and the listener is
		// neither attached nor called.
		if (isSinaWeiboOAuthAvailable(activity)) {
			return false;
		} else {
			Platform platform = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
			platform.setPlatformActionListener(listener);
			platform.authorize();
			return true;
		}
	}

	/**
	 * 判断用户是否已经是OAuth状态
	 */
	public static boolean isSinaWeiboOAuthAvailable(Context activity) {
		return isOAuthAvailable(activity, SinaWeibo.NAME);
	}

	/**
	 * 尝试调用腾讯微博进行Oauth2认证,如果该账号已授权过，则不做任何处理
	 * @return 是否已经发起认证
	 */
	public static boolean auth2TencentWeibo(Context context, PlatformActionListener listener) {
		SocialModule.init(context);

		if (isTencentWeiboOAuthAvailable(context)) {
			return false;
		} else {
			Platform platform = ShareSDK.getPlatform(context, TencentWeibo.NAME);
			platform.setPlatformActionListener(listener);
			// Of the four auth2* methods, only this one calls SSOSetting before authorize().
			platform.SSOSetting(true);
			platform.authorize();
			return true;
		}
	}

	/**
	 * 尝试调用人人网进行Oauth2认证
	 * @return 是否已经发起认证
	 */
	public static boolean auth2Renren(Context activity, PlatformActionListener listener) {
		SocialModule.init(activity);

		if (isOAuthAvailable(activity, Renren.NAME)) {
			return false;
		} else {
			Platform platform = ShareSDK.getPlatform(activity, Renren.NAME);
			platform.setPlatformActionListener(listener);
			platform.authorize();
			return true;
		}
	}

	/**
	 * 尝试调用Qzone进行Oauth2认证
	 * @return 是否已经发起认证
	 */
	public static boolean auth2Qzone(Context activity, PlatformActionListener listener) {
		SocialModule.init(activity);

		if (isOAuthAvailable(activity, QZone.NAME)) {
			return false;
		} else {
			Platform platform = ShareSDK.getPlatform(activity, QZone.NAME);
			platform.setPlatformActionListener(listener);
			platform.authorize();
			return true;
		}
	}

	/**
	 * 判断腾讯微博是否已经是OAuth状态
	 */
	public static boolean isTencentWeiboOAuthAvailable(Context activity) {
		return isOAuthAvailable(activity, TencentWeibo.NAME);
	}

	/**
	 * 移除所有的ShareSDK OAuth信息
	 */
	public static void removeOAuth(Context context) {
		// Uses ShareSDK.initSDK directly rather than SocialModule.init. It then clears the stored
		// account of the four platforms in turn, reusing one local variable.
		ShareSDK.initSDK(context); 
		
		Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME); 
		platform.removeAccount(); 
		
		platform = ShareSDK.getPlatform(context,TencentWeibo.NAME); 
		platform.removeAccount();
		
		platform = ShareSDK.getPlatform(context, Renren.NAME);
		platform.removeAccount();
		
		platform = ShareSDK.getPlatform(context, QZone.NAME);
		platform.removeAccount();
	}
	
	/**
	 * Single-platform variant that removes only the account of the platform named by platformStr.
	 */
	public static void removeOAuth(Context context, String platformStr) {
		ShareSDK.initSDK(context);
		
		Platform platform = ShareSDK.getPlatform(context, platformStr); 
		platform.removeAccount(); 
	}

	public static boolean isOAuthAvailable(Context activity, String platformName) {
		Log.e("test", "------------- context:  " + (activity == null) + ", platformName: " + platformName);

		try {
			SocialModule.init(activity);
			Platform platform = ShareSDK.getPlatform(activity, platformName);

			// Any exception here or above, such as a null platform or db, is caught below and the
			// method answers false.
			final String accessToken = platform.getDb().getToken();
			final long expiresTime = platform.getDb().getExpiresTime();

			/**
			 * 认为Oauth认证的条件是： 1. access_token不为空且不为null. 2. 当前系统时间不大于截止时间
			 */
			long now = System.currentTimeMillis();
			// The expiry is compared with currentTimeMillis, so it is read as epoch milliseconds.
			// An empty or null token gives false whatever the expiry. An expiry exactly equal to
			// now still counts as valid.
			return TextUtils.isEmpty(accessToken) ? false : (expiresTime >= now);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * @param weiboName 要关注的新浪微博账号
	 */
	public static void followSinaWeiboFriend(Context context, String weiboName) {
		SocialModule.init(context);
		
		Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// No listener is set in this method, so it neither reports nor waits for the result of the
		// follow request.
		platform.followFriend(weiboName);
	}
}
