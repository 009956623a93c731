/*
 * Wraps each subclass screen in a shared title bar with a back button. onCreate installs the frame
 * layout, finds its views, adds the subclass layout into the content area and only then runs view
 * injection. The setContentView overloads here add into that content area rather than replacing
 * the window.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.brivezo.lib.ioc.ViewUtils;

public abstract class ActivityBaseCommonTitle extends ActivityBase {
	
	protected RelativeLayout layRoot;	//整体布局
	private TextView tvTitle;			//标题TextView
	private ImageButton ibtnBack;		//返回按钮
	private FrameLayout layContent;		//内容
	
	/**
	 * Return a layout id to have it added before injection, or 0 to add content yourself after
	 * super.onCreate.
	 */
	protected abstract int initContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super is needed here because this class's own setContentView overrides add into
		// layContent, which does not exist yet.
		super.setContentView(R.layout.activity_base_common_title);
		initViews();
		int layId = initContentView();
		if (layId > 0) {
			setContentView(layId);
		}
		
		// Injection runs after the content is added, so layouts a subclass adds later are not
		// injected and need findViewById.
		ViewUtils.inject(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
		setContentView(view);
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		layContent.addView(view, params);
	}
	
	private void initViews() {
		layRoot = (RelativeLayout) findViewById(R.id.lay_root);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getTitle());
		
		ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
		ibtnBack.setOnClickListener(mDefaultClickedBack);
		
		layContent = (FrameLayout) findViewById(R.id.lay_content);
	}

	public void setTitleText(String title) {
		tvTitle.setText(title);
	}

	/**
	 * 子类重写该方法，来自定义back逻辑处理，如果不处理或者调用super方法，则直接finish该Activity
	 * @return
	 * 如果已经做了处理，返回true，不会执行finish方法
	 */
	protected boolean onClickedBack() {
		return false;
	}
	
	private View.OnClickListener mDefaultClickedBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!onClickedBack()) {
				finish();
			}
		}
	};
}
