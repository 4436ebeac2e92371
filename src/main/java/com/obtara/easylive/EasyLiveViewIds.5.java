package com.obtara.easylive;

/**
 * View resource ID constants for the PK, profile card, song search, viewer task, and wish list screens.
 */
public final class EasyLiveViewIds {

  /**
   * Each ID is a compile-time int constant, so Java inlines its value into every class that reads
   * it. If a value here changes, classes compiled against the old value keep using it until they
   * are rebuilt.
   */
  public static final int el_pk_compete_prop_result_other_val_tv = 2131297585;
  public static final int el_pk_compete_screen_iv = 2131297586;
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
   * The empty-state contribution dialog has its own IDs, separate from the populated dialog above.
   * The two layouts can then exist side by side without a lookup matching a view in the wrong one.
   */
  public static final int el_pk_contribution_list_empty_dialog_cl = 2131297602;
  public static final int el_pk_contribution_list_empty_dialog_iv_help_image = 2131297603;
  public static final int el_pk_contribution_list_empty_dialog_iv_number = 2131297604;
  public static final int el_pk_contribution_list_empty_dialog_iv_profile_photo = 2131297605;
  public static final int el_pk_contribution_list_empty_dialog_iv_profile_photo_border_empty = 2131297606;
  public static final int el_pk_contribution_list_empty_dialog_iv_profile_photo_empty = 2131297607;
  public static final int el_pk_contribution_list_empty_dialog_tv_button = 2131297608;
  public static final int el_pk_contribution_list_empty_dialog_tv_help_text = 2131297609;
  public static final int el_pk_contribution_list_empty_dialog_tv_profile_title = 2131297610;
  public static final int el_pk_contribution_list_empty_dialog_tv_profile_title_empty = 2131297611;
  public static final int el_pk_contribution_list_empty_dialog_tv_whole_title = 2131297612;

  /**
   * The prop result value field holds 2131297585 and the contribution dialog's last field holds
   * 2131297612. That makes 28 consecutive values with no gap, which is the pattern the rest of the
   * file keeps.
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
  public static final int el_pk_fl = 2131297625;
  public static final int el_pk_list_header_empty_cl = 2131297626;
  public static final int el_pk_list_header_not_empty_cl = 2131297627;
  public static final int el_pk_list_rank_1 = 2131297628;
  public static final int el_pk_list_rank_empty_1 = 2131297629;
  public static final int el_pk_mode_friend_list = 2131297630;
  public static final int el_pk_mode_match_stop_tv = 2131297631;

  /**
   * The six mvp select text IDs are numbered 1 to 6 and hold consecutive values. Code that steps
   * through them by adding an offset to the first one depends on that sequence staying unbroken.
   */
  public static final int el_pk_mvp_iv = 2131297632;
  public static final int el_pk_mvp_iv_bg = 2131297633;
  public static final int el_pk_mvp_iv_li = 2131297634;
  public static final int el_pk_mvp_root = 2131297635;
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
  public static final int el_pk_progress = 2131297649;
  public static final int el_pk_progress_layout = 2131297650;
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
   * Viewer rank slots 1 to 6 alternate a container ID with its text ID. As a result, rank n's text
   * value is always its container value plus one.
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
  public static final int el_pk_viewer_rank_empty_left = 2131297682;
  public static final int el_pk_viewer_rank_empty_right = 2131297683;
  public static final int el_pk_viewer_rank_left_mvp = 2131297684;
  public static final int el_pk_viewer_rank_right_mvp = 2131297685;
  public static final int el_pk_vs_iv = 2131297686;
  public static final int el_pk_winning_streak_anchor = 2131297687;
  public static final int el_pk_winning_streak_anchor_ll = 2131297688;
  public static final int el_pk_winning_streak_count_anchor = 2131297689;
  public static final int el_pk_winning_streak_count_host = 2131297690;
  public static final int el_pk_winning_streak_end_anchor = 2131297691;
  public static final int el_pk_winning_streak_end_host = 2131297692;
  public static final int el_pk_winning_streak_host = 2131297693;
  public static final int el_pk_winning_streak_host_ll = 2131297694;
  public static final int el_prepare_live_button_ll = 2131297695;
  public static final int el_prepare_live_switch_live_type = 2131297696;
  public static final int el_privacy_confirm_tittle_tv = 2131297697;

  public static final int el_privacy_confirm_tv = 2131297698;

  /**
   * The three privacy notice rule IDs are numbered 1 to 3. They sit next to the general hint ID,
   * which follows directly after rule 3.
   */
  public static final int el_privacy_notice_hint_rule_1_tv = 2131297699;
  public static final int el_privacy_notice_hint_rule_2_tv = 2131297700;
  public static final int el_privacy_notice_hint_rule_3_tv = 2131297701;
  public static final int el_privacy_notice_hint_tv = 2131297702;
  /**
   * The profile card IDs cover the user card. This includes its follow, mute, gift and module list
   * views, grouped by the shared name prefix.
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
  public static final int el_quick_chat_tv = 2131297735;
  public static final int el_quick_message_rv = 2131297736;
  public static final int el_quick_message_view = 2131297737;
  public static final int el_receive_pk_item_accept_btn_tv = 2131297738;
  public static final int el_receive_pk_item_avatar_chv = 2131297739;
  public static final int el_receive_pk_item_gender_iv = 2131297740;
  public static final int el_receive_pk_item_level_iv = 2131297741;
  public static final int el_receive_pk_item_nickname_tv = 2131297742;
  public static final int el_receive_pk_item_refuse_btn_tv = 2131297743;
  public static final int el_receive_pk_pull_to_refresh_view = 2131297744;
  public static final int el_recommend_card_view = 2131297745;
  public static final int el_replay_viewpager = 2131297746;
  public static final int el_restart_downtime_tv = 2131297747;
  public static final int el_room_fans_level_icon_iv = 2131297748;
  public static final int el_room_fans_level_icon_tv = 2131297749;
  public static final int el_room_gift_top_tab_cl = 2131297750;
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
  public static final int el_screenRecord_iv = 2131297761;
  public static final int el_screenRecord_vp = 2131297762;
  public static final int el_scroll_tag_cloud_view = 2131297763;
  public static final int el_search_user_history_clear = 2131297764;
  public static final int el_search_user_history_tag_cloud_view = 2131297765;
  public static final int el_search_user_history_title = 2131297766;
  public static final int el_search_user_history_view = 2131297767;
  public static final int el_send;

  /**
   * The "guidline" spelling in the two names below must stay as written. Renaming a constant
   * breaks every caller that refers to it by that name.
   */
  public static final int el_sing_song_anim_bg = 2131297769;
  public static final int el_sing_song_anim_coins_tv = 2131297770;
  public static final int el_sing_song_anim_nickname_tv = 2131297771;
  public static final int el_sing_song_anim_song_name_tv = 2131297772;
  public static final int el_sing_song_name_guidline_h = 2131297773;
  public static final int el_sing_song_name_guidline_v = 2131297774;
  /**
   * The capital C in this name is part of the identifier. Java names are case-sensitive, so
   * callers must use it exactly as written.
   */
  public static final int el_sing_song_notice_avatar_Chv = 2131297775;
  public static final int el_sing_song_notice_desc_tv_1 = 2131297776;
  public static final int el_sing_song_notice_nickname_tv = 2131297777;
  public static final int el_sing_song_notice_view = 2131297778;
  public static final int el_singleFragmentActivity_root = 2131297779;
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
   * The song search IDs cover the search box, the history and hot views, the tabbed result pager
   * and the per-song item views. They run in one consecutive block.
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
  public static final int el_song_send_hint_tv = 2131297818;
  public static final int el_song_send_price_custom_tv = 2131297819;
  public static final int el_song_send_price_default_tv = 2131297820;
  public static final int el_song_send_select_tv = 2131297821;
  public static final int el_song_singer_nick_tv = 2131297822;
  public static final int el_tab_gameplay_gift_bottom_line_view = 2131297823;
  public static final int el_tab_gameplay_gift_tv = 2131297824;
  public static final int el_tab_knapsack_gift_tv = 2131297825;
  public static final int el_tab_right_line = 2131297826;
  public static final int el_temp_img = 2131297827;
  public static final int el_temp_title = 2131297828;
  public static final int el_textview_play_action = 2131297829;
  public static final int el_title_tv = 2131297830;
  public static final int el_toast_tv = 2131297831;
  public static final int el_toy_sticker_viewstub = 2131297832;
  public static final int el_treasure_box_naming_desc_tv = 2131297833;
  public static final int el_treasure_box_naming_icon_iv = 2131297834;
  public static final int el_tv_discover_living_peopleNum = 2131297835;
  public static final int el_tv_discover_living_topic = 2131297836;
  public static final int el_unopen_treasure_icon = 2131297837;
  public static final int el_unopen_treasure_result_btn = 2131297838;
  public static final int el_update_cancel_tv = 2131297839;
  public static final int el_update_dialog_content_tv = 2131297840;
  public static final int el_update_dialog_title_tv = 2131297841;
  public static final int el_update_ok_tv = 2131297842;
  public static final int el_verify_phone_code_title = 2131297843;
  public static final int el_verify_phone_next_btn;
  public static final int el_verify_phone_number_content;
  public static final int el_verify_phone_number_start = 2131297846;
  public static final int el_verify_phone_number_title = 2131297847;
  public static final int el_verify_phone_title = 2131297848;
  public static final int el_verify_phone_top_iv = 2131297849;
  public static final int el_video_pk_hostanchor_mute_btn = 2131297850;
  public static final int el_video_pk_mute_tip = 2131297851;
  public static final int el_view_dialog_shopping_card_view = 2131297852;
  public static final int el_view_dialog_shopping_cart_close = 2131297853;
  public static final int el_view_dialog_shopping_cart_img = 2131297854;
  public static final int el_view_dialog_shopping_cart_price = 2131297855;
  public static final int el_view_lucky_level_icon_tv = 2131297856;
  public static final int el_view_multi_container = 2131297857;
  public static final int el_view_multi_dialog_seat_container = 2131297858;
  public static final int el_view_multi_item_add_iv = 2131297859;
  public static final int el_view_multi_item_follow = 2131297860;
  public static final int el_view_multi_item_follow_debug_info = 2131297861;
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
  /**
   * The viewer task card IDs and the viewer task reward IDs below are two separate groups. The
   * card views come first, then the reward list and its item parts.
   */
  public static final int el_view_viewer_task_card_bg = 2131297872;
  public static final int el_view_viewer_task_card_gift = 2131297873;
  public static final int el_view_viewer_task_card_subtitle = 2131297874;
  public static final int el_view_viewer_task_card_title = 2131297875;
  public static final int el_view_viewer_task_countdown_progress = 2131297876;
  public static final int el_view_viewer_task_countdown_progress_tv = 2131297877;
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
   * The wish list anchor IDs close the class. The last value is 2131297904, which is 320 above the
   * first value, 2131297585.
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
}
