/*
 * Holds the name and the keys of the quick-settings preferences, grouped by feature (shake
 * cleaning, shake sensitivity, airplane-mode timing, silent and ringtone switches, pop-up ad
 * blocking), along with two tables of numeric choices.
 */
package cn.com.valrerix.android.clearmaster;

public class QuickSettingsString {
	public static final String SHARED_PREFERENCES_NAME = "QuickSettings";

	/** 摇一摇清理缓存参数 */
	public static final String SHAKE_TIMESPACE = "shake_timespace";// 清理时间间隔
	public static final String SHAKE_SEEKBAR_TIMESPACE = "shake_seekbar_timespace";
	public static final String SHAKE_STATE_MEMORY = "shake_state_memory";// 快速清理内存状态
	public static final String SHAKE_STATE_CACHE = "shake_state_cache";// 快速清理缓存状态
	/**
	 * Six values in ascending order, written as products where larger: 5 * 60 = 300, 10 * 60 = 600
	 * and 30 * 60 = 1800.
	 */
	public static final int[] TIMESPACES = { 10, 30, 60, 5 * 60, 10 * 60,
			30 * 60 };

	/** 摇一摇参数 */
	public static final String SHAKE_SEEKBAR_SENSITIVITY = "seekbar_sensitivity";// 摇动灵敏度
	public static final String SHAKE_CHECKBOX_VIBRATE = "shake_checkbox_vibrate";
	/**
	 * Six values in ascending order, from 10 to 50.
	 */
	public static final int[] SENSITIVITYS = { 10, 20, 25, 30, 40, 50 };

	/** 飞行模式控制参数 */
	public static final String AIRPLANE_ON_HOUR = "airplane_on_hour";// 定时开启飞行模式的时间
	public static final String AIRPLANE_ON_MIN = "airplane_on_min";
	public static final String AIRPLANE_OFF_HOUR = "airplane_off_hour";// 定时关闭飞行模式的时间
	public static final String AIRPLANE_OFF_MIN = "airplane_off_min";
	public static final String AIRPLANE_AUTOSTART_STATE = "Airplane_Autostart_State";// 飞行模式启动状态
	public static final String AIRPLANE_NOTIFICATION = "airplane_notification";

	/** 静音和铃声控制音量参数 */
	public static final String FLIP_SILENT_AUTOSTART_STATE = "Flip_Silent_Autostart_State";// 翻盖静音器启动状态
	public static final String RANDOM_RINGTONE_AUTOSTART_STATE = "Random_Ringtone_Autostart_State";// 随机铃声启动状态

	/***
	 * 弹出窗广告拦截
	 **/
	public static final String AD_PREFERENCES = "ADcheck";
	public static final String AD_CHECKBOX = "AD_checkbox";

}
