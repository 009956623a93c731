/* Stand-in for ShareSDK's entry point (stubs/, see README): one Platform object per name. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	static {
		for (Platform p : new Platform[] { new SinaWeibo(), new TencentWeibo(), new QZone(), new QQ(), new Renren(),
				new Wechat(), new WechatMoments(), new WechatFavorite() }) {
			PLATFORMS.put(p.getName(), p);
		}
	}

	/**
	 * Does nothing in this stub, unlike ShareSDK, whose initSDK sets up the SDK before any
	 * platform is used.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return PLATFORMS.get(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return PLATFORMS.get(name);
	}
}
