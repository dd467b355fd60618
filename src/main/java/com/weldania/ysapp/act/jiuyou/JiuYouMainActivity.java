/*
 * Shows the act_jiuyou_main layout on creation and adds no behaviour beyond BaseActivity.
 */
package com.weldania.ysapp.act.jiuyou;

import android.os.Bundle;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;

public class JiuYouMainActivity extends BaseActivity{
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jiuyou_main);
	}

	
	
	
}
