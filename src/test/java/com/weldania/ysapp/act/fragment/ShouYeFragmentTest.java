/*
 * Drives the home tab, index 1, through MainActivity as Tabs.start opens it. One test checks the
 * start URL and the user agent marker. It then checks when a link is swallowed, loaded in place or
 * opened in ShowWebActivity, and how the setLocation command is answered from stored values. The
 * other test checks that the search box opens SearchActivity. Each test assigns the controller,
 * and tearDown then takes that activity through pause, stop and destroy.
 */
package com.weldania.ysapp.act.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterix.areadao.Setting;
import com.weldania.ysapp.R;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.application.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShouYeFragmentTest {
	/**
	 * Set by every test through Tabs.start. tearDown relies on it being non-null.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** Home page; links open ShowWebActivity only after 4 s, once the page finished, and not twice in 1 s; location. */
	@Test
	public void homePageOpensLinksAndAnswersTheLocation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// These three stored values are what the setLocation reply below is built from.
		Setting.saveDouble(app, "lon", 106.71);
		Setting.saveDouble(app, "lat", 26.57);
		Setting.saveString(app, "areaCode", "520100");
		controller = Tabs.start(1);
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 1);
		WebViewClient client = Tabs.client(page);
		assertEquals(Constants.Net.DOMAIN_JINGPIN, Tabs.loaded(page));
		// The user agent carries an app marker that includes the version 2.1.0.
		assertTrue(page.getSettings().getUserAgentString().contains("[android/2.1.0/com.weldania.ysapp/"));

		String link = Constants.Net.DOMAIN_NAME + "/page/Goods/detail.html?id=7";
		// Right after start, a link returns true but opens nothing, so redirects of the start page
		// cannot spawn screens.
		assertTrue(client.shouldOverrideUrlLoading(page, link)); // start page redirects: swallowed
		assertNull(Tabs.next(main));
		// Waits past the 4 s start window, so this test always takes at least four seconds.
		Thread.sleep(4000);
		assertFalse(client.shouldOverrideUrlLoading(page, link)); // before the first page finished: loads in place
		// Only after this call do links open in ShowWebActivity.
		client.onPageFinished(page, Constants.Net.DOMAIN_JINGPIN);
		String other = Constants.Net.DOMAIN_NAME + "/page/Goods/detail.html?id=8";
		assertTrue(client.shouldOverrideUrlLoading(page, other));
		assertEquals("ShowWebActivity " + other, Tabs.next(main));
		assertTrue(client.shouldOverrideUrlLoading(page, other)); // double tap
		assertNull(Tabs.next(main));

		// The placeholders longi, lanti and code are replaced by the stored lon, lat and areaCode,
		// giving 106.71, 26.57 and 520100.
		assertTrue(client.shouldOverrideUrlLoading(page, "js-call://setLocation(longi,lanti,code)"));
		assertEquals("javascript: setLocation(106.71,26.57,520100)", Tabs.loaded(page));
		assertNull(Tabs.next(main));
	}

	/** The search box opens SearchActivity. */
	@Test
	public void searchBoxOpensSearch() {
		controller = Tabs.start(1);
		MainActivity main = controller.get();
		// The search box sits in the fragment's own view, not in the WebView.
		Tabs.fragment(main, 1).getView().findViewById(R.id.searchView1).performClick();
		assertEquals("SearchActivity", Tabs.next(main));
	}
}
