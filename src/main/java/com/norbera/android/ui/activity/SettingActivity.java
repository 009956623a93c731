/*
 * Clears the image loader's disc cache after the user confirms. A progress dialog is shown, the
 * cache is cleared on a new background thread, and the thread then posts MSG_CLEAR_CACHE to
 * mHandler. mHandler runs on the thread that created the activity and closes the dialog.
 */
package com.norbera.android.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.syrazo.android.R;
import com.brivezo.dialog.DialogUtil;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.Progress;

/**
 * 设置页。
 * 
 */
public class SettingActivity extends ActivityBaseCommonTitle {
	private static final int MSG_CLEAR_CACHE = 1;
	
	@InjectView(R.id.btn_clear_cache)
	@OnClick("onClickClearCache")
	private Button btnClearCache;
	
	@Override
	protected int initContentView() {
		return R.layout.activity_setting;
	}
	
	/**
	 * 响应点击清除缓存事件。
	 */
	protected void onClickClearCache() {
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Progress.showProgress(mContext);// 显示ProgressDialog
				// 清除缓存
				new Thread( new Runnable(){
					@Override
					public void run() {
						// The clearing runs off the main thread, and the dialog is closed only
						// through the handler message that follows.
						ImageLoader.getInstance().clearDiscCache();
						mHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
					}
				}).start();
			}
		};
		
		DialogUtil.showDialog(mContext, "要重置缓存吗？", "确定", clickedOk, "取消", null);
	}
	
	// 清除缓存事件处理
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(MSG_CLEAR_CACHE == msg.what) {
				Progress.dismissProgress();
			}
		}
	};
	
}
