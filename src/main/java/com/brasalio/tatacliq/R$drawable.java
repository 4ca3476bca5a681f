/*
 * Holds a fixed table of named int constants and has no behaviour. Callers read a field by name
 * and get back an int, and nothing here maps an int back to a name. Every field is a static final
 * int set to a literal, so it is a compile-time constant. The Java compiler copies such a value
 * into each class that reads it, which means a changed value here reaches only callers that are
 * compiled again. Reading one of these constants does not trigger initialization of this class.
 * The values are distinct and rise in declaration order, from 0x7f080031 at the top to 0x7f0804cd
 * at the bottom.
 */
package com.brasalio.tatacliq;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated from outside and serves only as a holder for static fields. The dollar sign is a
 * legal character in a Java identifier, so referring code must spell the type as R$drawable
 * exactly.
 */
public final class R$drawable {
  /**
   * 0x7f080031 is 2131230769 in decimal: 0x7f080000 is 2131230720, plus 0x31, which is 49. The
   * leading hex digit 7 leaves the sign bit clear. Because the values only climb up to 0x7f0804cd,
   * which is 2131231949, every field here is a positive int below Integer.MAX_VALUE (2147483647).
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080031;

  /**
   * This value is one above the previous field. Declaration order and value order agree from top
   * to bottom, so the count of fields can be read off the span. 0x7f0804cd minus 0x7f080031 is
   * 1180, which gives 1181 fields in the class.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080032;

  /**
   * These are plain ints rather than an enum, so the compiler cannot tell one of these values
   * apart from any other int a caller passes. The only checks are that names are unique, which the
   * compiler enforces within a class, and that no two values are equal, which the listing shows.
   */
  public static final int abc_btn_borderless_material = 0x7f080033;

  /**
   * Each field is a constant expression, so it can serve as a case label in a switch. Such a
   * switch compiles only while the values stay distinct, because two equal labels in one switch
   * are a compile error.
   */
  public static final int abc_btn_check_material = 0x7f080034;

  public static final int abc_btn_check_material_anim = 0x7f080035;

  /**
   * Names ending in digits, such as the _000 and _015 pair here, are separate fields with their
   * own values: 0x7f080036 and 0x7f080037 differ by one. The digits are part of the identifier and
   * carry no arithmetic meaning in this class.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080036;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080037;

  public static final int abc_btn_colored_material = 0x7f080038;

  public static final int abc_btn_default_mtrl_shape = 0x7f080039;

  public static final int abc_btn_radio_material = 0x7f08003a;

  public static final int abc_btn_radio_material_anim = 0x7f08003b;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003c;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003d;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003e;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003f;

  public static final int abc_cab_background_internal_bg = 0x7f080040;

  public static final int abc_cab_background_top_material = 0x7f080041;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080042;

  public static final int abc_control_background_material = 0x7f080043;

  public static final int abc_dialog_material_background = 0x7f080044;

  public static final int abc_edit_text_material = 0x7f080045;

  public static final int abc_ic_ab_back_material = 0x7f080046;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080047;

  public static final int abc_ic_clear_material = 0x7f080048;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080049;

  public static final int abc_ic_go_search_api_material = 0x7f08004a;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004b;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004c;

  public static final int abc_ic_menu_overflow_material = 0x7f08004d;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004e;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004f;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080050;

  public static final int abc_ic_search_api_material = 0x7f080051;

  public static final int abc_ic_star_black_16dp = 0x7f080052;

  public static final int abc_ic_star_black_36dp = 0x7f080053;

  public static final int abc_ic_star_black_48dp = 0x7f080054;

  public static final int abc_ic_star_half_black_16dp = 0x7f080055;

  public static final int abc_ic_star_half_black_36dp = 0x7f080056;

  public static final int abc_ic_star_half_black_48dp = 0x7f080057;

  public static final int abc_ic_voice_search_api_material = 0x7f080058;

  public static final int abc_item_background_holo_dark = 0x7f080059;

  public static final int abc_item_background_holo_light = 0x7f08005a;

  public static final int abc_list_divider_material = 0x7f08005b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08005c;

  public static final int abc_list_focused_holo = 0x7f08005d;

  public static final int abc_list_longpressed_holo = 0x7f08005e;

  public static final int abc_list_pressed_holo_dark = 0x7f08005f;

  public static final int abc_list_pressed_holo_light = 0x7f080060;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080061;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080062;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080063;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080064;

  public static final int abc_list_selector_holo_dark = 0x7f080065;

  public static final int abc_list_selector_holo_light = 0x7f080066;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080067;

  public static final int abc_popup_background_mtrl_mult = 0x7f080068;

  public static final int abc_ratingbar_indicator_material = 0x7f080069;

  public static final int abc_ratingbar_material = 0x7f08006a;

  public static final int abc_ratingbar_small_material = 0x7f08006b;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08006c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080070;

  public static final int abc_seekbar_thumb_material = 0x7f080071;

  public static final int abc_seekbar_tick_mark_material = 0x7f080072;

  public static final int abc_seekbar_track_material = 0x7f080073;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080074;

  public static final int abc_spinner_textfield_background_material = 0x7f080075;

  public static final int abc_switch_thumb_material = 0x7f080076;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080077;

  public static final int abc_tab_indicator_material = 0x7f080078;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080079;

  public static final int abc_text_cursor_material = 0x7f08007a;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08007b;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08007c;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08007d;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08007e;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08007f;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080080;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080081;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080082;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080083;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080084;

  public static final int abc_textfield_search_material = 0x7f080085;

  /**
   * This is the last of the 86 consecutive fields sharing the abc_ prefix. A value v belongs to
   * that run exactly when 0x7f080031 <= v <= 0x7f080086, since 0x86 minus 0x31 is 85.
   */
  public static final int abc_vector_test = 0x7f080086;

  /**
   * The next value after the abc_ run follows with no gap (0x7f080086 to 0x7f080087), so the
   * prefix runs sit back to back in the value space.
   */
  public static final int added_pb = 0x7f080087;

  public static final int adobe_target_background_higlighter = 0x7f080088;

  public static final int ambient_shadow_zeight = 0x7f080089;

  public static final int animated_check_mark_dark_blue = 0x7f08008a;

  public static final int animated_check_mark_white = 0x7f08008b;

  public static final int arrow = 0x7f08008c;

  public static final int arrow_right = 0x7f08008d;

  public static final int avatar = 0x7f08008e;

  public static final int avd_hide_password = 0x7f08008f;

  public static final int avd_show_password = 0x7f080090;

  public static final int ayp_background_item_selected = 0x7f080091;

  public static final int ayp_drop_shadow_bottom = 0x7f080092;

  public static final int ayp_drop_shadow_top = 0x7f080093;

  public static final int ayp_ic_fullscreen_24dp = 0x7f080094;

  public static final int ayp_ic_fullscreen_exit_24dp = 0x7f080095;

  public static final int ayp_ic_menu_24dp = 0x7f080096;

  public static final int ayp_ic_pause_36dp = 0x7f080097;

  public static final int ayp_ic_play_36dp = 0x7f080098;

  public static final int ayp_ic_youtube_24dp = 0x7f080099;

  public static final int ayp_shape_rounded_corners = 0x7f08009a;

  public static final int background = 0x7f08009b;

  public static final int background_grey_corner_shape = 0x7f08009c;

  public static final int background_rectangle_grey = 0x7f08009d;

  public static final int background_rectangle_pink = 0x7f08009e;

  public static final int background_review_rating_dialog = 0x7f08009f;

  public static final int bank_account_image = 0x7f0800a0;

  public static final int bank_axis_name = 0x7f0800a1;

  public static final int bank_icici_name = 0x7f0800a2;

  public static final int bg_chat_input = 0x7f0800a3;

  public static final int bg_chat_left = 0x7f0800a4;

  public static final int bg_chat_right = 0x7f0800a5;

  public static final int bg_secondary = 0x7f0800a6;

  public static final int bg_splash = 0x7f0800a7;

  public static final int border = 0x7f0800a8;

  public static final int border_button_pink = 0x7f0800a9;

  public static final int border_dashed_green = 0x7f0800aa;

  public static final int border_dashed_grey = 0x7f0800ab;

  public static final int border_dashed_yellow = 0x7f0800ac;

  public static final int border_discounted_cart = 0x7f0800ad;

  public static final int border_discounted_pdp = 0x7f0800ae;

  public static final int border_gradient_pink_purple = 0x7f0800af;

  public static final int border_gradient_pink_purple_without_padding = 0x7f0800b0;

  public static final int border_gray_round_button = 0x7f0800b1;

  public static final int border_grey_cliq_cash = 0x7f0800b2;

  public static final int border_grey_shape = 0x7f0800b3;

  public static final int border_image = 0x7f0800b4;

  public static final int border_light_grey = 0x7f0800b5;

  public static final int border_round = 0x7f0800b6;

  public static final int border_round_corner_black = 0x7f0800b7;

  public static final int border_round_corner_black_thin = 0x7f0800b8;

  public static final int border_round_corner_no_padding = 0x7f0800b9;

  public static final int border_round_corner_opaque = 0x7f0800ba;

  public static final int border_rounded_corner_accent = 0x7f0800bb;

  public static final int border_rounded_corner_grey = 0x7f0800bc;

  public static final int border_rounded_corner_grey_thin_stroke = 0x7f0800bd;

  public static final int border_rounded_corner_greye7 = 0x7f0800be;

  public static final int border_rounded_corner_pink = 0x7f0800bf;

  public static final int border_rounded_corner_solid_white = 0x7f0800c0;

  public static final int border_rounded_green_stroke = 0x7f0800c1;

  public static final int border_rounded_red_stroke = 0x7f0800c2;

  public static final int border_white = 0x7f0800c3;

  public static final int bottom_sheet_roundedshape = 0x7f0800c4;

  public static final int bottom_sheet_shape_top_rounded_corners_16dp = 0x7f0800c5;

  public static final int boy_jump = 0x7f0800c6;

  public static final int broswer_button_background = 0x7f0800c7;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800c8;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800c9;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ca;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800cb;

  public static final int btn_radio_off_mtrl = 0x7f0800cc;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800cd;

  public static final int btn_radio_on_mtrl = 0x7f0800ce;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800cf;

  public static final int bullet_icon = 0x7f0800d0;

  public static final int button_white = 0x7f0800d1;

  public static final int button_white_bg_cliq_cash_tutorial = 0x7f0800d2;

  public static final int buyer = 0x7f0800d3;

  public static final int buying = 0x7f0800d4;

  public static final int calendar_bg_selector = 0x7f0800d5;

  public static final int calling = 0x7f0800d6;

  public static final int cancellation = 0x7f0800d7;

  public static final int card_amex = 0x7f0800d8;

  public static final int card_dinerclub = 0x7f0800d9;

  public static final int card_discover = 0x7f0800da;

  public static final int card_jcb = 0x7f0800db;

  public static final int card_maestro = 0x7f0800dc;

  public static final int card_mastercard = 0x7f0800dd;

  public static final int card_rupay = 0x7f0800de;

  public static final int card_visa = 0x7f0800df;

  public static final int cards = 0x7f0800e0;

  public static final int cashback_green_background = 0x7f0800e1;

  public static final int check_mark_dark_blue = 0x7f0800e2;

  public static final int check_mark_white = 0x7f0800e3;

  public static final int checkbox = 0x7f0800e4;

  /**
   * checkbox (0x7f0800e4) and checkbox1 (0x7f0800e5) are unrelated constants as far as this class
   * goes. The trailing 1 only makes the identifier distinct, and the compiler would reject two
   * fields with the same name.
   */
  public static final int checkbox1 = 0x7f0800e5;

  public static final int checked = 0x7f0800e6;

  public static final int checkout_ripple = 0x7f0800e7;

  public static final int circle_textview_background = 0x7f0800e8;

  public static final int cliq_bump_up_drawable = 0x7f0800e9;

  public static final int cliq_cash = 0x7f0800ea;

  public static final int cliq_cash_calendar_selector = 0x7f0800eb;

  public static final int cliq_cash_confirm_button = 0x7f0800ec;

  public static final int cliq_cash_expiring_background = 0x7f0800ed;

  public static final int cliq_cash_tutorial_bg_gradient = 0x7f0800ee;

  public static final int com_facebook_auth_dialog_background = 0x7f0800ef;

  public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800f0;

  public static final int com_facebook_auth_dialog_header_background = 0x7f0800f1;

  public static final int com_facebook_button_background = 0x7f0800f2;

  public static final int com_facebook_button_icon = 0x7f0800f3;

  public static final int com_facebook_button_like_background = 0x7f0800f4;

  public static final int com_facebook_button_like_icon_selected = 0x7f0800f5;

  public static final int com_facebook_button_send_background = 0x7f0800f6;

  public static final int com_facebook_button_send_icon_blue = 0x7f0800f7;

  public static final int com_facebook_button_send_icon_white = 0x7f0800f8;

  public static final int com_facebook_close = 0x7f0800f9;

  public static final int com_facebook_favicon_blue = 0x7f0800fa;

  public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800fb;

  public static final int com_facebook_profile_picture_blank_square = 0x7f0800fc;

  public static final int com_facebook_send_button_icon = 0x7f0800fd;

  public static final int com_facebook_tooltip_black_background = 0x7f0800fe;

  public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800ff;

  public static final int com_facebook_tooltip_black_topnub = 0x7f080100;

  public static final int com_facebook_tooltip_black_xout = 0x7f080101;

  public static final int com_facebook_tooltip_blue_background = 0x7f080102;

  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f080103;

  public static final int com_facebook_tooltip_blue_topnub = 0x7f080104;

  public static final int com_facebook_tooltip_blue_xout = 0x7f080105;

  public static final int combo_exclusive = 0x7f080106;

  public static final int common_full_open_on_phone = 0x7f080107;

  public static final int common_google_signin_btn_icon_dark = 0x7f080108;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080109;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08010a;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08010b;

  public static final int common_google_signin_btn_icon_disabled = 0x7f08010c;

  public static final int common_google_signin_btn_icon_light = 0x7f08010d;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f08010e;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f08010f;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080110;

  public static final int common_google_signin_btn_text_dark = 0x7f080111;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f080112;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f080113;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080114;

  public static final int common_google_signin_btn_text_disabled = 0x7f080115;

  public static final int common_google_signin_btn_text_light = 0x7f080116;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080117;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080118;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080119;

  public static final int continue_button_mobile_number = 0x7f08011a;

  public static final int continue_nofocus_button = 0x7f08011b;

  public static final int corner_border_grey = 0x7f08011c;

  public static final int corner_border_pink = 0x7f08011d;

  public static final int ct_audio = 0x7f08011e;

  public static final int ct_close = 0x7f08011f;

  public static final int ct_ic_arrow_back_white_24dp = 0x7f080120;

  public static final int ct_ic_fullscreen_expand = 0x7f080121;

  public static final int ct_image = 0x7f080122;

  public static final int ct_read_circle = 0x7f080123;

  public static final int ct_selected_dot = 0x7f080124;

  public static final int ct_unselected_dot = 0x7f080125;

  public static final int ct_video_1 = 0x7f080126;

  public static final int ct_volume_off = 0x7f080127;

  public static final int ct_volume_on = 0x7f080128;

  public static final int custom_button_radio = 0x7f080129;

  public static final int custom_checkbox = 0x7f08012a;

  public static final int custom_message_bg = 0x7f08012b;

  public static final int custom_radio_button = 0x7f08012c;

  public static final int custom_write_toast = 0x7f08012d;

  public static final int dashed_line_grey = 0x7f08012e;

  public static final int default_bank = 0x7f08012f;

  public static final int default_edit_text_background = 0x7f080130;

  public static final int design_bottom_navigation_item_background = 0x7f080131;

  public static final int design_fab_background = 0x7f080132;

  public static final int design_ic_visibility = 0x7f080133;

  public static final int design_ic_visibility_off = 0x7f080134;

  public static final int design_password_eye = 0x7f080135;

  public static final int design_snackbar_background = 0x7f080136;

  public static final int digital_discouted_border = 0x7f080137;

  public static final int dotted_line = 0x7f080138;

  public static final int dotted_rectangle = 0x7f080139;

  public static final int drawable_border_circle_store_2_transparent_solid = 0x7f08013a;

  public static final int drawable_button_ripple_red = 0x7f08013b;

  public static final int drawable_button_ripple_white = 0x7f08013c;

  public static final int drawable_chat_left_sky_blue_bg = 0x7f08013d;

  public static final int drawable_chat_right_white_bg = 0x7f08013e;

  public static final int drawable_check_green = 0x7f08013f;

  public static final int drawable_cliq_cash_date_container = 0x7f080140;

  public static final int drawable_cliq_cash_end_date = 0x7f080141;

  public static final int drawable_cliq_cash_middle_date = 0x7f080142;

  public static final int drawable_cliq_cash_single_date = 0x7f080143;

  public static final int drawable_cliq_cash_start_date = 0x7f080144;

  public static final int drawable_profile_gender = 0x7f080145;

  public static final int drawable_refund_check_box = 0x7f080146;

  public static final int drawable_refund_radio_button = 0x7f080147;

  public static final int drawable_ripple_white_background = 0x7f080148;

  public static final int drawable_size_shape_not_enabled = 0x7f080149;

  public static final int drawable_size_shape_selected = 0x7f08014a;

  public static final int drawable_size_shape_unselected = 0x7f08014b;

  public static final int drawable_white_circle_color21_border = 0x7f08014c;

  public static final int drawable_white_with_corner_stroke = 0x7f08014d;

  public static final int drawable_white_with_stroke_no_corner = 0x7f08014e;

  public static final int empty_star_grey = 0x7f08014f;

  public static final int estimated_time = 0x7f080150;

  public static final int exchange_tag_gradient = 0x7f080151;

  /**
   * This field starts a run of 39 exo_ fields, from 0x7f080152 to 0x7f080178 (0x26 is 38 steps).
   * The run is contiguous, so a range check on those two bounds selects exactly this group.
   */
  public static final int exo_controls_fastforward = 0x7f080152;

  public static final int exo_controls_fullscreen_enter = 0x7f080153;

  public static final int exo_controls_fullscreen_exit = 0x7f080154;

  public static final int exo_controls_next = 0x7f080155;

  public static final int exo_controls_pause = 0x7f080156;

  public static final int exo_controls_play = 0x7f080157;

  public static final int exo_controls_previous = 0x7f080158;

  public static final int exo_controls_repeat_all = 0x7f080159;

  public static final int exo_controls_repeat_off = 0x7f08015a;

  public static final int exo_controls_repeat_one = 0x7f08015b;

  public static final int exo_controls_rewind = 0x7f08015c;

  public static final int exo_controls_shuffle_off = 0x7f08015d;

  public static final int exo_controls_shuffle_on = 0x7f08015e;

  public static final int exo_controls_vr = 0x7f08015f;

  public static final int exo_edit_mode_logo = 0x7f080160;

  public static final int exo_icon_circular_play = 0x7f080161;

  public static final int exo_icon_fastforward = 0x7f080162;

  public static final int exo_icon_fullscreen_enter = 0x7f080163;

  public static final int exo_icon_fullscreen_exit = 0x7f080164;

  public static final int exo_icon_next = 0x7f080165;

  public static final int exo_icon_pause = 0x7f080166;

  public static final int exo_icon_play = 0x7f080167;

  public static final int exo_icon_previous = 0x7f080168;

  public static final int exo_icon_repeat_all = 0x7f080169;

  public static final int exo_icon_repeat_off = 0x7f08016a;

  public static final int exo_icon_repeat_one = 0x7f08016b;

  public static final int exo_icon_rewind = 0x7f08016c;

  public static final int exo_icon_shuffle_off = 0x7f08016d;

  public static final int exo_icon_shuffle_on = 0x7f08016e;

  public static final int exo_icon_stop = 0x7f08016f;

  public static final int exo_icon_vr = 0x7f080170;

  public static final int exo_notification_fastforward = 0x7f080171;

  public static final int exo_notification_next = 0x7f080172;

  public static final int exo_notification_pause = 0x7f080173;

  public static final int exo_notification_play = 0x7f080174;

  public static final int exo_notification_previous = 0x7f080175;

  public static final int exo_notification_rewind = 0x7f080176;

  public static final int exo_notification_small_icon = 0x7f080177;

  public static final int exo_notification_stop = 0x7f080178;

  public static final int eye_hide_grey = 0x7f080179;

  public static final int eye_show_grey = 0x7f08017a;

  public static final int faded_background = 0x7f08017b;

  public static final int fill_banner = 0x7f08017c;

  public static final int fraud = 0x7f08017d;

  public static final int freebie_gift = 0x7f08017e;

  public static final int general_questions = 0x7f08017f;

  public static final int gift_card = 0x7f080180;

  public static final int gift_card_checkbox_selector = 0x7f080181;

  public static final int googleg_disabled_color_18 = 0x7f080182;

  public static final int googleg_standard_color_18 = 0x7f080183;

  public static final int gradient_appliance_exchange_progress = 0x7f080184;

  public static final int gradient_appliance_exchange_shadow = 0x7f080185;

  public static final int gradient_blue = 0x7f080186;

  public static final int gradient_cliq_cash_gift_card_amount_background_phase3 = 0x7f080187;

  public static final int gradient_cliq_cash_send_gift_card_phase3 = 0x7f080188;

  public static final int gradient_cliq_cash_top_banner = 0x7f080189;

  public static final int gradient_cliq_cash_top_banner_phase3 = 0x7f08018a;

  public static final int gradient_digital_product = 0x7f08018b;

  public static final int gradient_orange = 0x7f08018c;

  public static final int gradient_rectangle_18d0b4_to_10e368 = 0x7f08018d;

  public static final int gradient_rectangle_lightred_to_darkred = 0x7f08018e;

  public static final int gradient_rectangle_orange_to_pink = 0x7f08018f;

  public static final int gradient_rectangle_pink_to_purple = 0x7f080190;

  public static final int gradient_shape = 0x7f080191;

  public static final int gradient_solid_rect_grey_21_grey_ec = 0x7f080192;

  public static final int gray_solid_circle = 0x7f080193;

  public static final int green_circle = 0x7f080194;

  public static final int green_solid_circle = 0x7f080195;

  public static final int grey_filled = 0x7f080196;

  public static final int group_31 = 0x7f080197;

  public static final int group_36 = 0x7f080198;

  public static final int group_4 = 0x7f080199;

  public static final int group_7 = 0x7f08019a;

  public static final int head_image = 0x7f08019b;

  /**
   * This field opens the largest prefix run here: 424 ic_ fields from 0x7f08019c to 0x7f080343,
   * since 0x343 minus 0x19c is 423. The fields spelled icon_ after that run fall outside it, even
   * though they share the first two letters.
   */
  public static final int ic_action_voice_search = 0x7f08019c;

  public static final int ic_add = 0x7f08019d;

  public static final int ic_add_black_24dp = 0x7f08019e;

  public static final int ic_add_gift_card = 0x7f08019f;

  public static final int ic_add_gift_card2 = 0x7f0801a0;

  public static final int ic_add_photo_icon = 0x7f0801a1;

  public static final int ic_added_to_cart = 0x7f0801a2;

  public static final int ic_additional_cashback = 0x7f0801a3;

  public static final int ic_address_book = 0x7f0801a4;

  public static final int ic_agent = 0x7f0801a5;

  public static final int ic_agl = 0x7f0801a6;

  public static final int ic_ags = 0x7f0801a7;

  public static final int ic_agta = 0x7f0801a8;

  public static final int ic_alert = 0x7f0801a9;

  public static final int ic_alerts_coupons = 0x7f0801aa;

  public static final int ic_allow_dialog_bg = 0x7f0801ab;

  public static final int ic_appliance_exchange_back = 0x7f0801ac;

  public static final int ic_applied = 0x7f0801ad;

  public static final int ic_arrow_back_24dp = 0x7f0801ae;

  public static final int ic_arrow_back_black_24dp = 0x7f0801af;

  public static final int ic_arrow_button_left = 0x7f0801b0;

  public static final int ic_arrow_down = 0x7f0801b1;

  public static final int ic_arrow_down_grey = 0x7f0801b2;

  public static final int ic_arrow_down_new = 0x7f0801b3;

  public static final int ic_arrow_forward_pink = 0x7f0801b4;

  public static final int ic_arrow_left = 0x7f0801b5;

  public static final int ic_arrow_left_white = 0x7f0801b6;

  public static final int ic_arrow_plp = 0x7f0801b7;

  public static final int ic_arrow_right = 0x7f0801b8;

  public static final int ic_arrow_right_bundling = 0x7f0801b9;

  public static final int ic_arrow_right_red = 0x7f0801ba;

  public static final int ic_arrow_side_new = 0x7f0801bb;

  public static final int ic_arrow_up = 0x7f0801bc;

  public static final int ic_arrow_up_bundling = 0x7f0801bd;

  public static final int ic_arrow_up_new = 0x7f0801be;

  public static final int ic_arrows_moving = 0x7f0801bf;

  public static final int ic_auto_detect = 0x7f0801c0;

  public static final int ic_axis_bank = 0x7f0801c1;

  public static final int ic_back = 0x7f0801c2;

  public static final int ic_back_arrow = 0x7f0801c3;

  public static final int ic_back_arrow_white = 0x7f0801c4;

  public static final int ic_back_icon = 0x7f0801c5;

  public static final int ic_back_icon_black = 0x7f0801c6;

  public static final int ic_bad_gray = 0x7f0801c7;

  public static final int ic_badge_exclusive = 0x7f0801c8;

  public static final int ic_badge_new = 0x7f0801c9;

  public static final int ic_badge_offer = 0x7f0801ca;

  public static final int ic_badge_oos = 0x7f0801cb;

  public static final int ic_badge_ss = 0x7f0801cc;

  public static final int ic_bag_icon_black = 0x7f0801cd;

  public static final int ic_bag_icon_pink = 0x7f0801ce;

  public static final int ic_bag_icon_white = 0x7f0801cf;

  public static final int ic_banner_best_seller_logo = 0x7f0801d0;

  public static final int ic_base_value = 0x7f0801d1;

  public static final int ic_bb_back_white = 0x7f0801d2;

  public static final int ic_bell = 0x7f0801d3;

  public static final int ic_bis = 0x7f0801d4;

  public static final int ic_bookmark_outline_big = 0x7f0801d5;

  public static final int ic_bookmark_outline_black = 0x7f0801d6;

  public static final int ic_bookmark_outline_small = 0x7f0801d7;

  public static final int ic_bookmark_outline_white = 0x7f0801d8;

  public static final int ic_bottom_nav_brands = 0x7f0801d9;

  public static final int ic_bottom_nav_categories = 0x7f0801da;

  public static final int ic_bottom_nav_home = 0x7f0801db;

  public static final int ic_bottom_nav_my_bag = 0x7f0801dc;

  public static final int ic_bottom_nav_my_cliq = 0x7f0801dd;

  public static final int ic_box = 0x7f0801de;

  public static final int ic_box_plp = 0x7f0801df;

  public static final int ic_brand_search = 0x7f0801e0;

  public static final int ic_brand_search_background = 0x7f0801e1;

  public static final int ic_brands_white = 0x7f0801e2;

  public static final int ic_bulb = 0x7f0801e3;

  public static final int ic_bulb_bundle = 0x7f0801e4;

  public static final int ic_bulb_green = 0x7f0801e5;

  public static final int ic_buying_ic = 0x7f0801e6;

  public static final int ic_calender = 0x7f0801e7;

  public static final int ic_call = 0x7f0801e8;

  public static final int ic_call_us = 0x7f0801e9;

  public static final int ic_cancel_gray = 0x7f0801ea;

  public static final int ic_caratlane = 0x7f0801eb;

  public static final int ic_cart_add_bundled = 0x7f0801ec;

  public static final int ic_cash_on_delivery = 0x7f0801ed;

  public static final int ic_cash_on_delivery_1 = 0x7f0801ee;

  public static final int ic_cashback_credited_appliance = 0x7f0801ef;

  public static final int ic_cashback_credited_new = 0x7f0801f0;

  public static final int ic_cashback_icon = 0x7f0801f1;

  public static final int ic_cashback_info_new = 0x7f0801f2;

  public static final int ic_cashnback = 0x7f0801f3;

  public static final int ic_chat = 0x7f0801f4;

  public static final int ic_chat_with_us = 0x7f0801f5;

  public static final int ic_check_24dp = 0x7f0801f6;

  public static final int ic_check_cashback_new = 0x7f0801f7;

  public static final int ic_check_circle_black_24dp = 0x7f0801f8;

  public static final int ic_check_exchange_cb_appliance = 0x7f0801f9;

  public static final int ic_check_exchange_cb_new = 0x7f0801fa;

  public static final int ic_checkbox = 0x7f0801fb;

  public static final int ic_checkbox_checked = 0x7f0801fc;

  public static final int ic_checkbox_checked2 = 0x7f0801fd;

  public static final int ic_checkbox_unchecked = 0x7f0801fe;

  public static final int ic_checkbox_without_tick = 0x7f0801ff;

  public static final int ic_checked = 0x7f080200;

  public static final int ic_circle_blue = 0x7f080201;

  public static final int ic_circle_outline = 0x7f080202;

  public static final int ic_clear_black = 0x7f080203;

  public static final int ic_clear_black_24dp = 0x7f080204;

  public static final int ic_click_bonus = 0x7f080205;

  public static final int ic_cliq_cash = 0x7f080206;

  public static final int ic_cliq_cash_safe_and_secure = 0x7f080207;

  public static final int ic_cliq_cash_wallet_background = 0x7f080208;

  public static final int ic_cliq_egv = 0x7f080209;

  public static final int ic_cliq_exclusive = 0x7f08020a;

  public static final int ic_cliq_n_pick = 0x7f08020b;

  public static final int ic_cliqcare = 0x7f08020c;

  public static final int ic_cliqcash_arrow = 0x7f08020d;

  public static final int ic_clock_black_24dp = 0x7f08020e;

  public static final int ic_clock_white = 0x7f08020f;

  public static final int ic_close = 0x7f080210;

  public static final int ic_close_grey = 0x7f080211;

  public static final int ic_coin = 0x7f080212;

  public static final int ic_color_check_cta = 0x7f080213;

  public static final int ic_color_check_green = 0x7f080214;

  public static final int ic_color_check_white = 0x7f080215;

  public static final int ic_consolidate_wallet = 0x7f080216;

  public static final int ic_count_accent = 0x7f080217;

  public static final int ic_coupon = 0x7f080218;

  public static final int ic_credit_card = 0x7f080219;

  public static final int ic_cross_accordion_close = 0x7f08021a;

  public static final int ic_cross_appliance_tooltip = 0x7f08021b;

  public static final int ic_cross_black = 0x7f08021c;

  public static final int ic_cross_cancel = 0x7f08021d;

  public static final int ic_cross_cb_icon = 0x7f08021e;

  public static final int ic_cross_gray = 0x7f08021f;

  public static final int ic_cross_grey = 0x7f080220;

  public static final int ic_cross_white = 0x7f080221;

  public static final int ic_dash_first = 0x7f080222;

  public static final int ic_dash_second = 0x7f080223;

  public static final int ic_dash_third = 0x7f080224;

  public static final int ic_dashboard_black_24dp = 0x7f080225;

  public static final int ic_debit_card = 0x7f080226;

  public static final int ic_detail_check = 0x7f080227;

  public static final int ic_detail_check_new = 0x7f080228;

  public static final int ic_dgla = 0x7f080229;

  public static final int ic_drop_down = 0x7f08022a;

  public static final int ic_e_wallet = 0x7f08022b;

  public static final int ic_edit = 0x7f08022c;

  public static final int ic_edit_new = 0x7f08022d;

  public static final int ic_edittext_circle_error = 0x7f08022e;

  public static final int ic_egl = 0x7f08022f;

  public static final int ic_emi = 0x7f080230;

  public static final int ic_exchange_cashback = 0x7f080231;

  public static final int ic_exchange_icon_bag = 0x7f080232;

  public static final int ic_exchange_icon_pdp = 0x7f080233;

  public static final int ic_exchange_icon_plp = 0x7f080234;

  public static final int ic_exchange_info = 0x7f080235;

  public static final int ic_exchange_tag_new = 0x7f080236;

  public static final int ic_exchange_tag_pdp = 0x7f080237;

  public static final int ic_exclamation_mark = 0x7f080238;

  public static final int ic_exclusive = 0x7f080239;

  public static final int ic_exclusive_db = 0x7f08023a;

  public static final int ic_expand_more_black_24dp = 0x7f08023b;

  public static final int ic_express_shipping = 0x7f08023c;

  public static final int ic_faster_checkout = 0x7f08023d;

  public static final int ic_faster_refund = 0x7f08023e;

  public static final int ic_faster_refund_icon = 0x7f08023f;

  public static final int ic_favorite_border_black_24dp = 0x7f080240;

  public static final int ic_fb = 0x7f080241;

  public static final int ic_female = 0x7f080242;

  public static final int ic_filter = 0x7f080243;

  public static final int ic_from_the_brand_placeholder = 0x7f080244;

  public static final int ic_gia = 0x7f080245;

  public static final int ic_gift = 0x7f080246;

  public static final int ic_gift_card = 0x7f080247;

  public static final int ic_gift_card_details_background = 0x7f080248;

  public static final int ic_gift_card_value_background_image = 0x7f080249;

  public static final int ic_gift_cards = 0x7f08024a;

  public static final int ic_giftbox = 0x7f08024b;

  public static final int ic_giftcard_add_to_account = 0x7f08024c;

  public static final int ic_giftcard_check_balance = 0x7f08024d;

  public static final int ic_giftcard_checkbox_active = 0x7f08024e;

  public static final int ic_giftcard_checkbox_inactive = 0x7f08024f;

  public static final int ic_gii = 0x7f080250;

  public static final int ic_good_gray = 0x7f080251;

  public static final int ic_google = 0x7f080252;

  public static final int ic_green_tick_mark = 0x7f080253;

  public static final int ic_group_3 = 0x7f080254;

  public static final int ic_gsi = 0x7f080255;

  public static final int ic_gubelin = 0x7f080256;

  public static final int ic_hdfc_bank = 0x7f080257;

  public static final int ic_help = 0x7f080258;

  public static final int ic_help_about_us = 0x7f080259;

  public static final int ic_help_cancellations = 0x7f08025a;

  public static final int ic_help_contact_us = 0x7f08025b;

  public static final int ic_help_faq = 0x7f08025c;

  public static final int ic_help_returns = 0x7f08025d;

  public static final int ic_help_track_order = 0x7f08025e;

  public static final int ic_home_black_24dp = 0x7f08025f;

  public static final int ic_home_delivery = 0x7f080260;

  public static final int ic_hrd = 0x7f080261;

  public static final int ic_ibja = 0x7f080262;

  public static final int ic_icici_bank = 0x7f080263;

  public static final int ic_icon_save = 0x7f080264;

  public static final int ic_idl = 0x7f080265;

  public static final int ic_igi = 0x7f080266;

  public static final int ic_igl = 0x7f080267;

  public static final int ic_imei_approved = 0x7f080268;

  public static final int ic_imei_approved_white = 0x7f080269;

  public static final int ic_imei_auto_detection_success_new = 0x7f08026a;

  public static final int ic_imei_cross = 0x7f08026b;

  public static final int ic_imei_detection_fail = 0x7f08026c;

  public static final int ic_imei_failed = 0x7f08026d;

  public static final int ic_imei_failed_cross = 0x7f08026e;

  public static final int ic_imei_tick = 0x7f08026f;

  public static final int ic_indusind_bank = 0x7f080270;

  public static final int ic_info = 0x7f080271;

  public static final int ic_info_12dp = 0x7f080272;

  public static final int ic_info_14dp = 0x7f080273;

  public static final int ic_info_green = 0x7f080274;

  public static final int ic_info_grey = 0x7f080275;

  public static final int ic_info_icon = 0x7f080276;

  public static final int ic_info_yellow = 0x7f080277;

  public static final int ic_information = 0x7f080278;

  public static final int ic_instant_cliq_cash = 0x7f080279;

  public static final int ic_inventa_logo = 0x7f08027a;

  public static final int ic_jagdamba = 0x7f08027b;

  public static final int ic_keyboard_black_24dp = 0x7f08027c;

  public static final int ic_kotak_bank = 0x7f08027d;

  public static final int ic_landing_gift_cad_background_image = 0x7f08027e;

  public static final int ic_landing_gift_card_white_background_image = 0x7f08027f;

  public static final int ic_large_story_placeholder = 0x7f080280;

  public static final int ic_launcher_background = 0x7f080281;

  public static final int ic_line = 0x7f080282;

  public static final int ic_live_location = 0x7f080283;

  public static final int ic_loader = 0x7f080284;

  public static final int ic_locate = 0x7f080285;

  public static final int ic_location_grey = 0x7f080286;

  public static final int ic_logo_paytm = 0x7f080287;

  public static final int ic_love_gray = 0x7f080288;

  public static final int ic_male = 0x7f080289;

  public static final int ic_merchant_logo = 0x7f08028a;

  public static final int ic_mic = 0x7f08028b;

  public static final int ic_minus = 0x7f08028c;

  public static final int ic_mobile_mockup = 0x7f08028d;

  public static final int ic_mobile_mockup2 = 0x7f08028e;

  public static final int ic_mode_of_exchange = 0x7f08028f;

  public static final int ic_mtrl_checked_circle = 0x7f080290;

  public static final int ic_mtrl_chip_checked_black = 0x7f080291;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080292;

  public static final int ic_mtrl_chip_close_circle = 0x7f080293;

  public static final int ic_netbanking = 0x7f080294;

  public static final int ic_network_locked_black_24dp = 0x7f080295;

  public static final int ic_next_grey = 0x7f080296;

  public static final int ic_nibr = 0x7f080297;

  public static final int ic_no_return = 0x7f080298;

  public static final int ic_no_return_small = 0x7f080299;

  public static final int ic_notification = 0x7f08029a;

  public static final int ic_notification_black = 0x7f08029b;

  public static final int ic_notifications_black_24dp = 0x7f08029c;

  public static final int ic_notify_white = 0x7f08029d;

  public static final int ic_offer_image_plp = 0x7f08029e;

  public static final int ic_offers2 = 0x7f08029f;

  public static final int ic_ok_gray = 0x7f0802a0;

  public static final int ic_open_in_maps = 0x7f0802a1;

  public static final int ic_order_confirmation = 0x7f0802a2;

  public static final int ic_order_confirmation_bg = 0x7f0802a3;

  public static final int ic_order_confirmation_green = 0x7f0802a4;

  public static final int ic_order_history = 0x7f0802a5;

  public static final int ic_order_trail_approved = 0x7f0802a6;

  public static final int ic_order_trail_in_process = 0x7f0802a7;

  public static final int ic_order_trail_not_approved = 0x7f0802a8;

  public static final int ic_orders = 0x7f0802a9;

  public static final int ic_orra = 0x7f0802aa;

  public static final int ic_outline_check_circle_24 = 0x7f0802ab;

  public static final int ic_payment_disclaimer = 0x7f0802ac;

  public static final int ic_paypal = 0x7f0802ad;

  public static final int ic_pdf = 0x7f0802ae;

  public static final int ic_pdp_arrow_disabled = 0x7f0802af;

  public static final int ic_pdp_exclusive = 0x7f0802b0;

  public static final int ic_pdp_flag_new = 0x7f0802b1;

  public static final int ic_pdp_moving_arrows_new = 0x7f0802b2;

  public static final int ic_pdp_new_cta_box = 0x7f0802b3;

  public static final int ic_pdp_oos = 0x7f0802b4;

  public static final int ic_pdp_oos_badge = 0x7f0802b5;

  public static final int ic_pdp_per_off = 0x7f0802b6;

  public static final int ic_pdp_ss = 0x7f0802b7;

  public static final int ic_pencil = 0x7f0802b8;

  public static final int ic_pending = 0x7f0802b9;

  public static final int ic_pgi = 0x7f0802ba;

  public static final int ic_pick_up_charge = 0x7f0802bb;

  public static final int ic_pick_up_in_store = 0x7f0802bc;

  public static final int ic_place_order_with_exchange_appliance = 0x7f0802bd;

  public static final int ic_place_order_with_exchange_new = 0x7f0802be;

  public static final int ic_play_icon_white = 0x7f0802bf;

  public static final int ic_plp_down = 0x7f0802c0;

  public static final int ic_plp_refine = 0x7f0802c1;

  public static final int ic_plp_sort = 0x7f0802c2;

  public static final int ic_plp_up = 0x7f0802c3;

  public static final int ic_plus_icon = 0x7f0802c4;

  public static final int ic_plusone_medium_off_client = 0x7f0802c5;

  public static final int ic_plusone_small_off_client = 0x7f0802c6;

  public static final int ic_plusone_standard_off_client = 0x7f0802c7;

  public static final int ic_plusone_tall_off_client = 0x7f0802c8;

  public static final int ic_popular_search = 0x7f0802c9;

  public static final int ic_powerplant = 0x7f0802ca;

  public static final int ic_product_related = 0x7f0802cb;

  public static final int ic_profile_gender = 0x7f0802cc;

  public static final int ic_profile_pic = 0x7f0802cd;

  public static final int ic_profile_pic1 = 0x7f0802ce;

  public static final int ic_promo_cash_available_in_future_image = 0x7f0802cf;

  public static final int ic_promo_cash_expired_image = 0x7f0802d0;

  public static final int ic_promo_cash_expiring_image = 0x7f0802d1;

  public static final int ic_promo_cash_utilised_image = 0x7f0802d2;

  public static final int ic_promo_cliq_cash_background = 0x7f0802d3;

  public static final int ic_promo_cliq_cash_background_image = 0x7f0802d4;

  public static final int ic_promotions_offers = 0x7f0802d5;

  public static final int ic_published = 0x7f0802d6;

  public static final int ic_qc_logo = 0x7f0802d7;

  public static final int ic_quiq_available = 0x7f0802d8;

  public static final int ic_quiq_piq_logo = 0x7f0802d9;

  public static final int ic_quiq_seller_logo = 0x7f0802da;

  public static final int ic_radio_button_unchecked_24 = 0x7f0802db;

  public static final int ic_received_gift_card_phase3 = 0x7f0802dc;

  public static final int ic_recent_search = 0x7f0802dd;

  public static final int ic_rectangle_non_serviceable = 0x7f0802de;

  public static final int ic_rectangle_serviceable = 0x7f0802df;

  public static final int ic_refund_checkbox_selected = 0x7f0802e0;

  public static final int ic_refund_checkbox_unselected = 0x7f0802e1;

  public static final int ic_refund_radio_selected = 0x7f0802e2;

  public static final int ic_refund_radio_unselected = 0x7f0802e3;

  public static final int ic_resource_new = 0x7f0802e4;

  public static final int ic_restore_password = 0x7f0802e5;

  public static final int ic_restore_password_black = 0x7f0802e6;

  public static final int ic_return = 0x7f0802e7;

  public static final int ic_return_small = 0x7f0802e8;

  public static final int ic_ribbon_pink = 0x7f0802e9;

  public static final int ic_right_arrow_black = 0x7f0802ea;

  public static final int ic_right_arrow_grey = 0x7f0802eb;

  public static final int ic_right_arrow_pink = 0x7f0802ec;

  public static final int ic_right_arrow_white = 0x7f0802ed;

  public static final int ic_saved_cards = 0x7f0802ee;

  public static final int ic_saved_payments = 0x7f0802ef;

  public static final int ic_sbi_bank = 0x7f0802f0;

  public static final int ic_schedule_call = 0x7f0802f1;

  public static final int ic_search_black_24dp = 0x7f0802f2;

  public static final int ic_search_grey = 0x7f0802f3;

  public static final int ic_search_icon_global = 0x7f0802f4;

  public static final int ic_search_icon_global_cta = 0x7f0802f5;

  public static final int ic_search_icon_global_grey = 0x7f0802f6;

  public static final int ic_searched_location = 0x7f0802f7;

  public static final int ic_select_cb_mode_new = 0x7f0802f8;

  public static final int ic_selected_store = 0x7f0802f9;

  public static final int ic_selling_ticket = 0x7f0802fa;

  public static final int ic_send = 0x7f0802fb;

  public static final int ic_send_gift_card = 0x7f0802fc;

  public static final int ic_send_gift_card_phase3 = 0x7f0802fd;

  public static final int ic_settings = 0x7f0802fe;

  public static final int ic_sgl = 0x7f0802ff;

  public static final int ic_share = 0x7f080300;

  public static final int ic_share_beauty = 0x7f080301;

  public static final int ic_share_beauty_spec = 0x7f080302;

  public static final int ic_share_modal = 0x7f080303;

  public static final int ic_share_old_product_appliance = 0x7f080304;

  public static final int ic_share_old_product_new = 0x7f080305;

  public static final int ic_shipping_charge = 0x7f080306;

  public static final int ic_short_story_placeholder = 0x7f080307;

  public static final int ic_shortcut_circle = 0x7f080308;

  public static final int ic_shortcuts_mybag = 0x7f080309;

  public static final int ic_shortcuts_orders = 0x7f08030a;

  public static final int ic_shortcuts_search = 0x7f08030b;

  public static final int ic_shortcuts_wishlist = 0x7f08030c;

  public static final int ic_similar = 0x7f08030d;

  public static final int ic_size_guide = 0x7f08030e;

  public static final int ic_smiley = 0x7f08030f;

  public static final int ic_sms = 0x7f080310;

  public static final int ic_square_select = 0x7f080311;

  public static final int ic_square_unselect = 0x7f080312;

  public static final int ic_star_fill = 0x7f080313;

  public static final int ic_star_filled_big = 0x7f080314;

  public static final int ic_star_green = 0x7f080315;

  public static final int ic_star_green_small = 0x7f080316;

  public static final int ic_star_grey = 0x7f080317;

  public static final int ic_star_grey_big = 0x7f080318;

  public static final int ic_star_grey_small_new = 0x7f080319;

  public static final int ic_star_grey_small_outline = 0x7f08031a;

  public static final int ic_star_outline = 0x7f08031b;

  public static final int ic_star_outline_big = 0x7f08031c;

  public static final int ic_star_outline_green = 0x7f08031d;

  public static final int ic_star_rating_new = 0x7f08031e;

  public static final int ic_store_marker = 0x7f08031f;

  public static final int ic_store_marker_new = 0x7f080320;

  public static final int ic_swatch_off = 0x7f080321;

  public static final int ic_swatch_on = 0x7f080322;

  public static final int ic_tanishq = 0x7f080323;

  public static final int ic_tata_logo = 0x7f080324;

  public static final int ic_tc_menu_black = 0x7f080325;

  public static final int ic_tc_menu_white = 0x7f080326;

  public static final int ic_text = 0x7f080327;

  public static final int ic_thunder = 0x7f080328;

  public static final int ic_tick = 0x7f080329;

  public static final int ic_tick_circle = 0x7f08032a;

  public static final int ic_tick_green = 0x7f08032b;

  public static final int ic_tick_green00964d = 0x7f08032c;

  public static final int ic_tick_white_shadow = 0x7f08032d;

  public static final int ic_toggle_grid_view = 0x7f08032e;

  public static final int ic_toggle_list_view = 0x7f08032f;

  public static final int ic_toggle_list_view_v2 = 0x7f080330;

  public static final int ic_toggle_off = 0x7f080331;

  public static final int ic_toggle_on = 0x7f080332;

  public static final int ic_tooltip_icon = 0x7f080333;

  public static final int ic_train_dotted_line_first = 0x7f080334;

  public static final int ic_train_dotted_line_vertical = 0x7f080335;

  public static final int ic_unchecked = 0x7f080336;

  public static final int ic_up_triangle = 0x7f080337;

  public static final int ic_upi_ar_21 = 0x7f080338;

  public static final int ic_upi_promoted_apps = 0x7f080339;

  public static final int ic_verified = 0x7f08033a;

  public static final int ic_vertical_dotted_line = 0x7f08033b;

  public static final int ic_very_good_gray = 0x7f08033c;

  public static final int ic_visibility_black_24dp = 0x7f08033d;

  public static final int ic_visibility_off_black_24dp = 0x7f08033e;

  public static final int ic_website_related = 0x7f08033f;

  public static final int ic_wishlist_filled = 0x7f080340;

  public static final int ic_wishlist_unfilled = 0x7f080341;

  public static final int ic_wishlistplus = 0x7f080342;

  /**
   * This is the top of the ic_ run at 0x7f080343, which is 2131231555 in decimal. The next field,
   * icon_drop_down, takes 0x7f080344.
   */
  public static final int ic_wishlistplus_added = 0x7f080343;

  public static final int icon_drop_down = 0x7f080344;

  public static final int icon_fingerprint = 0x7f080345;

  public static final int icon_fingerprint_error1 = 0x7f080346;

  public static final int icon_fingerprint_recognized1 = 0x7f080347;

  public static final int icon_payment_failure = 0x7f080348;

  public static final int icon_success = 0x7f080349;

  public static final int icon_vs_tick = 0x7f08034a;

  public static final int icon_whatsapp = 0x7f08034b;

  public static final int icons_1st_72 = 0x7f08034c;

  public static final int icons_2nd_72 = 0x7f08034d;

  public static final int icons_3rd_72 = 0x7f08034e;

  public static final int icons_4th_72 = 0x7f08034f;

  public static final int icons_camera_90 = 0x7f080350;

  public static final int icons_picture_90 = 0x7f080351;

  public static final int image = 0x7f080352;

  public static final int image_location_rationale = 0x7f080353;

  public static final int image_placeholder = 0x7f080354;

  public static final int image_upload_drawable = 0x7f080355;

  public static final int img_arrow_right = 0x7f080356;

  public static final int img_background_geofence_pager = 0x7f080357;

  public static final int img_design_stripe = 0x7f080358;

  public static final int img_geofence_intro1 = 0x7f080359;

  public static final int img_geofence_intro2 = 0x7f08035a;

  public static final int img_geofence_intro3 = 0x7f08035b;

  public static final int img_geofence_intro4 = 0x7f08035c;

  public static final int img_location_off = 0x7f08035d;

  public static final int img_store = 0x7f08035e;

  public static final int img_system_down = 0x7f08035f;

  public static final int img_upgrade_app = 0x7f080360;

  public static final int indexable_bg_center_overlay = 0x7f080361;

  public static final int indexable_bg_md_overlay = 0x7f080362;

  public static final int info_cart_discounted = 0x7f080363;

  public static final int installation_warranty = 0x7f080364;

  public static final int item_refine_search_border = 0x7f080365;

  public static final int join_success = 0x7f080366;

  /**
   * This field follows join_success by one (0x7f080366 to 0x7f080367) although its name would sort
   * earlier. Value order therefore tracks declaration position, not spelling. The nine dortarix
   * fields occupy 0x7f080367 through 0x7f08036f.
   */
  public static final int dortarix = 0x7f080367;

  public static final int dortarix_arrow_up = 0x7f080368;

  public static final int dortarix_cross = 0x7f080369;

  public static final int dortarix_icon = 0x7f08036a;

  public static final int dortarix_info = 0x7f08036b;

  public static final int dortarix_logo_blue = 0x7f08036c;

  public static final int dortarix_safe = 0x7f08036d;

  public static final int dortarix_safe_grey = 0x7f08036e;

  public static final int dortarix_safe_logo = 0x7f08036f;

  /**
   * The run continues at 0x7f080370 right after the last dortarix field (0x7f08036f), so no value
   * is skipped where name order and value order part ways.
   */
  public static final int know_more_cliq_cash_image_1 = 0x7f080370;

  public static final int know_more_cliq_cash_image_2 = 0x7f080371;

  public static final int know_more_cliq_cash_image_3 = 0x7f080372;

  public static final int know_more_cliq_cash_image_4 = 0x7f080373;

  public static final int light_grey_card = 0x7f080374;

  public static final int like = 0x7f080375;

  public static final int loader = 0x7f080376;

  public static final int logo_cliq_cash = 0x7f080377;

  public static final int manage_account = 0x7f080378;

  public static final int material_cursor_drawable = 0x7f080379;

  public static final int material_ic_calendar_black_24dp = 0x7f08037a;

  public static final int material_ic_clear_black_24dp = 0x7f08037b;

  public static final int material_ic_edit_black_24dp = 0x7f08037c;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08037d;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08037e;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08037f;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080380;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080381;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080382;

  public static final int menu_icon = 0x7f080383;

  public static final int messenger_bubble_large_blue = 0x7f080384;

  public static final int messenger_bubble_large_white = 0x7f080385;

  public static final int messenger_bubble_small_blue = 0x7f080386;

  public static final int messenger_bubble_small_white = 0x7f080387;

  public static final int messenger_button_blue_bg_round = 0x7f080388;

  public static final int messenger_button_blue_bg_selector = 0x7f080389;

  public static final int messenger_button_send_round_shadow = 0x7f08038a;

  public static final int messenger_button_white_bg_round = 0x7f08038b;

  public static final int messenger_button_white_bg_selector = 0x7f08038c;

  public static final int mnl_border = 0x7f08038d;

  public static final int mnl_error_border = 0x7f08038e;

  public static final int mnl_red_border = 0x7f08038f;

  public static final int mobile_login_corner_rounded_white = 0x7f080390;

  public static final int mobile_login_rounded = 0x7f080391;

  public static final int mobile_login_rounded_white = 0x7f080392;

  public static final int mobilelogin_edit_shadow = 0x7f080393;

  public static final int mtrl_dialog_background = 0x7f080394;

  public static final int mtrl_dropdown_arrow = 0x7f080395;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080396;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080397;

  public static final int mtrl_ic_cancel = 0x7f080398;

  public static final int mtrl_ic_error = 0x7f080399;

  public static final int mtrl_popupmenu_background = 0x7f08039a;

  public static final int mtrl_popupmenu_background_dark = 0x7f08039b;

  public static final int mtrl_tabs_default_indicator = 0x7f08039c;

  public static final int navigation_empty_icon = 0x7f08039d;

  public static final int newoncliq = 0x7f08039e;

  public static final int newoncliq_plp = 0x7f08039f;

  public static final int no_order = 0x7f0803a0;

  public static final int notification_action_background = 0x7f0803a1;

  public static final int notification_bg = 0x7f0803a2;

  public static final int notification_bg_low = 0x7f0803a3;

  public static final int notification_bg_low_normal = 0x7f0803a4;

  public static final int notification_bg_low_pressed = 0x7f0803a5;

  public static final int notification_bg_normal = 0x7f0803a6;

  public static final int notification_bg_normal_pressed = 0x7f0803a7;

  public static final int notification_icon_background = 0x7f0803a8;

  public static final int notification_template_icon_bg = 0x7f0803a9;

  public static final int notification_template_icon_low_bg = 0x7f0803aa;

  public static final int notification_tile_bg = 0x7f0803ab;

  public static final int notify_panel_notification_icon_bg = 0x7f0803ac;

  public static final int noupiapp = 0x7f0803ad;

  public static final int offers_promotions = 0x7f0803ae;

  public static final int ok_animation = 0x7f0803af;

  public static final int order_return_status_drawable = 0x7f0803b0;

  public static final int orders = 0x7f0803b1;

  /**
   * This field begins 38 consecutive otex_ fields, spanning 0x7f0803b2 to 0x7f0803d7 (0x25 is 37
   * steps).
   */
  public static final int otex_abort_image = 0x7f0803b2;

  public static final int otex_abort_selector = 0x7f0803b3;

  public static final int otex_alert = 0x7f0803b4;

  public static final int otex_audio_jack = 0x7f0803b5;

  public static final int otex_back_camera = 0x7f0803b6;

  public static final int otex_background_active_test = 0x7f0803b7;

  public static final int otex_background_card = 0x7f0803b8;

  public static final int otex_background_fail_test = 0x7f0803b9;

  public static final int otex_background_idle_test = 0x7f0803ba;

  public static final int otex_background_pass_test = 0x7f0803bb;

  public static final int otex_battery = 0x7f0803bc;

  public static final int otex_bluetooth = 0x7f0803bd;

  public static final int otex_charger = 0x7f0803be;

  public static final int otex_dead_pixel = 0x7f0803bf;

  public static final int otex_dot_background = 0x7f0803c0;

  public static final int otex_edit_text_rectangle = 0x7f0803c1;

  public static final int otex_fingerprint = 0x7f0803c2;

  public static final int otex_front_camera = 0x7f0803c3;

  public static final int otex_gps = 0x7f0803c4;

  public static final int otex_microphone = 0x7f0803c5;

  public static final int otex_number_fail_outline = 0x7f0803c6;

  public static final int otex_number_pass_outline = 0x7f0803c7;

  public static final int otex_otex_background_custom_dialog = 0x7f0803c8;

  public static final int otex_otex_round_corner_outline = 0x7f0803c9;

  public static final int otex_pass = 0x7f0803ca;

  public static final int otex_resume_selector = 0x7f0803cb;

  public static final int otex_rounded_rectangle_border = 0x7f0803cc;

  public static final int otex_rounded_rectangle_border_primary_dark = 0x7f0803cd;

  public static final int otex_rounded_rectangle_border_selected = 0x7f0803ce;

  public static final int otex_rounded_rectangle_border_selected_primary_dark = 0x7f0803cf;

  public static final int otex_speaker = 0x7f0803d0;

  public static final int otex_touch_calibration = 0x7f0803d1;

  public static final int otex_touch_tutor = 0x7f0803d2;

  public static final int otex_vibration = 0x7f0803d3;

  public static final int otex_volume = 0x7f0803d4;

  public static final int otex_white_primary_dark_text_color_selector = 0x7f0803d5;

  public static final int otex_white_red_text_color_selector = 0x7f0803d6;

  public static final int otex_wifi = 0x7f0803d7;

  public static final int payments = 0x7f0803d8;

  public static final int paypal_logo = 0x7f0803d9;

  public static final int pdp_arrow_right = 0x7f0803da;

  public static final int placeholder_brand_logo = 0x7f0803db;

  public static final int placeholder_brand_logo_landscape = 0x7f0803dc;

  public static final int placeholder_gzone_hero = 0x7f0803dd;

  public static final int placeholder_store_hero = 0x7f0803de;

  public static final int places_ic_clear = 0x7f0803df;

  public static final int places_ic_search = 0x7f0803e0;

  public static final int powered_by_google_dark = 0x7f0803e1;

  public static final int powered_by_google_light = 0x7f0803e2;

  public static final int product_related = 0x7f0803e3;

  public static final int productlist_icon_filter = 0x7f0803e4;

  public static final int productlist_icon_filter_red = 0x7f0803e5;

  public static final int progress_drawable = 0x7f0803e6;

  public static final int progress_icon = 0x7f0803e7;

  public static final int promo_cash_widget = 0x7f0803e8;

  public static final int promo_cash_widget_egv = 0x7f0803e9;

  public static final int promotions_offers = 0x7f0803ea;

  public static final int que_logo_header = 0x7f0803eb;

  public static final int quemag_icon_favourite = 0x7f0803ec;

  public static final int quemag_icon_favourite_dark = 0x7f0803ed;

  public static final int quemag_icon_favourite_selected = 0x7f0803ee;

  public static final int quemag_icon_share = 0x7f0803ef;

  public static final int quemag_icon_share_dark = 0x7f0803f0;

  public static final int rar_empty_star = 0x7f0803f1;

  public static final int rar_green_star = 0x7f0803f2;

  public static final int rar_yellow_star = 0x7f0803f3;

  /**
   * This field begins 42 consecutive rating_ fields, from 0x7f0803f4 to 0x7f08041d. The rar_
   * fields just above form a separate three-field run.
   */
  public static final int rating_avatar_female = 0x7f0803f4;

  public static final int rating_avatar_male = 0x7f0803f5;

  public static final int rating_avatar_unknown = 0x7f0803f6;

  public static final int rating_average_smiley = 0x7f0803f7;

  public static final int rating_bad_smiley = 0x7f0803f8;

  public static final int rating_black_background_rounded_corners = 0x7f0803f9;

  public static final int rating_black_border_white_background = 0x7f0803fa;

  public static final int rating_black_star = 0x7f0803fb;

  public static final int rating_bottom_sheet_rounded_corners = 0x7f0803fc;

  public static final int rating_dark_black_background_rounded_corners = 0x7f0803fd;

  public static final int rating_delighted_smiley = 0x7f0803fe;

  public static final int rating_five_star_gray = 0x7f0803ff;

  public static final int rating_four_star_gray = 0x7f080400;

  public static final int rating_good_smiley = 0x7f080401;

  public static final int rating_green_background_rounded_corners = 0x7f080402;

  public static final int rating_green_star = 0x7f080403;

  public static final int rating_grey_background_rounded_corners = 0x7f080404;

  public static final int rating_grey_border_white_background = 0x7f080405;

  public static final int rating_neutral_smiley = 0x7f080406;

  public static final int rating_one_star_gray = 0x7f080407;

  public static final int rating_parameter_filled = 0x7f080408;

  public static final int rating_parameter_left_green_background = 0x7f080409;

  public static final int rating_parameter_left_grey_background = 0x7f08040a;

  public static final int rating_parameter_left_yellow_background = 0x7f08040b;

  public static final int rating_parameter_right_green_background = 0x7f08040c;

  public static final int rating_parameter_right_grey_background = 0x7f08040d;

  public static final int rating_parameter_unfilled = 0x7f08040e;

  public static final int rating_pdp_corner = 0x7f08040f;

  public static final int rating_poor_smiley = 0x7f080410;

  public static final int rating_review_selection_tick = 0x7f080411;

  public static final int rating_skip_error = 0x7f080412;

  public static final int rating_sorting_checkbox = 0x7f080413;

  public static final int rating_sorting_checkbox_unchecked = 0x7f080414;

  public static final int rating_three_star_gray = 0x7f080415;

  public static final int rating_three_star_green = 0x7f080416;

  public static final int rating_three_star_yellow = 0x7f080417;

  public static final int rating_tick_green = 0x7f080418;

  public static final int rating_two_star_gray = 0x7f080419;

  public static final int rating_two_star_green = 0x7f08041a;

  public static final int rating_two_star_yellow = 0x7f08041b;

  public static final int rating_yellow_background_rounded_corners = 0x7f08041c;

  public static final int rating_yellow_star = 0x7f08041d;

  public static final int rectangle_circle = 0x7f08041e;

  public static final int red_border_button = 0x7f08041f;

  public static final int red_button = 0x7f080420;

  public static final int red_solid_circle = 0x7f080421;

  public static final int returns_refunds = 0x7f080422;

  public static final int reviews_shimmer_circle = 0x7f080423;

  public static final int right_arrow_button = 0x7f080424;

  public static final int rounded_corner_dark_grey = 0x7f080425;

  public static final int rounded_corner_exchange_message = 0x7f080426;

  public static final int rounded_corner_gst = 0x7f080427;

  public static final int rounded_corner_light_grey = 0x7f080428;

  public static final int rounded_corner_search = 0x7f080429;

  public static final int samp_product = 0x7f08042a;

  public static final int sample = 0x7f08042b;

  public static final int sample_ftb = 0x7f08042c;

  public static final int samsung_chat_icon = 0x7f08042d;

  public static final int see_all_button_white_border = 0x7f08042e;

  public static final int selected_drawable = 0x7f08042f;

  public static final int selector_bottom_nav_item = 0x7f080430;

  public static final int selector_box_rounded_edge_accent = 0x7f080431;

  public static final int selector_btn_left = 0x7f080432;

  public static final int selector_btn_right = 0x7f080433;

  public static final int selector_checkbox_round_cta = 0x7f080434;

  public static final int selector_checkbox_round_geofence = 0x7f080435;

  public static final int selling = 0x7f080436;

  public static final int send_gift_card_image = 0x7f080437;

  public static final int shadow_bundled_bottom = 0x7f080438;

  public static final int shadow_layout = 0x7f080439;

  public static final int shadow_total_payable = 0x7f08043a;

  /**
   * The bare field shape (0x7f08043b) is followed by 105 shape_ fields running from 0x7f08043c to
   * 0x7f0804a4. A prefix test on "shape_" picks up only the latter.
   */
  public static final int shape = 0x7f08043b;

  public static final int shape_add_new_address = 0x7f08043c;

  public static final int shape_background_green = 0x7f08043d;

  public static final int shape_beauty_tag = 0x7f08043e;

  public static final int shape_bg_rectangle_grey = 0x7f08043f;

  public static final int shape_border_ellipse_corner_stroke_white_backround_transparent = 0x7f080440;

  public static final int shape_border_grey_cashback = 0x7f080441;

  public static final int shape_border_grey_ec_background_white = 0x7f080442;

  public static final int shape_border_rounded_corner_background_white = 0x7f080443;

  public static final int shape_border_rounded_corner_background_white_1 = 0x7f080444;

  public static final int shape_border_rounded_corner_cliq_cash = 0x7f080445;

  public static final int shape_border_rounded_corner_cliq_cash_phase3 = 0x7f080446;

  public static final int shape_border_rounded_corner_dark_stroke_transparent_background = 0x7f080447;

  public static final int shape_border_rounded_corner_grey__outline_cliq_cash_phase3 = 0x7f080448;

  public static final int shape_border_rounded_corner_grey_cliq_cash_phase3 = 0x7f080449;

  public static final int shape_border_square_corner_cliq_cash = 0x7f08044a;

  public static final int shape_border_square_corner_cliq_cash_phase3 = 0x7f08044b;

  public static final int shape_bottomsheet = 0x7f08044c;

  public static final int shape_btn_unselected_left = 0x7f08044d;

  public static final int shape_btn_unselected_right = 0x7f08044e;

  public static final int shape_button_without_border = 0x7f08044f;

  public static final int shape_capsule_short_story_large = 0x7f080450;

  public static final int shape_cart_badge = 0x7f080451;

  public static final int shape_circle = 0x7f080452;

  public static final int shape_circle_cart_badge = 0x7f080453;

  public static final int shape_circle_dark_stroke_transparent_background = 0x7f080454;

  public static final int shape_circle_discount = 0x7f080455;

  public static final int shape_circle_highlight_stroke = 0x7f080456;

  public static final int shape_circle_power_unselected = 0x7f080457;

  public static final int shape_circle_small_badge = 0x7f080458;

  public static final int shape_circle_solid_bg_black = 0x7f080459;

  public static final int shape_circle_temp = 0x7f08045a;

  public static final int shape_circle_white = 0x7f08045b;

  public static final int shape_circle_white_stroke_transparent = 0x7f08045c;

  public static final int shape_cliq_cash_drawable = 0x7f08045d;

  public static final int shape_cliq_cash_filter_button = 0x7f08045e;

  public static final int shape_continue_button = 0x7f08045f;

  public static final int shape_contiune_shopping = 0x7f080460;

  public static final int shape_diagonal_line = 0x7f080461;

  public static final int shape_dialog_curve_white_bg = 0x7f080462;

  public static final int shape_dissabled_gray = 0x7f080463;

  public static final int shape_dotted_outline = 0x7f080464;

  public static final int shape_edittext_pancard = 0x7f080465;

  public static final int shape_edittext_pancard_error = 0x7f080466;

  public static final int shape_ellips_corner_solid_white_background = 0x7f080467;

  public static final int shape_emi_tab_selector = 0x7f080468;

  public static final int shape_gradient_continue_button = 0x7f080469;

  public static final int shape_gray_f8_rounded_cornor_rectangle_drawable = 0x7f08046a;

  public static final int shape_gray_rounded_cornor_rectengle_drawable = 0x7f08046b;

  public static final int shape_gst_button_selector = 0x7f08046c;

  public static final int shape_imei_dialog = 0x7f08046d;

  public static final int shape_layout = 0x7f08046e;

  public static final int shape_layout_focused = 0x7f08046f;

  public static final int shape_layout_review = 0x7f080470;

  public static final int shape_marker_red = 0x7f080471;

  public static final int shape_pink_badge_drawable = 0x7f080472;

  public static final int shape_rating_bundling = 0x7f080473;

  public static final int shape_rating_corner = 0x7f080474;

  public static final int shape_rc_transparent = 0x7f080475;

  public static final int shape_rect_with_one_side_rounded = 0x7f080476;

  public static final int shape_rect_with_one_sided_rounded_orange = 0x7f080477;

  public static final int shape_rectangle_curved_corner_4dp = 0x7f080478;

  public static final int shape_rectangle_diagonal_line = 0x7f080479;

  public static final int shape_rectangle_outline = 0x7f08047a;

  public static final int shape_rectangle_outline_d5 = 0x7f08047b;

  public static final int shape_rectangle_outline_radius_10 = 0x7f08047c;

  public static final int shape_rectangle_rounded_corner = 0x7f08047d;

  public static final int shape_rectangle_two_sided_corner = 0x7f08047e;

  public static final int shape_red_button_ripple = 0x7f08047f;

  public static final int shape_red_rounded_bottomsheet_background = 0x7f080480;

  public static final int shape_rounded_box_gray_stroke = 0x7f080481;

  public static final int shape_rounded_corner_19dp_background = 0x7f080482;

  public static final int shape_rounded_corner_add_top_up_button_selector = 0x7f080483;

  public static final int shape_rounded_corner_button_selector = 0x7f080484;

  public static final int shape_rounded_corner_color_cta_background = 0x7f080485;

  public static final int shape_rounded_corner_color_geofence_background = 0x7f080486;

  public static final int shape_rounded_corner_color_lipstick_outline = 0x7f080487;

  public static final int shape_rounded_corner_color_white_outline = 0x7f080488;

  public static final int shape_rounded_corner_gray_background = 0x7f080489;

  public static final int shape_rounded_corner_grey = 0x7f08048a;

  public static final int shape_rounded_corner_no_stroke_white = 0x7f08048b;

  public static final int shape_rounded_corner_pink_background = 0x7f08048c;

  public static final int shape_rounded_corner_select_amount_button_selector = 0x7f08048d;

  public static final int shape_rounded_corner_self_serve_background = 0x7f08048e;

  public static final int shape_rounded_corner_shadow_pink_background = 0x7f08048f;

  public static final int shape_rounded_corner_white_background = 0x7f080490;

  public static final int shape_rounded_corner_white_stroke = 0x7f080491;

  public static final int shape_rounded_follow = 0x7f080492;

  public static final int shape_rounded_follow_geofence = 0x7f080493;

  public static final int shape_rounded_following_geofence = 0x7f080494;

  public static final int shape_shadow_circle_color = 0x7f080495;

  public static final int shape_shadow_circle_pdp_color = 0x7f080496;

  public static final int shape_solid_rect_rounded_edge = 0x7f080497;

  public static final int shape_square_corner_color_lipstick_outline = 0x7f080498;

  public static final int shape_square_with_curved_corner = 0x7f080499;

  public static final int shape_submit_button = 0x7f08049a;

  public static final int shape_submit_button_red = 0x7f08049b;

  public static final int shape_unchecked = 0x7f08049c;

  public static final int shape_underline_color_cta = 0x7f08049d;

  public static final int shape_underline_color_cta_unselected = 0x7f08049e;

  public static final int shape_underline_color_red = 0x7f08049f;

  public static final int shape_underline_grey = 0x7f0804a0;

  public static final int shape_underline_hyperlink = 0x7f0804a1;

  public static final int shape_underline_transparent = 0x7f0804a2;

  public static final int shape_upload_image = 0x7f0804a3;

  public static final int shape_white_box_grey_border = 0x7f0804a4;

  public static final int shipping_delivery = 0x7f0804a5;

  public static final int shopping = 0x7f0804a6;

  public static final int spinner_background_black = 0x7f0804a7;

  public static final int spinner_background_color_grey_border = 0x7f0804a8;

  public static final int spinner_background_color_grey_ec_border = 0x7f0804a9;

  public static final int spinner_background_dark_grey = 0x7f0804aa;

  public static final int spinner_background_without_border = 0x7f0804ab;

  public static final int spinner_error_background = 0x7f0804ac;

  public static final int splash_logo = 0x7f0804ad;

  public static final int storebackground = 0x7f0804ae;

  public static final int successful = 0x7f0804af;

  public static final int switch_track = 0x7f0804b0;

  public static final int test_custom_background = 0x7f0804b1;

  public static final int thank_you_background = 0x7f0804b2;

  public static final int tick_copy_background = 0x7f0804b3;

  public static final int toast_star = 0x7f0804b4;

  public static final int toolbar_back_arrow = 0x7f0804b5;

  public static final int toolbar_background = 0x7f0804b6;

  public static final int tooltip_frame_dark = 0x7f0804b7;

  public static final int tooltip_frame_light = 0x7f0804b8;

  public static final int top_corner_grey_radious = 0x7f0804b9;

  public static final int top_corner_radious = 0x7f0804ba;

  public static final int top_shadow = 0x7f0804bb;

  public static final int transparent_circular_shape = 0x7f0804bc;

  public static final int trust_image = 0x7f0804bd;

  public static final int tutorial_dots_bg = 0x7f0804be;

  public static final int tutorial_dots_selected_bg = 0x7f0804bf;

  public static final int unchecked = 0x7f0804c0;

  public static final int visa_logo_dark_blue = 0x7f0804c1;

  public static final int visa_logo_white = 0x7f0804c2;

  public static final int volume_sample = 0x7f0804c3;

  public static final int vp1 = 0x7f0804c4;

  public static final int vp2 = 0x7f0804c5;

  public static final int vp3 = 0x7f0804c6;

  public static final int website_related = 0x7f0804c7;

  public static final int white_arrow_right = 0x7f0804c8;

  public static final int white_filled = 0x7f0804c9;

  /**
   * Like every other member here, this is an int constant. Its value is 0x7f0804ca, which is
   * 2131231946 in decimal.
   */
  public static final int x = 0x7f0804ca;

  public static final int yellow_filled_star = 0x7f0804cb;

  public static final int yellow_solid_circle = 0x7f0804cc;

  /**
   * This is the final and highest value, 0x7f0804cd, which is 2131231949 in decimal. A new field
   * given the next value in sequence would receive 0x7f0804ce.
   */
  public static final int yellowstar = 0x7f0804cd;

  /**
   * Nothing in the class calls this constructor, so the shown code never creates an instance.
   * Being private, it also keeps other classes from writing new R$drawable().
   */
  private R$drawable() {
  }
}
