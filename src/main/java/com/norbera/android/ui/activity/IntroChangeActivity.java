/*
 * A screen whose only code supplies the activity_intro_change layout to its base class.
 */
package com.norbera.android.ui.activity;

import com.syrazo.android.R;

/**
 * 创作介绍
 */
public class IntroChangeActivity extends ActivityBaseCommonTitle {

    @Override
    protected int initContentView() {
        return R.layout.activity_intro_change;
    }

}
