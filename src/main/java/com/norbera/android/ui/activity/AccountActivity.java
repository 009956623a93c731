/*
 * Shows the account screen layout inside the common title frame and binds its avatar, nickname,
 * age group, four count labels and six menu rows to fields by view id.
 */
package com.norbera.android.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.brivezo.lib.ioc.annotations.InjectView;

/**
 * 功能描述： 我的帐户界面 
 */
public class AccountActivity extends ActivityBaseCommonTitle {
	
	/**
	 * These fields stay null until the base onCreate has added activity_account and run
	 * ViewUtils.inject, so they can be used only after super.onCreate returns.
	 */
	@InjectView(R.id.iv_avatar)
	private ImageView ivAvatar;					//头像
	
	@InjectView(R.id.tv_nickname)
	private TextView tvNickname;				//昵称
	
	@InjectView(R.id.tv_age)
	private TextView tvAge;						//年龄段
	
	@InjectView(R.id.tv_publish_count)
	private TextView tvPublishCount;			//发布数
	
	@InjectView(R.id.tv_praise_count)
	private TextView tvPraiseCount;				//被赞数
	
	@InjectView(R.id.tv_fans_count)
	private TextView tvFansCount;				//粉丝数
	
	@InjectView(R.id.tv_attention_count)
	private TextView tvAttentionCount;			//关注数
	
	@InjectView(R.id.lay_edit_account)
	private LinearLayout layEditAccount;		//编辑账号
	
	@InjectView(R.id.lay_private_letter)
	private LinearLayout layPrivateLetter;		//我的消息（私信）
	
	@InjectView(R.id.lay_order_list)
	private LinearLayout layOrderList;			//订单列表
	
	@InjectView(R.id.lay_shopping_cart)
	private LinearLayout layShoppingCart;		//购物车
	
	@InjectView(R.id.lay_video_scan)
	private LinearLayout layVideoScan;			//视频浏览
	
	@InjectView(R.id.lay_favourites)
	private LinearLayout layFavourites;			//我的收藏
	/**
	 * Returning this id lets the base class inflate it into its content frame before injection.
	 */
	@Override
	protected int initContentView() {
		return R.layout.activity_account;
	}
}
