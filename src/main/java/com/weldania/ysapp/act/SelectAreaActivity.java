/*
 * Lets the user pick an area from a locally stored list and returns its name and code to the
 * caller as an OK result. initData loads the areas on a background task, sorts them by pinyin
 * initials and only then attaches the main adapter and shows the sidebar. The sidebar jumps the
 * list to the first area whose initials start with the touched letter. Typing in the search box
 * filters the same loaded list into searchData, which a second list shows over the main one. Both
 * lists end the activity with the chosen area's name and code.
 */
package com.weldania.ysapp.act;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.ViewHolder;
import com.weldania.ysapp.view.Sidebar;
import com.dalterix.areadao.Area;
import com.dalterix.areadao.DoAreaOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@BaseBindActivity.BindLayout(layoutId=R.layout.act_select_area_new)//区域选择界面
public class SelectAreaActivity extends BaseBindActivity {
	@BindView(viewId=R.id.sidebar) private Sidebar sidebar;
	@BindView(viewId=R.id.tv_title) private TextView tvTitle; 
	@BindView(viewId=R.id.listview) private ListView list;//列表
	@BindView(viewId=R.id.searchView1) private EditText searchView;//搜索输入框
	@BindView(viewId=R.id.listview_search) private ListView listSearch;//搜索结果列表
	@BindView(viewId=R.id.tv_py) private TextView tvPy;//侧边栏点击显示拼音
	@BindView(viewId=R.id.tv_search) private TextView tvSearch; //取消搜索
	private SQLiteDatabase db;
	
	/**
	 * Null until the background load finishes, which is why every adapter method and lookup checks
	 * it before use.
	 */
	private List<Area> data;//区域数据
	/**
	 * Refilled in place on each keystroke so that adpSearch, which reads this same list, sees the
	 * new results.
	 */
	private List<Area> searchData= new ArrayList<Area>();//搜索地区数据
	 
	@Override
	public void onCreated(Bundle savedInstanceState) {
		initTitle();
		initView();
		initData(); 
	} 
	 
	private void initTitle(){
		// The current city name comes from shared preferences; if it is missing or empty, an
		// ellipsis is shown instead.
		String titleCityString=SharePreferenceUtil.getString(this, "areaname");
		if (titleCityString != null&&!titleCityString.equals("")) {
			tvTitle.setText("当前城市:"+titleCityString);
		}else {
			tvTitle.setText("当前城市:...");
		}
		
	}
	
	private void initView(){
		 // The sidebar stays hidden until the data is loaded, because getFirstIndex can find
		 // nothing before then.
		 sidebar.setHeader(tvPy);
		 sidebar.setVisibility(View.GONE);
		 
		 //侧边栏字母定位到列表
		 sidebar.setOnSideStringChangeLinsentener(new Sidebar.OnSideStringChangeLinsentener() {
			
			@Override
			public void onSideStringChange(String sideString) {
				// For example, touching "C" selects the first row whose initials start with "C";
				// if no row matches, the list does not move.
				int i=getFirstIndex(sideString);
				if (i != -1) {
					list.setSelection(i);
				}
			}
		});
		 
		 //列表触摸注册
		 list.setOnTouchListener(new View.OnTouchListener() {
			   
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Row animations in the adapter run only while a finger is down on the list;
				// lifting or cancelling the touch turns them off again. Returning false leaves
				// scrolling and clicks to the list.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:  
					  	noAnimation=false;
					  break;
				case MotionEvent.ACTION_CANCEL:			  	
					  noAnimation=true;
				case MotionEvent.ACTION_UP:			  	
					  noAnimation=true;	
					break;
				default:
					break;
				}
				return false;
			}
		});
		 
		 
		//列表点击注册
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The id is the row position, because getItemId returns the position itself.
				if (data!=null&& data.size()>id) {
					final Area a=data.get((int) id);
					// Level "1" entries do nothing when tapped; only entries that pass the next
					// check return a result.
					if(!"1".equals(a.getLevelID())){
						if ("2".endsWith(a.getLevelID())) {//更细区域
							Intent intent=new Intent();
							intent.putExtra("areaName", a.getAreaName());
							intent.putExtra("areaCode", a.getAreaCode());
							SelectAreaActivity.this.setResult(RESULT_OK, intent);
							SelectAreaActivity.this.finish();
						}
					}
				}
			}
		});
		 
		 
		 
		 /**
		  *  取消搜索
		  */
		 tvSearch.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					searchView.setText("");
					try {
						// Hiding the keyboard needs the focused view; any failure, such as no view
						// having focus, is ignored, since the text is already cleared.
						InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
					} catch (Exception e) {					
					}
				}
			});
		 
		 
		 
		 listSearch.setAdapter(adpSearch);
		 listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// As in the main list, the id is the position in searchData.
				if (searchData!=null&& searchData.size()>id) {
					final Area a=searchData.get((int) id);
					Intent intent=new Intent();
					intent.putExtra("areaName", a.getAreaName());
					intent.putExtra("areaCode", a.getAreaCode());
					SelectAreaActivity.this.setResult(RESULT_OK, intent);
					SelectAreaActivity.this.finish();
				}
			}
		});
		 
		 
		//搜索监听
		 searchView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text shows the search list and enables the cancel button; clearing
				// the text hides that list again.
				if (s.length()>0) {
					tvSearch.setText(R.string.cancle);
					tvSearch.setEnabled(true);
					listSearch.setVisibility(View.VISIBLE);
					searchData.clear();
					searchData.addAll(search(s.toString()));
					adpSearch.notifyDataSetChanged();

				}else {
					tvSearch.setEnabled(false);
					tvSearch.setText(R.string.search);
					listSearch.setVisibility(View.GONE);
					searchData.clear();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	 /**
	  * 返回
	  * @param v
	  */
	public void clickBack(View v){
		finish();
	}
	
	 
	
	/**
	 * 搜索
	 * @param keyword
	 * @return
	 */
	private List<Area> search(String keyword){
		List<Area> areas=new ArrayList<Area>();
		if (data != null) {
			for (Area a : data) {
				// An area matches if its name starts with the keyword or its initials start with
				// the upper-cased keyword, so "hf" matches initials "HF...".
				if (a.getAreaName().startsWith(keyword)||a.getAreaNamePy().startsWith(keyword.toUpperCase())) {
					areas.add(a);
				}
			}
		}
		return areas;
		
	}
	
	
	/**
	 * Set by the list's touch listener and read by adp to decide whether rows animate.
	 */
	private boolean noAnimation=true;
 
	
	/**
	 * 列表adapter
	 */
	private BaseAdapter adp=new BaseAdapter() {
		// Position of the last row drawn, used to tell scrolling down from scrolling up.
		private int lastIndex=0;
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.adp_areatext, null);
			}
			Area a = data.get(position);
			
			TextView tv=ViewHolder.get(view, R.id.tv1);
			tv.setTextColor(Color.parseColor("#ff333333"));
			tv.setTextSize(16f);
			tv.setText(a.getAreaName());
			TextView tv1=ViewHolder.get(view, R.id.tv2);
			
			// A letter header is shown on the first row and wherever the first initial changes:
			// after "BJ", "BD" hides it, while "CQ" shows "C".
			if (position ==0) {
				tv1.setVisibility(View.VISIBLE);
				tv1.setText(a.getAreaNamePy().subSequence(0, 1));
			}else {
				Area b=data.get(position-1);
				if (a.getAreaNamePy().startsWith(b.getAreaNamePy().substring(0,1))) {
					tv1.setVisibility(View.GONE);	
				}else {
					tv1.setVisibility(View.VISIBLE);
					tv1.setText(a.getAreaNamePy().subSequence(0, 1));
				}
			}
			
				
			// When a row at or below the last drawn one appears (scrolling down) it uses one scale
			// animation; otherwise it uses the reverse.
			if (!noAnimation) {
				if (lastIndex <= position) {
					Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_l_s);
					view.startAnimation(animation);
				} else {
					Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_s_l);
					view.startAnimation(animation);
				}
			}
		 
			lastIndex = position;
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			// Returns the position itself; the click listeners use this id as an index into the
			// lists.
			return data!=null&&data.size()>position?position:0;
		}
		
		@Override
		public Object getItem(int position) {
			return data!=null&&data.size()>position?data.get(position):null;
		}
		
		@Override
		public int getCount() {
			return data!=null?data.size():0;
		}
	};
	
	 
	
	/**
	 * 搜索list的adapter
	 */
	private BaseAdapter adpSearch=new BaseAdapter() {
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.adp_text, null);
			}
			Area a = searchData.get(position);
			
			TextView tv=ViewHolder.get(view, R.id.tv1);
			tv.setTextColor(Color.parseColor("#ff333333"));
			tv.setTextSize(16f);
			tv.setText(a.getAreaName());
			
			// Every search result row plays the same scale animation each time it is bound.
			Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_s_l);
			view.startAnimation(animation);
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			return searchData!=null&&searchData.size()>position?position:0;
		}
		
		@Override
		public Object getItem(int position) {
			return searchData!=null&&searchData.size()>position?searchData.get(position):null;
		}
		
		@Override
		public int getCount() {
			return searchData!=null?searchData.size():0;
		}
	};

	 
	private void initData(){
		// Sorting runs off the main thread; data is assigned and the adapter attached only after
		// the sort is done.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				
				// This runs off the main thread. The sorted list is assigned to data and attached to
				// the list afterwards in onPostExecute.
				List<Area> areas=DoAreaOperation.getInstance(getApplicationContext()).getAreas2();
				//排序
				Collections.sort(areas, new Comparator<Area>() {
					@Override
					public int compare(Area a, Area b) {
						// Initials are computed lazily from the spaced pinyin the first time an
						// area is compared, so areas that take part in a comparison have their
						// initials set afterwards.
						if (a.getAreaNamePy() == null) {
							a.setAreaNamePy(getFirstPy(a.getPy()));
						}
						if (b.getAreaNamePy() == null) {
							b.setAreaNamePy(getFirstPy(b.getPy()));
						}
						return a.getAreaNamePy().compareTo(b.getAreaNamePy());
					}
				});
				return areas;
			}

			@Override
			protected void onPostExecute(Object result) { 
				super.onPostExecute(result);
				data=(List<Area>) result;
				// The adapter is attached here rather than in initView, so the list never asks for
				// rows before data exists.
				list.setAdapter(adp); 
				sidebar.setVisibility(View.VISIBLE);
			}
		};
		task.execute("");
	}
	
	/**
	 * 获取拼音首字母
	 * @param src
	 * @return
	 */
	private String getFirstPy(String src) {
		// Null or blank input yields an empty string, which sorts before any initials.
		if (src == null || src.trim().equalsIgnoreCase("")) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Takes the first letter of each space-separated syllable and upper-cases the result, so
		// "he fei" becomes "HF".
		String[] ary = src.split(" ");
		for (String s : ary) {
			if (s.length() > 0) {
				sb.append(s.charAt(0));
			}
		}
		return sb.toString().toUpperCase();
	}



	
	/**
	 * Linear scan of the sorted list; returns -1 when data is not loaded or no initials start with
	 * src.
	 */
	private int getFirstIndex(String src){
		if (data != null) {
			int len=data.size();
			for (int i = 0; i <len; i++) {
				Area a=data.get(i);
				if (a.getAreaNamePy().startsWith(src)) {
					return i; 
				}
			}
			return -1;
		}else {
			return -1;
		}
	}
	  
}
