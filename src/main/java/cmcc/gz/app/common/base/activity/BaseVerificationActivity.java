/*
 * Checks the user's session each time a subclass screen resumes. It first checks that a cached
 * user with a non-empty signature code exists, and only if so checks that the user's stored IMSI
 * matches the device's current IMSI. If either check fails, it starts the login activity named in
 * app.properties with FLAG_ACTIVITY_CLEAR_TOP, finishes this screen and shows a toast whose text
 * comes from ui.properties.
 */
package cmcc.gz.app.common.base.activity;

import android.content.Intent;
import android.widget.Toast;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;

import java.util.Properties;

/**
 * 继承此activity后，在Resume时会去验证是否已登录，如果已登录再去验证会话是否超时
 */
public class BaseVerificationActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// verifivateLogin 返回 true 表示未登录并已跳转到登录界面
		if (!this.verifivateLogin()) {
			this.verificateTimeout();
		}
	}

    /**
     * 验证是否已登录
     * @return
     */
	public boolean verifivateLogin() {
		AppUserBean appUserbean = (AppUserBean) BaseApplication.getInstance().getAppUserBean();
		boolean ret = false;
		if (appUserbean == null || appUserbean.getSignatureCode() == null || "".equals(appUserbean.getSignatureCode())) {
			// True tells onResume to skip the timeout check; it is returned even when the login
			// class fails to load and the screen is only finished.
			ret = true;
			// 获取系统中定义的登录界面
			String className = AndroidUtils.getAppLoginActivity();
			try {
				// An empty or unknown loginActivity value makes Class.forName throw, which lands
				// in the catch branch below.
				Class<?> classType = Class.forName(className);
				Intent intent = new Intent(this, classType);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
				String msg = PropertyUtil.getPropertyValue("ui.properties", "base_activity_login_not_defined", "登陆界面未定义！");
				Toast.makeText(BaseVerificationActivity.this, msg, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				finish();
			}
		}
		return ret;
	}
	
	/**
	 * 验证会话是否超时
	 * @return
	 */
	private boolean verificateTimeout(){
		boolean ret = false;
		// There is no null check here, because onResume calls this only after verifivateLogin
		// returned false, which proves the bean is non-null.
		AppUserBean appUserbean = (AppUserBean) BaseApplication.getInstance().getAppUserBean();
		// 验证会话超时
		if (appUserbean.getPhoneImsi() == null || "".equals(appUserbean.getPhoneImsi()) || !appUserbean.getPhoneImsi().equals(AndroidUtils.getIMSI())) {
			// A blank stored IMSI, or one that differs from the device's current IMSI (for example
			// after a SIM change), counts as a timed-out session.
			String className = AndroidUtils.getAppLoginActivity();
			Properties properties = PropertyUtil.getPropertiesFile("ui.properties");
			try {
				Class<?> classType = Class.forName(className);
				String msg = PropertyUtil.getPropertyValue(properties, "base_activity_login_timeout", "登录超时，将跳转到登录界面重新登录！");
				Toast.makeText(BaseVerificationActivity.this, msg, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, classType);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
				String msg = PropertyUtil.getPropertyValue(properties, "base_activity_login_not_defined", "登陆界面未定义！");
				Toast.makeText(BaseVerificationActivity.this, msg, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				finish();
			}
			ret = true;
		}
		return ret;
	}
}
