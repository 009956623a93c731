/*
 * Shows a bottom sheet of share targets. A subclass turns the object passed to share(T) into
 * ShareData for the chosen platform. Each target view carries its platform name as a tag. A tap
 * asks the subclass for data, tells an optional listener, hands the data to the matching ShareUtil
 * call and then dismisses. Results come back through a platform listener, which posts a message to
 * a handler. The handler clears any progress indicator and shows a toast.
 */
package com.norbera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norbera.android.app.SyraZoApp;
import com.brivezo.cropper.R;
import com.brivezo.log.Log;
import com.brivezo.social.Platforms;
import com.brivezo.social.ShareData;
import com.brivezo.social.ShareUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.TextUtil;
import com.brivezo.util.ToastUtil;
import com.brivezo.util.ViewUtil;

import java.util.HashMap;

public abstract class ShareDialog<T> extends Dialog implements
        android.view.View.OnClickListener {

    private static final String TAG = "widget.ShareDialog";

    /**
     * Message codes sent from the platform listener to the handler.
     */
    private static final int MSG_SHARE_COMPLETE = 1;
    private static final int MSG_SHARE_ERROR = 2;

    /**
     * Created with the dialog, so the no-argument Handler binds to the looper of the thread that
     * builds the dialog. Share callbacks are posted onto that thread before any toast is shown.
     */
    private Handler mHandler = new ShareHandler();

    private Context mContext;

    private View layWeixin;
    private View layWeixinPengyou;
    private View layWeixinFav;
    private View laySweibo;
    private View layTweibo;
    private View layQzone;
    private View layQQ;
    private Button btnCancel;

    private IOnClickPlatformListener mOnClickPlatformListener;

    /**
     * Set only by share(T). It stays null if the dialog is shown any other way.
     */
    private T data;

    public ShareDialog(Context context) {
        super(context, R.style.Style_Dialog);
        mContext = context;
    }

    /**
     * The data must be stored before showing, because onCreate and onClick both use it.
     * super.show() skips the overridden show below.
     */
    public void share(T data) {
        this.data = data;
        super.show();
    }

    @Override
    public void show() {
        // Calling plain show() only logs, and the dialog does not appear.
        Log.e(TAG, "You should call share(Object) instead of this method.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = ViewUtil.inflate(mContext,
                com.syrazo.android.R.layout.dialog_share);

        // init views
        layWeixin = view.findViewById(com.syrazo.android.R.id.lay_weixin);
        // Each target's tag is its platform name, and onClick reads it back to choose the share
        // call.
        layWeixin.setTag(Wechat.NAME);
        layWeixin.setOnClickListener(this);

        layWeixinPengyou = view.findViewById(com.syrazo.android.R.id.lay_weixin_pengyou);
        layWeixinPengyou.setTag(WechatMoments.NAME);
        layWeixinPengyou.setOnClickListener(this);

        layWeixinFav = view.findViewById(com.syrazo.android.R.id.lay_weixin_fav);
        layWeixinFav.setTag(WechatFavorite.NAME);
        layWeixinFav.setOnClickListener(this);

        laySweibo = view.findViewById(com.syrazo.android.R.id.lay_sweibo);
        laySweibo.setTag(SinaWeibo.NAME);
        laySweibo.setOnClickListener(this);

        layTweibo = view.findViewById(com.syrazo.android.R.id.lay_tweibo);
        layTweibo.setTag(TencentWeibo.NAME);
        layTweibo.setOnClickListener(this);

        layQzone = view.findViewById(com.syrazo.android.R.id.lay_qzone);
        layQzone.setTag(QZone.NAME);
        layQzone.setOnClickListener(this);

        layQQ = view.findViewById(com.syrazo.android.R.id.lay_qq);
        layQQ.setTag(QQ.NAME);
        layQQ.setOnClickListener(this);

        // This button has no tag, so a tap passes a null platform to createShareData. None of the
        // platform branches match null, and the dialog closes only if the subclass still returns
        // data.
        btnCancel = (Button) view.findViewById(com.syrazo.android.R.id.btn);
        btnCancel.setOnClickListener(this);

        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Full width, content height, pinned to the bottom edge with a slide-in animation.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.Animation_PopupWindow_BottomEnter);
    }

    public interface IOnClickPlatformListener {
        public void onClickPlatform(String platform, ShareData data);
    }

    /**
     * 创建分享数据
     *
     * @param platform 分享的平台
     * @param data 自定义数据
     * @return 如果返回null, 则不分享
     */
    protected abstract ShareData createShareData(String platform, T data);

    @Override
    public void onClick(View v) {
        String platform = (String) v.getTag();

        // A null result from the subclass cancels the share and leaves the dialog open.
        ShareData shareData = createShareData(platform, data);
        if (null != shareData) {
            if (null != mOnClickPlatformListener) {
                // The listener is told before the share starts, with the same data object.
                mOnClickPlatformListener.onClickPlatform(platform, shareData);
            }
            // The first six tests compare against Platforms constants, while the tags hold the SDK
            // NAME values. Those branches match only when the two sets of strings are equal. The
            // last two branches compare against the SDK names directly.
            if (Platforms.WECHAT.equals(platform)) {
                ShareUtil.share2Wechat(mContext, shareData, new ShareStatisticsListener());
            } else if (Platforms.WECHAT_MOMENTS.equals(platform)) {
                ShareUtil.share2WechatMoments(mContext, shareData, new ShareStatisticsListener());
            } else if (Platforms.QZONE.equals(platform)) {
                // For QZone, site is always replaced with the app name, whatever the subclass set.
                shareData.site = TextUtil.getString(mContext, com.brivezo.lib.ioc.R.string.app_name);
                ShareUtil.share2Qzone(mContext, shareData, new ShareStatisticsListener());
            } else if (Platforms.RENREN.equals(platform)) {
                ShareUtil.share2Renren(mContext, shareData, new ShareStatisticsListener());
            } else if (Platforms.TENCENT_WEIBO.equals(platform)) {
                ShareUtil.share2TencentWeibo(mContext, shareData, new ShareStatisticsListener());
            } else if (Platforms.SINA_WEIBO.equals(platform)) {
                ShareUtil.share2SinaWeibo(mContext, shareData, new ShareStatisticsListener());
            } else if (WechatFavorite.NAME.equals(platform)) {
                ShareUtil.share2WechatFav(mContext, shareData, new ShareStatisticsListener());
            } else if (QQ.NAME.equals(platform)) {
                ShareUtil.share2QQ(mContext, shareData, new ShareStatisticsListener());
            }
            // The dialog closes as soon as the share starts. The outcome arrives later through the
            // listener and handler.
            dismiss();
        }
    }

    public void setIOnClickPlatformListener(IOnClickPlatformListener listener) {
        mOnClickPlatformListener = listener;
    }

    /**
     * A new instance is made for each share. onCancel does nothing, so a cancelled share shows no
     * toast.
     */
    private class ShareStatisticsListener implements PlatformActionListener {

        public ShareStatisticsListener() {
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            mHandler.sendEmptyMessage(MSG_SHARE_ERROR);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            mHandler.sendEmptyMessage(MSG_SHARE_COMPLETE);
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }

    /**
     * Static, so it holds no reference to a dialog that may already be closed. Toasts use the
     * application instance instead.
     */
    private static class ShareHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The progress indicator is cleared for every message, success or error, before the
            // toast.
            Progress.dismissProgress();
            if (msg.what == MSG_SHARE_COMPLETE) {
                ToastUtil.showShort(SyraZoApp.sInstance, "分享成功");
            } else if (msg.what == MSG_SHARE_ERROR) {
                ToastUtil.showShort(SyraZoApp.sInstance, "分享失败，请稍后重试");
            }
        }
    }

}
