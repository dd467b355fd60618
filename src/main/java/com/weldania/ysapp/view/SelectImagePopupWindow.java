/*
 * Bottom popup built from alert_image_dialog, with two option rows that report clicks to the
 * caller's listener and a cancel button that closes it. The constructor inflates the layout, wires
 * the listeners, and makes the window full-width, wrap-content tall, focusable, animated and
 * backed by a translucent dark drawable. A touch listener on the root view dismisses the popup
 * when a finger is lifted above the pop_layout panel.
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

public class SelectImagePopupWindow extends PopupWindow {
	 
	private Button canclebtn;
	private View mMenuView;
	private LinearLayout PopLayout,sinaShareBtn,weChatShareBtn;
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
	public SelectImagePopupWindow(Context mContext,View.OnClickListener itemsOnClick) {
		super(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_image_dialog, null);
		PopLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		sinaShareBtn = (LinearLayout) mMenuView.findViewById(R.id.sinaweibo_btn);
		weChatShareBtn = (LinearLayout) mMenuView.findViewById(R.id.wechat_btn);
		canclebtn = (Button) mMenuView.findViewById(R.id.cancle_btn);		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// getDimension returns pixels as a float and the cast truncates, e.g. 12.75 becomes 12.
		int left = (int) mContext.getResources().getDimension(R.dimen.select_margin_left);
		int botton = (int) mContext.getResources().getDimension(R.dimen.select_margin_botton);
		// The left, top and right margins all use select_margin_left; only the bottom uses
		// select_margin_botton.
		lp.setMargins(left, left,left,botton);
		// Only these models get the margins; other devices keep the cancel button's layout params
		// from the XML.
		if(model.startsWith("MX")){
			canclebtn.setLayoutParams(lp);
		}
		
		//取消按钮
		canclebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// 设置按钮监听
		sinaShareBtn.setOnClickListener(itemsOnClick);
		// Both rows share one listener, which must tell them apart by the clicked view's id; these
		// clicks do not dismiss the popup here.
		weChatShareBtn.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 0x66000000 is black with alpha 0x66, i.e. 102 of 255, about 40% opaque.
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge is read on each touch, so it follows the current layout. It
				// is compared with y relative to mMenuView: with a top of 600, lifting at y 400
				// dismisses, while lifting at 700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				return true;
			}
		});

	}

}
