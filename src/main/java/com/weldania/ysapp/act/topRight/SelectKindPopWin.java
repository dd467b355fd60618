/*
 * Popup menu anchored under a view that lists NewTitleItem entries through GroupAdapter and
 * forwards item clicks to the caller's listener. The constructor inflates the layout, binds the
 * list, sizes the window and makes it focusable and dismissable by an outside touch. showPopWin
 * then opens it below the anchor, aligned near the anchor's right edge.
 */
package com.weldania.ysapp.act.topRight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldania.ysapp.R;
import com.weldania.ysapp.operatio.NewTitleItem;

import java.util.List;

public class SelectKindPopWin extends PopupWindow {

	private View mMenuView;
	private ListView listView;
	private Activity context;
	private List<NewTitleItem> DataList;

	public SelectKindPopWin(Activity context, List<NewTitleItem> TempList,
			AdapterView.OnItemClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_righttop, null);
		listView = (ListView) mMenuView.findViewById(R.id.listview);
		this.context = context;

		this.DataList = TempList;
		// Must run after context and DataList are set, because the adapter is built from both.
		addNetData();

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽，为屏幕宽度的 5/12
		int screenWith = context.getWindowManager().getDefaultDisplay()
				.getWidth();
		// Integer arithmetic on the screen width; for example, 1080 pixels gives 5400 / 12 = 450.
		this.setWidth((5 * screenWith) / 12);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Outside touches take effect together with the background drawable set just below.
		this.setOutsideTouchable(true);
		// 设置背景，点击外部时可关闭
		this.setBackgroundDrawable(new BitmapDrawable());

		listView.setOnItemClickListener(itemsOnClick);
	}

	public void addNetData() {
		GroupAdapter selectKindAdapter = new GroupAdapter(context, DataList);
		listView.setAdapter(selectKindAdapter);
	}

	public void showPopWin(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Moves the popup left so that its right edge sits 10 pixels inside the anchor's right
		// edge. For example, with an anchor 100 wide and a popup 450 wide, xP is 100 - 450 - 10 =
		// -360.
		int xP = view.getWidth() - this.getWidth() - 10;
		this.showAsDropDown(view, xP, 10);
		isShowing();
	}
}
