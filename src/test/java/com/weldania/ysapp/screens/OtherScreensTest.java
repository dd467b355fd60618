/*
 * Drives the remaining screens under Robolectric and checks each one by the intent it starts, the
 * result it sets or the view state it leaves. SearchActivity turns a query into a product-list URL
 * and, through its javatojs bridge, loads a login page's ReturnUrl. SelectAreaActivity lists
 * cities under pinyin initials with a letter side bar and a search box, and returns the chosen
 * city's name and code. SelectImageActivity returns a picked or photographed image as a file Uri,
 * resolved through the Media provider registered under the media authority. PassWordActivity sends
 * a box password and acts on the server's answer, QRCodeShowActivity's image is decoded back to
 * its URL, and the jiuyou screens are opened.
 */
package com.weldania.ysapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.dalterix.areadao.Setting;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.act.PassWordActivity;
import com.weldania.ysapp.act.QRCodeShowActivity;
import com.weldania.ysapp.act.SearchActivity;
import com.weldania.ysapp.act.SelectAreaActivity;
import com.weldania.ysapp.act.SelectImageActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.act.fragment.Tabs;
import com.weldania.ysapp.act.jiuyou.JiuYouMainActivity;
import com.weldania.ysapp.act.jiuyou.JuBaoActivity;
import com.weldania.ysapp.act.jiuyou.ZhuanFaActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.view.Sidebar;

/** Search, area picker, image picker, box password, QR code and jiuyou screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	private final Context ct = RuntimeEnvironment.getApplication();

	/**
	 * getNextStartedActivity takes the launch off the shadow's queue, so two calls check two
	 * separate launches. The helper also asserts that the target is ShowWebActivity before
	 * returning the url extra.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("url");
	}

	/** From the ShouYe search box: a query (submitted, or by the search label) opens the product search page. */
	@Test
	public void searchOpensTheSearchPage() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent(ct, SearchActivity.class))
				.setup().get();
		SearchView box = a.findViewById(R.id.searchView1);
		TextView go = a.findViewById(R.id.tv_search);
		// The search label stays disabled until the box holds text.
		assertFalse(go.isEnabled());
		// Submitting puts the query into the keyWord parameter in %u-escaped form, with the space
		// as %20; clicking the label then builds the same URL again.
		box.setQuery("茅台 53度", true);
		String url = "http://shop.dev.example/wapshop/ProductList.aspx?categoryId=&keyWord=%u8305%u53F0%2053%u5EA6";
		assertEquals(url, started(a));
		assertTrue(go.isEnabled());
		go.performClick();
		assertEquals(url, started(a));
	}

	/** The page's loginResult, called on the bridge's thread, loads the login page's ReturnUrl on the main thread. */
	@Test
	public void searchLoginResultLoadsTheReturnUrl() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent(ct, SearchActivity.class))
				.setup().get();
		WebView web = a.findViewById(R.id.webview);
		String back = Constants.Net.DOMAIN_NAME + "/page/Goods/detail.html?id=7";
		// Reporting the login page as finished, with back as its ReturnUrl, gives loginResult the
		// address it later loads.
		shadowOf(web).getWebViewClient().onPageFinished(web,
				Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html?ReturnUrl=" + back);
		final Object bridge = shadowOf(web).getJavascriptInterface("javatojs");
		// Looked up by reflection on the object registered as javatojs; setAccessible lets invoke
		// through even when the bridge's class is not public to this package.
		final Method loginResult = bridge.getClass().getMethod("loginResult");
		loginResult.setAccessible(true);
		// The call comes from a separate thread, joined before the checks, to mirror the page
		// calling in from the bridge's thread rather than the main one.
		Thread page = new Thread(() -> {
			try {
				loginResult.invoke(bridge);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		page.start();
		page.join();
		assertNull(shadowOf(web).getLastLoadedUrl()); // not from the bridge's thread
		// The load only happens once the main looper runs its queued work, so loginResult posts
		// the load to the main thread instead of loading directly.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(back, shadowOf(web).getLastLoadedUrl());
	}

	private SelectAreaActivity openAreas(Intent intent) throws Exception {
		final SelectAreaActivity a = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
		final ListView list = a.findViewById(R.id.listview);
		// The adapter is set only after the city data has loaded, so the wait covers that load;
		// the one-second idle then lets layout give the side bar a height.
		StandIn.waitFor(() -> list.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // laid out
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * From the Found tab's area label: cities by pinyin initials under letter headers; the side bar jumps to a
	 * letter; the city tapped goes back to the tab.
	 */
	@Test
	public void areaPickerReturnsTheCityToTheTab() throws Exception {
		// Stored before the tab opens, so the picker's title reads 当前城市:贵阳市.
		SharePreferenceUtil.setValue(ct, "areaname", "贵阳市");
		ActivityController<MainActivity> main = Tabs.start(2);
		TextView label = Tabs.fragment(main.get(), 2).getView().findViewById(R.id.rightImage_area);
		label.performClick();
		// The label starts the picker for a result. Its intent is reused both to open the picker
		// and to deliver the result back to MainActivity.
		ShadowActivity.IntentForResult ask = shadowOf(main.get()).getNextStartedActivityForResult();
		SelectAreaActivity a = openAreas(ask.intent);
		assertEquals("当前城市:贵阳市", text(a.getWindow().getDecorView(), R.id.tv_title));
		ListView list = a.findViewById(R.id.listview);
		String[] cities = { "北京市", "贵阳市", "广州市", "上海市", "深圳市", "遵义市" };
		// A header shows only where the initial changes: 广州市 follows 贵阳市 under G, and 深圳市 follows
		// 上海市 under S, so those two headers are GONE.
		String[] headers = { "B", "G", null, "S", null, "Z" };
		assertEquals(cities.length, list.getAdapter().getCount());
		for (int i = 0; i < cities.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(cities[i], text(row, R.id.tv1));
			View header = row.findViewById(R.id.tv2);
			assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
			if (headers[i] != null) {
				assertEquals(headers[i], text(row, R.id.tv2));
			}
		}

		Sidebar bar = a.findViewById(R.id.sidebar);
		long t = SystemClock.uptimeMillis();
		// A touch at 18.5/26 of the bar's height falls in the middle of the 19th of 26 equal
		// bands. The test expects S there, with the list jumping to 上海市 at position 3, the first S
		// city.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 26, 0));
		assertEquals("S", text(a.getWindow().getDecorView(), R.id.tv_py));
		assertEquals(3, list.getSelectedItemPosition());

		// Tapping 深圳市 at position 4 sets RESULT_OK with its name and code 440300 and finishes the
		// picker.
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("深圳市", shadowOf(a).getResultIntent().getStringExtra("areaName"));
		assertEquals("440300", shadowOf(a).getResultIntent().getStringExtra("areaCode"));
		assertTrue(a.isFinishing());
		// Robolectric does not route the picker's result, so it is handed to MainActivity by hand.
		// The tab then shows the city and saves its code in Setting; the wait allows for that save
		// landing later.
		shadowOf(main.get()).receiveResult(ask.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("深圳市", label.getText().toString());
		StandIn.waitFor(() -> "440300".equals(Setting.getString(ct, "areaCode", ""))); // the tab saved it
		// Tears MainActivity down so it does not outlive the test.
		main.pause().stop().destroy();
	}

	/** Search matches a name prefix or an initials prefix (any case); cancel clears it; a hit returns its city. */
	@Test
	public void areaSearchMatchesNamesAndInitials() throws Exception {
		SelectAreaActivity a = openAreas(new Intent(ct, SelectAreaActivity.class));
		EditText query = a.findViewById(R.id.searchView1);
		ListView hits = a.findViewById(R.id.listview_search);
		TextView cancel = a.findViewById(R.id.tv_search);
		// Each case is a query followed by its expected hits in order. g matches both G cities by
		// initials, 深 is a name prefix, and sZ matches initials in mixed case. Z finds only 遵义市,
		// and 州 finds nothing because it starts no name and no initials.
		String[][] cases = { { "g", "贵阳市", "广州市" }, { "深", "深圳市" }, { "sZ", "深圳市" }, { "Z", "遵义市" }, { "州" } };
		for (String[] c : cases) {
			query.setText(c[0]);
			assertEquals(View.VISIBLE, hits.getVisibility());
			// The query serves as the assertion message, so a failing case names itself.
			assertEquals(c[0], c.length - 1, hits.getAdapter().getCount());
			for (int i = 1; i < c.length; i++) {
				assertEquals(c[i], text(hits.getAdapter().getView(i - 1, null, hits), R.id.tv1));
			}
		}
		// While a query is present, the right-hand label reads 取消; tapping it clears the query,
		// hides the hits and turns the label back to 搜索.
		assertEquals("取消", cancel.getText().toString());
		cancel.performClick();
		assertEquals("", query.getText().toString());
		assertEquals(View.GONE, hits.getVisibility());
		assertEquals("搜索", cancel.getText().toString());

		// zy puts 遵义市 first, and tapping it returns its code 520300.
		query.setText("zy");
		hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
		assertEquals("遵义市", shadowOf(a).getResultIntent().getStringExtra("areaName"));
		assertEquals("520300", shadowOf(a).getResultIntent().getStringExtra("areaCode"));
	}

	/** The phone's media store: pictures by id; a file handed to it (scan_file) gets a content Uri. */
	public static class Media extends ContentProvider {
		final List<String> files = new ArrayList<String>();

		/**
		 * Ignores projection and selection and answers with one DATA row for the id in the Uri's
		 * last segment; an id past the end of files throws IndexOutOfBoundsException.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { files.get(Integer.parseInt(uri.getLastPathSegment())) });
			return c;
		}

		/**
		 * Records arg, the file the app hands over, so a test can later see where the camera photo
		 * was to be written.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			files.add(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (files.size() - 1)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * button is the index of the clicked child inside the content view's first child; the tests
	 * use 0 for the gallery and 1 for the camera.
	 */
	private static SelectImageActivity picker(Context ct, int button) {
		SelectImageActivity a = Robolectric.buildActivity(SelectImageActivity.class,
				new Intent(ct, SelectImageActivity.class)).setup().get();
		((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		return a;
	}

	/** From the page's file chooser: a gallery picture or a camera photo comes back as a file Uri. */
	@Test
	public void imagePickerReturnsAFileUri() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the media authority, so the picker's media lookups reach this provider.
		Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
		String picture = Environment.getExternalStorageDirectory() + "/DCIM/p1.jpg";
		// Stored at id 0, which matches the content Uri returned from the chooser below, so the
		// gallery pick resolves to picture.
		media.files.add(picture);
		SelectImageActivity a = picker(ct, 0);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The gallery button starts a chooser; handing back a content Uri makes the picker return
		// a file Uri for the resolved path.
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/0")));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Uri.fromFile(new File(picture)), shadowOf(a).getResultIntent().getData());

		SelectImageActivity b = picker(ct, 1);
		ShadowActivity.IntentForResult shot = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// Index 1 because index 0 holds the gallery picture. The picker handed this path over
		// before starting the camera, and the path lies in the images folder of external storage.
		File photo = new File(media.files.get(1)); // where the camera app saves the photo
		assertEquals(Environment.getExternalStorageDirectory() + "/images", photo.getParent());
		// The camera returns no data, so the picker answers with the path it chose beforehand.
		shadowOf(b).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals(Uri.fromFile(photo), shadowOf(b).getResultIntent().getData());
	}

	/** The camera photo still comes back when the picker was recreated while the camera app was in front. */
	@Test
	public void cameraPhotoComesBackAfterThePickerIsRecreated() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
		ActivityController<SelectImageActivity> c = Robolectric.buildActivity(SelectImageActivity.class,
				new Intent(ct, SelectImageActivity.class)).setup();
		((ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(c.get()).getNextStartedActivityForResult();
		// Index 0 here, since no gallery picture was added in this test.
		File photo = new File(media.files.get(0));
		photo.createNewFile(); // the camera app saves the photo
		// Recreating replaces the activity instance; a result that still matches the photo shows
		// the chosen path survives the recreation.
		c.recreate();
		// The camera result is delivered with request code 1 straight to the new instance.
		shadowOf(c.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		assertEquals(Uri.fromFile(photo), shadowOf(c.get()).getResultIntent().getData());
	}

	/** The camera button without the camera permission asks for it and opens no camera until it is granted. */
	@Test
	public void imagePickerCameraWaitsForThePermission() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(Media.class).create("media");
		PackageInfo info = shadowOf(ct.getPackageManager()).getInternalMutablePackageInfo(ct.getPackageName());
		// Removing CAMERA from the package's requested permissions makes it count as not granted.
		info.requestedPermissions = Arrays.stream(info.requestedPermissions)
				.filter(p -> !p.equals(Manifest.permission.CAMERA)).toArray(String[]::new); // not granted yet
		SelectImageActivity a = picker(ct, 1);
		// The first started activity is the permission request; the queue is empty after it, so no
		// camera was started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
		assertNull(shadowOf(a).getNextStartedActivity()); // no camera yet
	}

	/**
	 * Used as the correct box password in these tests; 123456 is the wrong one.
	 */
	private static final String PASSWORD = "BOX_PASSWORD_PLACEHOLDER";
	private static final String HELP = Constants.Net.DOMAIN_NAME + "/page/Box/help.html";

	/**
	 * pass_url carries the box id and the user id in its query; resultString_pass is the help page
	 * the screen opens after an attempt.
	 */
	private PassWordActivity box(String boxId, String uid) {
		Intent i = new Intent(ct, PassWordActivity.class)
				.putExtra("pass_url", "https://www.shop-app.example/YSApp_API/YSAppServer.ashx?action=Box.open&boxId="
						+ boxId + "&uid=" + uid)
				.putExtra("resultString_pass", HELP);
		return Robolectric.buildActivity(PassWordActivity.class, i).setup().get();
	}

	private static void enter(PassWordActivity a, String password) {
		((EditText) a.findViewById(R.id.password_et)).setText(password);
		a.findViewById(R.id.password_but).performClick();
	}

	/** The box's owner enters the box password: the server opens the box, its message shows, the help page opens. */
	@Test
	public void boxPasswordOpensTheBox() throws Exception {
		StandIn.server().addBox("box-1", "pw-u1");
		SharePreferenceUtil.setValue(ct, "login_user_id", "pw-u1");
		PassWordActivity a = box("box-1", "pw-u1");
		assertEquals("验证", text(a.getWindow().getDecorView(), R.id.centerTitle));
		enter(a, PASSWORD);
		// The server answers asynchronously, so the test waits for the 开箱成功 toast before checking
		// that the help page was launched.
		StandIn.waitFor(() -> "开箱成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(HELP, started(a));
	}

	/** Wrong password: toast and help page; nobody logged in: toast only; a box the user may not open: order list. */
	@Test
	public void boxPasswordRefusals() throws Exception {
		StandIn.server().addBox("box-2", "pw-owner");
		// uid is empty here. The wrong password is refused first; the right one then only shows
		// the 请先登录!!! toast and starts nothing.
		PassWordActivity a = box("box-2", "");
		enter(a, "123456");
		assertEquals("开箱密码错误!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(HELP, started(a));
		enter(a, PASSWORD);
		assertEquals("请先登录!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// A logged-in user who does not own box-2 gets past the password, after which the screen
		// finishes and opens the order list with status 0.
		SharePreferenceUtil.setValue(ct, "login_user_id", "pw-other");
		final PassWordActivity b = box("box-2", "pw-other");
		enter(b, PASSWORD);
		StandIn.waitFor(() -> b.isFinishing());
		assertEquals(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Order/order.html?status=0", started(b));
	}

	/** QRCodeShowActivity shows a QR code that reads as its URL; the jiuyou screens show their layouts. */
	@Test
	public void qrCodeAndJiuyouScreensShow() throws Exception {
		QRCodeShowActivity q = Robolectric.buildActivity(QRCodeShowActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		// Copies the bitmap's ARGB pixels so ZXing can binarize and decode the QR code; the
		// decoded text must equal the URL it encodes.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
		assertEquals("http://www.baidu.com",
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

		// Each jiuyou screen only has to start and put a single layout root under the content
		// view.
		for (Class<? extends Activity> c : new Class[] { JiuYouMainActivity.class, JuBaoActivity.class,
				ZhuanFaActivity.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
		}
	}
}
