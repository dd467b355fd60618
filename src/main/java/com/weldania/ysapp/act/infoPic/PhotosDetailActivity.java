package com.weldania.ysapp.act.infoPic;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片详情: shows the pictures a page names in its js-call://ShowInfoPic command (extra "url"), one
 * per screen, to swipe through.
 */
public class PhotosDetailActivity extends BaseActivity {

	/**
	 * Filled once in onCreate before the adapter is set. The adapter reads it directly, so its
	 * size is fixed after that.
	 */
	private final List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// The command's form is the page's choice (e.g. js-call://ShowInfoPic:["http://a.jpg","http://b.jpg"]
		// like bigPic, or the addresses percent-encoded in a query): after one URL-decoding, every
		// http(s) address in it is a picture, in order, ending at a quote, comma, bracket or space.
		Matcher matcher = Pattern.compile("https?://[^\"',\\]\\s]+").matcher(Uri.decode(getIntent().getStringExtra("url")));
		// Duplicates are kept, so a picture named twice appears twice. No match leaves the gallery
		// empty.
		while (matcher.find()) {
			urls.add(matcher.group());
		}
		Gallery gallery = (Gallery) findViewById(R.id.photosdetail_gallery);
		gallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Object getItem(int position) {
				return urls.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A convertView passed in is one this adapter built, so the cast holds and only
				// the image needs setting.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(PhotosDetailActivity.this);
					imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				ImageLoader.getInstance().displayImage(urls.get(position), imageView);
				return imageView;
			}
		});
	}
}
