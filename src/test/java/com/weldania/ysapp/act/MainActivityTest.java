package com.weldania.ysapp.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.fragment.Tabs;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen (MainActivity): tabs, BACK, the checks it runs at start, new-message and login broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by start(); JUnit makes a new instance per test, so it stays null in the test that
	 * never starts the screen.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		// The null check covers shouldUpdateComparesThreePartVersions, which starts no screen; the
		// destroyed check avoids driving a lifecycle that has already ended.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private MainActivity start(int index) {
		controller = Tabs.start(index);
		return controller.get();
	}

	private static int tab(MainActivity main) {
		// The pager's current item is the selected tab, 0 to 3.
		return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
	}

	private static int colour(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getCurrentTextColor();
	}

	private void broadcast(Intent intent) {
		// Receivers run on the main looper, so it is idled before returning; without that, the
		// assertions right after would see the screen unchanged.
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(MainActivity main) {
		// BACK is sent as a down and an up event, the pair a key press produces.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Tab "index" of the starting intent, taps on the four tabs, the tomain and jixuguangguang broadcasts. */
	@Test
	public void tabsFollowTheIndexTapsAndBroadcasts() {
		MainActivity main = start(2);
		assertEquals(2, tab(main));
		// Red marks the selected tab's label and grey the others; tab 2's label is main_tv_kefu.
		assertEquals(Color.parseColor("#c8202d"), colour(main, R.id.main_tv_kefu));
		assertEquals(Color.parseColor("#a2a2a2"), colour(main, R.id.main_tv_shouye));
		assertEquals(R.drawable.kefu1, shadowOf(main.findViewById(R.id.img_kefu).getBackground()).getCreatedFromResId());

		// Cleared first, so get(0) below is the broadcast the tap on the "me" tab sent.
		shadowOf(app).clearBroadcastIntents();
		main.findViewById(R.id.ll_wode).performClick();
		assertEquals(3, tab(main));
		assertEquals("com.weldania.ysapp.reloadwode", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(Color.parseColor("#a2a2a2"), colour(main, R.id.main_tv_kefu));
		assertEquals(R.drawable.wode1, shadowOf(main.findViewById(R.id.img_wode).getBackground()).getCreatedFromResId());
		main.findViewById(R.id.ll_fenlei).performClick();
		assertEquals(1, tab(main));
		main.findViewById(R.id.ll_shouye).performClick();
		assertEquals(0, tab(main));
		assertEquals(R.drawable.fenlei1, shadowOf(main.findViewById(R.id.img_shouye).getBackground()).getCreatedFromResId());

		// The "data" extra of the tomain broadcast picks the tab, here 3; jixuguangguang sends the
		// pager back to 0.
		broadcast(new Intent("com.emaotiao.ysapp.tomain").putExtra("data", 3));
		assertEquals(3, tab(main));
		broadcast(new Intent("jixuguangguang"));
		assertEquals(0, tab(main));
	}

	/** BACK on another tab goes to tab 0; there the first BACK asks for a second, which leaves the app. */
	@Test
	public void doubleBackLeaves() {
		MainActivity main = start(3);
		// From tab 3 the first BACK only switches to tab 0, the second shows the toast and keeps
		// the screen, and the third finishes it and kills the process.
		back(main);
		assertEquals(0, tab(main));
		back(main);
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** BACK in a tab's page with history goes back one page. */
	@Test
	public void backInAPageGoesBackOnePage() {
		MainActivity main = start(1);
		WebView page = Tabs.page(main, 1);
		shadowOf(page).pushEntryToHistory("https://www.shop.example/a.html");
		shadowOf(page).pushEntryToHistory("https://www.shop.example/b.html");
		shadowOf(page).pushEntryToHistory("https://www.shop.example/c.html");
		// The listener is read from the WebView's private listener info because BACK reaches the
		// page through it; with a, b and c in history and c current, one BACK leaves b current.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"),
				"mOnKeyListener"); // what the page's window hands BACK to
		assertTrue(keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("https://www.shop.example/b.html", page.copyBackForwardList().getCurrentItem().getUrl());
	}

	/** A newer version on the server: dialog, APK download with progress into the cache folder, installer. */
	@Test
	public void updateCheckDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
		// First and last bytes are set so the byte-for-byte compare catches a cut-off or shifted
		// download.
		byte[] apk = new byte[3000];
		apk[0] = 'P';
		apk[2999] = 'K';
		StandIn.server().setUpgrade("2.9.0", "修复了一些问题", false, apk);
		try {
			start(0);
			StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("有版本更新:2.9.0", shadowOf(ask).getTitle().toString());
			assertEquals("修复了一些问题", shadowOf(ask).getMessage().toString());
			assertTrue(SharePreferenceUtil.getBoolean(app, "isupdate"));
			// Set here so the assertion at the end can show the download cleared it.
			SharePreferenceUtil.setValue(app, "isfirst", "isfirst");

			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog down = ShadowAlertDialog.getLatestAlertDialog();
			ProgressBar progress = (ProgressBar) down.findViewById(R.id.pb);
			TextView loaded = (TextView) down.findViewById(R.id.tv);
			// peek leaves the intent queued for the getNextStartedActivity call below.
			StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent install = shadowOf(app).getNextStartedActivity();
			File file = new File(Environment.getExternalStorageDirectory(), "cacheData/ysapp2.9.0.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(file.getPath(), install.getData().getPath());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertEquals(100, progress.getProgress());
			// 3000 bytes over 1024 is about 2.93, shown as 2KB, so the label counts whole
			// kilobytes rounded down.
			assertEquals("2KB/2KB", loaded.getText().toString());
			assertFalse(down.isShowing());
			assertEquals("", SharePreferenceUtil.getString(app, "isfirst")); // the guide shows again
		} finally {
			// The server goes back to the app's own version with no APK, so tests that start
			// MainActivity later get no update dialog.
			String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			StandIn.server().setUpgrade(version, "", false, new byte[0]);
		}
	}

	/** shouldUpdate: newer only when the server's x.y.z is greater part by part, as numbers. */
	@Test
	public void shouldUpdateComparesThreePartVersions() {
		assertTrue(MainActivity.shouldUpdate("2.1.1", "2.1.0"));
		assertTrue(MainActivity.shouldUpdate("2.2.0", "2.1.9"));
		assertTrue(MainActivity.shouldUpdate("3.0.0", "2.9.9"));
		// 10 beats 9 only when parts compare as numbers; as text "10" sorts before "9".
		assertTrue(MainActivity.shouldUpdate("2.10.0", "2.9.0"));
		assertFalse(MainActivity.shouldUpdate("2.1.0", "2.1.0"));
		assertFalse(MainActivity.shouldUpdate("2.0.9", "2.1.0"));
		assertFalse(MainActivity.shouldUpdate("1.9.9", "2.1.0"));
		assertFalse(MainActivity.shouldUpdate("2.2", "2.1.0"));
		assertFalse(MainActivity.shouldUpdate("2.2.0.1", "2.1.0"));
	}

	/** A changed cache version on the server clears the caches and is kept. */
	@Test
	public void cacheVersionChangeClearsTheCaches() throws Exception {
		File cached = new File(app.getCacheDir(), "page.cache");
		Files.write(cached.toPath(), new byte[] { 1 });
		// Any value other than the stored cacheversion counts as a change; the test waits until
		// the screen has stored the new value before checking the file is gone.
		StandIn.server().setCacheVersion("cache-main-7");
		try {
			start(0);
			StandIn.waitFor(() -> "cache-main-7".equals(SharePreferenceUtil.getString(app, "cacheversion")));
			assertFalse(cached.exists());
		} finally {
			StandIn.server().setCacheVersion(null);
		}
	}

	/** New-message broadcast: the user's notices are fetched into the store; red dot for the user's unread ones; login broadcasts. */
	@Test
	public void newMessagesFillTheStoreAndTheRedDotFollowsLogin() throws Exception {
		String uid = "u-main-msg";
		StandIn.server().addUser(uid);
		String token = JSON.parseObject(new String(new URL(Constants.Net.url + uid).openStream().readAllBytes(),
				StandardCharsets.UTF_8)).getString("token");
		SharePreferenceUtil.setValue(app, "login_user_id", uid);
		SharePreferenceUtil.setValue(app, "login_user_token", token);
		Notice other = new Notice();
		other.setMsgId("m-main-other");
		other.setTitle("别人的消息");
		other.setContent("c");
		other.setStrtime("2024-05-01 09:00:00");
		// An unread notice for another user, so the dot must stay hidden: only the logged-in
		// user's unread count shows it.
		SQLfangfa.insert(app, other, "u-main-other");

		MainActivity main = start(0);
		View dot = main.findViewById(R.id.notice_red_tv);
		assertEquals(View.GONE, dot.getVisibility()); // another user's unread notice

		StandIn.server().addNotice(uid, "m-main-1", "到货通知", "您关注的商品到货了", "2024-05-01 10:00:00");
		// The makeatoast broadcast tells the user and starts the fetch; waitFor keeps idling the
		// main looper until the store holds the one unread notice.
		broadcast(new Intent("com.emaotiao.ysapp.makeatoast"));
		assertEquals("您有新的消息", ShadowToast.getTextOfLatestToast());
		StandIn.waitFor(() -> SQLfangfa.getUnReadCount(app, uid) == 1);
		assertEquals("到货通知", SQLfangfa.queryOne(app, "m-main-1").getTitle());

		broadcast(new Intent("com.weldania.ysapp.isshowreddot"));
		assertEquals(View.VISIBLE, dot.getVisibility());
		// After the exitlogin broadcast the dot stays hidden even through a pause and resume,
		// until isshowreddot is sent again.
		broadcast(new Intent("com.weldania.ysapp.exitlogin"));
		assertEquals(View.GONE, dot.getVisibility());
		controller.pause().resume();
		assertEquals(View.GONE, dot.getVisibility());
		broadcast(new Intent("com.weldania.ysapp.isshowreddot"));
		assertEquals(View.VISIBLE, dot.getVisibility());
	}
}
