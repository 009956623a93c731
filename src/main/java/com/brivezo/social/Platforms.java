/*
 * Share platform names taken from the ShareSDK platform classes, so they match what
 * ShareSDK.getPlatform expects.
 */
package com.brivezo.social;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** 分享平台的名称 */
public interface Platforms {
	String WECHAT = Wechat.NAME;
	String WECHAT_MOMENTS = WechatMoments.NAME;
	String QZONE = QZone.NAME;
	String RENREN = Renren.NAME;
	String TENCENT_WEIBO = TencentWeibo.NAME;
	String SINA_WEIBO = SinaWeibo.NAME;
}
