/*
 * Loads the hot topic list and splits it in two: topics with a non-empty icon go into the
 * pull-to-refresh list, sorted by descending hot value, while topics without an icon become
 * clickable "#content#" text tags in a footer below the list. Each tag carries its Topic as the
 * view tag, and the shared click listener opens TopicGalleryActivity for it. The first load runs
 * on resume while the adapter is empty, and pulling to refresh repeats the same query and rebuilds
 * both parts.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterTopicHot;
import com.norbera.android.model.Topic;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.util.CollectionUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ClassifyActivity extends ActivityBaseCommonTitle implements IOnRefreshListener {
	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	
	private TextView tv;
	private LinearLayout lay;
	/**
	 * Shared by every footer tag; it relies on the Topic having been stored with setTag when the
	 * row was built, and passes it on under "extra_topic".
	 */
	private View.OnClickListener mClickTag = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Topic topic = (Topic) v.getTag();
			Intent intent = new Intent(mContext, TopicGalleryActivity.class);
			intent.putExtra("extra_topic", topic);
			mContext.startActivity(intent);
		}
	};
	
	private AdapterTopicHot mAdapter;
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterTopicHot(mContext);
		lv.addFooterView(initFooterView());
		lv.setAdapter(mAdapter);
		lv.setNoDataTip("目前还没获取到分类的数据\n下拉刷新试试吧~");
		lv.setIOnRefreshListener(this);
	}
	
	private View initFooterView() {
		View view = ViewUtil.inflate(mContext, com.syrazo.android.R.layout.footer_classify);
		tv = (TextView) view.findViewById(R.id.tv);
		lay = (LinearLayout) view.findViewById(com.syrazo.android.R.id.lay);
		// Empties the container so the footer shows no tags until a successful response fills it.
		lay.removeAllViews();
		return view;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Queries only while nothing is shown, so coming back to the screen after data has loaded
		// does not fetch again; later updates come from pull to refresh.
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQueryTopics();
		}
		JPushInterface.onResume(this);
	}
	
	private void sendQueryTopics() {
		Request.TopicQuery.hot(mContext, new SimpleRespondListener<List<Topic>>() {
			@Override
			public void onSuccess(List<Topic> data) {
				List<Topic> adapterData = new ArrayList<Topic>();
				List<Topic> extra = new ArrayList<Topic>();
				for(Topic t : data) {
					if(!TextUtils.isEmpty(t.getIcon())) {
						adapterData.add(t);
						continue;
					}
					extra.add(t);
				}
				CollectionUtil.sort(adapterData, new Comparator<Topic>() {
					@Override
					public int compare(Topic lhs, Topic rhs) {
						// Orders higher hot values first and returns 0 for equal values, so hot
						// values 5, 9, 5 end up as 9, 5, 5.
						return lhs.getHot() > rhs.getHot() ? -1 : (lhs.getHot() < rhs.getHot() ? 1 : 0);
					}
				});
				ListViewHelper.handleResult(lv, mAdapter, adapterData);
				if(!CollectionUtil.isEmpty(extra)){
					tv.setVisibility(View.VISIBLE);
					lay.setVisibility(View.VISIBLE);
					// Removes rows from an earlier response so that a refresh does not append
					// duplicate rows.
					lay.removeAllViews();

					// topics without an icon are laid out three per row in the footer
					int size = CollectionUtil.size(extra);
					// Rounds the row count up: 7 extra topics give (7+2)/3 = 3 rows, and the last
					// row starts at index 6 with only one tag.
					int count = (size+2)/3;
					for(int i=0;i<count;i++){
						View view = ViewUtil.inflate(mContext, com.syrazo.android.R.layout.list_item_topic);
						TextView tv1 = (TextView) view.findViewById(com.syrazo.android.R.id.tv1);
						TextView tv2 = (TextView) view.findViewById(com.syrazo.android.R.id.tv2);
						TextView tv3 = (TextView) view.findViewById(com.syrazo.android.R.id.tv3);
						int start = i*3;
						Topic t1 =  extra.get(start);
						tv1.setText("#"+t1.getContent()+"#");
						tv1.setTag(t1);
						tv1.setOnClickListener(mClickTag);
						if (start+1<size) {
							tv2.setVisibility(View.VISIBLE);
							Topic t2 =  extra.get(start+1);
							tv2.setText("#"+ t2.getContent()+"#");
							tv2.setTag(t2);
							tv2.setOnClickListener(mClickTag);
						}else{
							// INVISIBLE rather than GONE keeps the empty slot's space, so a short
							// last row stays aligned with the columns above it.
							tv2.setVisibility(View.INVISIBLE);
						}
						if (start+2<size) {
							tv3.setVisibility(View.VISIBLE);
							Topic t3 =  extra.get(start+2);
							tv3.setText("#"+ t3.getContent()+"#");
							tv3.setTag(t3);
							tv3.setOnClickListener(mClickTag);
						}else{
							tv3.setVisibility(View.INVISIBLE);
						}
						lay.addView(view);
					}

				}else{
					tv.setVisibility(View.GONE);
					lay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// Hides the footer on failure so that tags from an earlier response are not left
				// behind.
				ListViewHelper.handleResult(lv, mAdapter, null);
				tv.setVisibility(View.GONE);
				lay.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		sendQueryTopics();
	}

	@Override
	public void loadMore() {
	}

}
