/*
 * Bottom share popup built from alert_dialog_shareload, with four share rows that report clicks to
 * one caller-supplied listener and a cancel button that closes it. The constructor inflates the
 * layout, wires the listeners, and sets a full-width, wrap-content, focusable, animated window
 * with a translucent dark background. A touch listener on the root view dismisses the popup when a
 * finger lifts above the pop_layout panel.
 */
package com.weldania.ysapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.weldania.ysapp.R;

public class SelectPWShare extends PopupWindow {

	private View mMenuView;
	private Button canclebtn;
	private LinearLayout PopLayout,sinaShareBtn,weChatShareBtn,qqShareBtn,weixinShareBtn;
	public static int MessageHanderInt =8000;
	public static int MessageHanderDismissInt = 7000;
	private int popWindowHight;
	// 获取自身的长宽高  
    private int w,h;		
    /**
     * Device model, read once per instance; models starting with "MX" get custom margins on the
     * cancel button.
     */
    private String model = android.os.Build.MODEL;
	public SelectPWShare(Context mContext,View.OnClickListener itemsOnClick) {
		super(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_shareload, null);
		PopLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		sinaShareBtn = (LinearLayout) mMenuView.findViewById(R.id.sinaweibo_btn);
		weChatShareBtn = (LinearLayout) mMenuView.findViewById(R.id.wechat_btn);
		qqShareBtn = (LinearLayout) mMenuView.findViewById(R.id.qq_share_btn);
		weixinShareBtn = (LinearLayout) mMenuView.findViewById(R.id.weixinsinle_btn);
		canclebtn = (Button) mMenuView.findViewById(R.id.cancle_btn);	
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// getDimension gives float pixels, and the int cast truncates, e.g. 12.75 becomes 12.
		int left = (int) mContext.getResources().getDimension(R.dimen.select_margin_left);
		int botton = (int) mContext.getResources().getDimension(R.dimen.select_margin_botton);
		// The left, top and right margins use select_margin_left; only the bottom uses
		// select_margin_botton.
		lp.setMargins(left, left,left,botton);
		// Other models keep the cancel button's params from the XML.
		if(model.startsWith("MX")){
			canclebtn.setLayoutParams(lp);
		}
				
		//取消按钮
		canclebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only the cancel button dismisses in this class; the share rows leave dismissing
				// to the listener.
				dismiss();
			}
		});
		// 设置按钮监听
		sinaShareBtn.setOnClickListener(itemsOnClick);
		// All four rows share itemsOnClick, so the listener must tell them apart by view id:
		// sinaweibo_btn, wechat_btn, qq_share_btn or weixinsinle_btn.
		weChatShareBtn.setOnClickListener(itemsOnClick);
		qqShareBtn.setOnClickListener(itemsOnClick);
		weixinShareBtn.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel top is read on each touch and compared with y relative to mMenuView.
				// With a top of 600, a lift at 400 dismisses, while a lift at 700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those inside the
				// panel area that reach this listener.
				return true;
			}
		});
	}
}
