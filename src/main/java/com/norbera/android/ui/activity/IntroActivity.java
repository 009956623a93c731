/*
 * A screen whose only code supplies the activity_intro layout to its base class.
 */
package com.norbera.android.ui.activity;

import com.syrazo.android.R;

public class IntroActivity extends ActivityBaseCommonTitle {
    @Override
    protected int initContentView() {
        return R.layout.activity_intro;
    }
}
