/*
 * Shows the about menu inside the common title frame, and each of its five rows opens its own
 * intro screen through ActivityCtrl.gotoActivity. The rows are bound by @InjectView and @OnClick,
 * which the base class resolves when it runs injection after adding this layout.
 */
package com.norbera.android.ui.activity;

import android.view.View;

import com.syrazo.android.R;
import com.norbera.android.ui.ActivityCtrl;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;

/**
 * 功能描述: 关于界面
 *
 */
public class AboutActivity extends ActivityBaseCommonTitle {
	
	@InjectView(R.id.lay_intro)
	@OnClick("onClickedIntro")
	private View layIntro;		//亲子园介绍
	
	@InjectView(R.id.lay_lesson)
	@OnClick("onClickedLesson")
	private View layLesson;		//创意活动
	
	@InjectView(R.id.lay_theory)
	@OnClick("onClickedTheory")
	private View layTheory;		//教育理念
	
	@InjectView(R.id.lay_change)
	@OnClick("onClickedChange")
	private View layChange;		//几大变化
	@InjectView(R.id.lay_picture_book)
	@OnClick("onClickedPictureBook")
	private View layPictureBook;		//绘本故事
	
	@Override
	protected int initContentView() {
		return R.layout.activity_about;
	}

	/** 亲子园介绍 */
	protected void onClickedIntro() {
		ActivityCtrl.gotoActivity(mContext,IntroActivity.class);
	}
	
	/** 创意活动 */
	protected void onClickedLesson() {
		ActivityCtrl.gotoActivity(mContext,IntroLessonActivity.class);
	}

	/** 教育理念 */
	protected void onClickedTheory() {
		ActivityCtrl.gotoActivity(mContext,IntroTheoryActivity.class);
	}
	
	/** 几大变化 */
	protected void onClickedChange() {
		ActivityCtrl.gotoActivity(mContext,IntroChangeActivity.class);
	}
	
	/** 绘本故事 */
	protected void onClickedPictureBook() {
		ActivityCtrl.gotoActivity(mContext,IntroPictureBookActivity.class);
	}
}
