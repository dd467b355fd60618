/*
 * Screen that shows the act_zhuanfa layout on creation and adds nothing beyond BaseActivity.
 */
package com.weldania.ysapp.act.jiuyou;

import android.os.Bundle;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;

public class ZhuanFaActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zhuanfa);
	}
}
