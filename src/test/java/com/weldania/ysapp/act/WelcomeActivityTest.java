package com.weldania.ysapp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.launch.LaunchViewPagerActivity;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash (WelcomeActivity), the first-run guide and WelcomeFirstActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The one live activity, kept so start() and tearDown() can destroy it.
	 */
	private ActivityController<? extends Activity> last;

	@After
	public void tearDown() {
		if (last != null) {
			last.pause().stop().destroy();
		}
	}

	/**
	 * Destroys the previous activity before building the next, so only one activity is ever alive;
	 * setup() runs it through create, start and resume.
	 */
	private <T extends Activity> T start(Class<T> c, Intent intent) {
		if (last != null) {
			last.pause().stop().destroy();
		}
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		last = controller;
		return controller.get();
	}

	/** The splash as the launcher starts it. */
	private WelcomeActivity splash() {
		// The launcher's intent, so the splash is started just as the launcher would start it.
		return start(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Pops the oldest unread started intent and returns null when none is left, so each start is
	 * checked exactly once.
	 */
	private String next() {
		Intent i = shadowOf(app).getNextStartedActivity();
		// Keeps only the text after the last dot: ".act.MainActivity" becomes "MainActivity", and
		// a "url" extra is appended after a space.
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "")
				+ (i.hasExtra("url") ? " " + i.getStringExtra("url") : "");
	}

	/**
	 * The width tells the pictures apart: the default is 90 wide and the test ads are 30 wide.
	 */
	private static int logoWidth(Activity splash) {
		return ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.logoView)).getDrawable()).getBitmap().getWidth();
	}

	/**
	 * A blank bitmap encoded as PNG; only its size matters to the tests.
	 */
	private static byte[] png(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** First run: default picture, guide after the 2 s fade, main screen from the guide's last page; later runs go straight to the main screen. */
	@Test
	public void firstRunShowsTheGuideLaterRunsTheMainScreen() {
		WelcomeActivity splash = splash();
		assertEquals(90, logoWidth(splash)); // welcome1
		idle(2100); // the fade (Robolectric ends view animations at their first frame)
		assertEquals("LaunchViewPagerActivity", next());
		assertTrue(splash.isFinishing());
		assertEquals(View.GONE, splash.findViewById(R.id.act_welcome_tiaoguo).getVisibility());

		LaunchViewPagerActivity guide = start(LaunchViewPagerActivity.class, new Intent(app, LaunchViewPagerActivity.class));
		View button = guide.findViewById(R.id.button);
		assertEquals(View.GONE, button.getVisibility());
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		button.performClick();
		assertEquals("MainActivity", next());

		// The guide has been shown by now, so this run is a later run.
		splash = splash();
		idle(2100);
		assertEquals("MainActivity", next());
		assertTrue(splash.isFinishing());
	}

	/** The main screen saves the start-page ads and fetches their pictures; the next splash shows one with the skip label and 3 s count. */
	@Test
	public void startPageAdIsFetchedThenShownCountedTappedAndSkipped() throws Exception {
		String href = "https://www.shop.example/page/Activity/ad-main.html";
		StandIn.server().addStartPage("ad-main.png", png(30, 20), href, true, "2024-01-01 00:00:00",
				"2099-01-01 00:00:00");
		// on mobile data only ads starting within 8 h are fetched
		StandIn.server().addStartPage("ad-main-later.png", png(30, 20), href, true, "2098-01-01 00:00:00",
				"2099-01-01 00:00:00");
		File dir = new File(Environment.getExternalStorageDirectory(), "weldania/welcome");
		start(MainActivity.class, new Intent(app, MainActivity.class));
		// Polls until the file has content rather than checking it once.
		StandIn.waitFor(() -> new File(dir, "ad-main.png").length() > 0);
		assertTrue(SharePreferenceUtil.getString(app, "start_page").contains("ad-main.png"));
		assertTrue(!new File(dir, "ad-main-later.png").exists());

		WelcomeActivity splash = splash(); // first run
		// 30 wide means the fetched ad is shown, not the default.
		assertEquals(30, logoWidth(splash));
		View skip = splash.findViewById(R.id.act_welcome_tiaoguo);
		idle(100); // the fade
		assertEquals(View.VISIBLE, skip.getVisibility());
		// 100 + 2800 = 2900 ms, which is still short of the 3 s count.
		idle(2800);
		assertNull(next());
		// 2900 + 300 = 3200 ms, which is past the count.
		idle(300); // 3 s after the fade
		assertEquals("LaunchViewPagerActivity", next());

		splash = splash();
		idle(100);
		splash.findViewById(R.id.logoView).performClick();
		assertEquals("ShowWebActivity " + href, next()); // the latest start, on top of
		assertEquals("MainActivity", next());
		// The tap must have cancelled the count, or MainActivity would start a second time.
		idle(3000);
		assertNull(next()); // the count does not navigate again

		splash = splash();
		idle(100);
		splash.findViewById(R.id.act_welcome_tiaoguo).performClick();
		assertEquals("MainActivity", next());
	}

	/** Disabled, ended and not yet started ads are not shown, though their pictures are cached. */
	@Test
	public void adOutsideItsTimeWindowIsNotShown() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "weldania/welcome");
		dir.mkdirs();
		// The ads are written straight into the preference, with their pictures already cached, so
		// nothing is fetched.
		String items = "";
		for (String[] ad : new String[][] { { "off", "false", "2024-01-01 00:00:00", "2099-01-01 00:00:00" },
				{ "ended", "true", "2024-01-01 00:00:00", "2024-02-01 00:00:00" },
				{ "later", "true", "2098-01-01 00:00:00", "2099-01-01 00:00:00" } }) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, ad[0] + ".png"))) {
				out.write(png(30, 20));
			}
			items += (items.isEmpty() ? "" : ",") + "{\"imgUrl\":\"https://www.shop-app.example/API/StartPage/" + ad[0]
					+ ".png\",\"href\":\"https://www.shop.example/\",\"isEnable\":" + ad[1] + ",\"beginTime\":\""
					+ ad[2] + "\",\"endTime\":\"" + ad[3] + "\",\"imgSign\":\"x\"}";
		}
		SharePreferenceUtil.setValue(app, "start_page", "[" + items + "]");
		// Marks a later run, so the expected next screen is MainActivity, not the guide.
		SharePreferenceUtil.setValue(app, "isfirst", "isfirst");
		WelcomeActivity splash = splash();
		// 90 wide means none of the three ads was picked.
		assertEquals(90, logoWidth(splash));
		idle(2100);
		assertEquals(View.GONE, splash.findViewById(R.id.act_welcome_tiaoguo).getVisibility());
		assertEquals("MainActivity", next());
	}

	/** BACK during the ad's count closes the splash: the count does not open the next screen afterwards. */
	@Test
	public void adCountStopsWhenTheSplashIsClosed() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "weldania/welcome");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "ad-back.png"))) {
			out.write(png(30, 20));
		}
		SharePreferenceUtil.setValue(app, "start_page", "[{\"imgUrl\":\"https://www.shop-app.example/API/StartPage/"
				+ "ad-back.png\",\"href\":\"\",\"isEnable\":true,\"beginTime\":\"2024-01-01 00:00:00\","
				+ "\"endTime\":\"2099-01-01 00:00:00\",\"imgSign\":\"x\"}]");
		WelcomeActivity splash = splash();
		idle(100); // the fade
		assertEquals(View.VISIBLE, splash.findViewById(R.id.act_welcome_tiaoguo).getVisibility());
		splash.onBackPressed();
		// The controller is destroyed here and cleared, so tearDown does not destroy it twice.
		last.pause().stop().destroy();
		last = null;
		// 100 + 3100 = 3200 ms, past the 3 s count.
		idle(3100);
		assertNull(next());
	}

	/** WelcomeFirstActivity fades for 1 s, then closes and opens nothing. */
	@Test
	public void firstWelcomeClosesAfterItsFade() {
		WelcomeFirstActivity first = start(WelcomeFirstActivity.class, new Intent(app, WelcomeFirstActivity.class));
		// 1100 ms is past the 1 s fade.
		idle(1100);
		assertTrue(first.isFinishing());
		assertNull(next());
	}
}
