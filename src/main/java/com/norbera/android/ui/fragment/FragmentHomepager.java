/*
 * Shows one user's page: a list header with avatar, cover, nickname and three counts, above a
 * paged list of that user's galleries. The user comes from the fragment arguments and is shown at
 * once. onRefresh then replaces it with fresh details, asks whether the current user follows them
 * and reloads the first page, and loadMore fetches later pages. Taps on the counts open screens
 * that receive mUser, and the follow button flips the relation through sendFollow. On one's own
 * page a tap on the cover starts picking an image, whose path comes back through onActivityResult
 * and is uploaded.
 */
package com.norbera.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.app.SyraZoApp;
import com.norbera.android.core.Rules;
import com.norbera.android.core.UserManager;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.ChooseImageHelper;
import com.norbera.android.ui.activity.FanActivity;
import com.norbera.android.ui.activity.FriendActivity;
import com.norbera.android.ui.activity.PublishPictureActivity;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.util.ToastUtil;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户主页：参数"key_user"为要显示的用户。显示资料、作品、粉丝与关注数和作品列表；
 * 他人的主页可关注，自己的主页可更换背景。
 */
public class FragmentHomepager extends FragmentBase implements IOnRefreshListener, View.OnClickListener {

	/**
	 * Argument key for the Serializable User to show; FragmentTabHomepager fills it with the
	 * logged-in user.
	 */
	public static final String KEY_USER = "key_user";

	private PullRefreshLoadMoreListView lv;
	private AdapterPicture mAdapter;
	private User mUser;
	private ImageView ivBackground;
	private ImageView ivAvatar;
	private TextView tvNickname;
	private TextView tvPublishCount;
	private TextView tvFansCount;
	private TextView tvAttentionCount;
	private Button btnAttention;
	/**
	 * Whether the current user follows mUser; it decides whether the button sends an unfollow
	 * ("0") or a follow ("1").
	 */
	private boolean isFollowing;
	/**
	 * Created on the first cover tap on one's own page and null until then, which makes
	 * onActivityResult return without reading anything.
	 */
	private ChooseImageHelper mHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold a User under KEY_USER; it is shown before any request returns.
		mUser = (User) getArguments().getSerializable(KEY_USER);
		View view = inflater.inflate(R.layout.fragment_homepager, container, false);
		// Inflated without a parent because the list adds it as a header row above the galleries.
		View header = inflater.inflate(R.layout.header_homepager, null);
		ivBackground = (ImageView) header.findViewById(R.id.iv_background);
		ivAvatar = (ImageView) header.findViewById(R.id.iv_avatar);
		tvNickname = (TextView) header.findViewById(R.id.tv_nickname);
		tvPublishCount = (TextView) header.findViewById(R.id.tv_publish_count);
		tvFansCount = (TextView) header.findViewById(R.id.tv_fans_count);
		tvAttentionCount = (TextView) header.findViewById(R.id.tv_attention_count);
		btnAttention = (Button) header.findViewById(R.id.btn_attention);
		header.findViewById(R.id.lay_publish_count).setOnClickListener(this);
		header.findViewById(R.id.lay_fans_count).setOnClickListener(this);
		header.findViewById(R.id.lay_attention_count).setOnClickListener(this);
		btnAttention.setOnClickListener(this);
		ivBackground.setOnClickListener(this);

		lv = (PullRefreshLoadMoreListView) view.findViewById(R.id.lv);
		lv.addHeaderView(header);
		mAdapter = new AdapterPicture(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setNoDataTip("还没有发布作品");
		// Nobody can follow themselves, so the button is hidden on one's own page.
		btnAttention.setVisibility(isMe() ? View.GONE : View.VISIBLE);
		fillUser(mUser);
		return view;
	}

	private boolean isMe() {
		// A user with no id is never taken for the current user, so such a page shows the follow
		// button and ignores cover taps.
		return mUser.getId() != null && mUser.getId().equals(UserManager.getUid());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads when nothing is listed yet or when the shared flag was set elsewhere; clearing
		// the flag first makes one setting trigger only one reload.
		if (mAdapter.isEmpty() || SyraZoApp.sRefreshHomepager) {
			SyraZoApp.sRefreshHomepager = false;
			lv.showLoadingProgress();
			onRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops whatever the picture adapter is playing, so it does not go on behind another
		// screen.
		mAdapter.stopPlay();
	}

	private void fillUser(User user) {
		ImageLoader.getInstance().displayImage(user.getAvatarSmall(), ivAvatar);
		// A missing cover leaves the background as it was instead of clearing it.
		if (user.getHomeCover() != null) {
			ImageLoader.getInstance().displayImage(user.getHomeCover(), ivBackground);
		}
		tvNickname.setText(user.getNickName() == null ? "匿名" : user.getNickName());
		tvPublishCount.setText(String.valueOf(user.getGalleryCnt()));
		tvFansCount.setText(String.valueOf(user.getFansCnt()));
		tvAttentionCount.setText(String.valueOf(user.getFollowCnt()));
	}

	private void setFollowing(boolean following) {
		isFollowing = following;
		btnAttention.setText(following ? "取消关注" : "关注");
	}

	@Override
	public void onRefresh() {
		// Three independent requests start together: details, the follow relation (other users
		// only) and the first gallery page; their answers may arrive in any order.
		Request.UserQuery.detail(mContext, mUser.getId(), new SimpleRespondListener<User>() {
			@Override
			public void onSuccess(User data) {
				// The answer can arrive after the fragment has left its activity, when its views
				// must not be updated.
				if (data != null && isAdded()) {
					// The session id is copied from the old mUser, so replacing the object with
					// the answer does not lose it.
					String session = mUser.getSessionId();
					mUser = data;
					mUser.setSessionId(session);
					fillUser(data);
				}
			}
		});
		if (!isMe()) {
			Request.UserQuery.relation(mContext, mUser.getId(), new SimpleRespondListener<Boolean>() {
				@Override
				public void onSuccess(Boolean data) {
					// A null answer counts as not following.
					setFollowing(Boolean.TRUE.equals(data));
				}
			});
		}
		// Page numbering restarts, so loadMore fetches the first page and the list starts over.
		lv.resetPageNo();
		loadMore();
	}

	@Override
	public void loadMore() {
		// Pages hold 10 galleries and are requested at the list's current page number; the same 10
		// is given to handleResult along with the data.
		Request.GalleryQuery.listByUser(mContext, mUser.getId(), lv.getPageNo(), 10,
				new SimpleRespondListener<List<Gallery>>() {
					@Override
					public void onSuccess(List<Gallery> data) {
						ListViewHelper.handleResult(lv, mAdapter, data, 10);
					}

					@Override
					public void onFail(int status, String error, HttpResult result) {
						// A failed page is passed on as null, so the same helper still updates the
						// list's state.
						ListViewHelper.handleResult(lv, mAdapter, null, 10);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_publish_count:
			openUserScreen(PublishPictureActivity.class);
			break;
		case R.id.lay_fans_count:
			openUserScreen(FanActivity.class);
			break;
		case R.id.lay_attention_count:
			openUserScreen(FriendActivity.class);
			break;
		case R.id.btn_attention:
			performFollow();
			break;
		case R.id.iv_background:
			// Only one's own cover can be changed; on other pages the tap does nothing.
			if (isMe()) {
				if (mHelper == null) {
					// The helper crops to the size set for home covers and is kept, so
					// onActivityResult can read its result.
					mHelper = new ChooseImageHelper(this, Rules.IMAGE_USER_BG_WIDTH, Rules.IMAGE_USER_BG_HEIGHT);
				}
				mHelper.chooseImage();
			}
			break;
		default:
			break;
		}
	}

	private void openUserScreen(Class<?> clz) {
		Intent intent = new Intent(mContext, clz);
		// Every opened screen gets the user shown here, not necessarily the logged-in one.
		intent.putExtra("extra_user", mUser);
		startActivity(intent);
	}

	/** 关注或取消关注；状态2表示已处于所请求的关系，按另一种关系重发 */
	private void performFollow() {
		// Example: while not following, isFollowing is false and "1" is sent.
		sendFollow(isFollowing ? "0" : "1");
	}

	private void sendFollow(final String relation) {
		Request.UserQuery.editRelation(mContext, mUser.getId(), relation, new SimpleRespondListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				// The button follows the relation just sent, then onRefresh reads the counts and
				// details again.
				setFollowing("1".equals(relation));
				ToastUtil.showShort(mContext, "1".equals(relation) ? "关注成功" : "已取消关注");
				onRefresh();
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// Example: a "1" answered with status 2 is sent again as "0", and the success of
				// that second request sets the button to not following.
				if (status == 2) {
					sendFollow("1".equals(relation) ? "0" : "1");
				} else {
					ToastUtil.showShort(mContext, error);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No helper means no cover was picked from this fragment, so there is nothing to read.
		if (mHelper == null) {
			return;
		}
		String path = mHelper.onActivityResultJustPath(requestCode, resultCode, data);
		// A null or empty path means no image came back, and nothing is uploaded.
		if (path != null && path.length() > 0) {
			Progress.showProgress(mContext);
			Request.UserQuery.home(mContext, path, new SimpleRespondListener<User>() {
				@Override
				public void onSuccess(User data) {
					Progress.dismissProgress();
					// The new cover goes to the user kept by UserManager, to mUser and to the
					// view, so later refreshes and readers of either user see it.
					UserManager.updateHomeCover(data.getHomeCover());
					mUser.setHomeCover(data.getHomeCover());
					ImageLoader.getInstance().displayImage(data.getHomeCover(), ivBackground);
				}

				@Override
				public void onFail(int status, String error, HttpResult result) {
					Progress.dismissProgress();
					ToastUtil.showShort(mContext, error);
				}
			});
		}
	}
}
