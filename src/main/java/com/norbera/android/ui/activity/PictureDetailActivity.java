/*
 * Shows one gallery post: a swipeable pager of its pictures, a poster voice note and a commentator
 * voice note with avatars, like, follow, share and delete actions, and a paged comment list that
 * takes text or voice replies. The post arrives as a serialized extra. onResume fills the header
 * from that copy at once, then asks for the full detail, whose reply replaces mPicture and feeds
 * the pager. Both header voice buttons fetch audio through downloadVoice and play it on the single
 * Player in onFinished, while isPlayingBabyVoice records which button started it. Network
 * callbacks arrive later and update fields such as isFavored and attention, which later clicks and
 * labels depend on.
 */
package com.norbera.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.android.R;
import com.norbera.android.adapter.AdapterComment;
import com.norbera.android.core.UserManager;
import com.norbera.android.core.VoiceManager;
import com.norbera.android.dialog.ShareDialog;
import com.norbera.android.dialog.ShareDialogUtil;
import com.norbera.android.model.Comment;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.Picture;
import com.norbera.android.model.PictureDetail;
import com.norbera.android.model.User;
import com.norbera.android.model.Voice;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.widget.InputCharacterVoiceLayout;
import com.brivezo.dialog.DialogUtil;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.media.IOnPlayListener;
import com.brivezo.media.Player;
import com.brivezo.net.HttpResult;
import com.brivezo.net.async.AsyncDownloadTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.brivezo.util.BitmapUtil;
import com.brivezo.util.CollectionUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.MaskImage;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailActivity extends ActivityBaseCommonTitle implements
		IOnRefreshListener, InputCharacterVoiceLayout.IOnInputCharacterVoiceListener, IOnPlayListener,
		AsyncDownloadTask.IAsyncDownloadTaskListener, ViewPager.OnPageChangeListener {
	/** 启动参数 **/
	public static final String EXTRA_PICTURE = "extra_picture";
	/** 回复的评论 **/
	public static Comment replyComment;

	/**
	 * These header fields are assigned when initHeaderView injects against the inflated header
	 * view, so they stay null until initView has run.
	 */
	@InjectView(R.id.tv_baby_name)
	private TextView tvBabyName;
	@InjectView(R.id.iv_baby_avatar)
	private ImageView ivBabyAvatar;
	@InjectView(R.id.tv_baby_voice_length)
	private TextView tvBabyVoiceLength;
	@InjectView(R.id.iv_baby_play_state)
	private ImageView ivBabyPlayState;
	@InjectView(R.id.tv_baby_publish_time)
	private TextView tvBabyPublishTime;

	@InjectView(R.id.tv_teacher_name)
	private TextView tvTeacherName;
	@InjectView(R.id.iv_teacher_avatar)
	private ImageView ivTeacherAvatar;
	@InjectView(R.id.tv_teacher_voice_length)
	private TextView tvTeacherVoiceLength;
	@InjectView(R.id.iv_teacher_play_state)
	private ImageView ivTeacherPlayState;
	@InjectView(R.id.tv_teacher_publish_time)
	private TextView tvTeacherPublishTime;

	@InjectView(R.id.tv_tags)
	private TextView tvTags;

	@InjectView(R.id.tv_love_count)
	private TextView tvLoveCount;

	@InjectView(R.id.tv_comment_count)
	private TextView tvCommentCount;

	/**
	 * The string must match the handler method's name exactly; rename both together or the click
	 * will not reach the method.
	 */
	@InjectView(R.id.lay_baby_voice_play)
	@OnClick("onClickBabyVoicePlay")
	private LinearLayout layBabyVoicePlay;

	@InjectView(R.id.lay_teacher_voice_play)
	@OnClick("onClickTeacherVoicePlay")
	private RelativeLayout layTeacherVoicePlay;

	@InjectView(R.id.lay_love_count)
	@OnClick("onClickLove")
	private LinearLayout layLoveCount;

	@InjectView(R.id.lay_comment_count)
	private LinearLayout layCommentCount;

	@InjectView(R.id.lay_delete)
	@OnClick("onClickDelete")
	private LinearLayout layDelete;

	@InjectView(R.id.vp_picture)
	private ViewPager vpPicture;
	@InjectView(R.id.indicators)
	private CirclePageIndicator indicators;
	
	@InjectView(R.id.lay_share_count)
	@OnClick("onClickShare")
	private LinearLayout layShareCount;

	@InjectView(R.id.tv_attention_count)
	private TextView tvAttentionCount;
	
	@InjectView(R.id.lay_attention_count)
	@OnClick("onClickAttention")
	private LinearLayout layAttentionCount;
	
	/**
	 * Starts as the intent copy and is replaced by the detail reply. Every request here takes its
	 * id from this field.
	 */
	private Gallery mPicture;
	private PullRefreshLoadMoreListView lv;
	private AdapterComment mAdapter;
	private InputCharacterVoiceLayout layInput;
	/**
	 * The one player shared by the poster and commentator buttons; onPause stops it.
	 */
	private Player mPlayer;
	/**
	 * Full-screen overlay for big images, hidden until a pager page is tapped.
	 */
	private MaskImage maskImage;
	/**
	 * Like state as last reported by sendQueryRelation. It is false until that reply arrives.
	 * sendEditRelation picks its command from it and flips it only on success.
	 */
	private boolean isFavored;
	private String attention;
	private int sign = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterComment(this);
		mPlayer = new Player(mContext);
		mPlayer.setIOnPlayListener(this);
		// It is added to layRoot last so that it draws above the other children of layRoot when
		// shown.
		maskImage = new MaskImage(mContext);
		maskImage.setBackgroundResource(R.color.background_white_trans);
		maskImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		maskImage.setVisibility(View.GONE);
		layRoot.addView(maskImage);
		// Must run after mAdapter is created, because it attaches that adapter to the list.
		initView(maskImage);
	}

	@Override
	protected int initContentView() {
		return R.layout.activity_picture_detail;
	}

	private void initView(MaskImage maskImage) {
		// The list id comes from a library resource class, not from the app's own R.
		lv = (PullRefreshLoadMoreListView) findViewById(com.brivezo.cropper.R.id.lv);
		// The header is added before setAdapter, which older ListView versions require.
		lv.addHeaderView(initHeaderView(maskImage));
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setNoDataTip("目前还没获取到评论\n下拉刷新试试或发布评论吧~");
		layInput = (InputCharacterVoiceLayout) findViewById(R.id.lay_input);
		layInput.setIOnInputCharacterVoiceListener(this);
	}

	private View initHeaderView(MaskImage maskImage) {
		View view = ViewUtil.inflate(mContext, R.layout.header_picture_detail);
		ViewUtils.inject(this, view);
		// The pager is two thirds as tall as it is wide. The multiply happens before the integer
		// divide, so a width of 1000 gives a height of 666.
		int width = getScreenWidth();
		vpPicture.setLayoutParams(new RelativeLayout.LayoutParams(width, width * 2 / 3));
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The extra is re-read on every resume, so coming back to this screen resets mPicture to
		// the intent copy until the detail reply arrives again.
		mPicture = (Gallery) getIntent().getSerializableExtra(EXTRA_PICTURE);
		setTitleText(mPicture.getUser().getNickName());
		sendQueryGalleryDetail();
		// This runs on the intent copy at once, while the detail request above is still pending.
		fillPictureData();
		// Comments load only while the list is empty, so resuming after a load keeps the current
		// list; pull-to-refresh reloads it.
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			refreshCommentData();
		}

		// Refreshes isFavored on every resume so that the like toggle sends the right command.
		sendQueryRelation();

		// 统计代码
		JPushInterface.onResume(this);
	}

	private void sendQueryGalleryDetail() {
		Request.GalleryQuery.detail(mContext, mPicture.getId(),
				new SimpleRespondListener<Gallery>() {

					@Override
					public void onSuccess(Gallery galleryDetail) {
						// 获取大图信息，刷新页面数据
						mPicture = galleryDetail;
						// Each reply builds a new adapter holding its own snapshot of the gallery,
						// so the pager is rebuilt after every resume.
						vpPicture
								.setAdapter(new GalleryPagerAdapter(mContext,
										galleryDetail));
						indicators.setViewPager(vpPicture);
						// The dots are hidden when there is one picture or none. Nothing here
						// makes them visible again.
						if (CollectionUtil.size(galleryDetail.getPictures()) <= 1) {
							indicators.setVisibility(View.GONE);
						}
						// The indicator takes over as the pager's page listener, so this activity
						// receives page changes through the indicator.
						indicators.setOnPageChangeListener(PictureDetailActivity.this);
						// 默认评论展示第一张图片信息
						if (!CollectionUtil.isEmpty(mPicture.getPictures())) {
							setupCommentData(mPicture.getPictures().get(0)
									.getPicture());
						}

					}

				});
	}

	/**
	 * Fills the header from the current mPicture. It also starts the lookups for the follow state
	 * and the commentator's name and avatar, and loads the poster avatar.
	 */
	private void fillPictureData() {
		// Owners see delete and no follow button; everyone else sees the reverse. getUserId must
		// not be null for this check.
		if (mPicture.getUserId().equals(UserManager.getUid())) {
			layDelete.setVisibility(View.VISIBLE);
		} else {
			layDelete.setVisibility(View.GONE);
		}
		if (mPicture.getUserId().equals(UserManager.getUid())) {
			layAttentionCount.setVisibility(View.GONE);
		} else {
			layAttentionCount.setVisibility(View.VISIBLE);
		}
		// 设置baby语音
		layBabyVoicePlay.setTag(com.brivezo.cropper.R.id.first, mPicture.getCommentVoice());
		tvBabyName.setText(mPicture.getUser().getNickName() == null ? "匿名"
				: mPicture.getUser().getNickName());
		tvBabyVoiceLength.setText(formatString(R.string.second_unit,
				mPicture.getCommentLength()));
		tvBabyPublishTime.setText(TimeUtil.formatTime(
				mPicture.getCreateTime(), "M-d HH:mm"));

		// 设置老师语音
		int length = mPicture.getCommentLength();
		// A length of 0 means no commentator voice. The name becomes a placeholder, the length 0
		// seconds and the time blank, and no name lookup is made.
		if (length == 0) {
			tvTeacherName.setText("暂无");
			tvTeacherVoiceLength.setText(formatString(R.string.second_unit, 0));
			tvTeacherPublishTime.setText("");
		} else {
			Request.UserQuery.detail(mContext,
					String.valueOf(mPicture.getCommentatorId()),
					new SimpleRespondListener<User>() {

						@Override
						public void onSuccess(User user) {
							tvTeacherName.setText(user.getNickName() == null ? "匿名"
									: user.getNickName());

						}

						@Override
						public void onFail(int status, String msg, HttpResult result) {
						}
					});
			tvTeacherVoiceLength.setText(formatString(R.string.second_unit,
					mPicture.getCommentLength()));
			// The commentator time shows only month and day, while the poster time above also
			// shows hours and minutes.
			tvTeacherPublishTime.setText(TimeUtil.formatTime(
					mPicture.getCommentTime(), "MM/dd"));
		}


		tvTags.setText(mPicture.getContent());
		tvLoveCount.setText(mPicture.getLikeCnt() + "");
		tvCommentCount.setText(mPicture.getCommentCnt() + "");
		// The label stays as the layout set it if this lookup fails.
		Request.UserQuery.relation(mContext,mPicture.getUserId(), new IRespondListener<Boolean>(){

			@Override
			public void onSuccess(Boolean data) {
				if(data){
					 attention = "已关注";
					tvAttentionCount.setText(attention);
				}else{
					attention = "关注";
					tvAttentionCount.setText(attention);
				}
			}

			@Override
			public void onFail(int status, String msg, HttpResult result) {
				
			}		
		});

		// Loads the poster avatar at 60 dp square and writes it to the view from the listener. The
		// view is cleared on start, failure and cancel, so no stale avatar is left.
		ImageLoader.getInstance().loadImage(mPicture.getUser().getAvatarSmall(),
				new ImageSize(dp2px(60), dp2px(60)), null,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						ivBabyAvatar.setImageBitmap(null);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						ivBabyAvatar.setImageBitmap(null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							// The avatar is shown as a rounded copy of the loaded bitmap.
							Bitmap bitmap = BitmapUtil
									.convertRoundedBitmap(loadedImage);
							ivBabyAvatar.setImageBitmap(bitmap);
						} else {
							ivBabyAvatar.setImageBitmap(null);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						ivBabyAvatar.setImageBitmap(null);
					}
				});
		// The commentator avatar is looked up even when the commentator voice length is 0.
		Request.UserQuery.detail(mContext,
				String.valueOf(mPicture.getCommentatorId()),
				new SimpleRespondListener<User>() {

					@Override
					public void onSuccess(User user) {
						String avatarSmall = "";
						// When the reply has no user, avatarSmall keeps its initial value.
						if (user != null) {
							avatarSmall = user.getAvatarSmall();
						}
						ImageLoader.getInstance()
								.loadImage(avatarSmall,
										new ImageSize(dp2px(60), dp2px(60)),
										null, new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												ivTeacherAvatar
														.setImageBitmap(null);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												ivTeacherAvatar
														.setImageBitmap(null);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												if (loadedImage != null) {
													Bitmap bitmap = BitmapUtil
															.convertRoundedBitmap(loadedImage);
													ivTeacherAvatar
															.setImageBitmap(bitmap);
												} else {
													ivTeacherAvatar
															.setImageBitmap(null);
												}

											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
												ivTeacherAvatar
														.setImageBitmap(null);
											}
										});
					}

					@Override
					public void onFail(int status, String msg, HttpResult result) {
					}
				});
	}

	/**
	 * Only the confirm button deletes; the cancel button has no listener. On success the screen
	 * closes.
	 */
	protected void onClickDelete() {
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Progress.showProgress(mContext);
				Request.GalleryQuery.delete(mContext, mPicture.getId(),
						new SimpleRespondListener<Void>() {

							@Override
							public void onSuccess(Void data) {
								Progress.dismissProgress();
								toastShort("已删除");
								finish();
							}

							@Override
							public void onFail(int error, String msg,
									HttpResult result) {
								Progress.dismissProgress();
								toastShort(msg);

							}
						});
			}
		};
		DialogUtil.showDialog(mContext, "确定要删除吗？", "确定", clickedOk, "取消", null);

	}

	/**
	 * Resets paging so that sendQueryComment fetches the first page. loadMore skips this reset and
	 * continues from the list's current page.
	 */
	private void refreshCommentData() {
		lv.resetPageNo();
		sendQueryComment();
	}

	private void sendQueryComment() {
		// Pages hold 10 comments, and the same literal is passed to handleResult below; keep the
		// two equal.
		Request.CommentQuery.gcommentList(mContext, mPicture.getId(),
				lv.getPageNo(), 10, new IRespondListener<List<Comment>>() {

					@Override
					public void onSuccess(List<Comment> data) {
						ListViewHelper.handleResult(lv, mAdapter, data, 10);
					}

					@Override
					public void onFail(int error, String msg, HttpResult result) {
						// Passing null on failure still lets the helper end the list's loading
						// state.
						ListViewHelper.handleResult(lv, mAdapter, null, 10);
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops both the header player and any comment voice playing in the adapter.
		mPlayer.stopPlay();
		// 停止播放语音评论
		mAdapter.stopPlay();

		// 统计代码
		JPushInterface.onPause(this);
	}

	@Override
	public void onRefresh() {
		refreshCommentData();
	}

	@Override
	public void loadMore() {
		sendQueryComment();
	}

	/**
	 * The button is disabled until the request replies, so a second tap cannot send another toggle
	 * from stale state. Both reply branches enable it again.
	 */
	protected void onClickLove() {
		layLoveCount.setEnabled(false);
		Progress.showProgress(mContext);
		sendEditRelation();
	}

	/**
	 * One button toggles following. It first sends "1"; if that fails with status 2, it sends "0"
	 * and, on success, shows the plain follow label.
	 */
	public void onClickAttention() {
		// 关注该用户
		Progress.showProgress(mContext);
		Request.UserQuery.editRelation(mContext,mPicture.getUserId(),"1", new IRespondListener<Void>(){

			@Override
			public void onSuccess(Void data) {
				Progress.dismissProgress();
				toastShort("关注成功");
				attention = "已关注";
				tvAttentionCount.setText(attention);				
			}

			@Override
			public void onFail(int error, String msg, HttpResult result) {
				if(error==2){
					Request.UserQuery.editRelation(mContext,mPicture.getUserId(),"0", new IRespondListener<Void>(){

						@Override
						public void onSuccess(Void data) {
							Progress.dismissProgress();
							toastShort("关注已取消");
							attention = "关注";
							tvAttentionCount.setText(attention);
						}

						@Override
						public void onFail(int error, String msg, HttpResult result) {
							Progress.dismissProgress();
							// If the second request fails, a toast appears only for status 2; any
							// other status just dismisses progress.
							if(error==2){
								toastShort("已取消关注");
							}
						}
						
					});
				} else {
					// Any other status on the first request only dismisses progress and shows no
					// message.
					Progress.dismissProgress();
				}
			}
			
		});
	}

	private void sendQueryRelation() {
		Request.GalleryQuery.queryRelation(mContext, mPicture.getId(),
				new SimpleRespondListener<Boolean>() {

					@Override
					public void onSuccess(Boolean favor) {
						// A null reply leaves isFavored as it was.
						if (favor != null) {
							isFavored = favor;
						}
					}
				});
	}

	private void sendEditRelation() {
		// Sends "0" when already liked and "1" otherwise. For example, isFavored true sends "0",
		// and success sets it to false.
		String cmd = isFavored ? "0" : "1";
		Request.GalleryQuery.editRelation(mContext, mPicture.getId(), cmd,
				new SimpleRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						Progress.dismissProgress();
						layLoveCount.setEnabled(true);
						isFavored = !isFavored;
					}

					@Override
					public void onFail(int error, String msg, HttpResult result) {
						Progress.dismissProgress();
						toastShort(msg);
						layLoveCount.setEnabled(true);
					}
				});
	}

	@Override
	public void sendVoice(final Voice voice) {
		String replyCommentId = null;
		final String replyToNickName;
		// The reply target is read once here, so the request and the added local comment use the
		// same target. replyComment must have a user.
		if (replyComment == null) {
			replyCommentId = null;
			replyToNickName = null;
		} else {
			replyCommentId = replyComment.getId();
			replyToNickName = replyComment.getUser().getNickName();
		}
		Progress.showProgress(mContext);
		// A voice reply sends the file path and length, with null text.
		Request.CommentQuery.gcommentAdd(mContext, mPicture.getId(), voice.path,
				voice.length, null, replyCommentId,
				new IRespondListener<String>() {

					@Override
					public void onSuccess(String commentId) {
						Progress.dismissProgress();
						toastShort("评论已回复");
						handleCommentAdd(commentId, voice, null,
								replyToNickName);
						// The target is cleared only after success, so a failed send can be
						// retried against the same comment.
						replyComment = null;
					}

					@Override
					public void onFail(int error, String msg, HttpResult result) {
						Progress.dismissProgress();
						toastShort(msg);
					}
				});
	}

	@Override
	public void sendCharacter(final String characterContent) {
		String replyCommentId = null;
		final String replyToNickName;
		if (replyComment == null) {
			replyCommentId = null;
			replyToNickName = null;
		} else {
			replyCommentId = replyComment.getId();
			replyToNickName = replyComment.getUser().getNickName();
		}
		Progress.showProgress(mContext);
		// A text reply sends null voice fields and the typed text.
		Request.CommentQuery.gcommentAdd(mContext, mPicture.getId(), null, null,
				characterContent, replyCommentId,
				new IRespondListener<String>() {

					@Override
					public void onSuccess(String commentId) {
						Progress.dismissProgress();
						toastShort("评论已回复");
						handleCommentAdd(commentId, null, characterContent,
								replyToNickName);
						replyComment = null;
					}

					@Override
					public void onFail(int error, String msg, HttpResult result) {
						Progress.dismissProgress();
						toastShort(msg);
					}
				});

	}

	/**
	 * Adds the comment just sent straight into the list without fetching again. It is built from
	 * the sent data, stamped with the current time and user, and marked local. The input is then
	 * cleared, and the no-data tip is updated because the list may have been empty.
	 */
	private void handleCommentAdd(String commentId, Voice voice,
			String characterContent, String replyToNickName) {
		// 增加评论到评论列表中
		Comment comment = new Comment();
		comment.setId(commentId);
		if (voice != null) {
			comment.setVoiceLength(voice.length);
			comment.setVoice(voice.path);
		}
		comment.setLocal(true);
		comment.setContent(characterContent);
		comment.setCreateTime(System.currentTimeMillis());
		comment.setGalleryId(mPicture.getId());
		comment.setUser(UserManager.sUser);
		comment.setUserId(UserManager.getUid());
		comment.setReplyTo(replyToNickName);
		mAdapter.addData(comment);
		layInput.clearInput();
		ListViewHelper.handleNoDataTip(lv, mAdapter);
	}

	@Override
	public void onStartPlay(MediaPlayer mp) {

	}

	/**
	 * Records which header button started the current playback. It is set when the download starts
	 * and is never cleared on completion, so the click handlers also check mPlayer.isPlaying().
	 */
	boolean isPlayingBabyVoice;

	protected void onClickShare() {
		// Shares mPicture as it is now, which is the detail reply once that has arrived.
		ShareDialog<Gallery> dialog = ShareDialogUtil.createSharePicture(mContext, mPicture);
		dialog.share(mPicture);
	}
	
	protected void onClickBabyVoicePlay() {
		String voicePath = (String) layBabyVoicePlay
				.getTag(com.brivezo.cropper.R.id.first);
		// 如果正在播放baby语音，点击暂停
		if (mPlayer.isPlaying() && isPlayingBabyVoice) {
			mPlayer.stopPlay();
			ivBabyPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
			ivTeacherPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
		} else {
			mPlayer.stopPlay();
			// 隐藏所有评论的播放状态
			mAdapter.stopPlay();
			// 播放评论的语音
			downloadVoice(voicePath);
			isPlayingBabyVoice = true;
			// The pause icon shows right away, although playback starts only after onFinished
			// receives the downloaded file.
			ivBabyPlayState.setImageResource(R.drawable.ic_pause_white);
			ivTeacherPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
		}

	}

	protected void onClickTeacherVoicePlay() {
		// 如果正在播放老师语音，点击暂停
		if (mPlayer.isPlaying() && !isPlayingBabyVoice) {
			mPlayer.stopPlay();
			ivBabyPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
			ivTeacherPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
		} else {
			mPlayer.stopPlay();
			// 隐藏所有评论的播放状态
			mAdapter.stopPlay();
			downloadVoice(mPicture.getCommentVoice());
			isPlayingBabyVoice = false;
			ivBabyPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
			ivTeacherPlayState.setImageResource(R.drawable.ic_pause_white);
		}
	}

	private void downloadVoice(String url) {
		String voiceDir = VoiceManager.getVoiceCommentDirectory();
		// A null directory gives a storage toast and no download. Otherwise the finished file
		// comes back through onFinished on this activity.
		if (voiceDir != null) {
			AsyncDownloadTask task = new AsyncDownloadTask(mContext, url,
					voiceDir);
			task.setIAsyncDownloadTaskListener(this);
			task.execute();
		} else {
			toastShort("请检查SD卡");
		}
	}

	@Override
	public void onProgressUpdate(long downloadLength, long contentLength) {
	}

	@Override
	public void onFinished(boolean success, String filePath) {
		// On success, the volume setting is checked before the file plays. On failure only a toast
		// shows, and the play icons are not reset.
		if (success) {
			VoiceManager.checkVolumeSetting(mContext);
			mPlayer.startPlay(filePath);
		} else {
			toastShort("下载语音评论失败，请您稍后重试");
		}

	}

	@Override
	public void onCompletePlay(MediaPlayer mp, boolean success) {
		// Both icons return to play whether or not playback succeeded.
		setPlayCompleteState();
	}

	private void setPlayCompleteState() {
		ivBabyPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
		ivTeacherPlayState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The bounds come from getPictureCnt, while the picture is taken from getPictures(), so
		// the count must not exceed the list size.
		if (position >= 0 && position < mPicture.getPictureCnt()) {
			PictureDetail pDetail = mPicture.getPictures().get(position)
					.getPicture();
			// 设置语音
			setupCommentData(pDetail);
		}

	}

	/**
	 * Only the poster voice length and URL follow the selected page; the commentator data stays
	 * the same.
	 */
	private void setupCommentData(PictureDetail pDetail) {
		tvBabyVoiceLength.setText(formatString(R.string.second_unit,
				pDetail.getVoiceLength()));
		layBabyVoicePlay.setTag(com.brivezo.cropper.R.id.first, pDetail.getVoice());
	}

	/**
	 * An inner, non-static class, so that taps can open the activity's maskImage. It pages over
	 * its own gallery snapshot, not over later changes to the activity's mPicture.
	 */
	private class GalleryPagerAdapter extends PagerAdapter implements
			View.OnClickListener {

		private Context mContext;
		private Gallery mPicture;

		public GalleryPagerAdapter(Context context, Gallery picture) {
			mContext = context;
			mPicture = picture;
		}

		@Override
		public int getCount() {
			// The page count comes from getPictureCnt, while instantiateItem indexes
			// getPictures(), so the two must agree.
			return mPicture.getPictureCnt();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(mContext);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(
					mPicture.getPictures().get(position).getPicture()
							.getImageMid(), view);
			container.addView(view);
			// The page index is stored in the tag so that the single shared click listener knows
			// which page was tapped.
			view.setTag(com.brivezo.cropper.R.id.first, position);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public void onClick(View v) {
			// Collects every big image URL and opens the overlay at the tapped index; for example,
			// tapping the third page opens the overlay at index 2.
			int position = (Integer) v.getTag(com.brivezo.cropper.R.id.first);
			List<Picture> picturesList = mPicture.getPictures();
			List<String> imagesList = new ArrayList<String>();
			for(Picture picture:picturesList){
				imagesList.add(picture.getPicture().getImageBig());
			}
			maskImage.showImage(imagesList, position);
		}

	}

}
