/*
 * Bottom popup built from alert_dialog_service_point, with one option row whose clicks go to the
 * caller's listener and a cancel button that closes it. The window is configured as full-width,
 * wrap-content tall, focusable, animated and translucent. Lifting a finger above the pop_layout
 * view found in the inflated layout dismisses it.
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

public class SelectPWServicePoint extends PopupWindow {

	private View mMenuView;
	private Button canclebtn;
	private LinearLayout cancel_service_point;
	public static int MessageHanderInt =8000;
	public static int MessageHanderDismissInt = 7000;
	private int popWindowHight;
	// 获取自身的长宽高  
    private int w,h;		
    /**
     * Device model, read once per instance; it decides whether the cancel button gets custom
     * margins.
     */
    private String model = android.os.Build.MODEL;
	public SelectPWServicePoint(Context mContext,View.OnClickListener itemsOnClick) {
		super(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_service_point, null);
		cancel_service_point = (LinearLayout) mMenuView.findViewById(R.id.cancel_service_point);
		canclebtn = (Button) mMenuView.findViewById(R.id.cancle_btn);	
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both dimensions are converted to whole pixels by truncation, e.g. 12.75 becomes 12.
		int left = (int) mContext.getResources().getDimension(R.dimen.select_margin_left);
		int botton = (int) mContext.getResources().getDimension(R.dimen.select_margin_botton);
		// Three sides use select_margin_left and only the bottom uses select_margin_botton; the
		// params are applied only to models starting with "MX".
		lp.setMargins(left, left,left,botton);
		if(model.startsWith("MX")){
			canclebtn.setLayoutParams(lp);
		}
				
		//取消按钮
		canclebtn.setOnClickListener(new View.OnClickListener() {
			// Only the cancel button dismisses here; the option row's click goes to itemsOnClick
			// alone.
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// 设置按钮监听
		cancel_service_point.setOnClickListener(itemsOnClick);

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

				// Compared with event.getY(), which is relative to mMenuView, so a lift at y 400
				// above a panel top of 600 dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, whether or not it
				// dismisses.
				return true;
			}
		});
	}
}
