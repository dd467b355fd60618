package com.weldania.ysapp.act.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterix.areadao.Setting;
import com.weldania.ysapp.PageLoads;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoads.class)
public class FoundFragmentTest {
	private static final String CELLAR_ADD = Constants.Net.DOMAIN_NAME + "/page/Found/wineCellarAdd.html?uploadImgUrl=";
	private static final String LOGIN = Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html";

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** Found page; the private cellar asks a logged-out user to log in first; CloudMall goes to the browser. */
	@Test
	public void foundPageOpensLinks() {
		controller = Tabs.start(2);
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 2);
		WebViewClient client = Tabs.client(page);
		assertEquals(Constants.Net.DOMAIN_FOUND, PageLoads.of(page).get(0));

		String cellar = Constants.Net.DOMAIN_NAME + "/page/Found/privateWineCellar.html";
		assertTrue(client.shouldOverrideUrlLoading(page, cellar));
		assertEquals("ShowWebActivity " + LOGIN, Tabs.next(main));
		assertEquals(cellar, Setting.getStringById(app, "local", "backUrl", ""));
		String mall = "https://mall.example/CloudMall/index.html";
		assertTrue(client.shouldOverrideUrlLoading(page, mall));
		assertEquals(Intent.ACTION_VIEW + " " + mall, Tabs.next(main));
		String article = Constants.Net.DOMAIN_NAME + "/page/Found/article.html?id=3";
		assertTrue(client.shouldOverrideUrlLoading(page, article));
		assertEquals("ShowWebActivity " + article, Tabs.next(main));
	}

	/** "拍一拍": a camera photo is uploaded (PrivateWine) and the cellar-add page opens with its reference. */
	@Test
	public void cameraPhotoIsUploadedAndOpensTheCellarPage() throws Exception {
		StandIn.server();
		SharePreferenceUtil.setValue(app, "isloginstate", true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		controller = Tabs.start(2);
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 2);
		assertTrue(Tabs.client(page).shouldOverrideUrlLoading(page, "js-call://chlickPai"));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_btn).performClick();

		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		write(photo);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		String opened = waitForNext(main);
		assertTrue(opened.startsWith("ShowWebActivity " + CELLAR_ADD));
		String ref = opened.substring(("ShowWebActivity " + CELLAR_ADD).length());
		assertTrue(StandIn.server().uploaded("PrivateWine").get(ref).length > 0);
	}

	/** "拍一拍" without the camera permission asks for it and opens no camera until it is granted. */
	@Test
	public void cameraWaitsForThePermission() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Tabs.start(2);
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = Arrays.stream(info.requestedPermissions)
				.filter(p -> !p.equals(Manifest.permission.CAMERA)).toArray(String[]::new); // not granted yet
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 2);
		assertTrue(Tabs.client(page).shouldOverrideUrlLoading(page, "js-call://chlickPai"));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_btn).performClick();
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
		assertNull(shadowOf(main).getNextStartedActivity()); // no camera yet
	}

	/** A gallery image uploaded while logged out is handed over to the login page (prefs myMsg, unlogin). */
	@Test
	public void galleryImageWhileLoggedOutGoesToLogin() throws Exception {
		StandIn.server();
		controller = Tabs.start(2);
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 2);
		assertTrue(Tabs.client(page).shouldOverrideUrlLoading(page, "js-call://chlickPai"));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sinaweibo_btn).performClick();

		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File image = new File(app.getCacheDir(), "picked.jpg");
		write(image);
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		assertEquals("ShowWebActivity " + LOGIN, waitForNext(main));
		String ref = SharePreferenceUtil.getString(app, "myMsg");
		assertTrue(StandIn.server().uploaded("PrivateWine").containsKey(ref));
		assertEquals("123", SharePreferenceUtil.getString(app, "unlogin"));
	}

	/** A failed load shows error.html with the failing URL; a retry of that URL loads in place. */
	@Test
	public void failedLoadShowsTheErrorPage() {
		controller = Tabs.start(2);
		WebView page = Tabs.page(controller.get(), 2);
		WebViewClient client = Tabs.client(page);
		client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.shop.example/x");
		assertEquals("file:///android_asset/error.html", Tabs.loaded(page));
		client.onPageFinished(page, "file:///android_asset/error.html");
		assertEquals("javascript:setUrl('https\\u003a\\u002f\\u002fwww\\u002eshop\\u002eexample\\u002fx')",
				Tabs.loaded(page));
		assertEquals(false, client.shouldOverrideUrlLoading(page, "https://www.shop.example/x"));
	}

	private static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	private static String waitForNext(MainActivity main) throws Exception {
		final String[] next = new String[1];
		StandIn.waitFor(() -> (next[0] = Tabs.next(main)) != null);
		return next[0];
	}
}
