/*
 * Shows remote images from the intent's list in a swipeable pager, one inflated page per image,
 * and keeps an "n/total" text in step with the selected page. Each page hides its loading view
 * once ImageLoader reports success or failure. The start page comes from image_index, and the
 * indicator is also set by hand after that, so it is right even if no page-change event fires for
 * the start page.
 */
package com.weldania.ysapp.act.infoPicPage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;

import java.util.ArrayList;

/**
 * 查看大图: the pictures of extra "image_urls", one per page, starting at "image_index", with a
 * "n/total" indicator.
 */
public class ImagePagerActivity extends BaseActivity {

	/**
	 * Comes straight from the extra; if the extra is missing it is null, and getCount and
	 * showIndicator then throw.
	 */
	private ArrayList<String> urls;
	private TextView indicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// Unchecked cast: the elements are not checked to be Strings.
		urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key for each page is the page View itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflates with the container as parent but not attached, so the layout params
				// come from the container; addView below attaches it.
				View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.image_detail_fragment,
						container, false);
				final View loading = page.findViewById(R.id.loading);
				ImageLoader.getInstance().displayImage(urls.get(position), (ImageView) page.findViewById(R.id.image),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// A page with no listener call left would keep its loading view;
								// both outcomes clear it.
								loading.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								loading.setVisibility(View.GONE);
							}
						});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages that the pager drops, so off-screen pages don't accumulate in the
				// container.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// ViewPager clamps an index outside 0..count-1 into that range.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// The format gets a 1-based position and the total: position 2 with 5 urls passes 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}
}
