package com.weldania.ysapp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterix.areadao.Setting;
import com.weldania.ysapp.PageLoads;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.WEB.YsAppWebClomeClient;
import com.weldania.ysapp.act.infoPic.PhotosDetailActivity;
import com.weldania.ysapp.act.infoPicPage.ImagePagerActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.operatio.MapItem;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** ShowWebActivity's device, image, settings, drawer and toolbar jobs, driven as the pages drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoads.class)
public class ShowWebJobsTest {
	private static final String D = Constants.Net.DOMAIN_NAME;

	/** The phone's contacts: one phone row per data uri. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "data1" });
			c.addRow(new Object[] { "138-0013-8000" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		PageLoads.all.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
	}

	private ShowWebActivity open(String url) {
		Intent i = new Intent(app, ShowWebActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(ShowWebActivity.class, i).setup().get();
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	/** The page follows a link or calls a command. */
	private static boolean link(Activity a, String url) {
		WebView w = web(a);
		return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
	}

	/** A page loads in the screen's WebView. */
	private static void page(Activity a, String url) {
		WebView w = web(a);
		WebViewClient c = shadowOf(w).getWebViewClient();
		c.onPageStarted(w, url, null);
		c.onPageFinished(w, url);
	}

	private static String last() {
		return PageLoads.all.get(PageLoads.all.size() - 1);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View popupView(int id) {
		PopupWindow p = popup();
		assertTrue(p.isShowing());
		return p.getContentView().findViewById(id);
	}

	private static File photo(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	@Test
	public void mapCommandOpensTheMapWithThePlace() {
		ShowWebActivity a = open(D + "/page/Found/storeDetail.html?id=3");
		assertTrue(link(a, "js-call://toMap?lat=26.57&lon=106.71&name=" + URLEncoder.encode("茅台专卖店")
				+ "&address=" + URLEncoder.encode("贵阳市 中华路1号")));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(GoBaiDuMapActivity.class.getName(), i.getComponent().getClassName());
		MapItem m = (MapItem) i.getSerializableExtra("mapItem");
		assertEquals(26.57, m.getLat(), 0);
		assertEquals(106.71, m.getLon(), 0);
		Activity map = Robolectric.buildActivity(GoBaiDuMapActivity.class, i).setup().get();
		assertEquals("茅台专卖店", ((TextView) map.findViewById(R.id.centerTitle)).getText().toString());
		assertEquals("贵阳市 中华路1号", ((TextView) map.findViewById(R.id.baiduditu_addr_tv)).getText().toString());
	}

	@Test
	public void bigPicturesOpenThePagerAtTheTappedOneAndInfoPicsTheDetail() {
		ShowWebActivity a = open(D + "/page/Found/wineCellarDetails.html?id=9");
		assertTrue(link(a, "js-call://bigPic:[\"https://www.shop.example/i/1.jpg\",\"https://www.shop.example/i/2.jpg\"]"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(link(a, "js-call://bigPicIndex:1"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Arrays.asList("https://www.shop.example/i/1.jpg", "https://www.shop.example/i/2.jpg"),
				i.getSerializableExtra("image_urls"));
		assertEquals(1, i.getIntExtra("image_index", 0));
		Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
		String info = "js-call://ShowInfoPic:[\"https://www.shop.example/i/3.jpg\",\"https://www.shop.example/i/4.jpg\"]";
		assertTrue(link(a, info));
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotosDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(info, i.getStringExtra("url"));
		Activity detail = Robolectric.buildActivity(PhotosDetailActivity.class, i).setup().get();
		assertEquals(2, ((Gallery) detail.findViewById(R.id.photosdetail_gallery)).getCount());
	}

	@Test
	public void contactPickedGoesToThePage() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		ShowWebActivity a = open(D + "/page/Tourism/createActive.html");
		assertTrue(link(a, "js-call://getContact"));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("vnd.android.cursor.dir/phone_v2", pick.getType());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		assertEquals("javascript:setContact('13800138000','联系人名称')", last());
	}

	@Test
	public void audioPlaysPausesResumesStopsAndTellsThePageWhenDone() {
		String song = "https://www.shop.example/audio/guide.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShowWebActivity a = open(D + "/page/Tourism/audioGuide.html");
		assertTrue(link(a, "js-call://audioPlay?url=" + song));
		MediaPlayer p = players.get(0);
		assertEquals(DataSource.toDataSource(song), shadowOf(p).getDataSource());
		assertTrue(p.isPlaying());
		assertTrue(link(a, "js-call://audioPause"));
		assertFalse(p.isPlaying());
		assertTrue(link(a, "js-call://audioPause"));
		assertTrue(p.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals("javascript:onAudioPlayEnd()", last());
		link(a, "js-call://audioPlay?url=" + song);
		MediaPlayer q = players.get(1);
		assertTrue(q.isPlaying());
		assertTrue(link(a, "js-call://audioStop"));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(q).getState());
	}

	@Test
	public void audioCommandsAfterAPageLoadDoNotTouchTheReleasedPlayer() {
		String song = "https://www.shop.example/audio/intro.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShowWebActivity a = open(D + "/page/Tourism/audioGuide.html");
		link(a, "js-call://audioPlay?url=" + song);
		shadowOf(players.get(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a phone
		page(a, D + "/page/Tourism/audioGuide.html?part=2"); // every page load ends the shake and its sound
		assertTrue(link(a, "js-call://audioPause"));
		assertTrue(link(a, "js-call://audioStop"));
	}

	@Test
	public void shakeOnTheShakePageVibratesSoundsAndCallsThePageOncePerTenSeconds() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.yaoyiyao), new ShadowMediaPlayer.MediaInfo(400, 0));
		ShowWebActivity a = open(D + "/page/Shake/Shake.html");
		shake(sm, acc);
		assertEquals("javascript:ShakeMethods()", last());
		Vibrator v = (Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		assertTrue(Arrays.equals(new long[] { 500, 200, 500, 200 }, shadowOf(v).getPattern()));
		assertEquals(R.raw.yaoyiyao, shadowOf(players.get(0)).getSourceResId());
		assertTrue(players.get(0).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shadowOf(v).isCancelled());
		PageLoads.all.clear();
		shake(sm, acc); // listening again, but within 10 s of the last shake
		assertTrue(PageLoads.all.isEmpty());
		// leaving right after a shake: the listener is gone when the 2 s are up
		ShowWebActivity b = open(D + "/page/Shake/Shake.html");
		shake(sm, acc);
		((ViewGroup) b.findViewById(R.id.dingbu_relative)).getChildAt(0).performClick(); // back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(b.isFinishing());
	}

	/** A hard shake; the listener measures with the wall clock and skips readings less than 70 ms apart. */
	private static void shake(SensorManager sm, Sensor acc) throws InterruptedException {
		for (float x : new float[] { 0, 1000 }) {
			shadowOf(sm).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { x, 0, 9.8f }).build());
			Thread.sleep(80);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void datePickersHandThePickedDatesToThePage() {
		ShowWebActivity a = open(D + "/page/PersonalCenter/Shhyx/mySalesList.html");
		assertTrue(link(a, "js-call://getDataSelect_2016-05"));
		pickDate();
		assertEquals("javascript:setDataSelect('2016-05')", last());
		assertTrue(link(a, "js-call://SelectBDate_2016-05-20"));
		pickDate();
		assertEquals("javascript:setBDate('2016-05-20')", last());
		assertTrue(link(a, "js-call://SelectEDate_2016-06-01"));
		pickDate();
		assertEquals("javascript:setEDate('2016-06-01')", last());
	}

	private static void pickDate() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void galleryPhotoIsUploadedToTheCommandsNamespaceAndHandedToThePage() throws Exception {
		StandIn.server();
		ShowWebActivity a = open(D + "/page/PersonalCenter/UserInfo/MemberRealName.html?edit=true");
		assertTrue(link(a, "js-call://uploadRealNameImg/IdCardW2"));
		popupView(R.id.sinaweibo_btn).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("id.jpg"))));
		StandIn.waitFor(() -> last().startsWith("javascript:setImgPaths"));
		Map<String, byte[]> up = StandIn.server().uploaded("IdCardW2");
		String ref = up.keySet().iterator().next();
		assertEquals(1, up.size());
		assertTrue(up.get(ref).length > 0);
		int n = PageLoads.all.size();
		assertEquals(Arrays.asList("javascript:setImagePath('" + ref + "')", "javascript:setImgPaths('" + ref + "')"),
				PageLoads.all.subList(n - 2, n));
		assertEquals(ref, SharePreferenceUtil.getString(a, "realnamestring"));
	}

	/** Without the camera permission the camera is asked for it and opens on a later tap, once granted. */
	@Test
	public void cameraWaitsForThePermission() {
		ShowWebActivity a = open(D + "/page/Tourism/takePhotoIndex.html?id=2");
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = Arrays.stream(info.requestedPermissions)
				.filter(p -> !p.equals(Manifest.permission.CAMERA)).toArray(String[]::new); // not granted yet
		assertTrue(link(a, "js-call://uploadHeaderImg/TourismW2"));
		popupView(R.id.wechat_btn).performClick();
		assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		assertNull(shadowOf(a).getNextStartedActivityForResult()); // no camera yet
	}

	@Test
	public void cameraPhotoForATourismNamespaceOpensTheUploadPageWithIt() throws Exception {
		StandIn.server();
		SharePreferenceUtil.setValue(app, "currentaddr", "贵州省仁怀市");
		ShowWebActivity a = open(D + "/page/Tourism/takePhotoIndex.html?id=2");
		assertTrue(link(a, "js-call://uploadHeaderImg/TourismW2"));
		popupView(R.id.wechat_btn).performClick();
		Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream o = new FileOutputStream(out); // the camera app writes the photo
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		o.close();
		shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
		StandIn.waitFor(() -> last().startsWith("javascript:skipAppointedPage"));
		assertEquals("javascript:skipAppointedPage('" + D + "/page/Tourism/upload.html')", last());
		String ref = StandIn.server().uploaded("TourismW2").keySet().iterator().next();
		PageLoads.all.clear();
		page(a, D + "/page/Tourism/upload.html");
		assertTrue(PageLoads.all.contains("javascript:setImagePath('" + ref + "')"));
		assertTrue(PageLoads.all.get(0).startsWith("javascript: setLocationStr('贵州省仁怀市','"));
		assertEquals("", SharePreferenceUtil.getString(a, "realnamestring"));
	}

	@Test
	public void multiSelectUploadsEachPickedPhotoUpToTheCommandsCount() throws Exception {
		StandIn.server();
		ShowWebActivity a = open(D + "/page/PersonalCenter/Return/returnRefund.html?orderId=5");
		assertTrue(link(a, "js-call://uploadReturnImg/ReturnGoodsW2?x=2"));
		popupView(R.id.sinaweibo_btn).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(2, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
		List<String> paths = Arrays.asList(photo("r1.jpg").getPath(), photo("r2.jpg").getPath());
		ArrayList<String> chosen = new ArrayList<String>(paths);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		StandIn.waitFor(() -> StandIn.server().uploaded("ReturnGoodsW2").size() == 2);
		String second = new ArrayList<String>(StandIn.server().uploaded("ReturnGoodsW2").keySet()).get(1);
		StandIn.waitFor(() -> last().equals("javascript:setImgPaths('" + second + "')"));
		// the next selector starts with those photos selected
		assertTrue(link(a, "js-call://uploadReturnImg/ReturnGoodsW2?x=1"));
		popupView(R.id.sinaweibo_btn).performClick();
		assertEquals(paths, shadowOf(a).getNextStartedActivityForResult().intent
				.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST));
	}

	@Test
	public void uploadCommandRules() throws Exception {
		StandIn.server();
		ShowWebActivity a = open(D + "/page/Found/wineCellarAdd.html");
		// no more pictures allowed: a toast, no popup
		assertTrue(link(a, "js-call://uploadWineImg/WineW2?x=0"));
		assertEquals("最多只能上传5张图片！", ShadowToast.getTextOfLatestToast());
		assertNull(popup());
		// a command without a namespace: the server refuses the upload and the user is told
		assertTrue(link(a, "js-call://uploadWineImg/?x=1"));
		popupView(R.id.sinaweibo_btn).performClick();
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(photo("w.jpg").getPath()));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", chosen));
		StandIn.waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fileChooserGivesThePageTheChosenImageOrNothing() {
		ShowWebActivity a = open(D + "/page/Found/wineCellarAdd.html");
		final Uri[] got = new Uri[] { Uri.EMPTY, Uri.EMPTY };
		YsAppWebClomeClient c = (YsAppWebClomeClient) shadowOf(web(a)).getWebChromeClient();
		c.openFileChooser(new ValueCallback<Uri>() {
			public void onReceiveValue(Uri u) { got[0] = u; }
		}, "image/*", "");
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1234, started.requestCode);
		Intent chooser = started.intent;
		assertEquals(SelectImageActivity.class.getName(),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent().getClassName());
		Uri img = Uri.parse("file:///sdcard/images/1.jpg");
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(img));
		assertEquals(img, got[0]);
		c.openFileChooser(new ValueCallback<Uri>() {
			public void onReceiveValue(Uri u) { got[1] = u; }
		}, "image/*", "");
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(got[1]);
	}

	@Test
	public void settingsPageGetsCacheSizePushSwitchUpdateFlagAndVersionAndCleanCacheEmptiesTheCache() throws Exception {
		Setting.saveBoolean(app, "mipshuSwich", false);
		StandIn.waitFor(() -> !Setting.getBoolean(app, "mipshuSwich", true));
		SharePreferenceUtil.setValue(app, "isupdate", true);
		File cached = new File(app.getCacheDir(), "page.css");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		String url = D + "/page/PersonalCenter/UserInfo/MemberSettings.html";
		ShowWebActivity a = open(url);
		page(a, url);
		Setting.saveBoolean(app, "mipshuSwich", true);
		assertTrue(PageLoads.all.containsAll(Arrays.asList("javascript:setCacheSize('2.00KB')",
				"javascript:showtui(false)", "javascript:isUpdate('true','2.1.0')")));
		assertTrue(link(a, "js-call://cleanCache"));
		assertEquals("javascript:setCacheSize('0K')", last());
		assertFalse(cached.exists());
	}

	@Test
	public void resignResultLogsOutAndClosesTheScreen() throws Exception {
		SharePreferenceUtil.setValue(app, "login_user_id", "w2-user");
		SharePreferenceUtil.setValue(app, "isloginstate", true);
		ShowWebActivity a = open(D + "/page/PersonalCenter/UserInfo/MemberUserSettings.html");
		assertTrue(link(a, "js-call://resignResult"));
		assertFalse(SharePreferenceUtil.getBoolean(app, "isloginstate"));
		assertEquals("", SharePreferenceUtil.getString(app, "login_user_id"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.weldania.ysapp.exitlogin".equals(i.getAction())));
		assertTrue(a.isFinishing());
		// the bridge call of the same name
		Setting.saveString(app, "login_user_id", "w2-user");
		StandIn.waitFor(() -> "w2-user".equals(Setting.getString(app, "login_user_id", "")));
		ShowWebActivity b = open(D + "/page/PersonalCenter/UserInfo/MemberUserSettings.html");
		((YsAppJavaScriptInterface) shadowOf(web(b)).getJavascriptInterface("javatojs")).resignResult();
		StandIn.waitFor(() -> "".equals(Setting.getString(app, "login_user_id", "")));
		assertTrue(b.isFinishing());
		// after a password change the screen goes back to the "me" tab
		ShowWebActivity c = open(D + "/page/PersonalCenter/UserInfo/modifyPassword.html");
		assertTrue(link(c, "js-call://resignResult"));
		Intent main = shadowOf(c).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(3, main.getIntExtra("index", 0));
		assertTrue(c.isFinishing());
	}

	@Test
	public void categoryDrawerEntriesLoadTheirCategoriesWithTitleAndLitIcon() {
		ShowWebActivity a = open(D + "/page/Category/contraction.html?cat=list1");
		TextView title = (TextView) a.findViewById(R.id.tv_title);
		assertEquals("茅台酒", title.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_fenlei).getVisibility());
		int[] entries = { R.id.maotaigufen_ll, R.id.xijiu_ll, R.id.baojianjiu_ll, R.id.jikaigongsi_ll, R.id.putaojiu_ll };
		int[] icons = { R.id.maotaigufen_iv, R.id.xijiu_iv, R.id.baojianjiu_iv, R.id.jikaigongsi_iv, R.id.putaojiu_iv };
		int[] lit = { R.drawable.fenlei_gufen_on, R.drawable.fenlei_xijiu_on, R.drawable.fenlei_baojian_on,
				R.drawable.fenlei_jikai_on, R.drawable.fenlei_putaojiu_on };
		String[] cats = { "cat=list1", "cat=list2", "categoryId=82", "categoryId=87", "categoryId=89" };
		String[] titles = { "茅台酒", "股份系列酒", "保健酒业公司产品", "技术开发公司产品", "昌黎葡萄酒业公司产品" };
		for (int i = 0; i < 5; i++) {
			a.findViewById(R.id.tv_fenlei).performClick();
			a.findViewById(entries[i]).performClick();
			assertEquals(D + "/page/Category/contraction.html?" + cats[i], last());
			assertEquals(titles[i], title.getText().toString());
			assertEquals(lit[i], shadowOf(((ImageView) a.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
			shadowOf(web(a)).getWebChromeClient().onReceivedTitle(web(a), "商品列表");
			assertEquals(titles[i], title.getText().toString());
		}
	}

	@Test
	public void menuCommandShowsADropDownOneIconOrNothingAndTellsThePageTheCommand() throws Exception {
		ShowWebActivity a = open(D + "/page/PersonalCenter/Order/orderDetails.html?orderId=1");
		ImageView more = (ImageView) a.findViewById(R.id.more_icon);
		String two = "[{\"command\":\"share\",\"icon\":\"\",\"title\":\"分享\"},"
				+ "{\"command\":\"go('home')\",\"icon\":\"\",\"title\":\"首页\"}]";
		assertTrue(link(a, "js-menu://" + URLEncoder.encode(two, "utf-8")));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		PopupWindow drop = popup();
		ListView list = (ListView) drop.getContentView().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("javascript:onAppCommand('js-menu','go\\u0028\\u0027home\\u0027\\u0029')", last());
		assertFalse(drop.isShowing());
		assertTrue(link(a, "js-menu://" + URLEncoder.encode("[]", "utf-8")));
		assertEquals(View.GONE, more.getVisibility());
		String icon = Uri.fromFile(photo("menu.png")).toString();
		assertTrue(link(a, "js-menu://" + URLEncoder.encode("[{\"command\":\"scan\",\"icon\":\"" + icon
				+ "\",\"title\":\"扫码\"}]", "utf-8")));
		StandIn.waitFor(() -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		assertEquals("javascript:onAppCommand('js-menu','scan')", last());
	}

	@Test
	public void toolbarButtonsSendThePageToTheirPages() {
		Object[][] cases = {
				{ "/page/SignIn/SignIn.html", R.id.tv_jilu, "/page/SignIn/SignInRecord.html" },
				{ "/page/BuyInquiry/InvoiceSelecte.html?o=1", R.id.tv_manager, "/page/PersonalCenter/Invoice/Invoice.html?sales=2" },
				{ "/yunweishang/Shhyx/InvoiceSelecte.html?o=1", R.id.tv_manager, "/page/PersonalCenter/Invoice/Invoice.html?sales=1" },
				{ "/page/Shake/ShakeIndex.html", R.id.tv_jiangpin, "/page/PersonalCenter/Prize/MyPrize.html?type=201502" },
				{ "/page/PersonalCenter/Shhyx/mySalesList.html", R.id.tv_shh_select, "/page/PersonalCenter/Shhyx/selectmySales.html" } };
		for (Object[] c : cases) {
			ShowWebActivity a = open(D + c[0]);
			View button = a.findViewById((Integer) c[1]);
			assertEquals(View.VISIBLE, button.getVisibility());
			button.performClick();
			assertEquals("javascript:skipAppointedPage('" + D + c[2] + "')", last());
		}
	}

	@Test
	public void prizeFilterPicksTheTypeAndShowsItsName() {
		ShowWebActivity a = open(D + "/page/PersonalCenter/Prize/MyPrize.html");
		TextView filter = (TextView) a.findViewById(R.id.tv_jiangpinlist);
		int[] buttons = { R.id.item_popupwindows_Photo, R.id.item_popupwindows_qd, R.id.item_popupwindows_camera };
		String[] types = { "201502", "201501", "201503" };
		String[] names = { "积分抽奖", "签到", "全部" };
		for (int i = 0; i < 3; i++) {
			filter.performClick();
			popupView(buttons[i]).performClick();
			assertEquals("javascript:MyPrizeType(" + types[i] + ")", last());
			assertEquals(names[i], filter.getText().toString());
			assertFalse(popup().isShowing());
		}
	}

	@Test
	public void orderCentreButtonAfterAnInquiryPurchaseOpensTheOrderList() {
		org.robolectric.android.controller.ActivityController<ShowWebActivity> ctl = Robolectric.buildActivity(
				ShowWebActivity.class, new Intent(app, ShowWebActivity.class).putExtra("url",
						D + "/page/BuyInquiry/buyInquiryIndex.html?productId=3")).setup();
		ShowWebActivity a = ctl.get();
		View centre = a.findViewById(R.id.tv_dingdanzhongxin);
		assertEquals(View.GONE, centre.getVisibility());
		assertFalse(link(a, D + "/page/BuyInquiry/onlinePurchase.html?productId=3"));
		assertEquals(View.VISIBLE, centre.getVisibility());
		centre.performClick();
		assertEquals("javascript:skipAppointedPage('" + D + "/page/PersonalCenter/Order/order.html?status=0')", last());
		assertEquals(View.GONE, centre.getVisibility());
		((PageLoads) Shadow.extract(web(a))).url = D + "/page/PersonalCenter/Order/order.html?status=0"; // the script's page
		ctl.pause().resume(); // back while still on the order list
		assertEquals(View.GONE, centre.getVisibility());
		web(a).loadUrl(D + "/page/BuyInquiry/onlinePurchase.html?productId=3"); // the page went back
		ctl.pause().resume();
		assertEquals(View.VISIBLE, centre.getVisibility());
		assertEquals("", SharePreferenceUtil.getString(a, "order_back"));
	}

	@Test
	public void servicePointPopupOffersThePagesOption() {
		String url = D + "/page/Network/networkinfo.html?id=4";
		ShowWebActivity a = open(url);
		page(a, url);
		a.findViewById(R.id.tv_service_point).performClick();
		popupView(R.id.cancel_service_point).performClick();
		assertEquals("javascript:showOption()", last());
		assertFalse(popup().isShowing());
	}

	@Test
	public void collectionEditTogglesTheCheckBoxesBothWays() {
		String url = D + "/page/PersonalCenter/Collect/myCollection.html";
		ShowWebActivity a = open(url);
		page(a, url);
		View delete = a.findViewById(R.id.tv_delete);
		View cancel = a.findViewById(R.id.tv_cancle);
		delete.performClick();
		assertEquals("javascript:showCheckBox()", last());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		assertEquals(View.GONE, delete.getVisibility());
		cancel.performClick();
		assertEquals("javascript:hideCheckBox()", last());
		assertEquals(View.VISIBLE, delete.getVisibility());
		// the page switches them itself
		assertTrue(link(a, "js-call://showCheckBox"));
		assertEquals(View.GONE, delete.getVisibility());
		assertTrue(link(a, "js-call://hideCheckBox"));
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertTrue(link(a, "js-call://no-data"));
		assertEquals(View.GONE, delete.getVisibility());
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void noticeDeleteRemovesTheNoticeAndClosesTheScreen() {
		Notice n = new Notice();
		n.setMsgId("w2-77");
		n.setTitle("到货通知");
		n.setContent("您关注的商品已到货");
		SQLfangfa.insert(app, n, "w2-user");
		String url = D + "/page/Notice/noticeInfo.html?msgId=w2-77";
		ShowWebActivity a = open(url);
		page(a, url);
		View delete = a.findViewById(R.id.tv_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertNull(SQLfangfa.queryOne(app, "w2-77"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void taxiAndInquiryPagesGetTheLocation() throws Exception {
		Setting.saveDouble(app, "lat", 26.57);
		Setting.saveDouble(app, "lon", 106.71);
		Setting.saveString(app, "areaCode", "520382");
		StandIn.waitFor(() -> "520382".equals(Setting.getString(app, "areaCode", null))
				&& Setting.getDouble(app, "lon", 0) == 106.71 && Setting.getDouble(app, "lat", 0) == 26.57);
		String taxi = D + "/page/Found/dropsTaxi.html";
		ShowWebActivity a = open(taxi);
		page(a, taxi);
		assertEquals("javascript: GetLngLat('106.71','26.57','520382')", last());
		ShowWebActivity b = open(D + "/page/BuyInquiry/buyInquiryIndex.html?productId=8");
		String start = D + "/page/BuyInquiry/buyInquiryIndex.html?productId=8&lat=26.57&lon=106.71";
		assertEquals(start, shadowOf(web(b)).getLastLoadedUrl());
		page(b, start);
		assertEquals("javascript: GetLngLat('106.71','26.57','520382')", last());
	}
}
