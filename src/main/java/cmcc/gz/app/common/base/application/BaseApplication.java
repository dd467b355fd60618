/*
 * Application singleton that publishes itself through a static instance on creation. It then
 * gathers device and app details into mapAppInfo and, depending on the exceptionFlag setting,
 * switches on crash capture. It also caches the logged-in user object, which it loads lazily from
 * shared preferences.
 */
package cmcc.gz.app.common.base.application;

import android.app.Application;
import android.util.Log;

import cmcc.gz.app.common.base.exception.BaseAppException;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统类，用来保存用户变量
 */
public class BaseApplication extends Application {

	private Object appUserBean;//用户信息对象
	public static BaseApplication instance;//静态的本类实体类的指针
	public Map<String, Object> mapAppInfo = new HashMap<String, Object>();
	private final int GOLBLE_EXCEPTION =1;//开启日志捕获功能
	private final int DEVELOPER_MODE_EXCEPTION =2;//开启开发者调试模式
	
	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before initAppInfo, because the AndroidUtils helpers reach the context
		// through getInstance().
		instance = this;
		this.initAppInfo();
		this.getAppContextInfo();
	}

	public static BaseApplication getInstance() {
		return instance;
	}
	
	public void initAppInfo() {
		this.mapAppInfo = AndroidUtils.getAppInfo();
	}

	public Object getAppUserBean() {
		// A null result from storage leaves the cache empty, so every later call retries the load.
		if (appUserBean == null) {
			this.setAppUserBean(SharedPreferencesUtils.getAppUserBean());

		}
		return appUserBean;
	}

	/**
	 * 设置保存在本类中用户信息
	 * @param appUserBean
	 */
	public void setAppUserBean(Object appUserBean) {
		this.appUserBean = appUserBean;
	}
	
	/* 获取当前上下文相关变量 */
	public void getAppContextInfo() {
		// 在applicatoin中进行处理 日志捕获功能
		int debug = Integer.parseInt(AndroidUtils.getExceptionFlag());
		// A value of 1 enables BaseAppException capture, and the default of 2 only logs developer
		// mode; a non-numeric flag makes parseInt throw during startup.
		if (debug == GOLBLE_EXCEPTION) {
			Log.d("yly", "----->开启日志捕获功能");
			final BaseAppException ae = BaseAppException.getInstance();
			ae.init(this.getApplicationContext());
			if(AndroidUtils.getExceptionSendType().equals("1")){
				ae.sendPreviousReportsToServer();
			}

		} else if (debug == DEVELOPER_MODE_EXCEPTION) {
			Log.i("pmp", "当前是开发者调试模式");
		}
		
	}
}
