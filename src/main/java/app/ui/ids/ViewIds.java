/*
 * Holds named integer identifiers as public static final int fields, with no methods, for other
 * code to use by name. Fields are listed in ASCII order of their names, with uppercase names
 * first, and in that order each value is larger than the one before, so no two fields share a
 * value. The gaps between neighbours range from 1 to over a thousand, so no identifier can be
 * worked out from another. Four fields, go_btn, snackbar_text, text and title, are blank finals
 * assigned in the static initializer at the end; all other fields are initialized inline.
 */
package app.ui.ids;

public final class ViewIds {

  /**
   * In ASCII, uppercase letters sort before lowercase ones, so these four names come first and
   * carry the smallest values, 2131296257 up to 2131296272.
   */
  public static final int BOTTOM_END = 2131296257;

  /**
   * Inline-initialized fields like this are constant variables, so the compiler copies their
   * numbers into the classes that use them. Those classes must be recompiled to see a changed
   * value, while the four blank finals are read at run time.
   */
  public static final int BOTTOM_START = 2131296258;

  public static final int TOP_END = 2131296271;

  public static final int TOP_START = 2131296272;

  public static final int accessibility_action_clickable_span = 2131296275;

  /**
   * The custom action fields follow the string order of their names, not the numeric order of the
   * suffix. For example, _0 is 2131296276 and _1 is 2131296277, but then _10 is 2131296278 and _2
   * is 2131296288. So the identifier for action n is not 2131296276 plus n for any n above 1, and
   * each must be used through its own field.
   */
  public static final int accessibility_custom_action_0 = 2131296276;

  public static final int accessibility_custom_action_1 = 2131296277;

  public static final int accessibility_custom_action_10 = 2131296278;

  public static final int accessibility_custom_action_11 = 2131296279;

  public static final int accessibility_custom_action_12 = 2131296280;

  public static final int accessibility_custom_action_13 = 2131296281;

  public static final int accessibility_custom_action_14 = 2131296282;

  public static final int accessibility_custom_action_15 = 2131296283;

  public static final int accessibility_custom_action_16 = 2131296284;

  public static final int accessibility_custom_action_17 = 2131296285;

  public static final int accessibility_custom_action_18 = 2131296286;

  public static final int accessibility_custom_action_19 = 2131296287;

  public static final int accessibility_custom_action_2 = 2131296288;

  public static final int accessibility_custom_action_20 = 2131296289;

  public static final int accessibility_custom_action_21 = 2131296290;

  public static final int accessibility_custom_action_22 = 2131296291;

  public static final int accessibility_custom_action_23 = 2131296292;

  public static final int accessibility_custom_action_24 = 2131296293;

  public static final int accessibility_custom_action_25 = 2131296294;

  public static final int accessibility_custom_action_26 = 2131296295;

  public static final int accessibility_custom_action_27 = 2131296296;

  public static final int accessibility_custom_action_28 = 2131296297;

  public static final int accessibility_custom_action_29 = 2131296298;

  public static final int accessibility_custom_action_3 = 2131296299;

  public static final int accessibility_custom_action_30 = 2131296300;

  public static final int accessibility_custom_action_31 = 2131296301;

  public static final int accessibility_custom_action_4 = 2131296302;

  public static final int accessibility_custom_action_5 = 2131296303;

  public static final int accessibility_custom_action_6 = 2131296304;

  public static final int accessibility_custom_action_7 = 2131296305;

  public static final int accessibility_custom_action_8 = 2131296306;

  /**
   * With _9 the run ends at 2131296307, which is 31 above _0. The 32 custom action fields
   * therefore fill consecutive values in name order.
   */
  public static final int accessibility_custom_action_9 = 2131296307;

  /**
   * Here the values jump from 2131296307 to 2131296310. Steps skip numbers here and at many places
   * below, so neighbouring fields cannot be assumed to differ by one.
   */
  public static final int action_bar = 2131296310;

  public static final int action_bar_activity_content = 2131296311;

  public static final int action_bar_container = 2131296312;

  public static final int action_bar_root = 2131296313;

  public static final int action_bar_spinner = 2131296314;

  public static final int action_bar_subtitle = 2131296315;

  public static final int action_bar_title = 2131296316;

  public static final int action_container = 2131296317;

  public static final int action_context_bar = 2131296318;

  public static final int action_divider = 2131296319;

  public static final int action_image = 2131296320;

  public static final int action_menu_divider = 2131296321;

  public static final int action_menu_presenter = 2131296322;

  public static final int action_mode_bar = 2131296323;

  public static final int action_mode_bar_stub = 2131296324;

  public static final int action_mode_close_button = 2131296325;

  public static final int action_text = 2131296326;

  public static final int actions = 2131296327;

  public static final int activity_chooser_view_content = 2131296328;

  public static final int add = 2131296333;

  public static final int alertTitle = 2131296337;

  public static final int async = 2131296382;

  public static final int auto = 2131296459;

  public static final int blocking = 2131296477;

  public static final int bottom = 2131296478;

  public static final int buttonPanel = 2131296490;

  public static final int cancel_button = 2131296496;

  public static final int center = 2131296500;

  public static final int checkbox = 2131296509;

  public static final int checked = 2131296510;

  public static final int chip = 2131296511;

  public static final int chip_group = 2131296512;

  public static final int chronometer = 2131296513;

  public static final int clear_text = 2131296518;

  public static final int confirm_button = 2131296536;

  public static final int container = 2131296537;

  public static final int content = 2131296538;

  public static final int contentPanel = 2131296539;

  public static final int coordinator = 2131296543;

  public static final int custom = 2131296549;

  public static final int customPanel = 2131296550;

  public static final int cut = 2131296551;

  public static final int date_picker_actions = 2131296553;

  public static final int decor_content_parent = 2131296557;

  public static final int default_activity_button = 2131296558;

  public static final int design_bottom_sheet = 2131296561;

  public static final int design_menu_item_action_area = 2131296562;

  public static final int design_menu_item_action_area_stub = 2131296563;

  public static final int design_menu_item_text = 2131296564;

  public static final int design_navigation_view = 2131296565;

  public static final int dialog_button = 2131296567;

  public static final int dropdown_menu = 2131296586;

  public static final int edit_query = 2131296590;

  /**
   * end is 2131297963, which is 1373 above edit_query at 2131296590. This is the largest gap
   * between neighbours in this class, so range checks cannot assume the identifiers are packed
   * together.
   */
  public static final int end = 2131297963;

  public static final int expand_activities_button = 2131297974;

  public static final int expanded_menu = 2131297975;

  public static final int fade = 2131297976;

  public static final int fill = 2131297984;

  public static final int filled = 2131297987;

  public static final int filter_chip = 2131297988;

  public static final int fixed = 2131297997;

  public static final int forever = 2131298001;

  public static final int ghost_view = 2131298010;

  public static final int ghost_view_holder = 2131298011;

  public static final int glide_tag = 2131298051;

  /**
   * This blank final has no initializer here, so it is not a compile-time constant and cannot
   * label a switch case. Its value, 2131298052, comes from the static initializer. It sits one
   * above glide_tag at 2131298051 and one below gone at 2131298053, which keeps the order
   * ascending.
   */
  public static final int go_btn;

  public static final int gone = 2131298053;

  public static final int group_divider = 2131298058;

  public static final int home = 2131298090;

  public static final int icon = 2131298097;

  public static final int icon_group = 2131298098;

  public static final int iconics_tag_id = 2131298099;

  public static final int image = 2131298106;

  public static final int info = 2131298121;

  public static final int invisible = 2131298126;

  public static final int italic = 2131298129;

  public static final int item_touch_helper_previous_elevation = 2131298138;

  public static final int labeled = 2131298155;

  public static final int largeLabel = 2131298156;

  public static final int left = 2131298166;

  public static final int line1 = 2131298183;

  public static final int line3 = 2131298184;

  /**
   * listMode comes before list_item because uppercase M sorts before the underscore in ASCII.
   * Their values, 2131298186 and 2131298187, follow the same order.
   */
  public static final int listMode = 2131298186;

  public static final int list_item = 2131298187;

  public static final int masked = 2131298423;

  public static final int message = 2131298427;

  public static final int mini = 2131298438;

  public static final int month_grid = 2131298439;

  public static final int month_navigation_bar = 2131298440;

  public static final int month_navigation_fragment_toggle = 2131298441;

  public static final int month_navigation_next = 2131298442;

  public static final int month_navigation_previous = 2131298443;

  public static final int month_title = 2131298444;

  public static final int mtrl_calendar_day_selector_frame = 2131298445;

  public static final int mtrl_calendar_days_of_week = 2131298446;

  public static final int mtrl_calendar_frame = 2131298447;

  public static final int mtrl_calendar_main_pane = 2131298448;

  public static final int mtrl_calendar_months = 2131298449;

  public static final int mtrl_calendar_selection_frame = 2131298450;

  public static final int mtrl_calendar_text_input_frame = 2131298451;

  public static final int mtrl_calendar_year_selector_frame = 2131298452;

  public static final int mtrl_card_checked_layer_id = 2131298453;

  public static final int mtrl_child_content_container = 2131298454;

  public static final int mtrl_internal_children_alpha_tag = 2131298455;

  public static final int mtrl_picker_fullscreen = 2131298456;

  public static final int mtrl_picker_header = 2131298457;

  public static final int mtrl_picker_header_selection_text = 2131298458;

  public static final int mtrl_picker_header_title_and_selection = 2131298459;

  public static final int mtrl_picker_header_toggle = 2131298460;

  public static final int mtrl_picker_text_input_date = 2131298461;

  public static final int mtrl_picker_text_input_range_end = 2131298462;

  public static final int mtrl_picker_text_input_range_start = 2131298463;

  public static final int mtrl_picker_title_text = 2131298464;

  public static final int multiply = 2131298466;

  public static final int navigation_header_container = 2131298481;

  public static final int none = 2131298485;

  public static final int normal = 2131298486;

  public static final int notification_background = 2131298488;

  public static final int notification_main_column = 2131298489;

  public static final int notification_main_column_container = 2131298490;

  public static final int off = 2131298491;

  public static final int on = 2131298494;

  public static final int outline = 2131298499;

  public static final int packed = 2131298500;

  public static final int parallax = 2131298502;

  public static final int parent = 2131298503;

  public static final int parentPanel = 2131298504;

  public static final int parent_matrix = 2131298507;

  public static final int password_toggle = 2131298508;

  public static final int percent = 2131298517;

  /**
   * pin is 2131298600, which is 83 above percent at 2131298517. This is another gap that rules out
   * working out neighbours by offset.
   */
  public static final int pin = 2131298600;

  public static final int progress_circular = 2131298644;

  public static final int progress_horizontal = 2131298645;

  public static final int radio = 2131298657;

  public static final int right = 2131298748;

  public static final int right_icon = 2131298749;

  public static final int right_side = 2131298751;

  public static final int rounded = 2131298764;

  public static final int save_non_transition_alpha = 2131298767;

  public static final int save_overlay_view = 2131298768;

  public static final int scale = 2131298769;

  public static final int screen = 2131298770;

  public static final int scrollIndicatorDown = 2131298790;

  public static final int scrollIndicatorUp = 2131298791;

  public static final int scrollView = 2131298792;

  public static final int scrollable = 2131298794;

  public static final int search_badge = 2131298795;

  public static final int search_bar = 2131298796;

  public static final int search_button = 2131298797;

  public static final int search_close_btn = 2131298798;

  public static final int search_edit_frame = 2131298799;

  public static final int search_go_btn = 2131298800;

  public static final int search_mag_icon = 2131298803;

  public static final int search_plate = 2131298804;

  public static final int search_src_text = 2131298805;

  public static final int search_voice_btn = 2131298806;

  public static final int select_dialog_listview = 2131298810;

  public static final int selected = 2131298811;

  public static final int shortcut = 2131298848;

  public static final int slide = 2131298855;

  public static final int smallLabel = 2131298856;

  public static final int snackbar_action = 2131298858;

  /**
   * This blank final is assigned 2131298859 in the static initializer, directly after
   * snackbar_action at 2131298858. The next field, spacer, is 2131298872.
   */
  public static final int snackbar_text;

  public static final int spacer = 2131298872;

  public static final int split_action_bar = 2131298873;

  public static final int spread = 2131298874;

  public static final int spread_inside = 2131298875;

  public static final int src_atop = 2131298876;

  public static final int src_in = 2131298877;

  public static final int src_over = 2131298878;

  public static final int start = 2131298880;

  public static final int stretch = 2131298885;

  public static final int submenuarrow = 2131298886;

  public static final int submit_area = 2131298887;

  public static final int tabMode = 2131298889;

  public static final int tag_accessibility_actions = 2131298893;

  public static final int tag_accessibility_clickable_spans = 2131298894;

  public static final int tag_accessibility_heading = 2131298895;

  public static final int tag_accessibility_pane_title = 2131298896;

  public static final int tag_screen_reader_focusable = 2131298897;

  public static final int tag_transition_group = 2131298898;

  public static final int tag_unhandled_key_event_manager = 2131298899;

  public static final int tag_unhandled_key_listeners = 2131298900;

  public static final int test_checkbox_android_button_tint = 2131298906;

  public static final int test_checkbox_app_button_tint = 2131298907;

  /**
   * This blank final is assigned 2131298909. test_checkbox_app_button_tint above it is 2131298907
   * and text2 below it is 2131298911, so the order holds.
   */
  public static final int text;

  public static final int text2 = 2131298911;

  public static final int textSpacerNoButtons = 2131298913;

  public static final int textSpacerNoTitle = 2131298914;

  /**
   * In ASCII, the underscore falls between S and i. So text_input_ names sort after the textSpacer
   * ones and before textinput_, and the values follow: 2131298914, then 2131298917, then
   * 2131298920.
   */
  public static final int text_input_end_icon = 2131298917;

  public static final int text_input_start_icon = 2131298918;

  public static final int textinput_counter = 2131298920;

  public static final int textinput_error = 2131298921;

  public static final int textinput_helper_text = 2131298922;

  public static final int time = 2131298929;

  /**
   * This blank final is assigned 2131298931. That is two above time at 2131298929 and one below
   * titleDividerNoCustom at 2131298932.
   */
  public static final int title;

  public static final int titleDividerNoCustom = 2131298932;

  public static final int title_template = 2131298937;

  public static final int toast_text = 2131298938;

  public static final int top = 2131298942;

  public static final int topPanel = 2131298944;

  public static final int touch_outside = 2131298946;

  public static final int transition_current_scene = 2131298947;

  public static final int transition_layout_save = 2131298948;

  public static final int transition_position = 2131298949;

  public static final int transition_scene_layoutid_cache = 2131298950;

  public static final int transition_transform = 2131298951;

  public static final int unchecked = 2131298983;

  public static final int uniform = 2131298984;

  public static final int unlabeled = 2131298985;

  public static final int up = 2131298986;

  public static final int view_offset_helper = 2131299026;

  public static final int visible = 2131299044;

  public static final int wrap = 2131299053;

  /**
   * This is the largest value in the class, 2131299054. Measured from BOTTOM_END at 2131296257,
   * the identifiers span 2797 numbers.
   */
  public static final int wrap_content = 2131299054;

  static {
    // The static initializer runs once, when the class is first initialized. A read of one of
    // these four fields from another class triggers it, but a read of an inline constant does not,
    // because that number is already compiled into the reader. Each blank final must be assigned
    // exactly once here, or the class does not compile.
    go_btn = 2131298052;
    snackbar_text = 2131298859;
    text = 2131298909;
    title = 2131298931;
  }
}
