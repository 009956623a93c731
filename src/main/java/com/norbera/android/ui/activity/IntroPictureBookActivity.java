/*
 * A screen whose only code supplies the activity_intro_picture_book layout to its base class.
 */
package com.norbera.android.ui.activity;

import com.syrazo.android.R;

/**
 * 绘本介绍
 */
public class IntroPictureBookActivity extends ActivityBaseCommonTitle {

    @Override
    protected int initContentView() {
        return R.layout.activity_intro_picture_book;
    }

}
