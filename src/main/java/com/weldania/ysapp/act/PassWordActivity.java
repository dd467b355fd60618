/*
 * Checks a typed box-opening password and, when it matches and a user id is stored, sends a GET to
 * the URL passed in the "pass_url" extra. The JSON reply's "success" field chooses the next page.
 * "1" shows the reply message and opens the URL from the "resultString_pass" extra; any other
 * value opens the orders page and closes this screen. A wrong password shows a toast and also
 * opens the "resultString_pass" URL.
 */
package com.weldania.ysapp.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.http.networkstate.NetworkUtil;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.zxing.MipcaActivityCapture;

import java.io.UnsupportedEncodingException;

import lorrinia.util.SimpleHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordActivity extends BaseActivity {
	private EditText passEditText;
	/**
	 * Expected password; the typed text must equal it exactly, case and spaces included.
	 */
	private String passWordString = "BOX_PASSWORD_PLACEHOLDER";
	private NetworkUtil mUtil;
	private Button commitBtn;
	private int actionId = 1;
	private String myUrl;
	// 主标题
	private TextView titleTv;
	// 左侧按钮
	private ImageView backTv;
	private ProgressBar mProgres;
	private String userIdString = "";
	private String userResultString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_password);
		// The stored login user id decides whether the request may be sent; an empty value means
		// no user is logged in.
		userIdString = SharePreferenceUtil.getString(PassWordActivity.this,
				"login_user_id");
		userResultString = getIntent().getStringExtra("resultString_pass");
		titleTv = (TextView) findViewById(R.id.centerTitle);
		titleTv.setText("验证");
		backTv = (ImageView) findViewById(R.id.leftImage);
		backTv.setVisibility(View.VISIBLE);
		backTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		mProgres = (ProgressBar) findViewById(R.id.progress_horizontal);
		mUtil = new NetworkUtil(this);
		passEditText = (EditText) findViewById(R.id.password_et);
		commitBtn = (Button) findViewById(R.id.password_but);
		myUrl = getIntent().getStringExtra("pass_url");
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plain string equality on the EditText contents, with no trimming.
				if (passEditText.getText().toString().equals(passWordString)) {
					if(userIdString.equals("")||userIdString==null){
						Toast.makeText(PassWordActivity.this, "请先登录!!!", Toast.LENGTH_LONG).show();
					}else{
					LogUtil.e(PassWordActivity.class, "myUrl=" + myUrl);
					SimpleHttp http = new SimpleHttp(myUrl);
					http.excGet(new SimpleHttp.CallBack() {

						@Override
						public void onSuccess(byte[] data) {
							String strData = null;
							try {
								// Response bytes are decoded with the "unicode" charset before
								// JSON parsing.
								strData = new String(data, "unicode");
								try {
									JSONObject jsonObject = new JSONObject(
											strData);
									// strData is replaced by the server's "message" text, which
									// the toast below shows on success.
									strData = jsonObject.getString("message");
									suessString = jsonObject
											.getString("success");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Only the exact string "1" counts as success; for example "0" or
								// "true" both lead to the orders page.
								if (suessString.equals("1")) {
									Toast.makeText(PassWordActivity.this, ""+strData,
											Toast.LENGTH_LONG).show();
									gotoHelp();
								} else {
									LogUtil.e(MipcaActivityCapture.class,
											"请求结果--" + strData);
									gotoDingDan();
									// Closes this screen after opening the orders page, so going
									// back from there skips the password step.
									AppManager.getAppManager().finishActivity();
								}

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
					}
				} else {
					Toast.makeText(PassWordActivity.this, "开箱密码错误!!!", Toast.LENGTH_LONG).show();
					gotoHelp();
				}
			}
		});
	}

	/**
	 * Holds the reply's "success" value, written by the JSON parse inside the request callback.
	 */
	private String suessString = "";

	/**
	 * Opens ShowWebActivity on the URL received in the "resultString_pass" extra.
	 */
	private void gotoHelp() {
		Intent intent = new Intent(PassWordActivity.this, ShowWebActivity.class);
		intent.putExtra("url", userResultString);
		startActivity(intent);
	}

	private void gotoDingDan() {
		Intent intent = new Intent(PassWordActivity.this, ShowWebActivity.class);
		intent.putExtra("url", Constants.Net.DOMAIN_NAME
				+ "/page/PersonalCenter/Order/order.html?status=0");
		startActivity(intent);
	}
}
