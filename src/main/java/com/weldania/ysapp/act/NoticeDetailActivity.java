/*
 * Shows one notice fetched from the server by the id in the "noticeid" extra, and lets the user
 * delete the local copy. onCreate must call init before the request, because init reads the id
 * that ends the request URL. The listener parses the reply and fills the title, content and
 * publish-time views. A parse error or network error shows a toast.
 */
package com.weldania.ysapp.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.http.networkstate.NetworkUtil;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AbDateUtil;
import com.weldania.ysapp.util.ConverEncodingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {
	private TextView titleTv;
	private TextView caozuoTv;
	private TextView contentTv;
	private TextView deleteTv;
	private String id;
	private Notice mNotice;
	private String titleString;
	private String contentString;
	private String timeString;
	private ImageView bacKTv;
	private TextView timeTv;
	private String strTimeString;
	/**
	 * Holds two tab characters.
	 */
	private String konggeString = "\t\t";
	private NetworkUtil mUtil;
	private ProgressBar mProgres;
	private int actionId = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice_detail);
		init();
		// For id "42" the request goes to Constants.Net.NOTICE_DETAIL + "42".
		RequestManager.getInstance().get(Constants.Net.NOTICE_DETAIL + id, listener, actionId);
	}

	private void init() {
		timeTv = (TextView) findViewById(R.id.fabu_time);
		mUtil = new NetworkUtil(this);
		id = getIntent().getStringExtra("noticeid");
		mProgres = (ProgressBar) findViewById(R.id.progress_horizontal);
		// Local database copy of the notice, looked up by the same id.
		mNotice = SQLfangfa.queryOne(NoticeDetailActivity.this, "" + id);
		caozuoTv = (TextView) findViewById(R.id.rightImage);
		caozuoTv.setVisibility(View.GONE);
		bacKTv = (ImageView) findViewById(R.id.leftImage);
		bacKTv.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.centerTitle);
		// This is the same view as caozuoTv, so it is hidden and then shown again, and it acts as
		// the delete button.
		deleteTv = (TextView) findViewById(R.id.rightImage);
		deleteTv.setVisibility(View.VISIBLE);
		deleteTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the local row is deleted, then the screen closes. NoticeActivity reloads in
				// onResume and no longer lists it.
				SQLfangfa.deltetone(NoticeDetailActivity.this, "" + id);
				Toast.makeText(NoticeDetailActivity.this, "已删除", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		contentTv = (TextView) findViewById(R.id.content_tv);
		bacKTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleTv.setTextColor(Color.parseColor("#6d6d6d"));

		
	}
	private RequestListener listener = new RequestListener() {
		public void onPrepare() {
			if (!mUtil.isConnected()) {
				mUtil.setNetWork();
			}
			mProgres.setVisibility(View.VISIBLE);
		}

		public void onSuccess(String response, String url, int actionId) {
			mProgres.setVisibility(View.GONE);
			String dataString= ConverEncodingUtil.ConverEncoding(response);
			analyticalData(dataString);
		}

		private void analyticalData(String dataString) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				String jsString = jsonObject.getString("value");
				// "value" carries the notice object as a string, so it is parsed a second time.
				JSONObject jsonObject2 = new JSONObject(jsString);
				titleString = jsonObject2.getString("msgTitle");
				contentString = jsonObject2.getString("msgContext");
				timeString = jsonObject2.getString("msgPushDatetime");
				// The server's msgPushDatetime is reformatted as "yyyy-MM-dd HH:mm" for display.
				String showDateString = AbDateUtil.getStringByFormat(timeString, "yyyy-MM-dd HH:mm");
				titleTv.setText(titleString);
				contentTv.setText(contentString);
				timeTv.setText("发布时间：" + showDateString);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(NoticeDetailActivity.this, "加载出错", Toast.LENGTH_SHORT).show();
			}
		}

		public void onError(String errorMsg, String url, int actionId) {
			mProgres.setVisibility(View.GONE);
			Toast.makeText(NoticeDetailActivity.this, "加载出错，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	};

}
