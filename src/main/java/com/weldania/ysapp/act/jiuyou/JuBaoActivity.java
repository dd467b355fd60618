/*
 * Screen that shows the act_zhuanfa layout on creation, the same layout ZhuanFaActivity uses.
 */
package com.weldania.ysapp.act.jiuyou;

import android.os.Bundle;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;

public class JuBaoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zhuanfa);
	}
}
