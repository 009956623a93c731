/*
 * Robolectric tests for the profile editor, settings, about, feedback and channel screens, run
 * against the test server and user state that AppTestCase provides. Each test builds its activity
 * with setup and clicks its views. It then checks a toast, the next started intent, the activity
 * result, or the records held by the server and UserManager. Dialogs are found through
 * ShadowDialog's latest dialog, so each click that opens one must come before the lookup that
 * reads it.
 */
package com.norbera.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.norbera.android.AppTestCase;
import com.norbera.android.core.UserManager;
import com.norbera.android.ui.activity.*;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrazo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class MyScreensTest extends AppTestCase {

	/**
	 * Clicks the positive button of the most recent AlertDialog, then drains the main looper so
	 * any work the click posted has run before the test checks its effect.
	 */
	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editSexBirthdayAndAvatar() throws Exception {
		loginAs("13800000100");
		EditAccountActivity first = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
		// A fresh account shows an empty sex field, since nothing has been picked yet.
		assertEquals("", ((TextView) first.findViewById(R.id.tv_sex)).getText().toString());
		first.findViewById(R.id.tv_birthday).performClick();
		// DatePicker months count from zero, so (2020, 5, 1) means 1 June 2020; that is why the
		// reopened screen shows the sixth month.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(2020, 5, 1);
		ok();
		first.findViewById(R.id.ibtn_confirm).performClick();
		waitFor(first::isFinishing);
		// Only the birthday was changed, so the saved user must still have no gender key at all.
		assertFalse(server.userByMobile("13800000100").containsKey("gender"));

		// After freshStart the login screen goes straight to HomeActivity, and a new edit screen
		// reloads the birthday saved above.
		freshStart();
		LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), nextStarted(restarted).getComponent().getClassName());
		EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
		assertEquals("2020年6月1日", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
		edit.findViewById(R.id.tv_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_female).performClick();
		assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());

		// The avatar is set in three steps: the chooser's photo button starts a pick, the pick's
		// result starts a crop, and the test writes an 80 by 80 JPEG to the crop's EXTRA_OUTPUT
		// path before answering it.
		edit.findViewById(R.id.lay_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
		Intent pick = nextStarted(edit);
		shadowOf(edit).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = nextStarted(edit);
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(edit).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());

		edit.findViewById(R.id.ibtn_confirm).performClick();
		waitFor(edit::isFinishing);
		assertToast("资料信息已更新");
		Calendar day = Calendar.getInstance();
		// clear zeroes every field, including the time of day, so the expected value is midnight
		// local time on 1 June 2020, the same instant the date picker produced.
		day.clear();
		day.set(2020, 5, 1);
		com.alibaba.fastjson.JSONObject saved = server.userByMobile("13800000100");
		assertEquals(day.getTimeInMillis(), saved.getLongValue("birthday"));
		// Picking the female button stores gender as false, both on the server and in UserManager.
		assertFalse(saved.getBooleanValue("gender"));
		assertEquals(day.getTimeInMillis(), UserManager.getBirthday());
		assertEquals(Boolean.FALSE, UserManager.isGender());
		assertEquals(saved.getString("avatarSmall"), UserManager.getAvatarSmall());
		// The avatar path UserManager holds must name a non-empty file that was uploaded to the
		// server.
		assertTrue(server.getFile(UserManager.getAvatarSmall()).length > 0);

		Answer<java.util.List<com.norbera.android.model.Gallery>> liked = new Answer<>();
		// A fresh user has liked nothing, so page 1 with 10 rows comes back empty.
		com.norbera.android.net.Request.GalleryQuery.like(edit, 1, 10, liked);
		assertTrue(liked.await().isEmpty());
	}

	@Test
	public void clearingTheCacheRemovesCachedFiles() throws Exception {
		// The test creates, by hand, the file the image loader's disc cache maps to this URL, so
		// the clear has something to delete.
		File cached = ImageLoader.getInstance().getDiscCache().get("http://127.0.0.1/x.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btn_clear_cache).performClick();
		// The clear button only opens a dialog; the file stays until the dialog is confirmed.
		assertTrue(cached.exists());
		ok();
		waitFor(() -> !cached.exists());
	}

	@Test
	public void aboutOpensItsFiveIntros() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// rows and intros are parallel arrays: the row at index i must start the intro at the same
		// index.
		int[] rows = { R.id.lay_intro, R.id.lay_lesson, R.id.lay_theory, R.id.lay_change, R.id.lay_picture_book };
		Class<?>[] intros = { IntroActivity.class, IntroLessonActivity.class, IntroTheoryActivity.class,
				IntroChangeActivity.class, IntroPictureBookActivity.class };
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			Intent open = nextStarted(about);
			assertEquals(intros[i].getName(), open.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends android.app.Activity> intro = (Class<? extends android.app.Activity>) intros[i];
			// Each intro is built from the intent the about screen sent, which checks that it can
			// start from that intent.
			Robolectric.buildActivity(intro, open).setup();
		}
	}

	@Test
	public void feedbackChecksTextThenSends() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText edt = (EditText) feedback.findViewById(R.id.edt);
		assertEquals("感谢您提出宝贵意见", edt.getText().toString());
		// An empty message is refused with a toast and the screen stays open. A non-empty message
		// is sent, the field is cleared and the screen finishes.
		edt.setText("");
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		edt.setText("希望多一些绘本");
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("发送成功，我们的工作人员会尽快处理。", ShadowToast.getTextOfLatestToast());
		assertEquals("", edt.getText().toString());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void chooseChannelReturnsTheRowPicked() {
		ChooseChannelActivity choose = Robolectric.buildActivity(ChooseChannelActivity.class).setup().get();
		// Touching lay3 finishes the picker with RESULT_OK and "3" as its channel extra.
		touch(choose.findViewById(R.id.lay3));
		assertTrue(choose.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals("3", shadowOf(choose).getResultIntent().getStringExtra("channel"));
	}

	@Test
	public void accountAgeDrawAndSoundScreensStart() {
		loginAs("13800000101");
		Class<?>[] screens = { AccountActivity.class, ActivityAge.class, ActivityDrawPicture.class, ActivitySoundPicture.class };
		for (Class<?> screen : screens) {
			// each inflates its layout and finds the views it injects
			@SuppressWarnings("unchecked")
			Class<? extends android.app.Activity> type = (Class<? extends android.app.Activity>) screen;
			// Only a clean start is checked; these screens get no clicks.
			Robolectric.buildActivity(type).setup();
		}
	}
}
