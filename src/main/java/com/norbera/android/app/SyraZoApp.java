/*
 * Application class that logs its start time, stores itself in sInstance and then restores the
 * saved user through UserManager.init, so user state is ready before any screen runs; the sRefresh
 * flags are process-wide booleans that other classes read and write.
 */
package com.norbera.android.app;

import com.norbera.android.core.UserManager;
import com.brivezo.app.BrivezoApplication;
import com.brivezo.log.Log;

/**
 * 	MainApplication
 */
public class SyraZoApp extends BrivezoApplication {

	private static final String TAG = "syraZo.application";
	public static SyraZoApp sInstance;

	public static boolean sRefreshHomepager;
	public static boolean sRefreshPicture;
	public static boolean sRefreshPictureBook;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "app started at: " + System.currentTimeMillis());

		// Set only after super.onCreate returns, so anything the base class runs during its own
		// startup still sees sInstance as null.
		sInstance = this;

		// 初始化用户管理器
		UserManager.init(this);
	}

	@Override
	protected void onCatchException(String exceptionName) {
		// 暂不做处理
	}
}
