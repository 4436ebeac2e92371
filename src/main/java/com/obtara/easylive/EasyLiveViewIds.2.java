package com.obtara.easylive;

// Int constants that identify view resources used by the easy-live screens.
public final class EasyLiveViewIds {

    /**
     * Values rise by exactly one per constant in alphabetical name order, so inserting or removing
     * a name shifts every later value. Renumber all the following constants together, never just
     * one.
     */
    public static final int el_anchor_fansclub_num_tv = 2131296641;

    public static final int el_anchor_fansclub_title_ll = 2131296642;

    public static final int el_anchor_fansclub_toast_ll = 2131296643;

    public static final int el_anchor_fansclub_triangle = 2131296644;

    /**
     * This id differs from el_anchor_fansclub_num_tv only by the missing segment, so a lookup that
     * picks the wrong one still finds a view but targets a different one.
     */
    public static final int el_anchor_fansclub_tv = 2131296645;

    public static final int el_anchor_head = 2131296646;

    public static final int el_anchor_levelup_bg = 2131296647;

    public static final int el_anchor_opt_fans_recycler_view = 2131296648;

    public static final int el_anchor_opt_fans_title_tv = 2131296649;

    public static final int el_anchor_opt_function_recycler_view = 2131296650;

    public static final int el_anchor_opt_function_title_tv = 2131296651;

    public static final int el_anchor_opt_setting_recycler_view = 2131296652;

    public static final int el_anchor_opt_setting_title_tv = 2131296653;

    public static final int el_anchor_set_song_list_empty_add_tv = 2131296654;

    public static final int el_anchor_set_song_list_empty_hint = 2131296655;

    public static final int el_anchor_task = 2131296656;

    public static final int el_anchor_task_bag = 2131296657;

    public static final int el_anchor_task_update = 2131296658;

    public static final int el_anchor_video_room_lianmai_swtich = 2131296659;

    public static final int el_anchor_wish_list_banner = 2131296660;

    public static final int el_angel_item_contribution_tv = 2131296661;

    public static final int el_angel_item_rank_iv = 2131296662;

    public static final int el_angel_item_rank_tv = 2131296663;

    public static final int el_angel_pop_button_buy_tv = 2131296664;

    public static final int el_angel_pop_button_noble_type_iv = 2131296665;

    public static final int el_angel_pop_button_not_opened = 2131296666;

    public static final int el_angel_pop_button_opened = 2131296667;

    public static final int el_angel_pop_button_period_tv = 2131296668;

    public static final int el_angel_pop_button_privilege_or_renewal_tv = 2131296669;

    public static final int el_angel_pop_button_user_nickname_gender_ll = 2131296670;

    public static final int el_angel_pop_button_user_nickname_gender_tv = 2131296671;

    public static final int el_angel_pop_button_user_profile_photo_iv = 2131296672;

    public static final int el_audio_anchor_lianmai_console_clear_tv = 2131296673;

    public static final int el_audio_anchor_lianmai_desc_tv = 2131296674;

    /**
     * The capital R in this name is part of the identifier as it stands. Code referring to it must
     * match that case exactly, because Java names are case-sensitive.
     */
    public static final int el_audio_bg_background_Rv = 2131296675;

    public static final int el_audio_bg_delete_confirm_tv = 2131296676;

    public static final int el_audio_bg_title_tv = 2131296677;

    /**
     * This id belongs to a view stub. Code holding a reference found under this id before the stub
     * is inflated will not see the inflated view.
     */
    public static final int el_audio_guest_view_stub = 2131296678;

    public static final int el_audio_lianmai_list_view = 2131296679;

    public static final int el_audio_live_lianmai_tabs = 2131296680;

    public static final int el_audio_live_lianmai_viewpager = 2131296681;

    public static final int el_audio_live_prepare_bg_iv = 2131296682;

    public static final int el_audio_live_prepare_bg_rv = 2131296683;

    public static final int el_audio_pk_anchor_headphoto_rl = 2131296684;

    public static final int el_audio_pk_focus_other_anchor = 2131296685;

    public static final int el_audio_pk_go_invite = 2131296686;

    public static final int el_audio_pk_hostanchor_mute_btn = 2131296687;

    public static final int el_audio_pk_layout_help_iv = 2131296688;

    public static final int el_audio_pk_layout_tab_layout = 2131296689;

    public static final int el_audio_pk_layout_view_pager = 2131296690;

    public static final int el_audio_pk_match_again_btn = 2131296691;

    public static final int el_audio_pk_no_user_close_img = 2131296692;

    public static final int el_audio_pk_no_user_match_guide = 2131296693;

    public static final int el_audio_pk_no_user_match_rl = 2131296694;

    public static final int el_audio_pk_no_user_match_rv = 2131296695;

    public static final int el_audio_pk_no_user_match_tittle = 2131296696;

    public static final int el_audio_pk_panel_bottom_left_nickname = 2131296697;

    public static final int el_audio_pk_panel_bottom_nickname_rl = 2131296698;

    public static final int el_audio_pk_panel_bottom_right_nickname = 2131296699;

    public static final int el_audio_pk_panel_contribute_iv = 2131296700;

    public static final int el_audio_pk_panel_folding_iv = 2131296701;

    public static final int el_audio_pk_panel_left_headphoto = 2131296702;

    public static final int el_audio_pk_panel_left_top_nickname = 2131296703;

    public static final int el_audio_pk_panel_progressbar = 2131296704;

    public static final int el_audio_pk_panel_progressbar_cl = 2131296705;

    public static final int el_audio_pk_panel_question_mark = 2131296706;

    public static final int el_audio_pk_panel_right_headphoto = 2131296707;

    public static final int el_audio_pk_panel_right_top_nickname = 2131296708;

    public static final int el_audio_pk_panel_time_tv = 2131296709;

    public static final int el_audio_pk_panel_timer = 2131296710;

    public static final int el_audio_pk_panel_view = 2131296711;

    public static final int el_audio_pk_panel_view_root_layout = 2131296712;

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

    public static final int el_audio_pk_status_bottom_anim_iv = 2131296742;

    public static final int el_audio_pk_status_cancel_btn_tv = 2131296743;

    public static final int el_audio_pk_status_inner_cl = 2131296744;

    public static final int el_audio_pk_status_left_room_cl = 2131296745;

    public static final int el_audio_pk_status_left_room_iv = 2131296746;

    public static final int el_audio_pk_status_right_room_cl = 2131296747;

    public static final int el_audio_pk_status_right_room_iv = 2131296748;

    public static final int el_audio_pk_status_title_tv = 2131296749;

    public static final int el_audio_pk_status_vs_anim_iv = 2131296750;

    public static final int el_audio_pk_stop_cancel_btn_tv = 2131296751;

    public static final int el_audio_pk_stop_confirm_btn_tv = 2131296752;

    public static final int el_audio_pk_stop_desc_tv = 2131296753;

    public static final int el_audio_pk_stop_rl = 2131296754;

    public static final int el_audio_prepare_normal_add_bg_iv = 2131296755;

    public static final int el_audio_prepare_normal_bg_foreground_iv = 2131296756;

    public static final int el_audio_prepare_normal_bg_iv = 2131296757;

    public static final int el_audio_prepare_normal_del_iv = 2131296758;

    public static final int el_audio_tab_title = 2131296759;

    public static final int el_avatar_sound_volume_layout_avatar_chv = 2131296760;

    public static final int el_avatar_sound_volume_layout_progress_bar = 2131296761;

    public static final int el_base_head_view_head_bg_ring_iv = 2131296762;

    public static final int el_base_head_view_head_border_iv = 2131296763;

    /**
     * The _v2 suffix makes this a separate id from el_base_head_view_head_border_iv, one value
     * higher. The two are not interchangeable in lookups.
     */
    public static final int el_base_head_view_head_border_iv_v2 = 2131296764;

    public static final int el_base_head_view_head_cl = 2131296765;

    public static final int el_base_head_view_head_iv = 2131296766;

    public static final int el_beauty_reset = 2131296767;

    public static final int el_beauty_title_line = 2131296768;

    public static final int el_bind_phone_back_tv = 2131296769;

    public static final int el_bind_phone_code_edt = 2131296770;

    public static final int el_bind_phone_desc_1_tv = 2131296771;

    public static final int el_bind_phone_desc_2_tv = 2131296772;

    public static final int el_bind_phone_number_edt = 2131296773;

    public static final int el_bind_phone_send_code_btn_tv = 2131296774;

    public static final int el_bind_phone_tip_tv = 2131296775;

    public static final int el_bind_phone_verify_btn_tv = 2131296776;

    public static final int el_bottom_praise_tips_bubble_tv = 2131296777;

    public static final int el_button_ll = 2131296778;

    public static final int el_cancel_tv = 2131296779;

    public static final int el_card_container = 2131296780;

    public static final int el_card_ll = 2131296781;

    public static final int el_chat_type_rv = 2131296782;

    public static final int el_choose_wish_list_confirm = 2131296783;

    public static final int el_clicked = 2131296784;

    public static final int el_clubfans_edit_back_iv = 2131296785;

    public static final int el_clubfans_edit_clear_iv = 2131296786;

    public static final int el_clubfans_edit_et = 2131296787;

    public static final int el_clubfans_hint_tv = 2131296788;

    public static final int el_clubfans_save_tv = 2131296789;

    public static final int el_code;

    public static final int el_code_rl = 2131296791;

    public static final int el_common_head = 2131296792;

    public static final int el_common_head_border = 2131296793;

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
     * This id names a guideline within the headline dialog.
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

    public static final int el_dialog_contend_headline_rv = 2131296828;

    /**
     * The camel-case part of this name, and of el_dialog_interrupt_pk_other_headerPhoto, must be
     * matched exactly by callers.
     */
    public static final int el_dialog_interrupt_pk_my_headerPhoto = 2131296829;

    public static final int el_dialog_interrupt_pk_other_headerPhoto = 2131296830;

    public static final int el_dialog_interrupt_pk_vs_text = 2131296831;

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

    public static final int el_dialog_multi_invite_audio = 2131296845;

    public static final int el_dialog_multi_invite_content = 2131296846;

    public static final int el_dialog_multi_invite_headview = 2131296847;

    public static final int el_dialog_multi_invite_refuse = 2131296848;

    public static final int el_dialog_multi_invite_seat_view = 2131296849;

    public static final int el_dialog_multi_invite_video = 2131296850;

    public static final int el_dialog_multi_self_close_desc = 2131296851;

    public static final int el_dialog_multi_self_switch = 2131296852;

    public static final int el_edit_wish_list_backup_img = 2131296853;

    public static final int el_edit_wish_list_circleIndicator = 2131296854;

    /**
     * The three wish-list count ids end in 10, 100 and 1000. Alphabetical ordering places them as
     * 10, 100, 1000, so their values also rise in that order: 2131296855, 2131296856, 2131296857.
     */
    public static final int el_edit_wish_list_count_10 = 2131296855;

    public static final int el_edit_wish_list_count_100 = 2131296856;

    public static final int el_edit_wish_list_count_1000 = 2131296857;

    public static final int el_edit_wish_list_input_count = 2131296858;

    public static final int el_edit_wish_list_tittle = 2131296859;

    public static final int el_edit_wish_list_viewpager = 2131296860;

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
     * The doubled el_el_ prefix is part of this name and of the _line_v name below it. Callers
     * must use it as written.
     */
    public static final int el_el_face_recognition_protocol_line_h = 2131296871;

    public static final int el_el_face_recognition_protocol_line_v = 2131296872;

    public static final int el_empty_close_iv = 2131296873;

    public static final int el_event_panel_container_layout = 2131296874;

    public static final int el_event_panel_empty_layout = 2131296875;

    public static final int el_event_panel_fragment_view = 2131296876;

    public static final int el_event_panel_load_more = 2131296877;

    public static final int el_event_panel_red_point_iv = 2131296878;

    public static final int el_event_panel_web_view = 2131296879;

    public static final int el_face_recognition_cancel_btn = 2131296880;

    public static final int el_face_recognition_confirm_btn = 2131296881;

    public static final int el_face_recognition_content_tittle = 2131296882;

    public static final int el_face_recognition_content_tv = 2131296883;

    public static final int el_face_recognition_protocol = 2131296884;

    public static final int el_fan_club_avatar_chv = 2131296885;

    public static final int el_fan_club_desc_tv = 2131296886;

    public static final int el_fan_club_fans_level_icon_cl = 2131296887;

    public static final int el_fan_club_fans_level_icon_iv = 2131296888;

    public static final int el_fan_club_fans_level_icon_tv = 2131296889;

    public static final int el_fan_club_footer_cl = 2131296890;

    public static final int el_fan_club_header_include = 2131296891;

    public static final int el_fan_club_joined_view = 2131296892;

    public static final int el_fan_club_level_iv = 2131296893;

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

    public static final int el_fan_club_progressbar_current_level_tv = 2131296937;

    public static final int el_fan_club_progressbar_next_level_tv = 2131296938;

    public static final int el_fan_club_progressbar_pb = 2131296939;

    public static final int el_fan_club_progressbar_value_tv = 2131296940;

    public static final int el_fan_club_progressbar_view = 2131296941;

    public static final int el_fan_club_recycle_view = 2131296942;

    public static final int el_fan_club_rights_desc_item_progressbar_iv = 2131296943;

    public static final int el_fan_club_rights_desc_item_tv = 2131296944;

    public static final int el_fan_club_rights_item_level_ll = 2131296945;

    public static final int el_fan_club_rights_item_level_result_tv = 2131296946;

    public static final int el_fan_club_rights_item_level_tv = 2131296947;

    /**
     * This is the last and highest value here, 2131296948. Counting from 2131296641 at the top
     * gives 308 consecutive values.
     */
    public static final int el_fan_club_rights_item_progressbar_iv = 2131296948;

}
