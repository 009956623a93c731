/*
 * Lists schools from the server in a pull-to-refresh list. The first resume with an empty adapter
 * shows a loading indicator and sends the query, a pull-to-refresh sends it again, and loadMore
 * does nothing. When a row is tapped, the school is either returned to the caller or opened in the
 * detail screen, depending on EXTRA_FOR_RESULT. Both the title-bar back and the hardware back key
 * finish with Intents.RESULT_CANCEL.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterSchool;
import com.norbera.android.core.Intents;
import com.norbera.android.model.School;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

import java.util.List;

/**
 * 校区列表。
 *
 */
public class SchoolListActivity extends ActivityBaseCommonTitle implements IOnRefreshListener, AdapterView.OnItemClickListener{
	/**
	 * If the caller sets this to true, tapping a row returns the school under EXTRA_RESULT_SCHOOL
	 * instead of opening the detail screen.
	 */
	public final static String EXTRA_FOR_RESULT = "extra_for_result";
	public final static String EXTRA_RESULT_SCHOOL = "extra_result_school";
	
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView lv;
	
	private AdapterSchool mAdapter;
	private boolean isForResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterSchool(mContext);
		
		initView();// 初始化
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setOnItemClickListener(this);
		lv.setNoDataTip("目前还未获取到数据\n下拉刷新试试吧~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Read on every resume, defaulting to false, so a missing extra means browse mode.
		isForResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);
		
		// Loads only while the adapter is empty, so coming back from the detail screen keeps the
		// rows already shown.
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQuerySchools();// 请求校区列表
		}
		
		/**
		 * 极光推送
		 */
		JPushInterface.onResume(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count the header rows, so they are subtracted first; for example, with
		// one header, position 1 is adapter item 0.
		School school = mAdapter.getItem(position - lv.getHeaderViewsCount());
		if(isForResult) {
			// The launching intent is reused as the result, so the result also carries the
			// caller's original extras, including EXTRA_FOR_RESULT.
			Intent intent = getIntent();
			intent.putExtra(EXTRA_RESULT_SCHOOL, school);
			// RESULT_OK marks a picked school; RESULT_CANCEL below marks leaving without one.
			setResult(Intents.RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent(mContext, SchoolDetailActivity.class);
			intent.putExtra(SchoolDetailActivity.EXTRA_SCHOOL, school);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		sendQuerySchools();// 请求校区列表
	}

	@Override
	public void loadMore() {
	}

	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	/**
	 * 发送请求校区数据的网络请求
	 */
	private void sendQuerySchools() {
		Request.SchoolQuery.list(mContext, new SimpleRespondListener<List<School>>(){
			@Override
			public void onSuccess(List<School> data) {
				ListViewHelper.handleResult(lv, mAdapter, data);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// A failed request passes null in place of data, so the helper ends the loading or
				// refresh state the same way as after a success.
				ListViewHelper.handleResult(lv, mAdapter, null);
			}
			
		});
	}
	
	@Override
	protected boolean onClickedBack() {
		setResult(Intents.RESULT_CANCEL);
		finish();
		return true;
	}
	
	/**
	 * Back always finishes with Intents.RESULT_CANCEL, the same as the title bar's back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Intents.RESULT_CANCEL);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
