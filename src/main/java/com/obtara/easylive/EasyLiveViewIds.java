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
    public static final int BOTTOM_END = com.obtara.easylive.R.id.BOTTOM_END;
    public static final int BOTTOM_START = com.obtara.easylive.R.id.BOTTOM_START;
    public static final int CTRL = com.obtara.easylive.R.id.CTRL;
    /**
     * Mixed-case names such as Down, Left, None, Right and Up are kept exactly as they are in
     * R.id. Each field here must have the same spelling as its R.id field, or the reference will
     * not resolve.
     */
    public static final int Down = com.obtara.easylive.R.id.Down;
    public static final int FUNCTION = com.obtara.easylive.R.id.FUNCTION;
    public static final int Left = com.obtara.easylive.R.id.Left;
    public static final int META = com.obtara.easylive.R.id.META;
    public static final int None = com.obtara.easylive.R.id.None;
    public static final int Right = com.obtara.easylive.R.id.Right;
    public static final int SHIFT = com.obtara.easylive.R.id.SHIFT;
    public static final int SYM = com.obtara.easylive.R.id.SYM;
    /**
     * SelfBegin, SelfCenter, SelfEnd and TargetCenter sort here because uppercase letters come
     * before lowercase ones in character-code order.
     */
    public static final int SelfBegin = com.obtara.easylive.R.id.SelfBegin;
    public static final int SelfCenter = com.obtara.easylive.R.id.SelfCenter;
    public static final int SelfEnd = com.obtara.easylive.R.id.SelfEnd;
    public static final int TOP_END = com.obtara.easylive.R.id.TOP_END;
    public static final int TOP_START = com.obtara.easylive.R.id.TOP_START;
    public static final int TargetCenter = com.obtara.easylive.R.id.TargetCenter;
    public static final int Up = com.obtara.easylive.R.id.Up;
    /**
     * This accessibility ID sorts just before the numbered custom actions because
     * "action_clickable" comes before "custom" by character code.
     */
    public static final int accessibility_action_clickable_span = com.obtara.easylive.R.id.accessibility_action_clickable_span;
    /**
     * The numbered custom actions run from 0 to 31, which is 32 IDs in all. They are sorted as
     * text, not as numbers, so 10 through 19 follow 1, and 2 comes after 19. Example: the sequence
     * reads 1, 10, 11, ..., 19, 2, 20, ..., 29, 3, 30, 31, 4. A missing index is easier to find by
     * counting than by reading in order.
     */
    public static final int accessibility_custom_action_0 = com.obtara.easylive.R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = com.obtara.easylive.R.id.accessibility_custom_action_1;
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
     * Index 2 appears only after 19 because the sort compares characters, and "2" is greater than
     * "1".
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
     * Index 3 follows 29, and 30 and 31 follow it, which ends the numbered range at 31.
     */
    public static final int accessibility_custom_action_3 = com.obtara.easylive.R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = com.obtara.easylive.R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = com.obtara.easylive.R.id.accessibility_custom_action_31;
    /**
     * Indices 4 through 9 have no two-digit siblings, so from here they appear in plain numeric
     * order.
     */
    public static final int accessibility_custom_action_4 = com.obtara.easylive.R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = com.obtara.easylive.R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = com.obtara.easylive.R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = com.obtara.easylive.R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = com.obtara.easylive.R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = com.obtara.easylive.R.id.accessibility_custom_action_9;
    /**
     * These constants are public static final, so other classes can read them without creating an
     * instance. Whether javac inlines a value into callers depends on whether the R.id field is
     * itself a compile-time constant. If it is not, callers read the field here at run time and
     * cannot use it as a switch case label.
     */
    public static final int act_titlebar = com.obtara.easylive.R.id.act_titlebar;
    public static final int action0 = com.obtara.easylive.R.id.action0;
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
    public static final int action_menu_divider = com.obtara.easylive.R.id.action_menu_divider;
    public static final int action_menu_presenter = com.obtara.easylive.R.id.action_menu_presenter;
    public static final int action_mode_bar = com.obtara.easylive.R.id.action_mode_bar;
    public static final int action_mode_bar_stub = com.obtara.easylive.R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = com.obtara.easylive.R.id.action_mode_close_button;
    public static final int action_text = com.obtara.easylive.R.id.action_text;
    public static final int actions = com.obtara.easylive.R.id.actions;
    public static final int activity_chooser_view_content = com.obtara.easylive.R.id.activity_chooser_view_content;
    public static final int activity_rank_tabs = com.obtara.easylive.R.id.activity_rank_tabs;
    public static final int activity_rank_viewpager = com.obtara.easylive.R.id.activity_rank_viewpager;
    public static final int ad_pic = com.obtara.easylive.R.id.ad_pic;
    public static final int ad_timer = com.obtara.easylive.R.id.ad_timer;
    /**
     * Short, generic names such as add, all, always and async are taken over as they stand. The
     * same name could appear in more than one layout, and all of them share the single ID defined
     * here.
     */
    public static final int add = com.obtara.easylive.R.id.add;
    public static final int add_song_list_back_iv = com.obtara.easylive.R.id.add_song_list_back_iv;
    public static final int add_topic_view = com.obtara.easylive.R.id.add_topic_view;
    public static final int admin_live_list_listview = com.obtara.easylive.R.id.admin_live_list_listview;
    public static final int alertTitle = com.obtara.easylive.R.id.alertTitle;
    public static final int ali_title = com.obtara.easylive.R.id.ali_title;
    public static final int all = com.obtara.easylive.R.id.all;
    public static final int always = com.obtara.easylive.R.id.always;
    public static final int anchor_child_fl = com.obtara.easylive.R.id.anchor_child_fl;
    public static final int anchor_fans_song_container = com.obtara.easylive.R.id.anchor_fans_song_container;
    public static final int anchor_fans_song_empty_sing_tv = com.obtara.easylive.R.id.anchor_fans_song_empty_sing_tv;
    public static final int anchor_fans_song_iv = com.obtara.easylive.R.id.anchor_fans_song_iv;
    public static final int anchor_head_gs_iv = com.obtara.easylive.R.id.anchor_head_gs_iv;
    public static final int anchor_head_iv = com.obtara.easylive.R.id.anchor_head_iv;
    public static final int anchor_levelup_imageview_head = com.obtara.easylive.R.id.anchor_levelup_imageview_head;
    public static final int anchor_levelup_level_icon_img = com.obtara.easylive.R.id.anchor_levelup_level_icon_img;
    public static final int anchor_levelup_name_right_tv = com.obtara.easylive.R.id.anchor_levelup_name_right_tv;
    public static final int anchor_levelup_name_tv = com.obtara.easylive.R.id.anchor_levelup_name_tv;
    public static final int anchor_levelup_name_tv_layout = com.obtara.easylive.R.id.anchor_levelup_name_tv_layout;
    public static final int anchor_real_rank_iv = com.obtara.easylive.R.id.anchor_real_rank_iv;
    public static final int anchor_real_rank_tv = com.obtara.easylive.R.id.anchor_real_rank_tv;
    public static final int anchor_real_time_ranking_hv = com.obtara.easylive.R.id.anchor_real_time_ranking_hv;
    public static final int anchor_real_time_ranking_info = com.obtara.easylive.R.id.anchor_real_time_ranking_info;
    public static final int anchor_real_time_ranking_name = com.obtara.easylive.R.id.anchor_real_time_ranking_name;
    public static final int anchor_real_time_ranking_need_star = com.obtara.easylive.R.id.anchor_real_time_ranking_need_star;
    public static final int anchor_song_add_rv = com.obtara.easylive.R.id.anchor_song_add_rv;
    public static final int anchor_song_add_search_tv = com.obtara.easylive.R.id.anchor_song_add_search_tv;
    public static final int anchor_song_add_title_tv = com.obtara.easylive.R.id.anchor_song_add_title_tv;
    public static final int anchor_song_fans_badge_view = com.obtara.easylive.R.id.anchor_song_fans_badge_view;
    public static final int anchor_song_fans_holder_tv = com.obtara.easylive.R.id.anchor_song_fans_holder_tv;
    public static final int anchor_song_fans_iv = com.obtara.easylive.R.id.anchor_song_fans_iv;
    public static final int anchor_song_fans_set_tv = com.obtara.easylive.R.id.anchor_song_fans_set_tv;
    public static final int anchor_song_fans_title_tv = com.obtara.easylive.R.id.anchor_song_fans_title_tv;
    public static final int anchor_song_fans_tv = com.obtara.easylive.R.id.anchor_song_fans_tv;
    public static final int anchor_song_k_iv = com.obtara.easylive.R.id.anchor_song_k_iv;
    public static final int anchor_song_k_tv = com.obtara.easylive.R.id.anchor_song_k_tv;
    public static final int anchor_task_card_barrier = com.obtara.easylive.R.id.anchor_task_card_barrier;
    public static final int anchor_task_card_gift_img = com.obtara.easylive.R.id.anchor_task_card_gift_img;
    public static final int anchor_task_card_progress_back_iv = com.obtara.easylive.R.id.anchor_task_card_progress_back_iv;
    public static final int anchor_task_card_progress_iv = com.obtara.easylive.R.id.anchor_task_card_progress_iv;
    public static final int anchor_task_card_progress_tv = com.obtara.easylive.R.id.anchor_task_card_progress_tv;
    public static final int anchor_task_card_title = com.obtara.easylive.R.id.anchor_task_card_title;
    public static final int anchor_task_card_total = com.obtara.easylive.R.id.anchor_task_card_total;
    public static final int angel_item_user_profile_photo_iv = com.obtara.easylive.R.id.angel_item_user_profile_photo_iv;
    public static final int angel_weex_back_iv = com.obtara.easylive.R.id.angel_weex_back_iv;
    public static final int angel_weex_container = com.obtara.easylive.R.id.angel_weex_container;
    public static final int angel_weex_title_rl = com.obtara.easylive.R.id.angel_weex_title_rl;
    public static final int angel_weex_title_tv = com.obtara.easylive.R.id.angel_weex_title_tv;
    public static final int apply_content = com.obtara.easylive.R.id.apply_content;
    public static final int async = com.obtara.easylive.R.id.async;
    public static final int audioPermission = com.obtara.easylive.R.id.audioPermission;
    public static final int audio_lianmai_item_accept_tv = com.obtara.easylive.R.id.audio_lianmai_item_accept_tv;
    public static final int audio_lianmai_item_headphoto_iv = com.obtara.easylive.R.id.audio_lianmai_item_headphoto_iv;
    public static final int audio_lianmai_item_level_iv = com.obtara.easylive.R.id.audio_lianmai_item_level_iv;
    public static final int audio_lianmai_item_name_tv = com.obtara.easylive.R.id.audio_lianmai_item_name_tv;
    public static final int audio_lianmai_item_rank_tv = com.obtara.easylive.R.id.audio_lianmai_item_rank_tv;
    public static final int audio_lianmai_open_tv = com.obtara.easylive.R.id.audio_lianmai_open_tv;
    public static final int audio_live_anchor_head_iv = com.obtara.easylive.R.id.audio_live_anchor_head_iv;
    public static final int audio_live_anchor_heartBeatingValue_iv = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_iv;
    public static final int audio_live_anchor_heartBeatingValue_ll = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_ll;
    public static final int audio_live_anchor_heartBeatingValue_tv = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_tv;
    /**
     * The tv1 suffix makes this a separate ID from audio_live_anchor_heartBeatingValue_tv on the
     * line above, so the two constants hold different values. They sort in this order because the
     * shorter name is a prefix of the longer one.
     */
    public static final int audio_live_anchor_heartBeatingValue_tv1 = com.obtara.easylive.R.id.audio_live_anchor_heartBeatingValue_tv1;
    public static final int audio_live_anchor_mute_iv = com.obtara.easylive.R.id.audio_live_anchor_mute_iv;
    public static final int audio_live_anchor_name_tv = com.obtara.easylive.R.id.audio_live_anchor_name_tv;
    public static final int audio_live_anchor_rv = com.obtara.easylive.R.id.audio_live_anchor_rv;
    /**
     * fl1 and fl2 are two separate IDs with a numeric suffix. Lookups must use the exact constant,
     * because there is no way to compute one from the other.
     */
    public static final int audio_live_anchor_wave_fl1 = com.obtara.easylive.R.id.audio_live_anchor_wave_fl1;
    public static final int audio_live_anchor_wave_fl2 = com.obtara.easylive.R.id.audio_live_anchor_wave_fl2;
    public static final int audio_live_apply_head_fl = com.obtara.easylive.R.id.audio_live_apply_head_fl;
    public static final int audio_live_apply_head_iv = com.obtara.easylive.R.id.audio_live_apply_head_iv;
    public static final int audio_live_apply_toast_tv = com.obtara.easylive.R.id.audio_live_apply_toast_tv;
    public static final int audio_live_apply_tv = com.obtara.easylive.R.id.audio_live_apply_tv;
    public static final int audio_live_info_tv = com.obtara.easylive.R.id.audio_live_info_tv;
    public static final int audio_live_leave_cancel_tv = com.obtara.easylive.R.id.audio_live_leave_cancel_tv;
    public static final int audio_live_leave_ok_tv = com.obtara.easylive.R.id.audio_live_leave_ok_tv;
    public static final int audio_live_leave_toast_tv = com.obtara.easylive.R.id.audio_live_leave_toast_tv;
    public static final int audio_live_leave_tv = com.obtara.easylive.R.id.audio_live_leave_tv;
    public static final int audio_live_lianmai_appbar = com.obtara.easylive.R.id.audio_live_lianmai_appbar;
    public static final int audio_live_ml_ll = com.obtara.easylive.R.id.audio_live_ml_ll;
    public static final int audio_live_ml_seat_no = com.obtara.easylive.R.id.audio_live_ml_seat_no;
    public static final int audio_live_mute_tv = com.obtara.easylive.R.id.audio_live_mute_tv;
    public static final int audio_live_room_chat_item_btn = com.obtara.easylive.R.id.audio_live_room_chat_item_btn;
    public static final int audio_live_room_chat_item_headicon = com.obtara.easylive.R.id.audio_live_room_chat_item_headicon;
    public static final int audio_live_room_chat_item_layout = com.obtara.easylive.R.id.audio_live_room_chat_item_layout;
    public static final int audio_live_room_chat_item_level = com.obtara.easylive.R.id.audio_live_room_chat_item_level;
    public static final int audio_live_room_chat_item_msg = com.obtara.easylive.R.id.audio_live_room_chat_item_msg;
    public static final int audio_live_room_chat_item_name = com.obtara.easylive.R.id.audio_live_room_chat_item_name;
    public static final int audio_live_room_chat_item_rl = com.obtara.easylive.R.id.audio_live_room_chat_item_rl;
    public static final int audio_live_room_dayrankfirst_anim_bg = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_bg;
    public static final int audio_live_room_dayrankfirst_anim_imageview_head = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_imageview_head;
    public static final int audio_live_room_dayrankfirst_anim_level_icon_img = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_level_icon_img;
    public static final int audio_live_room_dayrankfirst_anim_light_bg = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_light_bg;
    public static final int audio_live_room_dayrankfirst_anim_name_tv = com.obtara.easylive.R.id.audio_live_room_dayrankfirst_anim_name_tv;
    public static final int audio_live_view_mute_iv = com.obtara.easylive.R.id.audio_live_view_mute_iv;
    /**
     * The audio_pk_contribute entries form a grid of left and right, circle and headphoto, first,
     * second and third, giving 2 × 2 × 3 = 12 IDs. Adding a fourth place needs four new lines, one
     * for each side and kind.
     */
    public static final int audio_pk_contribute_left_circle_first = com.obtara.easylive.R.id.audio_pk_contribute_left_circle_first;
    public static final int audio_pk_contribute_left_circle_second = com.obtara.easylive.R.id.audio_pk_contribute_left_circle_second;
    public static final int audio_pk_contribute_left_circle_third = com.obtara.easylive.R.id.audio_pk_contribute_left_circle_third;
    public static final int audio_pk_contribute_left_headphoto_first = com.obtara.easylive.R.id.audio_pk_contribute_left_headphoto_first;
    public static final int audio_pk_contribute_left_headphoto_second = com.obtara.easylive.R.id.audio_pk_contribute_left_headphoto_second;
    public static final int audio_pk_contribute_left_headphoto_third = com.obtara.easylive.R.id.audio_pk_contribute_left_headphoto_third;
    public static final int audio_pk_contribute_right_circle_first = com.obtara.easylive.R.id.audio_pk_contribute_right_circle_first;
    public static final int audio_pk_contribute_right_circle_second = com.obtara.easylive.R.id.audio_pk_contribute_right_circle_second;
    public static final int audio_pk_contribute_right_circle_third = com.obtara.easylive.R.id.audio_pk_contribute_right_circle_third;
    public static final int audio_pk_contribute_right_headphoto_first = com.obtara.easylive.R.id.audio_pk_contribute_right_headphoto_first;
    public static final int audio_pk_contribute_right_headphoto_second = com.obtara.easylive.R.id.audio_pk_contribute_right_headphoto_second;
    public static final int audio_pk_contribute_right_headphoto_third = com.obtara.easylive.R.id.audio_pk_contribute_right_headphoto_third;
    /**
     * These two container IDs sort after the twelve per-place IDs because "left_contribute" is
     * compared character by character against "contribute_left".
     */
    public static final int audio_pk_left_contribute = com.obtara.easylive.R.id.audio_pk_left_contribute;
    public static final int audio_pk_right_contribute = com.obtara.easylive.R.id.audio_pk_right_contribute;
    public static final int audio_tag = com.obtara.easylive.R.id.audio_tag;
    public static final int auth_man_text = com.obtara.easylive.R.id.auth_man_text;
    public static final int auth_protocol_tip_checkbox = com.obtara.easylive.R.id.auth_protocol_tip_checkbox;
    public static final int auth_protocol_tip_tv = com.obtara.easylive.R.id.auth_protocol_tip_tv;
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
    public static final int auto = com.obtara.easylive.R.id.auto;
    public static final int avatarIV = com.obtara.easylive.R.id.avatarIV;
    public static final int back_row = com.obtara.easylive.R.id.back_row;
    public static final int background_layout = com.obtara.easylive.R.id.background_layout;
    public static final int banner = com.obtara.easylive.R.id.banner;
    public static final int barrage_bg_view = com.obtara.easylive.R.id.barrage_bg_view;
    public static final int barrage_broadcast_switch = com.obtara.easylive.R.id.barrage_broadcast_switch;
    public static final int barrage_icon = com.obtara.easylive.R.id.barrage_icon;
    public static final int barrage_text = com.obtara.easylive.R.id.barrage_text;
    public static final int barrier = com.obtara.easylive.R.id.barrier;
    public static final int beautify_filter_item_root = com.obtara.easylive.R.id.beautify_filter_item_root;
    public static final int beautify_style_filter_bar = com.obtara.easylive.R.id.beautify_style_filter_bar;
    public static final int beautify_style_makeup_bar = com.obtara.easylive.R.id.beautify_style_makeup_bar;
    public static final int beautify_style_recycler_view = com.obtara.easylive.R.id.beautify_style_recycler_view;
    public static final int beautify_tabLayout = com.obtara.easylive.R.id.beautify_tabLayout;
    public static final int beautify_viewPager = com.obtara.easylive.R.id.beautify_viewPager;
    public static final int beginning = com.obtara.easylive.R.id.beginning;
    /**
     * bitRate_tv keeps its capital R. Character-code sorting puts it ahead of lowercase names such
     * as blocking, because 'R' has a lower code than 'l'.
     */
    public static final int bitRate_tv = com.obtara.easylive.R.id.bitRate_tv;
    public static final int blocking = com.obtara.easylive.R.id.blocking;
    public static final int bottom = com.obtara.easylive.R.id.bottom;
    public static final int bottombar = com.obtara.easylive.R.id.bottombar;
    public static final int broadcast_bg_view = com.obtara.easylive.R.id.broadcast_bg_view;
    public static final int broadcast_icon = com.obtara.easylive.R.id.broadcast_icon;
    public static final int broadcast_text = com.obtara.easylive.R.id.broadcast_text;
    public static final int bt_megvii_liveness_begin_detect = com.obtara.easylive.R.id.bt_megvii_liveness_begin_detect;
    public static final int btn_agree = com.obtara.easylive.R.id.btn_agree;
    public static final int btn_auth = com.obtara.easylive.R.id.btn_auth;
    public static final int btn_devide = com.obtara.easylive.R.id.btn_devide;
    public static final int btn_ok = com.obtara.easylive.R.id.btn_ok;
    public static final int btn_refuse = com.obtara.easylive.R.id.btn_refuse;
    public static final int button = com.obtara.easylive.R.id.button;
    public static final int buttonPanel = com.obtara.easylive.R.id.buttonPanel;
    public static final int button_beckon_send = com.obtara.easylive.R.id.button_beckon_send;
    public static final int button_follow = com.obtara.easylive.R.id.button_follow;
    public static final int button_preview = com.obtara.easylive.R.id.button_preview;
    public static final int cancel_action = com.obtara.easylive.R.id.cancel_action;
    public static final int cancel_btn = com.obtara.easylive.R.id.cancel_btn;
    public static final int cancel_button = com.obtara.easylive.R.id.cancel_button;
    /**
     * cbLoopViewPager comes before cb_item_tag because 'L' has a lower character code than '_'.
     */
    public static final int cbLoopViewPager = com.obtara.easylive.R.id.cbLoopViewPager;
    public static final int cb_item_tag = com.obtara.easylive.R.id.cb_item_tag;
    public static final int cb_megvii_liveness_user_agreement = com.obtara.easylive.R.id.cb_megvii_liveness_user_agreement;
    public static final int center = com.obtara.easylive.R.id.center;
    public static final int centerCrop = com.obtara.easylive.R.id.centerCrop;
    public static final int centerInside = com.obtara.easylive.R.id.centerInside;
    public static final int center_horizontal = com.obtara.easylive.R.id.center_horizontal;
    public static final int center_vertical = com.obtara.easylive.R.id.center_vertical;
    public static final int cert_cent_parent = com.obtara.easylive.R.id.cert_cent_parent;
    public static final int chains = com.obtara.easylive.R.id.chains;
    public static final int chat_base_rl = com.obtara.easylive.R.id.chat_base_rl;
    public static final int chat_refresh_view = com.obtara.easylive.R.id.chat_refresh_view;
    public static final int checkbox = com.obtara.easylive.R.id.checkbox;
    public static final int checked = com.obtara.easylive.R.id.checked;
    public static final int chip = com.obtara.easylive.R.id.chip;
    public static final int chip_group = com.obtara.easylive.R.id.chip_group;
    public static final int chronometer = com.obtara.easylive.R.id.chronometer;
    public static final int clear_score_cancel_tv = com.obtara.easylive.R.id.clear_score_cancel_tv;
    public static final int clear_score_content_tv = com.obtara.easylive.R.id.clear_score_content_tv;
    public static final int clear_score_iv = com.obtara.easylive.R.id.clear_score_iv;
    public static final int clear_score_ok_tv = com.obtara.easylive.R.id.clear_score_ok_tv;
    public static final int clear_text = com.obtara.easylive.R.id.clear_text;
    public static final int clip = com.obtara.easylive.R.id.clip;
    public static final int clip_horizontal = com.obtara.easylive.R.id.clip_horizontal;
    public static final int clip_vertical = com.obtara.easylive.R.id.clip_vertical;
    public static final int close_button = com.obtara.easylive.R.id.close_button;
    public static final int close_lianmai_cancel_tv = com.obtara.easylive.R.id.close_lianmai_cancel_tv;
    public static final int close_lianmai_content_tv = com.obtara.easylive.R.id.close_lianmai_content_tv;
    public static final int close_lianmai_ok_tv = com.obtara.easylive.R.id.close_lianmai_ok_tv;
    public static final int collapseActionView = com.obtara.easylive.R.id.collapseActionView;
    public static final int common_activity_web_view_container_fl = com.obtara.easylive.R.id.common_activity_web_view_container_fl;
    public static final int common_dialog_fragment_web_view_container_fl = com.obtara.easylive.R.id.common_dialog_fragment_web_view_container_fl;
    public static final int common_fragment_close_iv = com.obtara.easylive.R.id.common_fragment_close_iv;
    public static final int common_fragment_web_view = com.obtara.easylive.R.id.common_fragment_web_view;
    public static final int common_fragment_web_view_top_view = com.obtara.easylive.R.id.common_fragment_web_view_top_view;
    public static final int common_web_view_load_more = com.obtara.easylive.R.id.common_web_view_load_more;
    public static final int common_web_view_load_more_container = com.obtara.easylive.R.id.common_web_view_load_more_container;
    /**
     * This is one of the longest names in the list. The constant has exactly the same name as its
     * R.id field, so shortening it here would break the reference.
     */
    public static final int common_web_view_status_bar_utils_translucent_view = com.obtara.easylive.R.id.common_web_view_status_bar_utils_translucent_view;
    public static final int confirm_btn = com.obtara.easylive.R.id.confirm_btn;
    public static final int confirm_button = com.obtara.easylive.R.id.confirm_button;
    public static final int container = com.obtara.easylive.R.id.container;
    public static final int content = com.obtara.easylive.R.id.content;
    public static final int contentPanel = com.obtara.easylive.R.id.contentPanel;
    public static final int continue_refueling_tv = com.obtara.easylive.R.id.continue_refueling_tv;
    public static final int contribute_rank_list = com.obtara.easylive.R.id.contribute_rank_list;
    public static final int convenientBanner = com.obtara.easylive.R.id.convenientBanner;
    public static final int coordinator = com.obtara.easylive.R.id.coordinator;
    public static final int count = com.obtara.easylive.R.id.count;
    public static final int count_down_digit = com.obtara.easylive.R.id.count_down_digit;
    public static final int count_down_ly = com.obtara.easylive.R.id.count_down_ly;
    public static final int count_down_title = com.obtara.easylive.R.id.count_down_title;
    public static final int count_picker = com.obtara.easylive.R.id.count_picker;
    public static final int custom = com.obtara.easylive.R.id.custom;
    public static final int customPanel = com.obtara.easylive.R.id.customPanel;
    public static final int cut = com.obtara.easylive.R.id.cut;
    /**
     * dataBinding and the other camelCase entries sort among the lowercase names by their first
     * letters. Their internal capitals only matter when two names share the same prefix.
     */
    public static final int dataBinding = com.obtara.easylive.R.id.dataBinding;
    public static final int date_picker_actions = com.obtara.easylive.R.id.date_picker_actions;
    public static final int debug_info_item_tv = com.obtara.easylive.R.id.debug_info_item_tv;
    public static final int debug_ly = com.obtara.easylive.R.id.debug_ly;
    public static final int decode_tv = com.obtara.easylive.R.id.decode_tv;
    public static final int decor_content_parent = com.obtara.easylive.R.id.decor_content_parent;
    public static final int default_activity_button = com.obtara.easylive.R.id.default_activity_button;
    public static final int degreeIV = com.obtara.easylive.R.id.degreeIV;
    public static final int delete = com.obtara.easylive.R.id.delete;
    public static final int design_bottom_sheet = com.obtara.easylive.R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = com.obtara.easylive.R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = com.obtara.easylive.R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = com.obtara.easylive.R.id.design_menu_item_text;
    public static final int design_navigation_view = com.obtara.easylive.R.id.design_navigation_view;
    public static final int dialog_bg_view = com.obtara.easylive.R.id.dialog_bg_view;
    public static final int dialog_button = com.obtara.easylive.R.id.dialog_button;
    public static final int dialog_cancel_id = com.obtara.easylive.R.id.dialog_cancel_id;
    public static final int dialog_content = com.obtara.easylive.R.id.dialog_content;
    public static final int dialog_content_text = com.obtara.easylive.R.id.dialog_content_text;
    public static final int dialog_content_tv = com.obtara.easylive.R.id.dialog_content_tv;
    public static final int dialog_index_tag = com.obtara.easylive.R.id.dialog_index_tag;
    public static final int dialog_modify_price_et = com.obtara.easylive.R.id.dialog_modify_price_et;
    public static final int dialog_modify_price_ok_tv = com.obtara.easylive.R.id.dialog_modify_price_ok_tv;
    public static final int dialog_modify_price_viewer_et = com.obtara.easylive.R.id.dialog_modify_price_viewer_et;
    public static final int dialog_modify_price_viewer_ok_tv = com.obtara.easylive.R.id.dialog_modify_price_viewer_ok_tv;
    public static final int dialog_modify_title = com.obtara.easylive.R.id.dialog_modify_title;
    public static final int dialog_profit_succ_line = com.obtara.easylive.R.id.dialog_profit_succ_line;
    public static final int dialog_title = com.obtara.easylive.R.id.dialog_title;
    public static final int dimensions = com.obtara.easylive.R.id.dimensions;
    public static final int direct = com.obtara.easylive.R.id.direct;
    public static final int disableHome = com.obtara.easylive.R.id.disableHome;
    public static final int discover_rank_icon = com.obtara.easylive.R.id.discover_rank_icon;
    public static final int divider = com.obtara.easylive.R.id.divider;
    public static final int divider_line = com.obtara.easylive.R.id.divider_line;
    public static final int dropdown_menu = com.obtara.easylive.R.id.dropdown_menu;
    public static final int dynamic_icon = com.obtara.easylive.R.id.dynamic_icon;
    public static final int edit_code = com.obtara.easylive.R.id.edit_code;
    public static final int edit_phone = com.obtara.easylive.R.id.edit_phone;
    public static final int edit_query = com.obtara.easylive.R.id.edit_query;
    public static final int edittext_beckon_content = com.obtara.easylive.R.id.edittext_beckon_content;
    public static final int edt_card_num = com.obtara.easylive.R.id.edt_card_num;
    public static final int edt_mobile = com.obtara.easylive.R.id.edt_mobile;
    public static final int edt_mobile_view = com.obtara.easylive.R.id.edt_mobile_view;
    public static final int edt_name = com.obtara.easylive.R.id.edt_name;
    public static final int edt_name_view = com.obtara.easylive.R.id.edt_name_view;
    /**
     * Entries with the el_ prefix continue in the same character-code order as the rest of the
     * list. Keeping all of them in this single sorted run avoids accidentally declaring the same
     * field twice, which the compiler would reject.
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
    public static final int el_activity_entry_point = com.obtara.easylive.R.id.el_activity_entry_point;
    public static final int el_activity_personal_page_angel_list_view = com.obtara.easylive.R.id.el_activity_personal_page_angel_list_view;
    public static final int el_activity_personal_page_fans_list_view = com.obtara.easylive.R.id.el_activity_personal_page_fans_list_view;
    public static final int el_admin_head_tv = com.obtara.easylive.R.id.el_admin_head_tv;
    public static final int el_admin_item_content_ll = com.obtara.easylive.R.id.el_admin_item_content_ll;
    public static final int el_admin_other_handle = com.obtara.easylive.R.id.el_admin_other_handle;
    public static final int el_admin_other_head = com.obtara.easylive.R.id.el_admin_other_head;
    public static final int el_admin_other_level_icon = com.obtara.easylive.R.id.el_admin_other_level_icon;
    public static final int el_admin_other_name = com.obtara.easylive.R.id.el_admin_other_name;
    public static final int el_admin_other_rv = com.obtara.easylive.R.id.el_admin_other_rv;
    public static final int el_admin_other_time = com.obtara.easylive.R.id.el_admin_other_time;
    public static final int el_admin_rv = com.obtara.easylive.R.id.el_admin_rv;
    public static final int el_anchor_change_cover_cover = com.obtara.easylive.R.id.el_anchor_change_cover_cover;
    public static final int el_anchor_fans_song_modify_price_tv = com.obtara.easylive.R.id.el_anchor_fans_song_modify_price_tv;
    public static final int el_anchor_fans_song_price_tv = com.obtara.easylive.R.id.el_anchor_fans_song_price_tv;
    public static final int el_anchor_fans_song_rv = com.obtara.easylive.R.id.el_anchor_fans_song_rv;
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
     * "misson" is spelled as it is in R.id. The constant must match that spelling exactly, and
     * correcting it here alone would leave the right-hand reference unresolved.
     */
    public static final int el_anchor_fansclub_misson_hint_tv = com.obtara.easylive.R.id.el_anchor_fansclub_misson_hint_tv;
    public static final int el_anchor_fansclub_name_edit_tv = com.obtara.easylive.R.id.el_anchor_fansclub_name_edit_tv;
    public static final int el_anchor_fansclub_name_help_iv = com.obtara.easylive.R.id.el_anchor_fansclub_name_help_iv;
    public static final int el_anchor_fansclub_name_tv = com.obtara.easylive.R.id.el_anchor_fansclub_name_tv;
    public static final int el_anchor_fansclub_nick_tv = com.obtara.easylive.R.id.el_anchor_fansclub_nick_tv;
    /**
     * This is the last entry in the list. A new ID that sorts after this name goes below it, and
     * one that sorts earlier goes in its place in the order.
     */
    public static final int el_anchor_fansclub_num_rl = com.obtara.easylive.R.id.el_anchor_fansclub_num_rl;
}
