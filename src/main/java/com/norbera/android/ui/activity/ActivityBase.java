package com.norbera.android.ui.activity;

import com.brivezo.app.BaseActivity;

/**
 * 功能描述: Activity基类
 *
 */
public class ActivityBase extends BaseActivity {

}
