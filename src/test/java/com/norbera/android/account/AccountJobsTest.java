/*
 * Drives the account screens end to end against the test server: registration with a verification
 * code, password recovery, QQ and Weibo sign-in, a login kept across a fresh start, and the
 * back-key exit. Each flow starts from LoginActivity. It takes the intent that screen started and
 * builds the target activity from that intent. When the target finishes, its result is fed back to
 * the login screen, and the login that follows is observed through toasts, UserManager and the
 * next started intent.
 */
package com.norbera.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norbera.android.AppTestCase;
import com.norbera.android.core.UserManager;
import com.norbera.android.ui.activity.FindPasswordActivity;
import com.norbera.android.ui.activity.HomeActivity;
import com.norbera.android.ui.activity.LoginActivity;
import com.norbera.android.ui.activity.RegisterActivity;
import com.syrazo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestCase {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Compares class names only; a null intent fails the assertNotNull instead of throwing on
	 * getComponent.
	 */
	private static void assertStarted(Class<?> clz, Intent intent) {
		assertNotNull(intent);
		assertEquals(clz.getName(), intent.getComponent().getClassName());
	}

	/** Hands the finished screen's result back to the login screen, as the system would */
	private static void returnResult(LoginActivity login, Intent started, android.app.Activity finished) {
		// The screen must already have called finish; only then are its result code and data
		// delivered through the login screen's onActivityResult.
		assertTrue(finished.isFinishing());
		shadowOf(login).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	@Test
	public void registerWithCodeThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		Intent started = nextStarted(login);
		assertStarted(RegisterActivity.class, started);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();

		register.findViewById(R.id.btn_register).performClick();
		// With the phone field empty, the toast is checked at once without waiting, so this check
		// must complete during the click itself.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		type(register, R.id.edt_phone, "13800000002");
		register.findViewById(R.id.btn_verifi_code).performClick();
		waitForToast("验证码已发送，请注意查收");
		// The code is read from the server after the sent toast, so the test does not depend on
		// which code the server generates.
		String code = server.lastCode("13800000002", "0");

		type(register, R.id.edt_password, "pass123");
		// Picks a code that surely differs from the real one: if the server issued 000000, it
		// types 111111; otherwise it types 000000.
		type(register, R.id.edt_validcode, "000000".equals(code) ? "111111" : "000000");
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("验证码错误");

		type(register, R.id.edt_validcode, code);
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("注册成功");
		// Asserted before the result is handed back, so a wrong result code fails here rather than
		// showing up later as a missing login toast.
		assertEquals(1000, shadowOf(register).getResultCode());

		// Handing back the result must log the new account in with no further typing, as the
		// following toast and HomeActivity intent show.
		returnResult(login, started, register);
		waitForToast("登录成功");
		// The server names a new account after its mobile number.
		assertEquals("13800000002", server.userByMobile("13800000002").getString("name"));
		assertStarted(HomeActivity.class, nextStarted(login));
	}

	@Test
	public void findPasswordThenLogsInWithTheNewOne() {
		registerUser("13800000003", "oldpass");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_find_password).performClick();
		Intent started = nextStarted(login);
		assertStarted(FindPasswordActivity.class, started);
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
		type(find, R.id.edt_phone, "13800000003");
		find.findViewById(R.id.btn_validcode).performClick();
		waitForToast("验证码已发送，请注意查收");
		// Read only after the sent toast, so the code request has already reached the server.
		type(find, R.id.edt_validcode, server.lastCode("13800000003", "1"));
		type(find, R.id.edt_password, "newpass");
		find.findViewById(R.id.btn_confirm).performClick();
		waitForToast("密码已更新");

		returnResult(login, started, find);
		waitForToast("登录成功");
		assertStarted(HomeActivity.class, nextStarted(login));
	}

	@Test
	public void qqSignInRegistersEachQQUserByOpenidAndLogsInAgain() {
		// These properties carry the QQ identity for the sign-in and are cleared in finally, so
		// later tests do not sign in as this user.
		System.setProperty("tencent.qq.nickname", "qq_nick");
		try {
			// the same QQ user twice, then another one with the same nickname
			for (String openid : new String[] { "qq_a", "qq_a", "qq_b" }) {
				System.setProperty("tencent.qq.openid", openid);
				// Clearing the stored user and the toasts makes each round a fresh sign-in, and
				// makes the wait match this round's toast rather than the previous one's.
				UserManager.clearUserInfo();
				ShadowToast.reset();
				LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
				login.findViewById(R.id.qq_login).performClick();
				waitForToast("登录成功");
				// The logged-in uid must be the server account stored under the openid: qq_a maps
				// to the same account both times, and qq_b gets its own account despite the shared
				// nickname.
				assertEquals(server.userByMobile(openid).getString("id"), UserManager.getUid());
				assertStarted(HomeActivity.class, nextStarted(login));
			}
		} finally {
			System.clearProperty("tencent.qq.nickname");
			System.clearProperty("tencent.qq.openid");
		}
	}

	@Test
	public void weiboSignInRegistersTheIdentityAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.sina_login).performClick();
		waitForToast("登录成功");
		// The Weibo identity is stored under SinaWeibo_user and is looked up the same way as a
		// mobile number.
		assertEquals(server.userByMobile("SinaWeibo_user").getString("id"), UserManager.getUid());
		assertStarted(HomeActivity.class, nextStarted(login));
	}

	@Test
	public void loginIsKeptAcrossAFreshStart() throws Exception {
		String id = registerUser("13800000004", "secret1").getString("id");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_username, "13800000004");
		type(login, R.id.edt_password, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("登录成功");

		// The uid is checked after freshStart, so the login has to survive whatever state
		// freshStart resets.
		freshStart();
		assertEquals(id, UserManager.getUid());
		LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With a stored login, a new LoginActivity starts HomeActivity without any input.
		assertStarted(HomeActivity.class, nextStarted(restarted));
	}

	@Test
	public void backKeyAsksThenExits() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A true return means the back key is consumed; the screen stays open until the dialog is
		// confirmed.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(login.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test waits for finishing rather than asserting it, because it may follow the click
		// later on the looper.
		waitFor(() -> login.isFinishing());
		Intent next = nextStarted(login);
		// The exit is carried by relaunching LoginActivity with EXTRA_EXIT set; that instance
		// finishes itself and starts nothing.
		assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_EXIT, false));
		LoginActivity relaunched = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(relaunched.isFinishing());
		assertNull(nextStarted(relaunched));
	}
}
