/*
 * Lets the user prepare one photo for upload in two stages, switched by showing one of two
 * layouts. The first stage edits the image with rotate, crop and filters, and the second records
 * an optional voice clip by holding a button. Edits go to a working copy named with an "_upload"
 * suffix. Filters are always computed from the original file, so adjustments replace each other
 * instead of stacking. Confirm in the second stage packs the working copy and the voice into a
 * GalleryUpload. It then starts UploadImageActivity, or hands the same intent back as the result
 * when the caller asked for one.
 */
package com.norbera.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.android.R;
import com.norbera.android.core.Intents;
import com.norbera.android.core.Rules;
import com.norbera.android.core.MediaManager;
import com.norbera.android.model.GalleryUpload;
import com.norbera.android.model.Topic;
import com.norbera.android.model.Voice;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.popups.ImageFilterPopup;
import com.norbera.android.ui.ChooseImageHelper;
import com.norbera.android.utils.BitmapUtils;
import com.norbera.android.widget.RecordingAnimDialog;
import com.norbera.android.widget.RotateImageView;
import com.brivezo.core.Configurators;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.media.IOnRecordListener;
import com.brivezo.media.MP3Record;
import com.brivezo.media.Player;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.BitmapUtil;
import com.brivezo.util.ToastUtil;
import com.brivezo.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends ActivityBase implements ImageFilterPopup.IOnChangeImageFilterListener,IOnRecordListener{

	public static final String		EXTRA_IMAGE_PATH		= "extra_image_path";		// 照片地址
	public static final String		EXTRA_SINGLE_PICTURE	= "extra_single_picture";	// 是否为单张上传
	public static final String		EXTRA_TOPIC				= "extra_topic";			// 分类实体
	public static final String		EXTRA_FOR_RESULT		= "extra_for_result";		// 是否是startActivityForResult()

	@InjectView(com.brivezo.cropper.R.id.lay_root)
	private LinearLayout			layRoot;

	@InjectView(R.id.lay_process_image)
	private LinearLayout			layProcessImage;

	@InjectView(R.id.lay_voice_record)
	private RelativeLayout			layVoiceRecord;

	@InjectView(R.id.ibtn_image_rotate)
	@OnClick(value = "onClickRotate")
	private ImageButton				ibtnImageRotate;

	@InjectView(R.id.ibtn_image_crop)
	@OnClick(value = "onClickCrop")
	private ImageButton				ibtnImageCrop;

	@InjectView(R.id.ibtn_image_filter)
	@OnClick(value = "onClickFilter")
	private ImageButton				ibtnImageFilter;

	@InjectView(R.id.ibtn_close)
	@OnClick(value = "onClickClose")
	private ImageButton				ibtnClose;

	@InjectView(R.id.ibtn_confirm)
	@OnClick(value = "onClickConfirm")
	private ImageButton				ibtnConfirm;

	@InjectView(R.id.btn_playback)
	@OnClick(value = "onClickPlayback")
	private Button					btnPlayback;

	@InjectView(R.id.ibtn_record)
	@OnClick(value = "onClickRecord")
	private ImageButton				ibtnRecord;

	@InjectView(R.id.age_btn)
	@OnClick(value = "onClickAge")
	private Button btnAge;

	private ImageFilterPopup		filterPopup;

	@InjectView(R.id.iv_upload)
	private RotateImageView			ivUpload;

	/**
	 * Working copy derived from imagePath by getUploadPath; the view shows it and its path is what
	 * gets uploaded.
	 */
	private String					imagePathUpload;
	/**
	 * Original file: filters read from it, and rotate and crop also update it so later filters
	 * start from the current orientation and crop.
	 */
	private String					imagePath;
	private Voice					recordVoice;					// 保存当前录音

	private MP3Record				mRecord;
	private Player					mPlayer;
	private RecordingAnimDialog		mRecordingAnimDialog;			// 录音时的对话框
	private ChooseImageHelper		mHelper;
	private DisplayImageOptions		mOptions;

	// 是否是单张上传
	private boolean					isSinglePicture;
	// 是否是startActivityForResult()
	private boolean					forResult;
	/**
	 * Id of the topic picked in onClickAge; it stays null until a choice is made and is passed on
	 * under "ageId".
	 */
	private String ageId;
	// 原图是否已复制为上传文件；之后的编辑只改上传文件
	private boolean imageCopied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_upload);
		ViewUtils.inject(this);

		initView();

		mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().build();
		mHelper = new ChooseImageHelper(this, Rules.IMAGE_OUT_WIDTH, Rules.IMAGE_OUT_HEIGHT);
		// 录音
		mRecord = MediaManager.initMP3Record(mContext, this);
		// 播放录音
		mPlayer = new Player(mContext);
	}
	
	private void initView(){
		// Setting the height to the screen width makes the image area square; onClickFilter
		// subtracts this same height when sizing its popup.
		ivUpload.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScreenWidth()));

		// 第一个阶段为编辑图片
		layProcessImage.setVisibility(View.VISIBLE);
		layVoiceRecord.setVisibility(View.GONE);
		// Pressing starts recording and shows the dialog, and lifting or cancelling stops it. The
		// outcome arrives through onRecordSuccess, onRecordCancel or onRecordError, which dismiss
		// the dialog. Returning true consumes every event so that the ACTION_UP also reaches this
		// listener.
		ibtnRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mRecord.startRecord();
					showRecordingDialog();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mRecord.stop();
					break;
				}
				return true;
			}
		});
	}

	private void showRecordingDialog() {
		if (mRecordingAnimDialog == null) {
			mRecordingAnimDialog = new RecordingAnimDialog(mContext);
		}
		mRecordingAnimDialog.show();
	}

	private void dismissRecordingDialog() {
		if (mRecordingAnimDialog != null && mRecordingAnimDialog.isShowing()) {
			mRecordingAnimDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
		// Recomputed on every resume from the extra, for example "/a/b/photo.png" becomes
		// "/a/b/photo_upload.jpg".
		imagePathUpload = getUploadPath();
		isSinglePicture = intent.getBooleanExtra(EXTRA_SINGLE_PICTURE, true);
		forResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false);

		// 图片复制，只在第一次显示时
		if (!imageCopied) {
			// Copying only once keeps a later resume (for instance after cropping or leaving the
			// app) from overwriting edits already made to the working copy.
			Utility.copyFile(imagePath, imagePathUpload);
			imageCopied = true;
		}
		loadImage();

		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// 离开时停止播放与录音
		mPlayer.stopPlay();
		mRecord.stop();
		super.onDestroy();
	}

	/** 关闭 */
	protected void onClickClose() {
		// In the first stage Close leaves the screen; in the second it goes back to editing and
		// discards any recording.
		if(layProcessImage.getVisibility() == View.VISIBLE) {
			// 第一个阶段点击关闭，关闭本页面
			finish();
		} else if(layVoiceRecord.getVisibility() == View.VISIBLE) {
			// 第二个阶段点击关闭，关闭录音阶段，返回第一阶段
			layProcessImage.setVisibility(View.VISIBLE);
			layVoiceRecord.setVisibility(View.GONE);
			recordVoice = null;
		}
	}

	/** 确定 */
	protected void onClickConfirm() {
		if(layProcessImage.getVisibility() == View.VISIBLE) {
			// 第一个阶段，点击进入录音阶段
			layVoiceRecord.setVisibility(View.VISIBLE);
			layProcessImage.setVisibility(View.GONE);
		} else if(layVoiceRecord.getVisibility() == View.VISIBLE) {
			// 第二阶段，点击确定，开启上传本地图片操作
			Bitmap bm = BitmapUtils.rotate(imagePathUpload, 0);
			if (BitmapUtil.isEnable(bm) && bm != null) {
				BitmapUtil.convertBitmap2File(bm, imagePathUpload);
			}
			
			GalleryUpload picture = new GalleryUpload();
			picture.voice = recordVoice;
			picture.imagePath = imagePathUpload;

			Intent intent = new Intent(mContext, UploadImageActivity.class);
			intent.putExtra("extra_upload_picture", picture);
			intent.putExtra(EXTRA_SINGLE_PICTURE, isSinglePicture);
			intent.putExtra("ageId", ageId);
			// With forResult the intent goes back to the caller as the result instead of being
			// launched; the screen finishes in both cases.
			if(!forResult) {
				startActivity(intent);
			} else {
				setResult(Intents.RESULT_OK, intent);
			}
			
			finish();
		}
	}

	/** 旋转图片 */
	protected void onClickRotate() {
		// One turn of 90 degrees is applied to the view, to the original file in place, and to the
		// working copy, which is rewritten. If the rotated bitmap is not usable, a toast is shown
		// and the view is reloaded from the unchanged working copy.
		ivUpload.setRotate(90);
		
		// 改原照片旋转
		BitmapUtils.rotateUpdate(imagePath, 90);
		Bitmap bm = BitmapUtils.rotate(imagePathUpload, 90);

		if (BitmapUtil.isEnable(bm)) {
			ivUpload.setImageBitmap(bm);
			if(bm != null) {
				BitmapUtil.convertBitmap2File(bm, imagePathUpload);
			}
		} else {
			toastShort("图片旋转失败，请您稍后重试");
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imagePathUpload)).toString(), ivUpload, mOptions);
		}
	}

	/** 播放录音 */
	protected void onClickPlayback() {
		// Acts as a toggle: a tap while playing stops playback, and otherwise plays the recording
		// if there is one.
		if (mPlayer.isPlaying()) {
			mPlayer.stopPlay();
		} else if (recordVoice != null && !mPlayer.isPlaying()) {
			mPlayer.startPlay(recordVoice.path);
		}
	}
	
	/** 选择分类 */
	protected void onClickAge() {
		Request.TopicQuery.hot(mContext,new SimpleRespondListener<List<Topic>>() {
			@Override
			public void onSuccess(List<Topic> data) {
				// Only topics with a non-empty icon are offered. strs is filled in the same order
				// as adapterData, so the clicked index maps straight back to its topic.
				final List<Topic> adapterData = new ArrayList<Topic>();
				for(Topic t:data){
					if(!TextUtils.isEmpty(t.getIcon())){
						adapterData.add(t);
					}
				}
				int i = 0;
				String []strs = new String[adapterData.size()];
				for(Topic t:adapterData){
					strs[i++] = t.getContent();
				}
				new AlertDialog.Builder(UploadActivity.this)
				.setTitle("请选择分类")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(strs, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 is only shown as checked; ageId is set only when an item
								// is actually tapped.
								ageId = adapterData.get(which).getId();
								dialog.dismiss();
							}
						}
						)
						.setNegativeButton("取消", null)
						.show();
			}
		});
	}

	/** 裁剪图片 */
	protected void onClickCrop() {
		mHelper.cropImage(Uri.fromFile(new File(imagePathUpload)));
	}

	/** 图片滤镜 */
	protected void onClickFilter() {
		if(filterPopup == null) {
			// The popup takes the space below the square image. For example, on a 1920 px tall
			// screen with a 60 px status bar, 70 dp as 210 px and a 1080 px width, the height is
			// 1920 - 60 - 210 - 1080 = 570 px.
			int popH = getScreenHeight() - Configurators.getStatusBarHeight(mContext) - dp2px(70) - getScreenWidth();
			filterPopup = new ImageFilterPopup(mContext, popH);
			filterPopup.setIOnChangeImageFilterListener(this);
		}

		filterPopup.showAtLocation(layRoot, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cropped result is copied over both the original and the working copy, so later
		// filters and the upload both use the cropped image.
		final String path = mHelper.onActivityResultJustPath(requestCode, resultCode, data);
		if (path != null) {
			// 图片复制
			Utility.copyFile(path, imagePath);
			Utility.copyFile(path, imagePathUpload);
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imagePath)).toString(), ivUpload, mOptions);
		}
	}

	/** 加载图片 */
	private void loadImage() {
		ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imagePathUpload)).toString(), ivUpload, mOptions);
	}

	/** 加载需要过滤的图片 */
	private void loadFilterImage() {
		// All three current popup values are applied together to the original file, and the result
		// overwrites the working copy. Moving any slider therefore rebuilds the image from
		// scratch.
		Bitmap bitmap = BitmapUtils.changeFilters(imagePath, filterPopup.getSaturation(), filterPopup.getBrightness(),
				filterPopup.getContrast());
		ivUpload.setImageBitmap(bitmap);
		BitmapUtil.convertBitmap2File(bitmap, imagePathUpload);
	}

	private String getUploadPath() {
		// Everything before the last dot is kept and "_upload.jpg" is appended, whatever the
		// original extension was.
		int index = imagePath.lastIndexOf(".");
		StringBuilder builder = new StringBuilder();
		builder.append(imagePath.substring(0, index));
		builder.append("_upload");
		builder.append(".jpg");
		return builder.toString();
	}

	@Override
	public void onChangeSaturation(int progress) {
		// The progress value is not used here; loadFilterImage reads all three values back from
		// the popup.
		if (imagePath != null) {
			loadFilterImage();
		}
	}

	@Override
	public void onChangeBrightness(int progress) {
		if (imagePath != null) {
			loadFilterImage();
		}
	}

	@Override
	public void onChangeContrast(int progress) {
		if (imagePath != null) {
			loadFilterImage();
		}
	}

	@Override
	public void onRecordStart() {
	}

	@Override
	public void onRecordSuccess(int voiceLength, String filePath) {
		// 录音成功
		dismissRecordingDialog();
		
		// Only a clip longer than 1 is kept. A shorter one shows a toast and leaves any earlier
		// recording in place.
		if (voiceLength > 1) {
			recordVoice = new Voice();
			recordVoice.path = filePath;
			recordVoice.length = String.valueOf(voiceLength);
		} else {
			ToastUtil.showShort(mContext, "时间太短");
		}
		setupPlaybackButton();
	}

	@Override
	public void onRecordCancel() {
		// 录音取消
		dismissRecordingDialog();
		recordVoice = null;
		setupPlaybackButton();
	}

	@Override
	public void onRecordProgressUpdate(int voiceSeconds) {
		// 录音进度变化
	}

	@Override
	public void onRecordError(String error) {
		// 录音错误
		ToastUtil.showShort(mContext, "录音初始化失败");
		dismissRecordingDialog();
		recordVoice = null;
		setupPlaybackButton();
	}

	/**
	 * The button colour shows whether a recording is available to play back and to send with the
	 * upload.
	 */
	private void setupPlaybackButton() {
		if (recordVoice != null) {
			btnPlayback.setTextColor(getColor(R.color.app_yellow));
		} else {
			btnPlayback.setTextColor(getColor(com.brivezo.cropper.R.color.white));
		}
	}
}
