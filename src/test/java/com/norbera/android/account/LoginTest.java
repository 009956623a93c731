/*
 * Checks password login on LoginActivity against the test server. A registered user reaches
 * HomeActivity with UserManager holding the server's id for that user. A wrong password leaves the
 * user logged out and shows the server's message. A malformed phone number is refused before any
 * request is sent.
 */
package com.norbera.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norbera.android.AppTestCase;
import com.norbera.android.core.UserManager;
import com.norbera.android.ui.activity.HomeActivity;
import com.norbera.android.ui.activity.LoginActivity;
import com.syrazo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/**
	 * Builds a fresh login screen, fills both fields and clicks login; each caller waits for the
	 * resulting toast itself.
	 */
	private LoginActivity login(String mobile, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_username)).setText(mobile);
		((EditText) activity.findViewById(R.id.edt_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void registeredUserLogsInAndGoesHome() {
		String id = registerUser("13800000001", "secret1").getString("id");
		LoginActivity activity = login("13800000001", "secret1");
		waitForToast("登录成功");
		assertEquals(id, UserManager.getUid());
		assertTrue(UserManager.isLogin());
		Intent next = nextStarted(activity);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		registerUser("13800000001", "secret1");
		login("13800000001", "wrong");
		// The expected toast is the message for a bad password, and the user must still be logged
		// out afterwards.
		waitForToast("手机号或密码错误");
		assertTrue(!UserManager.isLogin());
	}

	@Test
	public void illegalPhoneIsRejectedBeforeSending() {
		LoginActivity activity = login("12345", "secret1");
		// Checked without waiting, because the rejection happens during the click, and no
		// HomeActivity intent may follow it.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));
	}
}
