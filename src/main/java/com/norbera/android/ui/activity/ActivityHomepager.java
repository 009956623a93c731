/*
 * Shows a user's home page by passing the User from the extra_user extra to a FragmentHomepager
 * under key_user. It places that fragment in lay_fragment and titles the bar with the user's
 * nickname.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrazo.android.R;
import com.norbera.android.model.User;
import com.norbera.android.ui.fragment.FragmentHomepager;

/**
 * 功能描述:宝宝的主页
 * 
 */
public class ActivityHomepager extends ActivityBaseCommonTitle {

	public static final String EXTRA_USER = "extra_user";
	private User mUser;

	@Override
	protected int initContentView() {
		return R.layout.activity_homepager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);

		Bundle args = new Bundle();
		args.putSerializable("key_user", mUser);
		Fragment fragment = new FragmentHomepager();
		fragment.setArguments(args);
		// lay_fragment comes from activity_homepager, which the base onCreate has already added.
		replaceFragment(R.id.lay_fragment, fragment);
		setTitleText(mUser.getNickName());
	}
}
