/*
 * Maps view resource names to int IDs held in public static final fields, so other code can refer
 * to a view through this class. The entries from the top through el_anchor_fansclub_num_rl copy
 * the field of the same name in com.obtara.easylive.R.id. From el_anchor_fansclub_num_tv on, the
 * values are int literals, written in alternating decimal and hexadecimal stretches, that rise by
 * one per entry in name order. Four of those fields have no initializer and get their numbers in
 * the static block at the end, which runs when the class is initialized. The class has no methods
 * and no mutable state.
 */
package com.obtara.easylive;

/**
 * View resource ID constants.
 */
public final class EasyLiveViewIds {
    /**
     * Each constant copies the matching field of com.obtara.easylive.R.id when this class is
     * initialized, so its value always equals that resource ID. Renaming or removing an ID in the
     * layouts changes R.id, and the matching line here then fails to compile. Entries are sorted
     * by name in character-code order, so uppercase names come before lowercase ones. Keep that
     * order when adding an ID so a missing or duplicate entry is easy to spot.
     */
    public static final int ALT = com.obtara.easylive.R.id.ALT;
    /**
     * ALT and BOTTOM_END differ at the first character, 'A' (65) before 'B' (66). BOTTOM_END then
     * precedes BOTTOM_START because, after the shared BOTTOM_ prefix, 'E' (69) is below 'S' (83).
     * Java names are case-sensitive, so the right-hand side must spell R.id.BOTTOM_END exactly as
     * the field appears there; R.id.Bottom_End would name a different field.
     */
    public static final int BOTTOM_END = com.obtara.easylive.R.id.BOTTOM_END;
    public static final int BOTTOM_START = com.obtara.easylive.R.id.BOTTOM_START;
    /**
     * CTRL follows BOTTOM_START on the first character alone, 'C' (67) after 'B' (66). A static
     * final field whose initializer reads another field is a compile-time constant only if that
     * other field, here R.id.CTRL, is itself a constant variable. In that case callers compiled
     * against EasyLiveViewIds.CTRL get the number copied into their own code. Otherwise they read
     * the field at run time, after this class is initialized.
     */
    public static final int CTRL = com.obtara.easylive.R.id.CTRL;
    /**
     * Down is mixed case, yet it still sorts among the uppercase names. Only its first character
     * decides its place: 'D' (68) lies between CTRL's 'C' (67) and FUNCTION's 'F' (70). The
     * lowercase letters that follow never move it into the lowercase block further down.
     */
    public static final int Down = com.obtara.easylive.R.id.Down;
    public static final int FUNCTION = com.obtara.easylive.R.id.FUNCTION;
    /**
     * Left sits after FUNCTION and before META because 'L' (76) falls between 'F' (70) and 'M'
     * (77). Its lowercase twin, left, is a separate field far below, since Java identifiers differ
     * by case.
     */
    public static final int Left = com.obtara.easylive.R.id.Left;
    public static final int META = com.obtara.easylive.R.id.META;
    /**
     * None and the lowercase none further down are two distinct fields, and each copies its own
     * R.id field of the same spelling. The leading 'N' (78) places None here, after META's 'M'
     * (77), while none sorts among the names that begin with a lowercase letter.
     */
    public static final int None = com.obtara.easylive.R.id.None;
    /**
     * Right and the lowercase right below are separate fields, like None and none. 'R' (82) puts
     * Right after None's 'N' (78) and before the S names.
     */
    public static final int Right = com.obtara.easylive.R.id.Right;
    /**
     * SHIFT comes before SYM: after the shared 'S', 'H' (72) is below 'Y' (89).
     */
    public static final int SHIFT = com.obtara.easylive.R.id.SHIFT;
    public static final int SYM = com.obtara.easylive.R.id.SYM;
    /**
     * SelfBegin follows SYM even though 'e' might seem to come before 'Y' alphabetically. In
     * character codes 'Y' is 89 and 'e' is 101, so once both names share the leading 'S', the
     * uppercase letter sorts first. Any new name that starts with S and an uppercase second letter
     * belongs before this point.
     */
    public static final int SelfBegin = com.obtara.easylive.R.id.SelfBegin;
    /**
     * After the shared Self prefix, the next letters set the order: B (66), then C (67), then E
     * (69), which gives SelfBegin, SelfCenter, SelfEnd.
     */
    public static final int SelfCenter = com.obtara.easylive.R.id.SelfCenter;
    public static final int SelfEnd = com.obtara.easylive.R.id.SelfEnd;
    /**
     * TOP_END precedes TOP_START by 'E' (69) against 'S' (83) after the shared TOP_ prefix. Both
     * come before TargetCenter because their second character 'O' (79) is below 'a' (97).
     */
    public static final int TOP_END = com.obtara.easylive.R.id.TOP_END;
    public static final int TOP_START = com.obtara.easylive.R.id.TOP_START;
    /**
     * TargetCenter is placed after every TOP_ name because the lowercase 'a' at its second
     * position (97) outranks the uppercase 'O' (79). Its own second letter is lowercase, but that
     * does not move it out of the uppercase-initial block.
     */
    public static final int TargetCenter = com.obtara.easylive.R.id.TargetCenter;
    /**
     * Up ends the run of names that start with an uppercase letter. The next name begins with 'a'
     * (97), which is above every uppercase code (65–90). The lowercase twin, up, appears near the
     * end of the list.
     */
    public static final int Up = com.obtara.easylive.R.id.Up;
    /**
     * accessibility_action_clickable_span precedes all accessibility_custom_ names: after the
     * shared accessibility_ prefix, 'a' (97) is below 'c' (99).
     */
    public static final int accessibility_action_clickable_span = com.obtara.easylive.R.id.accessibility_action_clickable_span;
    /**
     * The accessibility_custom_action_ run holds 32 fields, suffixes 0 through 31. Each one copies
     * the R.id field that carries the same suffix.
     */
    public static final int accessibility_custom_action_0 = com.obtara.easylive.R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = com.obtara.easylive.R.id.accessibility_custom_action_1;
    /**
     * Numeric suffixes are compared as text, not as numbers. "10" sorts before "2" because only
     * the first differing character counts, and '1' (49) is below '2' (50). The run therefore
     * reads 0, 1, 10, 11, …, 19, 2, 20, …, 29, 3, 30, 31, 4, …, 9. A new suffix 32 would go after
     * 31 and before 4.
     */
    public static final int accessibility_custom_action_10 = com.obtara.easylive.R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = com.obtara.easylive.R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = com.obtara.easylive.R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = com.obtara.easylive.R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = com.obtara.easylive.R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = com.obtara.easylive.R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = com.obtara.easylive.R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = com.obtara.easylive.R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = com.obtara.easylive.R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = com.obtara.easylive.R.id.accessibility_custom_action_19;
    /**
     * _2 comes after _19 because '2' (50) is greater than '1' (49); the second digit of 19 is
     * never compared.
     */
    public static final int accessibility_custom_action_2 = com.obtara.easylive.R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = com.obtara.easylive.R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = com.obtara.easylive.R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = com.obtara.easylive.R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = com.obtara.easylive.R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = com.obtara.easylive.R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = com.obtara.easylive.R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = com.obtara.easylive.R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = com.obtara.easylive.R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = com.obtara.easylive.R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = com.obtara.easylive.R.id.accessibility_custom_action_29;
    /**
     * _3 follows _29 and precedes _30. When one string is a prefix of another, the shorter one
     * sorts first, so "3" comes before "30".
     */
    public static final int accessibility_custom_action_3 = com.obtara.easylive.R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = com.obtara.easylive.R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = com.obtara.easylive.R.id.accessibility_custom_action_31;
    /**
     * _4 follows _31 because '4' (52) is above '3' (51). From _4 to _9 every suffix is a single
     * digit, so these six fall into numeric order.
     */
    public static final int accessibility_custom_action_4 = com.obtara.easylive.R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = com.obtara.easylive.R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = com.obtara.easylive.R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = com.obtara.easylive.R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = com.obtara.easylive.R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = com.obtara.easylive.R.id.accessibility_custom_action_9;
    /**
     * act_titlebar precedes action0 because the fourth character '_' (95) is below 'i' (105). The
     * underscore sorts after digits and uppercase letters but before all lowercase letters, and
     * that one fact decides many placements below.
     */
    public static final int act_titlebar = com.obtara.easylive.R.id.act_titlebar;
    /**
     * action0 precedes action_bar because '0' (48) is below '_' (95). Digits sort before both the
     * underscore and every letter.
     */
    public static final int action0 = com.obtara.easylive.R.id.action0;
    /**
     * action_bar sorts before action_bar_activity_content and the other action_bar_ names because
     * a name that is a prefix of another always comes first.
     */
    public static final int action_bar = com.obtara.easylive.R.id.action_bar;
    public static final int action_bar_activity_content = com.obtara.easylive.R.id.action_bar_activity_content;
    public static final int action_bar_container = com.obtara.easylive.R.id.action_bar_container;
    public static final int action_bar_root = com.obtara.easylive.R.id.action_bar_root;
    public static final int action_bar_spinner = com.obtara.easylive.R.id.action_bar_spinner;
    public static final int action_bar_subtitle = com.obtara.easylive.R.id.action_bar_subtitle;
    public static final int action_bar_title = com.obtara.easylive.R.id.action_bar_title;
    public static final int action_container = com.obtara.easylive.R.id.action_container;
    public static final int action_context_bar = com.obtara.easylive.R.id.action_context_bar;
    public static final int action_divider = com.obtara.easylive.R.id.action_divider;
    public static final int action_image = com.obtara.easylive.R.id.action_image;
    /**
     * action_menu_divider sorts after action_image because 'm' (109) is above 'i' (105). It comes
     * before action_mode_bar because, after the shared "m", 'e' (101) is below 'o' (111).
     */
    public static final int action_menu_divider = com.obtara.easylive.R.id.action_menu_divider;
    public static final int action_menu_presenter = com.obtara.easylive.R.id.action_menu_presenter;
    public static final int action_mode_bar = com.obtara.easylive.R.id.action_mode_bar;
    public static final int action_mode_bar_stub = com.obtara.easylive.R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = com.obtara.easylive.R.id.action_mode_close_button;
    public static final int action_text = com.obtara.easylive.R.id.action_text;
    /**
     * actions follows every action_ name: at the seventh character 's' (115) is above '_' (95).
     */
    public static final int actions = com.obtara.easylive.R.id.actions;
    /**
     * activity_chooser_view_content follows actions because, after the shared "acti", 'v' (118) is
     * above 'o' (111).
     */
    public static final int activity_chooser_view_content = com.obtara.easylive.R.id.activity_chooser_view_content;
    public static final int activity_rank_tabs = com.obtara.easylive.R.id.activity_rank_tabs;
    public static final int activity_rank_viewpager = com.obtara.easylive.R.id.activity_rank_viewpager;
    /**
     * ad_pic precedes add because at the third character '_' (95) is below 'd' (100). The same
     * rule puts ad_timer before add.
     */
    public static final int ad_pic = com.obtara.easylive.R.id.ad_pic;
    public static final int ad_timer = com.obtara.easylive.R.id.ad_timer;
    public static final int add = com.obtara.easylive.R.id.add;
    public static final int add_song_list_back_iv = com.obtara.easylive.R.id.add_song_list_back_iv;
    public static final int add_topic_view = com.obtara.easylive.R.id.add_topic_view;
    /**
     * admin_live_list_listview comes after add: at the third character 'm' (109) is above 'd'
     * (100).
     */
    public static final int admin_live_list_listview = com.obtara.easylive.R.id.admin_live_list_listview;
    /**
     * Mixed-case names also sort purely by code point. alertTitle precedes ali_title because 'e'
     * (101) is below 'i' (105) at the third character, so the uppercase 'T' is never compared.
     */
    public static final int alertTitle = com.obtara.easylive.R.id.alertTitle;
    public static final int ali_title = com.obtara.easylive.R.id.ali_title;
    /**
     * all precedes always because, after the shared "al", 'l' (108) is below 'w' (119).
     */
    public static final int all = com.obtara.easylive.R.id.all;
    public static final int always = com.obtara.easylive.R.id.always;
    /**
     * anchor_child_fl follows always because the second character 'n' (110) is above 'l' (108).
     * This opens the anchor_ group.
     */
    public static final int anchor_child_fl = com.obtara.easylive.R.id.anchor_child_fl;
    public static final int anchor_fans_song_container = com.obtara.easylive.R.id.anchor_fans_song_container;
    public static final int anchor_fans_song_empty_sing_tv = com.obtara.easylive.R.id.anchor_fans_song_empty_sing_tv;
    public static final int anchor_fans_song_iv = com.obtara.easylive.R.id.anchor_fans_song_iv;
    /**
     * anchor_head_gs_iv precedes anchor_head_iv because 'g' (103) is below 'i' (105) after the
     * shared anchor_head_ prefix.
     */
    public static final int anchor_head_gs_iv = com.obtara.easylive.R.id.anchor_head_gs_iv;
    public static final int anchor_head_iv = com.obtara.easylive.R.id.anchor_head_iv;
    public static final int anchor_levelup_imageview_head = com.obtara.easylive.R.id.anchor_levelup_imageview_head;
    public static final int anchor_levelup_level_icon_img = com.obtara.easylive.R.id.anchor_levelup_level_icon_img;
    public static final int anchor_levelup_name_right_tv = com.obtara.easylive.R.id.anchor_levelup_name_right_tv;
    public static final int anchor_levelup_name_tv = com.obtara.easylive.R.id.anchor_levelup_name_tv;
    /**
     * anchor_levelup_name_tv_layout comes right after anchor_levelup_name_tv because the shorter
     * name is a prefix of the longer one.
     */
    public static final int anchor_levelup_name_tv_layout = com.obtara.easylive.R.id.anchor_levelup_name_tv_layout;
    /**
     * anchor_real_rank_ entries precede anchor_real_time_ ones because, after anchor_real_, 'r'
     * (114) is below 't' (116).
     */
    public static final int anchor_real_rank_iv = com.obtara.easylive.R.id.anchor_real_rank_iv;
    public static final int anchor_real_rank_tv = com.obtara.easylive.R.id.anchor_real_rank_tv;
    public static final int anchor_real_time_ranking_hv = com.obtara.easylive.R.id.anchor_real_time_ranking_hv;
    public static final int anchor_real_time_ranking_info = com.obtara.easylive.R.id.anchor_real_time_ranking_info;
    public static final int anchor_real_time_ranking_name = com.obtara.easylive.R.id.anchor_real_time_ranking_name;
    public static final int anchor_real_time_ranking_need_star = com.obtara.easylive.R.id.anchor_real_time_ranking_need_star;
    public static final int anchor_song_add_rv = com.obtara.easylive.R.id.anchor_song_add_rv;
    public static final int anchor_song_add_search_tv = com.obtara.easylive.R.id.anchor_song_add_search_tv;
    public static final int anchor_song_add_title_tv = com.obtara.easylive.R.id.anchor_song_add_title_tv;
    /**
     * The anchor_song_fans_ entries sit between anchor_song_add_ and anchor_song_k_ because 'a'
     * (97) < 'f' (102) < 'k' (107).
     */
    public static final int anchor_song_fans_badge_view = com.obtara.easylive.R.id.anchor_song_fans_badge_view;
    public static final int anchor_song_fans_holder_tv = com.obtara.easylive.R.id.anchor_song_fans_holder_tv;
    public static final int anchor_song_fans_iv = com.obtara.easylive.R.id.anchor_song_fans_iv;
    public static final int anchor_song_fans_set_tv = com.obtara.easylive.R.id.anchor_song_fans_set_tv;
    public static final int anchor_song_fans_title_tv = com.obtara.easylive.R.id.anchor_song_fans_title_tv;
    public static final int anchor_song_fans_tv = com.obtara.easylive.R.id.anchor_song_fans_tv;
    public static final int anchor_song_k_iv = com.obtara.easylive.R.id.anchor_song_k_iv;
    public static final int anchor_song_k_tv = com.obtara.easylive.R.id.anchor_song_k_tv;
    /**
     * anchor_task_ follows anchor_song_ because 't' (116) is above 's' (115). Within it, barrier
     * sorts first since 'b' (98) is the lowest letter among its siblings.
     */
    public static final int anchor_task_card_barrier = com.obtara.easylive.R.id.anchor_task_card_barrier;
    public static final int anchor_task_card_gift_img = com.obtara.easylive.R.id.anchor_task_card_gift_img;
    public static final int anchor_task_card_progress_back_iv = com.obtara.easylive.R.id.anchor_task_card_progress_back_iv;
    public static final int anchor_task_card_progress_iv = com.obtara.easylive.R.id.anchor_task_card_progress_iv;
    public static final int anchor_task_card_progress_tv = com.obtara.easylive.R.id.anchor_task_card_progress_tv;
    public static final int anchor_task_card_title = com.obtara.easylive.R.id.anchor_task_card_title;
    public static final int anchor_task_card_total = com.obtara.easylive.R.id.anchor_task_card_total;
    /**
     * angel_ follows every anchor_ name because at the third character 'g' (103) is above 'c'
     * (99).
     */
    public static final int angel_item_user_profile_photo_iv = com.obtara.easylive.R.id.angel_item_user_profile_photo_iv;
    public static final int angel_weex_back_iv = com.obtara.easylive.R.id.angel_weex_back_iv;
    public static final int angel_weex_container = com.obtara.easylive.R.id.angel_weex_container;
    public static final int angel_weex_title_rl = com.obtara.easylive.R.id.angel_weex_title_rl;
    public static final int angel_weex_title_tv = com.obtara.easylive.R.id.angel_weex_title_tv;
    /**
     * apply_content follows the angel_ names: at the second character 'p' (112) is above 'n'
     * (110).
     */
    public static final int apply_content = com.obtara.easylive.R.id.apply_content;
    /**
     * async follows apply_content because at the second character 's' (115) is above 'p' (112). It
     * comes before audio because 's' is below 'u' (117).
     */
    public static final int async = com.obtara.easylive.R.id.async;
    /**
     * audioPermission precedes every audio_ name because 'P' (80) is below '_' (95). Whenever two
     * names share a prefix, a continuation that starts with an uppercase letter sorts ahead of one
     * that starts with an underscore.
     */
    public static final int audioPermission = com.obtara.easylive.R.id.audioPermission;
    public static final int audio_lianmai_item_accept_tv = com.obtara.easylive.R.id.audio_lianmai_item_accept_tv;
    public static final int audio_lianmai_item_headphoto_iv = com.obtara.easylive.R.id.audio_lianmai_item_headphoto_iv;
    public static final int audio_lianmai_item_level_iv = com.obtara.easylive.R.id.audio_lianmai_item_level_iv;
    public static final int audio_lianmai_item_name_tv = com.obtara.easylive.R.id.audio_lianmai_item_name_tv;
    public static final int audio_lianmai_item_rank_tv = com.obtara.easylive.R.id.audio_lianmai_item_rank_tv;
    public static final int audio_lianmai_open_tv = com.obtara.easylive.R.id.audio_lianmai_open_tv;
    /**
     * audio_live_anchor_head_iv precedes the heartBeatingValue entries: after the shared "hea",
     * 'd' (100) is below 'r' (114).
     */
    public static final int audio_live_anchor_head_iv = com.obtara.easylive.R.id.audio_live_anchor_head_iv;
    public static final int audio_live_anchor_heartBeatingValue_iv = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_iv;
    public static final int audio_live_anchor_heartBeatingValue_ll = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_ll;
    public static final int audio_live_anchor_heartBeatingValue_tv = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_tv;
    /**
     * heartBeatingValue_tv1 comes directly after heartBeatingValue_tv because the shorter name is
     * a prefix of the longer one.
     */
    public static final int audio_live_anchor_heartBeatingValue_tv1 = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_tv1;
    public static final int audio_live_anchor_mute_iv = com.obtara.easylive.R.id.audio_live_anchor_mute_iv;
    public static final int audio_live_anchor_name_tv = com.obtara.easylive.R.id.audio_live_anchor_name_tv;
    public static final int audio_live_anchor_rv = com.obtara.easylive.R.id.audio_live_anchor_rv;
    /**
     * wave_fl1 and wave_fl2 order by their final digit, '1' (49) before '2' (50).
     */
    public static final int audio_live_anchor_wave_fl1 = com.obtara.easylive.R.id.audio_live_anchor_wave_fl1;
    public static final int audio_live_anchor_wave_fl2 = com.obtara.easylive.R.id.audio_live_anchor_wave_fl2;
    /**
     * audio_live_apply_ follows audio_live_anchor_ because, after audio_live_a, 'p' (112) is above
     * 'n' (110).
     */
    public static final int audio_live_apply_head_fl = com.obtara.easylive.R.id.audio_live_apply_head_fl;
    public static final int audio_live_apply_head_iv = com.obtara.easylive.R.id.audio_live_apply_head_iv;
    public static final int audio_live_apply_toast_tv = com.obtara.easylive.R.id.audio_live_apply_toast_tv;
    public static final int audio_live_apply_tv = com.obtara.easylive.R.id.audio_live_apply_tv;
    public static final int audio_live_info_tv = com.obtara.easylive.R.id.audio_live_info_tv;
    /**
     * audio_live_leave_ precedes audio_live_lianmai_ because, after the shared 'l', 'e' (101) is
     * below 'i' (105).
     */
    public static final int audio_live_leave_cancel_tv = com.obtara.easylive.R.id.audio_live_leave_cancel_tv;
    public static final int audio_live_leave_ok_tv = com.obtara.easylive.R.id.audio_live_leave_ok_tv;
    public static final int audio_live_leave_toast_tv = com.obtara.easylive.R.id.audio_live_leave_toast_tv;
    public static final int audio_live_leave_tv = com.obtara.easylive.R.id.audio_live_leave_tv;
    public static final int audio_live_lianmai_appbar = com.obtara.easylive.R.id.audio_live_lianmai_appbar;
    /**
     * audio_live_ml_ follows audio_live_lianmai_ because, after the shared 'l', 'm' (109) is above
     * 'i' (105).
     */
    public static final int audio_live_ml_ll = com.obtara.easylive.R.id.audio_live_ml_ll;
    public static final int audio_live_ml_seat_no = com.obtara.easylive.R.id.audio_live_ml_seat_no;
    /**
     * audio_live_mute_tv follows audio_live_ml_ because, after the shared 'm', 'u' (117) is above
     * 'l' (108).
     */
    public static final int audio_live_mute_tv = com.obtara.easylive.R.id.audio_live_mute_tv;
    public static final int audio_live_room_chat_item_btn = com.obtara.easylive.R.id.audio_live_room_chat_item_btn;
    public static final int audio_live_room_chat_item_headicon = com.obtara.easylive.R.id.audio_live_room_chat_item_headicon;
    public static final int audio_live_room_chat_item_layout = com.obtara.easylive.R.id.audio_live_room_chat_item_layout;
    public static final int audio_live_room_chat_item_level = com.obtara.easylive.R.id.audio_live_room_chat_item_level;
    public static final int audio_live_room_chat_item_msg = com.obtara.easylive.R.id.audio_live_room_chat_item_msg;
    public static final int audio_live_room_chat_item_name = com.obtara.easylive.R.id.audio_live_room_chat_item_name;
    public static final int audio_live_room_chat_item_rl = com.obtara.easylive.R.id.audio_live_room_chat_item_rl;
    /**
     * The dayrankfirst_ entries follow the chat_item_ entries under audio_live_room_ because 'd'
     * (100) is above 'c' (99).
     */
    public static final int audio_live_room_dayrankfirst_anim_bg = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_bg;
    public static final int audio_live_room_dayrankfirst_anim_imageview_head = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_imageview_head;
    public static final int audio_live_room_dayrankfirst_anim_level_icon_img = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_level_icon_img;
    public static final int audio_live_room_dayrankfirst_anim_light_bg = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_light_bg;
    public static final int audio_live_room_dayrankfirst_anim_name_tv = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_name_tv;
    public static final int audio_live_view_mute_iv = com.obtara.easylive.R.id.audio_live_view_mute_iv;
    /**
     * first, second and third are ordered by spelling. Here that happens to match rank order,
     * because 'f' (102) < 's' (115) < 't' (116).
     */
    public static final int audio_pk_contribute_left_circle_first = com.obtara.easylive.R.id.audio_pk_contribute_left_circle_first;
    public static final int audio_pk_contribute_left_circle_second = com.obtara.easylive.R.id.audio_pk_contribute_left_circle_second;
    public static final int audio_pk_contribute_left_circle_third = com.obtara.easylive.R.id.audio_pk_contribute_left_circle_third;
    /**
     * The headphoto_ trio follows the circle_ trio because 'h' (104) is above 'c' (99). Within
     * each trio the first/second/third order repeats.
     */
    public static final int audio_pk_contribute_left_headphoto_first = com.obtara.easylive.R.id.audio_pk_contribute_left_headphoto_first;
    public static final int audio_pk_contribute_left_headphoto_second = com.obtara.easylive.R.id.audio_pk_contribute_left_headphoto_second;
    public static final int audio_pk_contribute_left_headphoto_third = com.obtara.easylive.R.id.audio_pk_contribute_left_headphoto_third;
    /**
     * The right_ block follows the left_ block because 'r' (114) is above 'l' (108). It repeats
     * the circle/headphoto and first/second/third layout of the left_ side.
     */
    public static final int audio_pk_contribute_right_circle_first = com.obtara.easylive.R.id.audio_pk_contribute_right_circle_first;
    public static final int audio_pk_contribute_right_circle_second = com.obtara.easylive.R.id.audio_pk_contribute_right_circle_second;
    public static final int audio_pk_contribute_right_circle_third = com.obtara.easylive.R.id.audio_pk_contribute_right_circle_third;
    public static final int audio_pk_contribute_right_headphoto_first = com.obtara.easylive.R.id.audio_pk_contribute_right_headphoto_first;
    public static final int audio_pk_contribute_right_headphoto_second = com.obtara.easylive.R.id.audio_pk_contribute_right_headphoto_second;
    public static final int audio_pk_contribute_right_headphoto_third = com.obtara.easylive.R.id.audio_pk_contribute_right_headphoto_third;
    /**
     * audio_pk_left_contribute comes after every audio_pk_contribute_ name because, after
     * audio_pk_, 'l' (108) is above 'c' (99).
     */
    public static final int audio_pk_left_contribute = com.obtara.easylive.R.id.audio_pk_left_contribute;
    public static final int audio_pk_right_contribute = com.obtara.easylive.R.id.audio_pk_right_contribute;
    /**
     * audio_tag follows every audio_live_ and audio_pk_ name because 't' (116) is above both 'p'
     * (112) and 'l' (108).
     */
    public static final int audio_tag = com.obtara.easylive.R.id.audio_tag;
    /**
     * auth_ follows audio_ because at the third character 't' (116) is above 'd' (100).
     */
    public static final int auth_man_text = com.obtara.easylive.R.id.auth_man_text;
    public static final int auth_protocol_tip_checkbox = com.obtara.easylive.R.id.auth_protocol_tip_checkbox;
    public static final int auth_protocol_tip_tv = com.obtara.easylive.R.id.auth_protocol_tip_tv;
    /**
     * authsdk_ comes after every auth_ name because, after "auth", 's' (115) is above '_' (95).
     */
    public static final int authsdk_back_btn = com.obtara.easylive.R.id.authsdk_back_btn;
    public static final int authsdk_checkbox_view = com.obtara.easylive.R.id.authsdk_checkbox_view;
    public static final int authsdk_iv_loading = com.obtara.easylive.R.id.authsdk_iv_loading;
    public static final int authsdk_lly_loading = com.obtara.easylive.R.id.authsdk_lly_loading;
    public static final int authsdk_login_view = com.obtara.easylive.R.id.authsdk_login_view;
    public static final int authsdk_logorl_view = com.obtara.easylive.R.id.authsdk_logorl_view;
    public static final int authsdk_nologobg_view = com.obtara.easylive.R.id.authsdk_nologobg_view;
    public static final int authsdk_number_view = com.obtara.easylive.R.id.authsdk_number_view;
    public static final int authsdk_progressBar = com.obtara.easylive.R.id.authsdk_progressBar;
    public static final int authsdk_protocol_view = com.obtara.easylive.R.id.authsdk_protocol_view;
    public static final int authsdk_switch_view = com.obtara.easylive.R.id.authsdk_switch_view;
    public static final int authsdk_title_rl = com.obtara.easylive.R.id.authsdk_title_rl;
    public static final int authsdk_title_tv = com.obtara.easylive.R.id.authsdk_title_tv;
    public static final int authsdk_title_view = com.obtara.easylive.R.id.authsdk_title_view;
    public static final int authsdk_webview = com.obtara.easylive.R.id.authsdk_webview;
    /**
     * auto follows authsdk_webview because at the fourth character 'o' (111) is above 'h' (104).
     */
    public static final int auto = com.obtara.easylive.R.id.auto;
    /**
     * avatarIV follows auto because at the second character 'v' (118) is above 'u' (117).
     */
    public static final int avatarIV = com.obtara.easylive.R.id.avatarIV;
    public static final int back_row = com.obtara.easylive.R.id.back_row;
    /**
     * background_layout follows back_row because, after "back", 'g' (103) is above '_' (95).
     */
    public static final int background_layout = com.obtara.easylive.R.id.background_layout;
    public static final int banner = com.obtara.easylive.R.id.banner;
    public static final int barrage_bg_view = com.obtara.easylive.R.id.barrage_bg_view;
    public static final int barrage_broadcast_switch = com.obtara.easylive.R.id.barrage_broadcast_switch;
    public static final int barrage_icon = com.obtara.easylive.R.id.barrage_icon;
    public static final int barrage_text = com.obtara.easylive.R.id.barrage_text;
    /**
     * barrier follows the barrage_ names because, after "barr", 'i' (105) is above 'a' (97).
     */
    public static final int barrier = com.obtara.easylive.R.id.barrier;
    public static final int beautify_filter_item_root = com.obtara.easylive.R.id.beautify_filter_item_root;
    public static final int beautify_style_filter_bar = com.obtara.easylive.R.id.beautify_style_filter_bar;
    public static final int beautify_style_makeup_bar = com.obtara.easylive.R.id.beautify_style_makeup_bar;
    public static final int beautify_style_recycler_view = com.obtara.easylive.R.id.beautify_style_recycler_view;
    public static final int beautify_tabLayout = com.obtara.easylive.R.id.beautify_tabLayout;
    public static final int beautify_viewPager = com.obtara.easylive.R.id.beautify_viewPager;
    /**
     * beginning follows the beautify_ names because at the third character 'g' (103) is above 'a'
     * (97).
     */
    public static final int beginning = com.obtara.easylive.R.id.beginning;
    public static final int bitRate_tv = com.obtara.easylive.R.id.bitRate_tv;
    public static final int blocking = com.obtara.easylive.R.id.blocking;
    /**
     * bottom precedes bottombar because it is a prefix of bottombar.
     */
    public static final int bottom = com.obtara.easylive.R.id.bottom;
    public static final int bottombar = com.obtara.easylive.R.id.bottombar;
    public static final int broadcast_bg_view = com.obtara.easylive.R.id.broadcast_bg_view;
    public static final int broadcast_icon = com.obtara.easylive.R.id.broadcast_icon;
    public static final int broadcast_text = com.obtara.easylive.R.id.broadcast_text;
    public static final int bt_megvii_liveness_begin_detect = com.obtara.easylive.R.id.bt_megvii_liveness_begin_detect;
    /**
     * btn_ follows the single bt_ name above because at the third character 'n' (110) is above '_'
     * (95).
     */
    public static final int btn_agree = com.obtara.easylive.R.id.btn_agree;
    public static final int btn_auth = com.obtara.easylive.R.id.btn_auth;
    public static final int btn_devide = com.obtara.easylive.R.id.btn_devide;
    public static final int btn_ok = com.obtara.easylive.R.id.btn_ok;
    public static final int btn_refuse = com.obtara.easylive.R.id.btn_refuse;
    /**
     * button sorts before buttonPanel and before every button_ name because it is a prefix of them
     * all.
     */
    public static final int button = com.obtara.easylive.R.id.button;
    /**
     * buttonPanel sits between button and button_beckon_send: after the shared "button", 'P' (80)
     * is below '_' (95).
     */
    public static final int buttonPanel = com.obtara.easylive.R.id.buttonPanel;
    public static final int button_beckon_send = com.obtara.easylive.R.id.button_beckon_send;
    public static final int button_follow = com.obtara.easylive.R.id.button_follow;
    public static final int button_preview = com.obtara.easylive.R.id.button_preview;
    public static final int cancel_action = com.obtara.easylive.R.id.cancel_action;
    /**
     * cancel_btn precedes cancel_button because, after cancel_b, 't' (116) is below 'u' (117).
     */
    public static final int cancel_btn = com.obtara.easylive.R.id.cancel_btn;
    public static final int cancel_button = com.obtara.easylive.R.id.cancel_button;
    /**
     * cbLoopViewPager precedes cb_item_tag because 'L' (76) is below '_' (95).
     */
    public static final int cbLoopViewPager = com.obtara.easylive.R.id.cbLoopViewPager;
    public static final int cb_item_tag = com.obtara.easylive.R.id.cb_item_tag;
    public static final int cb_megvii_liveness_user_agreement = com.obtara.easylive.R.id.cb_megvii_liveness_user_agreement;
    /**
     * center comes first in its group as a prefix. Then centerCrop and centerInside follow,
     * because C (67) < I (73), and both come before center_horizontal because uppercase letters
     * sort below '_'.
     */
    public static final int center = com.obtara.easylive.R.id.center;
    public static final int centerCrop = com.obtara.easylive.R.id.centerCrop;
    public static final int centerInside = com.obtara.easylive.R.id.centerInside;
    public static final int center_horizontal = com.obtara.easylive.R.id.center_horizontal;
    public static final int center_vertical = com.obtara.easylive.R.id.center_vertical;
    /**
     * cert_cent_parent follows every center name because at the third character 'r' (114) is above
     * 'n' (110).
     */
    public static final int cert_cent_parent = com.obtara.easylive.R.id.cert_cent_parent;
    /**
     * chains precedes chat_base_rl because, after "cha", 'i' (105) is below 't' (116).
     */
    public static final int chains = com.obtara.easylive.R.id.chains;
    public static final int chat_base_rl = com.obtara.easylive.R.id.chat_base_rl;
    public static final int chat_refresh_view = com.obtara.easylive.R.id.chat_refresh_view;
    /**
     * checkbox precedes checked because at the sixth character 'b' (98) is below 'e' (101).
     */
    public static final int checkbox = com.obtara.easylive.R.id.checkbox;
    public static final int checked = com.obtara.easylive.R.id.checked;
    /**
     * chip precedes chip_group because it is a prefix of it.
     */
    public static final int chip = com.obtara.easylive.R.id.chip;
    public static final int chip_group = com.obtara.easylive.R.id.chip_group;
    public static final int chronometer = com.obtara.easylive.R.id.chronometer;
    public static final int clear_score_cancel_tv = com.obtara.easylive.R.id.clear_score_cancel_tv;
    public static final int clear_score_content_tv = com.obtara.easylive.R.id.clear_score_content_tv;
    public static final int clear_score_iv = com.obtara.easylive.R.id.clear_score_iv;
    public static final int clear_score_ok_tv = com.obtara.easylive.R.id.clear_score_ok_tv;
    /**
     * clear_text follows the clear_score_ names because, after clear_, 't' (116) is above 's'
     * (115).
     */
    public static final int clear_text = com.obtara.easylive.R.id.clear_text;
    /**
     * clip is a prefix of clip_horizontal and clip_vertical, so it sorts ahead of both.
     */
    public static final int clip = com.obtara.easylive.R.id.clip;
    public static final int clip_horizontal = com.obtara.easylive.R.id.clip_horizontal;
    public static final int clip_vertical = com.obtara.easylive.R.id.clip_vertical;
    public static final int close_button = com.obtara.easylive.R.id.close_button;
    public static final int close_lianmai_cancel_tv = com.obtara.easylive.R.id.close_lianmai_cancel_tv;
    public static final int close_lianmai_content_tv = com.obtara.easylive.R.id.close_lianmai_content_tv;
    public static final int close_lianmai_ok_tv = com.obtara.easylive.R.id.close_lianmai_ok_tv;
    /**
     * collapseActionView follows the close_ names because at the third character 'l' (108) is
     * above 'o'? No, it is 'l' (108) against 'o' (111) at the second position that differs: "co"
     * is shared, then 'l' (108) is below 's'? Note: close_ begins "cl", so collapseActionView
     * follows it on the second character, 'o' (111) above 'l' (108).
     */
    public static final int collapseActionView = com.obtara.easylive.R.id.collapseActionView;
    /**
     * common_ follows collapseActionView because at the third character 'm' (109) is above 'l'
     * (108).
     */
    public static final int common_activity_web_view_container_fl = com.obtara.easylive.R.id.common_activity_web_view_container_fl;
    public static final int common_dialog_fragment_web_view_container_fl = com.obtara.easylive.R.id.common_dialog_fragment_web_view_container_fl;
    public static final int common_fragment_close_iv = com.obtara.easylive.R.id.common_fragment_close_iv;
    public static final int common_fragment_web_view = com.obtara.easylive.R.id.common_fragment_web_view;
    /**
     * common_fragment_web_view_top_view comes right after common_fragment_web_view because the
     * shorter name is its prefix.
     */
    public static final int common_fragment_web_view_top_view = com.obtara.easylive.R.id.common_fragment_web_view_top_view;
    public static final int common_web_view_load_more = com.obtara.easylive.R.id.common_web_view_load_more;
    public static final int common_web_view_load_more_container = com.obtara.easylive.R.id.common_web_view_load_more_container;
    public static final int common_web_view_status_bar_utils_translucent_view = com.obtara.easylive.R.id.common_web_view_status_bar_utils_translucent_view;
    /**
     * confirm_btn precedes confirm_button by the same comparison as cancel_btn: 't' (116) is below
     * 'u' (117).
     */
    public static final int confirm_btn = com.obtara.easylive.R.id.confirm_btn;
    public static final int confirm_button = com.obtara.easylive.R.id.confirm_button;
    public static final int container = com.obtara.easylive.R.id.container;
    /**
     * content and contentPanel follow container because, after "conta"/"conte", 'a' (97) is below
     * 'e' (101). contentPanel follows content as a prefix extension.
     */
    public static final int content = com.obtara.easylive.R.id.content;
    public static final int contentPanel = com.obtara.easylive.R.id.contentPanel;
    /**
     * continue_refueling_tv follows contentPanel because at the fifth character 'i' (105) is above
     * 'e' (101).
     */
    public static final int continue_refueling_tv = com.obtara.easylive.R.id.continue_refueling_tv;
    public static final int contribute_rank_list = com.obtara.easylive.R.id.contribute_rank_list;
    public static final int convenientBanner = com.obtara.easylive.R.id.convenientBanner;
    public static final int coordinator = com.obtara.easylive.R.id.coordinator;
    /**
     * count precedes the count_ names as their prefix. count_picker comes last among them because
     * 'p' (112) is above 'd' (100).
     */
    public static final int count = com.obtara.easylive.R.id.count;
    public static final int count_down_digit = com.obtara.easylive.R.id.count_down_digit;
    public static final int count_down_ly = com.obtara.easylive.R.id.count_down_ly;
    public static final int count_down_title = com.obtara.easylive.R.id.count_down_title;
    public static final int count_picker = com.obtara.easylive.R.id.count_picker;
    /**
     * custom precedes customPanel because it is a prefix of it.
     */
    public static final int custom = com.obtara.easylive.R.id.custom;
    public static final int customPanel = com.obtara.easylive.R.id.customPanel;
    public static final int cut = com.obtara.easylive.R.id.cut;
    public static final int dataBinding = com.obtara.easylive.R.id.dataBinding;
    /**
     * date_picker_actions follows dataBinding because at the fourth character 'e' (101) is above
     * 'a' (97).
     */
    public static final int date_picker_actions = com.obtara.easylive.R.id.date_picker_actions;
    public static final int debug_info_item_tv = com.obtara.easylive.R.id.debug_info_item_tv;
    public static final int debug_ly = com.obtara.easylive.R.id.debug_ly;
    public static final int decode_tv = com.obtara.easylive.R.id.decode_tv;
    public static final int decor_content_parent = com.obtara.easylive.R.id.decor_content_parent;
    public static final int default_activity_button = com.obtara.easylive.R.id.default_activity_button;
    public static final int degreeIV = com.obtara.easylive.R.id.degreeIV;
    /**
     * delete follows degreeIV because at the third character 'l' (108) is above 'g' (103).
     */
    public static final int delete = com.obtara.easylive.R.id.delete;
    public static final int design_bottom_sheet = com.obtara.easylive.R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = com.obtara.easylive.R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = com.obtara.easylive.R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = com.obtara.easylive.R.id.design_menu_item_text;
    public static final int design_navigation_view = com.obtara.easylive.R.id.design_navigation_view;
    /**
     * dialog_ follows design_ because at the second character 'i' (105) is above 'e' (101).
     */
    public static final int dialog_bg_view = com.obtara.easylive.R.id.dialog_bg_view;
    public static final int dialog_button = com.obtara.easylive.R.id.dialog_button;
    public static final int dialog_cancel_id = com.obtara.easylive.R.id.dialog_cancel_id;
    public static final int dialog_content = com.obtara.easylive.R.id.dialog_content;
    public static final int dialog_content_text = com.obtara.easylive.R.id.dialog_content_text;
    /**
     * dialog_content_text precedes dialog_content_tv because, after the 't', 'e' (101) is below
     * 'v' (118). Both follow dialog_content as a prefix.
     */
    public static final int dialog_content_tv = com.obtara.easylive.R.id.dialog_content_tv;
    public static final int dialog_index_tag = com.obtara.easylive.R.id.dialog_index_tag;
    public static final int dialog_modify_price_et = com.obtara.easylive.R.id.dialog_modify_price_et;
    public static final int dialog_modify_price_ok_tv = com.obtara.easylive.R.id.dialog_modify_price_ok_tv;
    /**
     * dialog_modify_price_viewer_ follows dialog_modify_price_ok_tv because 'v' (118) is above 'o'
     * (111).
     */
    public static final int dialog_modify_price_viewer_et = com.obtara.easylive.R.id.dialog_modify_price_viewer_et;
    public static final int dialog_modify_price_viewer_ok_tv = com.obtara.easylive.R.id.dialog_modify_price_viewer_ok_tv;
    public static final int dialog_modify_title = com.obtara.easylive.R.id.dialog_modify_title;
    public static final int dialog_profit_succ_line = com.obtara.easylive.R.id.dialog_profit_succ_line;
    public static final int dialog_title = com.obtara.easylive.R.id.dialog_title;
    /**
     * dimensions follows the dialog_ names because at the second character 'i' ties and then 'm'
     * (109) is above 'a' (97).
     */
    public static final int dimensions = com.obtara.easylive.R.id.dimensions;
    public static final int direct = com.obtara.easylive.R.id.direct;
    public static final int disableHome = com.obtara.easylive.R.id.disableHome;
    public static final int discover_rank_icon = com.obtara.easylive.R.id.discover_rank_icon;
    public static final int divider = com.obtara.easylive.R.id.divider;
    public static final int divider_line = com.obtara.easylive.R.id.divider_line;
    public static final int dropdown_menu = com.obtara.easylive.R.id.dropdown_menu;
    public static final int dynamic_icon = com.obtara.easylive.R.id.dynamic_icon;
    /**
     * edit_code begins the e names. The earlier d group ends with dynamic_icon because 'y' (121)
     * is the highest second letter used there.
     */
    public static final int edit_code = com.obtara.easylive.R.id.edit_code;
    public static final int edit_phone = com.obtara.easylive.R.id.edit_phone;
    public static final int edit_query = com.obtara.easylive.R.id.edit_query;
    /**
     * edittext_ follows every edit_ name because, after "edit", '_' (95) is below 't' (116).
     */
    public static final int edittext_beckon_content = com.obtara.easylive.R.id.edittext_beckon_content;
    /**
     * edt_ follows edittext_ because at the second character 't' (116) is above 'd' (100).
     */
    public static final int edt_card_num = com.obtara.easylive.R.id.edt_card_num;
    public static final int edt_mobile = com.obtara.easylive.R.id.edt_mobile;
    /**
     * edt_mobile_view comes right after edt_mobile because the shorter name is its prefix.
     */
    public static final int edt_mobile_view = com.obtara.easylive.R.id.edt_mobile_view;
    public static final int edt_name = com.obtara.easylive.R.id.edt_name;
    public static final int edt_name_view = com.obtara.easylive.R.id.edt_name_view;
    /**
     * The el_ names form the largest block. They follow edt_ because at the second character 'l'
     * (108) is above 'd' (100).
     */
    public static final int el_activity_anchor_change_cover_root = com.obtara.easylive.R.id.el_activity_anchor_change_cover_root;
    public static final int el_activity_auth_button_btn = com.obtara.easylive.R.id.el_activity_auth_button_btn;
    public static final int el_activity_auth_extra_tv = com.obtara.easylive.R.id.el_activity_auth_extra_tv;
    public static final int el_activity_auth_hint_auto_failed_tv = com.obtara.easylive.R.id.el_activity_auth_hint_auto_failed_tv;
    public static final int el_activity_auth_hint_top_tv = com.obtara.easylive.R.id.el_activity_auth_hint_top_tv;
    public static final int el_activity_auth_id_edt = com.obtara.easylive.R.id.el_activity_auth_id_edt;
    public static final int el_activity_auth_id_tv = com.obtara.easylive.R.id.el_activity_auth_id_tv;
    public static final int el_activity_auth_kiss_iv = com.obtara.easylive.R.id.el_activity_auth_kiss_iv;
    public static final int el_activity_auth_name_edt = com.obtara.easylive.R.id.el_activity_auth_name_edt;
    public static final int el_activity_auth_name_tv = com.obtara.easylive.R.id.el_activity_auth_name_tv;
    public static final int el_activity_auth_phone_edt = com.obtara.easylive.R.id.el_activity_auth_phone_edt;
    public static final int el_activity_auth_phone_tv = com.obtara.easylive.R.id.el_activity_auth_phone_tv;
    public static final int el_activity_auth_success_tv = com.obtara.easylive.R.id.el_activity_auth_success_tv;
    /**
     * el_activity_entry_point follows the el_activity_auth_ entries because 'e' (101) is above 'a'
     * (97).
     */
    public static final int el_activity_entry_point = com.obtara.easylive.R.id.el_activity_entry_point;
    public static final int el_activity_personal_page_angel_list_view = com.obtara.easylive.R.id.el_activity_personal_page_angel_list_view;
    public static final int el_activity_personal_page_fans_list_view = com.obtara.easylive.R.id.el_activity_personal_page_fans_list_view;
    /**
     * el_admin_ follows el_activity_ because, after "el_a", 'd' (100) is above 'c' (99).
     */
    public static final int el_admin_head_tv = com.obtara.easylive.R.id.el_admin_head_tv;
    public static final int el_admin_item_content_ll = com.obtara.easylive.R.id.el_admin_item_content_ll;
    public static final int el_admin_other_handle = com.obtara.easylive.R.id.el_admin_other_handle;
    public static final int el_admin_other_head = com.obtara.easylive.R.id.el_admin_other_head;
    public static final int el_admin_other_level_icon = com.obtara.easylive.R.id.el_admin_other_level_icon;
    public static final int el_admin_other_name = com.obtara.easylive.R.id.el_admin_other_name;
    public static final int el_admin_other_rv = com.obtara.easylive.R.id.el_admin_other_rv;
    public static final int el_admin_other_time = com.obtara.easylive.R.id.el_admin_other_time;
    /**
     * el_admin_rv follows the el_admin_other_ entries because 'r' (114) is above 'o' (111).
     */
    public static final int el_admin_rv = com.obtara.easylive.R.id.el_admin_rv;
    /**
     * el_anchor_ follows el_admin_ because, after "el_a", 'n' (110) is above 'd' (100).
     */
    public static final int el_anchor_change_cover_cover = com.obtara.easylive.R.id.el_anchor_change_cover_cover;
    public static final int el_anchor_fans_song_modify_price_tv = com.obtara.easylive.R.id.el_anchor_fans_song_modify_price_tv;
    public static final int el_anchor_fans_song_price_tv = com.obtara.easylive.R.id.el_anchor_fans_song_price_tv;
    public static final int el_anchor_fans_song_rv = com.obtara.easylive.R.id.el_anchor_fans_song_rv;
    /**
     * el_anchor_fansclub_ follows el_anchor_fans_song_ because, after "fans", '_' (95) is below
     * 'c' (99).
     */
    public static final int el_anchor_fansclub_arrow_iv = com.obtara.easylive.R.id.el_anchor_fansclub_arrow_iv;
    public static final int el_anchor_fansclub_blank_view = com.obtara.easylive.R.id.el_anchor_fansclub_blank_view;
    public static final int el_anchor_fansclub_head_chv = com.obtara.easylive.R.id.el_anchor_fansclub_head_chv;
    public static final int el_anchor_fansclub_head_ll = com.obtara.easylive.R.id.el_anchor_fansclub_head_ll;
    public static final int el_anchor_fansclub_mission_icon_iv = com.obtara.easylive.R.id.el_anchor_fansclub_mission_icon_iv;
    public static final int el_anchor_fansclub_mission_ll = com.obtara.easylive.R.id.el_anchor_fansclub_mission_ll;
    public static final int el_anchor_fansclub_mission_name_tv = com.obtara.easylive.R.id.el_anchor_fansclub_mission_name_tv;
    public static final int el_anchor_fansclub_mission_progress_tv = com.obtara.easylive.R.id.el_anchor_fansclub_mission_progress_tv;
    public static final int el_anchor_fansclub_mission_rv = com.obtara.easylive.R.id.el_anchor_fansclub_mission_rv;
    /**
     * misson_hint_tv keeps its spelling. Comparing "misson" with "mission" at the fifth letter,
     * 'o' (111) against 'i' (105), places it after all the mission_ entries.
     */
    public static final int el_anchor_fansclub_misson_hint_tv = com.obtara.easylive.R.id.el_anchor_fansclub_misson_hint_tv;
    public static final int el_anchor_fansclub_name_edit_tv = com.obtara.easylive.R.id.el_anchor_fansclub_name_edit_tv;
    public static final int el_anchor_fansclub_name_help_iv = com.obtara.easylive.R.id.el_anchor_fansclub_name_help_iv;
    public static final int el_anchor_fansclub_name_tv = com.obtara.easylive.R.id.el_anchor_fansclub_name_tv;
    public static final int el_anchor_fansclub_nick_tv = com.obtara.easylive.R.id.el_anchor_fansclub_nick_tv;
    /**
     * This is the last field whose value comes from R.id. Every field from the next one down to
     * zhuchi_head_iv holds a number written in this class.
     */
    public static final int el_anchor_fansclub_num_rl = com.obtara.easylive.R.id.el_anchor_fansclub_num_rl;
    /**
     * From here on, each value is an int literal, not a reference to R.id, so it stays at the
     * number written here however R.id changes. These literal fields are constant variables. Other
     * classes that read them get the number copied in when they are compiled, so after a number
     * here is edited, every class that uses it must be recompiled to see the change. The literals
     * start at 2131296641 and rise by one per entry in name order.
     */
    public static final int el_anchor_fansclub_num_tv = 2131296641;

    /**
     * Blank lines between these declarations mean nothing to the compiler. title_ll is 2131296642,
     * one above num_tv's 2131296641, matching its position one entry later.
     */
    public static final int el_anchor_fansclub_title_ll = 2131296642;

    /**
     * toast_ll follows title_ll because 'o' (111) is above 'i' (105) after the shared 't'. Its
     * value, 2131296643, continues the step of one.
     */
    public static final int el_anchor_fansclub_toast_ll = 2131296643;

    public static final int el_anchor_fansclub_triangle = 2131296644;

    public static final int el_anchor_fansclub_tv = 2131296645;

    /**
     * el_anchor_head follows the el_anchor_fansclub_ names because 'h' (104) is above 'f' (102).
     * Its value, 2131296646, is five above num_tv's 2131296641, matching its fifth place after it.
     */
    public static final int el_anchor_head = 2131296646;

    public static final int el_anchor_levelup_bg = 2131296647;

    /**
     * The el_anchor_opt_fans_, _function_ and _setting_ pairs each list recycler_view before
     * title_tv, because 'r' (114) is below 't' (116).
     */
    public static final int el_anchor_opt_fans_recycler_view = 2131296648;

    public static final int el_anchor_opt_fans_title_tv = 2131296649;

    public static final int el_anchor_opt_function_recycler_view = 2131296650;

    public static final int el_anchor_opt_function_title_tv = 2131296651;

    public static final int el_anchor_opt_setting_recycler_view = 2131296652;

    public static final int el_anchor_opt_setting_title_tv = 2131296653;

    public static final int el_anchor_set_song_list_empty_add_tv = 2131296654;

    public static final int el_anchor_set_song_list_empty_hint = 2131296655;

    /**
     * el_anchor_task precedes el_anchor_task_bag and el_anchor_task_update because it is their
     * prefix. bag comes before update because 'b' (98) is below 'u' (117).
     */
    public static final int el_anchor_task = 2131296656;

    public static final int el_anchor_task_bag = 2131296657;

    public static final int el_anchor_task_update = 2131296658;

    /**
     * el_anchor_video_room_lianmai_swtich keeps its spelling. It sorts after el_anchor_task_
     * because 'v' (118) is above 't' (116).
     */
    public static final int el_anchor_video_room_lianmai_swtich = 2131296659;

    public static final int el_anchor_wish_list_banner = 2131296660;

    /**
     * el_angel_ follows el_anchor_ because, after "el_an", 'g' (103) is above 'c' (99).
     */
    public static final int el_angel_item_contribution_tv = 2131296661;

    public static final int el_angel_item_rank_iv = 2131296662;

    public static final int el_angel_item_rank_tv = 2131296663;

    public static final int el_angel_pop_button_buy_tv = 2131296664;

    public static final int el_angel_pop_button_noble_type_iv = 2131296665;

    /**
     * not_opened precedes opened because 'n' (110) is below 'o' (111).
     */
    public static final int el_angel_pop_button_not_opened = 2131296666;

    public static final int el_angel_pop_button_opened = 2131296667;

    public static final int el_angel_pop_button_period_tv = 2131296668;

    public static final int el_angel_pop_button_privilege_or_renewal_tv = 2131296669;

    /**
     * user_nickname_gender_ll precedes user_nickname_gender_tv because 'l' (108) is below 't'
     * (116).
     */
    public static final int el_angel_pop_button_user_nickname_gender_ll = 2131296670;

    public static final int el_angel_pop_button_user_nickname_gender_tv = 2131296671;

    public static final int el_angel_pop_button_user_profile_photo_iv = 2131296672;

    /**
     * el_audio_ follows el_angel_ because, after "el_a", 'u' (117) is above 'n' (110).
     */
    public static final int el_audio_anchor_lianmai_console_clear_tv = 2131296673;

    public static final int el_audio_anchor_lianmai_desc_tv = 2131296674;

    /**
     * el_audio_bg_background_Rv keeps the uppercase R in its name. Its place before
     * el_audio_bg_delete_confirm_tv is decided earlier, at 'b' (98) against 'd' (100).
     */
    public static final int el_audio_bg_background_Rv = 2131296675;

    public static final int el_audio_bg_delete_confirm_tv = 2131296676;

    public static final int el_audio_bg_title_tv = 2131296677;

    /**
     * el_audio_guest_view_stub follows the el_audio_bg_ names because 'g' (103) is above 'b' (98).
     */
    public static final int el_audio_guest_view_stub = 2131296678;

    public static final int el_audio_lianmai_list_view = 2131296679;

    public static final int el_audio_live_lianmai_tabs = 2131296680;

    public static final int el_audio_live_lianmai_viewpager = 2131296681;

    public static final int el_audio_live_prepare_bg_iv = 2131296682;

    public static final int el_audio_live_prepare_bg_rv = 2131296683;

    /**
     * el_audio_pk_ follows el_audio_live_ because 'p' (112) is above 'l' (108). Its value,
     * 2131296684, continues the one-step run.
     */
    public static final int el_audio_pk_anchor_headphoto_rl = 2131296684;

    public static final int el_audio_pk_focus_other_anchor = 2131296685;

    public static final int el_audio_pk_go_invite = 2131296686;

    /**
     * el_audio_pk_hostanchor_mute_btn follows el_audio_pk_go_invite because 'h' (104) is above 'g'
     * (103).
     */
    public static final int el_audio_pk_hostanchor_mute_btn = 2131296687;

    public static final int el_audio_pk_layout_help_iv = 2131296688;

    public static final int el_audio_pk_layout_tab_layout = 2131296689;

    public static final int el_audio_pk_layout_view_pager = 2131296690;

    public static final int el_audio_pk_match_again_btn = 2131296691;

    /**
     * el_audio_pk_no_user_ follows el_audio_pk_match_again_btn because 'n' (110) is above 'm'
     * (109).
     */
    public static final int el_audio_pk_no_user_close_img = 2131296692;

    public static final int el_audio_pk_no_user_match_guide = 2131296693;

    public static final int el_audio_pk_no_user_match_rl = 2131296694;

    public static final int el_audio_pk_no_user_match_rv = 2131296695;

    public static final int el_audio_pk_no_user_match_tittle = 2131296696;

    /**
     * The panel_bottom_ entries open the el_audio_pk_panel_ group because 'b' (98) is its lowest
     * following letter.
     */
    public static final int el_audio_pk_panel_bottom_left_nickname = 2131296697;

    public static final int el_audio_pk_panel_bottom_nickname_rl = 2131296698;

    public static final int el_audio_pk_panel_bottom_right_nickname = 2131296699;

    public static final int el_audio_pk_panel_contribute_iv = 2131296700;

    public static final int el_audio_pk_panel_folding_iv = 2131296701;

    public static final int el_audio_pk_panel_left_headphoto = 2131296702;

    public static final int el_audio_pk_panel_left_top_nickname = 2131296703;

    public static final int el_audio_pk_panel_progressbar = 2131296704;

    /**
     * el_audio_pk_panel_progressbar_cl follows el_audio_pk_panel_progressbar because the shorter
     * name is its prefix.
     */
    public static final int el_audio_pk_panel_progressbar_cl = 2131296705;

    public static final int el_audio_pk_panel_question_mark = 2131296706;

    public static final int el_audio_pk_panel_right_headphoto = 2131296707;

    public static final int el_audio_pk_panel_right_top_nickname = 2131296708;

    /**
     * panel_time_tv precedes panel_timer because, after "time", '_' (95) is below 'r' (114).
     */
    public static final int el_audio_pk_panel_time_tv = 2131296709;

    public static final int el_audio_pk_panel_timer = 2131296710;

    public static final int el_audio_pk_panel_view = 2131296711;

    /**
     * el_audio_pk_panel_view_root_layout extends el_audio_pk_panel_view, so it follows it
     * directly, at 2131296712 against 2131296711.
     */
    public static final int el_audio_pk_panel_view_root_layout = 2131296712;

    /**
     * el_audio_pk_restart_ precedes el_audio_pk_result_ because, after "el_audio_pk_res", 't'
     * (116) is above 'u'? No: "rest" against "resu" compares 't' (116) with 'u' (117), and 't' is
     * lower, so restart comes first.
     */
    public static final int el_audio_pk_restart_dialog_close = 2131296713;

    public static final int el_audio_pk_restart_dialog_countdown_tv = 2131296714;

    public static final int el_audio_pk_restart_dialog_desc = 2131296715;

    public static final int el_audio_pk_restart_dialog_match_btn = 2131296716;

    public static final int el_audio_pk_restart_dialog_restart_btn = 2131296717;

    public static final int el_audio_pk_restart_dialog_top_area_rl = 2131296718;

    public static final int el_audio_pk_result_close_iv = 2131296719;

    public static final int el_audio_pk_result_content_cl = 2131296720;

    public static final int el_audio_pk_result_contribute_view = 2131296721;

    public static final int el_audio_pk_result_left_anim_iv = 2131296722;

    public static final int el_audio_pk_result_left_room_cl = 2131296723;

    public static final int el_audio_pk_result_left_room_iv = 2131296724;

    public static final int el_audio_pk_result_mvp_chv = 2131296725;

    public static final int el_audio_pk_result_mvp_ring_iv = 2131296726;

    public static final int el_audio_pk_result_panel_cl = 2131296727;

    public static final int el_audio_pk_result_right_anim_iv = 2131296728;

    public static final int el_audio_pk_result_right_room_cl = 2131296729;

    public static final int el_audio_pk_result_right_room_iv = 2131296730;

    public static final int el_audio_pk_result_tie_iv = 2131296731;

    /**
     * el_audio_pk_start_ follows el_audio_pk_result_ because 's' (115) is above 'r' (114).
     */
    public static final int el_audio_pk_start_fire_anim_iv = 2131296732;

    public static final int el_audio_pk_start_left_nickname_tv = 2131296733;

    public static final int el_audio_pk_start_left_room_cl = 2131296734;

    public static final int el_audio_pk_start_left_room_iv = 2131296735;

    public static final int el_audio_pk_start_panel_cl = 2131296736;

    public static final int el_audio_pk_start_right_nickname_tv = 2131296737;

    public static final int el_audio_pk_start_right_room_cl = 2131296738;

    public static final int el_audio_pk_start_right_room_iv = 2131296739;

    public static final int el_audio_pk_start_title_tv = 2131296740;

    public static final int el_audio_pk_start_vs_anim_iv = 2131296741;

    /**
     * el_audio_pk_status_ follows el_audio_pk_start_ because, after "sta", 't' (116) is above 'r'
     * (114).
     */
    public static final int el_audio_pk_status_bottom_anim_iv = 2131296742;

    public static final int el_audio_pk_status_cancel_btn_tv = 2131296743;

    public static final int el_audio_pk_status_inner_cl = 2131296744;

    public static final int el_audio_pk_status_left_room_cl = 2131296745;

    public static final int el_audio_pk_status_left_room_iv = 2131296746;

    public static final int el_audio_pk_status_right_room_cl = 2131296747;

    public static final int el_audio_pk_status_right_room_iv = 2131296748;

    public static final int el_audio_pk_status_title_tv = 2131296749;

    public static final int el_audio_pk_status_vs_anim_iv = 2131296750;

    /**
     * el_audio_pk_stop_ follows el_audio_pk_status_ because, after "st", 'o' (111) is above 'a'
     * (97).
     */
    public static final int el_audio_pk_stop_cancel_btn_tv = 2131296751;

    public static final int el_audio_pk_stop_confirm_btn_tv = 2131296752;

    public static final int el_audio_pk_stop_desc_tv = 2131296753;

    public static final int el_audio_pk_stop_rl = 2131296754;

    /**
     * el_audio_prepare_ follows every el_audio_pk_ name because, after "el_audio_p", 'r' (114) is
     * above 'k' (107).
     */
    public static final int el_audio_prepare_normal_add_bg_iv = 2131296755;

    public static final int el_audio_prepare_normal_bg_foreground_iv = 2131296756;

    public static final int el_audio_prepare_normal_bg_iv = 2131296757;

    public static final int el_audio_prepare_normal_del_iv = 2131296758;

    public static final int el_audio_tab_title = 2131296759;

    /**
     * el_avatar_ follows el_audio_ because, after "el_a", 'v' (118) is above 'u' (117).
     */
    public static final int el_avatar_sound_volume_layout_avatar_chv = 2131296760;

    public static final int el_avatar_sound_volume_layout_progress_bar = 2131296761;

    /**
     * el_base_head_view_ opens the el_b names, since 'a' (97) after "el_b" is the lowest possible
     * letter.
     */
    public static final int el_base_head_view_head_bg_ring_iv = 2131296762;

    public static final int el_base_head_view_head_border_iv = 2131296763;

    /**
     * el_base_head_view_head_border_iv_v2 follows el_base_head_view_head_border_iv as a prefix
     * extension, at 2131296764 against 2131296763.
     */
    public static final int el_base_head_view_head_border_iv_v2 = 2131296764;

    public static final int el_base_head_view_head_cl = 2131296765;

    public static final int el_base_head_view_head_iv = 2131296766;

    /**
     * el_beauty_reset follows the el_base_ names because, after "el_b", 'e' (101) is above 'a'
     * (97).
     */
    public static final int el_beauty_reset = 2131296767;

    public static final int el_beauty_title_line = 2131296768;

    /**
     * el_bind_phone_ follows el_beauty_ because, after "el_b", 'i' (105) is above 'e' (101).
     */
    public static final int el_bind_phone_back_tv = 2131296769;

    public static final int el_bind_phone_code_edt = 2131296770;

    public static final int el_bind_phone_desc_1_tv = 2131296771;

    public static final int el_bind_phone_desc_2_tv = 2131296772;

    public static final int el_bind_phone_number_edt = 2131296773;

    public static final int el_bind_phone_send_code_btn_tv = 2131296774;

    public static final int el_bind_phone_tip_tv = 2131296775;

    public static final int el_bind_phone_verify_btn_tv = 2131296776;

    /**
     * el_bottom_praise_tips_bubble_tv follows el_bind_phone_ because, after "el_b", 'o' (111) is
     * above 'i' (105).
     */
    public static final int el_bottom_praise_tips_bubble_tv = 2131296777;

    /**
     * el_button_ll follows el_bottom_ because, after "el_b", 'u' (117) is above 'o' (111).
     */
    public static final int el_button_ll = 2131296778;

    public static final int el_cancel_tv = 2131296779;

    public static final int el_card_container = 2131296780;

    public static final int el_card_ll = 2131296781;

    /**
     * el_chat_type_rv precedes el_choose_wish_list_confirm because, after "el_ch", 'a' (97) is
     * below 'o' (111).
     */
    public static final int el_chat_type_rv = 2131296782;

    public static final int el_choose_wish_list_confirm = 2131296783;

    /**
     * el_clicked precedes el_clubfans_ because, after "el_cl", 'i' (105) is below 'u' (117).
     */
    public static final int el_clicked = 2131296784;

    public static final int el_clubfans_edit_back_iv = 2131296785;

    public static final int el_clubfans_edit_clear_iv = 2131296786;

    public static final int el_clubfans_edit_et = 2131296787;

    public static final int el_clubfans_hint_tv = 2131296788;

    /**
     * el_clubfans_save_tv is 2131296789. The next number, 2131296790, does not appear as a literal
     * in the declarations; it is assigned to el_code in the static block.
     */
    public static final int el_clubfans_save_tv = 2131296789;

    /**
     * el_code is declared without an initializer, so its value, 2131296790, comes from the static
     * block at the end of the class. That value falls between el_clubfans_save_tv (2131296789) and
     * el_code_rl (2131296791), so the one-step run continues across this entry. A blank static
     * final must be definitely assigned exactly once before static initialization completes; if
     * the assignment is missing, or made twice, the class does not compile.
     */
    public static final int el_code;

    /**
     * el_code_rl comes right after el_code because el_code is its prefix.
     */
    public static final int el_code_rl = 2131296791;

    /**
     * el_common_ follows el_code_ because, after "el_co", 'm' (109) is above 'd' (100).
     */
    public static final int el_common_head = 2131296792;

    public static final int el_common_head_border = 2131296793;

    /**
     * el_compete_prop_view precedes the el_compound_ names because, after "el_comp", 'e' (101) is
     * below 'o' (111).
     */
    public static final int el_compete_prop_view = 2131296794;

    public static final int el_compete_prop_view_countdown_tv = 2131296795;

    public static final int el_compete_prop_view_prop_iv = 2131296796;

    public static final int el_compound_chip_cl = 2131296797;

    public static final int el_compound_chip_close_iv = 2131296798;

    public static final int el_compound_chip_gift_bg_tv = 2131296799;

    public static final int el_compound_chip_gift_count_tv = 2131296800;

    public static final int el_compound_chip_gift_desc_tv = 2131296801;

    public static final int el_compound_chip_gift_iv = 2131296802;

    public static final int el_compound_chip_gift_name_tv = 2131296803;

    public static final int el_compound_chip_gift_tip_tv = 2131296804;

    public static final int el_compound_chip_knapsack_iv = 2131296805;

    public static final int el_compound_chip_send_iv = 2131296806;

    /**
     * el_contribution_ follows el_compound_ because, after "el_co", 'n' (110) is above 'm' (109).
     */
    public static final int el_contribution_pop_bottom_difference_value_tv = 2131296807;

    public static final int el_contribution_pop_bottom_rl = 2131296808;

    public static final int el_contribution_pop_bottom_user_contribution_rank_tv = 2131296809;

    public static final int el_contribution_pop_bottom_user_gender_tv = 2131296810;

    public static final int el_contribution_pop_bottom_user_nickname_tv = 2131296811;

    public static final int el_contribution_pop_bottom_user_profile_photo_iv = 2131296812;

    public static final int el_contribution_pop_mic_daily_fg = 2131296813;

    public static final int el_contribution_pop_mic_title = 2131296814;

    public static final int el_contribution_pop_top_rl = 2131296815;

    /**
     * el_dialog_contend_headline_guideline_middle opens the el_dialog_contend_headline_ group
     * because 'g' (103) is below 'i' (105) and 'r' (114).
     */
    public static final int el_dialog_contend_headline_guideline_middle = 2131296816;

    public static final int el_dialog_contend_headline_item_anchor_avatar_chv = 2131296817;

    public static final int el_dialog_contend_headline_item_anchor_nickname_tv = 2131296818;

    public static final int el_dialog_contend_headline_item_anchor_value_tv = 2131296819;

    public static final int el_dialog_contend_headline_item_heart_iv = 2131296820;

    public static final int el_dialog_contend_headline_item_live_tab_iv = 2131296821;

    public static final int el_dialog_contend_headline_item_rank_iv = 2131296822;

    public static final int el_dialog_contend_headline_item_rank_tv = 2131296823;

    public static final int el_dialog_contend_headline_item_viewer_avatar_chv = 2131296824;

    public static final int el_dialog_contend_headline_item_viewer_nickname_tv = 2131296825;

    public static final int el_dialog_contend_headline_item_viewer_value_tv = 2131296826;

    public static final int el_dialog_contend_headline_item_wealthy_tab_iv = 2131296827;

    /**
     * el_dialog_contend_headline_rv closes the group because 'r' (114) is above 'i' (105).
     */
    public static final int el_dialog_contend_headline_rv = 2131296828;

    /**
     * el_dialog_interrupt_pk_ follows el_dialog_contend_ because 'i' (105) is above 'c' (99).
     */
    public static final int el_dialog_interrupt_pk_my_headerPhoto = 2131296829;

    public static final int el_dialog_interrupt_pk_other_headerPhoto = 2131296830;

    public static final int el_dialog_interrupt_pk_vs_text = 2131296831;

    /**
     * multi_applied_ precedes multi_apply_ because, after "appl", 'i' (105) is below 'y' (121).
     */
    public static final int el_dialog_multi_applied_apply = 2131296832;

    public static final int el_dialog_multi_applied_content = 2131296833;

    public static final int el_dialog_multi_applied_headview = 2131296834;

    public static final int el_dialog_multi_applied_refuse = 2131296835;

    public static final int el_dialog_multi_apply_anchor = 2131296836;

    public static final int el_dialog_multi_apply_audio = 2131296837;

    public static final int el_dialog_multi_apply_cancel = 2131296838;

    public static final int el_dialog_multi_apply_empty = 2131296839;

    public static final int el_dialog_multi_apply_ing = 2131296840;

    public static final int el_dialog_multi_apply_master_anchor = 2131296841;

    public static final int el_dialog_multi_apply_title = 2131296842;

    public static final int el_dialog_multi_apply_user = 2131296843;

    public static final int el_dialog_multi_apply_video = 2131296844;

    /**
     * el_dialog_multi_invite_ follows el_dialog_multi_apply_ because 'i' (105) is above 'a' (97).
     */
    public static final int el_dialog_multi_invite_audio = 2131296845;

    public static final int el_dialog_multi_invite_content = 2131296846;

    public static final int el_dialog_multi_invite_headview = 2131296847;

    public static final int el_dialog_multi_invite_refuse = 2131296848;

    public static final int el_dialog_multi_invite_seat_view = 2131296849;

    public static final int el_dialog_multi_invite_video = 2131296850;

    /**
     * el_dialog_multi_self_ follows el_dialog_multi_invite_ because 's' (115) is above 'i' (105).
     */
    public static final int el_dialog_multi_self_close_desc = 2131296851;

    public static final int el_dialog_multi_self_switch = 2131296852;

    /**
     * el_edit_wish_list_ follows el_dialog_ because, after "el_", 'e' (101) is above 'd' (100).
     */
    public static final int el_edit_wish_list_backup_img = 2131296853;

    public static final int el_edit_wish_list_circleIndicator = 2131296854;

    /**
     * count_10, count_100 and count_1000 sort in that order because each is a prefix of the next.
     * Their values are 2131296855, 2131296856 and 2131296857.
     */
    public static final int el_edit_wish_list_count_10 = 2131296855;

    public static final int el_edit_wish_list_count_100 = 2131296856;

    public static final int el_edit_wish_list_count_1000 = 2131296857;

    public static final int el_edit_wish_list_input_count = 2131296858;

    public static final int el_edit_wish_list_tittle = 2131296859;

    public static final int el_edit_wish_list_viewpager = 2131296860;

    /**
     * el_egg_mission_ follows el_edit_ because, after "el_e", 'g' (103) is above 'd' (100).
     */
    public static final int el_egg_mission_award_item_iv = 2131296861;

    public static final int el_egg_mission_award_item_name_tv = 2131296862;

    public static final int el_egg_mission_award_item_quantifier_tv = 2131296863;

    public static final int el_egg_mission_award_list = 2131296864;

    public static final int el_egg_mission_award_name_tv = 2131296865;

    public static final int el_egg_mission_award_quantifier_tv = 2131296866;

    public static final int el_egg_mission_award_receive_btn = 2131296867;

    public static final int el_egg_mission_award_single_iv = 2131296868;

    public static final int el_egg_mission_award_single_ll = 2131296869;

    public static final int el_egg_mission_award_title_tv = 2131296870;

    /**
     * el_el_face_recognition_protocol_line_h follows el_egg_ because 'l' (108) is above 'g' (103).
     * It precedes el_empty_ because 'l' is below 'm' (109).
     */
    public static final int el_el_face_recognition_protocol_line_h = 2131296871;

    public static final int el_el_face_recognition_protocol_line_v = 2131296872;

    /**
     * el_empty_close_iv follows el_el_ because, after "el_e", 'm' (109) is above 'l' (108).
     */
    public static final int el_empty_close_iv = 2131296873;

    /**
     * el_event_panel_ follows el_empty_ because, after "el_e", 'v' (118) is above 'm' (109).
     */
    public static final int el_event_panel_container_layout = 2131296874;

    public static final int el_event_panel_empty_layout = 2131296875;

    public static final int el_event_panel_fragment_view = 2131296876;

    public static final int el_event_panel_load_more = 2131296877;

    public static final int el_event_panel_red_point_iv = 2131296878;

    public static final int el_event_panel_web_view = 2131296879;

    /**
     * el_face_recognition_ is a separate group from el_el_face_recognition_ above; the extra el_
     * changes the sort key. The two groups open at 2131296871 and 2131296880.
     */
    public static final int el_face_recognition_cancel_btn = 2131296880;

    public static final int el_face_recognition_confirm_btn = 2131296881;

    public static final int el_face_recognition_content_tittle = 2131296882;

    public static final int el_face_recognition_content_tv = 2131296883;

    public static final int el_face_recognition_protocol = 2131296884;

    /**
     * el_fan_club_ follows el_face_ because, after "el_fa", 'n' (110) is above 'c' (99).
     */
    public static final int el_fan_club_avatar_chv = 2131296885;

    public static final int el_fan_club_desc_tv = 2131296886;

    public static final int el_fan_club_fans_level_icon_cl = 2131296887;

    public static final int el_fan_club_fans_level_icon_iv = 2131296888;

    public static final int el_fan_club_fans_level_icon_tv = 2131296889;

    public static final int el_fan_club_footer_cl = 2131296890;

    public static final int el_fan_club_header_include = 2131296891;

    public static final int el_fan_club_joined_view = 2131296892;

    public static final int el_fan_club_level_iv = 2131296893;

    /**
     * el_fan_club_level_up_ follows el_fan_club_level_iv because, after "level_", 'u' (117) is
     * above 'i' (105).
     */
    public static final int el_fan_club_level_up_after_iv = 2131296894;

    public static final int el_fan_club_level_up_anim_bg_iv = 2131296895;

    public static final int el_fan_club_level_up_arrow_iv = 2131296896;

    public static final int el_fan_club_level_up_avatar_chv = 2131296897;

    public static final int el_fan_club_level_up_before_iv = 2131296898;

    public static final int el_fan_club_level_up_desc_tv = 2131296899;

    public static final int el_fan_club_level_up_head_photo_iv = 2131296900;

    public static final int el_fan_club_level_up_light_bg = 2131296901;

    public static final int el_fan_club_level_up_text = 2131296902;

    public static final int el_fan_club_level_up_unlock_effect = 2131296903;

    /**
     * el_fan_club_list_ follows el_fan_club_level_ because, after "l", 'i' (105) is above 'e'
     * (101).
     */
    public static final int el_fan_club_list_avatar_chv = 2131296904;

    public static final int el_fan_club_list_bottom_banner_cl = 2131296905;

    public static final int el_fan_club_list_fans_amount_tv = 2131296906;

    public static final int el_fan_club_list_item_avatar_chv = 2131296907;

    public static final int el_fan_club_list_item_level_tv = 2131296908;

    public static final int el_fan_club_list_item_nickname_tv = 2131296909;

    public static final int el_fan_club_list_item_rank_iv = 2131296910;

    public static final int el_fan_club_list_item_rank_tv = 2131296911;

    public static final int el_fan_club_list_item_value_tv = 2131296912;

    public static final int el_fan_club_list_level_iv = 2131296913;

    public static final int el_fan_club_list_nickname_tv = 2131296914;

    public static final int el_fan_club_list_question_mark_iv = 2131296915;

    public static final int el_fan_club_list_rank_iv = 2131296916;

    public static final int el_fan_club_list_rank_tv = 2131296917;

    public static final int el_fan_club_list_recycle_view = 2131296918;

    public static final int el_fan_club_list_return_iv = 2131296919;

    public static final int el_fan_club_list_title_tv = 2131296920;

    public static final int el_fan_club_list_top_banner_cl = 2131296921;

    public static final int el_fan_club_list_value_tv = 2131296922;

    public static final int el_fan_club_list_view = 2131296923;

    /**
     * el_fan_club_not_join_ follows el_fan_club_list_ because 'n' (110) is above 'l' (108).
     */
    public static final int el_fan_club_not_join_avatar_chv = 2131296924;

    public static final int el_fan_club_not_join_avatar_fl = 2131296925;

    public static final int el_fan_club_not_join_btn_tv = 2131296926;

    public static final int el_fan_club_not_join_cl = 2131296927;

    public static final int el_fan_club_not_join_fans_list_iv = 2131296928;

    public static final int el_fan_club_not_join_item_reward_desc_tv = 2131296929;

    public static final int el_fan_club_not_join_item_reward_iv = 2131296930;

    public static final int el_fan_club_not_join_item_reward_name_tv = 2131296931;

    public static final int el_fan_club_not_join_question_mark_iv = 2131296932;

    public static final int el_fan_club_not_join_recycle_view = 2131296933;

    public static final int el_fan_club_not_join_tip_tv = 2131296934;

    public static final int el_fan_club_not_join_title_tv = 2131296935;

    public static final int el_fan_club_not_join_view = 2131296936;

    /**
     * el_fan_club_progressbar_ follows el_fan_club_not_join_ because 'p' (112) is above 'n' (110).
     */
    public static final int el_fan_club_progressbar_current_level_tv = 2131296937;

    public static final int el_fan_club_progressbar_next_level_tv = 2131296938;

    public static final int el_fan_club_progressbar_pb = 2131296939;

    public static final int el_fan_club_progressbar_value_tv = 2131296940;

    public static final int el_fan_club_progressbar_view = 2131296941;

    public static final int el_fan_club_recycle_view = 2131296942;

    /**
     * el_fan_club_rights_ follows el_fan_club_recycle_view because, after "r", 'i' (105) is above
     * 'e' (101).
     */
    public static final int el_fan_club_rights_desc_item_progressbar_iv = 2131296943;

    public static final int el_fan_club_rights_desc_item_tv = 2131296944;

    public static final int el_fan_club_rights_item_level_ll = 2131296945;

    public static final int el_fan_club_rights_item_level_result_tv = 2131296946;

    public static final int el_fan_club_rights_item_level_tv = 2131296947;

    /**
     * This is the last entry of the first decimal stretch: 2131296641 through 2131296948, 308
     * entries, with el_code filling 2131296790 from the static block.
     */
    public static final int el_fan_club_rights_item_progressbar_iv = 2131296948;
    /**
     * The literals switch to hexadecimal here. Both forms denote the same int: 0x7f0902b5 is
     * 0x7f090000 (2131296256) plus 0x2b5 (693), which gives 2131296949, exactly one above the
     * previous entry's 2131296948. Every value in this stretch is 0x7f09 followed by four hex
     * digits that count up by one per entry.
     */
    public static final int el_fan_club_rights_item_reward_cl = 0x7f0902b5;
    public static final int el_fan_club_rights_item_reward_image_iv = 0x7f0902b6;
    public static final int el_fan_club_rights_item_reward_name_tv = 0x7f0902b7;
    public static final int el_fan_club_rights_item_reward_result_tv = 0x7f0902b8;
    /**
     * el_fan_club_rights_recycle_view is 0x7f0902b9, four above 0x7f0902b5, matching its fourth
     * place after the switch to hex.
     */
    public static final int el_fan_club_rights_recycle_view = 0x7f0902b9;
    public static final int el_fan_club_rights_return_iv = 0x7f0902ba;
    public static final int el_fan_club_rights_title_tv = 0x7f0902bb;
    public static final int el_fan_club_rights_tv = 0x7f0902bc;
    public static final int el_fan_club_rights_view = 0x7f0902bd;
    public static final int el_fan_club_task_item_btn_tv = 0x7f0902be;
    public static final int el_fan_club_task_item_desc_tv = 0x7f0902bf;
    public static final int el_fan_club_task_item_image_iv = 0x7f0902c0;
    public static final int el_fan_club_task_item_name_tv = 0x7f0902c1;
    /**
     * el_fan_club_wings_img closes the el_fan_club_ group because 'w' (119) is the highest letter
     * that follows el_fan_club_.
     */
    public static final int el_fan_club_wings_img = 0x7f0902c2;
    /**
     * el_fans_club_ follows every el_fan_club_ name because, after "el_fan", 's' (115) is above
     * '_' (95).
     */
    public static final int el_fans_club_rank_list = 0x7f0902c3;
    /**
     * el_filter_bar follows el_fans_ because, after "el_f", 'i' (105) is above 'a' (97). It
     * precedes el_first_ because, after "el_fi", 'l' (108) is below 'r' (114).
     */
    public static final int el_filter_bar = 0x7f0902c4;
    public static final int el_first_blood_anim_bg_cl = 0x7f0902c5;
    public static final int el_first_blood_anim_bg_iv = 0x7f0902c6;
    public static final int el_first_blood_anim_num_iv = 0x7f0902c7;
    public static final int el_first_blood_anim_photo_iv = 0x7f0902c8;
    public static final int el_first_blood_anim_text_iv = 0x7f0902c9;
    /**
     * el_first_pay_success_ follows el_first_blood_ because 'p' (112) is above 'b' (98).
     */
    public static final int el_first_pay_success_confirm_btn_tv = 0x7f0902ca;
    public static final int el_first_pay_success_inside_cl = 0x7f0902cb;
    public static final int el_first_pay_success_item_desc_tv = 0x7f0902cc;
    public static final int el_first_pay_success_item_img_iv = 0x7f0902cd;
    public static final int el_first_pay_success_item_name_tv = 0x7f0902ce;
    public static final int el_first_pay_success_outside_rl = 0x7f0902cf;
    public static final int el_first_pay_success_rv = 0x7f0902d0;
    public static final int el_first_pay_success_tip_tv = 0x7f0902d1;
    public static final int el_first_pay_success_title_ll = 0x7f0902d2;
    public static final int el_first_pay_success_title_tv = 0x7f0902d3;
    public static final int el_first_pay_success_top_iv = 0x7f0902d4;
    /**
     * el_first_send_gift_ precedes el_first_sing_song_ because, after "el_first_s", 'e' (101) is
     * below 'i' (105).
     */
    public static final int el_first_send_gift_anim_iv = 0x7f0902d5;
    public static final int el_first_send_gift_avatar_chv = 0x7f0902d6;
    public static final int el_first_send_gift_content_tv = 0x7f0902d7;
    public static final int el_first_send_gift_view_root = 0x7f0902d8;
    public static final int el_first_sing_song_anim_bg_iv = 0x7f0902d9;
    public static final int el_first_sing_song_content_tv = 0x7f0902da;
    public static final int el_first_sing_song_view_root = 0x7f0902db;
    /**
     * el_fl_container follows el_first_ because, after "el_f", 'l' (108) is above 'i' (105). Its
     * value, 0x7f0902dc, is 2131296256 + 732 = 2131296988.
     */
    public static final int el_fl_container = 0x7f0902dc;
    /**
     * el_fragment_ follows el_fl_ because, after "el_f", 'r' (114) is above 'l' (108).
     */
    public static final int el_fragment_choose_song_search_tv = 0x7f0902dd;
    public static final int el_fragment_choose_song_tab_item_tv = 0x7f0902de;
    public static final int el_fragment_choose_song_tab_layout = 0x7f0902df;
    public static final int el_fragment_choose_song_view_pager = 0x7f0902e0;
    public static final int el_fragment_follow_anchor_nickname = 0x7f0902e1;
    public static final int el_fragment_follow_btn = 0x7f0902e2;
    public static final int el_fragment_follow_hint = 0x7f0902e3;
    /**
     * el_fragment_new_user_gift_dialog_ follows el_fragment_follow_ because 'n' (110) is above 'f'
     * (102).
     */
    public static final int el_fragment_new_user_gift_dialog_bottom_btn_tv = 0x7f0902e4;
    public static final int el_fragment_new_user_gift_dialog_center_gift_iv = 0x7f0902e5;
    public static final int el_fragment_new_user_gift_dialog_close_iv = 0x7f0902e6;
    public static final int el_fragment_new_user_gift_dialog_day_one_tv = 0x7f0902e7;
    public static final int el_fragment_new_user_gift_dialog_day_three_tv = 0x7f0902e8;
    public static final int el_fragment_new_user_gift_dialog_day_two_tv = 0x7f0902e9;
    public static final int el_fragment_new_user_gift_dialog_title_tv = 0x7f0902ea;
    /**
     * el_gallery_ opens the el_g names because, after "el_g", 'a' (97) is the lowest letter.
     */
    public static final int el_gallery_empty = 0x7f0902eb;
    public static final int el_gallery_recy = 0x7f0902ec;
    /**
     * el_gift_ follows el_gallery_ because, after "el_g", 'i' (105) is above 'a' (97).
     */
    public static final int el_gift_audio_select_cl = 0x7f0902ed;
    public static final int el_gift_audio_select_view = 0x7f0902ee;
    public static final int el_gift_content_area_bg = 0x7f0902ef;
    public static final int el_gift_dialog_knapsack_red_point_iv = 0x7f0902f0;
    public static final int el_gift_egg_iv = 0x7f0902f1;
    public static final int el_gift_experience_view = 0x7f0902f2;
    public static final int el_gift_grid_view = 0x7f0902f3;
    public static final int el_gift_guide_holder_iv = 0x7f0902f4;
    public static final int el_gift_guide_iv = 0x7f0902f5;
    /**
     * el_gift_item_corner_ follows el_gift_guide_ because 'i' (105) is above 'g' (103).
     */
    public static final int el_gift_item_corner_icon_bg_iv = 0x7f0902f6;
    public static final int el_gift_item_corner_icon_text_tv = 0x7f0902f7;
    public static final int el_gift_item_lock_icon = 0x7f0902f8;
    public static final int el_gift_pop_layout_rl = 0x7f0902f9;
    public static final int el_gift_seat_avatar = 0x7f0902fa;
    public static final int el_gift_seat_rl = 0x7f0902fb;
    /**
     * The selector suffixes 1, 1314, 18, 188, 520, 99 and 999 are ordered as text. 1 is a prefix
     * of the longer ones; 1314 comes before 18 because '3' (51) is below '8' (56); 520 comes
     * before 99 because '5' (53) is below '9' (57). Their values run from 0x7f0902fc to
     * 0x7f090302.
     */
    public static final int el_gift_selector_1 = 0x7f0902fc;
    public static final int el_gift_selector_1314 = 0x7f0902fd;
    public static final int el_gift_selector_18 = 0x7f0902fe;
    /**
     * _188 is 0x7f0902ff, 2131297023 in decimal.
     */
    public static final int el_gift_selector_188 = 0x7f0902ff;
    /**
     * Hex carry: 0x7f0902ff plus one is 0x7f090300, which is 2131297024 in decimal. The step of
     * one is unchanged even though the last two hex digits roll over.
     */
    public static final int el_gift_selector_520 = 0x7f090300;
    public static final int el_gift_selector_99 = 0x7f090301;
    public static final int el_gift_selector_999 = 0x7f090302;
    /**
     * el_gift_solo_ follows el_gift_selector_ because, after "s", 'o' (111) is above 'e' (101).
     */
    public static final int el_gift_solo_content_tv = 0x7f090303;
    public static final int el_gift_solo_info_tv = 0x7f090304;
    public static final int el_gift_top_area_cl = 0x7f090305;
    /**
     * el_gift_wall_ follows el_gift_top_area_cl because 'w' (119) is above 't' (116).
     */
    public static final int el_gift_wall_bar_back_iv = 0x7f090306;
    public static final int el_gift_wall_bar_center_root_ly = 0x7f090307;
    public static final int el_gift_wall_bar_center_sub_title_tv = 0x7f090308;
    public static final int el_gift_wall_bar_center_title_tv = 0x7f090309;
    public static final int el_gift_wall_bar_change_skin_iv = 0x7f09030a;
    public static final int el_gift_wall_bar_head_area_iv = 0x7f09030b;
    public static final int el_gift_wall_bar_head_area_tv = 0x7f09030c;
    public static final int el_gift_wall_bar_help_iv = 0x7f09030d;
    public static final int el_gift_wall_bar_root_ly = 0x7f09030e;
    public static final int el_gift_wall_help_bar = 0x7f09030f;
    public static final int el_gift_wall_help_root = 0x7f090310;
    /**
     * el_gift_wall_item_rank_ follows el_gift_wall_help_ because 'i' (105) is above 'h' (104).
     */
    public static final int el_gift_wall_item_rank_iv = 0x7f090311;
    public static final int el_gift_wall_item_rank_rank_tv = 0x7f090312;
    public static final int el_gift_wall_item_rank_user_coins_tv = 0x7f090313;
    public static final int el_gift_wall_item_rank_user_fl = 0x7f090314;
    public static final int el_gift_wall_item_rank_user_naming_tag = 0x7f090315;
    public static final int el_gift_wall_item_rank_user_nickname_tv = 0x7f090316;
    public static final int el_gift_wall_level_item_icon = 0x7f090317;
    public static final int el_gift_wall_level_item_num = 0x7f090318;
    /**
     * el_gift_wall_light_desc_ follows el_gift_wall_level_ because, after "l", 'i' (105) is above
     * 'e' (101).
     */
    public static final int el_gift_wall_light_desc_bar = 0x7f090319;
    public static final int el_gift_wall_light_desc_bg = 0x7f09031a;
    public static final int el_gift_wall_light_desc_coins = 0x7f09031b;
    public static final int el_gift_wall_light_desc_gift_area = 0x7f09031c;
    public static final int el_gift_wall_light_desc_icon = 0x7f09031d;
    public static final int el_gift_wall_light_desc_icon_progress = 0x7f09031e;
    public static final int el_gift_wall_light_desc_level_content = 0x7f09031f;
    public static final int el_gift_wall_light_desc_level_item_icon = 0x7f090320;
    public static final int el_gift_wall_light_desc_list = 0x7f090321;
    public static final int el_gift_wall_light_desc_list_desc = 0x7f090322;
    public static final int el_gift_wall_light_desc_list_empty_icon = 0x7f090323;
    public static final int el_gift_wall_light_desc_list_title = 0x7f090324;
    public static final int el_gift_wall_light_desc_naming_btn = 0x7f090325;
    public static final int el_gift_wall_light_desc_progress_tv = 0x7f090326;
    public static final int el_gift_wall_light_desc_root = 0x7f090327;
    /**
     * el_gift_wall_light_gift_ follows el_gift_wall_light_desc_ because 'g' (103) is above 'd'
     * (100).
     */
    public static final int el_gift_wall_light_gift_item = 0x7f090328;
    public static final int el_gift_wall_light_gift_list = 0x7f090329;
    public static final int el_gift_wall_light_list = 0x7f09032a;
    public static final int el_gift_wall_light_list_root = 0x7f09032b;
    public static final int el_gift_wall_light_list_title = 0x7f09032c;
    public static final int el_gift_wall_light_not_desc_root = 0x7f09032d;
    public static final int el_gift_wall_light_not_view_anchor_btn = 0x7f09032e;
    public static final int el_gift_wall_light_not_view_gift_tv = 0x7f09032f;
    public static final int el_gift_wall_light_not_view_viewer_btn = 0x7f090330;
    public static final int el_gift_wall_light_page_bar = 0x7f090331;
    public static final int el_gift_wall_light_page_list = 0x7f090332;
    public static final int el_gift_wall_light_page_root = 0x7f090333;
    public static final int el_gift_wall_light_view_bg = 0x7f090334;
    public static final int el_gift_wall_light_view_gift_iv = 0x7f090335;
    public static final int el_gift_wall_light_view_gift_tv = 0x7f090336;
    public static final int el_gift_wall_light_view_level_iv = 0x7f090337;
    public static final int el_gift_wall_light_view_naming_iv = 0x7f090338;
    public static final int el_gift_wall_light_view_naming_tv = 0x7f090339;
    public static final int el_gift_wall_light_view_no_naming_tv = 0x7f09033a;
    public static final int el_gift_wall_light_view_progress = 0x7f09033b;
    public static final int el_gift_wall_light_view_progress_tv = 0x7f09033c;
    /**
     * el_gift_wall_main_ follows every el_gift_wall_light_ name because 'm' (109) is above 'l'
     * (108).
     */
    public static final int el_gift_wall_main_bar = 0x7f09033d;
    public static final int el_gift_wall_main_light_area_more = 0x7f09033e;
    public static final int el_gift_wall_main_light_area_progress = 0x7f09033f;
    public static final int el_gift_wall_main_light_area_root = 0x7f090340;
    public static final int el_gift_wall_main_light_area_title = 0x7f090341;
    public static final int el_gift_wall_main_not_light_area_more = 0x7f090342;
    public static final int el_gift_wall_main_not_light_area_progress = 0x7f090343;
    public static final int el_gift_wall_main_not_light_area_root = 0x7f090344;
    public static final int el_gift_wall_main_not_light_area_title = 0x7f090345;
    public static final int el_gift_wall_main_root = 0x7f090346;
    /**
     * el_gift_wall_not_light_ follows el_gift_wall_main_ because 'n' (110) is above 'm' (109).
     */
    public static final int el_gift_wall_not_light_bar = 0x7f090347;
    public static final int el_gift_wall_not_light_desc_bar = 0x7f090348;
    public static final int el_gift_wall_not_light_desc_btn = 0x7f090349;
    public static final int el_gift_wall_not_light_desc_coins = 0x7f09034a;
    public static final int el_gift_wall_not_light_desc_gift_area = 0x7f09034b;
    public static final int el_gift_wall_not_light_desc_help_btn = 0x7f09034c;
    public static final int el_gift_wall_not_light_desc_icon = 0x7f09034d;
    public static final int el_gift_wall_not_light_desc_list_desc = 0x7f09034e;
    public static final int el_gift_wall_not_light_desc_list_title = 0x7f09034f;
    public static final int el_gift_wall_not_light_gift_item = 0x7f090350;
    public static final int el_gift_wall_not_light_gift_list = 0x7f090351;
    public static final int el_gift_wall_not_light_list = 0x7f090352;
    public static final int el_gift_wall_not_light_root = 0x7f090353;
    public static final int el_gift_wall_not_light_view_gift_iv = 0x7f090354;
    /**
     * el_gift_wall_skin_ follows el_gift_wall_not_light_ because 's' (115) is above 'n' (110).
     */
    public static final int el_gift_wall_skin_icon = 0x7f090355;
    public static final int el_gift_wall_skin_icon_select_bg = 0x7f090356;
    public static final int el_gift_wall_skin_list = 0x7f090357;
    public static final int el_gift_wall_skin_name_tv = 0x7f090358;
    public static final int el_gift_wall_skin_time_tv = 0x7f090359;
    /**
     * el_gold_ follows el_gift_ because, after "el_g", 'o' (111) is above 'i' (105). The value
     * here, 0x7f09035a, is 2131296256 + 858 = 2131297114.
     */
    public static final int el_gold_alipay_icon = 0x7f09035a;
    public static final int el_gold_alipay_icon_iv = 0x7f09035b;
    public static final int el_gold_alipay_rl = 0x7f09035c;
    public static final int el_gold_alipay_selected_iv = 0x7f09035d;
    public static final int el_gold_alipay_tv = 0x7f09035e;
    public static final int el_gold_balance_tv = 0x7f09035f;
    public static final int el_gold_confirm_pay_btn_tv = 0x7f090360;
    /**
     * el_gold_custom_ follows el_gold_confirm_pay_btn_tv because, after "c", 'u' (117) is above
     * 'o' (111).
     */
    public static final int el_gold_custom_coins_pop_tv = 0x7f090361;
    public static final int el_gold_custom_pay_btn_pop_tv = 0x7f090362;
    public static final int el_gold_custom_pop_bg_rl = 0x7f090363;
    public static final int el_gold_custom_pop_rl = 0x7f090364;
    public static final int el_gold_custom_rl = 0x7f090365;
    public static final int el_gold_custom_rmb_pop_edt = 0x7f090366;
    /**
     * el_gold_detail_tv follows el_gold_custom_ because 'd' (100) is above 'c' (99).
     */
    public static final int el_gold_detail_tv = 0x7f090367;
    public static final int el_gold_event_dialog_tip_tv = 0x7f090368;
    public static final int el_gold_footer_view_custom_coins_tv = 0x7f090369;
    public static final int el_gold_footer_view_custom_rmb_tv = 0x7f09036a;
    public static final int el_gold_pay_protocol_check_box = 0x7f09036b;
    public static final int el_gold_pay_protocol_tv = 0x7f09036c;
    public static final int el_gold_pay_type_ll = 0x7f09036d;
    public static final int el_gold_pay_type_tv = 0x7f09036e;
    /**
     * el_gold_price_item_ follows el_gold_pay_ because, after "p", 'r' (114) is above 'a' (97).
     */
    public static final int el_gold_price_item_amount_tv = 0x7f09036f;
    public static final int el_gold_price_item_banner_tv = 0x7f090370;
    public static final int el_gold_price_item_coins_ll = 0x7f090371;
    public static final int el_gold_price_item_rl = 0x7f090372;
    public static final int el_gold_price_item_rmb_tv = 0x7f090373;
    public static final int el_gold_price_item_unit_tv = 0x7f090374;
    public static final int el_gold_pull_to_refresh_view = 0x7f090375;
    public static final int el_gold_subtitle_tv = 0x7f090376;
    /**
     * el_gold_tip_copy_tv precedes el_gold_tip_ll and el_gold_tip_tv because 'c' (99) is below 'l'
     * (108) and 't' (116).
     */
    public static final int el_gold_tip_copy_tv = 0x7f090377;
    public static final int el_gold_tip_ll = 0x7f090378;
    public static final int el_gold_tip_tv = 0x7f090379;
    public static final int el_gold_weixin_icon = 0x7f09037a;
    public static final int el_gold_weixin_icon_iv = 0x7f09037b;
    public static final int el_gold_weixin_rl = 0x7f09037c;
    public static final int el_gold_weixin_selected_iv = 0x7f09037d;
    public static final int el_gold_weixin_tv = 0x7f09037e;
    /**
     * el_head_line_ precedes el_header_iv because, after "el_head", '_' (95) is below 'e' (101).
     */
    public static final int el_head_line_main_info_view = 0x7f09037f;
    public static final int el_head_line_main_rule = 0x7f090380;
    public static final int el_head_line_main_tittle = 0x7f090381;
    public static final int el_head_line_real_time_bg = 0x7f090382;
    /**
     * el_header_iv precedes el_headlines_ because, after "el_head", 'e' (101) is below 'l' (108).
     */
    public static final int el_header_iv = 0x7f090383;
    public static final int el_headlines_anim_bg = 0x7f090384;
    public static final int el_headlines_back_row_iv = 0x7f090385;
    public static final int el_headlines_content_tv = 0x7f090386;
    public static final int el_headlines_view_content_container = 0x7f090387;
    public static final int el_headlines_view_gift_iv = 0x7f090388;
    public static final int el_headlines_view_root = 0x7f090389;
    /**
     * el_homepage_follow_ follows the el_head names because, after "el_h", 'o' (111) is above 'e'
     * (101).
     */
    public static final int el_homepage_follow_cl_notice = 0x7f09038a;
    public static final int el_homepage_follow_pull_to_refresh_view = 0x7f09038b;
    public static final int el_homepage_follow_txt_notice_close = 0x7f09038c;
    public static final int el_homepage_follow_txt_notice_desc = 0x7f09038d;
    public static final int el_homepage_follow_txt_notice_open = 0x7f09038e;
    /**
     * el_hot_ follows el_homepage_ because, after "el_ho", 't' (116) is above 'm' (109).
     */
    public static final int el_hot_card_timer = 0x7f09038f;
    public static final int el_hot_card_tittle = 0x7f090390;
    public static final int el_hot_official_ly = 0x7f090391;
    public static final int el_hot_recommend_buy_btn = 0x7f090392;
    public static final int el_hot_recommend_card_desc = 0x7f090393;
    public static final int el_hot_recommend_center_img = 0x7f090394;
    public static final int el_hot_recommend_duration_tv = 0x7f090395;
    public static final int el_hot_recommend_tittle = 0x7f090396;
    /**
     * el_hour_rank_tv follows el_hot_ because, after "el_ho", 'u' (117) is above 't' (116).
     */
    public static final int el_hour_rank_tv = 0x7f090397;
    /**
     * el_imageid opens the el_i names. It precedes el_info_ because, after "el_i", 'm' (109) is
     * below 'n' (110).
     */
    public static final int el_imageid = 0x7f090398;
    public static final int el_info_layout_desc_tv = 0x7f090399;
    public static final int el_info_layout_text_container_rl = 0x7f09039a;
    public static final int el_info_line = 0x7f09039b;
    /**
     * el_item_ follows el_info_ because, after "el_i", 't' (116) is above 'n' (110).
     */
    public static final int el_item_hot_official_plan_b = 0x7f09039c;
    public static final int el_item_live_list_banner = 0x7f09039d;
    public static final int el_item_live_list_label = 0x7f09039e;
    /**
     * el_item_multi_ml_ follows el_item_live_list_ because 'm' (109) is above 'l' (108).
     */
    public static final int el_item_multi_ml_empty_iv = 0x7f09039f;
    public static final int el_item_multi_ml_empty_tv = 0x7f0903a0;
    public static final int el_item_multi_ml_header_tv = 0x7f0903a1;
    public static final int el_item_multi_ml_user_acton_btn = 0x7f0903a2;
    public static final int el_item_multi_ml_user_desc = 0x7f0903a3;
    public static final int el_item_multi_ml_user_friend_iv = 0x7f0903a4;
    public static final int el_item_multi_ml_user_gender_tv = 0x7f0903a5;
    public static final int el_item_multi_ml_user_head = 0x7f0903a6;
    public static final int el_item_multi_ml_user_level_iv = 0x7f0903a7;
    public static final int el_item_multi_ml_user_live_tag = 0x7f0903a8;
    public static final int el_item_multi_ml_user_name = 0x7f0903a9;
    public static final int el_item_multi_ml_user_refuse_btn = 0x7f0903aa;
    public static final int el_item_quick_message_tv = 0x7f0903ab;
    /**
     * el_iv_back precedes el_iv_back_parent because it is its prefix. Both follow el_item_
     * because, after "el_i", 'v' (118) is above 't' (116).
     */
    public static final int el_iv_back = 0x7f0903ac;
    public static final int el_iv_back_parent = 0x7f0903ad;
    public static final int el_iv_discover_living_icon = 0x7f0903ae;
    public static final int el_iv_main_tab_item_icon = 0x7f0903af;
    public static final int el_iv_main_tab_item_text = 0x7f0903b0;
    /**
     * el_keyboard_ precedes el_knapsack_ because, after "el_k", 'e' (101) is below 'n' (110).
     */
    public static final int el_keyboard_top_quick_message_view = 0x7f0903b1;
    public static final int el_knapsack_gift_empty_iv = 0x7f0903b2;
    public static final int el_knapsack_gift_empty_tv = 0x7f0903b3;
    public static final int el_knapsack_gift_return_iv = 0x7f0903b4;
    public static final int el_knapsack_gift_tab_layout = 0x7f0903b5;
    public static final int el_knapsack_gift_view_pager = 0x7f0903b6;
    /**
     * el_launch_pk_ opens the el_l names because, after "el_l", 'a' (97) is the lowest letter.
     */
    public static final int el_launch_pk_item_avatar_chv = 0x7f0903b7;
    public static final int el_launch_pk_item_desc_tv = 0x7f0903b8;
    public static final int el_launch_pk_item_gender_iv = 0x7f0903b9;
    public static final int el_launch_pk_item_invite_btn_tv = 0x7f0903ba;
    public static final int el_launch_pk_item_level_iv = 0x7f0903bb;
    public static final int el_launch_pk_item_nickname_tv = 0x7f0903bc;
    public static final int el_launch_pk_pull_to_refresh_view = 0x7f0903bd;
    public static final int el_launch_pk_random_invite_btn_iv = 0x7f0903be;
    public static final int el_launch_pk_random_invite_btn_tv = 0x7f0903bf;
    /**
     * el_lianmai_ follows el_launch_ because, after "el_l", 'i' (105) is above 'a' (97).
     */
    public static final int el_lianmai_open_placeholder_iv = 0x7f0903c0;
    public static final int el_lianmai_pop_audio_tv = 0x7f0903c1;
    public static final int el_lianmai_pop_video_tv = 0x7f0903c2;
    /**
     * el_live_ follows el_lianmai_ because, after "el_li", 'v' (118) is above 'a' (97).
     */
    public static final int el_live_anchor_opt_chat_quick_iv = 0x7f0903c3;
    public static final int el_live_anchor_opt_chat_tv = 0x7f0903c4;
    public static final int el_live_anchor_opt_lianmai_iv = 0x7f0903c5;
    public static final int el_live_anchor_opt_more_badge_view = 0x7f0903c6;
    public static final int el_live_anchor_opt_more_iv = 0x7f0903c7;
    public static final int el_live_anchor_opt_multi_badge_view = 0x7f0903c8;
    public static final int el_live_anchor_opt_multi_ml_iv = 0x7f0903c9;
    public static final int el_live_anchor_opt_pk_badge_view = 0x7f0903ca;
    public static final int el_live_anchor_opt_pk_iv = 0x7f0903cb;
    public static final int el_live_anchor_opt_praise_view = 0x7f0903cc;
    public static final int el_live_anchor_opt_sing_iv = 0x7f0903cd;
    public static final int el_live_anchor_opt_song_badge_view = 0x7f0903ce;
    public static final int el_live_anchor_opt_video_effect_iv = 0x7f0903cf;
    /**
     * el_live_angel_ follows el_live_anchor_ because, after "el_live_an", 'g' (103) is above 'c'
     * (99).
     */
    public static final int el_live_angel_noble_tab = 0x7f0903d0;
    public static final int el_live_angel_noble_vp = 0x7f0903d1;
    public static final int el_live_beauty_opt_ll = 0x7f0903d2;
    public static final int el_live_beauty_opt_tv = 0x7f0903d3;
    /**
     * el_live_complete_ follows el_live_beauty_ because 'c' (99) is above 'b' (98).
     */
    public static final int el_live_complete_data_scl = 0x7f0903d4;
    public static final int el_live_complete_hot_num = 0x7f0903d5;
    public static final int el_live_complete_new_duration = 0x7f0903d6;
    public static final int el_live_complete_new_finish = 0x7f0903d7;
    public static final int el_live_complete_new_focus = 0x7f0903d8;
    public static final int el_live_complete_new_headphoto = 0x7f0903d9;
    public static final int el_live_complete_new_pay_viewers = 0x7f0903da;
    public static final int el_live_complete_new_stars = 0x7f0903db;
    public static final int el_live_complete_new_viewers = 0x7f0903dc;
    public static final int el_live_complete_problem_feedback = 0x7f0903dd;
    public static final int el_live_complete_recommend_enter_desc = 0x7f0903de;
    public static final int el_live_complete_recommend_enter_tv = 0x7f0903df;
    public static final int el_live_complete_recommend_show_desc = 0x7f0903e0;
    public static final int el_live_complete_recommend_show_tv = 0x7f0903e1;
    public static final int el_live_complete_strategy = 0x7f0903e2;
    /**
     * el_live_exit_confirm_ follows el_live_complete_ because 'e' (101) is above 'c' (99).
     */
    public static final int el_live_exit_confirm_continue_tv = 0x7f0903e3;
    public static final int el_live_exit_confirm_exit_tv = 0x7f0903e4;
    public static final int el_live_exit_confirm_feeds_anchor1_title = 0x7f0903e5;
    public static final int el_live_exit_confirm_feeds_anchor1_tv = 0x7f0903e6;
    public static final int el_live_exit_confirm_feeds_anchor2_title = 0x7f0903e7;
    public static final int el_live_exit_confirm_feeds_anchor2_tv = 0x7f0903e8;
    public static final int el_live_exit_confirm_feeds_head1_rl = 0x7f0903e9;
    public static final int el_live_exit_confirm_feeds_head2_rl = 0x7f0903ea;
    public static final int el_live_exit_confirm_feeds_headphoto1_iv = 0x7f0903eb;
    public static final int el_live_exit_confirm_feeds_headphoto2_iv = 0x7f0903ec;
    public static final int el_live_exit_confirm_feeds_tag1_iv = 0x7f0903ed;
    public static final int el_live_exit_confirm_feeds_tag2_iv = 0x7f0903ee;
    public static final int el_live_exit_confirm_recommend_1_sl = 0x7f0903ef;
    /**
     * This is the last hex entry: 0x7f0903f0 is 2131296256 + 1008 = 2131297264. The hex stretch
     * held 316 entries, 0x7f0902b5 through 0x7f0903f0.
     */
    public static final int el_live_exit_confirm_recommend_2_sl = 0x7f0903f0;
  /**
   * The literals return to decimal. This entry is 2131297265, one above the previous 2131297264,
   * so the notation changes but the run does not break. The indentation changes too; Java ignores
   * it.
   */
  public static final int el_live_exit_confirm_tip_radio = 2131297265;

  /**
   * tip_radio_content comes right after tip_radio because the shorter name is its prefix.
   */
  public static final int el_live_exit_confirm_tip_radio_content = 2131297266;

  public static final int el_live_gift_draw_dialog_balance = 2131297267;

  /**
   * balanceTitle follows balance as a prefix extension. It precedes cleanBtn because, after the
   * shared prefix, 'b' (98) is below 'c' (99).
   */
  public static final int el_live_gift_draw_dialog_balanceTitle = 2131297268;

  public static final int el_live_gift_draw_dialog_cleanBtn = 2131297269;

  public static final int el_live_gift_draw_dialog_close = 2131297270;

  public static final int el_live_gift_draw_dialog_deposit_desc_tv = 2131297271;

  public static final int el_live_gift_draw_dialog_giftDrawView = 2131297272;

  /**
   * giftDrawView, giftImg, giftName, giftPrice and giftTips sort by the uppercase letter after
   * "gift": D (68) < I (73) < N (78) < P (80) < T (84).
   */
  public static final int el_live_gift_draw_dialog_giftImg = 2131297273;

  public static final int el_live_gift_draw_dialog_giftName = 2131297274;

  public static final int el_live_gift_draw_dialog_giftPrice = 2131297275;

  public static final int el_live_gift_draw_dialog_giftTips = 2131297276;

  /**
   * sendBtn closes the el_live_gift_draw_dialog_ group because 's' (115) is above 'g' (103) and
   * 'd' (100).
   */
  public static final int el_live_gift_draw_dialog_sendBtn = 2131297277;

  /**
   * el_live_gift_gameplay_view follows el_live_gift_draw_ because 'g' (103) is above 'd' (100).
   */
  public static final int el_live_gift_gameplay_view = 2131297278;

  public static final int el_live_gift_item_new_selected_iv = 2131297279;

  public static final int el_live_gift_knapsack_view = 2131297280;

  public static final int el_live_gift_small_mars_bubble_tv = 2131297281;

  /**
   * el_live_miniplay_ follows el_live_gift_ because 'm' (109) is above 'g' (103).
   */
  public static final int el_live_miniplay_progress_bar = 2131297282;

  public static final int el_live_prepare_cover_image_iv = 2131297283;

  public static final int el_live_prepare_cover_image_tip_tv = 2131297284;

  /**
   * el_live_publish_launcher follows el_live_prepare_ because, after "p", 'u' (117) is above 'r'
   * (114).
   */
  public static final int el_live_publish_launcher = 2131297285;

  public static final int el_live_replay_opt_share = 2131297286;

  /**
   * el_live_room_ follows el_live_replay_ because, after "r", 'o' (111) is above 'e' (101).
   */
  public static final int el_live_room_anchor_avatar_chv = 2131297287;

  public static final int el_live_room_anchor_avatar_rl = 2131297288;

  public static final int el_live_room_anchor_new_sticker_global_view = 2131297289;

  public static final int el_live_room_anchor_sound_volume_view = 2131297290;

  public static final int el_live_room_angel_item_user_nickname_tv = 2131297291;

  public static final int el_live_room_audience_item_avatar_chv = 2131297292;

  public static final int el_live_room_audience_item_value_fl = 2131297293;

  public static final int el_live_room_audience_item_value_tv = 2131297294;

  public static final int el_live_room_audience_list = 2131297295;

  /**
   * el_live_room_audience_list_view follows el_live_room_audience_list because the shorter name is
   * its prefix.
   */
  public static final int el_live_room_audience_list_view = 2131297296;

  public static final int el_live_room_audio_anchor_bg_iv = 2131297297;

  /**
   * tag1_view and tag2_view precede tag_view because the digits '1' (49) and '2' (50) are below
   * '_' (95).
   */
  public static final int el_live_room_audio_tag1_view = 2131297298;

  public static final int el_live_room_audio_tag2_view = 2131297299;

  public static final int el_live_room_audio_tag_view = 2131297300;

  public static final int el_live_room_contend_headline_anchor_chv = 2131297301;

  public static final int el_live_room_contend_headline_chv = 2131297302;

  public static final int el_live_room_contend_headline_guid_line = 2131297303;

  /**
   * contend_headline_timer precedes contend_headline_tv because, after "t", 'i' (105) is below 'v'
   * (118).
   */
  public static final int el_live_room_contend_headline_timer = 2131297304;

  public static final int el_live_room_contend_headline_tv = 2131297305;

  public static final int el_live_room_contend_headline_viewer_chv = 2131297306;

  /**
   * el_live_room_contribution_ follows el_live_room_contend_ because, after "cont", 'r' (114) is
   * above 'e' (101).
   */
  public static final int el_live_room_contribution_inner_tab_item_tv = 2131297307;

  public static final int el_live_room_contribution_item_user_coins_tv = 2131297308;

  public static final int el_live_room_contribution_item_user_nickname_tv = 2131297309;

  public static final int el_live_room_contribution_rule = 2131297310;

  public static final int el_live_room_contribution_tab = 2131297311;

  public static final int el_live_room_contribution_vp = 2131297312;

  public static final int el_live_room_fan_club_iv = 2131297313;

  /**
   * el_live_room_guardian_angel_ follows el_live_room_fan_club_ because 'g' (103) is above 'f'
   * (102).
   */
  public static final int el_live_room_guardian_angel_chv = 2131297314;

  public static final int el_live_room_guardian_angel_rl = 2131297315;

  public static final int el_live_room_lianmai_and_multi_rl = 2131297316;

  public static final int el_live_room_lianmai_badge_view = 2131297317;

  public static final int el_live_room_noble_item_user_nickname_tv = 2131297318;

  public static final int el_live_room_online_audience_item_user_nickname_tv = 2131297319;

  /**
   * el_live_room_top_combined_tab precedes _tab_item_tv as its prefix. Both precede _vp because
   * 't' (116) is below 'v' (118).
   */
  public static final int el_live_room_top_combined_tab = 2131297320;

  public static final int el_live_room_top_combined_tab_item_tv = 2131297321;

  public static final int el_live_room_top_combined_vp = 2131297322;

  public static final int el_live_room_viewer_new_sticker_global_view = 2131297323;

  /**
   * el_live_viewer_ follows el_live_room_ because 'v' (118) is above 'r' (114).
   */
  public static final int el_live_viewer_opt_multi_ml_iv = 2131297324;

  public static final int el_live_viewer_task_detail_container_bg_top = 2131297325;

  public static final int el_live_viewer_task_detail_container_cl = 2131297326;

  public static final int el_live_viewer_task_detail_container_close = 2131297327;

  public static final int el_live_viewer_task_detail_container_subtitle = 2131297328;

  /**
   * subtitle_left and subtitle_right follow subtitle as prefix extensions.
   */
  public static final int el_live_viewer_task_detail_container_subtitle_left = 2131297329;

  public static final int el_live_viewer_task_detail_container_subtitle_right = 2131297330;

  public static final int el_live_viewer_task_detail_content_btn_cl = 2131297331;

  public static final int el_live_viewer_task_detail_content_btn_iv = 2131297332;

  public static final int el_live_viewer_task_detail_content_btn_tv = 2131297333;

  public static final int el_live_viewer_task_detail_content_fl = 2131297334;

  /**
   * countdown precedes countdown_finish_btn because it is its prefix.
   */
  public static final int el_live_viewer_task_detail_countdown = 2131297335;

  public static final int el_live_viewer_task_detail_countdown_finish_btn = 2131297336;

  /**
   * The gift_bg_, gift_group_, gift_iv_ and gift_tv_ quartets each run 1 to 4. The quartets order
   * by 'b' (98) < 'g' (103) < 'i' (105) < 't' (116).
   */
  public static final int el_live_viewer_task_detail_gift_bg_1 = 2131297337;

  public static final int el_live_viewer_task_detail_gift_bg_2 = 2131297338;

  public static final int el_live_viewer_task_detail_gift_bg_3 = 2131297339;

  public static final int el_live_viewer_task_detail_gift_bg_4 = 2131297340;

  public static final int el_live_viewer_task_detail_gift_cl = 2131297341;

  public static final int el_live_viewer_task_detail_gift_group_1 = 2131297342;

  public static final int el_live_viewer_task_detail_gift_group_2 = 2131297343;

  public static final int el_live_viewer_task_detail_gift_group_3 = 2131297344;

  public static final int el_live_viewer_task_detail_gift_group_4 = 2131297345;

  public static final int el_live_viewer_task_detail_gift_iv_1 = 2131297346;

  public static final int el_live_viewer_task_detail_gift_iv_2 = 2131297347;

  public static final int el_live_viewer_task_detail_gift_iv_3 = 2131297348;

  public static final int el_live_viewer_task_detail_gift_iv_4 = 2131297349;

  public static final int el_live_viewer_task_detail_gift_tv_1 = 2131297350;

  public static final int el_live_viewer_task_detail_gift_tv_2 = 2131297351;

  public static final int el_live_viewer_task_detail_gift_tv_3 = 2131297352;

  public static final int el_live_viewer_task_detail_gift_tv_4 = 2131297353;

  /**
   * show_bag follows the gift_ quartets because 's' (115) is above 'g' (103).
   */
  public static final int el_live_viewer_task_detail_show_bag = 2131297354;

  public static final int el_live_viewer_task_detail_title1 = 2131297355;

  public static final int el_live_viewer_task_detail_userinfo = 2131297356;

  public static final int el_live_viewer_task_detail_userinfo_bg_iv = 2131297357;

  public static final int el_live_viewer_task_detail_userinfo_iv = 2131297358;

  /**
   * el_liveroom_ follows every el_live_ name because, after "el_live", 'r' (114) is above '_'
   * (95).
   */
  public static final int el_liveroom_buy_noble_notice_tv = 2131297359;

  /**
   * el_login_item_ follows el_liveroom_ because, after "el_l", 'o' (111) is above 'i' (105).
   */
  public static final int el_login_item_icon = 2131297360;

  public static final int el_login_item_name = 2131297361;

  public static final int el_login_item_tag = 2131297362;

  /**
   * el_mainActivity_root precedes el_main_bottomTab because 'A' (65) is below '_' (95).
   */
  public static final int el_mainActivity_root = 2131297363;

  public static final int el_main_bottomTab = 2131297364;

  /**
   * el_main_tab_follow_desc precedes el_maintab_follow_title_tv because, after "el_main", '_' (95)
   * is below 't' (116).
   */
  public static final int el_main_tab_follow_desc = 2131297365;

  public static final int el_maintab_follow_title_tv = 2131297366;

  /**
   * el_makeup_ follows the el_main names because, after "el_ma", 'k' (107) is above 'i' (105).
   */
  public static final int el_makeup_bar = 2131297367;

  public static final int el_makeup_blusher_rb = 2131297368;

  public static final int el_makeup_blusher_view = 2131297369;

  public static final int el_makeup_body_bar = 2131297370;

  public static final int el_makeup_body_rv = 2131297371;

  public static final int el_makeup_eyeshadow_rb = 2131297372;

  public static final int el_makeup_eyeshadow_view = 2131297373;

  public static final int el_makeup_facial_rb = 2131297374;

  public static final int el_makeup_facial_view = 2131297375;

  /**
   * el_makeup_item_ follows el_makeup_facial_ because 'i' (105) is above 'f' (102).
   */
  public static final int el_makeup_item_icon_iv = 2131297376;

  public static final int el_makeup_item_iv = 2131297377;

  public static final int el_makeup_item_tv = 2131297378;

  public static final int el_makeup_lip_rb = 2131297379;

  public static final int el_makeup_lip_view = 2131297380;

  public static final int el_makeup_rg = 2131297381;

  public static final int el_makeup_rv = 2131297382;

  /**
   * el_market_evaluate_ follows el_makeup_ because, after "el_ma", 'r' (114) is above 'k' (107).
   */
  public static final int el_market_evaluate_desc_tv = 2131297383;

  public static final int el_market_evaluate_go_tv = 2131297384;

  public static final int el_market_evaluate_next_tv = 2131297385;

  /**
   * el_more_anchors_ follows el_market_ because, after "el_m", 'o' (111) is above 'a' (97).
   */
  public static final int el_more_anchors_cl = 2131297386;

  public static final int el_more_anchors_dl = 2131297387;

  public static final int el_more_anchors_rv = 2131297388;

  public static final int el_more_anchors_space_view = 2131297389;

  public static final int el_more_anchors_tv = 2131297390;

  public static final int el_more_quick_message_tag_view = 2131297391;

  /**
   * el_mulit_ keeps its spelling. It precedes el_multi_ because, after "el_mul", 'i' (105) is
   * below 't' (116).
   */
  public static final int el_mulit_ready_enable_bg = 2131297392;

  public static final int el_mulit_ready_rv = 2131297393;

  /**
   * el_multi_apply_ opens the el_multi_ group because 'a' (97) is its lowest following letter.
   */
  public static final int el_multi_apply_layout = 2131297394;

  public static final int el_multi_apply_rv = 2131297395;

  public static final int el_multi_apply_switch = 2131297396;

  public static final int el_multi_clear = 2131297397;

  public static final int el_multi_clear_layout = 2131297398;

  public static final int el_multi_close = 2131297399;

  public static final int el_multi_intro = 2131297400;

  public static final int el_multi_intro_back = 2131297401;

  public static final int el_multi_intro_title = 2131297402;

  public static final int el_multi_intro_view = 2131297403;

  public static final int el_multi_invite_audience_rv = 2131297404;

  public static final int el_multi_invite_layout = 2131297405;

  public static final int el_multi_invite_online_rv = 2131297406;

  public static final int el_multi_invite_switch = 2131297407;

  public static final int el_multi_invite_top = 2131297408;

  /**
   * el_multi_main_view2 follows el_multi_invite_ because 'm' (109) is above 'i' (105).
   */
  public static final int el_multi_main_view2 = 2131297409;

  public static final int el_multi_operate_invite_audience = 2131297410;

  public static final int el_multi_operate_invite_online = 2131297411;

  public static final int el_multi_ready_enable_tv = 2131297412;

  public static final int el_multi_ready_view2 = 2131297413;

  public static final int el_multi_setting = 2131297414;

  public static final int el_multi_setting_back = 2131297415;

  public static final int el_multi_setting_title = 2131297416;

  public static final int el_multi_setting_view2 = 2131297417;

  public static final int el_multi_tab_layout = 2131297418;

  public static final int el_multi_viewpager = 2131297419;

  /**
   * el_music_station_ follows el_multi_ because, after "el_mu", 's' (115) is above 'l' (108).
   */
  public static final int el_music_station_bg_music_refresh_view = 2131297420;

  public static final int el_music_station_collect_all_btn_tv = 2131297421;

  public static final int el_music_station_collection_refresh_view = 2131297422;

  public static final int el_music_station_recent_song_refresh_view = 2131297423;

  public static final int el_music_station_recommend_refresh_view = 2131297424;

  public static final int el_music_station_song_item_choose_song_tv = 2131297425;

  public static final int el_music_station_song_item_collection_iv = 2131297426;

  public static final int el_music_station_song_item_left_view = 2131297427;

  public static final int el_music_station_tab_item_tv = 2131297428;

  public static final int el_music_station_tab_layout = 2131297429;

  public static final int el_music_station_viewpager = 2131297430;

  public static final int el_music_station_wait_list_collection_iv = 2131297431;

  public static final int el_music_station_wait_list_delete_iv = 2131297432;

  public static final int el_music_station_wait_list_empty_btn_tv = 2131297433;

  public static final int el_music_station_wait_list_empty_ll = 2131297434;

  public static final int el_music_station_wait_list_left_view = 2131297435;

  public static final int el_music_station_wait_list_refresh_view = 2131297436;

  public static final int el_music_station_wait_list_stick_iv = 2131297437;

  /**
   * el_mystery_box_ follows el_music_ because, after "el_m", 'y' (121) is above 'u' (117).
   */
  public static final int el_mystery_box_cl = 2131297438;

  public static final int el_mystery_box_close_iv = 2131297439;

  /**
   * count_1_view precedes count_2_left_view because '1' (49) is below '2' (50).
   */
  public static final int el_mystery_box_count_1_view = 2131297440;

  public static final int el_mystery_box_count_2_left_view = 2131297441;

  public static final int el_mystery_box_count_2_right_view = 2131297442;

  public static final int el_mystery_box_item_bg_tv = 2131297443;

  public static final int el_mystery_box_item_count_tv = 2131297444;

  public static final int el_mystery_box_item_desc_tv = 2131297445;

  public static final int el_mystery_box_item_gift_iv = 2131297446;

  public static final int el_mystery_box_item_name_tv = 2131297447;

  public static final int el_mystery_box_knapsack_iv = 2131297448;

  /**
   * more_18_iv precedes more_1_iv. After "more_1", the longer name continues with '8' (56) while
   * the shorter continues with '_' (95), and the digit is lower. This differs from the pure prefix
   * case because the shorter name does not end at that point.
   */
  public static final int el_mystery_box_more_18_iv = 2131297449;

  public static final int el_mystery_box_more_1_iv = 2131297450;

  public static final int el_mystery_box_more_99_iv = 2131297451;

  public static final int el_mystery_box_rv = 2131297452;

  public static final int el_mystery_box_send_iv = 2131297453;

  public static final int el_mystery_box_tip_tv = 2131297454;

  /**
   * el_new_sticker_ follows el_mystery_ because, after "el_", 'n' (110) is above 'm' (109).
   */
  public static final int el_new_sticker_delete_area_iv = 2131297455;

  public static final int el_new_sticker_delete_tip_tv = 2131297456;

  public static final int el_new_sticker_disabled_area_iv = 2131297457;

  public static final int el_new_sticker_image_view = 2131297458;

  public static final int el_new_sticker_inner_item_sticker_iv = 2131297459;

  public static final int el_new_sticker_inner_recycle_view = 2131297460;

  public static final int el_new_sticker_layer_cl = 2131297461;

  public static final int el_new_sticker_tab_item_tv = 2131297462;

  public static final int el_new_sticker_tab_layout = 2131297463;

  public static final int el_new_sticker_text_view = 2131297464;

  public static final int el_new_sticker_view_pager = 2131297465;

  public static final int el_new_sticker_view_sticker_iv = 2131297466;

  /**
   * el_noble_pop_bottom_ follows el_new_ because, after "el_n", 'o' (111) is above 'e' (101).
   */
  public static final int el_noble_pop_bottom_buy_tv = 2131297467;

  public static final int el_noble_pop_bottom_noble_shop_bottom_tv = 2131297468;

  public static final int el_noble_pop_bottom_noble_shop_top_tv = 2131297469;

  public static final int el_noble_pop_bottom_noble_type_iv = 2131297470;

  public static final int el_noble_pop_bottom_not_opened = 2131297471;

  public static final int el_noble_pop_bottom_opened = 2131297472;

  public static final int el_noble_pop_bottom_period_tv = 2131297473;

  public static final int el_noble_pop_bottom_privilege_or_renewal_tv = 2131297474;

  public static final int el_noble_pop_bottom_user_nickname_gender_tv = 2131297475;

  public static final int el_noble_pop_bottom_user_profile_photo_iv = 2131297476;

  /**
   * el_noble_pop_button_ follows el_noble_pop_bottom_ because, after "b", 'u' (117) is above 'o'
   * (111).
   */
  public static final int el_noble_pop_button_user_nickname_gender_ll = 2131297477;

  /**
   * el_ok_tv follows el_noble_ because, after "el_", 'o' (111) is above 'n' (110).
   */
  public static final int el_ok_tv = 2131297478;

  public static final int el_open_treasure_icon = 2131297479;

  public static final int el_open_treasure_result_btn = 2131297480;

  public static final int el_open_treasure_result_desc = 2131297481;

  public static final int el_open_treasure_result_title = 2131297482;

  /**
   * el_opt_follow_fan_club_ follows el_open_treasure_ because, after "el_op", 't' (116) is above
   * 'e' (101).
   */
  public static final int el_opt_follow_fan_club_anim_iv = 2131297483;

  public static final int el_opt_follow_fan_club_avatar_chv = 2131297484;

  public static final int el_opt_follow_fan_club_follow_iv = 2131297485;

  public static final int el_opt_follow_fan_club_icon_iv = 2131297486;

  public static final int el_opt_follow_fan_club_level_tv = 2131297487;

  /**
   * el_paid_gift_bag_ opens the el_p names because, after "el_pa", 'i' (105) is below 'r' (114).
   */
  public static final int el_paid_gift_bag_dialog_bottom_close = 2131297488;

  public static final int el_paid_gift_bag_dialog_bottom_desc = 2131297489;

  public static final int el_paid_gift_bag_dialog_content_area = 2131297490;

  public static final int el_paid_gift_bag_dialog_delay_area = 2131297491;

  public static final int el_paid_gift_bag_dialog_delay_tag = 2131297492;

  public static final int el_paid_gift_bag_dialog_delay_time = 2131297493;

  public static final int el_paid_gift_bag_dialog_gift_view = 2131297494;

  public static final int el_paid_gift_bag_dialog_prop_list = 2131297495;

  public static final int el_paid_gift_bag_dialog_send_btn = 2131297496;

  public static final int el_paid_gift_bag_dialog_title = 2131297497;

  /**
   * el_paid_gift_bag_downtime_view follows el_paid_gift_bag_dialog_ because, after "d", 'o' (111)
   * is above 'i' (105).
   */
  public static final int el_paid_gift_bag_downtime_view = 2131297498;

  public static final int el_paid_gift_bag_gift_view = 2131297499;

  public static final int el_paid_gift_bag_gift_view_icon = 2131297500;

  public static final int el_paid_gift_bag_gift_view_name = 2131297501;

  public static final int el_paid_gift_bag_gift_view_name_ll = 2131297502;

  public static final int el_paid_gift_bag_gift_view_name_quality = 2131297503;

  public static final int el_paid_gift_bag_gift_view_price = 2131297504;

  public static final int el_paid_gift_bag_gift_view_tag = 2131297505;

  /**
   * el_parent_ follows el_paid_ because, after "el_pa", 'r' (114) is above 'i' (105).
   */
  public static final int el_parent_container = 2131297506;

  public static final int el_parent_rl = 2131297507;

  /**
   * el_personal_about_ opens the el_personal_ group because 'a' (97) is the lowest following
   * letter.
   */
  public static final int el_personal_about_civilization_convention_tv = 2131297508;

  public static final int el_personal_about_code_of_conduct_tv = 2131297509;

  public static final int el_personal_about_contacts_tv = 2131297510;

  public static final int el_personal_about_copyright_tv = 2131297511;

  public static final int el_personal_about_privacy_policy_tv = 2131297512;

  public static final int el_personal_about_tips_tv = 2131297513;

  public static final int el_personal_about_version_tv = 2131297514;

  public static final int el_personal_anchor_level = 2131297515;

  public static final int el_personal_authenname_iv = 2131297516;

  public static final int el_personal_authenname_tv = 2131297517;

  public static final int el_personal_bottom_iv = 2131297518;

  public static final int el_personal_bottom_my_recy = 2131297519;

  public static final int el_personal_bottom_point = 2131297520;

  public static final int el_personal_bottom_tv = 2131297521;

  public static final int el_personal_card_bottom_cl = 2131297522;

  /**
   * el_personal_collapsingToolbarLayout follows el_personal_card_ because, after "c", 'o' (111) is
   * above 'a' (97).
   */
  public static final int el_personal_collapsingToolbarLayout = 2131297523;

  public static final int el_personal_container = 2131297524;

  public static final int el_personal_edit_personal_info = 2131297525;

  public static final int el_personal_follow = 2131297526;

  public static final int el_personal_gallery = 2131297527;

  public static final int el_personal_gender = 2131297528;

  public static final int el_personal_gold_cl = 2131297529;

  public static final int el_personal_head_photo = 2131297530;

  /**
   * el_personal_headerView_ precedes el_personal_headview_ because, after "head", 'e' (101) is
   * below 'v' (118).
   */
  public static final int el_personal_headerView_bg = 2131297531;

  public static final int el_personal_headerView_contribute = 2131297532;

  public static final int el_personal_headerView_fans = 2131297533;

  public static final int el_personal_headerView_follow = 2131297534;

  public static final int el_personal_headerView_line1 = 2131297535;

  public static final int el_personal_headerView_line2 = 2131297536;

  public static final int el_personal_headerView_location = 2131297537;

  public static final int el_personal_headerView_sign = 2131297538;

  public static final int el_personal_headview_titlebar = 2131297539;

  public static final int el_personal_headview_toolbar = 2131297540;

  public static final int el_personal_id_iv = 2131297541;

  public static final int el_personal_id_label = 2131297542;

  public static final int el_personal_id_tv = 2131297543;

  public static final int el_personal_item_living = 2131297544;

  /**
   * angel1, angel2 and angel3 precede angel_level_1 because digits sort below '_' (95).
   */
  public static final int el_personal_middle_angel1 = 2131297545;

  public static final int el_personal_middle_angel2 = 2131297546;

  public static final int el_personal_middle_angel3 = 2131297547;

  public static final int el_personal_middle_angel_level_1 = 2131297548;

  public static final int el_personal_middle_angel_others = 2131297549;

  /**
   * angeltemp follows angel_others because, after "angel", '_' (95) is below 't' (116).
   */
  public static final int el_personal_middle_angeltemp = 2131297550;

  public static final int el_personal_middle_other_relationship = 2131297551;

  public static final int el_personal_middle_product = 2131297552;

  public static final int el_personal_middle_recharge = 2131297553;

  public static final int el_personal_middle_reward = 2131297554;

  public static final int el_personal_middle_view_history = 2131297555;

  public static final int el_personal_nickname = 2131297556;

  public static final int el_personal_noble_level = 2131297557;

  public static final int el_personal_pk_level = 2131297558;

  public static final int el_personal_private_chat_ll = 2131297559;

  /**
   * el_personal_production_ follows el_personal_private_chat_ll because, after "pr", 'o' (111) is
   * above 'i' (105).
   */
  public static final int el_personal_production_gallery_add = 2131297560;

  public static final int el_personal_production_gallery_content = 2131297561;

  public static final int el_personal_production_gallery_empty = 2131297562;

  public static final int el_personal_production_gallery_empty_tv = 2131297563;

  public static final int el_personal_production_gallery_title = 2131297564;

  public static final int el_personal_production_record_content = 2131297565;

  public static final int el_personal_production_record_title = 2131297566;

  /**
   * el_personal_production_shotVideo_ follows _record_ because 's' (115) is above 'r' (114).
   */
  public static final int el_personal_production_shotVideo_content = 2131297567;

  public static final int el_personal_production_shotVideo_empty = 2131297568;

  public static final int el_personal_production_shotVideo_title = 2131297569;

  public static final int el_personal_record = 2131297570;

  public static final int el_personal_set_auth_info_layout = 2131297571;

  public static final int el_personal_short_video = 2131297572;

  public static final int el_personal_user_level = 2131297573;

  /**
   * el_phone follows el_personal_ because, after "el_p", 'h' (104) is above 'e' (101).
   */
  public static final int el_phone = 2131297574;

  /**
   * el_pk_ follows el_phone because, after "el_p", 'k' (107) is above 'h' (104).
   */
  public static final int el_pk_anchor_nickname_abbreviation = 2131297575;

  public static final int el_pk_bomb_toast_rl = 2131297576;

  public static final int el_pk_bomb_toast_triangle = 2131297577;

  public static final int el_pk_bomb_toast_tv = 2131297578;

  public static final int el_pk_compete_prop_result_center_line = 2131297579;

  public static final int el_pk_compete_prop_result_center_vs = 2131297580;

  public static final int el_pk_compete_prop_result_content_tv = 2131297581;

  public static final int el_pk_compete_prop_result_my_ll = 2131297582;

  public static final int el_pk_compete_prop_result_my_val_tv = 2131297583;

  /**
   * el_pk_compete_prop_result_other_ll is 2131297584, the last entry of the decimal stretch with
   * blank separator lines. That stretch covers 2131297265 to 2131297584, 320 entries.
   */
  public static final int el_pk_compete_prop_result_other_ll = 2131297584;
  /**
   * From here the declarations follow each other without blank lines, which changes nothing for
   * the compiler. The value continues at 2131297585.
   */
  public static final int el_pk_compete_prop_result_other_val_tv = 2131297585;
  public static final int el_pk_compete_screen_iv = 2131297586;
  /**
   * el_pk_contribution_list_ follows el_pk_compete_ because, after "el_pk_com", 'p' (112) is
   * below? No: "compete" against "contribution" compares 'm' (109) with 'n' (110), so contribution
   * comes after compete.
   */
  public static final int el_pk_contribution_list_dialog_cl = 2131297587;
  public static final int el_pk_contribution_list_dialog_header_bg = 2131297588;
  public static final int el_pk_contribution_list_dialog_info_ll = 2131297589;
  public static final int el_pk_contribution_list_dialog_iv_fan_club_level = 2131297590;
  public static final int el_pk_contribution_list_dialog_iv_fans_level = 2131297591;
  public static final int el_pk_contribution_list_dialog_iv_number = 2131297592;
  public static final int el_pk_contribution_list_dialog_iv_profile_photo = 2131297593;
  public static final int el_pk_contribution_list_dialog_iv_profile_photo_border = 2131297594;
  public static final int el_pk_contribution_list_dialog_iv_user_level = 2131297595;
  public static final int el_pk_contribution_list_dialog_rv_detail = 2131297596;
  public static final int el_pk_contribution_list_dialog_tv_button = 2131297597;
  public static final int el_pk_contribution_list_dialog_tv_nickname = 2131297598;
  public static final int el_pk_contribution_list_dialog_tv_number = 2131297599;
  public static final int el_pk_contribution_list_dialog_tv_pk_value = 2131297600;
  public static final int el_pk_contribution_list_dialog_tv_whole_title = 2131297601;

  /**
   * list_empty_dialog_ follows list_dialog_ because 'e' (101) is above 'd' (100).
   */
  public static final int el_pk_contribution_list_empty_dialog_cl = 2131297602;
  public static final int el_pk_contribution_list_empty_dialog_iv_help_image = 2131297603;
  public static final int el_pk_contribution_list_empty_dialog_iv_number = 2131297604;
  public static final int el_pk_contribution_list_empty_dialog_iv_profile_photo = 2131297605;
  /**
   * profile_photo_border_empty precedes profile_photo_empty because 'b' (98) is below 'e' (101).
   */
  public static final int el_pk_contribution_list_empty_dialog_iv_profile_photo_border_empty = 2131297606;
  public static final int el_pk_contribution_list_empty_dialog_iv_profile_photo_empty = 2131297607;
  public static final int el_pk_contribution_list_empty_dialog_tv_button = 2131297608;
  public static final int el_pk_contribution_list_empty_dialog_tv_help_text = 2131297609;
  public static final int el_pk_contribution_list_empty_dialog_tv_profile_title = 2131297610;
  public static final int el_pk_contribution_list_empty_dialog_tv_profile_title_empty = 2131297611;
  public static final int el_pk_contribution_list_empty_dialog_tv_whole_title = 2131297612;

  /**
   * el_pk_countdown_tv follows el_pk_contribution_ because, after "el_pk_co", 'u' (117) is above
   * 'n' (110).
   */
  public static final int el_pk_countdown_tv = 2131297613;
  public static final int el_pk_dice_anim_iv = 2131297614;
  public static final int el_pk_downtime_bg_iv = 2131297615;
  public static final int el_pk_downtime_iv = 2131297616;
  public static final int el_pk_first_blood_addition_left_tv = 2131297617;
  public static final int el_pk_first_blood_addition_right_tv = 2131297618;
  public static final int el_pk_first_blood_view = 2131297619;
  public static final int el_pk_first_win_tip_bottom_ll = 2131297620;
  public static final int el_pk_first_win_tip_btn = 2131297621;
  public static final int el_pk_first_win_tip_content = 2131297622;
  public static final int el_pk_first_win_tip_radio = 2131297623;
  public static final int el_pk_first_win_tip_radio_content = 2131297624;
  /**
   * el_pk_fl follows el_pk_first_ because, after "el_pk_f", 'l' (108) is above 'i' (105).
   */
  public static final int el_pk_fl = 2131297625;
  public static final int el_pk_list_header_empty_cl = 2131297626;
  public static final int el_pk_list_header_not_empty_cl = 2131297627;
  /**
   * list_rank_1 precedes list_rank_empty_1 because '1' (49) is below 'e' (101).
   */
  public static final int el_pk_list_rank_1 = 2131297628;
  public static final int el_pk_list_rank_empty_1 = 2131297629;
  public static final int el_pk_mode_friend_list = 2131297630;
  public static final int el_pk_mode_match_stop_tv = 2131297631;

  /**
   * el_pk_mvp_iv precedes el_pk_mvp_iv_bg and el_pk_mvp_iv_li because it is their prefix. bg
   * precedes li because 'b' (98) is below 'l' (108).
   */
  public static final int el_pk_mvp_iv = 2131297632;
  public static final int el_pk_mvp_iv_bg = 2131297633;
  public static final int el_pk_mvp_iv_li = 2131297634;
  public static final int el_pk_mvp_root = 2131297635;
  /**
   * select_text1 to select_text6 each end in one digit, so they fall in numeric order, at
   * 2131297636 through 2131297641.
   */
  public static final int el_pk_mvp_select_text1 = 2131297636;
  public static final int el_pk_mvp_select_text2 = 2131297637;
  public static final int el_pk_mvp_select_text3 = 2131297638;
  public static final int el_pk_mvp_select_text4 = 2131297639;
  public static final int el_pk_mvp_select_text5 = 2131297640;
  public static final int el_pk_mvp_select_text6 = 2131297641;
  public static final int el_pk_mvp_tv = 2131297642;
  public static final int el_pk_my_exploit_tv = 2131297643;
  public static final int el_pk_no_user_match_chv = 2131297644;
  public static final int el_pk_no_user_match_item_desc_tv = 2131297645;
  public static final int el_pk_no_user_match_item_gender_iv = 2131297646;
  public static final int el_pk_no_user_match_item_invite_btn_tv = 2131297647;
  public static final int el_pk_no_user_match_item_nickname_tv = 2131297648;
  /**
   * el_pk_progress precedes el_pk_progress_layout because it is its prefix.
   */
  public static final int el_pk_progress = 2131297649;
  public static final int el_pk_progress_layout = 2131297650;
  /**
   * el_pk_prop_ follows el_pk_progress_ because, after "pro", 'p' (112) is above 'g' (103).
   */
  public static final int el_pk_prop_left_iv = 2131297651;
  public static final int el_pk_prop_left_ll = 2131297652;
  public static final int el_pk_prop_left_owner_tip_tv = 2131297653;
  public static final int el_pk_prop_left_result_view = 2131297654;
  public static final int el_pk_prop_owner_left_tv = 2131297655;
  public static final int el_pk_prop_owner_right_tv = 2131297656;
  public static final int el_pk_prop_release_success_tip_tv = 2131297657;
  public static final int el_pk_prop_release_war_fog_anim_iv = 2131297658;
  public static final int el_pk_prop_result_tv = 2131297659;
  public static final int el_pk_prop_right_iv = 2131297660;
  public static final int el_pk_prop_right_ll = 2131297661;
  public static final int el_pk_prop_start_iv = 2131297662;
  public static final int el_pk_screen_divider_iv = 2131297663;
  public static final int el_pk_switch_item_invitation_switch = 2131297664;
  public static final int el_pk_tab_layout_item_badge_view = 2131297665;
  public static final int el_pk_tab_layout_item_tv = 2131297666;
  public static final int el_pk_theme_iv = 2131297667;
  public static final int el_pk_title_item_empty_tv = 2131297668;
  public static final int el_pk_title_item_tv = 2131297669;
  /**
   * The viewer_rank_N and viewer_rank_N_tv pairs interleave: rank_1, rank_1_tv, rank_2, and so on,
   * because each name is the prefix of its _tv twin and the digit decides between pairs.
   */
  public static final int el_pk_viewer_rank_1 = 2131297670;
  public static final int el_pk_viewer_rank_1_tv = 2131297671;
  public static final int el_pk_viewer_rank_2 = 2131297672;
  public static final int el_pk_viewer_rank_2_tv = 2131297673;
  public static final int el_pk_viewer_rank_3 = 2131297674;
  public static final int el_pk_viewer_rank_3_tv = 2131297675;
  public static final int el_pk_viewer_rank_4 = 2131297676;
  public static final int el_pk_viewer_rank_4_tv = 2131297677;
  public static final int el_pk_viewer_rank_5 = 2131297678;
  public static final int el_pk_viewer_rank_5_tv = 2131297679;
  public static final int el_pk_viewer_rank_6 = 2131297680;
  public static final int el_pk_viewer_rank_6_tv = 2131297681;
  /**
   * rank_empty_left follows rank_6_tv because letters sort above digits: 'e' (101) is above '6'
   * (54).
   */
  public static final int el_pk_viewer_rank_empty_left = 2131297682;
  public static final int el_pk_viewer_rank_empty_right = 2131297683;
  public static final int el_pk_viewer_rank_left_mvp = 2131297684;
  public static final int el_pk_viewer_rank_right_mvp = 2131297685;
  public static final int el_pk_vs_iv = 2131297686;
  /**
   * el_pk_winning_streak_ follows el_pk_vs_iv because 'w' (119) is above 'v' (118).
   */
  public static final int el_pk_winning_streak_anchor = 2131297687;
  public static final int el_pk_winning_streak_anchor_ll = 2131297688;
  public static final int el_pk_winning_streak_count_anchor = 2131297689;
  public static final int el_pk_winning_streak_count_host = 2131297690;
  public static final int el_pk_winning_streak_end_anchor = 2131297691;
  public static final int el_pk_winning_streak_end_host = 2131297692;
  public static final int el_pk_winning_streak_host = 2131297693;
  public static final int el_pk_winning_streak_host_ll = 2131297694;
  /**
   * el_prepare_live_ follows the el_pk_ names because, after "el_p", 'r' (114) is above 'k' (107).
   */
  public static final int el_prepare_live_button_ll = 2131297695;
  public static final int el_prepare_live_switch_live_type = 2131297696;
  /**
   * el_privacy_confirm_tittle_tv precedes el_privacy_confirm_tv because, after "t", 'i' (105) is
   * below 'v' (118).
   */
  public static final int el_privacy_confirm_tittle_tv = 2131297697;

  public static final int el_privacy_confirm_tv = 2131297698;

  public static final int el_privacy_notice_hint_rule_1_tv = 2131297699;
  public static final int el_privacy_notice_hint_rule_2_tv = 2131297700;
  public static final int el_privacy_notice_hint_rule_3_tv = 2131297701;
  public static final int el_privacy_notice_hint_tv = 2131297702;
  /**
   * el_profile_card_ follows el_privacy_ because, after "el_pr", 'o' (111) is above 'i' (105).
   */
  public static final int el_profile_card_at_tv = 2131297703;
  public static final int el_profile_card_avatar_chv = 2131297704;
  public static final int el_profile_card_bg_view = 2131297705;
  public static final int el_profile_card_border_view = 2131297706;
  public static final int el_profile_card_chat_tv = 2131297707;
  public static final int el_profile_card_divider_view = 2131297708;
  public static final int el_profile_card_fans_count_tv = 2131297709;
  public static final int el_profile_card_fold_follow_iv = 2131297710;
  public static final int el_profile_card_follow_count_tv = 2131297711;
  public static final int el_profile_card_followed_ll = 2131297712;
  public static final int el_profile_card_gender_iv = 2131297713;
  public static final int el_profile_card_goto_room_tv = 2131297714;
  /**
   * el_profile_card_module_item_ follows el_profile_card_more_iv? No, it comes before it: after
   * "mo", 'd' (100) is below 'r' (114).
   */
  public static final int el_profile_card_module_item_arrow_iv = 2131297715;
  public static final int el_profile_card_module_item_desc_tv = 2131297716;
  public static final int el_profile_card_module_item_icon_iv = 2131297717;
  public static final int el_profile_card_module_item_name_tv = 2131297718;
  public static final int el_profile_card_module_item_parent_cl = 2131297719;
  public static final int el_profile_card_module_item_tag_iv = 2131297720;
  public static final int el_profile_card_module_rv = 2131297721;
  public static final int el_profile_card_more_iv = 2131297722;
  public static final int el_profile_card_multi_end = 2131297723;
  public static final int el_profile_card_mute_cl = 2131297724;
  public static final int el_profile_card_mute_close_desc = 2131297725;
  public static final int el_profile_card_mute_switch = 2131297726;
  public static final int el_profile_card_nickname_tv = 2131297727;
  public static final int el_profile_card_send_gift_tv = 2131297728;
  public static final int el_profile_card_signature_tv = 2131297729;
  public static final int el_profile_card_split_line_view = 2131297730;
  public static final int el_profile_card_tag_ll = 2131297731;
  public static final int el_profile_card_tag_tv = 2131297732;
  public static final int el_profile_card_unfold_follow_tv = 2131297733;
  public static final int el_profile_card_unfollow_ll = 2131297734;
  /**
   * el_quick_chat_tv precedes el_quick_message_ because 'c' (99) is below 'm' (109).
   */
  public static final int el_quick_chat_tv = 2131297735;
  public static final int el_quick_message_rv = 2131297736;
  public static final int el_quick_message_view = 2131297737;
  /**
   * el_receive_pk_ opens the el_r names because, after "el_re", 'c' (99) is the lowest letter.
   */
  public static final int el_receive_pk_item_accept_btn_tv = 2131297738;
  public static final int el_receive_pk_item_avatar_chv = 2131297739;
  public static final int el_receive_pk_item_gender_iv = 2131297740;
  public static final int el_receive_pk_item_level_iv = 2131297741;
  public static final int el_receive_pk_item_nickname_tv = 2131297742;
  public static final int el_receive_pk_item_refuse_btn_tv = 2131297743;
  public static final int el_receive_pk_pull_to_refresh_view = 2131297744;
  public static final int el_recommend_card_view = 2131297745;
  /**
   * el_replay_viewpager follows el_recommend_card_view because, after "el_re", 'p' (112) is above
   * 'c' (99).
   */
  public static final int el_replay_viewpager = 2131297746;
  public static final int el_restart_downtime_tv = 2131297747;
  public static final int el_room_fans_level_icon_iv = 2131297748;
  public static final int el_room_fans_level_icon_tv = 2131297749;
  public static final int el_room_gift_top_tab_cl = 2131297750;
  /**
   * el_room_intro_ precedes el_room_introduction_ because, after "intro", '_' (95) is below 'd'
   * (100).
   */
  public static final int el_room_intro_backup = 2131297751;
  public static final int el_room_intro_default_tv = 2131297752;
  public static final int el_room_intro_edit = 2131297753;
  public static final int el_room_intro_save_btn = 2131297754;
  public static final int el_room_intro_show_img = 2131297755;
  public static final int el_room_intro_switch = 2131297756;
  public static final int el_room_introduction_tip = 2131297757;
  public static final int el_room_introduction_title = 2131297758;
  public static final int el_room_user_count_ll = 2131297759;
  public static final int el_save_playback_select_img_tv = 2131297760;
  /**
   * el_screenRecord_ precedes el_scroll_ because, after "el_scr", 'e' (101) is below 'o' (111).
   */
  public static final int el_screenRecord_iv = 2131297761;
  public static final int el_screenRecord_vp = 2131297762;
  public static final int el_scroll_tag_cloud_view = 2131297763;
  /**
   * el_search_user_history_ follows el_scroll_ because, after "el_s", 'e' (101) is above 'c' (99).
   */
  public static final int el_search_user_history_clear = 2131297764;
  public static final int el_search_user_history_tag_cloud_view = 2131297765;
  public static final int el_search_user_history_title = 2131297766;
  public static final int el_search_user_history_view = 2131297767;
  /**
   * el_send is another blank final. Its number, 2131297768, is assigned in the static block and
   * sits between el_search_user_history_view (2131297767) and el_sing_song_anim_bg (2131297769).
   * Until that block runs during class initialization, the field holds 0, the default for int;
   * nothing in this class reads it before then.
   */
  public static final int el_send;

  /**
   * el_sing_song_ follows el_send because, after "el_s", 'i' (105) is above 'e' (101).
   */
  public static final int el_sing_song_anim_bg = 2131297769;
  public static final int el_sing_song_anim_coins_tv = 2131297770;
  public static final int el_sing_song_anim_nickname_tv = 2131297771;
  public static final int el_sing_song_anim_song_name_tv = 2131297772;
  /**
   * guidline_h and guidline_v keep their spelling and order by their last letter, 'h' (104) before
   * 'v' (118).
   */
  public static final int el_sing_song_name_guidline_h = 2131297773;
  public static final int el_sing_song_name_guidline_v = 2131297774;
  public static final int el_sing_song_notice_avatar_Chv = 2131297775;
  public static final int el_sing_song_notice_desc_tv_1 = 2131297776;
  public static final int el_sing_song_notice_nickname_tv = 2131297777;
  public static final int el_sing_song_notice_view = 2131297778;
  /**
   * el_singleFragmentActivity_root follows el_sing_song_ because, after "el_sing", 'l' (108) is
   * above '_' (95).
   */
  public static final int el_singleFragmentActivity_root = 2131297779;
  /**
   * el_song_ follows el_sing_ because, after "el_s", 'o' (111) is above 'i' (105).
   */
  public static final int el_song_content_tv = 2131297780;
  public static final int el_song_fans_name = 2131297781;
  public static final int el_song_fans_price = 2131297782;
  public static final int el_song_item_content_consumer_head_iv = 2131297783;
  public static final int el_song_item_content_consumer_name_iv = 2131297784;
  public static final int el_song_item_img_iv = 2131297785;
  public static final int el_song_item_index_ll = 2131297786;
  public static final int el_song_item_index_tv = 2131297787;
  public static final int el_song_name_tips_tv = 2131297788;
  public static final int el_song_name_tv = 2131297789;
  public static final int el_song_recommend_bg = 2131297790;
  public static final int el_song_recommend_skill_tip_tv = 2131297791;
  public static final int el_song_recommend_tips_arrow = 2131297792;
  public static final int el_song_recommend_tips_text = 2131297793;
  /**
   * el_song_search_all_version_ opens the el_song_search_ group because 'a' (97) is the lowest
   * following letter.
   */
  public static final int el_song_search_all_version_refresh_view = 2131297794;
  public static final int el_song_search_all_version_return_iv = 2131297795;
  public static final int el_song_search_all_version_title_tv = 2131297796;
  public static final int el_song_search_cancel_tv = 2131297797;
  public static final int el_song_search_choice_refresh_view = 2131297798;
  public static final int el_song_search_convenient_delete_iv = 2131297799;
  public static final int el_song_search_convenient_tcv = 2131297800;
  public static final int el_song_search_convenient_title_tv = 2131297801;
  public static final int el_song_search_delete_iv = 2131297802;
  public static final int el_song_search_edt = 2131297803;
  public static final int el_song_search_fragment_container = 2131297804;
  public static final int el_song_search_history_view = 2131297805;
  public static final int el_song_search_hot_view = 2131297806;
  /**
   * expand_all_btn_tv precedes expand_container because 'a' (97) is below 'c' (99).
   */
  public static final int el_song_search_item_expand_all_btn_tv = 2131297807;
  public static final int el_song_search_item_expand_container = 2131297808;
  public static final int el_song_search_item_expand_more_btn_tv = 2131297809;
  public static final int el_song_search_item_expand_view = 2131297810;
  public static final int el_song_search_pull_to_refresh_view = 2131297811;
  public static final int el_song_search_result_viewpager = 2131297812;
  public static final int el_song_search_song_item_choose_song_tv = 2131297813;
  public static final int el_song_search_song_item_collection_iv = 2131297814;
  public static final int el_song_search_song_item_left_view = 2131297815;
  public static final int el_song_search_tab_layout = 2131297816;
  public static final int el_song_search_title_tv = 2131297817;
  /**
   * el_song_send_ follows el_song_search_ because, after "se", 'n' (110) is above 'a' (97).
   */
  public static final int el_song_send_hint_tv = 2131297818;
  public static final int el_song_send_price_custom_tv = 2131297819;
  public static final int el_song_send_price_default_tv = 2131297820;
  public static final int el_song_send_select_tv = 2131297821;
  public static final int el_song_singer_nick_tv = 2131297822;
  /**
   * el_tab_gameplay_gift_bottom_line_view opens the el_t names because, after "el_t", 'a' (97) is
   * the lowest letter.
   */
  public static final int el_tab_gameplay_gift_bottom_line_view = 2131297823;
  public static final int el_tab_gameplay_gift_tv = 2131297824;
  public static final int el_tab_knapsack_gift_tv = 2131297825;
  public static final int el_tab_right_line = 2131297826;
  /**
   * el_temp_img precedes el_temp_title because 'i' (105) is below 't' (116).
   */
  public static final int el_temp_img = 2131297827;
  public static final int el_temp_title = 2131297828;
  public static final int el_textview_play_action = 2131297829;
  public static final int el_title_tv = 2131297830;
  public static final int el_toast_tv = 2131297831;
  public static final int el_toy_sticker_viewstub = 2131297832;
  /**
   * el_treasure_box_naming_ follows el_toy_sticker_viewstub because, after "el_t", 'r' (114) is
   * above 'o' (111).
   */
  public static final int el_treasure_box_naming_desc_tv = 2131297833;
  public static final int el_treasure_box_naming_icon_iv = 2131297834;
  public static final int el_tv_discover_living_peopleNum = 2131297835;
  public static final int el_tv_discover_living_topic = 2131297836;
  /**
   * el_unopen_treasure_ precedes el_update_ because, after "el_u", 'n' (110) is below 'p' (112).
   */
  public static final int el_unopen_treasure_icon = 2131297837;
  public static final int el_unopen_treasure_result_btn = 2131297838;
  public static final int el_update_cancel_tv = 2131297839;
  public static final int el_update_dialog_content_tv = 2131297840;
  public static final int el_update_dialog_title_tv = 2131297841;
  public static final int el_update_ok_tv = 2131297842;
  /**
   * el_verify_phone_code_title is 2131297843. The next two numbers, 2131297844 and 2131297845,
   * belong to the two blank finals that follow.
   */
  public static final int el_verify_phone_code_title = 2131297843;
  /**
   * el_verify_phone_next_btn and el_verify_phone_number_content get 2131297844 and 2131297845 from
   * the static block. That fills the slot between el_verify_phone_code_title (2131297843) and
   * el_verify_phone_number_start (2131297846). next comes before number because, after "n", 'e'
   * (101) is below 'u' (117).
   */
  public static final int el_verify_phone_next_btn;
  /**
   * number_content precedes number_start and number_title because 'c' (99) is below 's' (115) and
   * 't' (116).
   */
  public static final int el_verify_phone_number_content;
  public static final int el_verify_phone_number_start = 2131297846;
  public static final int el_verify_phone_number_title = 2131297847;
  public static final int el_verify_phone_title = 2131297848;
  public static final int el_verify_phone_top_iv = 2131297849;
  /**
   * el_video_pk_ follows el_verify_ because, after "el_v", 'i' (105) is above 'e' (101).
   */
  public static final int el_video_pk_hostanchor_mute_btn = 2131297850;
  public static final int el_video_pk_mute_tip = 2131297851;
  /**
   * shopping_card_view precedes shopping_cart_ because, after "car", 'd' (100) is below 't' (116).
   */
  public static final int el_view_dialog_shopping_card_view = 2131297852;
  public static final int el_view_dialog_shopping_cart_close = 2131297853;
  public static final int el_view_dialog_shopping_cart_img = 2131297854;
  public static final int el_view_dialog_shopping_cart_price = 2131297855;
  public static final int el_view_lucky_level_icon_tv = 2131297856;
  /**
   * el_view_multi_ follows el_view_dialog_ because 'm' (109) is above 'd' (100).
   */
  public static final int el_view_multi_container = 2131297857;
  public static final int el_view_multi_dialog_seat_container = 2131297858;
  public static final int el_view_multi_item_add_iv = 2131297859;
  public static final int el_view_multi_item_follow = 2131297860;
  public static final int el_view_multi_item_follow_debug_info = 2131297861;
  /**
   * el_view_multi_item_headphoto_mini follows el_view_multi_item_headphoto because the shorter
   * name is its prefix.
   */
  public static final int el_view_multi_item_headphoto = 2131297862;
  public static final int el_view_multi_item_headphoto_mini = 2131297863;
  public static final int el_view_multi_item_mic_iv = 2131297864;
  public static final int el_view_multi_item_mute_iv = 2131297865;
  public static final int el_view_multi_item_name = 2131297866;
  public static final int el_view_multi_item_score = 2131297867;
  public static final int el_view_multi_item_surface = 2131297868;
  public static final int el_view_multi_item_top_anchor = 2131297869;
  public static final int el_view_multi_item_userinfo = 2131297870;
  public static final int el_view_multi_item_wave = 2131297871;
  public static final int el_view_viewer_task_card_bg = 2131297872;
  public static final int el_view_viewer_task_card_gift = 2131297873;
  public static final int el_view_viewer_task_card_subtitle = 2131297874;
  public static final int el_view_viewer_task_card_title = 2131297875;
  public static final int el_view_viewer_task_countdown_progress = 2131297876;
  public static final int el_view_viewer_task_countdown_progress_tv = 2131297877;
  /**
   * el_viewer_ follows every el_view_ name because, after "el_view", 'e' (101) is above '_' (95).
   */
  public static final int el_viewer_fan_club_title_cl = 2131297878;
  public static final int el_viewer_fan_club_title_desc_tv = 2131297879;
  public static final int el_viewer_fan_club_title_tv = 2131297880;
  public static final int el_viewer_task_card = 2131297881;
  public static final int el_viewer_task_reward_confirm_tv = 2131297882;
  public static final int el_viewer_task_reward_item_count_tv = 2131297883;
  public static final int el_viewer_task_reward_item_iv = 2131297884;
  public static final int el_viewer_task_reward_item_name_tv = 2131297885;
  public static final int el_viewer_task_reward_item_root_view = 2131297886;
  public static final int el_viewer_task_reward_recycler_view = 2131297887;
  public static final int el_weex_input_et = 2131297888;
  public static final int el_weex_ll = 2131297889;
  /**
   * el_wish_gift_treasure_box_ precedes el_wish_list_ because 'g' (103) is below 'l' (108).
   */
  public static final int el_wish_gift_treasure_box_countdown_tv = 2131297890;
  public static final int el_wish_gift_treasure_box_icon_iv = 2131297891;
  public static final int el_wish_list_anchor_container_cl = 2131297892;
  public static final int el_wish_list_anchor_empty_view = 2131297893;
  public static final int el_wish_list_anchor_gift_add_desc_tv = 2131297894;
  public static final int el_wish_list_anchor_gift_add_iv = 2131297895;
  public static final int el_wish_list_anchor_gift_coins_tv = 2131297896;
  public static final int el_wish_list_anchor_gift_delete_iv = 2131297897;
  public static final int el_wish_list_anchor_gift_empty_cl = 2131297898;
  public static final int el_wish_list_anchor_gift_image_iv = 2131297899;
  public static final int el_wish_list_anchor_gift_name_tv = 2131297900;
  public static final int el_wish_list_anchor_gift_normal_cl = 2131297901;
  public static final int el_wish_list_anchor_gift_progress_view = 2131297902;
  public static final int el_wish_list_anchor_set_confirm_btn_tv = 2131297903;
  public static final int el_wish_list_anchor_set_gift_left_view = 2131297904;
    /**
     * The indentation changes again; the compiler ignores it. The value continues at 2131297905,
     * one above the previous entry's 2131297904.
     */
    public static final int el_wish_list_anchor_set_gift_mid_view = 2131297905;
    public static final int el_wish_list_anchor_set_gift_right_view = 2131297906;
    public static final int el_wish_list_anchor_set_return_iv = 2131297907;
    public static final int el_wish_list_anchor_set_switch_button = 2131297908;
    public static final int el_wish_list_anchor_set_switch_desc_tv = 2131297909;
    public static final int el_wish_list_anchor_set_title_desc_tv = 2131297910;
    public static final int el_wish_list_anchor_set_title_tv = 2131297911;
    public static final int el_wish_list_anchor_set_view = 2131297912;
    public static final int el_wish_list_anchor_show_gift_left_view = 2131297913;
    public static final int el_wish_list_anchor_show_gift_mid_view = 2131297914;
    public static final int el_wish_list_anchor_show_gift_right_view = 2131297915;
    public static final int el_wish_list_anchor_show_modify_btn_tv = 2131297916;
    public static final int el_wish_list_anchor_show_rank_desc_tv = 2131297917;
    public static final int el_wish_list_anchor_show_rank_fifth_view = 2131297918;
    /**
     * The rank slots fifth, first, fourth, second and third are ordered by spelling, not by rank.
     * "fif" comes before "fir" because 'f' (102) is below 'r' (114); "first" before "fourth"
     * because 'i' (105) is below 'o' (111); then 's' (115) before 't' (116).
     */
    public static final int el_wish_list_anchor_show_rank_first_view = 2131297919;
    public static final int el_wish_list_anchor_show_rank_fourth_view = 2131297920;
    public static final int el_wish_list_anchor_show_rank_second_view = 2131297921;
    public static final int el_wish_list_anchor_show_rank_third_view = 2131297922;
    public static final int el_wish_list_anchor_show_rank_title_tv = 2131297923;
    public static final int el_wish_list_anchor_show_title_desc_tv = 2131297924;
    public static final int el_wish_list_anchor_show_title_tv = 2131297925;
    public static final int el_wish_list_anchor_show_view = 2131297926;
    public static final int el_wish_list_anchor_transparent_view = 2131297927;
    public static final int el_wish_list_banner_gift_image = 2131297928;
    public static final int el_wish_list_banner_text = 2131297929;
    public static final int el_wish_list_convenient_banner = 2131297930;
    public static final int el_wish_list_gift_progress_bar = 2131297931;
    public static final int el_wish_list_gift_progress_desc_tv = 2131297932;
    public static final int el_wish_list_input_confirm = 2131297933;
    public static final int el_wish_list_input_edit = 2131297934;
    /**
     * el_wish_list_rank_ follows el_wish_list_input_ because 'r' (114) is above 'i' (105).
     */
    public static final int el_wish_list_rank_avatar_view = 2131297935;
    public static final int el_wish_list_rank_empty_view = 2131297936;
    public static final int el_wish_list_rank_value_tv = 2131297937;
    public static final int el_wish_list_set_root = 2131297938;
    public static final int el_wish_list_treasure_box_view = 2131297939;
    /**
     * el_wish_list_viewer_ follows el_wish_list_treasure_box_view because 'v' (118) is above 't'
     * (116). The rank slots below repeat the fifth/first/fourth/second/third order.
     */
    public static final int el_wish_list_viewer_gift_coins_tv = 2131297940;
    public static final int el_wish_list_viewer_gift_combo_view = 2131297941;
    public static final int el_wish_list_viewer_gift_image_iv = 2131297942;
    public static final int el_wish_list_viewer_gift_name_tv = 2131297943;
    public static final int el_wish_list_viewer_gift_send_start_btn = 2131297944;
    public static final int el_wish_list_viewer_guard_tv = 2131297945;
    public static final int el_wish_list_viewer_progress = 2131297946;
    public static final int el_wish_list_viewer_show_gift_left_view = 2131297947;
    public static final int el_wish_list_viewer_show_gift_mid_view = 2131297948;
    public static final int el_wish_list_viewer_show_gift_right_view = 2131297949;
    public static final int el_wish_list_viewer_show_rank_fifth_view = 2131297950;
    public static final int el_wish_list_viewer_show_rank_first_view = 2131297951;
    public static final int el_wish_list_viewer_show_rank_fourth_view = 2131297952;
    public static final int el_wish_list_viewer_show_rank_second_view = 2131297953;
    public static final int el_wish_list_viewer_show_rank_third_view = 2131297954;
    public static final int el_wish_list_viewer_show_title_desc_tv = 2131297955;
    public static final int el_wish_list_viewer_show_title_tv = 2131297956;
    /**
     * el_young_protection_agreement closes the el_ block because 'y' (121) is the highest letter
     * that follows el_. Its value is 2131297957.
     */
    public static final int el_young_protection_agreement = 2131297957;
    /**
     * empty_layout follows every el_ name because at the second character 'm' (109) is above 'l'
     * (108).
     */
    public static final int empty_layout = 2131297958;
    public static final int empty_tips = 2131297959;
    public static final int empty_tv = 2131297960;
    public static final int empty_txt = 2131297961;
    public static final int enable_service_text = 2131297962;
    /**
     * end is a prefix of end_padder, so it comes first. enterAlways follows because, after "en",
     * 't' (116) is above 'd' (100).
     */
    public static final int end = 2131297963;
    public static final int end_padder = 2131297964;
    public static final int enterAlways = 2131297965;
    /**
     * enterAlwaysCollapsed follows enterAlways because the shorter name is its prefix.
     */
    public static final int enterAlwaysCollapsed = 2131297966;
    public static final int et_search = 2131297967;
    public static final int event_banner_img = 2131297968;
    public static final int event_del_img = 2131297969;
    public static final int event_rl = 2131297970;
    public static final int event_title_desc = 2131297971;
    public static final int event_title_text = 2131297972;
    /**
     * exitUntilCollapsed follows the event_ names because at the second character 'x' (120) is
     * above 'v' (118).
     */
    public static final int exitUntilCollapsed = 2131297973;
    public static final int expand_activities_button = 2131297974;
    public static final int expanded_menu = 2131297975;
    /**
     * fade precedes fans_animation_content because, after "fa", 'd' (100) is below 'n' (110).
     */
    public static final int fade = 2131297976;
    public static final int fans_animation_content = 2131297977;
    public static final int fans_imageview_head_left = 2131297978;
    public static final int fans_imageview_head_right = 2131297979;
    public static final int feeds_anchor_name = 2131297980;
    public static final int feeds_anchor_title = 2131297981;
    public static final int feeds_headphoto = 2131297982;
    public static final int feeds_tag = 2131297983;
    /**
     * fill precedes fill_horizontal and fill_vertical, and both precede filled, because, after
     * "fill", '_' (95) is below 'e' (101).
     */
    public static final int fill = 2131297984;
    public static final int fill_horizontal = 2131297985;
    public static final int fill_vertical = 2131297986;
    public static final int filled = 2131297987;
    public static final int filter_chip = 2131297988;
    public static final int first_line = 2131297989;
    /**
     * fit comes first as a prefix. The camel-case names after it order by their capital letter: B
     * (66) < C (67) < E (69) < S (83) < T (84) < X (88). That gives fitBottomStart, fitCenter,
     * fitEnd, fitStart, fitToContents, fitXY.
     */
    public static final int fit = 2131297990;
    public static final int fitBottomStart = 2131297991;
    public static final int fitCenter = 2131297992;
    public static final int fitEnd = 2131297993;
    public static final int fitStart = 2131297994;
    public static final int fitToContents = 2131297995;
    public static final int fitXY = 2131297996;
    /**
     * fixed precedes fixed_height and fixed_width as their prefix. height comes before width
     * because 'h' (104) is below 'w' (119).
     */
    public static final int fixed = 2131297997;
    public static final int fixed_height = 2131297998;
    public static final int fixed_width = 2131297999;
    public static final int focusCrop = 2131298000;
    public static final int forever = 2131298001;
    public static final int fps_tv = 2131298002;
    /**
     * fragmen_message_layout precedes fragment_content because, after "fragmen", '_' (95) is below
     * 't' (116).
     */
    public static final int fragmen_message_layout = 2131298003;
    public static final int fragmen_message_title = 2131298004;
    public static final int fragment_content = 2131298005;
    /**
     * game_gift_ opens the g names because, after "g", 'a' (97) is the lowest letter.
     */
    public static final int game_gift_coin_tv = 2131298006;
    public static final int game_gift_name_tv = 2131298007;
    public static final int game_gift_pool_coin_tv = 2131298008;
    public static final int game_gift_pool_name_tv = 2131298009;
    public static final int ghost_view = 2131298010;
    public static final int ghost_view_holder = 2131298011;
    /**
     * gift_comb_btn and its extensions follow gift's prefix order: gift_comb_btn precedes
     * gift_comb_btn_live_micro, and 'l' (108) < 'p' (112) orders the rest.
     */
    public static final int gift_comb_btn = 2131298012;
    public static final int gift_comb_btn_live_micro = 2131298013;
    public static final int gift_comb_btn_parent = 2131298014;
    public static final int gift_comb_btn_progress = 2131298015;
    public static final int gift_count_tv = 2131298016;
    public static final int gift_download_ll = 2131298017;
    public static final int gift_download_progress = 2131298018;
    public static final int gift_experience_iv = 2131298019;
    public static final int gift_experience_pb = 2131298020;
    public static final int gift_experience_tv = 2131298021;
    public static final int gift_game_pool_rcv = 2131298022;
    public static final int gift_game_rcv = 2131298023;
    public static final int gift_grid = 2131298024;
    public static final int gift_record_count_tv = 2131298025;
    public static final int gift_record_gift_iv = 2131298026;
    public static final int gift_record_level_iv = 2131298027;
    public static final int gift_record_name_tv = 2131298028;
    public static final int gift_record_time_tv = 2131298029;
    public static final int gift_record_user_icon_iv = 2131298030;
    /**
     * gift_runway_combo_X precedes gift_runway_combo_ll because 'X' (88) is below 'l' (108).
     */
    public static final int gift_runway_combo_X = 2131298031;
    public static final int gift_runway_combo_ll = 2131298032;
    public static final int gift_runway_combo_num = 2131298033;
    public static final int gift_runway_combo_pre_num = 2131298034;
    public static final int gift_runway_combo_somke_anim = 2131298035;
    public static final int gift_runway_rl = 2131298036;
    public static final int gift_runway_sender_name = 2131298037;
    public static final int gift_runway_view_desc = 2131298038;
    public static final int gift_runway_view_desc_ll = 2131298039;
    public static final int gift_runway_view_gift_icon = 2131298040;
    public static final int gift_runway_view_icon = 2131298041;
    public static final int gift_send_btn = 2131298042;
    public static final int gift_send_count_rl = 2131298043;
    public static final int gift_send_draw = 2131298044;
    public static final int gift_texture_view_container = 2131298045;
    public static final int gift_time = 2131298046;
    public static final int gift_type_content_rl = 2131298047;
    public static final int gift_way_sender_guard_label_iv = 2131298048;
    public static final int gift_way_sender_level = 2131298049;
    /**
     * gifttype follows every gift_ name because, after "gift", 't' (116) is above '_' (95).
     */
    public static final int gifttype = 2131298050;
    public static final int glide_tag = 2131298051;
    public static final int go_btn = 2131298052;
    /**
     * gone follows go_btn because, after "go", 'n' (110) is above '_' (95).
     */
    public static final int gone = 2131298053;
    public static final int goto_head_line_tv = 2131298054;
    public static final int goto_look_arrow = 2131298055;
    public static final int goto_look_tv = 2131298056;
    public static final int goto_look_view = 2131298057;
    public static final int group_divider = 2131298058;
    public static final int groups = 2131298059;
    public static final int guideline = 2131298060;
    /**
     * half_gold_top_corner opens the h names because, after "h", 'a' (97) is the lowest letter.
     */
    public static final int half_gold_top_corner = 2131298061;
    public static final int head_line_anchor_self_bg = 2131298062;
    public static final int head_line_anchor_self_rank_hv = 2131298063;
    public static final int head_line_anchor_self_rank_name = 2131298064;
    public static final int head_line_anchor_self_rank_star = 2131298065;
    public static final int head_line_anchor_self_rank_tv = 2131298066;
    public static final int head_line_last_winner_tittle = 2131298067;
    /**
     * head_line_ranK_ sorts before head_line_rank_ because the uppercase 'K' (75) is below 'k'
     * (107). Every ranK_ entry therefore precedes head_line_rank_desc_tv.
     */
    public static final int head_line_ranK_empty_ll = 2131298068;
    public static final int head_line_ranK_timer_desc_tv = 2131298069;
    public static final int head_line_ranK_timer_tv = 2131298070;
    public static final int head_line_rank_desc_tv = 2131298071;
    public static final int head_line_rank_empty_goto_btn = 2131298072;
    public static final int head_line_rank_rule_tv = 2131298073;
    public static final int head_line_rank_tips_text = 2131298074;
    public static final int head_line_rank_tittle_tv = 2131298075;
    /**
     * head_line_this_ follows head_line_rank_ because 't' (116) is above 'r' (114).
     */
    public static final int head_line_this_arrow = 2131298076;
    public static final int head_line_this_tittle = 2131298077;
    public static final int head_line_timer_desc_tv = 2131298078;
    public static final int head_line_timer_tv = 2131298079;
    /**
     * heda_line_ follows head_line_ because at the third character 'd' (100) is above 'a' (97).
     */
    public static final int heda_line_anchor_self_rank_iv = 2131298080;
    public static final int heda_line_rank_backup_iv = 2131298081;
    public static final int heda_line_rank_entrance_tv = 2131298082;
    public static final int heda_line_room_result_anchor_hv = 2131298083;
    public static final int heda_line_room_result_content_ll = 2131298084;
    public static final int heda_line_room_result_content_tv = 2131298085;
    public static final int heda_line_room_result_guid_line = 2131298086;
    public static final int heda_line_room_result_timer_tv = 2131298087;
    public static final int heda_line_room_result_viewer_hv = 2131298088;
    /**
     * hideable follows the heda_ names because at the second character 'i' (105) is above 'e'
     * (101).
     */
    public static final int hideable = 2131298089;
    /**
     * home precedes homeAsUp and home_page_ because it is their prefix. homeAsUp precedes
     * home_page_container because 'A' (65) is below '_' (95).
     */
    public static final int home = 2131298090;
    public static final int homeAsUp = 2131298091;
    public static final int home_page_container = 2131298092;
    public static final int home_page_tabs = 2131298093;
    public static final int home_search_iv = 2131298094;
    public static final int home_search_tip = 2131298095;
    /**
     * hotList follows home_ because, after "ho", 't' (116) is above 'm' (109).
     */
    public static final int hotList = 2131298096;
    /**
     * icon precedes icon_group and iconics_tag_id. icon_group comes before iconics_tag_id because
     * '_' (95) is below 'i' (105).
     */
    public static final int icon = 2131298097;
    public static final int icon_group = 2131298098;
    public static final int iconics_tag_id = 2131298099;
    /**
     * id_card_ follows icon names because at the second character 'd' (100) is above 'c' (99).
     */
    public static final int id_card_layout = 2131298100;
    public static final int id_card_line = 2131298101;
    public static final int id_card_sample = 2131298102;
    public static final int id_card_title = 2131298103;
    public static final int id_tool_bar = 2131298104;
    /**
     * ifRoom follows id_tool_bar because at the second character 'f' (102) is above 'd' (100).
     */
    public static final int ifRoom = 2131298105;
    /**
     * image precedes image_animation, image_tip and imageview_, because '_' (95) is below 'v'
     * (118).
     */
    public static final int image = 2131298106;
    public static final int image_animation = 2131298107;
    public static final int image_tip = 2131298108;
    public static final int imageview_beckon_help = 2131298109;
    public static final int imageview_filter_item = 2131298110;
    public static final int imageview_filter_item_selected_view = 2131298111;
    public static final int imageview_hart = 2131298112;
    public static final int imageview_head_left = 2131298113;
    public static final int imageview_head_right = 2131298114;
    public static final int imageview_top = 2131298115;
    /**
     * img_ follows imageview_ because at the third character 'g' (103) is above 'a' (97).
     */
    public static final int img_bar_left = 2131298116;
    public static final int img_left = 2131298117;
    public static final int img_new_tip = 2131298118;
    public static final int img_right = 2131298119;
    public static final int indicator_record_share = 2131298120;
    /**
     * info precedes infoBlack, infoDefault, infoRed and infoYellow, which order as B (66) < D (68)
     * < R (82) < Y (89).
     */
    public static final int info = 2131298121;
    public static final int infoBlack = 2131298122;
    public static final int infoDefault = 2131298123;
    public static final int infoRed = 2131298124;
    public static final int infoYellow = 2131298125;
    /**
     * invisible follows the info names because, after "in", 'v' (118) is above 'f' (102).
     */
    public static final int invisible = 2131298126;
    public static final int ip_edit = 2131298127;
    public static final int iscombo = 2131298128;
    public static final int italic = 2131298129;
    /**
     * item_ follows italic because, after "it", 'e' (101) is above 'a' (97).
     */
    public static final int item_anchor_fans_left_view = 2131298130;
    public static final int item_anchor_song_sing_tv = 2131298131;
    public static final int item_audio_select_view_bg_iv = 2131298132;
    public static final int item_audio_select_view_iv = 2131298133;
    public static final int item_audio_select_view_tv = 2131298134;
    public static final int item_contribute_rl = 2131298135;
    public static final int item_game_gift_iv = 2131298136;
    public static final int item_game_gift_pool_iv = 2131298137;
    public static final int item_touch_helper_previous_elevation = 2131298138;
    public static final int item_view_song_left_view = 2131298139;
    public static final int item_view_song_select_tv = 2131298140;
    public static final int item_viewer_payed_song_left_view = 2131298141;
    public static final int item_viewer_payed_song_price_tv = 2131298142;
    /**
     * iv precedes every iv_ name because it is their prefix.
     */
    public static final int iv = 2131298143;
    public static final int iv_bg_circle = 2131298144;
    public static final int iv_bg_circle_line = 2131298145;
    public static final int iv_bg_color_shade = 2131298146;
    public static final int iv_delete_search = 2131298147;
    public static final int iv_dir_cover = 2131298148;
    public static final int iv_live_room_audio_live_bg_foregrond = 2131298149;
    public static final int iv_liveness_homepage_close = 2131298150;
    public static final int iv_megvii_liveness_image = 2131298151;
    public static final int iv_megvii_powerby = 2131298152;
    public static final int iv_pager = 2131298153;
    public static final int iv_photo = 2131298154;
    /**
     * labeled precedes largeLabel because, after "la", 'b' (98) is below 'r' (114).
     */
    public static final int labeled = 2131298155;
    public static final int largeLabel = 2131298156;
    /**
     * last_winner_ follows largeLabel because, after "la", 's' (115) is above 'r' (114).
     */
    public static final int last_winner_anchor_hv = 2131298157;
    public static final int last_winner_anchor_name = 2131298158;
    public static final int last_winner_anchor_star = 2131298159;
    public static final int last_winner_anchor_tag_icon_tv = 2131298160;
    public static final int last_winner_bg_view = 2131298161;
    public static final int last_winner_viewer_hv = 2131298162;
    public static final int last_winner_viewer_name = 2131298163;
    public static final int last_winner_viewer_star = 2131298164;
    public static final int last_winner_viewer_tag_icon_tv = 2131298165;
    /**
     * left precedes left_layout as its prefix. lel_gift_wall_... follows because, after "le", 'l'
     * (108) is above 'f' (102).
     */
    public static final int left = 2131298166;
    public static final int left_layout = 2131298167;
    public static final int lel_gift_wall_item_rank_user_profile_photo_iv = 2131298168;
    /**
     * lianmai_ follows lel_ because at the second character 'i' (105) is above 'e' (101).
     */
    public static final int lianmai_audio_wave = 2131298169;
    public static final int lianmai_close_icon = 2131298170;
    public static final int lianmai_connect_fl = 2131298171;
    public static final int lianmai_connecting_icon = 2131298172;
    public static final int lianmai_dec = 2131298173;
    public static final int lianmai_dec_countdown_number = 2131298174;
    public static final int lianmai_iv = 2131298175;
    public static final int lianmai_rd_view = 2131298176;
    public static final int lianmai_user_head = 2131298177;
    public static final int lianmai_user_name = 2131298178;
    public static final int lianmai_video_parent = 2131298179;
    public static final int lianmai_wave_img = 2131298180;
    public static final int lightIV = 2131298181;
    /**
     * line precedes line1, line3 and linearlayout_checkbox_hot_area, because digits sort below
     * letters: '1' (49) and '3' (51) are below 'a' (97).
     */
    public static final int line = 2131298182;
    public static final int line1 = 2131298183;
    public static final int line3 = 2131298184;
    public static final int linearlayout_checkbox_hot_area = 2131298185;
    /**
     * listMode precedes list_item because 'M' (77) is below '_' (95).
     */
    public static final int listMode = 2131298186;
    public static final int list_item = 2131298187;
    /**
     * live_actionsheet_ opens the live_ group because 'a' (97) is the lowest following letter.
     */
    public static final int live_actionsheet_audioeffect_accompanyaudio_container = 2131298188;
    public static final int live_actionsheet_audioeffect_audio_container = 2131298189;
    public static final int live_actionsheet_audioeffect_hard_audio_container = 2131298190;
    public static final int live_actionsheet_audioeffect_item = 2131298191;
    public static final int live_actionsheet_audioeffect_pitch_container = 2131298192;
    public static final int live_actionsheet_audioeffect_root = 2131298193;
    public static final int live_actionsheet_audioeffect_rv = 2131298194;
    public static final int live_actionsheet_audioeffect_seekbar_accompany = 2131298195;
    public static final int live_actionsheet_audioeffect_seekbar_audio = 2131298196;
    public static final int live_actionsheet_audioeffect_seekbar_hard_audio = 2131298197;
    public static final int live_actionsheet_audioeffect_tone_down = 2131298198;
    public static final int live_actionsheet_audioeffect_tone_seekbar = 2131298199;
    public static final int live_actionsheet_audioeffect_tone_up = 2131298200;
    public static final int live_actionsheet_monitor_container = 2131298201;
    public static final int live_actionsheet_monitor_switch = 2131298202;
    public static final int live_actionsheet_origin_container = 2131298203;
    public static final int live_actionsheet_origin_switch = 2131298204;
    /**
     * live_anchor_opt_audioeffect follows live_actionsheet_ because, after "live_a", 'n' (110) is
     * above 'c' (99).
     */
    public static final int live_anchor_opt_audioeffect = 2131298205;
    public static final int live_angel_rv = 2131298206;
    public static final int live_complete_divider_line = 2131298207;
    public static final int live_complete_root = 2131298208;
    public static final int live_container = 2131298209;
    public static final int live_contribution_rv = 2131298210;
    public static final int live_data_details_iv = 2131298211;
    public static final int live_debug_info_list = 2131298212;
    public static final int live_double_click_follow_btn = 2131298213;
    public static final int live_double_click_follow_iv = 2131298214;
    public static final int live_double_click_follow_rl = 2131298215;
    public static final int live_double_click_follow_tips_tv = 2131298216;
    public static final int live_double_click_follow_view_stub = 2131298217;
    /**
     * live_dynamic_icon precedes live_dynamic_icon1 and live_dynamic_icon2 as their prefix.
     */
    public static final int live_dynamic_icon = 2131298218;
    public static final int live_dynamic_icon1 = 2131298219;
    public static final int live_dynamic_icon2 = 2131298220;
    public static final int live_empty_angel_tv = 2131298221;
    public static final int live_empty_contribution_rl = 2131298222;
    public static final int live_empty_contribution_tv = 2131298223;
    public static final int live_empty_gift_record_tv = 2131298224;
    public static final int live_empty_noble_rl = 2131298225;
    /**
     * live_empty_noble_text_1 to _6 each end in one digit and fall in numeric order.
     */
    public static final int live_empty_noble_text_1 = 2131298226;
    public static final int live_empty_noble_text_2 = 2131298227;
    public static final int live_empty_noble_text_3 = 2131298228;
    public static final int live_empty_noble_text_4 = 2131298229;
    public static final int live_empty_noble_text_5 = 2131298230;
    public static final int live_empty_noble_text_6 = 2131298231;
    public static final int live_empty_noble_tv = 2131298232;
    /**
     * live_fl_follow and live_fl_go_home order by 'f' (102) before 'g' (103).
     */
    public static final int live_fl_follow = 2131298233;
    public static final int live_fl_go_home = 2131298234;
    public static final int live_gift_rank_gift = 2131298235;
    public static final int live_gift_rank_ly = 2131298236;
    public static final int live_gift_task_view = 2131298237;
    public static final int live_imageview_left_recommend_icon = 2131298238;
    public static final int live_imageview_right_recommend_icon = 2131298239;
    public static final int live_item_rl = 2131298240;
    public static final int live_ll_botoom_recommend = 2131298241;
    /**
     * live_loadmorelistview_chat follows live_item_rl because 'l' (108) is above 'i' (105).
     */
    public static final int live_loadmorelistview_chat = 2131298242;
    public static final int live_mic_anchor_nickname_tv = 2131298243;
    public static final int live_mic_audience_cl = 2131298244;
    public static final int live_mic_fragment_infoview = 2131298245;
    public static final int live_mic_fragment_viewpager = 2131298246;
    public static final int live_mic_ly = 2131298247;
    public static final int live_mic_remain_time_tv = 2131298248;
    public static final int live_mic_vertical_viewpager = 2131298249;
    /**
     * live_miniplayer_ follows live_mic_ because, after "mi", 'n' (110) is above 'c' (99).
     */
    public static final int live_miniplayer_audio_effect_tv = 2131298250;
    public static final int live_miniplayer_close = 2131298251;
    public static final int live_miniplayer_content_container = 2131298252;
    public static final int live_miniplayer_handle_rl = 2131298253;
    public static final int live_miniplayer_lyric_view = 2131298254;
    public static final int live_miniplayer_mic_bg_iv = 2131298255;
    public static final int live_miniplayer_mic_fl = 2131298256;
    public static final int live_miniplayer_mic_iv = 2131298257;
    public static final int live_miniplayer_next_tv = 2131298258;
    public static final int live_miniplayer_play = 2131298259;
    public static final int live_miniplayer_song = 2131298260;
    public static final int live_miniplayer_song_fl = 2131298261;
    public static final int live_miniplayer_song_title = 2131298262;
    public static final int live_networkimageview_left_recommend_photo = 2131298263;
    public static final int live_networkimageview_right_recommend_photo = 2131298264;
    public static final int live_noble_rv = 2131298265;
    public static final int live_online_audience_rv = 2131298266;
    public static final int live_paster_indicator = 2131298267;
    public static final int live_paster_viewPager = 2131298268;
    /**
     * live_permission_ follows live_paster_ because, after "p", 'e' (101) is above 'a' (97).
     */
    public static final int live_permission_camera_selected = 2131298269;
    public static final int live_permission_location_selected = 2131298270;
    public static final int live_permission_mic_selected = 2131298271;
    public static final int live_permission_request_cancel = 2131298272;
    public static final int live_permission_request_rl_audio = 2131298273;
    public static final int live_permission_request_rl_camera = 2131298274;
    public static final int live_permission_request_rl_location = 2131298275;
    public static final int live_permission_user_request_cancel = 2131298276;
    public static final int live_permission_user_tip = 2131298277;
    /**
     * live_pk_button_badge_view is 2131298278, the last decimal value of the stretch that began at
     * 2131297585. Counting the three blank finals inside it, that stretch covers 694 consecutive
     * numbers.
     */
    public static final int live_pk_button_badge_view = 2131298278;
  /**
   * The literals switch to hex again. 0x7f0907e7 is 2131296256 + 2023 = 2131298279, one above the
   * previous entry's 2131298278.
   */
  public static final int live_pk_button_countdown_tv = 0x7f0907e7;
  public static final int live_pk_button_icon_iv = 0x7f0907e8;
  public static final int live_pk_button_progress = 0x7f0907e9;
  /**
   * live_pre_video_parent precedes live_prepare_ because, after "live_pre", '_' (95) is below 'p'
   * (112).
   */
  public static final int live_pre_video_parent = 0x7f0907ea;
  public static final int live_prepare_close = 0x7f0907eb;
  public static final int live_prepare_container = 0x7f0907ec;
  public static final int live_prepare_fragment_container = 0x7f0907ed;
  public static final int live_prepare_permission = 0x7f0907ee;
  public static final int live_prepare_share_location = 0x7f0907ef;
  public static final int live_prepare_share_qq = 0x7f0907f0;
  public static final int live_prepare_share_qzone = 0x7f0907f1;
  public static final int live_prepare_share_wechat = 0x7f0907f2;
  public static final int live_prepare_share_wechat_feed = 0x7f0907f3;
  public static final int live_prepare_share_weibo = 0x7f0907f4;
  /**
   * live_preview_ follows live_prepare_ because, after "live_prep", 'r' (114) ties, then 'e' (101)
   * against 'v' (118) puts prepare first.
   */
  public static final int live_preview_activity_title_tv0 = 0x7f0907f5;
  public static final int live_preview_activity_title_tv1 = 0x7f0907f6;
  public static final int live_preview_add_topic = 0x7f0907f7;
  public static final int live_preview_refresh_iv = 0x7f0907f8;
  public static final int live_preview_root = 0x7f0907f9;
  public static final int live_preview_title = 0x7f0907fa;
  public static final int live_preview_title_rl = 0x7f0907fb;
  public static final int live_pull_ly = 0x7f0907fc;
  public static final int live_rank_img = 0x7f0907fd;
  public static final int live_recomemnd_header_tv = 0x7f0907fe;
  /**
   * live_replay_option_ follows live_recomemnd_header_tv because, after "live_re", 'p' (112) is
   * above 'c' (99).
   */
  public static final int live_replay_option_curtime = 0x7f0907ff;
  public static final int live_replay_option_duration = 0x7f090800;
  public static final int live_replay_option_play = 0x7f090801;
  public static final int live_replay_option_time_seekbar = 0x7f090802;
  /**
   * live_room_ follows live_replay_ because, after "live_r", 'o' (111) is above 'e' (101).
   */
  public static final int live_room_anchor_info_container = 0x7f090803;
  public static final int live_room_anchor_name = 0x7f090804;
  public static final int live_room_angel_item_angel_type_iv = 0x7f090805;
  public static final int live_room_audience_count = 0x7f090806;
  public static final int live_room_audio_pk_result_view = 0x7f090807;
  public static final int live_room_audio_pk_start_view = 0x7f090808;
  public static final int live_room_balance = 0x7f090809;
  public static final int live_room_bottom_layout = 0x7f09080a;
  public static final int live_room_chat_viewstub = 0x7f09080b;
  public static final int live_room_contribution_item_rank_iv = 0x7f09080c;
  public static final int live_room_contribution_item_rank_tv = 0x7f09080d;
  public static final int live_room_contribution_item_user_fl = 0x7f09080e;
  public static final int live_room_contribution_item_user_gender_tv = 0x7f09080f;
  public static final int live_room_contribution_item_user_level_iv = 0x7f090810;
  public static final int live_room_contribution_item_user_profile_photo_iv = 0x7f090811;
  public static final int live_room_deposit_desc_tv = 0x7f090812;
  public static final int live_room_first_charge_tip_iv = 0x7f090813;
  public static final int live_room_first_send_gift_view = 0x7f090814;
  public static final int live_room_first_sing_song_view = 0x7f090815;
  public static final int live_room_gift_bg = 0x7f090816;
  public static final int live_room_gift_from_server_iv = 0x7f090817;
  /**
   * live_room_gift_iv is 0x7f090818, which is 2131296256 + 2072 = 2131298328.
   */
  public static final int live_room_gift_iv = 0x7f090818;
  public static final int live_room_gift_progress = 0x7f090819;
  public static final int live_room_gift_rl = 0x7f09081a;
  public static final int live_room_head_line_result_show_view = 0x7f09081b;
  public static final int live_room_headlines_back_room_view = 0x7f09081c;
  public static final int live_room_headlines_view = 0x7f09081d;
  public static final int live_room_hot_value = 0x7f09081e;
  public static final int live_room_info_follow_tv = 0x7f09081f;
  public static final int live_room_live_float_multi_container = 0x7f090820;
  public static final int live_room_live_float_multi_container_parent = 0x7f090821;
  public static final int live_room_live_float_view_root = 0x7f090822;
  public static final int live_room_ll_more_anchors = 0x7f090823;
  public static final int live_room_more_anchors_view_sound_wave_anim = 0x7f090824;
  public static final int live_room_noble_item_noble_type_iv = 0x7f090825;
  public static final int live_room_noble_item_user_fl = 0x7f090826;
  public static final int live_room_noble_item_user_gender_tv = 0x7f090827;
  public static final int live_room_noble_item_user_profile_photo_iv = 0x7f090828;
  public static final int live_room_online_audience_item_user_fl = 0x7f090829;
  public static final int live_room_online_audience_item_user_gender_tv = 0x7f09082a;
  public static final int live_room_online_audience_item_user_level_iv = 0x7f09082b;
  public static final int live_room_online_audience_item_user_profile_photo_iv = 0x7f09082c;
  public static final int live_room_operation_layout = 0x7f09082d;
  public static final int live_room_popular_value = 0x7f09082e;
  /**
   * live_room_pubic_chat_ keeps its spelling and sorts between live_room_popular_value and
   * live_room_quick_ because 'u' (117) is above 'o' (111) and 'p' (112) is below 'q' (113).
   */
  public static final int live_room_pubic_chat_item_btn = 0x7f09082f;
  public static final int live_room_pubic_chat_item_rl = 0x7f090830;
  public static final int live_room_pubic_chat_item_username = 0x7f090831;
  public static final int live_room_quick_send_gift_iv = 0x7f090832;
  public static final int live_room_quick_send_gift_progress = 0x7f090833;
  public static final int live_room_rl_anchor_profile = 0x7f090834;
  public static final int live_room_root = 0x7f090835;
  public static final int live_room_stackview_admin = 0x7f090836;
  public static final int live_room_stackview_viewer = 0x7f090837;
  public static final int live_room_surfaceview = 0x7f090838;
  public static final int live_room_title = 0x7f090839;
  public static final int live_room_title_left = 0x7f09083a;
  public static final int live_room_toast_et = 0x7f09083b;
  public static final int live_room_toast_submit_tv = 0x7f09083c;
  public static final int live_room_top_fan_club_anim_iv = 0x7f09083d;
  public static final int live_room_top_fan_club_anim_level_tv = 0x7f09083e;
  public static final int live_room_top_follow_anim_iv = 0x7f09083f;
  /**
   * live_secret_parent_rl follows every live_room_ name because 's' (115) is above 'r' (114).
   */
  public static final int live_secret_parent_rl = 0x7f090840;
  public static final int live_strategy_tv = 0x7f090841;
  public static final int live_tab_parent_ll = 0x7f090842;
  public static final int live_tag_icon = 0x7f090843;
  public static final int live_title_rl = 0x7f090844;
  public static final int live_tv_finish_title = 0x7f090845;
  public static final int live_tv_viewer_number = 0x7f090846;
  public static final int live_view_line = 0x7f090847;
  public static final int live_viewer_complete_iv = 0x7f090848;
  public static final int live_viewer_complete_parent = 0x7f090849;
  public static final int live_viewer_info_view = 0x7f09084a;
  /**
   * live_viewer_opt_chat precedes live_viewer_opt_chat_quick as its prefix.
   */
  public static final int live_viewer_opt_chat = 0x7f09084b;
  public static final int live_viewer_opt_chat_quick = 0x7f09084c;
  public static final int live_viewer_opt_fan_club_follow_view = 0x7f09084d;
  public static final int live_viewer_opt_gift_badgeview = 0x7f09084e;
  public static final int live_viewer_opt_lottery = 0x7f09084f;
  public static final int live_viewer_opt_more = 0x7f090850;
  public static final int live_viewer_opt_praise_view = 0x7f090851;
  public static final int live_viewer_opt_quick_send_gift = 0x7f090852;
  public static final int live_viewer_opt_shopping_cart = 0x7f090853;
  public static final int live_viewer_opt_sing_badge_view = 0x7f090854;
  public static final int live_viewer_opt_song = 0x7f090855;
  public static final int live_viewer_vertical_viewpager = 0x7f090856;
  public static final int live_viewer_viewpager = 0x7f090857;
  /**
   * liveness_ follows every live_ name because, after "live", 'n' (110) is above '_' (95).
   */
  public static final int liveness_layout_cameraView = 0x7f090858;
  public static final int liveness_layout_textureview = 0x7f090859;
  /**
   * livess_layout_coverview follows liveness_ because, after "lives", 's' (115) is above 'n'
   * (110).
   */
  public static final int livess_layout_coverview = 0x7f09085a;
  /**
   * ll_ follows the live names because at the second character 'l' (108) is above 'i' (105).
   */
  public static final int ll_action_close = 0x7f09085b;
  public static final int ll_bar_left = 0x7f09085c;
  public static final int ll_detect_close = 0x7f09085d;
  public static final int ll_megvii_liveness_agreement = 0x7f09085e;
  public static final int ll_progress_bar = 0x7f09085f;
  /**
   * loPageTurningPoint precedes loading_message because 'P' (80) is below 'a' (97).
   */
  public static final int loPageTurningPoint = 0x7f090860;
  public static final int loading_message = 0x7f090861;
  public static final int loadmore = 0x7f090862;
  /**
   * loginTip precedes every login_ name because 'T' (84) is below '_' (95).
   */
  public static final int loginTip = 0x7f090863;
  public static final int login_bg_iv = 0x7f090864;
  public static final int login_btn = 0x7f090865;
  public static final int login_dialog_ok = 0x7f090866;
  public static final int login_root_view = 0x7f090867;
  public static final int login_setting_tv = 0x7f090868;
  public static final int login_thrid_rl = 0x7f090869;
  public static final int login_tip_bottom_ll = 0x7f09086a;
  public static final int login_tip_start_checkbox = 0x7f09086b;
  public static final int login_tv_tortavio = 0x7f09086c;
  public static final int login_tv_qq = 0x7f09086d;
  public static final int login_tv_sina = 0x7f09086e;
  public static final int login_tv_thrid = 0x7f09086f;
  public static final int login_tv_weixin = 0x7f090870;
  public static final int login_tv_weixin1 = 0x7f090871;
  public static final int login_visitor_tv = 0x7f090872;
  /**
   * lottery_ follows login_ because, after "lo", 't' (116) is above 'g' (103).
   */
  public static final int lottery_content = 0x7f090873;
  public static final int lottery_iv = 0x7f090874;
  public static final int main_info_scroll_view = 0x7f090875;
  public static final int main_tab_bottom_start_live = 0x7f090876;
  public static final int masked = 0x7f090877;
  public static final int media_actions = 0x7f090878;
  public static final int megvii_liveness_guide_bottombar = 0x7f090879;
  public static final int megvii_liveness_title_bar = 0x7f09087a;
  /**
   * message precedes messageIV and message_adapter_ as their prefix. messageIV comes before
   * message_ because 'I' (73) is below '_' (95).
   */
  public static final int message = 0x7f09087b;
  public static final int messageIV = 0x7f09087c;
  public static final int message_adapter_badge_tv = 0x7f09087d;
  public static final int message_adapter_content_tv = 0x7f09087e;
  public static final int message_adapter_head_iv = 0x7f09087f;
  public static final int message_adapter_time_tv = 0x7f090880;
  public static final int message_adapter_title_tv = 0x7f090881;
  public static final int message_lv = 0x7f090882;
  public static final int mic_follow_anchor_btn = 0x7f090883;
  public static final int mic_user_more_tv = 0x7f090884;
  /**
   * middle precedes mini because, after "mi", 'd' (100) is below 'n' (110).
   */
  public static final int middle = 0x7f090885;
  public static final int mini = 0x7f090886;
  public static final int month_grid = 0x7f090887;
  public static final int month_navigation_bar = 0x7f090888;
  public static final int month_navigation_fragment_toggle = 0x7f090889;
  public static final int month_navigation_next = 0x7f09088a;
  public static final int month_navigation_previous = 0x7f09088b;
  public static final int month_title = 0x7f09088c;
  /**
   * mtrl_calendar_ follows month_ because at the second character 't' (116) is above 'o' (111).
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f09088d;
  public static final int mtrl_calendar_days_of_week = 0x7f09088e;
  public static final int mtrl_calendar_frame = 0x7f09088f;
  public static final int mtrl_calendar_main_pane = 0x7f090890;
  public static final int mtrl_calendar_months = 0x7f090891;
  public static final int mtrl_calendar_selection_frame = 0x7f090892;
  public static final int mtrl_calendar_text_input_frame = 0x7f090893;
  public static final int mtrl_calendar_year_selector_frame = 0x7f090894;
  /**
   * mtrl_card_checked_layer_id is 0x7f090895, which is 2131296256 + 2197 = 2131298453.
   */
  public static final int mtrl_card_checked_layer_id = 0x7f090895;
  public static final int mtrl_child_content_container = 0x7f090896;
  public static final int mtrl_internal_children_alpha_tag = 0x7f090897;
  public static final int mtrl_picker_fullscreen = 0x7f090898;
  public static final int mtrl_picker_header = 0x7f090899;
  public static final int mtrl_picker_header_selection_text = 0x7f09089a;
  public static final int mtrl_picker_header_title_and_selection = 0x7f09089b;
  public static final int mtrl_picker_header_toggle = 0x7f09089c;
  public static final int mtrl_picker_text_input_date = 0x7f09089d;
  public static final int mtrl_picker_text_input_range_end = 0x7f09089e;
  public static final int mtrl_picker_text_input_range_start = 0x7f09089f;
  public static final int mtrl_picker_title_text = 0x7f0908a0;
  /**
   * multi_live_placeholder_view precedes multiply because, after "multi", '_' (95) is below 'p'
   * (112).
   */
  public static final int multi_live_placeholder_view = 0x7f0908a1;
  public static final int multiply = 0x7f0908a2;
  public static final int my_lefttview = 0x7f0908a3;
  public static final int my_relationship_anchorheadphoto_iv = 0x7f0908a4;
  public static final int my_relationship_listview = 0x7f0908a5;
  public static final int my_relationship_myheadphoto_iv = 0x7f0908a6;
  public static final int my_relationship_reward_tv = 0x7f0908a7;
  public static final int my_relationship_rl = 0x7f0908a8;
  public static final int my_relationship_task_tv = 0x7f0908a9;
  public static final int my_relationship_title_iv = 0x7f0908aa;
  public static final int my_relationship_title_tv = 0x7f0908ab;
  public static final int my_rightview = 0x7f0908ac;
  public static final int my_titleview = 0x7f0908ad;
  /**
   * name precedes nameView and name_title. nameView comes first of the two because 'V' (86) is
   * below '_' (95).
   */
  public static final int name = 0x7f0908ae;
  public static final int nameView = 0x7f0908af;
  public static final int name_title = 0x7f0908b0;
  public static final int navigation_header_container = 0x7f0908b1;
  public static final int never = 0x7f0908b2;
  public static final int newstyle = 0x7f0908b3;
  /**
   * noScroll precedes none because 'S' (83) is below 'n' (110). none is the lowercase twin of None
   * near the top of the class.
   */
  public static final int noScroll = 0x7f0908b4;
  public static final int none = 0x7f0908b5;
  public static final int normal = 0x7f0908b6;
  public static final int noti_img = 0x7f0908b7;
  public static final int notification_background = 0x7f0908b8;
  public static final int notification_main_column = 0x7f0908b9;
  public static final int notification_main_column_container = 0x7f0908ba;
  /**
   * off precedes official_icon and official_name as their prefix.
   */
  public static final int off = 0x7f0908bb;
  public static final int official_icon = 0x7f0908bc;
  public static final int official_name = 0x7f0908bd;
  /**
   * on precedes onAttachStateChangeListener and onDateChanged as their prefix. The two camel-case
   * names order by 'A' (65) before 'D' (68).
   */
  public static final int on = 0x7f0908be;
  public static final int onAttachStateChangeListener = 0x7f0908bf;
  public static final int onDateChanged = 0x7f0908c0;
  /**
   * opt precedes optNew as its prefix.
   */
  public static final int opt = 0x7f0908c1;
  public static final int optNew = 0x7f0908c2;
  public static final int outline = 0x7f0908c3;
  public static final int packed = 0x7f0908c4;
  public static final int pager_is_checked = 0x7f0908c5;
  public static final int parallax = 0x7f0908c6;
  /**
   * parent precedes parentPanel, parent_code, parent_ll and parent_matrix. parentPanel comes first
   * among them because 'P' (80) is below '_' (95).
   */
  public static final int parent = 0x7f0908c7;
  public static final int parentPanel = 0x7f0908c8;
  public static final int parent_code = 0x7f0908c9;
  public static final int parent_ll = 0x7f0908ca;
  public static final int parent_matrix = 0x7f0908cb;
  public static final int password_toggle = 0x7f0908cc;
  public static final int paster_item_audio_effect_iv = 0x7f0908cd;
  public static final int paster_item_iv = 0x7f0908ce;
  public static final int paster_item_rl = 0x7f0908cf;
  public static final int paster_item_tv = 0x7f0908d0;
  public static final int pb_megvii_load = 0x7f0908d1;
  /**
   * peekHeight precedes the per names because, after "pe", 'e' (101) is below 'r' (114).
   */
  public static final int peekHeight = 0x7f0908d2;
  public static final int per_request_result_lab = 0x7f0908d3;
  public static final int per_result_list = 0x7f0908d4;
  public static final int percent = 0x7f0908d5;
  public static final int permission_tv = 0x7f0908d6;
  /**
   * personal_edit_ opens the personal_ group because 'e' (101) is its lowest following letter.
   */
  public static final int personal_edit_gender = 0x7f0908d7;
  public static final int personal_edit_headphoto = 0x7f0908d8;
  public static final int personal_edit_name_et = 0x7f0908d9;
  public static final int personal_edit_nikename = 0x7f0908da;
  public static final int personal_edit_signature = 0x7f0908db;
  public static final int personal_edit_signature_count_tv = 0x7f0908dc;
  public static final int personal_edit_signature_et = 0x7f0908dd;
  public static final int personal_edit_signature_rl = 0x7f0908de;
  public static final int personal_headphoto_close_iv = 0x7f0908df;
  public static final int personal_headphoto_gallery_tv = 0x7f0908e0;
  public static final int personal_headphoto_hint = 0x7f0908e1;
  public static final int personal_headphoto_iv = 0x7f0908e2;
  public static final int personal_headphoto_photo_tv = 0x7f0908e3;
  public static final int personal_headphoto_save_tv = 0x7f0908e4;
  public static final int personal_headview_level_photo = 0x7f0908e5;
  public static final int personal_headview_level_username_tv = 0x7f0908e6;
  /**
   * personal_level_levelup_ names pair each field with an _anchor twin, and the shorter name sorts
   * first as a prefix.
   */
  public static final int personal_level_levelup_anchor_txt = 0x7f0908e7;
  public static final int personal_level_levelup_cur_icon = 0x7f0908e8;
  public static final int personal_level_levelup_cur_icon_anchor = 0x7f0908e9;
  public static final int personal_level_levelup_cur_tv = 0x7f0908ea;
  public static final int personal_level_levelup_cur_tv_anchor = 0x7f0908eb;
  public static final int personal_level_levelup_next = 0x7f0908ec;
  public static final int personal_level_levelup_next_anchor = 0x7f0908ed;
  public static final int personal_level_levelup_next_icon = 0x7f0908ee;
  public static final int personal_level_levelup_next_icon_anchor = 0x7f0908ef;
  public static final int personal_level_levelup_next_tv = 0x7f0908f0;
  public static final int personal_level_levelup_next_tv_anchor = 0x7f0908f1;
  public static final int personal_level_levelup_progress = 0x7f0908f2;
  public static final int personal_level_levelup_progress_anchor = 0x7f0908f3;
  public static final int personal_level_levelup_user_txt = 0x7f0908f4;
  public static final int personal_list_item_live_audience_tv = 0x7f0908f5;
  public static final int personal_list_item_live_bg_iv = 0x7f0908f6;
  public static final int personal_list_item_live_like_tv = 0x7f0908f7;
  public static final int personal_list_item_live_more_iv = 0x7f0908f8;
  public static final int personal_list_item_live_time_tv = 0x7f0908f9;
  public static final int personal_list_item_live_title_tv = 0x7f0908fa;
  public static final int personal_list_item_record_root = 0x7f0908fb;
  /**
   * personal_msgtip_ follows personal_list_ because 'm' (109) is above 'l' (108).
   */
  public static final int personal_msgtip_harass = 0x7f0908fc;
  public static final int personal_msgtip_shake = 0x7f0908fd;
  public static final int personal_msgtip_voice = 0x7f0908fe;
  public static final int personal_my_level_headbg = 0x7f0908ff;
  public static final int personal_my_level_levelrights_content = 0x7f090900;
  public static final int personal_my_level_quick_levelup_title = 0x7f090901;
  /**
   * personal_page_ follows personal_my_level_ because 'p' (112) is above 'm' (109).
   */
  public static final int personal_page_angel_item_avatar_chv = 0x7f090902;
  public static final int personal_page_angel_item_divider_view = 0x7f090903;
  public static final int personal_page_angel_item_nickname_tv = 0x7f090904;
  public static final int personal_page_angel_item_rl = 0x7f090905;
  public static final int personal_page_angel_item_user_level_iv = 0x7f090906;
  public static final int personal_page_appbar = 0x7f090907;
  public static final int personal_page_fans_item_avatar_chv = 0x7f090908;
  public static final int personal_page_fans_item_empty_ll = 0x7f090909;
  public static final int personal_page_fans_item_nickname_tv = 0x7f09090a;
  public static final int personal_page_fans_item_rl = 0x7f09090b;
  public static final int personal_page_fans_item_user_level_iv = 0x7f09090c;
  public static final int personal_production_tabLayout = 0x7f09090d;
  public static final int personal_production_viewpager = 0x7f09090e;
  /**
   * personal_set_ follows personal_production_ because 's' (115) is above 'p' (112).
   */
  public static final int personal_set_about = 0x7f09090f;
  public static final int personal_set_black = 0x7f090910;
  public static final int personal_set_cache = 0x7f090911;
  public static final int personal_set_tortavio = 0x7f090912;
  public static final int personal_set_close_account = 0x7f090913;
  public static final int personal_set_exchange = 0x7f090914;
  public static final int personal_set_exit = 0x7f090915;
  public static final int personal_set_feedback = 0x7f090916;
  public static final int personal_set_harddecode = 0x7f090917;
  public static final int personal_set_id = 0x7f090918;
  public static final int personal_set_info_collect_and_use_list = 0x7f090919;
  public static final int personal_set_info_share_list = 0x7f09091a;
  public static final int personal_set_msg = 0x7f09091b;
  public static final int personal_set_phone = 0x7f09091c;
  public static final int personal_set_privacy = 0x7f09091d;
  public static final int personal_set_recommendation = 0x7f09091e;
  public static final int personal_set_score = 0x7f09091f;
  public static final int personal_set_testnetwork = 0x7f090920;
  public static final int personal_set_use265 = 0x7f090921;
  public static final int personal_set_young = 0x7f090922;
  public static final int personal_suggestion_content_et = 0x7f090923;
  public static final int personal_suggestion_phone_et = 0x7f090924;
  /**
   * pesonal_my_level_levelrights_title keeps its spelling and follows every personal_ name because
   * at the third character 's' (115) is above 'r' (114).
   */
  public static final int pesonal_my_level_levelrights_title = 0x7f090925;
  /**
   * photoPagerFragment precedes photoPickerFragment because, after "photoP", 'a' (97) is below 'i'
   * (105).
   */
  public static final int photoPagerFragment = 0x7f090926;
  public static final int photoPickerFragment = 0x7f090927;
  public static final int pin = 0x7f090928;
  /**
   * pk_ follows pin because at the second character 'k' (107) is above 'i' (105).
   */
  public static final int pk_anchor_fl = 0x7f090929;
  public static final int pk_anchor_iv = 0x7f09092a;
  public static final int pk_anchor_tv = 0x7f09092b;
  public static final int pk_friend_invite_tv = 0x7f09092c;
  public static final int pk_friend_rl = 0x7f09092d;
  public static final int pk_friend_user_gender_iv = 0x7f09092e;
  public static final int pk_friend_user_icon_iv = 0x7f09092f;
  public static final int pk_friend_user_level_rl = 0x7f090930;
  public static final int pk_friend_user_level_tv = 0x7f090931;
  public static final int pk_friend_user_name_gender_tv = 0x7f090932;
  public static final int pk_host_fl = 0x7f090933;
  public static final int pk_host_iv = 0x7f090934;
  public static final int pk_host_tv = 0x7f090935;
  public static final int pk_levelup_headphoto = 0x7f090936;
  public static final int pk_levelup_name = 0x7f090937;
  public static final int pk_levelup_pk_level_icon = 0x7f090938;
  public static final int pk_ll = 0x7f090939;
  /**
   * pk_mode_ follows pk_ll because, after "pk_", 'm' (109) is above 'l' (108).
   */
  public static final int pk_mode_dialog_mode_friend_tv = 0x7f09093a;
  public static final int pk_mode_dialog_mode_ll = 0x7f09093b;
  public static final int pk_mode_dialog_mode_match_tv = 0x7f09093c;
  public static final int pk_mode_dialog_tip_iv = 0x7f09093d;
  public static final int pk_mode_dialog_title_rl = 0x7f09093e;
  public static final int pk_mode_match_dialog_other_iv = 0x7f09093f;
  public static final int pk_mode_match_dialog_self_iv = 0x7f090940;
  public static final int pk_punish_prop_popwindow_sel1 = 0x7f090941;
  public static final int pk_punish_prop_popwindow_title = 0x7f090942;
  public static final int pk_punish_prop_popwindow_use_btn = 0x7f090943;
  public static final int pk_rl = 0x7f090944;
  /**
   * play_opt follows the pk_ names because at the second character 'l' (108) is above 'k' (107).
   */
  public static final int play_opt = 0x7f090945;
  public static final int play_title_tv = 0x7f090946;
  public static final int pns_nav_return = 0x7f090947;
  public static final int pns_nav_title = 0x7f090948;
  public static final int pns_optional_layer_container = 0x7f090949;
  public static final int pns_protocol_checkbox = 0x7f09094a;
  public static final int pns_protocol_textview = 0x7f09094b;
  /**
   * popup_bubble precedes post_comment because, after "po", 'p' (112) is below 's' (115).
   */
  public static final int popup_bubble = 0x7f09094c;
  public static final int post_comment = 0x7f09094d;
  public static final int post_comment_rv = 0x7f09094e;
  /**
   * previewBtn precedes problem_feedback because, after "pr", 'e' (101) is below 'o' (111).
   */
  public static final int previewBtn = 0x7f09094f;
  public static final int problem_feedback = 0x7f090950;
  public static final int problem_feedback_details = 0x7f090951;
  public static final int problem_feedback_details_iv = 0x7f090952;
  public static final int process_layout = 0x7f090953;
  /**
   * progress_circular follows process_layout because, after "pro", 'g' (103) is above 'c' (99).
   */
  public static final int progress_circular = 0x7f090954;
  public static final int progress_horizontal = 0x7f090955;
  public static final int progress_text = 0x7f090956;
  public static final int pull_to_refresh_view = 0x7f090957;
  /**
   * push_ follows pull_to_refresh_view because, after "pu", 's' (115) is above 'l' (108).
   */
  public static final int push_content_tv = 0x7f090958;
  public static final int push_notice_close_iv = 0x7f090959;
  public static final int push_notice_content_iv = 0x7f09095a;
  public static final int push_notice_global_dialog_ll = 0x7f09095b;
  public static final int push_notice_open_tv = 0x7f09095c;
  public static final int push_notice_true_dialog_rl = 0x7f09095d;
  public static final int quick_message_ll = 0x7f09095e;
  public static final int quick_message_refresh_btn = 0x7f09095f;
  public static final int quick_message_switch_btn = 0x7f090960;
  /**
   * radio opens the r names because, after "r", 'a' (97) is the lowest letter.
   */
  public static final int radio = 0x7f090961;
  /**
   * This is the last hex entry: 0x7f090962 is 2131296256 + 2402 = 2131298658. This hex stretch
   * covered 0x7f0907e7 through 0x7f090962, 380 entries.
   */
  public static final int rank_common_contribute_tv = 0x7f090962;
    /**
     * The literals return to decimal for the rest of the class, continuing at 2131298659. The
     * indentation changes as well; Java ignores it.
     */
    public static final int rank_common_living_amin = 2131298659;
    public static final int rank_common_living_ll = 2131298660;
    public static final int rank_common_num_tv = 2131298661;
    public static final int rank_common_rl = 2131298662;
    public static final int rank_common_user_icon_iv = 2131298663;
    public static final int rank_common_user_icon_rl = 2131298664;
    public static final int rank_common_user_level_rl = 2131298665;
    public static final int rank_common_user_level_tv = 2131298666;
    public static final int rank_common_user_name_gender_tv = 2131298667;
    /**
     * rank_first_ follows rank_common_ because 'f' (102) is above 'c' (99).
     */
    public static final int rank_first_contribute_iv = 2131298668;
    public static final int rank_first_contribute_tv = 2131298669;
    public static final int rank_first_contribute_user_icon_iv = 2131298670;
    public static final int rank_first_level_tv = 2131298671;
    public static final int rank_first_living_amin = 2131298672;
    public static final int rank_first_living_ll = 2131298673;
    public static final int rank_first_name_gender_tv = 2131298674;
    public static final int rank_first_user_circleview = 2131298675;
    public static final int rank_relationship_anchor_iv = 2131298676;
    public static final int rank_relationship_anchor_tv = 2131298677;
    public static final int rank_relationship_and_iv = 2131298678;
    public static final int rank_relationship_level_iv = 2131298679;
    public static final int rank_relationship_level_tv = 2131298680;
    public static final int rank_relationship_num_iv = 2131298681;
    public static final int rank_relationship_num_tv = 2131298682;
    public static final int rank_relationship_user_iv = 2131298683;
    public static final int rank_relationship_user_rl = 2131298684;
    public static final int rank_relationship_user_tv = 2131298685;
    public static final int rank_self_contribute_tv = 2131298686;
    public static final int rank_self_rl = 2131298687;
    public static final int rank_self_user_icon_iv = 2131298688;
    public static final int rank_self_user_level_img = 2131298689;
    public static final int rank_self_user_name_tv = 2131298690;
    public static final int rank_self_user_needcoins_tv = 2131298691;
    /**
     * rank_txt follows rank_self_ because 't' (116) is above 's' (115).
     */
    public static final int rank_txt = 2131298692;
    public static final int real_data = 2131298693;
    public static final int real_time_anchor_hv = 2131298694;
    public static final int real_time_anchor_star = 2131298695;
    public static final int real_time_anchor_tag_icon_tv = 2131298696;
    public static final int real_time_anchor_tv = 2131298697;
    public static final int real_time_viewer_hv = 2131298698;
    public static final int real_time_viewer_star = 2131298699;
    public static final int real_time_viewer_tag_icon_tv = 2131298700;
    public static final int real_time_viewer_tv = 2131298701;
    /**
     * recycler_view follows real_time_ because, after "re", 'c' (99) is below? No: "real" against
     * "recy" compares 'a' (97) with 'c' (99), so recycler_view comes after real_time_.
     */
    public static final int recycler_view = 2131298702;
    public static final int red_packet_click_iv = 2131298703;
    public static final int red_packet_close_tv = 2131298704;
    public static final int red_packet_failed_tv = 2131298705;
    public static final int red_packet_other_top_bg_view = 2131298706;
    public static final int red_packet_owner_head_bg_iv = 2131298707;
    public static final int red_packet_owner_head_iv = 2131298708;
    public static final int red_packet_owner_nick_tv = 2131298709;
    public static final int red_packet_red_bg_view = 2131298710;
    public static final int red_packet_success_other_tv = 2131298711;
    public static final int red_packet_success_tv = 2131298712;
    public static final int red_packet_time_toast_tv = 2131298713;
    public static final int red_packet_top_bg_view = 2131298714;
    public static final int red_packet_white_bg_view = 2131298715;
    /**
     * register_login_phone_btn follows red_packet_ because, after "re", 'g' (103) is above 'd'
     * (100).
     */
    public static final int register_login_phone_btn = 2131298716;
    public static final int relationship_close_iv = 2131298717;
    public static final int relationship_levelup_anchor_tv = 2131298718;
    public static final int relationship_levelup_icon_iv = 2131298719;
    public static final int relationship_levelup_left_iv = 2131298720;
    public static final int relationship_levelup_right_iv = 2131298721;
    public static final int relationship_levelup_rl = 2131298722;
    public static final int relationship_levelup_viewer_tv = 2131298723;
    /**
     * relationship_pop_ follows relationship_levelup_ because 'p' (112) is above 'l' (108).
     */
    public static final int relationship_pop_divider = 2131298724;
    public static final int relationship_pop_indicator = 2131298725;
    public static final int relationship_rank_content_tv = 2131298726;
    public static final int relationship_rank_icon_tv = 2131298727;
    public static final int relationship_rank_num_iv = 2131298728;
    public static final int relationship_rank_num_tv = 2131298729;
    public static final int relationship_rank_rl = 2131298730;
    public static final int relationship_rank_user_icon_iv = 2131298731;
    public static final int relationship_rank_user_level_img = 2131298732;
    public static final int relationship_rank_user_name_tv = 2131298733;
    public static final int relationship_task_gift_iv = 2131298734;
    public static final int relationship_task_giftcount_tv = 2131298735;
    public static final int relationship_task_name_tv = 2131298736;
    public static final int relationship_task_rank_tv = 2131298737;
    public static final int relationship_task_rate_tv = 2131298738;
    public static final int relationship_task_score_tv = 2131298739;
    public static final int relationship_tip_iv = 2131298740;
    public static final int relationship_title_rl = 2131298741;
    public static final int relationship_title_tv = 2131298742;
    public static final int relationship_viewPager = 2131298743;
    /**
     * relativelayot_frame keeps its spelling and follows relationship_ because, after "relati",
     * 'v' (118) is above 'o' (111).
     */
    public static final int relativelayot_frame = 2131298744;
    public static final int replay_vertical_viewpager = 2131298745;
    public static final int resolution_tv = 2131298746;
    public static final int result_desc = 2131298747;
    /**
     * right precedes right_icon, right_layout and right_side as their prefix. It is separate from
     * the capitalised Right at the top.
     */
    public static final int right = 2131298748;
    public static final int right_icon = 2131298749;
    public static final int right_layout = 2131298750;
    public static final int right_side = 2131298751;
    public static final int rl_mask = 2131298752;
    public static final int rl_megvii_liveness_guide_main = 2131298753;
    public static final int rl_megvii_liveness_image = 2131298754;
    public static final int rl_title_bar = 2131298755;
    public static final int room_debug_info = 2131298756;
    public static final int room_debug_info_list = 2131298757;
    public static final int room_gift_runway_bottom = 2131298758;
    public static final int room_gift_runway_top = 2131298759;
    /**
     * room_user_count precedes room_user_count1 and room_user_count2 as their prefix.
     */
    public static final int room_user_count = 2131298760;
    public static final int room_user_count1 = 2131298761;
    public static final int room_user_count2 = 2131298762;
    public static final int root_rl = 2131298763;
    public static final int rounded = 2131298764;
    public static final int rv_photos = 2131298765;
    /**
     * save precedes save_non_transition_alpha and save_overlay_view as their prefix.
     */
    public static final int save = 2131298766;
    public static final int save_non_transition_alpha = 2131298767;
    public static final int save_overlay_view = 2131298768;
    public static final int scale = 2131298769;
    public static final int screen = 2131298770;
    public static final int screen_record_btn = 2131298771;
    public static final int screen_record_close_iv = 2131298772;
    public static final int screen_record_player_commend_iv = 2131298773;
    public static final int screen_record_player_commend_iv1 = 2131298774;
    public static final int screen_record_player_commend_iv2 = 2131298775;
    public static final int screen_record_player_commend_tv = 2131298776;
    public static final int screen_record_player_commend_tv_parent = 2131298777;
    public static final int screen_record_player_fl = 2131298778;
    public static final int screen_record_player_share_tv = 2131298779;
    public static final int screen_record_player_share_tv_parent = 2131298780;
    public static final int screen_record_player_vp = 2131298781;
    public static final int screen_record_progress = 2131298782;
    public static final int screen_record_thumb = 2131298783;
    public static final int screen_record_weight_view = 2131298784;
    public static final int screen_share_close_iv = 2131298785;
    public static final int screen_share_rl = 2131298786;
    public static final int screen_share_surfaceview = 2131298787;
    public static final int screen_share_tv = 2131298788;
    public static final int scroll = 2131298789;
    public static final int scrollIndicatorDown = 2131298790;
    public static final int scrollIndicatorUp = 2131298791;
    public static final int scrollView = 2131298792;
    public static final int scroll_view = 2131298793;
    public static final int scrollable = 2131298794;
    public static final int search_badge = 2131298795;
    public static final int search_bar = 2131298796;
    public static final int search_button = 2131298797;
    public static final int search_close_btn = 2131298798;
    public static final int search_edit_frame = 2131298799;
    public static final int search_go_btn = 2131298800;
    public static final int search_list = 2131298801;
    public static final int search_ll = 2131298802;
    public static final int search_mag_icon = 2131298803;
    public static final int search_plate = 2131298804;
    public static final int search_src_text = 2131298805;
    public static final int search_voice_btn = 2131298806;
    /**
     * second_line follows the search_ names because, after "se", 'c' (99) is above 'a' (97).
     */
    public static final int second_line = 2131298807;
    public static final int section_tip = 2131298808;
    public static final int section_title = 2131298809;
    /**
     * select_dialog_listview precedes selected because, after "select", '_' (95) is below 'e'
     * (101).
     */
    public static final int select_dialog_listview = 2131298810;
    public static final int selected = 2131298811;
    public static final int send_btn = 2131298812;
    public static final int sensors_analytics_debug_mode_cancel = 2131298813;
    public static final int sensors_analytics_debug_mode_message = 2131298814;
    public static final int sensors_analytics_debug_mode_only = 2131298815;
    public static final int sensors_analytics_debug_mode_title = 2131298816;
    public static final int sensors_analytics_debug_mode_track = 2131298817;
    public static final int sensors_analytics_loading = 2131298818;
    public static final int sensors_analytics_pairing_code = 2131298819;
    public static final int sensors_analytics_rotate_layout = 2131298820;
    public static final int sensors_analytics_tag_view_activity = 2131298821;
    public static final int sensors_analytics_tag_view_exposure_key = 2131298822;
    public static final int sensors_analytics_tag_view_fragment_name = 2131298823;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131298824;
    public static final int sensors_analytics_tag_view_id = 2131298825;
    public static final int sensors_analytics_tag_view_ignored = 2131298826;
    public static final int sensors_analytics_tag_view_keyboard = 2131298827;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131298828;
    public static final int sensors_analytics_tag_view_properties = 2131298829;
    public static final int sensors_analytics_tag_view_rn_key = 2131298830;
    public static final int sensors_analytics_tag_view_value = 2131298831;
    public static final int sensors_analytics_tag_view_webview = 2131298832;
    public static final int sensors_analytics_tag_view_webview_visual = 2131298833;
    public static final int sensors_analytics_verification_code_title = 2131298834;
    public static final int sensorsdata_analytics_loading_image1 = 2131298835;
    public static final int sensorsdata_analytics_loading_image2 = 2131298836;
    public static final int sensorsdata_analytics_loading_image3 = 2131298837;
    public static final int sensorsdata_analytics_loading_image4 = 2131298838;
    /**
     * set_song_list_ follows the send and sens names because, after "se", 't' (116) is above 'n'
     * (110).
     */
    public static final int set_song_list_add_tv = 2131298839;
    public static final int set_song_list_back_iv = 2131298840;
    public static final int set_song_list_empty_tv = 2131298841;
    public static final int set_song_list_rv = 2131298842;
    public static final int set_song_list_title_tv = 2131298843;
    public static final int share_element_info = 2131298844;
    public static final int share_gridview = 2131298845;
    public static final int share_item_icon = 2131298846;
    public static final int share_item_name = 2131298847;
    /**
     * shortcut precedes showCustom because, after "sho", 'r' (114) is below 'w' (119).
     */
    public static final int shortcut = 2131298848;
    public static final int showCustom = 2131298849;
    public static final int showHome = 2131298850;
    public static final int showTitle = 2131298851;
    public static final int show_live_data_tv = 2131298852;
    public static final int single = 2131298853;
    public static final int skipCollapsed = 2131298854;
    public static final int slide = 2131298855;
    public static final int smallLabel = 2131298856;
    public static final int smothviewpager_record_share = 2131298857;
    /**
     * snackbar_ precedes snap because, after "sna", 'c' (99) is below 'p' (112). snap is a prefix
     * of snapMargins.
     */
    public static final int snackbar_action = 2131298858;
    public static final int snackbar_text = 2131298859;
    public static final int snap = 2131298860;
    public static final int snapMargins = 2131298861;
    public static final int song_anchor_set_close_iv = 2131298862;
    public static final int song_anchor_set_left_view = 2131298863;
    public static final int song_anchor_set_up_iv = 2131298864;
    public static final int song_rating_rating_bar = 2131298865;
    public static final int song_rating_submit = 2131298866;
    public static final int song_rating_title = 2131298867;
    public static final int song_send_title_tv = 2131298868;
    /**
     * song_sort_count_down precedes song_sort_count_up because 'd' (100) is below 'u' (117).
     */
    public static final int song_sort_count_down = 2131298869;
    public static final int song_sort_count_up = 2131298870;
    public static final int song_sort_recommend = 2131298871;
    public static final int spacer = 2131298872;
    public static final int split_action_bar = 2131298873;
    /**
     * spread precedes spread_inside as its prefix.
     */
    public static final int spread = 2131298874;
    public static final int spread_inside = 2131298875;
    /**
     * src_atop, src_in and src_over order by 'a' (97) < 'i' (105) < 'o' (111).
     */
    public static final int src_atop = 2131298876;
    public static final int src_in = 2131298877;
    public static final int src_over = 2131298878;
    /**
     * standard precedes start because, after "sta", 'n' (110) is below 'r' (114).
     */
    public static final int standard = 2131298879;
    public static final int start = 2131298880;
    public static final int status_bar_latest_event_content = 2131298881;
    public static final int strategy_details = 2131298882;
    public static final int strategy_details_iv = 2131298883;
    public static final int strategy_tittle = 2131298884;
    public static final int stretch = 2131298885;
    public static final int submenuarrow = 2131298886;
    public static final int submit_area = 2131298887;
    public static final int switch_right = 2131298888;
    /**
     * tabMode precedes tab_layout_id_0 because 'M' (77) is below '_' (95).
     */
    public static final int tabMode = 2131298889;
    public static final int tab_layout_id_0 = 2131298890;
    public static final int tab_red_point = 2131298891;
    public static final int tab_text = 2131298892;
    /**
     * tag_accessibility_ opens the tag_ group because 'a' (97) is the lowest following letter.
     */
    public static final int tag_accessibility_actions = 2131298893;
    public static final int tag_accessibility_clickable_spans = 2131298894;
    public static final int tag_accessibility_heading = 2131298895;
    public static final int tag_accessibility_pane_title = 2131298896;
    public static final int tag_screen_reader_focusable = 2131298897;
    public static final int tag_transition_group = 2131298898;
    public static final int tag_unhandled_key_event_manager = 2131298899;
    public static final int tag_unhandled_key_listeners = 2131298900;
    public static final int talent_recommend_item_parent = 2131298901;
    /**
     * temp precedes temp1, temp2 and temp_rl because it is their prefix. The digits sort before
     * '_'.
     */
    public static final int temp = 2131298902;
    public static final int temp1 = 2131298903;
    public static final int temp2 = 2131298904;
    public static final int temp_rl = 2131298905;
    public static final int test_checkbox_android_button_tint = 2131298906;
    public static final int test_checkbox_app_button_tint = 2131298907;
    public static final int test_network_btn = 2131298908;
    /**
     * text names run in this order: text, then text1 and text2 (digits), then the camel-case ones
     * (E 69 < S 83 < W 87), then text_, then textinput_ and textview_ ('i' 105 < 'v' 118). Within
     * the S names, textSpacerNoButtons precedes textSpacerNoTitle (B 66 < T 84), and both precede
     * textStart because 'p' (112) is below 't' (116).
     */
    public static final int text = 2131298909;
    public static final int text1 = 2131298910;
    public static final int text2 = 2131298911;
    public static final int textEnd = 2131298912;
    public static final int textSpacerNoButtons = 2131298913;
    public static final int textSpacerNoTitle = 2131298914;
    public static final int textStart = 2131298915;
    public static final int textWatcher = 2131298916;
    public static final int text_input_end_icon = 2131298917;
    public static final int text_input_start_icon = 2131298918;
    public static final int text_title = 2131298919;
    public static final int textinput_counter = 2131298920;
    public static final int textinput_error = 2131298921;
    public static final int textinput_helper_text = 2131298922;
    public static final int textview_animation_tips1 = 2131298923;
    public static final int textview_animation_tips2 = 2131298924;
    public static final int textview_beckon_description = 2131298925;
    public static final int textview_beckon_title = 2131298926;
    public static final int textview_filter_name = 2131298927;
    public static final int textview_send_times = 2131298928;
    /**
     * time follows the textview_ names because at the second character 'i' (105) is above 'e'
     * (101).
     */
    public static final int time = 2131298929;
    public static final int tipLy = 2131298930;
    /**
     * title precedes titleDividerNoCustom and title_anchor_ because it is their prefix. The
     * camel-case name comes before the underscore ones.
     */
    public static final int title = 2131298931;
    public static final int titleDividerNoCustom = 2131298932;
    public static final int title_anchor_recommend_song_count_tv = 2131298933;
    public static final int title_anchor_recommend_sort_tv = 2131298934;
    public static final int title_anchor_recommend_tv = 2131298935;
    public static final int title_bar = 2131298936;
    public static final int title_template = 2131298937;
    public static final int toast_text = 2131298938;
    public static final int toolbar = 2131298939;
    public static final int tools_opt = 2131298940;
    public static final int tools_title_tv = 2131298941;
    /**
     * top precedes topFrame and topPanel, which order by 'F' (70) before 'P' (80). topur_layout
     * follows them because 'u' (117) is above both.
     */
    public static final int top = 2131298942;
    public static final int topFrame = 2131298943;
    public static final int topPanel = 2131298944;
    public static final int topur_layout = 2131298945;
    public static final int touch_outside = 2131298946;
    public static final int transition_current_scene = 2131298947;
    public static final int transition_layout_save = 2131298948;
    public static final int transition_position = 2131298949;
    public static final int transition_scene_layoutid_cache = 2131298950;
    public static final int transition_transform = 2131298951;
    /**
     * tv is a prefix of every tv_ name, so it sorts first among them.
     */
    public static final int tv = 2131298952;
    public static final int tv_agreement_toast = 2131298953;
    public static final int tv_bar_title = 2131298954;
    public static final int tv_dir_count = 2131298955;
    public static final int tv_dir_name = 2131298956;
    public static final int tv_exit_confirm = 2131298957;
    public static final int tv_light_too_bright = 2131298958;
    public static final int tv_liveness_top_tips = 2131298959;
    public static final int tv_megvii_dialog_left = 2131298960;
    public static final int tv_megvii_dialog_right = 2131298961;
    public static final int tv_megvii_dialog_title = 2131298962;
    public static final int tv_megvii_liveness_guide_tips = 2131298963;
    public static final int tv_megvii_liveness_guide_title = 2131298964;
    public static final int tv_megvii_retry_dialog_left = 2131298965;
    public static final int tv_megvii_retry_dialog_right = 2131298966;
    public static final int tv_megvii_retry_dialog_title = 2131298967;
    public static final int tv_search = 2131298968;
    public static final int tv_search_ll = 2131298969;
    public static final int tv_search_parent_rl = 2131298970;
    public static final int tv_tips_text = 2131298971;
    public static final int tv_user_agreement = 2131298972;
    public static final int tv_verify_title = 2131298973;
    /**
     * txt_ follows tv_ because at the second character 'x' (120) is above 'v' (118).
     */
    public static final int txt_arrow = 2131298974;
    public static final int txt_auth = 2131298975;
    public static final int txt_get_code = 2131298976;
    public static final int txt_left = 2131298977;
    public static final int txt_left_right = 2131298978;
    public static final int txt_phone_tips = 2131298979;
    public static final int txt_right = 2131298980;
    public static final int txt_tips = 2131298981;
    public static final int type_img = 2131298982;
    /**
     * unchecked precedes uniform and unlabeled because, after "un", 'c' (99) is below 'i' (105)
     * and 'l' (108).
     */
    public static final int unchecked = 2131298983;
    public static final int uniform = 2131298984;
    public static final int unlabeled = 2131298985;
    /**
     * up is the lowercase twin of the capitalised Up near the top. It precedes upload_progress as
     * its prefix.
     */
    public static final int up = 2131298986;
    public static final int upload_progress = 2131298987;
    /**
     * useLogo precedes userNameTV because, after "use", 'L' (76) is below 'r' (114). The user
     * names then run userNameTV, userNameTV_right_tv, userName_txt, then user_icon, because
     * capitals sort before '_' at each split.
     */
    public static final int useLogo = 2131298988;
    public static final int userNameTV = 2131298989;
    public static final int userNameTV_right_tv = 2131298990;
    public static final int userName_txt = 2131298991;
    /**
     * user_icon precedes user_icon_big as its prefix.
     */
    public static final int user_icon = 2131298992;
    public static final int user_icon_big = 2131298993;
    public static final int user_img = 2131298994;
    public static final int user_info = 2131298995;
    public static final int user_level_icon = 2131298996;
    public static final int user_name = 2131298997;
    public static final int user_rank_content_tv = 2131298998;
    public static final int user_rank_glim_iv = 2131298999;
    public static final int user_rank_iv = 2131299000;
    public static final int user_rank_left_anim_iv = 2131299001;
    public static final int user_rank_left_bottom_clound_iv = 2131299002;
    public static final int user_rank_left_top_clound_iv = 2131299003;
    public static final int user_rank_left_wing_iv = 2131299004;
    public static final int user_rank_light_iv = 2131299005;
    public static final int user_rank_live = 2131299006;
    public static final int user_rank_right_anim_iv = 2131299007;
    public static final int user_rank_right_bottom_clound_iv = 2131299008;
    /**
     * right_top_clound_1_iv precedes right_top_clound_iv because '1' (49) is below 'i' (105).
     */
    public static final int user_rank_right_top_clound_1_iv = 2131299009;
    public static final int user_rank_right_top_clound_iv = 2131299010;
    public static final int user_rank_right_wing_iv = 2131299011;
    public static final int user_rank_small_sun_iv = 2131299012;
    public static final int user_rank_sun_iv = 2131299013;
    /**
     * user_relationship follows user_rank_ because, after "user_r", 'e' (101) is above 'a' (97).
     */
    public static final int user_relationship = 2131299014;
    public static final int user_say = 2131299015;
    /**
     * usr_level_icon follows every user name because at the third character 'r' (114) is above 'e'
     * (101).
     */
    public static final int usr_level_icon = 2131299016;
    /**
     * v_selected opens the v names because at the second character '_' (95) is below every
     * lowercase letter.
     */
    public static final int v_selected = 2131299017;
    public static final int video_room_gift_indicator = 2131299018;
    public static final int video_room_gift_pager = 2131299019;
    public static final int video_room_gift_type_pager = 2131299020;
    public static final int video_room_gift_type_tabs = 2131299021;
    public static final int video_tv = 2131299022;
    /**
     * view_audio_select_ follows video_ because, after "vi", 'e' (101) is above 'd' (100).
     */
    public static final int view_audio_select_anchor = 2131299023;
    public static final int view_audio_select_rv = 2131299024;
    public static final int view_audio_select_select_all_tv = 2131299025;
    public static final int view_offset_helper = 2131299026;
    /**
     * viewer_lianmai_ follows view_offset_helper because, after "view", 'e' (101) is above '_'
     * (95).
     */
    public static final int viewer_lianmai_btn_parent = 2131299027;
    public static final int viewer_lianmai_button_accept = 2131299028;
    public static final int viewer_lianmai_button_injuct = 2131299029;
    public static final int viewer_lianmai_cancle_button = 2131299030;
    public static final int viewer_lianmai_comb_btn_progress = 2131299031;
    public static final int viewer_lianmai_list = 2131299032;
    public static final int viewer_lianmai_sheet_divider_line = 2131299033;
    public static final int viewer_lianmai_title = 2131299034;
    public static final int viewer_pay_song_list_rv = 2131299035;
    public static final int viewer_pay_song_list_select_tv = 2131299036;
    public static final int viewer_pay_song_list_title_tv = 2131299037;
    public static final int viewer_select_song_back_iv = 2131299038;
    public static final int viewer_select_song_list_rv = 2131299039;
    public static final int viewer_select_song_list_title_tv = 2131299040;
    public static final int viewer_select_song_search_tv = 2131299041;
    public static final int viewer_song_select_container = 2131299042;
    public static final int viewer_song_send_container = 2131299043;
    /**
     * visible follows the viewer_ names because, after "vi", 's' (115) is above 'e' (101).
     */
    public static final int visible = 2131299044;
    public static final int vp_photos = 2131299045;
    public static final int wait_rank_text = 2131299046;
    public static final int watermark_text = 2131299047;
    /**
     * web_agreement precedes webpageView because, after "web", '_' (95) is below 'p' (112).
     */
    public static final int web_agreement = 2131299048;
    public static final int webpageView = 2131299049;
    public static final int welcome_root_view = 2131299050;
    public static final int wingIV = 2131299051;
    /**
     * withText follows wingIV because, after "wi", 't' (116) is above 'n' (110).
     */
    public static final int withText = 2131299052;
    /**
     * wrap precedes wrap_content as its prefix.
     */
    public static final int wrap = 2131299053;
    public static final int wrap_content = 2131299054;
    /**
     * zhuchi_head_iv is the last field, at 2131299055. The final decimal stretch ran from
     * 2131298659 to here, 397 entries. Across all literals from el_anchor_fansclub_num_tv
     * (2131296641) to this entry the numbers form one unbroken run of 2415, with the four blank
     * finals filling their slots from the static block.
     */
    public static final int zhuchi_head_iv = 2131299055;

    /**
     * Unlike the other fields, el_code, el_send, el_verify_phone_next_btn and
     * el_verify_phone_number_content have no initializer, so they are not compile-time
     * constants. Callers read the field at run time instead of copying the number. They also
     * cannot appear as case labels in a switch.
     */
    static {
         // Every blank static final must be definitely assigned exactly once by the end of static
         // initialization, and these four assignments meet that rule. Deleting one, or assigning
         // the same field again elsewhere, stops the class from compiling. Because this block
         // comes last in the class text, it runs after every field initializer above it, and it
         // runs only once, when the class is initialized.
         el_code    = 2131296790;
         // 2131297768 fits one above el_search_user_history_view's 2131297767 and one below
         // el_sing_song_anim_bg's 2131297769, matching el_send's place in name order.
         el_send = 2131297768;
         // These two values differ by one in the same order as their names: after
         // el_verify_phone_n, 'e' (101) in next is below 'u' (117) in number. Together they fill
         // the gap between 2131297843 and 2131297846.
         el_verify_phone_next_btn  = 2131297844;
         el_verify_phone_number_content  = 2131297845;
    }
}
