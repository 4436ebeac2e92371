package com.obtara.easylive;

// View ID constants used for looking up Easy Live layout views.
public final class EasyLiveViewIds {

    /**
     * Each value follows the Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte
     * 0x09, then a 16-bit entry index. Here the entry is 0x02b5. These numbers must equal the IDs
     * in the app's resource table, or findViewById returns null or a different view.
     */
    public static final int el_fan_club_rights_item_reward_cl = 0x7f0902b5;
    public static final int el_fan_club_rights_item_reward_image_iv = 0x7f0902b6;
    public static final int el_fan_club_rights_item_reward_name_tv = 0x7f0902b7;
    public static final int el_fan_club_rights_item_reward_result_tv = 0x7f0902b8;
    public static final int el_fan_club_rights_recycle_view = 0x7f0902b9;
    public static final int el_fan_club_rights_return_iv = 0x7f0902ba;
    public static final int el_fan_club_rights_title_tv = 0x7f0902bb;
    public static final int el_fan_club_rights_tv = 0x7f0902bc;
    public static final int el_fan_club_rights_view = 0x7f0902bd;
    public static final int el_fan_club_task_item_btn_tv = 0x7f0902be;
    public static final int el_fan_club_task_item_desc_tv = 0x7f0902bf;
    public static final int el_fan_club_task_item_image_iv = 0x7f0902c0;
    public static final int el_fan_club_task_item_name_tv = 0x7f0902c1;
    public static final int el_fan_club_wings_img = 0x7f0902c2;
    public static final int el_fans_club_rank_list = 0x7f0902c3;
    /**
     * The order is plain string order of the names, not grouping by screen. That is why
     * el_filter_bar falls between the fan club and first blood entries.
     */
    public static final int el_filter_bar = 0x7f0902c4;
    public static final int el_first_blood_anim_bg_cl = 0x7f0902c5;
    public static final int el_first_blood_anim_bg_iv = 0x7f0902c6;
    public static final int el_first_blood_anim_num_iv = 0x7f0902c7;
    public static final int el_first_blood_anim_photo_iv = 0x7f0902c8;
    public static final int el_first_blood_anim_text_iv = 0x7f0902c9;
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
    public static final int el_first_send_gift_anim_iv = 0x7f0902d5;
    public static final int el_first_send_gift_avatar_chv = 0x7f0902d6;
    public static final int el_first_send_gift_content_tv = 0x7f0902d7;
    public static final int el_first_send_gift_view_root = 0x7f0902d8;
    public static final int el_first_sing_song_anim_bg_iv = 0x7f0902d9;
    public static final int el_first_sing_song_content_tv = 0x7f0902da;
    public static final int el_first_sing_song_view_root = 0x7f0902db;
    /**
     * The underscore sorts before letters, so el_fl_container comes after every el_first_* name.
     * Its entry is 0x02dc, one past el_first_sing_song_view_root at 0x02db.
     */
    public static final int el_fl_container = 0x7f0902dc;
    public static final int el_fragment_choose_song_search_tv = 0x7f0902dd;
    public static final int el_fragment_choose_song_tab_item_tv = 0x7f0902de;
    public static final int el_fragment_choose_song_tab_layout = 0x7f0902df;
    public static final int el_fragment_choose_song_view_pager = 0x7f0902e0;
    public static final int el_fragment_follow_anchor_nickname = 0x7f0902e1;
    public static final int el_fragment_follow_btn = 0x7f0902e2;
    public static final int el_fragment_follow_hint = 0x7f0902e3;
    public static final int el_fragment_new_user_gift_dialog_bottom_btn_tv = 0x7f0902e4;
    public static final int el_fragment_new_user_gift_dialog_center_gift_iv = 0x7f0902e5;
    public static final int el_fragment_new_user_gift_dialog_close_iv = 0x7f0902e6;
    public static final int el_fragment_new_user_gift_dialog_day_one_tv = 0x7f0902e7;
    public static final int el_fragment_new_user_gift_dialog_day_three_tv = 0x7f0902e8;
    public static final int el_fragment_new_user_gift_dialog_day_two_tv = 0x7f0902e9;
    public static final int el_fragment_new_user_gift_dialog_title_tv = 0x7f0902ea;
    public static final int el_gallery_empty = 0x7f0902eb;
    public static final int el_gallery_recy = 0x7f0902ec;
    public static final int el_gift_audio_select_cl = 0x7f0902ed;
    public static final int el_gift_audio_select_view = 0x7f0902ee;
    public static final int el_gift_content_area_bg = 0x7f0902ef;
    public static final int el_gift_dialog_knapsack_red_point_iv = 0x7f0902f0;
    public static final int el_gift_egg_iv = 0x7f0902f1;
    public static final int el_gift_experience_view = 0x7f0902f2;
    public static final int el_gift_grid_view = 0x7f0902f3;
    public static final int el_gift_guide_holder_iv = 0x7f0902f4;
    public static final int el_gift_guide_iv = 0x7f0902f5;
    public static final int el_gift_item_corner_icon_bg_iv = 0x7f0902f6;
    public static final int el_gift_item_corner_icon_text_tv = 0x7f0902f7;
    public static final int el_gift_item_lock_icon = 0x7f0902f8;
    public static final int el_gift_pop_layout_rl = 0x7f0902f9;
    public static final int el_gift_seat_avatar = 0x7f0902fa;
    public static final int el_gift_seat_rl = 0x7f0902fb;
    /**
     * These selector suffixes sort as text, not as numbers: 1, 1314, 18, 188, 520, 99, 999. So
     * their IDs run 0x02fc to 0x0302 in that order. Code that derives a selector from its number
     * must map each value explicitly. Adding an offset to el_gift_selector_1 gives the wrong view,
     * since 0x02fc + 1 is el_gift_selector_1314.
     */
    public static final int el_gift_selector_1 = 0x7f0902fc;
    public static final int el_gift_selector_1314 = 0x7f0902fd;
    public static final int el_gift_selector_18 = 0x7f0902fe;
    public static final int el_gift_selector_188 = 0x7f0902ff;
    /**
     * The entry index crosses 0x02ff to 0x0300 here. Only the low 16 bits change, so the package
     * and type bytes stay 0x7f and 0x09.
     */
    public static final int el_gift_selector_520 = 0x7f090300;
    public static final int el_gift_selector_99 = 0x7f090301;
    public static final int el_gift_selector_999 = 0x7f090302;
    public static final int el_gift_solo_content_tv = 0x7f090303;
    public static final int el_gift_solo_info_tv = 0x7f090304;
    public static final int el_gift_top_area_cl = 0x7f090305;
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
    public static final int el_gift_wall_item_rank_iv = 0x7f090311;
    public static final int el_gift_wall_item_rank_rank_tv = 0x7f090312;
    public static final int el_gift_wall_item_rank_user_coins_tv = 0x7f090313;
    public static final int el_gift_wall_item_rank_user_fl = 0x7f090314;
    public static final int el_gift_wall_item_rank_user_naming_tag = 0x7f090315;
    public static final int el_gift_wall_item_rank_user_nickname_tv = 0x7f090316;
    public static final int el_gift_wall_level_item_icon = 0x7f090317;
    public static final int el_gift_wall_level_item_num = 0x7f090318;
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
    public static final int el_gift_wall_skin_icon = 0x7f090355;
    public static final int el_gift_wall_skin_icon_select_bg = 0x7f090356;
    public static final int el_gift_wall_skin_list = 0x7f090357;
    public static final int el_gift_wall_skin_name_tv = 0x7f090358;
    public static final int el_gift_wall_skin_time_tv = 0x7f090359;
    /**
     * The gold payment ids come in two parallel sets with matching suffixes: icon, icon_iv, rl,
     * selected_iv and tv. Here they are the alipay set, 0x035a to 0x035e. The weixin set follows
     * at 0x037a to 0x037e. Code that toggles between the two must keep the suffix roles paired,
     * because the numbers are not a fixed offset apart.
     */
    public static final int el_gold_alipay_icon = 0x7f09035a;
    public static final int el_gold_alipay_icon_iv = 0x7f09035b;
    public static final int el_gold_alipay_rl = 0x7f09035c;
    public static final int el_gold_alipay_selected_iv = 0x7f09035d;
    public static final int el_gold_alipay_tv = 0x7f09035e;
    public static final int el_gold_balance_tv = 0x7f09035f;
    public static final int el_gold_confirm_pay_btn_tv = 0x7f090360;
    public static final int el_gold_custom_coins_pop_tv = 0x7f090361;
    public static final int el_gold_custom_pay_btn_pop_tv = 0x7f090362;
    public static final int el_gold_custom_pop_bg_rl = 0x7f090363;
    public static final int el_gold_custom_pop_rl = 0x7f090364;
    public static final int el_gold_custom_rl = 0x7f090365;
    public static final int el_gold_custom_rmb_pop_edt = 0x7f090366;
    public static final int el_gold_detail_tv = 0x7f090367;
    public static final int el_gold_event_dialog_tip_tv = 0x7f090368;
    public static final int el_gold_footer_view_custom_coins_tv = 0x7f090369;
    public static final int el_gold_footer_view_custom_rmb_tv = 0x7f09036a;
    public static final int el_gold_pay_protocol_check_box = 0x7f09036b;
    public static final int el_gold_pay_protocol_tv = 0x7f09036c;
    public static final int el_gold_pay_type_ll = 0x7f09036d;
    public static final int el_gold_pay_type_tv = 0x7f09036e;
    public static final int el_gold_price_item_amount_tv = 0x7f09036f;
    public static final int el_gold_price_item_banner_tv = 0x7f090370;
    public static final int el_gold_price_item_coins_ll = 0x7f090371;
    public static final int el_gold_price_item_rl = 0x7f090372;
    public static final int el_gold_price_item_rmb_tv = 0x7f090373;
    public static final int el_gold_price_item_unit_tv = 0x7f090374;
    public static final int el_gold_pull_to_refresh_view = 0x7f090375;
    public static final int el_gold_subtitle_tv = 0x7f090376;
    public static final int el_gold_tip_copy_tv = 0x7f090377;
    public static final int el_gold_tip_ll = 0x7f090378;
    public static final int el_gold_tip_tv = 0x7f090379;
    /**
     * This weixin block sits 0x20 entries after the alipay block at 0x035a only because of the
     * names sorted between them. It is not a rule a lookup can rely on.
     */
    public static final int el_gold_weixin_icon = 0x7f09037a;
    public static final int el_gold_weixin_icon_iv = 0x7f09037b;
    public static final int el_gold_weixin_rl = 0x7f09037c;
    public static final int el_gold_weixin_selected_iv = 0x7f09037d;
    public static final int el_gold_weixin_tv = 0x7f09037e;
    /**
     * Names such as el_head_line_main_tittle keep their spelling as it appears in the layout. A
     * constant name must match its resource name, so correcting the spelling here alone breaks the
     * link to the layout.
     */
    public static final int el_head_line_main_info_view = 0x7f09037f;
    public static final int el_head_line_main_rule = 0x7f090380;
    public static final int el_head_line_main_tittle = 0x7f090381;
    public static final int el_head_line_real_time_bg = 0x7f090382;
    public static final int el_header_iv = 0x7f090383;
    public static final int el_headlines_anim_bg = 0x7f090384;
    public static final int el_headlines_back_row_iv = 0x7f090385;
    public static final int el_headlines_content_tv = 0x7f090386;
    public static final int el_headlines_view_content_container = 0x7f090387;
    public static final int el_headlines_view_gift_iv = 0x7f090388;
    public static final int el_headlines_view_root = 0x7f090389;
    public static final int el_homepage_follow_cl_notice = 0x7f09038a;
    public static final int el_homepage_follow_pull_to_refresh_view = 0x7f09038b;
    public static final int el_homepage_follow_txt_notice_close = 0x7f09038c;
    public static final int el_homepage_follow_txt_notice_desc = 0x7f09038d;
    public static final int el_homepage_follow_txt_notice_open = 0x7f09038e;
    public static final int el_hot_card_timer = 0x7f09038f;
    public static final int el_hot_card_tittle = 0x7f090390;
    public static final int el_hot_official_ly = 0x7f090391;
    public static final int el_hot_recommend_buy_btn = 0x7f090392;
    public static final int el_hot_recommend_card_desc = 0x7f090393;
    public static final int el_hot_recommend_center_img = 0x7f090394;
    public static final int el_hot_recommend_duration_tv = 0x7f090395;
    public static final int el_hot_recommend_tittle = 0x7f090396;
    public static final int el_hour_rank_tv = 0x7f090397;
    /**
     * This is a single id with no view-type suffix. Its entry is 0x0398.
     */
    public static final int el_imageid = 0x7f090398;
    public static final int el_info_layout_desc_tv = 0x7f090399;
    public static final int el_info_layout_text_container_rl = 0x7f09039a;
    public static final int el_info_line = 0x7f09039b;
    public static final int el_item_hot_official_plan_b = 0x7f09039c;
    public static final int el_item_live_list_banner = 0x7f09039d;
    public static final int el_item_live_list_label = 0x7f09039e;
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
    public static final int el_iv_back = 0x7f0903ac;
    public static final int el_iv_back_parent = 0x7f0903ad;
    public static final int el_iv_discover_living_icon = 0x7f0903ae;
    public static final int el_iv_main_tab_item_icon = 0x7f0903af;
    /**
     * Despite the text suffix, this id is named with the iv_ prefix. Look it up by the exact name,
     * not by the naming pattern the other *_tv views use.
     */
    public static final int el_iv_main_tab_item_text = 0x7f0903b0;
    public static final int el_keyboard_top_quick_message_view = 0x7f0903b1;
    public static final int el_knapsack_gift_empty_iv = 0x7f0903b2;
    public static final int el_knapsack_gift_empty_tv = 0x7f0903b3;
    public static final int el_knapsack_gift_return_iv = 0x7f0903b4;
    public static final int el_knapsack_gift_tab_layout = 0x7f0903b5;
    public static final int el_knapsack_gift_view_pager = 0x7f0903b6;
    public static final int el_launch_pk_item_avatar_chv = 0x7f0903b7;
    public static final int el_launch_pk_item_desc_tv = 0x7f0903b8;
    public static final int el_launch_pk_item_gender_iv = 0x7f0903b9;
    public static final int el_launch_pk_item_invite_btn_tv = 0x7f0903ba;
    public static final int el_launch_pk_item_level_iv = 0x7f0903bb;
    public static final int el_launch_pk_item_nickname_tv = 0x7f0903bc;
    public static final int el_launch_pk_pull_to_refresh_view = 0x7f0903bd;
    public static final int el_launch_pk_random_invite_btn_iv = 0x7f0903be;
    public static final int el_launch_pk_random_invite_btn_tv = 0x7f0903bf;
    public static final int el_lianmai_open_placeholder_iv = 0x7f0903c0;
    public static final int el_lianmai_pop_audio_tv = 0x7f0903c1;
    public static final int el_lianmai_pop_video_tv = 0x7f0903c2;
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
     * The tab and pager ids form a pair that code typically binds together. They are adjacent
     * entries, 0x03d0 and 0x03d1, only because their names differ after the shared prefix.
     */
    public static final int el_live_angel_noble_tab = 0x7f0903d0;
    public static final int el_live_angel_noble_vp = 0x7f0903d1;
    public static final int el_live_beauty_opt_ll = 0x7f0903d2;
    public static final int el_live_beauty_opt_tv = 0x7f0903d3;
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
    public static final int el_live_exit_confirm_continue_tv = 0x7f0903e3;
    public static final int el_live_exit_confirm_exit_tv = 0x7f0903e4;
    /**
     * The exit-confirm feed views come in slot pairs, 1 and 2. Because of string order, slot 1 and
     * slot 2 of the same role are always two entries apart here: anchor1_title at 0x03e5 and
     * anchor2_title at 0x03e7. That holds only while the names interleave this way, so any new
     * slot 3 names would break the spacing.
     */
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
    /**
     * This is the last constant, entry 0x03f0. Nothing in this class bounds the range, so code
     * iterating between two of these values would visit every unrelated view ID in between.
     */
    public static final int el_live_exit_confirm_recommend_1_sl = 0x7f0903ef;
    public static final int el_live_exit_confirm_recommend_2_sl = 0x7f0903f0;
}
