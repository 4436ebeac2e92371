/*
 * Holds named integer identifiers as public static final int fields, with no methods, for other
 * code to use by name. The 28 fields from sensors_analytics_ad_create_link_callback_missing
 * through sensors_analytics_ad_whitelist_request_success are declared without a value and are
 * assigned in the static initializer, in the same order they are declared. Every other field is
 * given its value where it is declared. Read in declared order, the values form one unbroken run,
 * each exactly one above the one before, so no two fields share a value.
 */
package app.ixvovex.ids;

public final class IxvoVexIds {
    /**
     * The run starts here at 2131822107. The blank finals declared below take the next 28 values,
     * 2131822108 through 2131822135, from the static initializer.
     */
    public static final int sensors_analytics_ad_channel = 2131822107;
    /**
     * Because it has no initializer, this field is not a compile-time constant. Other classes read
     * it at run time after this class is initialized, and it cannot serve as a switch case label.
     * Java requires each such blank final to be assigned exactly once in the static initializer,
     * or the class does not compile.
     */
    public static final int sensors_analytics_ad_create_link_callback_missing;
    public static final int sensors_analytics_ad_create_link_channel_name_missing;
    public static final int sensors_analytics_ad_create_link_common_redirect_url_missing;
    public static final int sensors_analytics_ad_create_link_custom_url_error;
    public static final int sensors_analytics_ad_create_link_no_network;
    public static final int sensors_analytics_ad_create_link_response_data_error;
    public static final int sensors_analytics_ad_create_link_success;
    public static final int sensors_analytics_ad_create_link_template_id_missing;
    public static final int sensors_analytics_ad_create_link_token_missing;
    public static final int sensors_analytics_ad_dialog_activate;
    public static final int sensors_analytics_ad_dialog_cancel;
    public static final int sensors_analytics_ad_dialog_content;
    public static final int sensors_analytics_ad_dialog_ok;
    public static final int sensors_analytics_ad_dialog_starting;
    public static final int sensors_analytics_ad_dialog_title;
    public static final int sensors_analytics_ad_error_debug_fail_content;
    public static final int sensors_analytics_ad_error_debug_fail_title;
    public static final int sensors_analytics_ad_error_network;
    public static final int sensors_analytics_ad_error_project;
    public static final int sensors_analytics_ad_error_request;
    public static final int sensors_analytics_ad_error_retry;
    public static final int sensors_analytics_ad_error_url;
    public static final int sensors_analytics_ad_error_whitelist;
    public static final int sensors_analytics_ad_listener;
    public static final int sensors_analytics_ad_whitelist_platform_error;
    public static final int sensors_analytics_ad_whitelist_project_error;
    public static final int sensors_analytics_ad_whitelist_request_falied;
    public static final int sensors_analytics_ad_whitelist_request_success;
    /**
     * The inline values resume at 2131822136, one past the last value assigned in the static
     * initializer. To keep the run unbroken, adding a field in the middle means shifting every
     * later value up by one.
     */
    public static final int sensors_analytics_common_cancel = 2131822136;
    public static final int sensors_analytics_common_continue = 2131822137;
    public static final int sensors_analytics_common_no = 2131822138;
    /**
     * Fields with an inline initializer are constant variables, so the compiler copies their
     * numbers into the classes that use them. A changed value reaches those classes only after
     * they are recompiled, unlike the blank finals, which are read at run time.
     */
    public static final int sensors_analytics_common_ok = 2131822139;
    public static final int sensors_analytics_common_title = 2131822140;
    public static final int sensors_analytics_debug_and_track = 2131822141;
    public static final int sensors_analytics_debug_name_default = 2131822142;
    public static final int sensors_analytics_debug_name_only = 2131822143;
    public static final int sensors_analytics_debug_name_track = 2131822144;
    public static final int sensors_analytics_debug_only = 2131822145;
    public static final int sensors_analytics_debug_tip_off = 2131822146;
    public static final int sensors_analytics_debug_tip_only = 2131822147;
    public static final int sensors_analytics_debug_tip_track = 2131822148;
    public static final int sensors_analytics_debug_view_title = 2131822149;
    public static final int sensors_analytics_encrypt_disable = 2131822150;
    public static final int sensors_analytics_encrypt_fail = 2131822151;
    public static final int sensors_analytics_encrypt_key_null = 2131822152;
    public static final int sensors_analytics_encrypt_pass = 2131822153;
    public static final int sensors_analytics_encrypt_sdk_fail = 2131822154;
    public static final int sensors_analytics_encrypt_verify_fail_type = 2131822155;
    public static final int sensors_analytics_encrypt_verify_fail_version = 2131822156;
    public static final int sensors_analytics_heatmap = 2131822157;
    public static final int sensors_analytics_heatmap_dialog_error = 2131822158;
    public static final int sensors_analytics_heatmap_mobile_name = 2131822159;
    public static final int sensors_analytics_heatmap_network_fail = 2131822160;
    public static final int sensors_analytics_heatmap_sdk_fail = 2131822161;
    public static final int sensors_analytics_heatmap_wifi_name = 2131822162;
    public static final int sensors_analytics_popwindow_fail = 2131822163;
    public static final int sensors_analytics_remote_config = 2131822164;
    public static final int sensors_analytics_remote_fail = 2131822165;
    public static final int sensors_analytics_remote_other_error = 2131822166;
    public static final int sensors_analytics_remote_succeed = 2131822167;
    public static final int sensors_analytics_remote_tip_error_appid = 2131822168;
    public static final int sensors_analytics_remote_tip_error_disable_network = 2131822169;
    public static final int sensors_analytics_remote_tip_error_disable_remote = 2131822170;
    /**
     * As in the rest of the run, this value is 2131822136 plus this field's position after
     * sensors_analytics_common_cancel: 35 places later gives 2131822171.
     */
    public static final int sensors_analytics_remote_tip_error_network = 2131822171;
    public static final int sensors_analytics_remote_tip_error_os = 2131822172;
    public static final int sensors_analytics_remote_tip_error_project = 2131822173;
    public static final int sensors_analytics_remote_tip_error_qrcode = 2131822174;
    public static final int sensors_analytics_remote_version_error = 2131822175;
    public static final int sensors_analytics_remote_version_tip = 2131822176;
    public static final int sensors_analytics_visual = 2131822177;
    public static final int sensors_analytics_visual_appid_error = 2131822178;
    public static final int sensors_analytics_visual_cache_error = 2131822179;
    public static final int sensors_analytics_visual_cache_no_property_error = 2131822180;
    public static final int sensors_analytics_visual_code_loading = 2131822181;
    public static final int sensors_analytics_visual_code_title = 2131822182;
    public static final int sensors_analytics_visual_config_error = 2131822183;
    public static final int sensors_analytics_visual_dialog_error = 2131822184;
    public static final int sensors_analytics_visual_event_error = 2131822185;
    public static final int sensors_analytics_visual_getProperty_error = 2131822186;
    public static final int sensors_analytics_visual_heatmap_sdk_fail = 2131822187;
    public static final int sensors_analytics_visual_mobile_name = 2131822188;
    public static final int sensors_analytics_visual_network_fail = 2131822189;
    public static final int sensors_analytics_visual_other_error = 2131822190;
    public static final int sensors_analytics_visual_parseProperty_error = 2131822191;
    public static final int sensors_analytics_visual_property_error = 2131822192;
    public static final int sensors_analytics_visual_property_switch_error = 2131822193;
    public static final int sensors_analytics_visual_regex_error = 2131822194;
    public static final int sensors_analytics_visual_sa_flutter_error = 2131822195;
    public static final int sensors_analytics_visual_sa_h5 = 2131822196;
    public static final int sensors_analytics_visual_sa_h5_error = 2131822197;
    public static final int sensors_analytics_visual_sa_h5_error_link = 2131822198;
    public static final int sensors_analytics_visual_sdk_fail = 2131822199;
    public static final int sensors_analytics_visual_switch_error = 2131822200;
    /**
     * This is the last and largest value, 2131822201. The class holds 95 fields covering
     * 2131822107 through 2131822201, which is 94 steps of one from the first field.
     */
    public static final int sensors_analytics_visual_wifi_name = 2131822201;

    static {
        // The static initializer runs once, when the class is first initialized. A read of one of
        // these blank finals from another class triggers it, but a read of an inline constant does
        // not, because that number is already compiled into the reader. This first assignment
        // takes 2131822108, one above sensors_analytics_ad_channel.
        sensors_analytics_ad_create_link_callback_missing = 2131822108;
        sensors_analytics_ad_create_link_channel_name_missing = 2131822109;
        sensors_analytics_ad_create_link_common_redirect_url_missing = 2131822110;
        sensors_analytics_ad_create_link_custom_url_error = 2131822111;
        sensors_analytics_ad_create_link_no_network = 2131822112;
        sensors_analytics_ad_create_link_response_data_error = 2131822113;
        sensors_analytics_ad_create_link_success = 2131822114;
        sensors_analytics_ad_create_link_template_id_missing = 2131822115;
        sensors_analytics_ad_create_link_token_missing = 2131822116;
        sensors_analytics_ad_dialog_activate = 2131822117;
        sensors_analytics_ad_dialog_cancel = 2131822118;
        sensors_analytics_ad_dialog_content = 2131822119;
        sensors_analytics_ad_dialog_ok = 2131822120;
        sensors_analytics_ad_dialog_starting = 2131822121;
        sensors_analytics_ad_dialog_title = 2131822122;
        sensors_analytics_ad_error_debug_fail_content = 2131822123;
        sensors_analytics_ad_error_debug_fail_title = 2131822124;
        sensors_analytics_ad_error_network = 2131822125;
        sensors_analytics_ad_error_project = 2131822126;
        sensors_analytics_ad_error_request = 2131822127;
        sensors_analytics_ad_error_retry = 2131822128;
        sensors_analytics_ad_error_url = 2131822129;
        sensors_analytics_ad_error_whitelist = 2131822130;
        sensors_analytics_ad_listener = 2131822131;
        sensors_analytics_ad_whitelist_platform_error = 2131822132;
        sensors_analytics_ad_whitelist_project_error = 2131822133;
        sensors_analytics_ad_whitelist_request_falied = 2131822134;
        // This is the last blank final, 2131822135. The next value, 2131822136, belongs to
        // sensors_analytics_common_cancel, which is initialized inline.
        sensors_analytics_ad_whitelist_request_success = 2131822135;
    }
}
