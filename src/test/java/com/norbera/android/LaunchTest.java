/*
 * Builds LoginActivity through Robolectric's full setup and checks that the login screen's inputs,
 * buttons and two third-party sign-in image buttons exist, and that the login button shows its
 * expected label.
 */
package com.norbera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norbera.android.ui.activity.LoginActivity;
import com.syrazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsLoginScreen() {
		// setup() runs create, start, post-create, resume and visible, so the layout is inflated
		// before any view is looked up.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull((EditText) activity.findViewById(R.id.edt_username));
		assertNotNull((EditText) activity.findViewById(R.id.edt_password));
		// Only the login button's text is compared; changing that string resource makes this test
		// fail.
		assertEquals("登录", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
		assertNotNull((Button) activity.findViewById(R.id.btn_register));
		assertNotNull((Button) activity.findViewById(R.id.btn_find_password));
		assertNotNull((ImageButton) activity.findViewById(R.id.qq_login));
		assertNotNull((ImageButton) activity.findViewById(R.id.sina_login));
	}
}
