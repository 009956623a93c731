/*
 * Shows comments in two row layouts, text and voice, and handles reply, delete and voice playback
 * from the row buttons. getItemViewType picks the layout, getView inflates or reuses a matching
 * row and holder, and the setup methods fill it and put the Comment (and, for voice rows, the row
 * position) in view tags. onClick reads those tags back: reply hands the comment to the picture
 * detail screen through a static field, delete confirms and calls the server, and a voice tap
 * starts or stops the shared PlayHelper, whose per-position state decides how voice rows are
 * drawn.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.UserManager;
import com.norbera.android.model.Comment;
import com.norbera.android.model.Voice;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.activity.PictureDetailActivity;
import com.norbera.android.widget.VoiceLayout;
import com.brivezo.dialog.DialogUtil;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

import java.util.ArrayList;

public class AdapterComment extends AdapterBase<Comment> implements View.OnClickListener {

	private static final int TYPE_TEXT = 0;
	private static final int TYPE_VOICE = 1;
	/**
	 * One player shared by all voice rows; getView asks it for each position's state, so scrolling
	 * redraws the right icon.
	 */
	private final PlayHelper mHelper;

	public AdapterComment(Context context) {
		super(context);
		mHelper = new PlayHelper(mContext, this);
	}

	@Override
	public void addDataSimple(Comment comment) {
		if (data == null) {
			data = new ArrayList<>();
		}
		if (data != null) {
			data.add(0, comment);
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		mHelper.stopPlay();
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two TYPE_ constants so the list view recycles a row only into a row of the
		// same type, which keeps the holder casts in getView matching the layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Comment comment = getItem(position);
		// Non-empty text makes a text row; null or empty content is treated as a voice row.
		return !TextUtils.isEmpty(comment.getContent()) ? TYPE_TEXT : TYPE_VOICE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		ViewHolderText holderText = null;
		ViewHolderVoice holderVoice = null;
		
		if (convertView == null) {
			if (type == TYPE_TEXT) {
				convertView = ViewUtil.inflate(mContext, R.layout.adapter_comment_text);
				holderText = new ViewHolderText();
				ViewUtils.inject(holderText, convertView);
				convertView.setTag(com.brivezo.cropper.R.id.adapter_view_holder, holderText);
			} else if (type == TYPE_VOICE) {
				convertView = ViewUtil.inflate(mContext, R.layout.adapter_comment_voice);
				holderVoice = new ViewHolderVoice();
				ViewUtils.inject(holderVoice, convertView);
				convertView.setTag(com.brivezo.cropper.R.id.adapter_view_holder, holderVoice);
			}
		} else {
			if(type==TYPE_TEXT){
				holderText = (ViewHolderText) convertView.getTag(com.brivezo.cropper.R.id.adapter_view_holder);
			}else if (type == TYPE_VOICE) {
				holderVoice = (ViewHolderVoice) convertView.getTag(com.brivezo.cropper.R.id.adapter_view_holder);
			}
		}

		Comment comment = getItem(position);
		if (type == TYPE_TEXT) {
			setupTextComment(holderText, comment);
		} else if (type == TYPE_VOICE) {
			setupVoiceComment(holderVoice, comment, position);
		}

		return convertView;
	}

	private static class ViewHolderText {
		@InjectView(R.id.iv_avatar)
		private ImageView ivAvatar;
		@InjectView(R.id.tv_name)
		private TextView tvName;
		@InjectView(R.id.ibtn_reply_r)
		private RelativeLayout ibtnReply;
		@InjectView(R.id.ibtn_delete)
		private ImageButton ibtnDelete;

	}

	private static class ViewHolderVoice {
		@InjectView(R.id.iv_avatar)
		private ImageView ivAvatar;
		@InjectView(R.id.tv_name)
		private TextView tvName;
		@InjectView(R.id.lay_voice)
		private VoiceLayout layVoice;
		@InjectView(R.id.ibtn_reply_voice)
		private RelativeLayout ibtnReplyVoice;
		@InjectView(R.id.ibtn_delete)
		private ImageButton ibtnDelete;
	}

	private void setupTextComment(ViewHolderText holder, Comment comment) {
		loadImage(holder.ivAvatar, comment.getUser().getAvatarSmall());
		// A reply target that is null, empty or the literal string "null" counts as none, giving
		// "name：content"; otherwise the name, a reply marker and the target come first. A null
		// nickname is shown as the anonymous label.
		if (comment.getReplyTo() != null && !"".equals(comment.getReplyTo()) && !"null".equals(comment.getReplyTo())) {
			holder.tvName.setText(new StringBuilder().append(comment.getUser().getNickName() == null?"匿名":comment.getUser().getNickName()).append("回复").append(comment.getReplyTo()).append("：")
					.append(comment.getContent()).toString());

		} else {
			holder.tvName.setText(new StringBuilder().append(comment.getUser().getNickName() == null?"匿名":comment.getUser().getNickName()).append("：").append(comment.getContent()).toString());
		}

		holder.ibtnReply.setTag(com.brivezo.cropper.R.id.first, comment);
		holder.ibtnReply.setOnClickListener(this);
		// Only the current user's own comments show the delete button; other rows hide it with
		// GONE.
		if (UserManager.getUid().equals(comment.getUserId())) {
			holder.ibtnDelete.setVisibility(View.VISIBLE);
			holder.ibtnDelete.setTag(com.brivezo.cropper.R.id.first, comment);
			holder.ibtnDelete.setOnClickListener(this);
		} else {
			holder.ibtnDelete.setVisibility(View.GONE);
		}
	}

	private void setupVoiceComment(ViewHolderVoice holder, Comment comment, int position) {
		loadImage(holder.ivAvatar, comment.getUser().getAvatarSmall());
		if (comment.getReplyTo() != null && !"".equals(comment.getReplyTo()) && !"null".equals(comment.getReplyTo())) {
			holder.tvName.setText(new StringBuilder().append(comment.getUser().getNickName() == null?"匿名":comment.getUser().getNickName()).append("回复").append(comment.getReplyTo())
					.append("：").toString());
		} else {
			holder.tvName.setText(new StringBuilder().append(comment.getUser().getNickName() == null?"匿名":comment.getUser().getNickName()).append("：").toString());
		}

		// Builds a Voice from the comment's length and path only for display by VoiceLayout.
		Voice voice = new Voice();
		voice.length = comment.getVoiceLength();
		voice.path = comment.getVoice();

		holder.layVoice.bindVoice(voice);

		// Downloading counts as playing, so a tapped clip shows the playing state before its audio
		// arrives.
		int playState = mHelper.getPlayState(position);
		if (playState == PlayHelper.STATE_DOWNLOADING || playState == PlayHelper.STATE_PLAYING) {
			holder.layVoice.setPlayingState();
		} else {
			holder.layVoice.setPlayCompleteState();
		}

		holder.layVoice.setTag(com.brivezo.cropper.R.id.first, comment);
		// The position is stored so onClick can tell PlayHelper which row is sounding.
		holder.layVoice.setTag(com.brivezo.cropper.R.id.second, position);
		holder.layVoice.setOnClickListener(this);

		holder.ibtnReplyVoice.setVisibility(View.VISIBLE);
		holder.ibtnReplyVoice.setTag(com.brivezo.cropper.R.id.first, comment);
		holder.ibtnReplyVoice.setOnClickListener(this);

		if (UserManager.getUid().equals(comment.getUserId())) {
			holder.ibtnDelete.setVisibility(View.VISIBLE);
			holder.ibtnDelete.setTag(com.brivezo.cropper.R.id.first, comment);
			holder.ibtnDelete.setOnClickListener(this);
		} else {
			holder.ibtnDelete.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reply_r:
			replyComment(mContext, v);
			break;
		case R.id.ibtn_delete:
			final Comment commentDelete = (Comment) v.getTag(com.brivezo.cropper.R.id.first);
			DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The progress indicator is dismissed in both callbacks, so it does not stay
					// up on either outcome.
					Progress.showProgress(mContext);
					Request.CommentQuery.gcommentDelete(mContext, commentDelete.getId(), new SimpleRespondListener<Void>() {
						@Override
						public void onSuccess(Void data) {
							Progress.dismissProgress();
							try {
								// Removes the same Comment object held in the list, then redraws;
								// any exception here is only printed.
								getData().remove(commentDelete);
								notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFail(int status, String error, HttpResult result) {
							Progress.dismissProgress();
							toastShort("删除失败，请稍后重试");
						}

					});

				}
			};
			// Nothing is deleted until the user confirms in this dialog.
			DialogUtil.showDialog(mContext, "确定删除？删除后将无法恢复！", "确定", clickedOk, "取消", null);
			break;
		case R.id.ibtn_reply_voice:
			replyComment(mContext, v);
			break;
		case R.id.lay_voice:
			Comment comment = (Comment) v.getTag(com.brivezo.cropper.R.id.first);
			// The tag holds a boxed Integer set in setupVoiceComment; the cast unboxes it.
			int position = (int) v.getTag(com.brivezo.cropper.R.id.second);
			// A tap while anything plays only stops it, even on a different row; a second tap
			// starts the new clip.
			if (mHelper.isPlaying()) {
				mHelper.stopPlay();
				
			} else {
				// Comments marked local go to playLocal, others to play; both are keyed by row
				// position.
				if (comment.isLocal()) {
					mHelper.playLocal(position, comment.getVoice());
				} else {
					mHelper.play(position, comment.getVoice());
				}
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the tapped comment in PictureDetailActivity's static replyComment field and toggles
	 * the soft keyboard if the input method manager reports active; the view must carry a Comment
	 * under the first tag key.
	 */
	public static void replyComment(Context context, View v) {
		Comment comment = (Comment) v.getTag(com.brivezo.cropper.R.id.first);
		PictureDetailActivity.replyComment = comment;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
