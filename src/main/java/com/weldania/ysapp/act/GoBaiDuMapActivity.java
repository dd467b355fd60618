package com.weldania.ysapp.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.operatio.MapItem;

/**
 * 地图导航: shows the place a page sent (extra "mapItem": name and address) and hands its position
 * to a map app of the phone for navigation.
 */
public class GoBaiDuMapActivity extends BaseActivity implements View.OnClickListener {

	private MapItem mapItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_baiduditu);
		// The "mapItem" extra is required, because name and address are read from it right away.
		mapItem = (MapItem) getIntent().getSerializableExtra("mapItem");
		((TextView) findViewById(R.id.centerTitle)).setText(mapItem.getName());
		((TextView) findViewById(R.id.baiduditu_addr_tv)).setText(mapItem.getAddress());
		findViewById(R.id.leftImage).setOnClickListener(this);
		findViewById(R.id.baidu_benji).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			break;
		case R.id.baidu_benji:
			// 导航: geo URI with the place as a labelled query; the chooser lists the map apps
			Uri uri = Uri.parse("geo:" + mapItem.getLat() + "," + mapItem.getLon() + "?q=" + mapItem.getLat() + ","
					+ mapItem.getLon() + "(" + Uri.encode(mapItem.getName()) + ")");
			// For example, lat 31.2, lon 121.5 and name "A B" give
			// geo:31.2,121.5?q=31.2,121.5(A%20B).
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), getString(R.string.navigation)));
			break;
		}
	}
}
