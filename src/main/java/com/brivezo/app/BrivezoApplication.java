/*
 * Application base that, on start, sets up Configurators and then initialises the global image
 * loader with a disc cache in the app's images directory. It then chains a default
 * uncaught-exception handler that first reports the exception's class name to the subclass and
 * then hands the crash to whichever handler was installed before.
 */
package com.brivezo.app;

import android.app.Application;

import com.brivezo.core.Configurators;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用基类：初始化目录配置与图片加载器，并把未捕获的异常交给子类。
 */
public abstract class BrivezoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because createAppDirectoryFile below reads the context stored here.
		Configurators.init(this);
		// 图片加载器按本应用的缓存目录初始化，显示的图片缓存在内存和磁盘（分享时从磁盘取封面）
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.discCache(new UnlimitedDiscCache(Configurators.createAppDirectoryFile("images")))
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build())
				.build());
		// Kept so the crash still reaches the earlier handler; if there was none, handling ends
		// after onCatchException.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Only the class name is passed, e.g. java.lang.NullPointerException, without the
				// message or stack.
				onCatchException(ex.getClass().getName());
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	/** 未捕获的异常 */
	protected abstract void onCatchException(String exceptionName);
}
