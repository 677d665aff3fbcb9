package cn.com.valrerix.android.clearmaster;

/**
 * Ids for views and other id entries, all with type byte 0x08. Each constant is a compile-time
 * int, so calling code gets the number copied in when it compiles. A changed value only takes
 * effect in code rebuilt against it. Every value must match the id that the packed resource table
 * gives the same name. Otherwise findViewById returns a different view, or null.
 */
public final class R$id {
	/**
	 * Each value splits into package 0x7f, type 0x08 and entry. For example, 0x7f08004c is entry
	 * 0x004c, which is 76. The apk, cache, depth and bigfile groups each take six consecutive
	 * entries in the order title, progressbar, size, duigou, then list layout and list.
	 */
	public static final int apk_title_layout = 0x7f08004c;
	public static final int apk_scan_progressbar = 0x7f08004d;
	public static final int apk_size_textview = 0x7f08004e;
	public static final int apk_duigou_imageview = 0x7f08004f;
	public static final int apk_clear_expandlistview_layout = 0x7f080050;
	public static final int apk_clear_expandlistview = 0x7f080051;
	/**
	 * Declaration order does not follow value order. The cache group (0x040-0x045) is declared
	 * after the apk group (0x04c-0x051) but numbered below it. The next free entry cannot be read
	 * off the last line, so check it against every value.
	 */
	public static final int cache_title_layout = 0x7f080040;
	public static final int cache_scan_progressbar = 0x7f080041;
	public static final int cache_size_textview = 0x7f080042;
	public static final int cache_duigou_imageview = 0x7f080043;
	public static final int cache_clear_expandlistview_layout = 0x7f080044;
	public static final int cache_clear_expandlistview = 0x7f080045;
	public static final int depth_title_layout = 0x7f080046;
	public static final int depth_scan_progressbar = 0x7f080047;
	public static final int depth_size_textview = 0x7f080048;
	public static final int depth_duigou_imageview = 0x7f080049;
	public static final int depth_clear_listview_layout = 0x7f08004a;
	public static final int depth_clear_listview = 0x7f08004b;
	public static final int bigfile_title_layout = 0x7f080052;
	public static final int bigfile_scan_progressbar = 0x7f080053;
	public static final int bigfile_size_textview = 0x7f080054;
	public static final int bigfile_duigou_imageview = 0x7f080055;
	public static final int bigfile_clear_listview_layout = 0x7f080056;
	public static final int bigfile_clear_listview = 0x7f080057;
	/**
	 * The log, thumbnails and empty_folder groups each take seven consecutive entries in the same
	 * order: title, progressbar, size, duigou, content, count, checked. A new group of this kind
	 * needs seven unused entries.
	 */
	public static final int log_title_layout = 0x7f080058;
	public static final int log_scan_progressbar = 0x7f080059;
	public static final int log_size_textview = 0x7f08005a;
	public static final int log_duigou_imageview = 0x7f08005b;
	public static final int log_content_layout = 0x7f08005c;
	public static final int log_count_textview = 0x7f08005d;
	public static final int log_checked_imageview = 0x7f08005e;
	public static final int thumbnails_title_layout = 0x7f08005f;
	public static final int thumbnails_scan_progressbar = 0x7f080060;
	public static final int thumbnails_size_textview = 0x7f080061;
	public static final int thumbnails_duigou_imageview = 0x7f080062;
	public static final int thumbnails_content_layout = 0x7f080063;
	public static final int thumbnails_count_textview = 0x7f080064;
	public static final int thumbnails_checked_imageview = 0x7f080065;
	public static final int empty_folder_title_layout = 0x7f080066;
	public static final int empty_folder_scan_progressbar = 0x7f080067;
	public static final int empty_folder_size_textview = 0x7f080068;
	public static final int empty_folder_duigou_imageview = 0x7f080069;
	public static final int empty_folder_content_layout = 0x7f08006a;
	public static final int empty_folder_count_textview = 0x7f08006b;
	public static final int empty_folder_checked_imageview = 0x7f08006c;
	public static final int keep_list_listview = 0x7f08006d;
	public static final int rl_main_title = 0x7f08006e;
	public static final int iv_main_ic = 0x7f08006f;
	public static final int rl_main_more = 0x7f080070;
	public static final int rl_main_memo = 0x7f080073;
	public static final int v_main_split_line = 0x7f080071;
	public static final int tv_main_memo = 0x7f080074;
	public static final int view_memo = 0x7f080075;
	public static final int tv_main_memonum = 0x7f080076;
	public static final int iv_snow = 0x7f080072;
	public static final int tv_main_temp = 0x7f080077;
	public static final int view_temp = 0x7f080078;
	public static final int iv_temp = 0x7f0800d4;
	public static final int tv_main_tempnum = 0x7f080079;
	public static final int rl_main_junk = 0x7f080080;
	public static final int ib_main_cache = 0x7f080081;
	public static final int ib_main_files = 0x7f080083;
	public static final int tv_main_stor = 0x7f08007a;
	public static final int iv_light = 0x7f08007f;
	public static final int fl_main_button = 0x7f08007d;
	public static final int iv_main_button = 0x7f08007e;
	public static final int view_stor = 0x7f08007b;
	public static final int tv_main_stornum = 0x7f08007c;
	public static final int rl_main_app = 0x7f080082;
	public static final int iv_little_rocket = 0x7f080084;
	public static final int ll_process_seaching = 0x7f080085;
	public static final int rl_process_seaching = 0x7f080086;
	public static final int iv_process_lefttop_point = 0x7f080087;
	public static final int iv_process_bottom_point = 0x7f080088;
	public static final int iv_process_right_point = 0x7f080089;
	public static final int iv_process_seaching = 0x7f08008a;
	public static final int ll_total_process_num = 0x7f08008b;
	public static final int process_count = 0x7f080091;
	public static final int memory_size = 0x7f080092;
	public static final int v_divide = 0x7f0800b8;
	public static final int ll_view_detail = 0x7f08008e;
	public static final int rl_total_process_num = 0x7f08008f;
	public static final int process_count2 = 0x7f08008c;
	public static final int v_total_divide = 0x7f080090;
	public static final int memory_size2 = 0x7f08008d;
	public static final int tv_version_name = 0x7f080018;
	public static final int rl_one_core = 0x7f0800c6;
	public static final int tv_text1 = 0x7f0800c7;
	public static final int iv_cpu = 0x7f0800c3;
	public static final int iv_core_left = 0x7f0800c4;
	public static final int iv_core_right = 0x7f0800c5;
	public static final int rl_two_core = 0x7f0800c8;
	public static final int tv_two_text1 = 0x7f0800c9;
	public static final int tv_two_text2 = 0x7f0800ca;
	public static final int rl_four_core = 0x7f0800cb;
	public static final int tv_four_text1 = 0x7f0800cc;
	public static final int tv_four_text2 = 0x7f0800cd;
	public static final int tv_four_text3 = 0x7f0800ce;
	public static final int tv_four_text4 = 0x7f0800cf;
	public static final int rl_about_title = 0x7f080014;
	public static final int iv_about_icon = 0x7f080016;
	public static final int tv_about_word = 0x7f080017;
	public static final int ll_about_info = 0x7f080019;
	public static final int tv_facebook = 0x7f08001a;
	public static final int v_about_split_line = 0x7f080015;
	public static final int tv_twitter = 0x7f08001b;
	public static final int tv_contact = 0x7f08001c;
	public static final int tv_help_us = 0x7f08001d;
	public static final int lv_content = 0x7f08001e;
	public static final int lv_pre_install = 0x7f080150;
	public static final int pb = 0x7f080148;
	public static final int tv_notify_ram_title = 0x7f080147;
	public static final int tv_notify_ram = 0x7f080149;
	public static final int ll_result_title = 0x7f0800e3;
	public static final int result_left_imageview = 0x7f0800e4;
	public static final int result_title_textview = 0x7f0800e5;
	public static final int v_divider = 0x7f0800e6;
	public static final int clear_momery_size_textview = 0x7f0800e9;
	public static final int cache_ignore_list_layout = 0x7f0800ab;
	public static final int cache_whitelist_listview = 0x7f08002e;
	public static final int clear_header_layout = 0x7f080030;
	public static final int list_page = 0x7f08002f;
	public static final int viewPager = 0x7f08002c;
	public static final int tv_sort = 0x7f080029;
	public static final int iv_arrow = 0x7f08002a;
	public static final int rl_sort_rectangle = 0x7f080028;
	public static final int tv_search_result = 0x7f08002b;
	public static final int lv_search = 0x7f08001f;
	public static final int et_search = 0x7f080020;
	public static final int iv_search_close = 0x7f080021;
	public static final int app_size_textview = 0x7f0800bc;
	public static final int avil_size_textview = 0x7f0800be;
	public static final int iv_blue = 0x7f0800bd;
	public static final int detail_title = 0x7f0800c1;
	public static final int v_detail_split_line = 0x7f0800c2;
	public static final int other_size_textview = 0x7f0800c0;
	public static final int iv_orange = 0x7f0800bf;
	public static final int media_size_textview = 0x7f0800ba;
	public static final int iv_yellow = 0x7f0800b9;
	public static final int storage_title = 0x7f0800b5;
	public static final int v_storage_split_line = 0x7f0800b6;
	public static final int rocket_layout = 0x7f0800b2;
	public static final int rocket_imageview = 0x7f0800b3;
	public static final int smoke_imageview = 0x7f0800b1;
	public static final int fire_imageview = 0x7f0800b4;
	public static final int iv_red = 0x7f0800bb;
	public static final int root_layout = 0x7f0800b0;
	public static final int clear_result_textview = 0x7f080094;
	public static final int clear_button = 0x7f08002d;
	public static final int clear_textview = 0x7f080093;
	public static final int clear_button_layout = 0x7f080096;
	public static final int cleared_page = 0x7f080097;
	public static final int rl_ram_cleared_title = 0x7f080098;
	public static final int rl_ram_cleared_back = 0x7f080099;
	public static final int back_cleared_imageview = 0x7f08009a;
	public static final int back_cleared_title = 0x7f08009b;
	public static final int process_manager_listview = 0x7f080095;
	public static final int process_item_icon_imageview = 0x7f080136;
	public static final int process_item_name_textview = 0x7f080137;
	public static final int process_item_memory_textview = 0x7f080138;
	public static final int process_item_checked_imageview = 0x7f080139;
	public static final int rl_cleared_num = 0x7f08009d;
	public static final int v_cleared_cache_split_line = 0x7f08009c;
	public static final int tv_current_percent = 0x7f08009e;
	public static final int tv_current_text = 0x7f08009f;
	public static final int ll_next_view = 0x7f0800ea;
	public static final int result_page = 0x7f0800e2;
	public static final int clear_result_tip_1 = 0x7f0800df;
	/**
	 * tip_2 to tip_4 (0x157-0x159) sit far from tip_1 (0x0df). Related names do not mean adjacent
	 * values.
	 */
	public static final int clear_result_tip_2 = 0x7f080157;
	public static final int clear_result_tip_3 = 0x7f080158;
	public static final int clear_result_tip_4 = 0x7f080159;
	public static final int button_cleared_ok = 0x7f0800a0;
	public static final int clear_cancel = 0x7f0800e0;
	public static final int clear_ok = 0x7f0800e1;
	public static final int result_layout = 0x7f0800e7;
	public static final int memory_chart_view = 0x7f0800b7;
	public static final int iv_ram_rocket = 0x7f080103;
	public static final int ll_ram_ended = 0x7f080104;
	public static final int tv_increased = 0x7f080105;
	public static final int tv_increased_percent = 0x7f080106;
	public static final int view_layout = 0x7f08010c;
	public static final int scrollView = 0x7f08010a;
	public static final int contentPanel = 0x7f080109;
	public static final int topPanel = 0x7f080107;
	public static final int alertTitle = 0x7f080108;
	public static final int message = 0x7f08010b;
	public static final int buttonPanel = 0x7f08010d;
	public static final int button1 = 0x7f08010e;
	public static final int button2 = 0x7f08010f;
	public static final int progress = 0x7f08011a;
	public static final int tv_item_name = 0x7f08011c;
	public static final int tv_item_size = 0x7f08011d;
	public static final int ios_progress_msg = 0x7f08011b;
	public static final int rl_tempunit_view = 0x7f0800ae;
	public static final int iv_temparature_unit = 0x7f0800af;
	public static final int rv_creat_a_shortcut = 0x7f0800ad;
	public static final int iv_cache_ignore = 0x7f0800ac;
	public static final int rl_notify_view = 0x7f0800a5;
	public static final int iv_notification = 0x7f0800a6;
	public static final int tv_update_time = 0x7f0800a7;
	public static final int sb_notification_timeset = 0x7f0800a8;
	public static final int tv_string = 0x7f08014a;
	public static final int text0 = 0x7f08013a;
	public static final int rl_reminder_view = 0x7f0800a1;
	public static final int iv_junk_reminder = 0x7f0800a2;
	public static final int iv_download = 0x7f0800a3;
	public static final int iv_ram_percentage = 0x7f0800a4;
	public static final int procedure_ignore_list_layout = 0x7f0800a9;
	public static final int iv_procedure_ignore = 0x7f0800aa;
	public static final int iv_volt = 0x7f0800d0;
	public static final int tv_battery_volt = 0x7f0800d2;
	public static final int tv_battery_temp = 0x7f0800d3;
	public static final int tv_battery_status = 0x7f0800d1;
	public static final int tv_ram_percent = 0x7f0800d5;
	public static final int tv_ram_size = 0x7f0800d6;
	/**
	 * At 0x169 this is the highest entry in the class, yet it is declared before many lower ones.
	 */
	public static final int onekeyClear_imageview = 0x7f080169;

	/**
	 * These entries take the lowest numbers (0x000-0x013) and share type 0x08 with the view ids
	 * above. A new view id must not reuse any of them.
	 */
	public static final int classic = 0x7f080011;
	public static final int buyButton = 0x7f08000a;
	/**
	 * match_parent and wrap_content here are id constants, not the size values of
	 * ViewGroup.LayoutParams (-1 and -2). Do not pass them as a width or height.
	 */
	public static final int match_parent = 0x7f08000c;
	public static final int wrap_content = 0x7f08000d;
	public static final int buy_with_google = 0x7f08000e;
	public static final int buy_now = 0x7f08000f;
	public static final int book_now = 0x7f080010;
	public static final int selectionDetails = 0x7f08000b;
	public static final int production = 0x7f080007;

	public static final int sandbox = 0x7f080008;
	public static final int grayscale = 0x7f080012;
	public static final int monochrome = 0x7f080013;
	public static final int strict_sandbox = 0x7f080009;
	/**
	 * none is entry 0, but its full value 0x7f080000 is nonzero. A check that treats 0 as "no
	 * resource" will not see it as missing.
	 */
	public static final int none = 0x7f080000;
	public static final int normal = 0x7f080001;
	public static final int hybrid = 0x7f080004;
	public static final int satellite = 0x7f080002;
	public static final int terrain = 0x7f080003;
	public static final int holo_dark = 0x7f080005;
	public static final int holo_light = 0x7f080006;

	
	/**
	 * 安装包卸载列表中每项对应的属性。(apk预卸载)
	 */
	public static final int app_install_item_layout = 0x7f080129;
	/**
	 * The row's ids are not in one block. The layout is 0x129 and the install button 0x12a, while
	 * icon to checked are 0x11e-0x122. Between them, 0x123-0x128 belong to the uninstall row
	 * below.
	 */
	public static final int app_install_item_icon_imageview = 0x7f08011e;
	public static final int app_install_item_appname_textview = 0x7f08011f;
	public static final int app_install_item_appversion_textview = 0x7f080120;
	public static final int app_install_item_size_textview = 0x7f080121;
	public static final int app_install_item_checked_imageview = 0x7f080122;
	public static final int app_install_item_install_button = 0x7f08012a;
	public static final int apk_Title_White = 0x7f080111;
	public static final int clear_trash_group_icon_imageview = 0x7f080110;
	public static final int clear_trash_child_icon_imageview = 0x7f080112;
	public static final int clear_trash_child_name_textview = 0x7f080113;
	public static final int clear_trash_child_version_textview = 0x7f080114;
	public static final int clear_trash_child_cachesize_textview = 0x7f080115;
	public static final int clear_trash_child_checked_imageview = 0x7f080116;
	public static final int clear_trash_group_title_textview = 0x7f080117;
	public static final int clear_trash_group_count_textview = 0x7f080118;
	public static final int clear_trash_group_checked_imageview = 0x7f080119;
	/**
	 * 卸载列表中每项对应的属性。(正常卸载)
	 */
	public static final int appuninstall_item_layout = 0x7f080123;
	public static final int appuninstall_item_icon_imageview = 0x7f080124;
	public static final int appuninstall_item_name_textview = 0x7f080125;
	public static final int appuninstall_item_tip_textview = 0x7f080126;
	public static final int appuninstall_item_size_textview = 0x7f080127;
	public static final int appuninstall_item_checked_checkbox = 0x7f080128;
	/**
	 * 垃圾文件扫描(bigfile)
	 */
	public static final int bigfile_item_name_textview = 0x7f08012b;
	public static final int bigfile_item_path_textview = 0x7f08012c;
	public static final int bigfile_item_size_textview = 0x7f08012d;
	public static final int bigfile_item_checked_imageview = 0x7f08012e;
	public static final int depth_item_name_textview = 0x7f08012f;
	public static final int depth_item_path_textview = 0x7f080130;
	public static final int depth_item_size_textview = 0x7f080131;
	public static final int depth_item_checked_imageview = 0x7f080132;
	public static final int keep_item_icon_imageview = 0x7f080133;
	public static final int keep_item_name_textview = 0x7f080134;
	public static final int keep_item_state_checkbox = 0x7f080135;

	public static final int ll_tuijian_page = 0x7f0800ed;
	public static final int tv_tuijian_title = 0x7f0800ee;
	public static final int iv_tuijian_icon = 0x7f0800ef;
	public static final int tv_tuijian_describe = 0x7f0800f0;
	public static final int iv_ad_icon = 0x7f0800f3;
	public static final int tv_ad_describe = 0x7f0800f6;
	public static final int tv_ad_name = 0x7f0800f4;
	public static final int iv_cache_bin = 0x7f0800e8;

	public static final int ll_tuijian_item = 0x7f0800f2;
	public static final int ad_cursor_layout = 0x7f0800eb;
	public static final int ad_cursor_imageview = 0x7f0800ec;
	public static final int iv_ad_menu = 0x7f0800f5;

	public static final int apk_custom_listview = 0x7f080151;

	public static final int ll_ad_view = 0x7f0800f1;

	/**
	 * The second and third ad slots repeat the first slot's names with a 2 or 3 suffix. Each slot
	 * fills a six-entry block: 0x0f1-0x0f6, 0x0f7-0x0fc and 0x0fd-0x102. A further slot needs six
	 * unused entries of its own.
	 */
	public static final int ll_ad_view2 = 0x7f0800f7;
	public static final int ll_tuijian_item2 = 0x7f0800f8;
	public static final int iv_ad_icon2 = 0x7f0800f9;
	public static final int tv_ad_describe2 = 0x7f0800fc;
	public static final int tv_ad_name2 = 0x7f0800fa;
	public static final int iv_ad_menu2 = 0x7f0800fb;

	public static final int ll_ad_view3 = 0x7f0800fd;
	public static final int ll_tuijian_item3 = 0x7f0800fe;
	public static final int iv_ad_icon3 = 0x7f0800ff;
	public static final int tv_ad_describe3 = 0x7f080102;
	public static final int tv_ad_name3 = 0x7f080100;
	public static final int iv_ad_menu3 = 0x7f080101;

	/**
	 * Quick Action
	 */
	public static final int quickaction2_icon = 0x7f080152;
	public static final int quickaction2_title = 0x7f080153;
	public static final int quickaction2_scroller = 0x7f080155;
	public static final int quickaction2_tracks = 0x7f080156;
	public static final int quickaction2_diviver = 0x7f080154;

	public static final int tv_popup_feedback = 0x7f08014b;
	public static final int tv_popup_rateus = 0x7f08014d;
	public static final int tv_popup_update = 0x7f08014c;
	public static final int tv_popup_about = 0x7f08014f;
	public static final int tv_popup_settings = 0x7f08014e;

	public static final int ll_junkview_detail = 0x7f080039;
	public static final int total_momery_size_textview2 = 0x7f080038;
	public static final int ll_total_size_num = 0x7f080037;
	public static final int total_momery_size_textview = 0x7f08003b;
	public static final int total_momery_unit_textview = 0x7f08003c;
	public static final int select_clear_textview = 0x7f08003d;
	public static final int progress_layout = 0x7f08003e;
	public static final int scan_textview = 0x7f08003f;
	public static final int ll_total_cache_size = 0x7f08003a;

	public static final int radioGroup = 0x7f080022;
	public static final int raBtnApp = 0x7f080023;
	public static final int raBtnApk = 0x7f080024;
	public static final int textShadow = 0x7f080025;
	public static final int rl_sort = 0x7f080026;
	public static final int tv_app_count = 0x7f080027;
    public static final int iv_cache_lefttop_point = 0x7f080032;
    public static final int iv_cache_bottom_point = 0x7f080033;
    public static final int rl_cache_seaching = 0x7f080031;
    public static final int iv_cache_right_point = 0x7f080034;
    public static final int iv_cache_left_point = 0x7f080035;
    public static final int iv_cache_seaching = 0x7f080036;

	public static final int banner_layout = 0x7f0800d7;
	public static final int banner_back_imageview = 0x7f0800d8;
	public static final int banner_icon_imageview = 0x7f0800d9;
	public static final int banner_left_imageview = 0x7f0800da;
	public static final int banner_title_textview = 0x7f0800db;
	public static final int banner_about_imageview = 0x7f0800dc;
	public static final int banner_progressbar = 0x7f0800dd;
	public static final int banner_recyle_imageview = 0x7f0800de;

	public static final int notify_main_layout = 0x7f08013b;
	public static final int notify_action_main = 0x7f08013c;
	public static final int notify_main_title_textview = 0x7f08013d;
	public static final int notify_boost_layout = 0x7f08013e;
	public static final int notify_boost_title_textview = 0x7f08013f;
	public static final int notify_clean_layout = 0x7f080140;
	public static final int notify_clean_title_textview = 0x7f080141;
	public static final int notify_app_layout = 0x7f080142;
	public static final int notify_app_title_textview = 0x7f080143;
	public static final int notify_ad_layout = 0x7f080144;
	public static final int notify_ad_title_imageview = 0x7f080145;
	public static final int notify_ad_title_textview = 0x7f080146;

	public static final int umeng_common_icon_view = 0x7f08015a;
	public static final int umeng_common_notification_controller = 0x7f08015b;
	public static final int umeng_common_rich_notification_continue = 0x7f08015c;
	public static final int umeng_common_rich_notification_cancel = 0x7f08015d;
	public static final int umeng_common_notification = 0x7f08015e;
	public static final int umeng_common_title = 0x7f08015f;
	public static final int umeng_common_progress_text = 0x7f080160;
	public static final int umeng_common_progress_bar = 0x7f080161;
	public static final int umeng_update_wifi_indicator = 0x7f080162;
	public static final int umeng_update_id_close = 0x7f080163;
	public static final int umeng_update_content = 0x7f080164;
	public static final int umeng_update_id_check = 0x7f080165;
	public static final int umeng_update_id_ok = 0x7f080166;
	public static final int umeng_update_id_cancel = 0x7f080167;
	public static final int umeng_update_id_ignore = 0x7f080168;
}
