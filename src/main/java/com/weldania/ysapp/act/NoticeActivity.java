/*
 * Shows the logged-in user's notices from a local database, fetches new ones from the server, and
 * lets the user open or delete them. At start it requests the notice list with the stored user id
 * and token. The listener parses the reply, stores each notice and the new token, and then
 * refreshData reloads the sorted list from the database into a new NoticeAdapter. The list is also
 * rebuilt in onCreate and onResume, so cached notices appear before the reply arrives and read
 * marks appear after returning from a detail page. Multi-select mode is held in the shared flag
 * isMulChoice, with the chosen notices kept in selectid.
 */
package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.http.networkstate.NetworkUtil;
import com.weldania.ysapp.operatio.ComparatorUser;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AbDateUtil;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView listView;
	private ImageView backTv;
	private String dataString;
	private NetworkUtil mUtil;
	private ProgressBar mProgres;
	private NoticeAdapter adapter;
	private List<Notice> listNotice;
	private Button deleteBtn;
	private TextView cancleTv;
	private RelativeLayout nodataLayout;
	private LinearLayout chooseAndDeleteLayout;
	private Button allChooseBtn;
	/**
	 * One-shot flag set by select-all; the next getView call ticks every row and then clears it.
	 */
	private Boolean isAllChooseBoolean;
	private TextView caoZuoTv;
	/**
	 * One-shot flag cleared together with isAllChooseBoolean in getView; while true, that call
	 * unticks every row.
	 */
	private Boolean isAllCancle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice);
		init();
		// Shows whatever the database already holds while the request started in init is still
		// pending.
		setAdapter();
	}
	
	/**刷新adapter**/
	private void setAdapter() {
		refreshData();
	}

	/**初始化**/
	private void init() {
		SharePreferenceUtil.setValue(this, "inlogin", "");
		nodataLayout = (RelativeLayout) findViewById(R.id.notice_nodata_ll);
		chooseAndDeleteLayout = (LinearLayout) findViewById(R.id.notice_ll);
		isAllChooseBoolean = false;
		isAllCancle = false;
		allChooseBtn = (Button) findViewById(R.id.notice_allchoose);
		allChooseBtn.setOnClickListener(this);
		mCode = SharePreferenceUtil.getString(this, "login_user_id");
		myToken = SharePreferenceUtil.getString(this, "login_user_token");
		// For user id "7" and stored token "abc" the URL is Constants.Net.url + "7&token=abc".
		myUrl = Constants.Net.url + mCode + mToken + myToken;//拼接url
		backTv = (ImageView) findViewById(R.id.leftImage);
		backTv.setVisibility(View.VISIBLE);
		caoZuoTv = (TextView) findViewById(R.id.rightImage);
		caoZuoTv.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.notice_listView);
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setVisibility(View.VISIBLE);
		mProgres = (ProgressBar) findViewById(R.id.progress_horizontal);
		mUtil = new NetworkUtil(this);
		listNotice = new ArrayList<Notice>();
		LogUtil.e(NoticeActivity.class, "myUrl=" + myUrl);
		// The call is asynchronous: the reply reaches listener, whose onSuccess parses and stores
		// it. The listener and actionId (1) are field initializers, so they are already set here.
		RequestManager.getInstance().get(myUrl, listener, actionId);//网络请求数据
		cancleTv = (TextView) findViewById(R.id.rightImage_cancle);//多选取消
		cancleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaves multi-select. refreshData builds a new adapter that hides every checkbox
				// because isMulChoice is now false.
				cancleTv.setVisibility(View.GONE);
				caoZuoTv.setVisibility(View.VISIBLE);
				chooseAndDeleteLayout.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				isMulChoice = false;
				selectid.clear();
				refreshData();
				refresh();
			}
		});
		backTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		caoZuoTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Enters multi-select. refreshData at the end builds a new adapter that sees
				// isMulChoice as true and shows every checkbox.
				isMulChoice = true;
				selectid.clear();
				// The selection bar and delete button appear only when there is at least one
				// notice to choose.
				if(listNotice!=null&&!listNotice.isEmpty()){
					deleteBtn.setVisibility(View.VISIBLE);
					chooseAndDeleteLayout.setVisibility(View.VISIBLE);
				}else{
					chooseAndDeleteLayout.setVisibility(View.GONE);
					deleteBtn.setVisibility(View.GONE);
				}
				caoZuoTv.setVisibility(View.GONE);
				cancleTv.setVisibility(View.VISIBLE);
				for (int i = 0; i < listNotice.size(); i++) {
					adapter.visiblecheck.put(i, View.VISIBLE);//多选模式下显示checkBox
				}
				refreshData();
			}
		});
		deleteBtn = (Button) findViewById(R.id.notice_delete);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selection only shows a toast and stays in multi-select.
				if (selectid.size() != 0) {
					isMulChoice = false;
					for (int i = 0; i < selectid.size(); i++) {
						// Rows are removed from the database by msgId, and the list is then
						// reloaded from it, so the screen shows only what remains stored.
						SQLfangfa.deltetone(NoticeActivity.this, selectid.get(i).getMsgId());
					}
					selectid.clear();
					getData();
					refreshData();
					cancleTv.setVisibility(View.GONE);
					caoZuoTv.setVisibility(View.VISIBLE);
					deleteBtn.setVisibility(View.GONE);
					chooseAndDeleteLayout.setVisibility(View.GONE);
				} else {
					Toast.makeText(NoticeActivity.this, "您还没有选择任何消息！！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**解析数据**/
	private void analyticalData(String dataString) {
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			// The reply's token replaces the in-memory token, but it is saved to preferences only
			// when the reply holds at least one notice.
			myToken = jsonObject.getString("token");
			String jsString = jsonObject.getString("value");
			// "value" carries the notice array as a string, so it is parsed a second time.
			JSONArray jsonArray = new JSONArray(jsString);
			List<Notice> list = new ArrayList<Notice>();
			SQLfangfa.queryall(NoticeActivity.this, list, SharePreferenceUtil.getString(NoticeActivity.this, "login_user_id"));
			Collections.sort(list, new ComparatorUser());
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setId(null);
				list.get(i).setIsread(null);
			}
			if (jsonArray.length() > 0) {
				SharePreferenceUtil.setValue(NoticeActivity.this, "login_user_token", myToken);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				msgTitleString = jsonObject2.getString("msgTitle");
				msgContextString = jsonObject2.getString("msgContext");
				msgPusgDataTimeString = jsonObject2.getString("msgCreateDatetime");
				Notice noticeBean = new Notice();
				noticeBean.setContent(msgContextString);
				noticeBean.setTitle(msgTitleString);
				noticeBean.setStrtime(msgPusgDataTimeString);
				noticeBean.setMsgId(jsonObject2.getString("msgId"));
				// Each server notice is written to the database under the logged-in user id. The
				// visible list comes only from the database, through refreshData below.
				if (msgTitleString != null) {
					SQLfangfa.insert(NoticeActivity.this, noticeBean, SharePreferenceUtil.getString(NoticeActivity.this, "login_user_id"));
				}
			}
			refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the current adapter and ends the pull-to-refresh animation.
	 */
	private void refresh() {
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	/**
	 * For msgId "42" this opens ShowWebActivity on DOMAIN_NAME +
	 * "/page/Notice/noticeInfo.html?msgId=42".
	 */
	private void gotoNoticeDetail(Notice info, String msgId) {
		Intent intent = new Intent(this, ShowWebActivity.class);
		intent.putExtra("url", Constants.Net.DOMAIN_NAME+"/page/Notice/noticeInfo.html?msgId=" + msgId);
		// The flag is set both in memory and in the database, so the row draws as TYPE_READ now
		// and again after onResume reloads the list.
		info.setIsread("1");
		SQLfangfa.setIsReaded(getApplicationContext(), msgId);
		startActivity(intent);
	}

	/**
	 * Reloads and sorts like refreshData, but without clearing selectid or switching the
	 * empty-state views.
	 */
	private void getData() {
		listNotice = new ArrayList<Notice>();
		SQLfangfa.queryall(this, listNotice, SharePreferenceUtil.getString(this, "login_user_id"));
		Collections.sort(listNotice, new ComparatorUser());
		adapter = new NoticeAdapter(this, listNotice);
		listView.setAdapter(adapter);
	}

	/**
	 * Replaces listNotice and the adapter on each call. The new adapter shows every checkbox
	 * unticked, so selectid is emptied too.
	 */
	private void refreshData() {
		selectid.clear();
		listNotice = new ArrayList<Notice>();
		SQLfangfa.queryall(this, listNotice, SharePreferenceUtil.getString(this, "login_user_id"));
		Collections.sort(listNotice, new ComparatorUser());
		adapter = new NoticeAdapter(this, listNotice);
		listView.setAdapter(adapter);
		//判断是否有消息
		if(listNotice.size()==0){
			nodataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			caoZuoTv.setVisibility(View.GONE);
		}else{
			nodataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// In multi-select the operate button stays hidden because the cancel text is shown in
			// its place.
			caoZuoTv.setVisibility(isMulChoice ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the read state set in gotoNoticeDetail and any
		// deletions are picked up.
		refreshData();
	}
	
	private RequestListener listener = new RequestListener() {
		public void onPrepare() {
			// Whether connected or not, the request still proceeds; only the progress bar is
			// shown.
			if (!mUtil.isConnected()) {
				mUtil.setNetWork();
			}
			mProgres.setVisibility(View.VISIBLE);
		}

		public void onSuccess(String response, String url, int actionId) {
			mProgres.setVisibility(View.GONE);
			// The response text is re-encoded before parsing.
			dataString = ConverEncodingUtil.ConverEncoding(response);
			LogUtil.e(NoticeActivity.class, dataString);
			analyticalData(dataString);// 解析数据，保存到数据库
		}

		public void onError(String errorMsg, String url, int actionId) {
			mProgres.setVisibility(View.GONE);
			Toast.makeText(NoticeActivity.this, "加载出错，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	};
	private String msgTitleString = "";
	private String msgContextString = "";
	private String msgPusgDataTimeString = "";
	private int actionId = 1;
	/**
	 * Notices ticked in multi-select. It is emptied by refreshData, cancel and delete.
	 */
	private List<Notice> selectid = new ArrayList<Notice>();
	private boolean isMulChoice = false;
	private String mCode = "";
	private String mToken = "&token=";
	private String myToken = "";
	private String myUrl = "";
	private Handler mhHandler = new Handler();
	/**
	 * View type follows the read flag: isread "1" gives TYPE_READ, anything else including null
	 * gives TYPE_UNREAD. This lets recycled rows keep their colour setup per type.
	 */
	public class NoticeAdapter extends BaseAdapter{
		private static final int TYPE_READ = 0;
		private static final int TYPE_UNREAD = 1;
		private static final int TYPE_COUNT = 2;
		private LayoutInflater inflater = null;
		private Context context;
		private List<Notice> Mdata = null;
		public HashMap<Integer, Integer> visiblecheck;//用来记录是否显示checkBox
		public HashMap<Integer, Boolean> ischeck;//用来记录是否被选中
		/**
		 * The checkbox maps are sized from listNotice rather than mdata. Both are the same list
		 * when the adapter is built by refreshData or getData.
		 */
		public NoticeAdapter(Context context, List<Notice> mdata) {
			super();
			this.context = context;
			this.Mdata = mdata;
			this.inflater = LayoutInflater.from(context);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer, Boolean>();
			// Every row starts unticked. Only checkbox visibility depends on the mode.
			if (isMulChoice) {
				for (int i = 0; i < listNotice.size(); i++) {
					ischeck.put(i, false);// 初始都为没选择
					visiblecheck.put(i, View.VISIBLE);// 多选模式下显示checkBox
				}
			} else {
				for (int i = 0; i < listNotice.size(); i++) {
					ischeck.put(i, false);// 初始都为没选择
					visiblecheck.put(i, View.INVISIBLE);// 一开始都是不可见的。
				}
			}
		}
		@Override
		public int getCount() {
			return Mdata == null ? 0 : Mdata.size();
		}

		@Override
		public Object getItem(int position) {
			return Mdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			Notice mInfo = Mdata.get(position);
			return mInfo.getIsread() != null && mInfo.getIsread().equals("1") ? TYPE_READ : TYPE_UNREAD;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@SuppressLint("ResourceAsColor") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final NoticeViewHold holder;
		// Child views are looked up once per inflated row and cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_notice, null);
				holder = new NoticeViewHold(convertView);
				holder.noticeTitleTv = (TextView) convertView.findViewById(R.id.notice_title_tv);
				holder.noticeJianjieTv = (TextView) convertView.findViewById(R.id.notice_jianjie_tv);
				holder.noticeTimeTv = (TextView) convertView.findViewById(R.id.notice_time_tv);
				holder.noticeReadIv = (ImageView) convertView.findViewById(R.id.notice_iv);
				holder.gotoDetailBtn = (Button) convertView.findViewById(R.id.notice_gotodetail_btn);
 				holder.cebBox = (CheckBox) convertView.findViewById(R.id.notice);
				convertView.setTag(holder);
			} else {
				holder = (NoticeViewHold) convertView.getTag();
			}
			final Notice info = Mdata.get(position);
			String readColorString = "#ff0000";
			String unReadColorString = "#272727";
			// Read rows get "#ff0000" text and no unread marker; unread rows get "#272727" text
			// and a visible marker. Every branch sets all three properties, so a recycled row
			// never keeps the other type's look.
			if (getItemViewType(position) == TYPE_READ) {
				holder.noticeReadIv.setVisibility(View.GONE);
				holder.noticeTitleTv.setTextColor(Color.parseColor(readColorString));
				holder.noticeJianjieTv.setTextColor(Color.parseColor(readColorString));
			} else if (getItemViewType(position) == TYPE_UNREAD) {
				holder.noticeJianjieTv.setTextColor(Color.parseColor(unReadColorString));
				holder.noticeTitleTv.setTextColor(Color.parseColor(unReadColorString));
				holder.noticeReadIv.setVisibility(View.VISIBLE);
			}
			final NoticeViewHold hold = holder;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In multi-select a tap toggles the row and keeps selectid and ischeck in
					// step.
					if (isMulChoice) {
						if (hold.cebBox.isChecked()) {
							hold.cebBox.setChecked(false);
							selectid.remove(listNotice.get(position));
							ischeck.put(position, false);
						} else {
							hold.cebBox.setChecked(true);
							selectid.add(listNotice.get(position));
							ischeck.put(position, true);
						}
					} else {
						gotoNoticeDetail(info, info.getMsgId());
					}
				}
			});
			// Text is set only for a non-blank title; otherwise the text views are left as they
			// are and the title is logged.
			if (ToolString.isNoBlankAndNoNull(info.getTitle())) {
				holder.noticeTitleTv.setText(info.getTitle());
				String showDateString = AbDateUtil.formatDateStr2Desc(info.getStrtime(), "MM月dd日  HH:mm");
				holder.noticeTimeTv.setText(showDateString);
				holder.noticeJianjieTv.setText(info.getContent());
			} else {
				LogUtil.e(NoticeActivity.class, "标题为空不显示=" + info.getTitle());
			}
			// With 3 notices after select-all, the first getView call sets ischeck for positions 0
			// to 2 to true and then clears the flag, so later calls just read ischeck.
			for (int i = 0; i < listNotice.size(); i++) {
				if (isAllChooseBoolean) {
					ischeck.put(i, true);
				}
			}
			for (int i = 0; i < listNotice.size(); i++) {
				if (isAllCancle) {
					ischeck.put(i, false);
				}
			}
			isAllCancle = false;
			isAllChooseBoolean = false;
			// Positions with no map entry keep the checkbox state and visibility already on the
			// view.
			if (ischeck.get(position) != null) {
				holder.cebBox.setChecked(ischeck.get(position));
			}
			if (visiblecheck.get(position) != null) {
				holder.cebBox.setVisibility(visiblecheck.get(position));
			}
			// The detail button opens the notice even in multi-select, unlike a tap on the row.
			holder.gotoDetailBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					gotoNoticeDetail(info, info.getMsgId());
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds the child views of one inflated row, stored as that row's tag.
	 */
	class NoticeViewHold {
		TextView noticeTitleTv;
		TextView noticeJianjieTv;
		TextView noticeTimeTv;
		ImageView noticeReadIv;
		View baseView;
		Button gotoDetailBtn;
		CheckBox cebBox;

		NoticeViewHold(View view) {
			this.baseView = view;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any other click id does nothing here.
		case R.id.notice_allchoose:
			// Select-all only works in multi-select. It adds every notice not yet in selectid, then
			// redraws so getView marks every checkbox.
			if (isMulChoice) {
				for (int i = 0; i < listNotice.size(); i++) {
					if (!selectid.contains(listNotice.get(i))) {
						selectid.add(listNotice.get(i));
					}
				}
				isAllChooseBoolean = true;
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
			break;
		}
	}
	/**
	 * Compares notices by msgId parsed as a long; if either fails to parse, the value not yet
	 * parsed stays 0. For ids "5" and "3" it returns 1; for "3" and "5" it returns 0.
	 */
	class SortByTime implements Comparator {
		public int compare(Object o1, Object o2) {
			Notice s1 = (Notice) o1;
			Notice s2 = (Notice) o2;
			long id1 = 0;
			long id2 = 0;
			try {
				id1 = Long.parseLong(s1.getMsgId());
				id2 = Long.parseLong(s2.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return id1 >= id2 ? 1 : 0;
		}
	}

}
