/*
 * Tests publishing a drawing. A picture is picked from the gallery and cropped, then edited on
 * UploadActivity (rotate, filter, record a voice, choose a category), then described and uploaded
 * on UploadImageActivity. The test checks the gallery, pictures and files that the test server
 * stores. The helpers follow the screens' order: pickFromGallery answers the pick and crop
 * intents, and editAndConfirm drives the edit screen and returns what it starts or its result. The
 * publishing controller keeps the publish screen so that later pictures can be returned to it
 * while it is paused.
 */
package com.norbera.android.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.widget.TrailerView;
import com.norbera.android.AppTestCase;
import com.norbera.android.ui.activity.ActivityDetailActivity;
import com.norbera.android.ui.activity.HomeActivity;
import com.norbera.android.ui.activity.UploadActivity;
import com.norbera.android.ui.activity.UploadImageActivity;
import com.syrazo.android.R;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics makes JPEG encoding and the filter's output produce real bytes, which the
 * filtered-file comparison needs.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTestCase {

	/** The gallery app and the system cropper answer the chooser, as the host would */
	private static void pickFromGallery(android.app.Activity host) throws Exception {
		// The host must already be showing the chooser dialog, and the first intent it starts must
		// be ACTION_PICK.
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.btn_photo).performClick();
		Intent pick = nextStarted(host);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked file holds a 64 by 48 JPEG and is returned as a file URI.
		File picked = File.createTempFile("picked", ".jpg");
		picked.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(host).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = nextStarted(host);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop writes to the EXTRA_OUTPUT path, so the test writes a 64 by 64 solid-colour
		// JPEG there before it answers RESULT_OK.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			cropped.eraseColor(android.graphics.Color.rgb(200, 120, 80));
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(host).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
	}

	private static UploadActivity edit(Intent intent) {
		assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
	}

	/** Holds the record button for the given seconds */
	private static void record(UploadActivity upload, int seconds) {
		View button = upload.findViewById(R.id.ibtn_record);
		// Both events share the down time t. Idling the main looper for the given seconds runs the
		// timers the screen posted while the button is held, so the recording lasts that many
		// seconds.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static List<TrailerView> tiles(android.app.Activity a) {
		List<TrailerView> tiles = new ArrayList<>();
		// Tiles sit two levels down: lay_content holds rows, and each row holds TrailerView tiles
		// among other views.
		ViewGroup content = (ViewGroup) a.findViewById(com.brivezo.cropper.R.id.lay_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) content.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j) instanceof TrailerView) {
					tiles.add((TrailerView) row.getChildAt(j));
				}
			}
		}
		return tiles;
	}

	/** The end of a drag on the bar, as the user's finger leaves it */
	private static void endDrag(SeekBar bar) {
		try {
			// setProgress alone doesn't send onStopTrackingTouch, so the listener is read from
			// SeekBar's private field and called directly. A reflective failure fails the test.
			java.lang.reflect.Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
			f.setAccessible(true);
			((SeekBar.OnSeekBarChangeListener) f.get(bar)).onStopTrackingTouch(bar);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Rotates, filters, records for the given seconds, picks the first category if asked, confirms */
	private static Intent editAndConfirm(Intent intent, int seconds, boolean category) throws Exception {
		assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<UploadActivity> editing = Robolectric.buildActivity(UploadActivity.class, intent).setup();
		UploadActivity upload = editing.get();
		upload.findViewById(R.id.ibtn_image_rotate).performClick();
		upload.findViewById(R.id.ibtn_image_filter).performClick();
		PopupWindow filters = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		SeekBar saturation = (SeekBar) filters.getContentView().findViewById(R.id.seek_saturation);
		// Setting saturation to 80 and then ending the drag makes the screen apply the filter.
		saturation.setProgress(80);
		endDrag(saturation);
		filters.dismiss();
		// The screen off and on again keeps the filtered picture
		File edited = new File(intent.getStringExtra(UploadActivity.EXTRA_IMAGE_PATH).replace(".jpg", "_upload.jpg"));
		byte[] filtered = Files.readAllBytes(edited.toPath());
		editing.pause().resume();
		assertArrayEquals(filtered, Files.readAllBytes(edited.toPath()));
		// The first confirm ends image editing and leads to the record step. The second confirm,
		// after the optional recording and category, finishes the screen.
		upload.findViewById(R.id.ibtn_confirm).performClick();
		if (seconds > 0) {
			record(upload, seconds);
		}
		if (category) {
			upload.findViewById(R.id.age_btn).performClick();
			// The category list appears as an AlertDialog; item 0 is the first category, which the
			// tests below see stored as topic id "t1".
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		}
		upload.findViewById(R.id.ibtn_confirm).performClick();
		assertTrue(upload.isFinishing());
		Intent next = nextStarted(upload);
		// Started from home, the edit screen starts the publish screen. Started from the publish
		// screen, it returns a result intent instead.
		return next != null ? next : shadowOf(upload).getResultIntent();
	}

	/**
	 * Kept so that returnPicture can pause and resume the very publish screen that started the
	 * edit.
	 */
	private org.robolectric.android.controller.ActivityController<UploadImageActivity> publishing;

	private UploadImageActivity publishScreen(Intent intent) {
		assertEquals(UploadImageActivity.class.getName(), intent.getComponent().getClassName());
		publishing = Robolectric.buildActivity(UploadImageActivity.class, intent).setup();
		return publishing.get();
	}

	/** The picture screen's result comes back while the publish screen is paused */
	private void returnPicture(Intent started, boolean category) throws Exception {
		Intent result = editAndConfirm(started, 3, category);
		// The result is delivered between pause and resume, with 1000 as the result code.
		publishing.pause();
		shadowOf(publishing.get()).receiveResult(started, 1000, result);
		publishing.resume();
	}

	/** Uploads and waits for the home screen the app goes to */
	private static void upload(UploadImageActivity publish) {
		publish.findViewById(R.id.btn_upload).performClick();
		// A one-element array lets the lambda keep the intent it finds, since lambdas can only
		// capture effectively final locals.
		Intent[] home = new Intent[1];
		waitFor(() -> (home[0] = nextStarted(publish)) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
	}

	private UploadImageActivity startFromHome() throws Exception {
		loginAs("13800000030");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		pickFromGallery(home);
		return publishScreen(editAndConfirm(nextStarted(home), 3, true));
	}

	private JSONObject onlyGallery() {
		// Each test must leave exactly one gallery on the server.
		assertEquals(1, server.getGalleries().size());
		return server.getGalleries().iterator().next();
	}

	@Test
	public void publishOnePictureWithVoiceAndCategory() throws Exception {
		UploadImageActivity publish = startFromHome();
		((EditText) publish.findViewById(R.id.edt_desc)).setText("我的小熊");
		upload(publish);
		JSONObject gallery = onlyGallery();
		assertEquals("我的小熊", gallery.getString("content"));
		// Choosing the first category gives the topic id "t1".
		assertEquals("[\"t1\"]", gallery.getJSONArray("_topicIds").toJSONString());
		JSONObject picture = server.pictures.get(gallery.getJSONArray("_pictures").getString(0));
		// voiceLength is 3, matching the 3 seconds recorded, and both the voice and the big image
		// were uploaded.
		assertEquals(3, picture.getIntValue("voiceLength"));
		assertNotNull(server.getFile(picture.getString("voice")));
		assertNotNull(server.getFile(picture.getString("imageBig")));
	}

	@Test
	public void recordedVoicePlaysBack() throws Exception {
		loginAs("13800000031");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		pickFromGallery(home);
		UploadActivity upload = edit(nextStarted(home));
		upload.findViewById(R.id.ibtn_confirm).performClick();
		record(upload, 2);
		// ShadowMediaPlayer needs media info for a data source before it can play it. This
		// registers the newest recording with a 2000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lastRecording()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		upload.findViewById(R.id.btn_playback).performClick();
		assertTrue(playerOf(upload).isPlaying());
	}

	@Test
	public void publishTwoPicturesAndShare() throws Exception {
		UploadImageActivity publish = startFromHome();
		List<TrailerView> tiles = tiles(publish);
		// With one picture the publish screen shows 2 tiles. Clicking tile 1 adds a picture, after
		// which there are 3.
		assertEquals(2, tiles.size());
		((EditText) publish.findViewById(R.id.edt_desc)).setText("两张画");
		tiles.get(1).performClick();
		pickFromGallery(publish);
		returnPicture(nextStarted(publish), false);
		assertEquals(3, tiles(publish).size());
		((android.widget.CheckBox) publish.findViewById(R.id.cb_wechat)).setChecked(true);
		// SHARED is cleared so the single share made by the upload sits at index 0; its url must
		// end with the new gallery's id.
		Platform.SHARED.clear();
		upload(publish);
		assertEquals(2, onlyGallery().getJSONArray("_pictures").size());
		assertEquals("两张画", onlyGallery().getString("content"));
		assertEquals(1, Platform.SHARED.size());
		assertEquals("Wechat", Platform.SHARED.get(0).get("platform"));
		assertTrue(((String) Platform.SHARED.get(0).get("url")).endsWith("id=" + onlyGallery().getString("id")));
	}

	@Test
	public void joinAnActivityPublishesUnderItsTopic() throws Exception {
		loginAs("13800000032");
		com.norbera.android.model.Activity activity = new com.norbera.android.model.Activity();
		activity.setTitle("春天的画展");
		Intent open = new Intent().putExtra(ActivityDetailActivity.EXTRA_ACTIVITY, activity);
		ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, open.setClassName(
				"com.syrazo.android", ActivityDetailActivity.class.getName())).setup().get();
		detail.findViewById(R.id.btn).performClick();
		UploadImageActivity publish = publishScreen(nextStarted(detail));
		// The detail screen prefills the description with the activity title between # marks, and
		// the upload stores that text as the gallery's topics too.
		assertEquals("#春天的画展#", ((EditText) publish.findViewById(R.id.edt_desc)).getText().toString());
		tiles(publish).get(0).performClick();
		pickFromGallery(publish);
		returnPicture(nextStarted(publish), true);
		upload(publish);
		assertEquals("#春天的画展#", onlyGallery().getString("content"));
		assertEquals("#春天的画展#", onlyGallery().getString("topics"));
		assertEquals("[\"t1\"]", onlyGallery().getJSONArray("_topicIds").toJSONString());
	}

	@Test
	public void tooShortRecordAndNothingPickedAreTold() throws Exception {
		loginAs("13800000033");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
		// Cancelling the pick with no data shows a toast instead of starting a crop.
		shadowOf(home).receiveResult(nextStarted(home), android.app.Activity.RESULT_CANCELED, null);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		pickFromGallery(home);
		UploadActivity upload = edit(nextStarted(home));
		upload.findViewById(R.id.ibtn_confirm).performClick();
		record(upload, 1);
		assertEquals("时间太短", ShadowToast.getTextOfLatestToast());
	}

	private static String lastRecording() {
		// Returns the newest file in the record directory; because the comparison is >=, a later
		// file in the listing wins a tie. At least one recording must exist.
		File[] files = new File(com.brivezo.core.Configurators.createAppDirectory("record")).listFiles();
		File last = files[0];
		for (File f : files) {
			if (f.lastModified() >= last.lastModified()) {
				last = f;
			}
		}
		return last.getAbsolutePath();
	}

	private static com.brivezo.media.Player playerOf(UploadActivity upload) throws Exception {
		// Reads UploadActivity's private mPlayer so the test can ask whether playback has started.
		java.lang.reflect.Field f = UploadActivity.class.getDeclaredField("mPlayer");
		f.setAccessible(true);
		return (com.brivezo.media.Player) f.get(upload);
	}
}
