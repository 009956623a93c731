/*
 * Scans in rounds. Each round grabs one frame from CameraFrames and decodes it with Zxing on a new
 * thread. On the main thread it then shows the frame and hands any decoded text to the listener;
 * unless that stops scanning, the next round is posted 500 ms later. Every resume and pause
 * increments a generation counter, and each round carries the value it started with, so rounds
 * begun before the latest resume or pause discard their results.
 */
package com.brivezo.lib.qrcode.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivezo.lib.qrcode.zxing.camera.CameraFrames;
import com.brivezo.lib.qrcode.zxing.decoding.ScanResult;

/**
 * 扫描二维码：取相机的画面识别，识别到后回调；回调返回true时停止扫描，resume()重新开始。
 */
public class QrCodeScanView extends FrameLayout {

	public interface IOnScanQrcodeListener {
		/** @return true表示停止扫描 */
		boolean onScanResult(ScanResult result);
	}

	/**
	 * Delay between the end of one round and the start of the next.
	 */
	private static final long FRAME_INTERVAL_MS = 500;

	/**
	 * Results are posted here so that the listener and ivPreview are only used on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ImageView ivPreview;
	private IOnScanQrcodeListener mListener;
	private boolean scanning;
	/**
	 * Incremented by resume and onPause; a round whose tag differs from this value is stale.
	 */
	private int generation;

	public QrCodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ivPreview = new ImageView(context);
		ivPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(ivPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setIOnScanQrcodeListener(IOnScanQrcodeListener listener) {
		mListener = listener;
	}

	public void onCreate(Activity activity) {
	}

	public void onResume(Activity activity) {
		resume(activity);
	}

	/** 重新开始扫描 */
	public void resume(Activity activity) {
		scanning = true;
		// Incrementing first makes any round still in flight stale, so calling resume twice does
		// not run two loops.
		scanNextFrame(++generation);
	}

	public void onPause() {
		scanning = false;
		// Together with scanning = false, this makes a round that is still running drop its
		// result.
		generation++;
	}

	public void onDestroy() {
		onPause();
	}

	private void scanNextFrame(final int scan) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Capture and decoding run off the main thread; a null frame skips decoding and
				// the round simply reschedules.
				final Bitmap frame = CameraFrames.nextFrame();
				final String text = frame == null ? null : Zxing.decode(frame);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the round, without showing its frame, if scanning stopped or a
						// newer resume or pause happened meanwhile.
						if (!scanning || scan != generation) {
							return;
						}
						if (frame != null) {
							ivPreview.setImageBitmap(frame);
						}
						// The listener is asked only when text was decoded; with no listener set,
						// scanning keeps going.
						boolean stop = text != null && mListener != null && mListener.onScanResult(new ScanResult(text));
						if (stop) {
							scanning = false;
						} else {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Checked again because a pause or resume may happen during
									// the 500 ms wait.
									if (scanning && scan == generation) {
										scanNextFrame(scan);
									}
								}
							}, FRAME_INTERVAL_MS);
						}
					}
				});
			}
		}).start();
	}
}
