/*
 * Shows the first welcome screen and fades the logo from 0.2 to 0.6 opacity over one second. The
 * screen closes as soon as that fade ends, with no exit transition.
 */
package com.weldania.ysapp.act;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldania.ysapp.R;

public class WelcomeFirstActivity extends BaseActivity {
	private Boolean welcomeShown;
	private int actionId = 1;
	private String urlString = "";
	private Boolean flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_first_welcome);

		TextView tiaoguo = (TextView) this
				.findViewById(R.id.act_welcome_tiaoguo);
		ImageView img = (ImageView) this.findViewById(R.id.logoView);

		// The values are opacities, so the logo is never fully transparent or fully opaque while
		// it is shown.
		AlphaAnimation animation = new AlphaAnimation(0.2f, 0.6f);
		animation.setDuration(1000);// 设置动画显示时间
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing from the end callback ties the screen's lifetime to the one-second
				// fade. The 0,0 transition right after finish suppresses the default exit
				// animation.
				finish();
				WelcomeFirstActivity.this.overridePendingTransition(0, 0);
			}
		});
		img.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
