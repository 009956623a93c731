/*
 * Lets the user put together one or more processed pictures with a description, upload them, group
 * them into a gallery on the server, optionally relate that gallery to a category, and share it to
 * the checked social platforms. Pictures arrive through the launch intent. In multi-picture mode
 * they also arrive through an add tile, which runs the image chooser and then UploadActivity and
 * appends the returned picture to the shared pictures list. onResume rebuilds the three-column
 * grid from that list each time. Upload runs in two stages: each picture is posted on its own, and
 * only after every one has succeeded is the gallery created from their returned ids. The share
 * chain then walks the platforms one at a time through shareIndex and finishes the activity when
 * it runs out.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syrazo.android.R;
import com.norbera.android.app.SyraZoApp;
import com.norbera.android.core.Intents;
import com.norbera.android.core.Rules;
import com.norbera.android.dialog.ShareDialogUtil;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.GalleryUpload;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.norbera.android.ui.ChooseImageHelper;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.media.IOnPlayListener;
import com.brivezo.media.Player;
import com.brivezo.net.HttpResult;
import com.brivezo.social.Platforms;
import com.brivezo.social.ShareData;
import com.brivezo.social.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.brivezo.util.CollectionUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.TrailerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：图片上传Activity
 */
public class UploadImageActivity extends ActivityBase implements
		IOnPlayListener {

	/**
	 * Keys of the launch intent; EXTRA_UPLOAD_PICTURE also names the picture in the result that
	 * UploadActivity sends back.
	 */
	public static final String EXTRA_UPLOAD_PICTURE = "extra_upload_picture";
	public static final String EXTRA_SINGLE_PICTURE = "extra_single_picture";
	public static final String EXTRA_TOPIC = "extra_topic";

	@InjectView(R.id.ibtn_back)
	@OnClick(value = "onClickBack")
	private ImageButton ibtnBack;

	/**
	 * Share checkboxes, read only after the gallery has been created, in performShare and share.
	 */
	@InjectView(R.id.cb_wechat)
	private CheckBox cbWechat;

	@InjectView(R.id.cb_sweibo)
	private CheckBox cbSweibo;

	@InjectView(R.id.cb_qzone)
	private CheckBox cbQzone;

	@InjectView(R.id.cb_tweibo)
	private CheckBox cbTweibo;

	@InjectView(com.brivezo.cropper.R.id.lay_content)
	private LinearLayout layContent;

	@InjectView(R.id.btn_upload)
	@OnClick("onClickUpload")
	private Button btnUpload;

	/**
	 * Pictures in the order they were added; addPicture keeps nulls and duplicates out, and the
	 * grid, the upload and the share image all read from this list.
	 */
	private List<GalleryUpload> pictures = new ArrayList<GalleryUpload>();

	/**
	 * False adds an extra tile for choosing more pictures; it defaults to true when the launch
	 * intent lacks the extra.
	 */
	private boolean isSinglePicture;
	/**
	 * Replaced by createDescView on every grid rebuild, so it is null until the first onResume.
	 */
	private EditText edtDesc;
	private Button btnAt;
	private Button btnTopic;
	private String topic;

	private int imageDimens;

	private int dp12;

	/**
	 * Decode size handed to the image loader, matching the tile side.
	 */
	private ImageSize targetImageSize;

	private Player mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_image);
		ViewUtils.inject(this);

		// The player is created with this activity as its listener; both play callbacks below are
		// empty.
		mPlayer = new Player(mContext);
		mPlayer.setIOnPlayListener(this);

		// 48dp covers the row's 12dp padding on both sides plus the 12dp margins on both sides of
		// the middle tile. For example, a 1080px screen at density 3 gives (1080 - 144) / 3 =
		// 312px per tile.
		imageDimens = (getScreenWidth() - dp2px(48)) / 3;
		targetImageSize = new ImageSize(imageDimens, imageDimens);
		dp12 = dp2px(12);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		// Read on every resume, not just once, and addPicture's contains check keeps the launch
		// picture from being listed twice. onActivityResult runs before onResume, so a picture
		// added there appears in this rebuild.
		GalleryUpload picture = (GalleryUpload) intent
				.getSerializableExtra(EXTRA_UPLOAD_PICTURE);
		isSinglePicture = intent.getBooleanExtra(EXTRA_SINGLE_PICTURE, true);
		topic = intent.getStringExtra(EXTRA_TOPIC);
		this.addPicture(picture);

		// What was typed so far is kept, since setupPictures makes the description field anew.
		String topics = edtDesc == null ? "" : edtDesc.getText().toString();

		// Display multi pictures
		setupPictures();

		// The topic goes in as "#topic#" only when the field is empty, so text the user has typed
		// is never replaced.
		if (TextUtils.isEmpty(topics)) {
            if (!TextUtils.isEmpty(topic)) {
                topics = "#" + topic + "#";
            }
		}
		edtDesc.setText(topics);

		// 极光统计
		JPushInterface.onResume(UploadImageActivity.this);
	}

	/**
	 * Duplicates are judged by List.contains, that is by GalleryUpload.equals.
	 */
	private void addPicture(GalleryUpload picture) {
		if (picture != null && !pictures.contains(picture)) {
			pictures.add(picture);
		}
	}

	/**
	 * Clears and refills layContent, three cells to a row: the picture tiles, then the add tile
	 * when more pictures are allowed, then the description box. index counts the cells placed so
	 * far and decides both when a new row starts and which cell sits in the middle column.
	 */
	private void setupPictures() {
		layContent.removeAllViews();

		LinearLayout layRow = null;
		int index = 0;
		for (final GalleryUpload picture : pictures) {
			// A new row begins at every third cell: at index 0, 3, 6 and so on.
			if (index % 3 == 0) {
				layRow = addRowLayout();
			}

			if (picture == null) {
				continue;
			}

			final TrailerView trailerView = new TrailerView(mContext);
			trailerView.setBackgroundResource(R.drawable.shape_bg_upload_picture);
			trailerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			trailerView.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageDimens, imageDimens);
			// The post-increment means the test sees the cell's position before index moves on.
			// Positions 1, 4 and 7 are middle cells and get 12dp on both sides; position 0 gives
			// (-1) % 3 == -1, so it gets no margin.
			if ((index++ - 1) % 3 == 0) {
				lp.leftMargin = lp.rightMargin = dp12;
			}
			trailerView.setLayoutParams(lp);
			if (layRow != null) {
				layRow.addView(trailerView);
			}

			// Loads asynchronously at tile size; the listener sets the bitmap on the captured tile
			// and clears it on start, failure or cancel.
			ImageLoader.getInstance().loadImage(
					Uri.fromFile(new File(picture.imagePath)).toString(),
					targetImageSize, null, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							trailerView.setImageBitmap(null);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							trailerView.setImageBitmap(null);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							trailerView.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							trailerView.setImageBitmap(null);
						}
					});
		}

		// Add add button
		if (!isSinglePicture) {
			if (index % 3 == 0) {
				layRow = addRowLayout();
			}

			final TrailerView trailerView = new TrailerView(mContext);
			trailerView
					.setBackgroundResource(R.drawable.shape_bg_upload_picture);
			trailerView.setPlayButton(R.drawable.ic_add_picture);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageDimens, imageDimens);
			if ((index++ - 1) % 3 == 0) {
				lp.leftMargin = lp.rightMargin = dp12;
			}
			trailerView.setLayoutParams(lp);
			if (layRow != null) {
				layRow.addView(trailerView);
			}

			trailerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts the chooser; the chosen picture comes back through onActivityResult.
					performUploadImage();
				}
			});
		}

		// Add text view for desc
		if (index % 3 == 0) {
			layRow = addRowLayout();
		}

		View view = createDescView();
		// Zero width with weight 1 makes the box fill whatever is left of its row. For example,
		// one picture in single mode puts the box at position 1, so it gets a left margin and
		// spans the width of the two remaining cells.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, imageDimens, 1.0f);
		if ((index++ - 1) % 3 == 0) {
			lp.leftMargin = dp12;
		}
		view.setLayoutParams(lp);
		// layRow is set here: either the row was just created, or index is above zero, which means
		// the first cell already created one.
		layRow.addView(view);
	}

	/**
	 * Inflates the description box and points edtDesc at its field, so every rebuild replaces the
	 * old field; onResume carries the typed text across.
	 */
	private View createDescView() {
		View view = ViewUtil.inflate(mContext,
				R.layout.layout_picture_desc);

		edtDesc = (EditText) view.findViewById(R.id.edt_desc);

		btnAt = (Button) view.findViewById(R.id.btn_at);
		btnAt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = edtDesc.getText().toString();
				// Appends at the end of the text, not at the cursor.
				str += "@";
				edtDesc.setText(str);
				// Set cursor to the end of line
				edtDesc.setSelection(edtDesc.length());
			}
		});
		btnTopic = (Button) view.findViewById(R.id.btn_topic);
		btnTopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = edtDesc.getText().toString();
				str += "##";
				edtDesc.setText(str);
				// Put cursor between the two '#'
				edtDesc.setSelection(edtDesc.length() - 1);
			}
		});
		return view;
	}

	/**
	 * Each row gets 12dp padding on the top and sides but none at the bottom, and is appended to
	 * layContent.
	 */
	private LinearLayout addRowLayout() {
		LinearLayout layRow = new LinearLayout(mContext);
		layRow.setOrientation(LinearLayout.HORIZONTAL);
		layRow.setPadding(dp12, dp12, dp12, 0);
		layRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layContent.addView(layRow);
		return layRow;
	}

	private void performUploadImage() {
		// Created on the first tap of the add tile; onActivityResult passes results to it only
		// once it exists.
		if (mHelper == null) {
			mHelper = new ChooseImageHelper(this, Rules.IMAGE_OUT_WIDTH, Rules.IMAGE_OUT_HEIGHT);
		}
		mHelper.chooseImage();
	}
	
	private ChooseImageHelper mHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The request code used below when starting UploadActivity, with RESULT_OK, carries the
		// finished picture. Any other result is handed to the image chooser.
		if (requestCode == Intents.REQUEST_CODE_PROCESS_PICTURE && resultCode == Intents.RESULT_OK) {
			GalleryUpload picture = (GalleryUpload) data
					.getSerializableExtra(EXTRA_UPLOAD_PICTURE);
			// addPicture only updates the list; the grid picks up the new picture when onResume
			// rebuilds it.
			this.addPicture(picture);
			// The category chosen for this picture is kept for the upload when the launch gave none.
			if (getIntent().getStringExtra("ageId") == null) {
				// Only the first category returned is kept, so later pictures don't overwrite it;
				// sendAddGallery reads it back from this intent.
				getIntent().putExtra("ageId", data.getStringExtra("ageId"));
			}
		} else if (mHelper != null) {
			// With a null path nothing more happens; an empty path means no image was chosen.
			String path = mHelper.onActivityResultJustPath(requestCode, resultCode, data);
			if(null != path){
				if("".equals(path)){
					toastShort("请选择图片");
				}else{
					// Hands the chosen file to UploadActivity for processing; its result returns
					// to the first branch above under REQUEST_CODE_PROCESS_PICTURE.
					Intent intent = new Intent(mContext, UploadActivity.class);
					intent.putExtra("extra_image_path", path);
					intent.putExtra("extra_single_picture",
							isSinglePicture);
					intent.putExtra("extra_for_result",
							true);
					startActivityForResult(intent,
							Intents.REQUEST_CODE_PROCESS_PICTURE);
				}
			}
		}
	}

	protected void onClickBack() {
		finish();
	}

	protected void onClickUpload() {
		// Stays on screen across both upload stages and is dismissed on a failure or after the
		// gallery is created.
		Progress.showProgress(mContext);

		// Reset on each tap so that successes from an earlier, partly failed attempt don't count
		// toward this one.
		sendPictureCount = 0;
		
		for (final GalleryUpload picture : pictures) {
			// One request per picture, each issued without waiting for the others, so callbacks
			// may arrive in any order.
			Request.PictureQuery.add(mContext, picture,
					new IRespondListener<String>() {

						@Override
						public void onSuccess(String id) {
							sendPictureCount++;
							// The server id is stored on the picture so the gallery request can
							// refer to it.
							picture.id = id;

							// Only the last success triggers the gallery. If any picture fails,
							// the count never reaches the list size and no gallery is created.
							if (sendPictureCount == CollectionUtil.size(pictures)) { // 所有图片发送完毕
								sendAddGallery();
							}
						}

						@Override
						public void onFail(int status, String error,
								HttpResult result) {
							// The other picture requests keep running.
							Progress.dismissProgress();
							toastShort(error);
						}
					});
		}
	}
	
	private int sendPictureCount;

	/**
	 * Creates the gallery from pictures, whose ids were filled in above, and passes the
	 * description for both text arguments.
	 */
	private void sendAddGallery() {
		Request.GalleryQuery.add(mContext, pictures, getInputDesc(), getInputDesc(),
				new IRespondListener<Gallery>() {

					@Override
					public void onSuccess(Gallery data) {
						Progress.dismissProgress();
						toastShort("上传成功");

						// 设置刷新标志
						SyraZoApp.sRefreshHomepager = true;
						// More than one picture sets the picture-book flag; a single picture sets
						// the single-picture flag.
						if (pictures.size() > 1) {
							SyraZoApp.sRefreshPictureBook = true;
						} else {
							SyraZoApp.sRefreshPicture = true;
						}

						// Sharing starts here and runs its own callback chain, which ends by
						// finishing the activity; the category request below goes on independently
						// of it.
						performShare(data);
						Intent intent=getIntent();
						// The category chosen in UploadActivity comes as the "ageId" extra. Without
						// one there is no category to relate, and home opens at once.
						Object ageId = intent.getExtras().get("ageId");
						if (ageId == null) {
							startActivity(new Intent(UploadImageActivity.this, HomeActivity.class));
							return;
						}
						// Relates the new gallery to the category; home opens only if this request
						// succeeds.
						Request.TopicQuery.addTopicGallery(mContext, data.getId(), ageId.toString(), new IRespondListener< Void>() {
							@Override
							public void onSuccess(Void data) {
								Intent intent = new Intent(UploadImageActivity.this, HomeActivity.class);
								startActivity(intent);
							}

							@Override
							public void onFail(int status, String error, HttpResult result) {
								Progress.dismissProgress();
								toastShort(error);
							}
						});
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						Progress.dismissProgress();
						toastShort(error);
					}
				});
	}

	private String getInputDesc() {
		return edtDesc.getText().toString();
	}

	@Override
	public void onStartPlay(MediaPlayer mp) {
	}

	@Override
	public void onCompletePlay(MediaPlayer mp, boolean isSuccess) {
	}

	private void stopPlay() {
		mPlayer.stopPlay();
	}

	private int shareIndex;

	/**
	 * With no platform checked the activity finishes at once; otherwise the chain starts at index
	 * 0.
	 */
	private void performShare(Gallery data) {
		boolean share2Weixin = cbWechat.isChecked();
		boolean share2Sina = cbSweibo.isChecked();
		boolean share2Qzone = cbQzone.isChecked();
		boolean share2Tweibo = cbTweibo.isChecked();

		if (!share2Weixin && !share2Qzone && !share2Sina && !share2Tweibo) {
			finish();
		} else {
			shareIndex = 0;
			share(data);
		}
	}

	/**
	 * Shares to the checked platforms one after another, in the order
	 * Sina Weibo, Tencent Weibo, Qzone, WeChat.
	 */
	private void share(Gallery data) {
		// Index 4 is past the last platform, so the chain ends here: the progress is dismissed and
		// the activity finishes.
		if (shareIndex > 3) {
			Progress.dismissProgress();
			finish();
		} else if (shareIndex == 0) {
			// Each step either starts a share, whose listener later calls shareNext, or skips
			// straight to the next index.
			if (cbSweibo.isChecked()) {
				Progress.showProgress(mContext);
				ShareUtil.share2SinaWeibo(
						mContext,
						createShareData(Platforms.SINA_WEIBO, data),
						new ShareActionListener(data));
			} else {
				shareNext(data);
			}
		} else if (shareIndex == 1) {
			if (cbTweibo.isChecked()) {
				Progress.showProgress(mContext);
				ShareUtil.share2TencentWeibo(mContext,
						createShareData(Platforms.TENCENT_WEIBO, data),
						new ShareActionListener(data));
			} else {
				shareNext(data);
			}
		} else if (shareIndex == 2) {
			if (cbQzone.isChecked()) {
				Progress.showProgress(mContext);
				ShareUtil.share2Qzone(mContext,
						createShareData(Platforms.QZONE, data),
						new ShareActionListener(data));
			} else {
				shareNext(data);
			}
		} else if (shareIndex == 3) {
			if (cbWechat.isChecked()) {
				Progress.showProgress(mContext);
				ShareUtil.share2Wechat(mContext,
						createShareData(Platforms.WECHAT, data),
						new ShareActionListener(data));
			} else {
				shareNext(data);
			}
		}
	}

	/**
	 * Advances and re-enters share; unchecked platforms are skipped synchronously, so at most five
	 * levels deep.
	 */
	private void shareNext(Gallery data) {
		shareIndex++;
		share(data);
	}

	/**
	 * Text and links come from the server gallery; the image is the first local picture's file.
	 */
	protected ShareData createShareData(String platform, Gallery picture) {
		ShareData shareData = ShareDialogUtil.createShareGallery(mContext,
				platform, picture);
		GalleryUpload firstPicture = pictures.get(0);
		if (firstPicture == null) {
			shareData.imagePath = null;
		} else {
			shareData.imagePath = firstPicture.imagePath;
		}
		return shareData;
	}

	/**
	 * Every outcome (error, completion or cancel) moves on, so one failed platform doesn't stop
	 * the rest.
	 */
	private class ShareActionListener implements PlatformActionListener {

		/**
		 * Kept so that each callback can pass the gallery on to the next step.
		 */
		private Gallery mGallery;

		public ShareActionListener(Gallery gallery) {
			mGallery = gallery;
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			shareNext(mGallery);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			shareNext(mGallery);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			shareNext(mGallery);
		}
	}
}
