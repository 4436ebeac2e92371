package com.obtara.easylive;

/**
 * View resource ID constants for the wish list, gift, head line, and live screen layouts.
 */
public final class EasyLiveViewIds {
    /**
     * Values in this block rise by exactly one per entry, in name order. Each one has to equal the
     * ID that the packaged resource table gives to that name. If a number is edited by hand,
     * lookups with it return a different view or none, and the compiler raises no error. Add or
     * change entries only together with the resources they stand for, and keep the numbering
     * contiguous.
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
    public static final int el_wish_list_anchor_show_rank_first_view = 2131297919;
    public static final int el_wish_list_anchor_show_rank_fourth_view = 2131297920;
    public static final int el_wish_list_anchor_show_rank_second_view = 2131297921;
    public static final int el_wish_list_anchor_show_rank_third_view = 2131297922;
    public static final int el_wish_list_anchor_show_rank_title_tv = 2131297923;
    public static final int el_wish_list_anchor_show_title_desc_tv = 2131297924;
    public static final int el_wish_list_anchor_show_title_tv = 2131297925;
    /**
     * Root view of the anchor display panel. The gift, rank and title IDs just above are looked up
     * inside it, so they only resolve once this layout is inflated.
     */
    public static final int el_wish_list_anchor_show_view = 2131297926;
    /**
     * Sits directly after the anchor display root. A value inserted between the two would shift
     * every later ID by one.
     */
    public static final int el_wish_list_anchor_transparent_view = 2131297927;
    /**
     * The viewer entries below are separate IDs from the matching anchor entries. A lookup in the
     * viewer layout must use the viewer constant even when the suffix is the same.
     */
    public static final int el_wish_list_banner_gift_image = 2131297928;
    public static final int el_wish_list_banner_text = 2131297929;
    public static final int el_wish_list_convenient_banner = 2131297930;
    public static final int el_wish_list_gift_progress_bar = 2131297931;
    public static final int el_wish_list_gift_progress_desc_tv = 2131297932;
    public static final int el_wish_list_input_confirm = 2131297933;
    public static final int el_wish_list_input_edit = 2131297934;
    public static final int el_wish_list_rank_avatar_view = 2131297935;
    public static final int el_wish_list_rank_empty_view = 2131297936;
    public static final int el_wish_list_rank_value_tv = 2131297937;
    public static final int el_wish_list_set_root = 2131297938;
    public static final int el_wish_list_treasure_box_view = 2131297939;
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
    /**
     * The five rank slots take consecutive values, but their order follows the alphabet: fifth,
     * first, fourth, second, third. Do not compute a slot index by adding an offset to the first
     * slot's value.
     */
    public static final int el_wish_list_viewer_show_rank_fifth_view = 2131297950;
    public static final int el_wish_list_viewer_show_rank_first_view = 2131297951;
    public static final int el_wish_list_viewer_show_rank_fourth_view = 2131297952;
    public static final int el_wish_list_viewer_show_rank_second_view = 2131297953;
    public static final int el_wish_list_viewer_show_rank_third_view = 2131297954;
    public static final int el_wish_list_viewer_show_title_desc_tv = 2131297955;
    public static final int el_wish_list_viewer_show_title_tv = 2131297956;
    /**
     * After this entry the names leave the el_ prefix, and the sequence continues straight on from
     * the previous value. The whole file is one run, not one block per feature.
     */
    public static final int el_young_protection_agreement = 2131297957;
    public static final int empty_layout = 2131297958;
    public static final int empty_tips = 2131297959;
    public static final int empty_tv = 2131297960;
    public static final int empty_txt = 2131297961;
    public static final int enable_service_text = 2131297962;
    public static final int end = 2131297963;
    public static final int end_padder = 2131297964;
    /**
     * Some names here are not screen-specific views, for example scroll flags, scale types and
     * visibility words. They still take the next number in the sequence and count toward it like
     * any other entry.
     */
    public static final int enterAlways = 2131297965;
    public static final int enterAlwaysCollapsed = 2131297966;
    public static final int et_search = 2131297967;
    public static final int event_banner_img = 2131297968;
    public static final int event_del_img = 2131297969;
    public static final int event_rl = 2131297970;
    public static final int event_title_desc = 2131297971;
    public static final int event_title_text = 2131297972;
    public static final int exitUntilCollapsed = 2131297973;
    public static final int expand_activities_button = 2131297974;
    public static final int expanded_menu = 2131297975;
    public static final int fade = 2131297976;
    public static final int fans_animation_content = 2131297977;
    public static final int fans_imageview_head_left = 2131297978;
    public static final int fans_imageview_head_right = 2131297979;
    public static final int feeds_anchor_name = 2131297980;
    public static final int feeds_anchor_title = 2131297981;
    public static final int feeds_headphoto = 2131297982;
    public static final int feeds_tag = 2131297983;
    public static final int fill = 2131297984;
    public static final int fill_horizontal = 2131297985;
    public static final int fill_vertical = 2131297986;
    public static final int filled = 2131297987;
    public static final int filter_chip = 2131297988;
    public static final int first_line = 2131297989;
    public static final int fit = 2131297990;
    public static final int fitBottomStart = 2131297991;
    public static final int fitCenter = 2131297992;
    public static final int fitEnd = 2131297993;
    public static final int fitStart = 2131297994;
    public static final int fitToContents = 2131297995;
    public static final int fitXY = 2131297996;
    public static final int fixed = 2131297997;
    public static final int fixed_height = 2131297998;
    public static final int fixed_width = 2131297999;
    public static final int focusCrop = 2131298000;
    public static final int forever = 2131298001;
    public static final int fps_tv = 2131298002;
    /**
     * The spelling fragmen_ is part of the resource name. Lookups by name must use it as written.
     */
    public static final int fragmen_message_layout = 2131298003;
    public static final int fragmen_message_title = 2131298004;
    public static final int fragment_content = 2131298005;
    public static final int game_gift_coin_tv = 2131298006;
    public static final int game_gift_name_tv = 2131298007;
    public static final int game_gift_pool_coin_tv = 2131298008;
    public static final int game_gift_pool_name_tv = 2131298009;
    public static final int ghost_view = 2131298010;
    public static final int ghost_view_holder = 2131298011;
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
    public static final int gifttype = 2131298050;
    public static final int glide_tag = 2131298051;
    public static final int go_btn = 2131298052;
    public static final int gone = 2131298053;
    public static final int goto_head_line_tv = 2131298054;
    public static final int goto_look_arrow = 2131298055;
    public static final int goto_look_tv = 2131298056;
    public static final int goto_look_view = 2131298057;
    public static final int group_divider = 2131298058;
    public static final int groups = 2131298059;
    public static final int guideline = 2131298060;
    public static final int half_gold_top_corner = 2131298061;
    public static final int head_line_anchor_self_bg = 2131298062;
    public static final int head_line_anchor_self_rank_hv = 2131298063;
    public static final int head_line_anchor_self_rank_name = 2131298064;
    public static final int head_line_anchor_self_rank_star = 2131298065;
    public static final int head_line_anchor_self_rank_tv = 2131298066;
    /**
     * The spellings tittle and ranK are part of the resource names, so lookups by name must match
     * them exactly. Resource names are case-sensitive, so head_line_ranK_ and head_line_rank_ are
     * different IDs.
     */
    public static final int head_line_last_winner_tittle = 2131298067;
    public static final int head_line_ranK_empty_ll = 2131298068;
    public static final int head_line_ranK_timer_desc_tv = 2131298069;
    public static final int head_line_ranK_timer_tv = 2131298070;
    public static final int head_line_rank_desc_tv = 2131298071;
    public static final int head_line_rank_empty_goto_btn = 2131298072;
    public static final int head_line_rank_rule_tv = 2131298073;
    public static final int head_line_rank_tips_text = 2131298074;
    public static final int head_line_rank_tittle_tv = 2131298075;
    public static final int head_line_this_arrow = 2131298076;
    public static final int head_line_this_tittle = 2131298077;
    public static final int head_line_timer_desc_tv = 2131298078;
    public static final int head_line_timer_tv = 2131298079;
    /**
     * The prefix heda_line differs from head_line above it. Because of that, these entries are not
     * next to the head_line group in name order, and a search by one prefix will not find the
     * other group.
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
    public static final int hideable = 2131298089;
    public static final int home = 2131298090;
    public static final int homeAsUp = 2131298091;
    public static final int home_page_container = 2131298092;
    public static final int home_page_tabs = 2131298093;
    public static final int home_search_iv = 2131298094;
    public static final int home_search_tip = 2131298095;
    public static final int hotList = 2131298096;
    public static final int icon = 2131298097;
    public static final int icon_group = 2131298098;
    public static final int iconics_tag_id = 2131298099;
    public static final int id_card_layout = 2131298100;
    public static final int id_card_line = 2131298101;
    public static final int id_card_sample = 2131298102;
    public static final int id_card_title = 2131298103;
    public static final int id_tool_bar = 2131298104;
    public static final int ifRoom = 2131298105;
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
    public static final int img_bar_left = 2131298116;
    public static final int img_left = 2131298117;
    public static final int img_new_tip = 2131298118;
    public static final int img_right = 2131298119;
    public static final int indicator_record_share = 2131298120;
    public static final int info = 2131298121;
    public static final int infoBlack = 2131298122;
    public static final int infoDefault = 2131298123;
    public static final int infoRed = 2131298124;
    public static final int infoYellow = 2131298125;
    public static final int invisible = 2131298126;
    public static final int ip_edit = 2131298127;
    public static final int iscombo = 2131298128;
    public static final int italic = 2131298129;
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
    public static final int labeled = 2131298155;
    public static final int largeLabel = 2131298156;
    public static final int last_winner_anchor_hv = 2131298157;
    public static final int last_winner_anchor_name = 2131298158;
    public static final int last_winner_anchor_star = 2131298159;
    public static final int last_winner_anchor_tag_icon_tv = 2131298160;
    public static final int last_winner_bg_view = 2131298161;
    public static final int last_winner_viewer_hv = 2131298162;
    public static final int last_winner_viewer_name = 2131298163;
    public static final int last_winner_viewer_star = 2131298164;
    public static final int last_winner_viewer_tag_icon_tv = 2131298165;
    public static final int left = 2131298166;
    public static final int left_layout = 2131298167;
    /**
     * The lel_ prefix is spelled as shown and is a separate name from any el_ entry.
     */
    public static final int lel_gift_wall_item_rank_user_profile_photo_iv = 2131298168;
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
    public static final int line = 2131298182;
    /**
     * line1 and line3 exist, but no line2 falls between them. The two values are consecutive, so
     * nothing has been left out of the numbering.
     */
    public static final int line1 = 2131298183;
    public static final int line3 = 2131298184;
    public static final int linearlayout_checkbox_hot_area = 2131298185;
    public static final int listMode = 2131298186;
    public static final int list_item = 2131298187;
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
    public static final int live_dynamic_icon = 2131298218;
    public static final int live_dynamic_icon1 = 2131298219;
    public static final int live_dynamic_icon2 = 2131298220;
    public static final int live_empty_angel_tv = 2131298221;
    public static final int live_empty_contribution_rl = 2131298222;
    public static final int live_empty_contribution_tv = 2131298223;
    public static final int live_empty_gift_record_tv = 2131298224;
    public static final int live_empty_noble_rl = 2131298225;
    /**
     * The six empty-noble text IDs run one to six in numeric order. Here, unlike the rank slots, a
     * value plus an offset does give the next text.
     */
    public static final int live_empty_noble_text_1 = 2131298226;
    public static final int live_empty_noble_text_2 = 2131298227;
    public static final int live_empty_noble_text_3 = 2131298228;
    public static final int live_empty_noble_text_4 = 2131298229;
    public static final int live_empty_noble_text_5 = 2131298230;
    public static final int live_empty_noble_text_6 = 2131298231;
    public static final int live_empty_noble_tv = 2131298232;
    public static final int live_fl_follow = 2131298233;
    public static final int live_fl_go_home = 2131298234;
    public static final int live_gift_rank_gift = 2131298235;
    public static final int live_gift_rank_ly = 2131298236;
    public static final int live_gift_task_view = 2131298237;
    public static final int live_imageview_left_recommend_icon = 2131298238;
    public static final int live_imageview_right_recommend_icon = 2131298239;
    public static final int live_item_rl = 2131298240;
    public static final int live_ll_botoom_recommend = 2131298241;
    public static final int live_loadmorelistview_chat = 2131298242;
    public static final int live_mic_anchor_nickname_tv = 2131298243;
    public static final int live_mic_audience_cl = 2131298244;
    public static final int live_mic_fragment_infoview = 2131298245;
    public static final int live_mic_fragment_viewpager = 2131298246;
    public static final int live_mic_ly = 2131298247;
    public static final int live_mic_remain_time_tv = 2131298248;
    public static final int live_mic_vertical_viewpager = 2131298249;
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
    /**
     * The capital P in viewPager is part of the name and must match exactly.
     */
    public static final int live_paster_viewPager = 2131298268;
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
     * This is the last value in the file. A new ID appended here must take the next integer so the
     * run stays contiguous.
     */
    public static final int live_pk_button_badge_view = 2131298278;
}
