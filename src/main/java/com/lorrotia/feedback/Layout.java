/*
 * Holds public static int layout resource ids in the same non-final style as Id.
 * FeedbackActivity.onCreate passes feedback to setContentView, so that value decides which views
 * the screen shows and which clicks reach buttons.
 */
package com.lorrotia.feedback;

public final class Layout {
	public static int stars = 2130903073;
	public static int abs__action_bar_home = 2130903040;
	public static int abs__action_bar_tab = 2130903041;
	public static int abs__action_bar_tab_bar_view = 2130903042;
	public static int abs__action_bar_title_item = 2130903043;
	public static int abs__action_menu_item_layout = 2130903044;
	public static int abs__action_menu_layout = 2130903045;
	public static int abs__action_mode_bar = 2130903046;
	public static int abs__action_mode_close_item = 2130903047;
	public static int abs__activity_chooser_view = 2130903048;
	public static int abs__activity_chooser_view_list_item = 2130903049;
	public static int abs__list_menu_item_checkbox = 2130903050;
	public static int abs__list_menu_item_icon = 2130903051;
	public static int abs__list_menu_item_radio = 2130903052;
	public static int abs__popup_menu_item_layout = 2130903053;
	public static int abs__screen_action_bar = 2130903054;
	public static int abs__screen_action_bar_overlay = 2130903055;
	public static int abs__screen_simple = 2130903056;
	public static int abs__screen_simple_overlay_action_mode = 2130903057;
	public static int abs__search_dropdown_item_icons_2line = 2130903058;
	public static int abs__search_view = 2130903059;
	public static int abs__simple_dropdown_hint = 2130903060;
	public static int dialog_number_picker = 2130903064;
	public static int month = 2130903068;
	public static int number_picker = 2130903069;
	public static int pref_number_picker = 2130903070;
	public static int sherlock_spinner_dropdown_item = 2130903071;
	public static int sherlock_spinner_item = 2130903072;
	public static int table_row = 2130903074;
	public static int time_preference = 2130903076;
	public static int widget = 2130903079;
	public static int cell = 2130903062;
	public static int cpf = 2130903063;
	/**
	 * Because the field is not final, its value is read at run time rather than inlined into
	 * FeedbackActivity at compile time.
	 */
	public static int feedback = 2130903065;
	public static int main = 2130903067;
	public static int toast = 2130903077;
	public static int week = 2130903078;
	public static int image_view_noads = 2130903066;
	public static int test_gridlayout = 2130903075;
	public static int activity_photo_viewer = 2130903061;
}
