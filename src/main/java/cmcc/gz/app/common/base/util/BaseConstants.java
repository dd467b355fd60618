/*
 * Central list of key names and fixed values shared across the library: property file names,
 * shared-preference keys, keys of the app info map, property keys, request and response field
 * names, and HTTP settings. The values must stay equal to the literals other classes use, because
 * several callers, such as AndroidUtils and BaseVerificationActivity, write these strings directly
 * instead of referring to the constants.
 */
package cmcc.gz.app.common.base.util;

import java.io.Serializable;

public class BaseConstants implements Serializable {

	public final static String PROPERTIES_FILE_APP_NAME = "app.properties";
	public final static String PROPERTIES_FILE_UI_NAME = "ui.properties";

	// 应用层对象持久化key 
	public final static String SP_APP_USER_BEAN = "sp_appuserbean";
	public final static String SP_APP_USER_BEAN_CLASS = "sp_appuserbean_class";
	// 存储app信息的键
	public final static String KEY_APP_CUR_NAME = "appCurName";
	/**
	 * These must match the map keys set in AndroidUtils.getAppInfo; appCode is not set there.
	 */
	public final static String KEY_APP_CUR_VERSION = "appCurVersion";
	public final static String KEY_APP_CUR_VERSION_NUM = "appCurVersionNum";
	public final static String KEY_APP_EXCEPTION_SEND_FLAG = "exceptionSendFlag";
	public final static String KEY_APP_BETA_FLAG = "appBetaFlag";
	public final static String KEY_PHONE_SYS = "phoneSys";
	public final static String KEY_PHONE_SYS_VERSION = "phoneSysVersion";
	public final static String KEY_PHONE_BRAND = "phoneBrand";
	public final static String KEY_PHONE_MODEL = "phoneModel";
	public final static String KEY_PHONE_IMSI = "phoneImsi";
	public final static String KEY_APP_CUR_CODE = "appCode";
	
	//log日志相关配置文件
	public final static String PROPERTIES_FILE_APP_EXCEPTION = "exceptionFlag";

	public final static String PROPERTIES_FILE_APP_EX_FILE_UPLOAD_URL = "http_url_ex_file_upload";
	public final static String PROPERTIES_FILE_APP_LOGIN_TYPE = "appLoinType";

	//是否记住密码
	public final static String SP_APP_USER_REMENBER_PASSWORD = "sp_remenber_password";
	// PROPERTY文件中的键值

	public final static String PROPERTIES_FILE_APP_REMEMBER_PWD = "rememberPasswordFlag";
	/**
	 * These are the property keys that the AndroidUtils getters read. Renaming one here does not
	 * change what those getters read, since they use the literal strings.
	 */
	public final static String PROPERTIES_FILE_APP_LOGIN_ACTIVITY = "loginActivity";
    public final static String PROPERTIES_FILE_APP_DB_NAME = "appDbName";
    public final static String PROPERTIES_FILE_APP_DB_VERSION = "appDbVersion";
    public final static String PROPERTIES_FILE_APP_FILE_UPLOAD_URL = "http_url_file_upload";
    public final static String PROPERTIES_FILE_APP_FILE_UPDATE_URL = "http_url_file_update";
    public final static String PROPERTIES_FILE_APP_FILE_NEW_URL = "http_url_file_NewUrl";
	//更新APP是否是后台下载还是前台下载
	public final static String PROPERTIES_FILE_DOWN_LOAD_THREAD = "filedownloadthread";

	// 接口关键字段 配置获取
	public final static String SI_REQ_APP_PARAM = "appparam";

	public final static String SI_REQ_REQ_PARAM = "reqparam";
	public final static String SI_REQ_REMOTE_URL = "appRemoteUrl";

	//公钥名称
	public final static String SI_REQ_USER_SECRET_KEY = "public.key";
	//userparam
	public final static String SI_REQ_USER_PARAM = "userparam";
	//userparam属性
	public final static String SI_REQ_USER_PARAM_SPLIT = "#";
	/**
	 * Names of the userparam attributes; their separator, "#", is defined above.
	 */
	public final static String SI_REQ_USER_PARAM_ACCESS_TIME = "accesstime";
	public final static String SI_REQ_USER_PARAM_USER_ID = "userid";
	public final static String SI_REQ_USER_PARAM_LOGIN_NAME = "loginname";
	
	/**
	 * BaseFileUploadTask writes the same success, status and msg keys into its failure map.
	 */
	public final static String SI_RESP_RESPONSE_DATA = "responseData";
	public final static String SI_RESP_SUCCESS = "success";
	public final static String SI_RESP_STATUS = "status";
	public final static String SI_RESP_MSG = "msg";

	public final static String HTTP_FILE_SERVER_KEY = "saveFilePath";
	public final static String HTTP_FILE_UPLOAD_KEY = "file";

	/**
	 * Connection and read timeouts; the read limit of 3000 is three times the connect limit of
	 * 1000.
	 */
	public final static int HTTP_CONNECT_TIME_OUT = 1000;
	public final static int HTTP_READ_TIME_OUT = 3000;
	
}
