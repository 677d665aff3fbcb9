package cn.com.valrerix.android.clearmaster;

/**
 * Layout ids with type byte 0x03, passed to inflation calls. The values are inlined into callers
 * at compile time and must match the resource table. A mismatch makes a screen inflate a different
 * layout.
 */
public final class R$layout {
    /**
     * Entries 0x00 to 0x2e are each used exactly once, declared in no particular order.
     * widget_onekeyclear (0x2e) is the highest.
     */
    public static final int activity_about=0x7f030000;
    public static final int activity_app_man=0x7f030001;

    public static final int activity_main=0x7f030005;
    public static final int activity_process_manager=0x7f030006;
    public static final int activity_setting=0x7f030007;

    public static final int pre_install_one = 0x7f030027;
    public static final int pre_install_three = 0x7f030028;

    public static final int popu_text = 0x7f030025;
    public static final int popupwindow_main = 0x7f030026;
    public static final int activity_storage=0x7f030009;
    public static final int activity_system_detail=0x7f03000a;
    public static final int activity_welcome=0x7f03000b;
    public static final int clear_result_dialog = 0x7f03000d;
    public static final int cleared_junk_next_page=0x7f03000e;
    public static final int cleared_process_next_page = 0x7f03000f;

    public static final int expandlistview_apk_layout = 0x7f030011;
    public static final int expandlistview_child_item_layout = 0x7f030012;
    public static final int expandlistview_group_item_layout = 0x7f030013;
    public static final int expandlistview_uninstall_group_item_layout = 0x7f030014;

    public static final int item_detail_msg = 0x7f030016;
    public static final int ios_progress_dialog = 0x7f030015;
    public static final int listview_app_install_item_layout = 0x7f030017;

    public static final int listview_app_uninstall_item = 0x7f03001a;

	public static final int widget_onekeyclear = 0x7f03002e;
    
    public static final int listview_app_pre_un_install = 0x7f030018;
    public static final int listview_app_recyle_item_layout = 0x7f030019;
    public static final int listview_buttom_view = 0x7f03001c;
    public static final int phone_state_notification = 0x7f030023;
    public static final int phone_state_notification_low = 0x7f030024;    
    
    public static final int banner_layout = 0x7f03000c;

    public static final int shortcut_clear_result_dialog = 0x7f03002b;
    
	public static final int umeng_common_download_notification = 0x7f03002c;
	public static final int umeng_update_dialog = 0x7f03002d;
	public static final int listview_header_view = 0x7f03001e;
	//new toast
	public static final int new_toast=0x7f030022;
	
	public static final int activity_daily_clear=0x7f030003;
	//process
	public static final int listview_process_item = 0x7f030020;
	public static final int listview_process_manager_item = 0x7f030021;
	
	/**
	 * The 0X prefix means the same as 0x in Java, so this is 0x7f030008, entry 8.
	 */
	public static final int activity_shortcut_clear = 0X7f030008;
	public static final int activity_keep_list = 0x7f030004;
	
	// cache白名单
	public static final int activity_cache_white_list = 0x7f030002;
	
	// quick action
	public static final int quickaction2_item = 0x7f030029;
	public static final int quickaction2_popup = 0x7f03002a;


	public static final int custom_dialog_layout_2 = 0x7f030010;
	
	public static final int listview_depth_clear_item = 0x7f03001d;	
	public static final int listview_bigfile_clear_item = 0x7f03001b;
	public static final int listview_keep_item = 0x7f03001f;
}
