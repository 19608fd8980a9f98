/*
 * Holds a flat table of public static int view ids that code in this package compares against
 * View.getId(). FeedbackActivity.buttons reads more_apps_button and rate_button to choose its
 * branch. Each value must equal the id that the inflated layout gives its view; otherwise the
 * comparison fails and the click is ignored.
 */
package com.lorrotia.feedback;

/**
 * The fields are static but not final, so they are not compile-time constants. They cannot be case
 * labels in a switch, and any code can reassign them at run time.
 */
public final class Id {
  public static int disableHome = 2131034121;
  public static int edit_query = 2131034150;
  public static int homeAsUp = 2131034118;
  public static int listMode = 2131034114;
  public static int normal = 2131034113;
  public static int showCustom = 2131034120;
  public static int showHome = 2131034117;
  public static int showTitle = 2131034119;
  public static int tabMode = 2131034115;
  public static int useLogo = 2131034116;
  public static int wrap_content = 2131034112;
  public static int abs__action_bar = 2131034144;
  public static int abs__action_bar_container = 2131034143;
  public static int abs__action_bar_subtitle = 2131034129;
  public static int abs__action_bar_title = 2131034128;
  public static int abs__action_context_bar = 2131034145;
  public static int abs__action_menu_divider = 2131034124;
  public static int abs__action_menu_presenter = 2131034125;
  public static int abs__action_mode_bar = 2131034149;
  public static int abs__action_mode_bar_stub = 2131034148;
  public static int abs__action_mode_close_button = 2131034132;
  public static int abs__activity_chooser_view_content = 2131034133;
  public static int abs__checkbox = 2131034140;
  public static int abs__content = 2131034146;
  public static int abs__default_activity_button = 2131034136;
  public static int abs__expand_activities_button = 2131034134;
  public static int abs__home = 2131034122;
  public static int abs__icon = 2131034138;
  public static int abs__image = 2131034135;
  public static int abs__imageButton = 2131034130;
  public static int abs__list_item = 2131034137;
  public static int abs__progress_circular = 2131034126;
  public static int abs__progress_horizontal = 2131034127;
  public static int abs__radio = 2131034141;
  public static int abs__search_badge = 2131034152;
  public static int abs__search_bar = 2131034151;
  public static int abs__search_button = 2131034153;
  public static int abs__search_close_btn = 2131034158;
  public static int abs__search_edit_frame = 2131034154;
  public static int abs__search_go_btn = 2131034160;
  public static int abs__search_mag_icon = 2131034155;
  public static int abs__search_plate = 2131034156;
  public static int abs__search_src_text = 2131034157;
  public static int abs__search_voice_btn = 2131034161;
  public static int abs__shortcut = 2131034142;
  public static int abs__split_action_bar = 2131034147;
  public static int abs__submit_area = 2131034159;
  public static int abs__textButton = 2131034131;
  public static int abs__title = 2131034139;
  public static int abs__up = 2131034123;
  public static int adView = 2131034174;
  public static int cal_cell_image = 2131034163;
  public static int cal_cell_text = 2131034164;
  public static int cpf_pager = 2131034165;
  public static int cpf_pager_indicator = 2131034166;
  public static int got_today_button = 2131034173;
  /**
   * Matched in FeedbackActivity.buttons to open the publisher search, with the web store URL as
   * the fallback.
   */
  public static int more_apps_button = 2131034169;
  public static int pref_num_picker = 2131034179;
  /**
   * Matched in FeedbackActivity.buttons to open the store details page for this package.
   */
  public static int rate_button = 2131034168;
  public static int attention = 2131034192;
  public static int background = 2131034190;
  public static int bunny_text_view = 2131034171;
  public static int cal_frag = 2131034172;
  public static int calendar_grid = 2131034175;
  public static int counter = 2131034193;
  public static int dayText = 2131034194;
  public static int decrement = 2131034178;
  public static int feedback = 2131034195;
  public static int increment = 2131034176;
  public static int iv_photo = 2131034162;
  public static int liner = 2131034191;
  public static int num_picker = 2131034167;
  public static int numpicker_input = 2131034177;
  public static int settings_menu_item = 2131034196;
  public static int stars_1 = 2131034180;
  public static int stars_2 = 2131034181;
  public static int stars_3 = 2131034182;
  public static int stars_4 = 2131034183;
  public static int stars_5 = 2131034184;
  public static int table_layout = 2131034185;
  public static int time_picker = 2131034186;
  public static int toast_layout_root = 2131034187;
  public static int toast_tv = 2131034188;
  public static int web_view = 2131034170;
  public static int widget_layout = 2131034189;
}
