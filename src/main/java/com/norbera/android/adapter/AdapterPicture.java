/*
 * Binds Gallery items to feed rows that show a cover image, the publisher's avatar, name and voice
 * clip, a commentator's name, avatar and voice clip, and like, follow, comment and share controls.
 * getView reuses a ViewHolder stored as a view tag and calls setupData. setupData fills the texts
 * and starts asynchronous commentator and follow-state requests; their callbacks write only while
 * holder.iv still carries the same Gallery tag. setupData also tags each clickable view with its
 * Gallery. The adapter itself is the click listener: onClick reads that tag and dispatches by view
 * id to the detail or homepage screens, to voice playback through the shared PlayHelper, or to the
 * like, follow, share and delete requests, of which like, follow and delete rebind the list with
 * notifyDataSetChanged on success.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.UserManager;
import com.norbera.android.dialog.ShareDialog;
import com.norbera.android.dialog.ShareDialogUtil;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.User;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.activity.ActivityHomepager;
import com.norbera.android.ui.activity.PictureDetailActivity;
import com.brivezo.core.Configurators;
import com.brivezo.dialog.DialogUtil;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.brivezo.util.BitmapUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

public class AdapterPicture extends AdapterBase<Gallery> implements
		View.OnClickListener {

	/**
	 * Cover size for a row: the full screen width, and two thirds of it as height, applied in
	 * initViewHolder.
	 */
	private final int width;
	private final int height;

	/**
	 * Voice playback shared by all rows; it is given the list position when a clip starts and
	 * reports a state per position to setupVoicePlayState.
	 */
	private final PlayHelper mHelper;

	/**
	 * Follow label last written by a relation or follow callback; one value for the whole adapter,
	 * not one per row.
	 */
	private String attention;
	/**
	 * Tells which clip the last play tap was for: true for the publisher's, false for the
	 * commentator's. setupVoicePlayState uses it to decide which button shows the pause icon.
	 */
	private boolean isPlayBabyVoice;

	public AdapterPicture(Context context) {
		super(context);

		width = Configurators.getScreenWidth(context);

		// Integer division truncates: a 1080 px screen gives 720, and a 1079 px one gives 2158 / 3
		// = 719.
		height = width * 2 / 3;

		mHelper = new PlayHelper(context, this);
	}

	/**
	 * 停止播放语音
	 */
	public void stopPlay() {
		mHelper.stopPlay();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row gets a holder injected from the inflated layout and stored under
		// adapter_view_holder; a recycled row reuses the holder from that tag.
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_picture);
			holder = initViewHolder(convertView);
			convertView.setTag(com.brivezo.cropper.R.id.adapter_view_holder, holder);

			// These RelativeLayout params replace the screen-width LinearLayout params that
			// initViewHolder has just set, so new rows get a fixed 465 x 268 dp cover; this runs
			// only on inflation.
			int w = dp2px(465);
			int h = dp2px(268);
			holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		} else {
			holder = (ViewHolder) convertView
					.getTag(com.brivezo.cropper.R.id.adapter_view_holder);
		}

		final Gallery picture = getItem(position);
		setupData(holder, picture, position);

		return convertView;
	}

	/**
	 * Rebinds every shown field of a row and sets texts and visibilities in both branches, so a
	 * recycled row keeps nothing from its previous item. The view tags are set at the end, after
	 * the asynchronous requests start; their callbacks compare holder.iv's first tag with this
	 * picture to drop answers meant for an earlier bind.
	 */
	private void setupData(final ViewHolder holder, final Gallery picture,
			int position) {
		loadImage(holder.iv, picture.getCover());

		loadAvatar(holder, picture);
		loadTeacherAvatar(holder, picture);
		User user = picture.getUser();
		if(user != null){
			// A missing user or a null nickname shows as 匿名.
			holder.tvBabyName.setText(user.getNickName() == null? "匿名":user.getNickName());
		} else {
			holder.tvBabyName.setText("匿名");
		}
		holder.tvBabyVoiceLength.setText(formatString(R.string.second_unit,
				picture.getIntroLength()));
		holder.tvBabyPublishTime.setText(TimeUtil.formatTime(
				picture.getCreateTime(), "M-d HH:mm"));

		int commentLength = picture.getCommentLength();
		// A comment length of 0 is taken as no comment: the commentator fields show 暂无, 0 seconds
		// and no time, and no name lookup is sent.
		if (commentLength == 0) {
			holder.tvTeacherName.setText("暂无");
			holder.tvTeacherVoiceLength
					.setText(formatString(R.string.second_unit, 0));
			holder.tvTeacherPublishTime.setText("");
		} else {
			// The teacher name arrives asynchronously and is written only while the row still shows
			// this picture. It stays empty on failure.
			holder.tvTeacherName.setText("");
			Request.UserQuery.detail(mContext,
					String.valueOf(picture.getCommentatorId()),
					new SimpleRespondListener<User>() {

						@Override
						public void onSuccess(User data) {
							if (holder.iv.getTag(com.brivezo.cropper.R.id.first) == picture) {
								holder.tvTeacherName.setText(data.getNickName() == null? "匿名":data.getNickName());
							}
						}

						@Override
						public void onFail(int status, String error,
								HttpResult result) {
						}
					});
			
			holder.tvTeacherVoiceLength
					.setText(formatString(
							R.string.second_unit,
							picture.getCommentLength()));
			holder.tvTeacherPublishTime.setText(TimeUtil.formatTime(
					picture.getCommentTime(), "MM/dd"));
		}

		String content = picture.getContent();
		// Empty or null content hides the tags line with GONE, so it takes no space in the row.
		if (!TextUtils.isEmpty(content)) {
			holder.tvTags.setVisibility(View.VISIBLE);
			holder.tvTags.setText(content);
		} else {
			holder.tvTags.setVisibility(View.GONE);
		}

		// Concatenating with an empty string turns the int into text; setText with a bare int
		// would be read as a string resource id.
		holder.tvLoveCount.setText(picture.getLikeCnt() + "");

		// 判断是否已经关注；应答只写入仍显示该画作的行
		holder.tvAttentionCount.setText("关注");
		// Until this answer arrives, and if it fails, the row keeps the 关注 label just set.
		Request.UserQuery.relation(mContext, picture.getUserId(),
				new IRespondListener<Boolean>() {

					@Override
					public void onSuccess(Boolean isAttention) {
						if (holder.iv.getTag(com.brivezo.cropper.R.id.first) != picture) {
							return;
						}
						if (isAttention) {
							attention = "已关注";
							holder.tvAttentionCount.setText(attention);
						} else {
							attention = "关注";
							holder.tvAttentionCount.setText(attention);
						}
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
					}
				});

		holder.tvCommentCount.setText(picture.getCommentCnt() + "");

		// 只能删除本人的图片
		if (UserManager.getUid().equals(picture.getUserId())) {
			holder.layDelete.setVisibility(View.VISIBLE);
		} else {
			holder.layDelete.setVisibility(View.GONE);
		}

		// 本人的图片隐藏关注按钮
		if (UserManager.getUid().equals(picture.getUserId())) {
			holder.layAttentionCount.setVisibility(View.GONE);
		} else {
			holder.layAttentionCount.setVisibility(View.VISIBLE);
		}

		// Needs the position, because PlayHelper tracks playback state per list position, not per
		// Gallery.
		setupVoicePlayState(holder, position);

		// This tag is what the asynchronous callbacks above and onClick read back.
		holder.iv.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.iv.setOnClickListener(this);

		holder.ivBabyAvatar.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.ivBabyAvatar.setOnClickListener(this);

		holder.layBabyVoicePlay.setTag(com.brivezo.cropper.R.id.first, picture);
		// The position travels in the second tag because onClick passes it to
		// PlayHelper.playImmediately.
		holder.layBabyVoicePlay.setTag(com.brivezo.cropper.R.id.second, position);
		holder.layBabyVoicePlay.setOnClickListener(this);

		holder.layTeacherVoicePlay.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layTeacherVoicePlay.setTag(com.brivezo.cropper.R.id.second, position);
		holder.layTeacherVoicePlay.setOnClickListener(this);

		holder.layLoveCount.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layLoveCount.setOnClickListener(this);

		holder.layAttentionCount.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layAttentionCount.setOnClickListener(this);

		holder.layCommentCount.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layCommentCount.setOnClickListener(this);

		holder.layShareCount.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layShareCount.setOnClickListener(this);

		holder.layDelete.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layDelete.setOnClickListener(this);

		holder.layTeacher.setTag(com.brivezo.cropper.R.id.first, picture);
		holder.layTeacher.setOnClickListener(this);
	}

	/**
	 * A row whose position PlayHelper reports as downloading or playing shows a pause icon on the
	 * publisher or commentator button, chosen by isPlayBabyVoice; other rows show two play icons.
	 * Example: after a tap on the commentator clip of row 3, isPlayBabyVoice is false, so row 3
	 * shows pause on the commentator button.
	 */
	private void setupVoicePlayState(final ViewHolder holder, int position) {
		int state = mHelper.getPlayState(position);
		if (state == PlayHelper.STATE_DOWNLOADING || state == PlayHelper.STATE_PLAYING) {
			// 宝宝/老师语音正在播放
			if (isPlayBabyVoice) {
				holder.ivBabyPlayState.setImageResource(R.drawable.ic_pause_white);
				holder.ivTeacherPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
			} else {
				holder.ivBabyPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
				holder.ivTeacherPlayState.setImageResource(R.drawable.ic_pause_white);
			}
		} else {
			holder.ivBabyPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
			holder.ivTeacherPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
		}

	}

	/**
	 * Loads the publisher's small avatar at 60 x 60 dp and shows it as a rounded bitmap; a missing
	 * user makes the URI an empty string. Start, failure, cancel and a null bitmap all clear the
	 * image, so a recycled row does not keep its earlier avatar while loading.
	 */
	private void loadAvatar(final ViewHolder holder, Gallery picture){
		User user = picture.getUser();
		String s = user != null ? user.getAvatarSmall() : "";
		
		ImageLoader.getInstance().loadImage(s, 
				new ImageSize(dp2px(60), dp2px(60)), null, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.ivBabyAvatar.setImageBitmap(null);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				holder.ivBabyAvatar.setImageBitmap(null);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage != null){
					Bitmap bm = BitmapUtil.convertRoundedBitmap(loadedImage);
					holder.ivBabyAvatar.setImageBitmap(bm);
				}else{
					holder.ivBabyAvatar.setImageBitmap(null);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.ivBabyAvatar.setImageBitmap(null);
			}
		});
	}
	
	/**
	 * The teacher avatar needs the commentator's details first, so one request is chained after
	 * another. The lookup runs on every bind, including rows whose comment length is 0; the avatar
	 * is cleared first and loaded only while the row still shows this picture.
	 */
	private void loadTeacherAvatar(final ViewHolder holder, final Gallery picture) {

		holder.ivTeacherAvatar.setImageBitmap(null);
		Request.UserQuery.detail(mContext,
				String.valueOf(picture.getCommentatorId()),
				new SimpleRespondListener<User>() {

					@Override
					public void onSuccess(User data) {
						if (holder.iv.getTag(com.brivezo.cropper.R.id.first) != picture) {
							return;
						}
						// A null user yields an empty URI for the loader.
						String s = data != null ? data.getAvatarSmall() : "";
						ImageLoader.getInstance().loadImage(
								s,
								new ImageSize(dp2px(60),
										dp2px(60)), null,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										holder.ivTeacherAvatar
												.setImageBitmap(null);

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										holder.ivTeacherAvatar
												.setImageBitmap(null);

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// The loaded bitmap is made round before display, the same
										// as the publisher avatar.
										if (loadedImage != null) {
											Bitmap bm = BitmapUtil
													.convertRoundedBitmap(loadedImage);
											holder.ivTeacherAvatar
													.setImageBitmap(bm);
										} else {
											holder.ivTeacherAvatar
													.setImageBitmap(null);
										}

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										holder.ivTeacherAvatar
												.setImageBitmap(null);

									}
								});
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {

					}
				});

	}

	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		ViewUtils.inject(holder, convertView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		holder.iv.setLayoutParams(lp);
		return holder;
	}

	@Override
	public void onClick(View v) {
		// Each view wired to this listener in setupData carries its Gallery under the first tag;
		// user may be null, and only the avatar case checks it.
		final Gallery picture = (Gallery) v.getTag(com.brivezo.cropper.R.id.first);
		final User user = picture.getUser();

		switch (v.getId()) {
		case R.id.iv_baby_avatar:
			if (user != null) {
				Intent itHomepager = new Intent(mContext,
						ActivityHomepager.class);
				itHomepager.putExtra("extra_user", user);
				mContext.startActivity(itHomepager);
			}
			break;
		case R.id.lay_baby_voice_play:
			int positionBaby = (Integer) v.getTag(com.brivezo.cropper.R.id.second);
			// Set before playback starts so that setupVoicePlayState marks the publisher button,
			// not the commentator one, as playing.
			isPlayBabyVoice = true;
			mHelper.playImmediately(positionBaby, picture.getIntroVoice());
			break;
		case R.id.lay_teacher_voice_play:
			int positionTeacher = (Integer) v.getTag(com.brivezo.cropper.R.id.second);
			isPlayBabyVoice = false;
			mHelper.playImmediately(positionTeacher, picture.getCommentVoice());
			break;
		// The cover, the commentator block and the comment counter all open the detail screen with
		// the Gallery as extra_picture.
		case R.id.iv:
		case R.id.lay_teacher_voice:
		case R.id.lay_comment_count:
			// 进入图片详情
			Intent intent = new Intent(mContext, PictureDetailActivity.class);
			intent.putExtra("extra_picture", picture);
			mContext.startActivity(intent);
			break;
		case R.id.lay_love_count:
			performLovePicture(picture, v);
			break;
		case R.id.lay_attention_count:
			performAttentionPicture(picture, user, v);
			break;
		case R.id.lay_share_count:
			// 处理分享问题
			ShareDialog<Gallery> shareDialog = ShareDialogUtil
					.createSharePicture(mContext, picture);
			shareDialog.share(picture);
			break;
		case R.id.lay_delete:
			performDeletePicture(picture);
			break;
		default:
			break;
		}
	}

	/**
	 * Follows the publisher by sending 1. A failure with status 2 is taken as already following
	 * and triggers a second request with 0 to unfollow, so one tap toggles. Success sets the
	 * shared attention label and rebinds the list, which reruns the relation query for each shown
	 * row. The progress dialog is dismissed on every outcome.
	 */
	private void performAttentionPicture(final Gallery picture,
			final User user, final View view) {
		Progress.showProgress(mContext);
		Request.UserQuery.editRelation(mContext, picture.getUserId(), "1",
				new IRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						Progress.dismissProgress();
						toastShort("关注成功");
						view.setEnabled(true);
						attention = "已关注";
						notifyDataSetChanged();
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						if (status == 2) {
							Request.UserQuery.editRelation(mContext,
									picture.getUserId(), "0",
									new IRespondListener<Void>() {

										@Override
										public void onSuccess(Void data) {
											Progress.dismissProgress();
											toastShort("关注已取消");
											view.setEnabled(true);
											attention = "关注";
											notifyDataSetChanged();
										}

										@Override
										public void onFail(int status,
												String error, HttpResult result) {
											Progress.dismissProgress();
											// A status 2 on the unfollow request is reported as
											// already unfollowed instead of showing the server's
											// error text.
											if (status == 2) {
												toastShort("已取消关注");
											} else {
												toastShort(error);
											}
										}
									});
						} else {
							Progress.dismissProgress();
							toastShort(error);
						}
					}
				});
	}

	/**
	 * Asks for confirmation first; only the OK button sends the delete request. On success the
	 * picture is removed from the adapter's data list and the list rebinds; on failure the
	 * server's error text is shown as a toast.
	 */
	private void performDeletePicture(final Gallery picture) {
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Progress.showProgress(mContext);
				Request.GalleryQuery.delete(mContext, picture.getId(),
						new SimpleRespondListener<Void>() {

							@Override
							public void onSuccess(Void data) {
								Progress.dismissProgress();
								toastShort("已删除");
								AdapterPicture.this.data.remove(picture);
								notifyDataSetChanged();
							}

							@Override
							public void onFail(int status, String error,
									HttpResult result) {
								Progress.dismissProgress();
								toastShort(error);
							}
						});
			}
		};
		DialogUtil.showDialog(mContext, "确定要删除吗？", "确定", clickedOk, "取消", null);
	}

	/**
	 * The same toggle as following, for the like relation: 1 likes, and a status 2 failure sends 0
	 * to unlike. The local like count changes by one in each direction before the rebind, for
	 * example 5 becomes 6 after liking, without refetching the picture.
	 */
	private void performLovePicture(final Gallery picture, final View view) {
		Progress.showProgress(mContext);
		Request.GalleryQuery.editRelation(mContext, picture.getId(), "1",
				new IRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						Progress.dismissProgress();
						toastShort("已收藏");
						view.setEnabled(true);
						picture.setLikeCnt(picture.getLikeCnt()+1);
						notifyDataSetChanged();
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						if (status == 2) {
							Request.GalleryQuery.editRelation(mContext,
									picture.getId(), "0",
									new IRespondListener<Void>() {

										@Override
										public void onSuccess(Void data) {
											Progress.dismissProgress();
											toastShort("已取消收藏");
											view.setEnabled(true);
											picture.setLikeCnt(picture.getLikeCnt()-1);
											notifyDataSetChanged();
										}

										@Override
										public void onFail(int status,
												String error, HttpResult result) {
											Progress.dismissProgress();
											toastShort(error);
											view.setEnabled(true);
										}
									});
						} else {
							Progress.dismissProgress();
							toastShort(error);
							view.setEnabled(true);
						}
					}
				});
	}

	private static class ViewHolder {
		@InjectView(R.id.iv)
		private ImageView iv;
		@InjectView(R.id.iv_baby_avatar)
		private ImageView ivBabyAvatar;
		@InjectView(R.id.tv_baby_name)
		private TextView tvBabyName;
		@InjectView(R.id.tv_baby_age)
		private TextView tvBabyAge;
		@InjectView(R.id.tv_baby_publish_time)
		private TextView tvBabyPublishTime;
		@InjectView(R.id.iv_teacher_avatar)
		private ImageView ivTeacherAvatar;
		@InjectView(R.id.tv_teacher_name)
		private TextView tvTeacherName;
		@InjectView(R.id.tv_teacher_publish_time)
		private TextView tvTeacherPublishTime;
		@InjectView(R.id.tv_tags)
		private TextView tvTags;
		@InjectView(R.id.tv_love_count)
		private TextView tvLoveCount;
		@InjectView(R.id.tv_comment_count)
		private TextView tvCommentCount;
		@InjectView(R.id.tv_baby_voice_length)
		private TextView tvBabyVoiceLength;
		@InjectView(R.id.iv_baby_play_state)
		private ImageView ivBabyPlayState;
		@InjectView(R.id.tv_teacher_voice_length)
		private TextView tvTeacherVoiceLength;
		@InjectView(R.id.iv_teacher_play_state)
		private ImageView ivTeacherPlayState;
		@InjectView(R.id.lay_attention_count)
		private View layAttentionCount;
		@InjectView(R.id.tv_attention_count)
		private TextView tvAttentionCount;
		@InjectView(R.id.lay_delete)
		private View layDelete;
		@InjectView(R.id.lay_baby_voice_play)
		private View layBabyVoicePlay;
		@InjectView(R.id.lay_teacher_voice_play)
		private View layTeacherVoicePlay;
		@InjectView(R.id.lay_love_count)
		private View layLoveCount;
		@InjectView(R.id.lay_comment_count)
		private View layCommentCount;
		@InjectView(R.id.lay_share_count)
		private View layShareCount;
		@InjectView(R.id.lay_teacher_voice)
		private RelativeLayout layTeacher;// 师父缩略信息的整体布局
	}
}
