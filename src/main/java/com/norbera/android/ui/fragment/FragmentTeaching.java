/*
 * Entry screen for teaching: six image buttons in fragment_picture_book each get this fragment as
 * their listener. Three of them open ActivityBianBianBian with a lesson type from Rules, and the
 * other three open their own activities through ActivityCtrl.
 */
package com.norbera.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.android.R;
import com.norbera.android.core.Rules;
import com.norbera.android.ui.ActivityCtrl;
import com.norbera.android.ui.activity.ActivityAge;
import com.norbera.android.ui.activity.ActivityBianBianBian;
import com.norbera.android.ui.activity.ActivityDrawPicture;
import com.norbera.android.ui.activity.ActivitySoundPicture;

/**
 * 教学：各类课程的列表与教学页面的入口。
 */
public class FragmentTeaching extends FragmentBase implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_picture_book, container, false);
		// Every id must be in the layout; adding a button means adding its id here and a case in
		// onClick.
		int[] ids = { R.id.imgbtn_youshenghuiben, R.id.imgbtn_bianbianbian, R.id.imgbtn_pingshu,
				R.id.imgbtn_guoxue, R.id.imgbtn_dashimingzuo, R.id.imgbtn_xueyuanhuazhan };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_youshenghuiben:
			openLessons(Rules.LESSON_PICTURE_BOOK);
			break;
		case R.id.imgbtn_bianbianbian:
			openLessons(Rules.LESSON_CHANGE);
			break;
		case R.id.imgbtn_pingshu:
			openLessons(Rules.LESSON_OTHER);
			break;
		case R.id.imgbtn_guoxue:
			// These three screens open with no extras, unlike the lesson buttons.
			ActivityCtrl.gotoActivity(mContext, ActivityAge.class);
			break;
		case R.id.imgbtn_dashimingzuo:
			ActivityCtrl.gotoActivity(mContext, ActivityDrawPicture.class);
			break;
		case R.id.imgbtn_xueyuanhuazhan:
			ActivityCtrl.gotoActivity(mContext, ActivitySoundPicture.class);
			break;
		default:
			break;
		}
	}

	private void openLessons(String type) {
		Intent intent = new Intent(mContext, ActivityBianBianBian.class);
		// The type reaches ActivityBianBianBian under the key "mLessonType"; for example,
		// imgbtn_pingshu sends Rules.LESSON_OTHER.
		intent.putExtra("mLessonType", type);
		startActivity(intent);
	}
}
