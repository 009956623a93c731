/*
 * A screen whose only code supplies the activity_intro_lesson layout to its base class.
 */
package com.norbera.android.ui.activity;

import com.syrazo.android.R;

/**
 * 课程介绍
 */
public class IntroLessonActivity extends ActivityBaseCommonTitle {
    @Override
    protected int initContentView() {
        return R.layout.activity_intro_lesson;
    }
}
