/*
 * Shows the activity_intro_theory layout. After the base onCreate has injected iv, it resizes that
 * image to full screen width, with the height derived from the width.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrazo.android.R;
import com.brivezo.lib.ioc.annotations.InjectView;

/**
 * 理论介绍
 */
public class IntroTheoryActivity extends ActivityBaseCommonTitle {

    @InjectView(R.id.iv)private ImageView iv;
    @Override
    protected int initContentView() {
        return R.layout.activity_intro_theory;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
                // keep the image's 1280x1960 aspect ratio at full screen width
                int height = getScreenWidth() *1960/1280;
                // Multiplying before dividing keeps the ratio in integer maths. A 720-wide screen
                // gives 720*1960/1280 = 1102 px, whereas dividing first would give 1960/1280 = 1.
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
