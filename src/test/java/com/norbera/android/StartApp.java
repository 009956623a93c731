/*
 * Runs the app as a launcher would. It starts a CmsServer and points the app's requests at it
 * through a system property, then resolves the manifest's launcher activity and drives it to a
 * resumed state. It prints the texts on screen and renders the decor view into a PNG, and it stops
 * the server whatever happens.
 */
package com.norbera.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norbera.android.net.BPlanRequest;
import com.norbera.cms.CmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: the CMS stand-in, then the manifest's launcher activity. Prints the texts
 * on screen and writes target/screen-start.png. Not part of the normal test run:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		CmsServer server = new CmsServer(0);
		server.start();
		// Set before any activity is built, so anything that reads this property at startup
		// already sees this server's base.
		System.setProperty(BPlanRequest.SERVER_PROPERTY, server.getBase());
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// get(0) takes the first match; if the manifest declares no launcher activity, the
			// list is empty and get(0) throws IndexOutOfBoundsException.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> clz = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			Activity activity = Robolectric.buildActivity(clz, main).setup().get();
			// Drains queued main-looper work, such as posted view updates, before the screen is
			// read and drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			System.out.println("Started " + clz.getSimpleName() + " against " + server.getBase() + ":\n" + AppTestCase.texts(root));
			// The bitmap takes the decor view's laid-out size; a width or height of zero makes
			// createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/screen-start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to " + png.getAbsolutePath());
		} finally {
			// Stopped in finally so a failed lookup, draw or write does not leave the server
			// running.
			server.stop();
		}
	}
}
