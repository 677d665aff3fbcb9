/*
 * Shared constants: the API host and the endpoints built on it, preference and log names, and the
 * integer codes used for an app record's type and status.
 */
package cn.com.valrerix.android.util;

public class Constant {

	//url host
	public final static String HOST = "http://api.service.example/";
	
	public static final String TAG = "app";
	
	public static final String APP_FILE = "app_file";

	public static final String LASTCLEAN_TIME = "lastclean_time";
	
	public static final String LASTCLEAN_CACHE = "lastclean_cache";
	
	/**
	 * Each endpoint is concatenated directly onto HOST, so HOST must end with a slash; this one
	 * becomes HOST followed by "Set/index".
	 */
	public static final String URL_SWITCHSETING = HOST + "Set/index";
	
	public static final String URL_COMMIT_INSTALLEDHISTORY = HOST + "Device/collection";
	
	/**
	 * TYPE_SYSTEM (-1) is the value passed to AppInfoDao.getAllAppInfo when loading stored
	 * records.
	 */
	public static final int TYPE_UNINSTALL = 0;
	
	public static final int TYPE_INSTALL = 1;
	
	public static final int TYPE_SYSTEM=-1;
	
	public static final int STATUS_NEW = 0;

	public static final int STATUS_SUBMITED = 1;
	
	public static final String PARAM = "json";
	
	public static final String APPVERSION = "appversion";
	public static final String APPCODE = "appcode";
	
	//时间格式化字串
	public static final String COMMON_DATEFORMAT = "yyyy.MM.dd";
}
