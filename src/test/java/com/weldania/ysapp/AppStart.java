package com.weldania.ysapp;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.weldania.ysapp.application.YsApplication;

/**
 * The app's start (README): Android's part only. The application and the launcher activity come from the manifest,
 * the server stand-in answers the app's hosts, the clock runs so the splash timers fire, each activity the app starts
 * is started as Android would start it, and a PNG of each screen reached is saved under <build dir>/screens. The
 * app is launched twice, as a user opens it a first time (the guide) and a later time (the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YsApplication.class) // the manifest's own, not the tests' HostedYsApplication
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Screens are saved under <build.dir>/screens, or target/screens when the build.dir property
	 * is unset.
	 */
	private final File dir = new File(System.getProperty("build.dir", "target"), "screens");
	/**
	 * Every controller built during a launch, so all of them can be destroyed before the next
	 * launch starts fresh.
	 */
	private final List<ActivityController<?>> running = new ArrayList<ActivityController<?>>();
	/**
	 * Counts across both launches, so file names stay in order: 01-..., 02-..., and so on.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// the run's server data: the app's own version (no update), a cache version, no start-page ad
		StandIn.server().setUpgrade(version, "", false, new byte[0]);
		StandIn.server().setCacheVersion("1");
		dir.mkdirs();
		for (int run = 1; run <= 2; run++) {
			System.out.println("== launch " + run);
			launch(app);
			// the user leaves the app; its screens are destroyed
			for (ActivityController<?> c : running) {
				// A screen that finished itself is already destroyed and is skipped.
				if (!c.get().isDestroyed()) {
					c.pause().stop().destroy();
				}
			}
			running.clear();
		}
	}

	/** Runs one launch; each screen is saved as it is left, the last one when nothing more starts. */
	private void launch(Application app) throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// The launch ends after 8 rounds in a row with nothing started (8 x 500 ms = 4 s of
		// main-looper time). Each newly started screen resets the count.
		for (int quiet = 0; quiet < 8;) {
			if (intent != null && intent.getComponent() != null) {
				if (screen != null) {
					// The previous screen is saved here, just as it is left for the next one.
					save(screen);
				}
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// setup() creates, starts, resumes and shows the activity, as Android brings up a
				// started screen.
				ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).setup();
				running.add(ac);
				screen = ac.get();
				quiet = 0;
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				quiet++;
			}
			// This is null when nothing new was started since the last call.
			intent = shadowOf(app).getNextStartedActivity();
		}
		save(screen);
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getName() + " -> " + png);
	}
}
