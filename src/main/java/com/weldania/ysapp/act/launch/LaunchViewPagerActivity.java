/*
 * Drives a pager, a row of dots built in code and a start button from one page index. showPage
 * repaints every dot and toggles the button; it runs once for page 0 and then on each page
 * selection. Pages are plain ImageViews made per position and removed when the pager drops them.
 * The button opens MainActivity and finishes this screen.
 */
package com.weldania.ysapp.act.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;
import com.weldania.ysapp.act.MainActivity;

/**
 * 首次启动的引导页: four pictures to swipe through, a dot for each; the button on the last page
 * opens the main screen.
 */
public class LaunchViewPagerActivity extends BaseActivity {

	/**
	 * The page count, the number of dots and which page shows the button all come from
	 * PAGES.length.
	 */
	private static final int[] PAGES = { R.drawable.initiation1, R.drawable.initiation2, R.drawable.initiation3,
			R.drawable.initiation4 };

	/**
	 * Sized from PAGES, so every page index has a dot; filled in onCreate before showPage first
	 * runs.
	 */
	private ImageView[] dots = new ImageView[PAGES.length];
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_launch);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		button = (Button) findViewById(R.id.button);

		for (int i = 0; i < PAGES.length; i++) {
			dots[i] = new ImageView(this);
			// Padding values are raw pixels, not dp.
			dots[i].setPadding(8, 0, 8, 0);
			ll.addView(dots[i]);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(LaunchViewPagerActivity.this);
				// FIT_XY stretches each picture to the page size, ignoring its aspect ratio.
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LaunchViewPagerActivity.this, MainActivity.class));
				// Finishing removes the guide from the back stack, so Back from the main screen
				// does not return here.
				finish();
			}
		});
		// Without this no dot has an image and the button keeps its layout visibility until the
		// first swipe.
		showPage(0);
	}

	/** Marks the page's dot; the button shows on the last page only. */
	private void showPage(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.dot_selected : R.drawable.dot_unselected);
		}
		// With 4 pages only position 3 shows the button; positions 0 to 2 hide it.
		button.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}
}
