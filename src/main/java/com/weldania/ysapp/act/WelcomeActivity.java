/*
 * Splash screen that fades in over two seconds and then either moves on to the next screen or
 * shows a start-page ad with a skip button. initImage picks a random start page from a JSON list
 * cached in shared preferences, keeping only enabled pages inside their time window, and loads its
 * image. If an ad is shown, a three-second countdown, the skip button or a tap on the ad decides
 * where to go next. The next screen is the main screen once the "isfirst" preference holds
 * "isfirst", otherwise the guide pager, and the preference is set then. isJinRuPageBoolean marks
 * that the user has already moved on, so a later end of animation or timer does not navigate a
 * second time.
 */
package com.weldania.ysapp.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.weldania.ysapp.R;
import com.weldania.ysapp.act.launch.LaunchViewPagerActivity;
import com.weldania.ysapp.operatio.StartPageItem;
import com.weldania.ysapp.util.AbDateUtil;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.StringUtil;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.util.welcomeimg.AsyncBitmapLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WelcomeActivity extends BaseActivity {
	ImageView logoView;
	private TextView mTimeTv;
	private Boolean flag;
	/**
	 * Becomes true once the user skips or taps the ad; the animation end and timer check it before
	 * navigating.
	 */
	private Boolean isJinRuPageBoolean = false;
	private Boolean firstFlag;
	private int actionId = 1;
	private String urlString = "";
	/**
	 * Replaced in initImage by the chosen start page; the animation end reads its image URL and
	 * link.
	 */
	private StartPageItem startPageItem;
	private AsyncBitmapLoader aBitmapLoader;// 图像获取对象的引用
	private Bitmap WelComeAdImg = null;
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_welcome);
		startPageItem = new StartPageItem();
		mTimeTv = (TextView) findViewById(R.id.act_welcome_tiaoguo);
		logoView = (ImageView) findViewById(R.id.logoView);

		aBitmapLoader = new AsyncBitmapLoader();

		// Chosen before the fade starts, so the ad image, or the default picture, is what fades
		// in.
		WelComeAdImg = initImage();
		if (WelComeAdImg != null) {
			logoView.setImageBitmap(WelComeAdImg);
		} else {
			// 默认显示的图片
			logoView.setImageResource(R.drawable.welcome1);
		}

		mTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isJinRuPageBoolean = true;
				// The stored value "isfirst" means the guide has been seen; otherwise the guide
				// pager opens and the value is saved.
				if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(WelcomeActivity.this, "isfirst"))&&
						SharePreferenceUtil.getString(WelcomeActivity.this, "isfirst").equals("isfirst")) {
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
					AppManager.getAppManager().finishActivity();
				}else {
					startActivity(new Intent(WelcomeActivity.this, LaunchViewPagerActivity.class));
					SharePreferenceUtil.setValue(WelcomeActivity.this, "isfirst", "isfirst");
					AppManager.getAppManager().finishActivity();
					
					finish();
					overridePendingTransition(0, 0);
				}
			}
		});

		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The ad and countdown appear only when the chosen page has an image URL and its
				// bitmap was loaded; otherwise the app moves on as soon as the fade ends.
				if (StringUtil.isNoBlankAndNoNull(startPageItem.getImgUrl()) && WelComeAdImg != null) {
					logoView.setImageBitmap(WelComeAdImg);
					mTimeTv.setVisibility(View.VISIBLE);
					time = new TimeCount(3000, 1000);// 构造CountDownTimer对象
					time.start();

					// Tapping the ad is enabled only when the page has a link; it opens the main
					// screen and then the web page on top of it.
					if (StringUtil.isNoBlankAndNoNull(startPageItem.getHref())) {
						logoView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isJinRuPageBoolean = true;
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								AppManager.getAppManager().finishActivity();
								
								Intent i = new Intent(WelcomeActivity.this, ShowWebActivity.class);
								i.putExtra("url", startPageItem.getHref());

								startActivity(i);
							}
						});
					}
				} else {
					if (!isJinRuPageBoolean) {
						if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(WelcomeActivity.this, "isfirst"))
								&&SharePreferenceUtil.getString(WelcomeActivity.this, "isfirst").equals("isfirst")) {
							startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
							AppManager.getAppManager().finishActivity();
						}else {
							startActivity(new Intent(WelcomeActivity.this, LaunchViewPagerActivity.class));
							SharePreferenceUtil.setValue(WelcomeActivity.this, "isfirst", "isfirst");
							AppManager.getAppManager().finishActivity();
							finish();
							overridePendingTransition(0, 0);
						}
					}
				}
			}
		});
		logoView.startAnimation(animation);
	}

	/**
	 * 从本地缓存的启动页中随机选取一张有效的图片
	 */
	private Bitmap initImage() {
		String local_start_page = SharePreferenceUtil.getString(WelcomeActivity.this, "start_page");// 获取StartPage中所有的启动页资源

		List<StartPageItem> localList = new ArrayList<StartPageItem>();
		if (local_start_page != null && !local_start_page.equals("")) {
			// The cached list is parsed into a new list, which is then filtered in place.
			localList = JSONArray.parseArray(local_start_page, StartPageItem.class);
		}
		if (localList.size() != 0) {
			for (int i = 0; i < localList.size(); i++) {
				// After each removal, i is decreased so the element that slid into slot i is
				// checked too. Pages are dropped when disabled, past their end time, or before
				// their start time, as decided by the date helper.
				if (!localList.get(i).isIsEnable()) {
					localList.remove(i);
					i--;
					continue;
				}

				if (AbDateUtil.StartPageEndTime(localList.get(i).getEndTime())) {
					localList.remove(i);
					i--;
					continue;
				}

				if (!AbDateUtil.StartPageStartTime(localList.get(i).getBeginTime())) {
					localList.remove(i);
					i--;
					continue;
				}
			}

			if (localList.size() == 0) {

				return null;
			}

			try {
				Random random = new Random();
				// nextInt gives a uniform index in 0..size-1, and the size is at least one here.
				int index = random.nextInt(localList.size());
				startPageItem = localList.get(index);
			} catch (Exception e) {
				startPageItem = localList.get(localList.size() - 1);
			}

			if (startPageItem.getImgUrl() != null && !startPageItem.getImgUrl().equals("")) {

				// The bitmap is taken from the return value, so the callback does nothing with its
				// arguments.
				return aBitmapLoader.loadLocalBitMap(logoView, startPageItem.getImgUrl(),
						new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView, Bitmap bitmap) {
								return;
							}
						});
			}
		}

		return null;

	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Used with a 3000 ms total and 1000 ms ticks; ticks do nothing and only the finish
		 * navigates.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Same choice as the skip button, skipped when the user has already left through the
			// button or the ad.
			if (!isJinRuPageBoolean) {
				if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(WelcomeActivity.this, "isfirst"))
						&&SharePreferenceUtil.getString(WelcomeActivity.this, "isfirst").equals("isfirst")) {
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
					AppManager.getAppManager().finishActivity();
				}else {
					startActivity(new Intent(WelcomeActivity.this, LaunchViewPagerActivity.class));
					SharePreferenceUtil.setValue(WelcomeActivity.this, "isfirst", "isfirst");
					AppManager.getAppManager().finishActivity();
					
					finish();
					overridePendingTransition(0, 0);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad countdown stops and the reference to the ad bitmap is dropped when the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		WelComeAdImg = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
