/*
 * Drives the works screens (the list tab, a work's detail with pictures, viewer, voice and
 * comments, sharing, deleting, discovery pages, favourites and a user's works) against the
 * in-process test server. Most tests first publish works as another user through worksOfAnother,
 * which leaves that user in the field other and ends logged in as the viewing user. Views are
 * driven by clicks and synthetic touch events, and results are checked both on screen and in the
 * server's state after polling with waitFor. Some actions go straight through the Request query
 * classes, using an Answer to wait for their callbacks.
 */
package com.norbera.android.works;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.widget.MaskImage;
import com.norbera.android.AppTestCase;
import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.core.VoiceManager;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.User;
import com.norbera.android.ui.activity.*;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrazo.android.R;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class WorksTest extends AppTestCase {

	/** A row as the list binds it */
	private static View row(ListView lv, int position) {
		// Passing no convertView makes the adapter inflate and bind a fresh view for the position,
		// independent of which rows are on screen.
		return items(lv).getView(position, null, lv);
	}

	/**
	 * Presses the positive button of the newest dialog and drains the main looper so that the
	 * confirmed action has started.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pull(ListView lv) {
		// Sends a downward drag as one gesture: down at y 5, move to 200, up at 400, each step 100
		// ms apart, which the list treats as pull-to-refresh when it is at the top.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/**
	 * The other user's JSON as returned by loginAs, kept so that tests can check following by that
	 * user's id.
	 */
	private JSONObject other;

	/** Another user's works, then me logged in */
	private Gallery[] worksOfAnother(int count, int pictures) {
		// Works are published while the other user is logged in, so that user is their author; the
		// final login switches to the viewer.
		other = loginAs("13800000041");
		Gallery[] made = new Gallery[count];
		// Published in order work0, work1, …, so the last one is the newest.
		for (int i = 0; i < count; i++) {
			made[i] = publish("work" + i, pictures);
		}
		loginAs("13800000040");
		return made;
	}

	private ListView worksTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		ListView lv = (ListView) home.findViewById(R.id.lv);
		// Returns once the first page has loaded.
		waitFor(() -> items(lv).getCount() > 0);
		return lv;
	}

	@Test
	public void worksTabListsNewestFirstPagesAndRefreshes() {
		worksOfAnother(12, 1);
		ListView lv = worksTab();
		// The first page holds ten works, newest first, so 12 published works show work11 on top.
		assertEquals(10, items(lv).getCount());
		assertEquals("work11", ((Gallery) items(lv).getItem(0)).getContent());
		// Reaching the end loads the second page with the remaining two, ending with the oldest.
		scrollToEnd(lv);
		waitFor(() -> items(lv).getCount() == 12);
		assertEquals("work0", ((Gallery) items(lv).getItem(11)).getContent());

		loginAs("13800000042");
		publish("fresh", 1);
		// Scrolls back until the first row is fully shown, because the pull only refreshes when
		// the list is at its top.
		while (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < 0) {
			lv.scrollListBy(-lv.getHeight());
		}
		pull(lv);
		waitFor(() -> "fresh".equals(((Gallery) items(lv).getItem(0)).getContent()));
	}

	@Test
	public void likeAndFollowFromTheListThenFromTheDetail() {
		Gallery work = worksOfAnother(1, 1)[0];
		String me = server.userByMobile("13800000040").getString("id");
		ListView lv = worksTab();
		// Each toggle is clicked twice: the first click sets the relation and the second removes
		// it, and the server state is checked after each toast.
		row(lv, 0).findViewById(R.id.lay_love_count).performClick();
		waitForToast("已收藏");
		assertTrue(server.isLiked(me, work.getId()));
		row(lv, 0).findViewById(R.id.lay_love_count).performClick();
		waitForToast("已取消收藏");
		assertFalse(server.isLiked(me, work.getId()));
		row(lv, 0).findViewById(R.id.lay_attention_count).performClick();
		waitForToast("关注成功");
		assertTrue(server.isFollowing(me, other.getString("id")));
		row(lv, 0).findViewById(R.id.lay_attention_count).performClick();
		waitForToast("关注已取消");
		assertFalse(server.isFollowing(me, other.getString("id")));

		row(lv, 0).findViewById(R.id.iv).performClick();
		// Tapping the picture starts the detail from the home activity that hosts the list.
		PictureDetailActivity detail = detail(nextStarted((android.app.Activity) lv.getContext()));
		detail.findViewById(R.id.lay_love_count).performClick();
		// The work was left unliked in the list, so clicking in the detail likes it again.
		waitFor(() -> server.isLiked(me, work.getId()));
		detail.findViewById(R.id.lay_attention_count).performClick();
		waitForToast("关注成功");
		assertTrue(server.isFollowing(me, other.getString("id")));

		Answer<java.util.List<Gallery>> favourites = new Answer<>();
		com.norbera.android.net.Request.GalleryQuery.like(detail, 1, 10, favourites);
		assertEquals(work.getId(), favourites.await().get(0).getId());
		// The favourites query returns the liked work with one like; after await, data holds the
		// same list.
		assertEquals(1, favourites.data.get(0).getLikeCnt());

		// A row recycled for a work whose author I don't follow drops the last author's label
		((AdapterPicture) items(lv)).addData(publish("mine", 1));
		View recycled = row(lv, 0);
		TextView label = (TextView) recycled.findViewById(R.id.tv_attention_count);
		// Position 0 belongs to the followed author, so its label reads as followed once the
		// follow state has loaded.
		waitFor(() -> "已关注".equals(label.getText().toString()));
		// Rebinding the same view for position 1, whose author the viewer does not follow, must
		// reset the label.
		items(lv).getView(1, recycled, lv);
		assertEquals("关注", label.getText().toString());
	}

	/**
	 * Checks that the intent targets the picture detail, then waits until the pager's adapter is
	 * set, which means the work's pictures have loaded.
	 */
	private static PictureDetailActivity detail(Intent intent) {
		assertEquals(PictureDetailActivity.class.getName(), intent.getComponent().getClassName());
		PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
		waitFor(() -> ((ViewPager) detail.findViewById(R.id.vp_picture)).getAdapter() != null);
		return detail;
	}

	private PictureDetailActivity open(Gallery work) {
		// Opens the detail directly with the work as its extra, bypassing the list.
		return detail(new Intent().setClassName("com.syrazo.android", PictureDetailActivity.class.getName())
				.putExtra(PictureDetailActivity.EXTRA_PICTURE, work));
	}

	@Test
	public void openAWorkPagesItsPicturesShowsTheViewerAndPlaysTheVoice() {
		Gallery work = worksOfAnother(1, 2)[0];
		PictureDetailActivity detail = open(work);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_picture);
		assertEquals(2, pager.getAdapter().getCount());
		// With two pictures the page indicators are shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.indicators).getVisibility());
		// instantiateItem creates the view of page 1; clicking it opens the full-screen viewer on
		// that same picture.
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		page.performClick();
		MaskImage viewer = findViewer((ViewGroup) detail.findViewById(com.brivezo.cropper.R.id.lay_root));
		assertEquals(View.VISIBLE, viewer.getVisibility());
		assertEquals(1, viewer.getCurrentItem());

		String voice = work.getPictures().get(0).getPicture().getVoice();
		// The voice is downloaded into the voice-comment directory under the last path segment of
		// its URL.
		File local = new File(VoiceManager.getVoiceCommentDirectory(), voice.substring(voice.lastIndexOf('/') + 1));
		// The shadow media player is given a 4000 ms duration for that local path, so the player
		// can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		detail.findViewById(R.id.lay_baby_voice_play).performClick();
		// Passes only when the download has finished and playback has started.
		waitFor(() -> local.exists() && isPlaying(detail));
	}

	/**
	 * Looks only at direct children of the root and fails the test when no viewer is there.
	 */
	private static MaskImage findViewer(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof MaskImage) {
				return (MaskImage) root.getChildAt(i);
			}
		}
		throw new AssertionError("no viewer");
	}

	private static boolean isPlaying(PictureDetailActivity detail) throws Exception {
		// Reads the private player field by reflection; renaming that field makes this throw.
		java.lang.reflect.Field f = PictureDetailActivity.class.getDeclaredField("mPlayer");
		f.setAccessible(true);
		return ((com.brivezo.media.Player) f.get(detail)).isPlaying();
	}

	@Test
	public void commentWithTextVoiceAndReplyThenDeleteAndPage() {
		Gallery work = worksOfAnother(1, 1)[0];
		PictureDetailActivity detail = open(work);
		EditText input = (EditText) detail.findViewById(R.id.edt_input_character);
		input.setText("画得真好");
		detail.findViewById(R.id.btn_send_character).performClick();
		waitForToast("评论已回复");
		// A sent comment clears the text input.
		assertEquals("", input.getText().toString());

		detail.findViewById(R.id.ibtn_change_to_input_voice).performClick();
		View hold = detail.findViewById(R.id.btn_send_voice);
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding the record button for four seconds of main-looper time gives a four-second voice
		// comment.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The toast is reset so that the next wait sees the new toast and not the one from the
		// text comment.
		ShadowToast.reset();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		waitForToast("评论已回复");

		ListView lv = (ListView) detail.findViewById(com.brivezo.cropper.R.id.lv);
		assertEquals(2, items(lv).getCount());
		JSONObject voiceComment = null;
		for (JSONObject c : server.comments.values()) {
			// Keeps the last comment found that has a voice.
			voiceComment = c.getString("voice") != null ? c : voiceComment;
		}
		assertEquals("4", voiceComment.getString("voiceLength"));

		// Replying to row 1, one of the viewer's own comments, stores the viewer's mobile as the
		// reply target.
		row(lv, 1).findViewById(R.id.ibtn_reply_r).performClick();
		detail.findViewById(R.id.ibtn_change_to_input_character).performClick();
		input.setText("谢谢");
		// The text of the expected toast is the same as before, so the old toast is cleared first.
		ShadowToast.reset();
		detail.findViewById(R.id.btn_send_character).performClick();
		waitForToast("评论已回复");
		assertTrue(server.comments.values().stream().anyMatch(c -> "13800000040".equals(c.getString("replyTo"))));

		// Deleting one of the three comments leaves two on the server.
		row(lv, 0).findViewById(R.id.ibtn_delete).performClick();
		confirm();
		waitFor(() -> server.comments.size() == 2);

		// Ten more comments through the request API make twelve.
		for (int i = 0; i < 10; i++) {
			Answer<String> id = new Answer<>();
			com.norbera.android.net.Request.CommentQuery.gcommentAdd(detail, work.getId(), null, null, "c" + i, null, id);
			id.await();
		}
		PictureDetailActivity again = open(work);
		ListView list = (ListView) again.findViewById(com.brivezo.cropper.R.id.lv);
		// A fresh detail shows the first ten comments, and reaching the end loads the other two.
		waitFor(() -> items(list).getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> items(list).getCount() == 12);
	}

	@Test
	public void deleteOwnWorkAndShareAWork() throws Exception {
		loginAs("13800000043");
		Gallery mine = publish("mine", 1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		ListView lv = (ListView) home.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 1);

		Platform.SHARED.clear();
		// The first data row on screen comes after any header views.
		View shown = lv.getChildAt(lv.getHeaderViewsCount());
		File cached = ImageLoader.getInstance().getDiscCache().get(mine.getCover());
		// Sharing reads the cover from the image loader's disk cache, so the wait lasts until the
		// cached file is as long as the server's copy.
		waitFor(() -> cached.length() == server.getFile(mine.getCover()).length);
		shown.findViewById(R.id.lay_share_count).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_sweibo).performClick();
		shown.findViewById(R.id.lay_share_count).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_qzone).performClick();
		// Each share is recorded in Platform.SHARED, which was cleared first, in the order the
		// platforms were picked.
		waitFor(() -> Platform.SHARED.size() == 2);
		assertEquals("SinaWeibo", Platform.SHARED.get(0).get("platform"));
		assertEquals("QZone", Platform.SHARED.get(1).get("platform"));
		// The shared link ends with the work's id, and each shared image has the same bytes as the
		// cover on the server.
		assertTrue(((String) Platform.SHARED.get(0).get("url")).endsWith("id=" + mine.getId()));
		for (Platform.ShareParams shared : Platform.SHARED) {
			assertArrayEquals(server.getFile(mine.getCover()), Files.readAllBytes(new File((String) shared.get("imagePath")).toPath()));
		}

		row(lv, 0).findViewById(R.id.lay_delete).performClick();
		confirm();
		waitForToast("已删除");
		assertTrue(server.getGalleries().isEmpty());
		assertEquals(0, items(lv).getCount());
	}

	@Test
	public void discoverTopicsHotByCityActivitiesAndBbs() {
		Gallery work = worksOfAnother(1, 1)[0];
		Answer<Void> relate = new Answer<>();
		// The topic link is made while logged in as the work's author, before switching back to
		// the viewer.
		loginAs("13800000041");
		com.norbera.android.net.Request.TopicQuery.addTopicGallery(org.robolectric.RuntimeEnvironment.getApplication(), work.getId(), "t2", relate);
		relate.await();
		loginAs("13800000040");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(3).performClick();

		home.findViewById(R.id.zp_find).performClick();
		ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class, nextStarted(home)).setup().get();
		ListView topics = (ListView) classify.findViewById(R.id.lv);
		// Row 1 of the three topics is t2, the topic the work was linked to, so its gallery shows
		// that one work.
		waitFor(() -> items(topics).getCount() == 3);
		row(topics, 1).performClick();
		Intent topicIntent = nextStarted(classify);
		assertEquals("t2", ((com.norbera.android.model.Topic) topicIntent.getSerializableExtra("extra_topic")).getId());
		TopicGalleryActivity topic = Robolectric.buildActivity(TopicGalleryActivity.class, topicIntent).setup().get();
		ListView topicList = (ListView) topic.findViewById(R.id.lv);
		waitFor(() -> items(topicList).getCount() == 1);

		home.findViewById(R.id.hot_find).performClick();
		FindActivity hot = Robolectric.buildActivity(FindActivity.class, nextStarted(home)).setup().get();
		ListView hotList = (ListView) hot.findViewById(R.id.lv);
		waitFor(() -> items(hotList).getCount() == 1);
		hot.findViewById(R.id.rbtn_beijing).performClick();
		// Before the author's city changes, the Beijing filter finds nothing and shows the empty
		// text.
		waitFor(() -> items(hotList).getCount() == 0 && texts(hotList).contains("暂无数据"));
		server.userByMobile("13800000041").put("cityId", "1010");
		// Switching to all and back to Beijing makes the Beijing query run again after the
		// author's city id changed on the server.
		hot.findViewById(R.id.rbtn_all).performClick();
		hot.findViewById(R.id.rbtn_beijing).performClick();
		waitFor(() -> items(hotList).getCount() == 1);

		ViewPager banner = (ViewPager) hot.findViewById(R.id.vp_banner);
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		Intent activity = nextStarted(hot);
		assertEquals(ActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
		assertEquals("亲子绘本周", ((com.norbera.android.model.Activity) activity.getSerializableExtra("extra_activity")).getTitle());

		home.findViewById(R.id.bbs_find).performClick();
		ActivityBBS bbs = Robolectric.buildActivity(ActivityBBS.class, nextStarted(home)).setup().get();
		ListView bbsList = (ListView) bbs.findViewById(R.id.lv);
		waitFor(() -> items(bbsList).getCount() == 1);
	}

	@Test
	public void favouritesAndAUsersWorks() {
		Gallery[] works = worksOfAnother(2, 1);
		Answer<Void> like = new Answer<>();
		// Relation "1" likes the first work as the viewer, so favourites list exactly that work.
		com.norbera.android.net.Request.GalleryQuery.editRelation(org.robolectric.RuntimeEnvironment.getApplication(), works[0].getId(), "1", like);
		like.await();
		FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
		ListView favorList = (ListView) favor.findViewById(R.id.lv);
		waitFor(() -> items(favorList).getCount() == 1);
		assertEquals(works[0].getId(), ((Gallery) items(favorList).getItem(0)).getId());

		User author = works[0].getUser();
		// Given the author as its extra, this screen lists that author's works, so it shows both
		// works.
		PublishPictureActivity published = Robolectric.buildActivity(PublishPictureActivity.class,
				new Intent().setClassName("com.syrazo.android", PublishPictureActivity.class.getName())
						.putExtra(PublishPictureActivity.EXTRA_USER, author)).setup().get();
		ListView publishedList = (ListView) published.findViewById(R.id.lv);
		waitFor(() -> items(publishedList).getCount() == 2);
	}
}
