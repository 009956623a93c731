/*
 * Each share2X method picks a ShareSDK platform name and calls share. share makes sure the SDK is
 * initialised, copies every ShareData field into ShareParams under a key equal to the field name,
 * attaches the listener and starts the share. The outcome is reported only through the
 * PlatformActionListener passed in.
 */
package com.brivezo.social;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 把ShareData分享到各平台，结果由listener回调。
 */
public final class ShareUtil {

	public static void share2Wechat(Context context, ShareData data, PlatformActionListener listener) {
		share(context, Wechat.NAME, data, listener);
	}

	public static void share2WechatMoments(Context context, ShareData data, PlatformActionListener listener) {
		share(context, WechatMoments.NAME, data, listener);
	}

	public static void share2WechatFav(Context context, ShareData data, PlatformActionListener listener) {
		share(context, WechatFavorite.NAME, data, listener);
	}

	public static void share2Qzone(Context context, ShareData data, PlatformActionListener listener) {
		share(context, QZone.NAME, data, listener);
	}

	public static void share2QQ(Context context, ShareData data, PlatformActionListener listener) {
		share(context, QQ.NAME, data, listener);
	}

	public static void share2Renren(Context context, ShareData data, PlatformActionListener listener) {
		share(context, Renren.NAME, data, listener);
	}

	public static void share2TencentWeibo(Context context, ShareData data, PlatformActionListener listener) {
		share(context, TencentWeibo.NAME, data, listener);
	}

	public static void share2SinaWeibo(Context context, ShareData data, PlatformActionListener listener) {
		share(context, SinaWeibo.NAME, data, listener);
	}

	private static void share(Context context, String name, ShareData data, PlatformActionListener listener) {
		// Initialises ShareSDK before any platform lookup; after the first call this does nothing.
		SocialModule.init(context);
		Platform.ShareParams params = new Platform.ShareParams();
		// The enum name is sent as text, e.g. ShareType.webpage becomes "webpage".
		params.put("shareType", data.type.name());
		// Fields are put even when null.
		params.put("text", data.text);
		params.put("content", data.content);
		params.put("imagePath", data.imagePath);
		params.put("imageUrl", data.imageUrl);
		params.put("musicUrl", data.musicUrl);
		params.put("url", data.url);
		params.put("titleUrl", data.titleUrl);
		params.put("link", data.link);
		params.put("site", data.site);
		params.put("siteUrl", data.siteUrl);
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(listener);
		platform.share(params);
	}
}
