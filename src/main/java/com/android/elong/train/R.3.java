package com.android.elong.train;

/**
 * Resource index class. Its nested classes hold resource identifiers.
 */
public final class R {

	public static final class string {

		public static final int paper_type = 0x7f090151;
		public static final int planet_prompt_log = 0x7f09026c;
		public static final int price = 0x7f090016;
		public static final int priceStar = 0x7f090017;
		public static final int price_from = 0x7f09001c;
		public static final int price_pattern = 0x7f09001a;
		public static final int price_symbol = 0x7f090019;
		public static final int pricerange = 0x7f090018;
		public static final int pull_down = 0x7f09024b;
		public static final int passenger_info = 0x7f0900b9;
		public static final int passenger_lab = 0x7f090100;
		public static final int password_error_character = 0x7f09024a;
		public static final int password_error_email = 0x7f090249;
		public static final int password_error_length = 0x7f090247;
		public static final int password_error_null = 0x7f090246;
		public static final int password_error_phone = 0x7f090248;
		public static final int pay_by_alipay = 0x7f0900bd;
		public static final int paytype = 0x7f09017a;
		public static final int personal_center = 0x7f09000b;
		public static final int personal_center_my_cash_detail = 0x7f0901f4;
		public static final int personal_center_my_cash_detail_all = 0x7f0901f8;
		public static final int personal_center_my_cash_detail_all_mingxi = 0x7f0901f5;
		public static final int personal_center_my_cash_detail_expenses = 0x7f0901fa;
		public static final int personal_center_my_cash_detail_expenses_mingxi = 0x7f0901f7;
		public static final int personal_center_my_cash_detail_income = 0x7f0901f9;
		public static final int personal_center_my_cash_detail_income_mingxi = 0x7f0901f6;
		public static final int personal_center_my_cash_giftcard = 0x7f0901fb;
		public static final int personal_center_my_cash_mingxi_title = 0x7f0901bb;
		public static final int personal_center_my_cash_recharge = 0x7f0901fc;
		public static final int personal_center_my_wallet = 0x7f0901f3;
		public static final int phone_num = 0x7f09002e;
		public static final int phone_num_warning = 0x7f0900e7;
		public static final int unknown = 0x7f0900f1;
		public static final int unknown_error = 0x7f090179;
		public static final int unpresented = 0x7f090175;
		public static final int update_cancel = 0x7f090064;
		public static final int update_confirm = 0x7f090063;
		public static final int use_fakedata = 0x7f090158;
		public static final int use_hongbao_title = 0x7f090262;
		public static final int used = 0x7f0900fb;
		public static final int user_count_unit = 0x7f0900d2;
		public static final int userinfo_confirm_update_password_hint = 0x7f09010d;
		public static final int userinfo_email_hint = 0x7f09010a;
		public static final int userinfo_name = 0x7f090108;
		public static final int userinfo_name_tips = 0x7f090109;
		public static final int userinfo_password_tips = 0x7f09010e;
		public static final int userinfo_update_password_hint = 0x7f09010c;
		public static final int userinfo_update_phone_call = 0x7f090112;
		public static final int userinfo_update_phone_cancel = 0x7f090113;
		public static final int userinfo_update_phone_info = 0x7f090111;
		public static final int verify_checkcode_failed = 0x7f090058;
		public static final int verify_checkcode_succeed = 0x7f090059;
		public static final int verify_code = 0x7f0900a3;
		public static final int version_pattern = 0x7f090181;
		public static final int vouch_total_money = 0x7f09009c;
		public static final int vup_commit = 0x7f0901ef;
		public static final int vupbook_noname = 0x7f0901f0;
		public static final int warning_invalid_email = 0x7f090188;
		public static final int wed = 0x7f0901e9;
		public static final int weixin_bind_header = 0x7f090241;
		public static final int weixin_code_warning = 0x7f09023f;
		public static final int weixin_install_login_warning = 0x7f090243;
		public static final int weixin_install_warning = 0x7f090242;
		public static final int weixin_login_header = 0x7f090240;
		public static final int weixin_version_warning = 0x7f090244;
		public static final int woman = 0x7f0900ee;
		public static final int woman_code = 0x7f0900f0;
		public static final int xpired = 0x7f0900fc;
		public static final int yes = 0x7f090186;
		public static final int paperno_warning = 0x7f090041;
		public static final int railway__order_phone_is_null = 0x7f09019c;
		public static final int railway_addcustomer_tips = 0x7f0901a3;
		public static final int railway_order_apply_refound = 0x7f0901a7;
		public static final int railway_order_booking_success_link_share = 0x7f09023c;
		public static final int railway_order_booking_success_link_tohotel = 0x7f0901b1;
		public static final int railway_order_booking_success_next = 0x7f0901b0;
		public static final int railway_order_booking_success_recommend_tohotel = 0x7f0901b2;
		public static final int railway_order_booking_success_tips = 0x7f0901ab;
		public static final int railway_order_booking_success_title = 0x7f0901aa;
		public static final int railway_order_certcode_is_null = 0x7f0901a1;
		public static final int railway_order_customer_name_isnull = 0x7f0901a0;
		public static final int railway_order_customer_name_issame = 0x7f09019f;
		public static final int railway_order_fill_in_header = 0x7f090193;
		public static final int railway_order_fill_in_tips = 0x7f090194;
		public static final int railway_order_pay_cancel = 0x7f0901b5;
		public static final int railway_order_pay_dismiss = 0x7f0901b7;
		public static final int railway_order_pay_fail = 0x7f0901b8;
		public static final int railway_order_pay_ok = 0x7f0901b4;
		public static final int railway_order_pay_retry = 0x7f0901b6;
		public static final int railway_order_pay_titile = 0x7f0901b3;
		public static final int railway_order_phone_is_error = 0x7f09019d;
		public static final int railway_order_seats_tips = 0x7f0901a9;
		public static final int railway_order_selectcustomer_is_notselected = 0x7f0901a8;
		public static final int railway_order_student_fill_in_tips = 0x7f090196;
		public static final int railway_order_student_fill_toast_info = 0x7f090195;
		public static final int railway_order_success_next = 0x7f0901a5;
		public static final int railway_order_success_tips = 0x7f0901a6;
		public static final int railway_order_success_title = 0x7f0901a4;
		public static final int railway_price_pattern = 0x7f09019b;
		public static final int railway_search_list_title = 0x7f09013a;
		public static final int railway_student_rule_info = 0x7f0901af;
		public static final int railwayfaq_info = 0x7f0901ac;
		public static final int railwayfaq_info_2 = 0x7f0901ad;
		public static final int railwayfaq_info_3 = 0x7f0901ae;
		public static final int railwayinsurance = 0x7f09025f;
		public static final int railwaysearch_no_results = 0x7f090168;
		public static final int rangelimit_warning = 0x7f09003c;
		public static final int reflash_done = 0x7f09024f;
		public static final int reflasing = 0x7f09024e;
		public static final int registe_profit = 0x7f09022e;
		public static final int register_and_login = 0x7f09002d;
		public static final int register_title = 0x7f09002c;
		public static final int remind_pull = 0x7f09024d;
		public static final int remote_call_failed = 0x7f090207;
		public static final int sale = 0x7f0900b3;
		public static final int same_card_eror = 0x7f09016a;
		public static final int same_warning = 0x7f090045;
		public static final int sat = 0x7f0901ec;
		public static final int save = 0x7f09006b;
		public static final int save_price_pattern = 0x7f09001b;
		public static final int save_to_camera = 0x7f09022c;
		public static final int search = 0x7f090077;
		public static final int search_nearby_hotels2 = 0x7f090078;
		public static final int select_bedtype_tips = 0x7f0900a2;
		public static final int select_customer_note_hongkangandmacao = 0x7f090098;
		public static final int select_customer_tip = 0x7f090071;
		public static final int select_paper_type = 0x7f090154;
		public static final int select_railway_customer = 0x7f09019e;
		public static final int select_seats_num = 0x7f090199;
		public static final int select_seats_price = 0x7f09019a;
		public static final int separated = 0x7f090073;
		public static final int server_error = 0x7f090163;
		public static final int service_phone = 0x7f09001f;
		public static final int setting = 0x7f09000d;
		public static final int setting_3g = 0x7f09012e;
		public static final int setting_about = 0x7f090132;
		public static final int setting_choose_hotel = 0x7f090138;
		public static final int setting_help = 0x7f090134;
		public static final int setting_service_tel = 0x7f090137;
		public static final int setting_service_tel_num = 0x7f090139;
		public static final int setting_sina = 0x7f09012f;
		public static final int setting_update = 0x7f090131;
		public static final int setting_weixin = 0x7f090130;
		public static final int setting_weixin_auth = 0x7f090133;
		public static final int share = 0x7f09022d;
		public static final int share_setting_about = 0x7f090135;
		public static final int share_setting_bound = 0x7f090136;
		public static final int show_hotel_picture = 0x7f09012b;
		public static final int show_more_groupon = 0x7f0901c1;
		public static final int sign_rule_label = 0x7f0900b8;
		public static final int sit_type = 0x7f090117;
		public static final int sort = 0x7f090028;
		public static final int special_phone = 0x7f090025;
		public static final int split_flag = 0x7f090044;
		public static final int string_show_log_button = 0x7f090267;
		public static final int strings_single_fan = 0x7f09009e;
		public static final int submit = 0x7f090069;
		public static final int submit_failed = 0x7f09015b;
		public static final int submit_succeed = 0x7f09015a;
		public static final int sun = 0x7f0901ed;
		public static final int supportunionpay_railway = 0x7f0900d1;
		public static final int switch_off = 0x7f09026e;
		public static final int switch_on = 0x7f09026d;
		public static final int take_off = 0x7f090115;
		public static final int taxi_car_notice = 0x7f090231;
		public static final int taxi_info = 0x7f090228;
		public static final int taxi_input_airport_info = 0x7f09014e;
		public static final int taxi_search_airport_isempty_tips = 0x7f090233;
		public static final int taxi_time_paidan_remain = 0x7f090232;
		public static final int taxi_title = 0x7f090230;
		public static final int tel = 0x7f09001d;
		public static final int tel_book = 0x7f090020;
		public static final int tel_phone = 0x7f09001e;
		public static final int tel_service_phone = 0x7f09025b;
		public static final int tel_warning = 0x7f09023e;
		public static final int teltype_warning = 0x7f09003e;
		public static final int thu = 0x7f0901ea;
		public static final int ticket = 0x7f09022b;
		public static final int ticketrefund_confirm = 0x7f0900b6;
		public static final int ticketrefund_request = 0x7f0900b7;
		public static final int today_lab = 0x7f090007;
		public static final int tool_info = 0x7f090229;
		public static final int train_arrive_time_not = 0x7f090149;
		public static final int train_arrivetime = 0x7f090146;
		public static final int train_avoid_responsibility_tips = 0x7f090189;
		public static final int train_chooseseat_seats_infos_c_d_g = 0x7f090197;
		public static final int train_chooseseat_seats_infos_other = 0x7f090198;
		public static final int train_costtime = 0x7f090144;
		public static final int train_cumtomer_number = 0x7f0900b2;
		public static final int train_distance = 0x7f090145;
		public static final int train_emptyprice = 0x7f09014a;
		public static final int train_hongbao_use = 0x7f090264;
		public static final int train_leave_time_not = 0x7f090148;
		public static final int train_leavetime = 0x7f090147;
		public static final int train_minprice = 0x7f090143;
		public static final int train_name_info = 0x7f09014b;
		public static final int train_search = 0x7f09018a;
		public static final int train_search_arrive = 0x7f09018e;
		public static final int train_search_city_same_warning = 0x7f09021b;
		public static final int train_search_latest_search = 0x7f09018f;
		public static final int train_search_leave = 0x7f09018c;
		public static final int train_search_leave_city = 0x7f09018d;
		public static final int train_search_leave_date = 0x7f090192;
		public static final int train_search_only_D_G = 0x7f090190;
		public static final int train_search_only_tickets = 0x7f090191;
		public static final int train_search_tile = 0x7f09021a;
		public static final int train_search_use = 0x7f09018b;
		public static final int train_station_info = 0x7f09014c;
		public static final int train_type = 0x7f09013e;
		public static final int train_warning_after20today = 0x7f09016c;
		public static final int try_get_paymethod = 0x7f090251;
		public static final int try_get_trade_token = 0x7f090250;
		public static final int tue = 0x7f0901e8;
		public static final int tuikuan_tip = 0x7f09022f;
		public static final int total_amount = 0x7f0900f8;
		public static final int total_coupon_value = 0x7f090056;
	}

	public static final class style {

		public static final int progress_loading = 0x7f0a0015;
		public static final int Switch_style = 0x7f0a0013;
		public static final int LaunchActivityTheme = 0x7f0a0014;
		public static final int Theme_Transparent = 0x7f0a0011;
		public static final int NPSampleTheme = 0x7f0a0000;
		public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0a0005;
		public static final int NPWidget_Holo_Light_EditText_NumberPickerInputText = 0x7f0a0006;
		public static final int NPWidget_Holo_Light_ImageButton_NumberPickerUpButton = 0x7f0a0007;
		public static final int NPWidget_Holo_Light_ImageButton_NumberPickerDownButton = 0x7f0a0008;
		public static final int NPWidget_ImageButton = 0x7f0a000f;
		public static final int block = 0x7f0a002f;
		public static final int common_back_buttom = 0x7f0a0039;
		public static final int checkbox = 0x7f0a0032;
		public static final int hotel_details_facility_icon = 0x7f0a0029;
		public static final int popupwindow_animation = 0x7f0a0024;
		public static final int popoutwindow_animation = 0x7f0a0025;
		public static final int common_separator_vertical_header = 0x7f0a002b;
		public static final int common_separator_gray = 0x7f0a002c;
		public static final int common_blocklist = 0x7f0a002e;
		public static final int block_bottom = 0x7f0a0031;
		public static final int common_separatorgray = 0x7f0a0028;
		public static final int common_separator = 0x7f0a0026;
		public static final int global_hotel_order_fillin_customer_name_tvleft = 0x7f0a004b;
		public static final int global_hotel_order_fillin_customer_name_tvright = 0x7f0a004c;
		public static final int common_separator_small = 0x7f0a0027;
		public static final int common_separator_gray_vertical = 0x7f0a002a;
		public static final int common_separator_white_gray_2 = 0x7f0a002d;
		public static final int block_all = 0x7f0a0030;
		public static final int common_edittext = 0x7f0a0034;
		public static final int common_text_white = 0x7f0a0016;
		public static final int common_text_whitebold = 0x7f0a0017;
		public static final int personalcenter_coupon_cash_tv = 0x7f0a0047;
		public static final int common_text_black = 0x7f0a0019;
		public static final int common_text_blackbold = 0x7f0a001a;
		public static final int common_text_blackboldbig = 0x7f0a001b;
		public static final int global_hotel_order_text_hint_blackbold_normal = 0x7f0a001d;
		public static final int common_text_blackbold_normal = 0x7f0a001c;
		public static final int common_text_blacknormal = 0x7f0a001e;
		public static final int common_text_graysmall = 0x7f0a001f;
		public static final int coupon_rule_text = 0x7f0a0020;
		public static final int common_text_lab = 0x7f0a0021;
		public static final int common_text_title = 0x7f0a0022;
		public static final int common_text_large = 0x7f0a0023;
		public static final int common_head_bg = 0x7f0a0033;
		public static final int hotel_item_tip = 0x7f0a003b;
		public static final int transparent = 0x7f0a0046;
		public static final int hotel_order_fillin_customer_item = 0x7f0a0049;
		public static final int hotel_order_fillin_customer_name = 0x7f0a004a;
		public static final int flight_title = 0x7f0a0010;
		public static final int NPSampleTheme_Light = 0x7f0a0001;
		public static final int NPWidget = 0x7f0a0002;
		public static final int NPWidget_NumberPicker = 0x7f0a0003;
		public static final int NPWidget_Holo_NumberPicker = 0x7f0a0004;
		public static final int NPWidget_Holo_EditText_NumberPickerInputText = 0x7f0a0009;
		public static final int NPWidget_Holo_EditText = 0x7f0a000a;
		public static final int NPWidget_Holo_ImageButton_NumberPickerUpButton = 0x7f0a000c;
		public static final int NPWidget_Holo_ImageButton_NumberPickerDownButton = 0x7f0a000d;
		public static final int NPWidget_Holo_ImageButton = 0x7f0a000e;
		public static final int NPWidget_EditText = 0x7f0a000b;
		public static final int Switch = 0x7f0a0012;
		public static final int ChannelItemCustomCheckboxTheme = 0x7f0a004f;
		public static final int WhiteHugeText = 0x7f0a004d;
		public static final int Widget = 0x7f0a0043;
		public static final int Widget_ProgressBar = 0x7f0a0044;
		public static final int Widget_ProgressBar_Vertical = 0x7f0a0045;
		public static final int accountTablistItemTextStyle = 0x7f0a0054;
		public static final int arrCon_txt = 0x7f0a004e;
		public static final int bottom_banner_buttom = 0x7f0a0050;
		public static final int button2_middle = 0x7f0a0036;
		public static final int button2_right = 0x7f0a0037;
		public static final int button_style_red = 0x7f0a0051;
		public static final int common_price = 0x7f0a003e;
		public static final int creditcard_field_text = 0x7f0a0048;
		public static final int dialog_button = 0x7f0a0035;
		public static final int field_key = 0x7f0a003d;
		public static final int groupon_city_title = 0x7f0a0018;
		public static final int groupon_general_cityselector = 0x7f0a0042;
		public static final int groupon_table_splite_h = 0x7f0a003f;
		public static final int groupon_table_splite_h_train = 0x7f0a0040;
		public static final int hotel_search_tabview_item = 0x7f0a0038;
		public static final int link_text = 0x7f0a0041;
		public static final int no_results_tip = 0x7f0a003c;
		public static final int text_tip = 0x7f0a003a;
		public static final int transparentActivityStyle = 0x7f0a0053;
		public static final int transparentBGDialog = 0x7f0a0052;
	}

	public static final class styleable {

		public static final int[] DatepickTabView = { 0x7f01000e, 0x7f01000f };

		public static final int[] DragSortListView = { 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
				0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
				0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025 };

		public static final int DatepickTabView_fstTitle = 0;
		public static final int DatepickTabView_sndTitle = 1;

		public static final int DragSortListView_collapsed_height = 0;
		public static final int DragSortListView_drag_scroll_start = 1;
		public static final int DragSortListView_max_drag_scroll_speed = 2;
		public static final int DragSortListView_float_background_color = 3;
		public static final int DragSortListView_remove_mode = 4;
		public static final int DragSortListView_track_drag_sort = 5;
		public static final int DragSortListView_float_alpha = 6;
		public static final int DragSortListView_slide_shuffle_speed = 7;
		public static final int DragSortListView_remove_animation_duration = 8;
		public static final int DragSortListView_drop_animation_duration = 9;
		public static final int DragSortListView_drag_enabled = 10;
		public static final int DragSortListView_sort_enabled = 11;
		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_drag_start_mode = 13;
		public static final int DragSortListView_drag_handle_id = 14;
		public static final int DragSortListView_fling_handle_id = 15;
		public static final int DragSortListView_click_remove_id = 16;
		public static final int DragSortListView_use_default_controller = 17;

		public static final int[] IntValueEditor = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007 };

		public static final int IntValueEditor_layoutDescend = 0;
		public static final int IntValueEditor_layoutBody = 1;
		public static final int IntValueEditor_layoutAscend = 2;
		public static final int IntValueEditor_defaultValue = 3;
		public static final int IntValueEditor_minValue = 4;
		public static final int IntValueEditor_maxValue = 5;
		public static final int IntValueEditor_stepValue = 6;
		public static final int IntValueEditor_editable = 7;

		public static final int[] NumberPicker = { 0x010100c4, 0x010100e0, 0x0101011f, 0x01010120, 0x0101013f,
				0x01010140, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d };

		public static final int NumberPicker_android_orientation = 0;
		public static final int NumberPicker_android_fadingEdgeLength = 1;
		public static final int NumberPicker_android_maxWidth = 2;
		public static final int NumberPicker_android_maxHeight = 3;
		public static final int NumberPicker_android_minWidth = 4;
		public static final int NumberPicker_android_minHeight = 5;
		public static final int NumberPicker_solidColor = 6;
		public static final int NumberPicker_flingable = 7;
		public static final int NumberPicker_selectionDivider = 8;
		public static final int NumberPicker_selectionDividerHeight = 9;

		public static final int[] SaundProgressBar = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d };

		public static final int SaundProgressBar_progressIndicator = 0;
		public static final int SaundProgressBar_textSize = 1;
		public static final int SaundProgressBar_textColor = 2;
		public static final int SaundProgressBar_textStyle = 3;
		public static final int SaundProgressBar_textAlign = 4;
		public static final int SaundProgressBar_offset = 5;

		public static final int[] Switch = { 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
				0x7f010035, 0x7f010036 };

		public static final int[] Switch_Style = { 0x7f01002e };

		public static final int Switch_Style_switchStyle = 0;

		public static final int Switch_thumb = 0;
		public static final int Switch_track = 1;
		public static final int Switch_textOn = 2;
		public static final int Switch_textOff = 3;
		public static final int Switch_thumbTextPadding = 4;
		public static final int Switch_switchTextAppearance = 5;
		public static final int Switch_switchMinWidth = 6;
		public static final int Switch_switchPadding = 7;

		public static final int[] TasksCompletedView = { 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };

		public static final int TasksCompletedView_radius = 0;
		public static final int TasksCompletedView_strokeWidth = 1;
		public static final int TasksCompletedView_circleColor = 2;
		public static final int TasksCompletedView_ringColor = 3;

		public static final int[] TextAppearance = { 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
				0x7f01003c, 0x7f01003d, 0x7f01003e };

		public static final int TextAppearance_swi_textColor = 0;
		public static final int TextAppearance_swi_textSize = 1;
		public static final int TextAppearance_swi_textStyle = 2;
		public static final int TextAppearance_typeface = 3;
		public static final int TextAppearance_textColorHighlight = 4;
		public static final int TextAppearance_textColorHint = 5;
		public static final int TextAppearance_textColorLink = 6;
		public static final int TextAppearance_textAllCaps = 7;
	}
}
