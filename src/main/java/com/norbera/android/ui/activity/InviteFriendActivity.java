/*
 * Lets the user invite friends by sharing a text message to WeChat, Sina Weibo or QQ, or by
 * opening the contacts screen. Each row is bound by @OnClick to a handler named as a string, so
 * the method names must match those strings. The three share handlers build the same fixed text,
 * with a share link appended, as a text-type share sent through ShareUtil.
 */
package com.norbera.android.ui.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syrazo.android.R;
import com.norbera.android.ui.ActivityCtrl;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.social.ShareData;
import com.brivezo.social.ShareUtil;

import java.util.HashMap;

/**
 * 邀请朋友
 */
public class InviteFriendActivity extends ActivityBaseCommonTitle {

    @OnClick({ "onClickSinaWeibo" })
    @InjectView(R.id.lay_sina_weibo)
    private View laySinaWeibo;
    
    @OnClick({ "onClickQQ" })
    @InjectView(R.id.lay_qq)
    private View layQQ;
    
    @OnClick({ "onClickWechat" })
    @InjectView(R.id.lay_wechat)
    private View layWechat;
    
    @OnClick({ "onClickContacts" })
    @InjectView(R.id.lay_contacts)
    private View layContacts;
    
    protected void onClickWechat() {
        // content and text both receive the identical string, and the share type is text.
        ShareData data = new ShareData();
        data.content = "快来加入宝贝计画吧！"+"http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
        data.text = "快来加入宝贝计画吧！"+"http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
        data.type = ShareData.ShareType.text;
        // Failure and cancel each show a toast. A completed share does nothing, so success gives
        // no feedback on this screen.
        ShareUtil.share2Wechat(mContext, data ,new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                InviteFriendActivity.this.toastShort("分享失败，请稍后重试");
            }
            
            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
            }
            
            @Override
            public void onCancel(Platform platform, int action) {
                InviteFriendActivity.this.toastShort("分享已取消");
            }
        });
    }
    
    protected void onClickSinaWeibo() {
        ShareData data = new ShareData();
        data.content = "快来加入宝贝计画吧！"+"http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
        data.text = "快来加入宝贝计画吧！"+"http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
        data.type = ShareData.ShareType.text;
        // Uses the same text and listener as the WeChat share; only the target platform differs.
        ShareUtil.share2SinaWeibo(mContext, data ,new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                InviteFriendActivity.this.toastShort("分享失败，请稍后重试");
            }
            
            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
            }
            
            @Override
            public void onCancel(Platform platform, int action) {
                InviteFriendActivity.this.toastShort("分享已取消");
            }
        });
    }
    
    protected void onClickQQ() {
        ShareData data = new ShareData();
        data.content = "快来加入宝贝计画吧！"+"http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
        data.text = "快来加入宝贝计画吧！"+"http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
        data.type = ShareData.ShareType.text;
        // Uses the same text and listener as the WeChat share; only the target platform differs.
        ShareUtil.share2QQ(mContext, data ,new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                InviteFriendActivity.this.toastShort("分享失败，请稍后重试");
            }
            
            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
            }
            
            @Override
            public void onCancel(Platform platform, int action) {
                InviteFriendActivity.this.toastShort("分享已取消");
            }
        });
    }
    
    protected void onClickContacts() {
        // Opens InviteConstactsActivity, which lists the contacts and marks those already
        // registered.
        ActivityCtrl.gotoActivity(mContext, InviteConstactsActivity.class);
    }
    
    @Override
    protected int initContentView() {
        return R.layout.activity_invite_friends;
    }

}
