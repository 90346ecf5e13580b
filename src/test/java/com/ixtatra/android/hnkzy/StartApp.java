/*
 * Walks the app from its launcher intent through at most ten screens and saves a PNG of each one
 * under target/screens. Each screen is built with Robolectric and idled in 100 ms steps for up to
 * thirty rounds. The picture is taken on the sixth round, and the walk moves on as soon as the app
 * asks for another activity. It stops when no activity is asked for.
 */
package com.ixtatra.android.hnkzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

/**
 * The start command (see README): the host's part only. It starts the stand-in server, launches the
 * app with the launcher intent as Android would, starts each activity that the app asks for, and
 * saves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// n caps the walk at ten screens, so screens that keep starting one another cannot loop
		// forever.
		for (int n = 1; intent != null && n <= 10; n++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			// A screen is saved only if it stays for six rounds (600 ms of looper time); if it
			// asks for its successor earlier, the loop exits before round 5 and that screen gets
			// no picture.
			for (int i = 0; i < 30 && intent == null; i++) {
				AppTest.idleFor(100);
				Thread.sleep(20);
				if (i == 5) {
					save(activity.getWindow().getDecorView(), new File(dir, n + "-" + type.getSimpleName() + ".png"));
				}
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	private static void save(View view, File file) throws Exception {
		// The bitmap takes the decor view's laid-out size, and native graphics mode makes the
		// drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
