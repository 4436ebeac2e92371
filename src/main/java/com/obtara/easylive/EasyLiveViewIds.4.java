package com.obtara.easylive;

// Resource identifiers of the app's views.
public final class EasyLiveViewIds {
  /**
   * Each value here is a compile-time constant, so Java copies it into every class that reads it.
   * Changing a number only takes effect in callers that are recompiled; older compiled callers
   * keep the old value.
   */
  public static final int el_live_exit_confirm_tip_radio = 2131297265;

  /**
   * The values go up by exactly one per entry, in alphabetical order of the names. An entry added
   * or removed in the middle shifts every value after it, so all users have to be rebuilt
   * together.
   */
  public static final int el_live_exit_confirm_tip_radio_content = 2131297266;

  public static final int el_live_gift_draw_dialog_balance = 2131297267;

  public static final int el_live_gift_draw_dialog_balanceTitle = 2131297268;

  public static final int el_live_gift_draw_dialog_cleanBtn = 2131297269;

  public static final int el_live_gift_draw_dialog_close = 2131297270;

  public static final int el_live_gift_draw_dialog_deposit_desc_tv = 2131297271;

  /**
   * Only the int matters to a view lookup; the field name has no effect at run time. Two fields
   * holding the same number would find the same view.
   */
  public static final int el_live_gift_draw_dialog_giftDrawView = 2131297272;

  public static final int el_live_gift_draw_dialog_giftImg = 2131297273;

  public static final int el_live_gift_draw_dialog_giftName = 2131297274;

  public static final int el_live_gift_draw_dialog_giftPrice = 2131297275;

  public static final int el_live_gift_draw_dialog_giftTips = 2131297276;

  public static final int el_live_gift_draw_dialog_sendBtn = 2131297277;

  public static final int el_live_gift_gameplay_view = 2131297278;

  public static final int el_live_gift_item_new_selected_iv = 2131297279;

  public static final int el_live_gift_knapsack_view = 2131297280;

  public static final int el_live_gift_small_mars_bubble_tv = 2131297281;

  public static final int el_live_miniplay_progress_bar = 2131297282;

  public static final int el_live_prepare_cover_image_iv = 2131297283;

  public static final int el_live_prepare_cover_image_tip_tv = 2131297284;

  public static final int el_live_publish_launcher = 2131297285;

  public static final int el_live_replay_opt_share = 2131297286;

  public static final int el_live_room_anchor_avatar_chv = 2131297287;

  public static final int el_live_room_anchor_avatar_rl = 2131297288;

  public static final int el_live_room_anchor_new_sticker_global_view = 2131297289;

  public static final int el_live_room_anchor_sound_volume_view = 2131297290;

  public static final int el_live_room_angel_item_user_nickname_tv = 2131297291;

  public static final int el_live_room_audience_item_avatar_chv = 2131297292;

  public static final int el_live_room_audience_item_value_fl = 2131297293;

  public static final int el_live_room_audience_item_value_tv = 2131297294;

  public static final int el_live_room_audience_list = 2131297295;

  public static final int el_live_room_audience_list_view = 2131297296;

  public static final int el_live_room_audio_anchor_bg_iv = 2131297297;

  public static final int el_live_room_audio_tag1_view = 2131297298;

  public static final int el_live_room_audio_tag2_view = 2131297299;

  public static final int el_live_room_audio_tag_view = 2131297300;

  public static final int el_live_room_contend_headline_anchor_chv = 2131297301;

  public static final int el_live_room_contend_headline_chv = 2131297302;

  public static final int el_live_room_contend_headline_guid_line = 2131297303;

  public static final int el_live_room_contend_headline_timer = 2131297304;

  public static final int el_live_room_contend_headline_tv = 2131297305;

  public static final int el_live_room_contend_headline_viewer_chv = 2131297306;

  public static final int el_live_room_contribution_inner_tab_item_tv = 2131297307;

  public static final int el_live_room_contribution_item_user_coins_tv = 2131297308;

  public static final int el_live_room_contribution_item_user_nickname_tv = 2131297309;

  public static final int el_live_room_contribution_rule = 2131297310;

  public static final int el_live_room_contribution_tab = 2131297311;

  public static final int el_live_room_contribution_vp = 2131297312;

  public static final int el_live_room_fan_club_iv = 2131297313;

  public static final int el_live_room_guardian_angel_chv = 2131297314;

  public static final int el_live_room_guardian_angel_rl = 2131297315;

  public static final int el_live_room_lianmai_and_multi_rl = 2131297316;

  public static final int el_live_room_lianmai_badge_view = 2131297317;

  public static final int el_live_room_noble_item_user_nickname_tv = 2131297318;

  public static final int el_live_room_online_audience_item_user_nickname_tv = 2131297319;

  public static final int el_live_room_top_combined_tab = 2131297320;

  public static final int el_live_room_top_combined_tab_item_tv = 2131297321;

  public static final int el_live_room_top_combined_vp = 2131297322;

  public static final int el_live_room_viewer_new_sticker_global_view = 2131297323;

  public static final int el_live_viewer_opt_multi_ml_iv = 2131297324;

  public static final int el_live_viewer_task_detail_container_bg_top = 2131297325;

  public static final int el_live_viewer_task_detail_container_cl = 2131297326;

  public static final int el_live_viewer_task_detail_container_close = 2131297327;

  public static final int el_live_viewer_task_detail_container_subtitle = 2131297328;

  public static final int el_live_viewer_task_detail_container_subtitle_left = 2131297329;

  public static final int el_live_viewer_task_detail_container_subtitle_right = 2131297330;

  public static final int el_live_viewer_task_detail_content_btn_cl = 2131297331;

  public static final int el_live_viewer_task_detail_content_btn_iv = 2131297332;

  public static final int el_live_viewer_task_detail_content_btn_tv = 2131297333;

  public static final int el_live_viewer_task_detail_content_fl = 2131297334;

  public static final int el_live_viewer_task_detail_countdown = 2131297335;

  public static final int el_live_viewer_task_detail_countdown_finish_btn = 2131297336;

  /**
   * The four numbered groups of bg, group, iv and tv fields from here on are separate ids. Each
   * index from 1 to 4 maps to its own view, and nothing in the code ties them together by
   * arithmetic.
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

  public static final int el_live_viewer_task_detail_show_bag = 2131297354;

  public static final int el_live_viewer_task_detail_title1 = 2131297355;

  public static final int el_live_viewer_task_detail_userinfo = 2131297356;

  public static final int el_live_viewer_task_detail_userinfo_bg_iv = 2131297357;

  public static final int el_live_viewer_task_detail_userinfo_iv = 2131297358;

  public static final int el_liveroom_buy_noble_notice_tv = 2131297359;

  public static final int el_login_item_icon = 2131297360;

  public static final int el_login_item_name = 2131297361;

  public static final int el_login_item_tag = 2131297362;

  public static final int el_mainActivity_root = 2131297363;

  public static final int el_main_bottomTab = 2131297364;

  public static final int el_main_tab_follow_desc = 2131297365;

  public static final int el_maintab_follow_title_tv = 2131297366;

  public static final int el_makeup_bar = 2131297367;

  public static final int el_makeup_blusher_rb = 2131297368;

  public static final int el_makeup_blusher_view = 2131297369;

  public static final int el_makeup_body_bar = 2131297370;

  public static final int el_makeup_body_rv = 2131297371;

  public static final int el_makeup_eyeshadow_rb = 2131297372;

  public static final int el_makeup_eyeshadow_view = 2131297373;

  public static final int el_makeup_facial_rb = 2131297374;

  public static final int el_makeup_facial_view = 2131297375;

  public static final int el_makeup_item_icon_iv = 2131297376;

  public static final int el_makeup_item_iv = 2131297377;

  public static final int el_makeup_item_tv = 2131297378;

  public static final int el_makeup_lip_rb = 2131297379;

  public static final int el_makeup_lip_view = 2131297380;

  public static final int el_makeup_rg = 2131297381;

  public static final int el_makeup_rv = 2131297382;

  public static final int el_market_evaluate_desc_tv = 2131297383;

  public static final int el_market_evaluate_go_tv = 2131297384;

  public static final int el_market_evaluate_next_tv = 2131297385;

  public static final int el_more_anchors_cl = 2131297386;

  public static final int el_more_anchors_dl = 2131297387;

  public static final int el_more_anchors_rv = 2131297388;

  public static final int el_more_anchors_space_view = 2131297389;

  public static final int el_more_anchors_tv = 2131297390;

  public static final int el_more_quick_message_tag_view = 2131297391;

  /**
   * The "mulit" spelling is part of the field name. Code refers to it exactly as written, so
   * renaming it would break every reference.
   */
  public static final int el_mulit_ready_enable_bg = 2131297392;

  public static final int el_mulit_ready_rv = 2131297393;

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
   * A "2" suffix makes a separate constant with its own value. It is not derived from a field
   * without the suffix.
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

  public static final int el_mystery_box_cl = 2131297438;

  public static final int el_mystery_box_close_iv = 2131297439;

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
   * The 1, 18 and 99 in these names are just part of the names. Nothing in this class computes
   * with them.
   */
  public static final int el_mystery_box_more_18_iv = 2131297449;

  public static final int el_mystery_box_more_1_iv = 2131297450;

  public static final int el_mystery_box_more_99_iv = 2131297451;

  public static final int el_mystery_box_rv = 2131297452;

  public static final int el_mystery_box_send_iv = 2131297453;

  public static final int el_mystery_box_tip_tv = 2131297454;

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

  public static final int el_noble_pop_button_user_nickname_gender_ll = 2131297477;

  public static final int el_ok_tv = 2131297478;

  public static final int el_open_treasure_icon = 2131297479;

  public static final int el_open_treasure_result_btn = 2131297480;

  public static final int el_open_treasure_result_desc = 2131297481;

  public static final int el_open_treasure_result_title = 2131297482;

  public static final int el_opt_follow_fan_club_anim_iv = 2131297483;

  public static final int el_opt_follow_fan_club_avatar_chv = 2131297484;

  public static final int el_opt_follow_fan_club_follow_iv = 2131297485;

  public static final int el_opt_follow_fan_club_icon_iv = 2131297486;

  public static final int el_opt_follow_fan_club_level_tv = 2131297487;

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

  public static final int el_paid_gift_bag_downtime_view = 2131297498;

  public static final int el_paid_gift_bag_gift_view = 2131297499;

  public static final int el_paid_gift_bag_gift_view_icon = 2131297500;

  public static final int el_paid_gift_bag_gift_view_name = 2131297501;

  public static final int el_paid_gift_bag_gift_view_name_ll = 2131297502;

  public static final int el_paid_gift_bag_gift_view_name_quality = 2131297503;

  public static final int el_paid_gift_bag_gift_view_price = 2131297504;

  public static final int el_paid_gift_bag_gift_view_tag = 2131297505;

  public static final int el_parent_container = 2131297506;

  public static final int el_parent_rl = 2131297507;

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

  public static final int el_personal_collapsingToolbarLayout = 2131297523;

  public static final int el_personal_container = 2131297524;

  public static final int el_personal_edit_personal_info = 2131297525;

  public static final int el_personal_follow = 2131297526;

  public static final int el_personal_gallery = 2131297527;

  public static final int el_personal_gender = 2131297528;

  public static final int el_personal_gold_cl = 2131297529;

  public static final int el_personal_head_photo = 2131297530;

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

  public static final int el_personal_middle_angel1 = 2131297545;

  public static final int el_personal_middle_angel2 = 2131297546;

  public static final int el_personal_middle_angel3 = 2131297547;

  public static final int el_personal_middle_angel_level_1 = 2131297548;

  public static final int el_personal_middle_angel_others = 2131297549;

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

  public static final int el_personal_production_gallery_add = 2131297560;

  public static final int el_personal_production_gallery_content = 2131297561;

  public static final int el_personal_production_gallery_empty = 2131297562;

  public static final int el_personal_production_gallery_empty_tv = 2131297563;

  public static final int el_personal_production_gallery_title = 2131297564;

  public static final int el_personal_production_record_content = 2131297565;

  public static final int el_personal_production_record_title = 2131297566;

  public static final int el_personal_production_shotVideo_content = 2131297567;

  public static final int el_personal_production_shotVideo_empty = 2131297568;

  public static final int el_personal_production_shotVideo_title = 2131297569;

  public static final int el_personal_record = 2131297570;

  public static final int el_personal_set_auth_info_layout = 2131297571;

  public static final int el_personal_short_video = 2131297572;

  public static final int el_personal_user_level = 2131297573;

  public static final int el_phone = 2131297574;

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
   * Within this class the last value is 2131297584, which is 319 more than the first, 2131297265.
   * That matches 320 consecutive entries with no gaps.
   */
  public static final int el_pk_compete_prop_result_other_ll = 2131297584;
}
