/*
 * Reads the user cached on the application object, builds an encrypted request token from it, and
 * saves a user parsed from a login response. Saving goes through SharedPreferencesUtils, which
 * also refreshes that application cache, so later getUserInfo calls return the new user.
 */
package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class UserUtil implements Serializable {

	/**
	 * 获取用户信息
	 * @return
	 */
	public static AppUserBean getUserInfo(){
		return (AppUserBean) BaseApplication.getInstance().getAppUserBean();
	}

	public static String getReqUserParam() throws IOException, Exception{
		AppUserBean userBean = UserUtil.getUserInfo();
		String userInfoCode = "";
		if(null != userBean){
			// The token is the signature code, a fourteen-digit timestamp and the user id joined
			// by "#"; with no cached user the method returns an empty string.
			userInfoCode = userBean.getSignatureCode() + "#" + AndroidUtils.getCurDate("yyyyMMddHHmmss") + "#" + userBean.getUserId();
			//加密
			userInfoCode = SecretUtil.encryptByPublicKeyStr(userInfoCode);
		}

		return userInfoCode;
	}

	/**
	 * 保存用户信息，根据登录信息对象实例对应取值
	 * @param userbeanClass
	 */
	public static boolean saveUserInfo(Map userInfo,Class<? extends AppUserBean> userbeanClass){
		try {
			// A missing inner map or a non-Boolean flag throws, and the catch below turns that
			// into false.
			if(userInfo.get("success") != null && (Boolean)userInfo.get("success")){
				Map resp_data = (Map)userInfo.get("responseData") ;

				if(resp_data.get("success") != null && (Boolean)resp_data.get("success")){
					Map user_data = (Map)resp_data.get("responseData") ;
					if(user_data != null){
						String json = JsonUtil.toJson(user_data);
						AppUserBean bean =JsonUtil.json2object(json, userbeanClass) ;
						SharedPreferencesUtils.setAppUserBean(bean);
						return true ;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false ;
	}

}
