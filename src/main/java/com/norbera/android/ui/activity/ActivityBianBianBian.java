/*
 * Lists lessons of one type, read from the mLessonType extra, in a pull-to-refresh list that loads
 * pages of ten. Loading starts in onResume when the adapter is empty. A pull resets the page
 * number and reloads, and scrolling to the end asks for the list's current page. Both outcomes of
 * a request go through ListViewHelper.handleResult, with null on failure.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syrazo.android.R;
import com.norbera.android.adapter.AdapterLesson;
import com.norbera.android.model.Lesson;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

import java.util.List;

public class ActivityBianBianBian extends ActivityBaseCommonTitle implements
		View.OnClickListener, IOnRefreshListener,
		RadioGroup.OnCheckedChangeListener, AdapterLesson.IAdapterLessonListener {

	private PullRefreshLoadMoreListView lv;
	private AdapterLesson mAdapter;
	private String mLessonType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			mLessonType = intent.getStringExtra("mLessonType");
		}
		if(mLessonType == null || mLessonType.equals("")){
			Toast.makeText(this, "erro", 1500).show();
		    this.finish();
		}
		// initContentView returns 0, so the layout is added here, and its views are found by hand
		// because injection has already run.
		setContentView(R.layout.layout_simple_pull_load_more_list);
		initView();
	}

	 private void initView(){		
		 	mAdapter = new AdapterLesson(mContext);
		 	mAdapter.setIAdapterLessonListener(this);
			lv = (PullRefreshLoadMoreListView) findViewById(R.id.lv);
			lv.setAdapter(mAdapter);
			lv.setIOnRefreshListener(this );
			lv.setNoDataTip("暂时没有符合条件的课程\n请您换个课程或下拉刷新试试吧~");
		}
	 
	 @Override
		public void onResume() {
			super.onResume();
			// Loading only when empty keeps the list as it was when coming back from a lesson
			// detail screen.
			if (mAdapter.isEmpty()) {
				lv.showLoadingProgress();
				refreshLessonData();
			}
		}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	@Override
	protected int initContentView() {
		return 0;
	}

	@Override
	public void onClickLesson(Lesson lesson) {
		Intent intent = new Intent(mContext, LessonDetailActivity.class);
		intent.putExtra("extra_lesson", lesson);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

	@Override
	public void onRefresh() {
		refreshLessonData();
	}

	@Override
	public void loadMore() {
		sendQueryLesson(mLessonType);
	}
	
	private void refreshLessonData() {
		// The page number is reset before querying, so a pull reloads from the list's starting
		// page.
		lv.resetPageNo();
		sendQueryLesson(mLessonType);
	}
	
	private void sendQueryLesson(final String type) {
		// The page size 10 is also passed to ListViewHelper.handleResult, so change both together.
		Request.LessonQuery.list(mContext, type, lv.getPageNo(), 
				10, new IRespondListener<List<Lesson>>() {

					@Override
					public void onSuccess(List<Lesson> data) {
						handleLessonData(data);
					}

					@Override
					public void onFail(int status, String error, HttpResult result) {
						handleLessonData(null);
					}

					private void handleLessonData(List<Lesson> data) {
						// 如果已经重新选择了课程，则返回的数据不处理
						if (type.equals(mLessonType)) {
							ListViewHelper.handleResult(lv, mAdapter, data, 10);
						}
					}
				});
	}
}
