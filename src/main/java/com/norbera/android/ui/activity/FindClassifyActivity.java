/*
 * A fragment screen of entry tiles. Each clickable view is bound by annotation to a handler that
 * either opens another screen through ActivityCtrl.gotoActivity or opens a fixed web address
 * through startBrowser. While building its view, the fragment requests the current user's details.
 * On success it puts a badge on the layFind tile with the user's activity message count, hidden
 * when the count is zero or less. The request is sent before ViewUtils.inject fills the annotated
 * fields, and its success handler relies on layFind having been set by then.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.android.R;
import com.norbera.android.core.UserManager;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.ActivityCtrl;
import com.norbera.android.ui.fragment.BadgeView;
import com.norbera.android.ui.fragment.FragmentBase;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;

/**
 * @describe 发现 相当于主页面
 */
public class FindClassifyActivity extends FragmentBase {

	/**
	 * Recreated on every successful detail response and anchored to layFind.
	 */
	private BadgeView badge;
	/** 微店 */
	@InjectView(R.id.hd_find)
	@OnClick("onClickFind")
	private View layFind;
	/** 画坛 */
	@InjectView(R.id.bbs_find)
	@OnClick("onClickBbs")
	private View bbs;
	@InjectView(R.id.zp_find)
	@OnClick("onClickClassify")
	private View layClassify;
	/** 变变变客户端 */
	@InjectView(R.id.downlod_bianbianbian)
	@OnClick("onClickDownloadBianbianbian")
	private View downlod_bianbianbian;
	/**赛赛客户端 */
	@InjectView(R.id.downlod_saisai)
	@OnClick("onClickDownloadSaisai")
	private View downlod_saisai;
	@InjectView(R.id.hot_find)
	@OnClick("onClickHot")
	private View hot;

	/**
	 * Activity message count from the last user detail response; it stays 0 until a response
	 * arrives.
	 */
	private int activityMessageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_find, container, false);

		// read personal info
		Request.UserQuery.detail(mContext, UserManager.getUid(),
				new SimpleRespondListener<User>() {

					@Override
					public void onSuccess(User data) {
						activityMessageCount = data.getActivityMessage();
						badge = new BadgeView(mContext, layFind);
						badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
						badge.setTextSize(12f);
						// A count of 3 shows the text 3, while 0 or a negative count hides the
						// badge.
						if (activityMessageCount > 0) {
							badge.setText(activityMessageCount + "");
							badge.show();
						} else {
							badge.hide();
						}
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						// On failure no badge is created, so badge stays null.
						Progress.dismissProgress();
					}
				});

		ViewUtils.inject(FindClassifyActivity.this, view);
		return view;

	}

	/**
	 * <p>
	 * Title: onClickFind
	 * </p>
	 * <p>
	 * Description: 微店
	 * </p>
	 */
	protected void onClickFind() {
		String url = "http://weidian.com/?userid=1000000";
		// The target address is fixed, and no user data is added to it.
		startBrowser(url);
	}

	/**
	 * <p>
	 * Title: onClickClassify
	 * </p>
	 * <p>
	 * Description: 分类
	 * </p>
	 */
	protected void onClickClassify() {
		ActivityCtrl.gotoActivity(mContext, ClassifyActivity.class);
	}

	/** 热门作品与活动 */
	protected void onClickHot() {
		ActivityCtrl.gotoActivity(mContext, FindActivity.class);
	}

	/**
	 * <p>
	 * Title: onClickBbs
	 * </p>
	 * <p>
	 * Description: 画坛
	 * </p>
	 */
	protected void onClickBbs() {
		ActivityCtrl.gotoActivity(mContext, ActivityBBS.class);
	}

	/**
	 * <p>
	 * Title: onClickDownloadBianbianbian
	 * </p>
	 * <p>
	 * Description: 变变变客户端
	 * </p>
	 */
	protected void onClickDownloadBianbianbian() {
		String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sketchbook.android.saier";
		startBrowser(url);
	}

	/**
	 * <p>
	 * Title: onClickDownloadSaisai
	 * </p>
	 * <p>
	 * Description: 赛赛客户端
	 * </p>
	 */
	protected void onClickDownloadSaisai() {
		String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.saisai.android";
		startBrowser(url);
	}
	
	/**
	 * <p>Description: 用浏览器打开下载地址</p>
	 * @param url
	 */
	private void startBrowser(String url) {
		// An implicit ACTION_VIEW intent lets the system pick an app that can open the URI.
		// startActivity throws ActivityNotFoundException if no app can.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}
}
