/*
 * Maps each drawable resource name to the int id that Android's resource tooling assigned to it,
 * so Java code can ask for a drawable by constant rather than by string. Code that shows an image
 * or background passes one of these ids to the framework, which resolves it against the packaged
 * resource table at runtime. Every field is a static final int holding a literal. The values rise
 * in the order the names are listed, which is alphabetical order. No state changes after class
 * loading, and no call order is needed.
 */
package in.dortavel.ss_otex;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed or
 * instantiated and serves only as a holder of constants. The dollar sign is a legal Java
 * identifier character and is part of the class name as written.
 */
public final class R$drawable {
    /**
     * Each value follows the standard Android resource id layout 0xPPTTEEEE: a package byte, a
     * type byte and an entry index. For this first field, 2131230769 is 0x7F080031, which gives
     * package 0x7F, type 0x08 and entry 0x0031. Every field in this class shares the 0x7F08
     * prefix. Because each field is a compile-time constant, javac copies the literal into every
     * class that reads it, so a reader compiled earlier keeps the old number if a value here
     * changes.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230769;
    public static final int abc_action_bar_item_background_material = 2131230770;
    public static final int abc_btn_borderless_material = 2131230771;
    public static final int abc_btn_check_material = 2131230772;
    public static final int abc_btn_check_material_anim = 2131230773;
    /**
     * The 000 and 015 endings are part of the resource names, not indices. These are two separate
     * drawables whose ids, 2131230774 and 2131230775, are adjacent only because of their sort
     * position. Code must name the field it wants and never compute one id from another.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230774;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230775;
    public static final int abc_btn_colored_material = 2131230776;
    public static final int abc_btn_default_mtrl_shape = 2131230777;
    public static final int abc_btn_radio_material = 2131230778;
    public static final int abc_btn_radio_material_anim = 2131230779;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230780;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230781;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230782;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230783;
    public static final int abc_cab_background_internal_bg = 2131230784;
    public static final int abc_cab_background_top_material = 2131230785;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230786;
    public static final int abc_control_background_material = 2131230787;
    public static final int abc_dialog_material_background = 2131230788;
    public static final int abc_edit_text_material = 2131230789;
    public static final int abc_ic_ab_back_material = 2131230790;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230791;
    public static final int abc_ic_clear_material = 2131230792;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230793;
    public static final int abc_ic_go_search_api_material = 2131230794;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230795;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230796;
    public static final int abc_ic_menu_overflow_material = 2131230797;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230798;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230799;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230800;
    public static final int abc_ic_search_api_material = 2131230801;
    /**
     * Sizes 16dp, 36dp and 48dp are distinct resources with their own ids, so choosing a size
     * means choosing a field. The half star entries on the following lines work the same way.
     */
    public static final int abc_ic_star_black_16dp = 2131230802;
    public static final int abc_ic_star_black_36dp = 2131230803;
    public static final int abc_ic_star_black_48dp = 2131230804;
    public static final int abc_ic_star_half_black_16dp = 2131230805;
    public static final int abc_ic_star_half_black_36dp = 2131230806;
    public static final int abc_ic_star_half_black_48dp = 2131230807;
    public static final int abc_ic_voice_search_api_material = 2131230808;
    public static final int abc_item_background_holo_dark = 2131230809;
    public static final int abc_item_background_holo_light = 2131230810;
    public static final int abc_list_divider_material = 2131230811;
    public static final int abc_list_divider_mtrl_alpha = 2131230812;
    public static final int abc_list_focused_holo = 2131230813;
    public static final int abc_list_longpressed_holo = 2131230814;
    public static final int abc_list_pressed_holo_dark = 2131230815;
    public static final int abc_list_pressed_holo_light = 2131230816;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230817;
    public static final int abc_list_selector_background_transition_holo_light = 2131230818;
    public static final int abc_list_selector_disabled_holo_dark = 2131230819;
    public static final int abc_list_selector_disabled_holo_light = 2131230820;
    public static final int abc_list_selector_holo_dark = 2131230821;
    public static final int abc_list_selector_holo_light = 2131230822;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230823;
    public static final int abc_popup_background_mtrl_mult = 2131230824;
    public static final int abc_ratingbar_indicator_material = 2131230825;
    public static final int abc_ratingbar_material = 2131230826;
    public static final int abc_ratingbar_small_material = 2131230827;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230828;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230829;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230830;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230831;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230832;
    public static final int abc_seekbar_thumb_material = 2131230833;
    public static final int abc_seekbar_tick_mark_material = 2131230834;
    public static final int abc_seekbar_track_material = 2131230835;
    public static final int abc_spinner_mtrl_am_alpha = 2131230836;
    public static final int abc_spinner_textfield_background_material = 2131230837;
    public static final int abc_switch_thumb_material = 2131230838;
    public static final int abc_switch_track_mtrl_alpha = 2131230839;
    public static final int abc_tab_indicator_material = 2131230840;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230841;
    public static final int abc_text_cursor_material = 2131230842;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230843;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230844;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230845;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230846;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230847;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230848;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230849;
    public static final int abc_textfield_default_mtrl_alpha = 2131230850;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230851;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230852;
    public static final int abc_textfield_search_material = 2131230853;
    public static final int abc_vector_test = 2131230854;
    /**
     * The checkbox and radio entries pair each resting state with a transition animation, four ids
     * per control, from 2131230920 to 2131230927. Each id is independent and all are plain ints,
     * so swapping two of these constants compiles without complaint.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230920;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230921;
    public static final int btn_checkbox_unchecked_mtrl = 2131230922;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230923;
    public static final int btn_radio_off_mtrl = 2131230924;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230925;
    public static final int btn_radio_on_mtrl = 2131230926;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230927;
    /**
     * The notification backgrounds and icon frames are ordinary ints like the rest. Nothing in the
     * type system stops a drawable id from being passed where a layout or string id is expected.
     */
    public static final int notification_action_background = 2131231649;
    public static final int notification_bg = 2131231650;
    public static final int notification_bg_low = 2131231651;
    public static final int notification_bg_low_normal = 2131231652;
    public static final int notification_bg_low_pressed = 2131231653;
    public static final int notification_bg_normal = 2131231654;
    public static final int notification_bg_normal_pressed = 2131231655;
    public static final int notification_icon_background = 2131231656;
    public static final int notification_template_icon_bg = 2131231657;
    public static final int notification_template_icon_low_bg = 2131231658;
    public static final int notification_tile_bg = 2131231659;
    public static final int notify_panel_notification_icon_bg = 2131231660;
    /**
     * Resource names of one type share a single namespace inside the app, so the otex_ names must
     * stay distinct from the names above. This group runs from 2131231666 to 2131231703.
     */
    public static final int otex_abort_image = 2131231666;
    public static final int otex_abort_selector = 2131231667;
    public static final int otex_alert = 2131231668;
    public static final int otex_audio_jack = 2131231669;
    public static final int otex_back_camera = 2131231670;
    /**
     * Each of the four background ids for active, fail, idle and pass is a separate constant. The
     * caller picks one for a given result, and no arithmetic links them.
     */
    public static final int otex_background_active_test = 2131231671;
    public static final int otex_background_card = 2131231672;
    public static final int otex_background_fail_test = 2131231673;
    public static final int otex_background_idle_test = 2131231674;
    public static final int otex_background_pass_test = 2131231675;
    public static final int otex_battery = 2131231676;
    public static final int otex_bluetooth = 2131231677;
    public static final int otex_charger = 2131231678;
    public static final int otex_dead_pixel = 2131231679;
    public static final int otex_dot_background = 2131231680;
    public static final int otex_edit_text_rectangle = 2131231681;
    public static final int otex_fingerprint = 2131231682;
    public static final int otex_front_camera = 2131231683;
    public static final int otex_gps = 2131231684;
    public static final int otex_microphone = 2131231685;
    public static final int otex_number_fail_outline = 2131231686;
    public static final int otex_number_pass_outline = 2131231687;
    /**
     * Field names mirror resource names exactly, so the doubled otex_otex_ prefix here and on the
     * next line must be kept as written. Renaming only the field puts callers and the resource
     * name out of step.
     */
    public static final int otex_otex_background_custom_dialog = 2131231688;
    public static final int otex_otex_round_corner_outline = 2131231689;
    public static final int otex_pass = 2131231690;
    public static final int otex_resume_selector = 2131231691;
    public static final int otex_rounded_rectangle_border = 2131231692;
    public static final int otex_rounded_rectangle_border_primary_dark = 2131231693;
    public static final int otex_rounded_rectangle_border_selected = 2131231694;
    public static final int otex_rounded_rectangle_border_selected_primary_dark = 2131231695;
    public static final int otex_speaker = 2131231696;
    public static final int otex_touch_calibration = 2131231697;
    public static final int otex_touch_tutor = 2131231698;
    public static final int otex_vibration = 2131231699;
    public static final int otex_volume = 2131231700;
    public static final int otex_white_primary_dark_text_color_selector = 2131231701;
    public static final int otex_white_red_text_color_selector = 2131231702;
    public static final int otex_wifi = 2131231703;
    public static final int tooltip_frame_dark = 2131231927;
    public static final int tooltip_frame_light = 2131231928;

    /**
     * The constructor is private so that no instance can be created, and all access goes through
     * the static fields.
     */
    private R$drawable() {
    }
}
