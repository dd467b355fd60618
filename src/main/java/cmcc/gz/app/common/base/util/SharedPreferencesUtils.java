package cmcc.gz.app.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;

/**
 * <p>SharedPreferences持久化工具</p>
 * <p>Note    : 作用1：提供SharedPreferences实例对象<br/>
 *                  作用2：对SP文件xml值的设定与获取<br/>
 *                  作用3：对登录用户对象序列化提供相应的存、取、缓存的管理
 *          </p>
 */
public class SharedPreferencesUtils {

	/**
	 * 获取SharedPreferences对象
	 * @return
	 */
	public static SharedPreferences getSharePreferences(){
		// The file is named after the current app name and opened private, so each app keeps its
		// own preferences file.
		return BaseApplication.getInstance().getSharedPreferences(AndroidUtils.getAppCurName(),Context.MODE_PRIVATE) ;
	}

	/**
	 * 获取值：boolean
	 * @param keyName			键名
	 * @return
	 */
	public static boolean getBooleanValue(String keyName){
		// A missing key reads as false. Other one-argument getters default to "", 0f and 0.
		return getSharePreferences().getBoolean(keyName, false) ;
	}
	
	/**
	 * 获取值：boolean
	 * @param keyName			键名
	 * @param defaultValue		默认值
	 * @return
	 */
	public static boolean getBooleanValue(String keyName , boolean defaultValue){
		return getSharePreferences().getBoolean(keyName, defaultValue) ;
	}
	
	/**
	 * 获取值：String
	 * @param keyName			键名
	 * @param defaultValue		默认值
	 * @return
	 */
	public static String getStringValue(String keyName, String defaultValue ){
		return getSharePreferences().getString(keyName, defaultValue) ;
	}	
	/**
	 * 获取值：String
	 * @param keyName			键名
	 * @return
	 */
 	public static String getStringValue(String keyName){
		return getSharePreferences().getString(keyName, "") ;
	}

 	/**
 	 * 获取值：float
 	 * @param keyName 			键名
 	 * @return
 	 */
	public static float getFloatValue(String keyName){
		return getSharePreferences().getFloat(keyName, 0f) ;
	}
	
	/**
	 * 获取值：float
	 * @param keyName			键名
	 * @param defaultValue		默认值
	 * @return
	 */
	public static float getFloatValue(String keyName,float defaultValue){
		return getSharePreferences().getFloat(keyName, defaultValue) ;
	}

	/**
	 * 获取值：int
	 * @param keyName			键名
	 * @return
	 */
	public static int getIntValue(String keyName){
		return getSharePreferences().getInt(keyName, 0) ;
	}
	
	/**
	 * 获取值：int
	 * @param keyName			键名
	 * @param defaultValue		默认值
	 * @return
	 */
	public static float getIntValue(String keyName,int defaultValue){
		return getSharePreferences().getInt(keyName, defaultValue) ;
	}
	
	/**
	 * 获取值：Long
	 * @param keyName			键名
	 * @return
	 */
	public static Long getLongValue(String keyName){
		return getSharePreferences().getLong(keyName, 0) ;
	}
	
	/**
	 * 获取值：Long
	 * @param keyName			键名
	 * @param defaultValue		默认值
	 * @return
	 */
	public static Long getLongValue(String keyName,long defaultValue){
		return getSharePreferences().getLong(keyName, defaultValue) ;
	}
	
	/**
	 * 设置属性值
	 * @param keyName	键名
	 * @param value  	值
	 */
	public static void setValue(String keyName,Object value){
		// Only Boolean, Integer, Float, Long and String are stored. Any other type, or null,
		// writes nothing, but commit still runs.
		Editor ed = getSharePreferences().edit() ;
		if(value instanceof Boolean)
			ed.putBoolean(keyName, (Boolean) value) ;
		else if(value instanceof Integer)
			ed.putInt(keyName, (Integer) value) ;
		else if(value instanceof Float)
			ed.putFloat(keyName, (Float) value) ;
		else if(value instanceof Long)
			ed.putLong(keyName, (Long) value) ;
		else if(value instanceof String)
			ed.putString(keyName, (String) value);
		
		// commit writes synchronously, so a read right after this call sees the new value.
		ed.commit() ;
	}

	/**
	 * 获取登录用户信息
	 * @return
	 */
	public static AppUserBean getAppUserBean(){
		String userBeanJson = getStringValue("sp_appuserbean") ;
		// The concrete class name is stored next to the JSON so a subclass of AppUserBean can be
		// rebuilt. Without a stored name, the base class is used.
		String userBeanClass = getStringValue("sp_appuserbean_class", AppUserBean.class.getName());

		try {
			Class clazz = Class.forName(userBeanClass) ;
			// This needs an accessible no-argument constructor. The instance exists only to check
			// that the class is an AppUserBean before parsing.
			Object obj = clazz.newInstance();
			if(obj instanceof AppUserBean){
				if(AndroidUtils.isNotEmpty(userBeanJson)){
					AppUserBean userBean = (AppUserBean) JsonUtil.json2object(userBeanJson,clazz);
					return userBean ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when no JSON is stored, the class is unknown or not an AppUserBean, or any
		// step throws.
		return null;
	}

	/**
	 * 保存登录用户信息
	 * @param appUserBean
	 */
	public static void setAppUserBean(AppUserBean appUserBean){
		Editor ed = getSharePreferences().edit();
		String appUserBeanJson = JsonUtil.object2Json(appUserBean) ;
		ed.putString("sp_appuserbean", appUserBeanJson );
		// The stored class name must be written with the JSON, or getAppUserBean would parse it as
		// the base class. appUserBean must not be null here.
		ed.putString("sp_appuserbean_class", appUserBean.getClass().getName() );
		ed.commit() ;
		// The in-memory copy is updated only after the commit, so the cache never holds a user
		// that failed to save.
		setApplicationCache(appUserBean);
	}

	private static void setApplicationCache(AppUserBean appUserBean){
		BaseApplication.getInstance().setAppUserBean(appUserBean);
	}
}
