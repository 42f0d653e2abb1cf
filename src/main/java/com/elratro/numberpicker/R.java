package com.elratro.numberpicker;

public final class R {
    public static final class anim {
        public static int slide_in_right=0x7f040000;
        public static int slide_out_left=0x7f040001;
    }
    public static final class attr {
        public static int actionBarDivider=0x7f010017;
        public static int actionBarItemBackground=0x7f010018;
        public static int actionBarSize=0x7f010016;
        public static int actionBarSplitStyle=0x7f010014;
        public static int actionBarStyle=0x7f010013;
        public static int actionBarTabBarStyle=0x7f010010;
        public static int actionBarTabStyle=0x7f01000f;
        public static int actionBarTabTextStyle=0x7f010011;
        public static int actionBarWidgetTheme=0x7f010015;
        public static int actionButtonStyle=0x7f010043;
        public static int actionDropDownStyle=0x7f010042;
        public static int actionMenuTextAppearance=0x7f010019;
        public static int actionMenuTextColor=0x7f01001a;
        public static int actionModeBackground=0x7f01001d;
        public static int actionModeCloseButtonStyle=0x7f01001c;
        public static int actionModeCloseDrawable=0x7f01001f;
        public static int actionModePopupWindowStyle=0x7f010021;
        public static int actionModeShareDrawable=0x7f010020;
        public static int actionModeSplitBackground=0x7f01001e;
        public static int actionModeStyle=0x7f01001b;
        public static int actionOverflowButtonStyle=0x7f010012;
        public static int actionSpinnerItemStyle=0x7f010048;
        public static int activatedBackgroundIndicator=0x7f010050;
        public static int activityChooserViewStyle=0x7f01004f;
        public static int background=0x7f01000b;
        public static int backgroundSplit=0x7f01000c;
        public static int backgroundStacked=0x7f010057;
        public static int buttonStyleSmall=0x7f010022;
        public static int buttonType=0x7f01007e;
        public static int confirm_logout=0x7f010076;
        public static int customNavigationLayout=0x7f010058;
        public static int defaultValue=0x7f010002;
        public static int displayOptions=0x7f010052;
        public static int divider=0x7f01000e;
        public static int dividerVertical=0x7f010041;
        public static int done_button_background=0x7f010070;
        public static int done_button_text=0x7f01006e;
        public static int dropDownListViewStyle=0x7f010045;
        public static int dropdownListPreferredItemHeight=0x7f010047;
        public static int endRange=0x7f010001;
        public static int expandActivityOverflowButtonDrawable=0x7f010067;
        public static int extra_fields=0x7f01006b;
        public static int fetch_user_info=0x7f010077;
        public static int headerBackground=0x7f010061;
        public static int height=0x7f01000d;
        public static int homeAsUpIndicator=0x7f010044;
        public static int homeLayout=0x7f010059;
        public static int horizontalDivider=0x7f01005f;
        public static int icon=0x7f010055;
        public static int iconifiedByDefault=0x7f010068;
        public static int indeterminateProgressStyle=0x7f01005b;
        public static int initialActivityCount=0x7f010066;
        public static int is_cropped=0x7f01007b;
        public static int itemBackground=0x7f010062;
        public static int itemIconDisabledAlpha=0x7f010064;
        public static int itemPadding=0x7f01005d;
        public static int itemTextAppearance=0x7f01005e;
        public static int listPopupWindowStyle=0x7f01004e;
        public static int listPreferredItemHeightSmall=0x7f01003b;
        public static int listPreferredItemPaddingLeft=0x7f01003c;
        public static int listPreferredItemPaddingRight=0x7f01003d;
        public static int login_text=0x7f010078;
        public static int logo=0x7f010056;
        public static int logout_text=0x7f010079;
        public static int maxValue=0x7f010003;
        public static int multi_select=0x7f010071;
        public static int navigationMode=0x7f010051;
        public static int numberPickerDownButtonStyle=0x7f010007;
        public static int numberPickerInputTextStyle=0x7f010008;
        public static int numberPickerStyle=0x7f010005;
        public static int numberPickerUpButtonStyle=0x7f010006;
        public static int percentage=0x7f01007d;
        public static int popupMenuStyle=0x7f010046;
        public static int preserveIconSpacing=0x7f010065;
        public static int preset_size=0x7f01007a;
        public static int progressBarPadding=0x7f01005c;
        public static int progressBarStyle=0x7f01005a;
        public static int queryHint=0x7f010069;
        public static int radius_in_meters=0x7f010072;
        public static int results_limit=0x7f010073;
        public static int searchAutoCompleteTextView=0x7f01002d;
        public static int searchDropdownBackground=0x7f01002e;
        public static int searchResultListItemHeight=0x7f010038;
        public static int searchViewCloseIcon=0x7f01002f;
        public static int searchViewEditQuery=0x7f010033;
        public static int searchViewEditQueryBackground=0x7f010034;
        public static int searchViewGoIcon=0x7f010030;
        public static int searchViewSearchIcon=0x7f010031;
        public static int searchViewTextField=0x7f010035;
        public static int searchViewTextFieldRight=0x7f010036;
        public static int searchViewVoiceIcon=0x7f010032;
        public static int search_text=0x7f010074;
        public static int selectableItemBackground=0x7f010023;
        public static int show_pictures=0x7f01006a;
        public static int show_search_box=0x7f010075;
        public static int show_title_bar=0x7f01006c;
        public static int spinnerDropDownItemStyle=0x7f01002c;
        public static int spinnerItemStyle=0x7f01002b;
        public static int startRange=0x7f010000;
        public static int subtitle=0x7f010054;
        public static int subtitleTextStyle=0x7f01000a;
        public static int textAppearanceLargePopupMenu=0x7f010025;
        public static int textAppearanceListItemSmall=0x7f01003e;
        public static int textAppearanceSearchResultSubtitle=0x7f01003a;
        public static int textAppearanceSearchResultTitle=0x7f010039;
        public static int textAppearanceSmall=0x7f010027;
        public static int textAppearanceSmallPopupMenu=0x7f010026;
        public static int textColorPrimary=0x7f010028;
        public static int textColorPrimaryDisableOnly=0x7f010029;
        public static int textColorPrimaryInverse=0x7f01002a;
        public static int textColorSearchUrl=0x7f010037;
        public static int title=0x7f010053;
        public static int titleTextStyle=0x7f010009;
        public static int title_bar_background=0x7f01006f;
        public static int title_text=0x7f01006d;
        public static int verticalDivider=0x7f010060;
        public static int voteType=0x7f01007c;
        public static int windowActionBar=0x7f01004a;
        public static int windowActionBarOverlay=0x7f01004b;
        public static int windowActionModeOverlay=0x7f01004c;
        public static int windowAnimationStyle=0x7f010063;
        public static int windowContentOverlay=0x7f010024;
        public static int windowMinWidthMajor=0x7f01003f;
        public static int windowMinWidthMinor=0x7f010040;
        public static int windowNoTitle=0x7f010049;
        public static int windowSplitActionBar=0x7f01004d;
        public static int wrap=0x7f010004;
    }
    public static final class bool {
        public static int abs__action_bar_embed_tabs=0x7f080000;
        public static int abs__action_bar_expanded_action_views_exclusive=0x7f080002;
        public static int abs__config_actionMenuItemAllCaps=0x7f080004;
        public static int abs__config_allowActionMenuItemTextWithIcon=0x7f080005;
        public static int abs__config_showMenuShortcutsWhenKeyboardPresent=0x7f080003;
        public static int abs__split_action_bar_is_narrow=0x7f080001;
    }
    public static final class color {
        public static int abs__background_holo_dark=0x7f090000;
        public static int abs__background_holo_light=0x7f090001;
        public static int abs__bright_foreground_disabled_holo_dark=0x7f090004;
        public static int abs__bright_foreground_disabled_holo_light=0x7f090005;
        public static int abs__bright_foreground_holo_dark=0x7f090002;
        public static int abs__bright_foreground_holo_light=0x7f090003;
        public static int abs__bright_foreground_inverse_holo_dark=0x7f090006;
        public static int abs__bright_foreground_inverse_holo_light=0x7f090007;
        public static int abs__holo_blue_light=0x7f090008;
        public static int abs__primary_text_disable_only_holo_dark=0x7f09001c;
        public static int abs__primary_text_disable_only_holo_light=0x7f09001d;
        public static int abs__primary_text_holo_dark=0x7f09001e;
        public static int abs__primary_text_holo_light=0x7f09001f;
        public static int black=0x7f090015;
        public static int bright_green=0x7f09000f;
        public static int com_facebook_blue=0x7f090009;
        public static int com_facebook_loginfragment_connected_shadow_color=0x7f09000b;
        public static int com_facebook_loginfragment_connected_text_color=0x7f09000a;
        public static int com_facebook_loginfragment_not_connected_text_color=0x7f09000c;
        public static int com_facebook_loginview_text_color=0x7f09000d;
        public static int dark_green=0x7f090011;
        public static int dark_red=0x7f090018;
        public static int green=0x7f090010;
        public static int grey=0x7f090014;
        public static int light_grey=0x7f090013;
        public static int light_orange=0x7f090019;
        public static int light_red=0x7f090016;
        public static int main_tab_base_line=0x7f09001b;
        public static int orange=0x7f09001a;
        public static int radio_colors=0x7f090020;
        public static int red=0x7f090017;
        public static int text_view_color=0x7f09000e;
        public static int white=0x7f090012;
    }
    public static final class dimen {
        public static int abs__action_bar_default_height=0x7f0a0001;
        public static int abs__action_bar_icon_vertical_padding=0x7f0a0002;
        public static int abs__action_bar_subtitle_bottom_margin=0x7f0a0006;
        public static int abs__action_bar_subtitle_text_size=0x7f0a0004;
        public static int abs__action_bar_subtitle_top_margin=0x7f0a0005;
        public static int abs__action_bar_title_text_size=0x7f0a0003;
        public static int abs__action_button_min_width=0x7f0a0007;
        public static int abs__alert_dialog_title_height=0x7f0a0008;
        public static int abs__config_prefDialogWidth=0x7f0a0000;
        public static int abs__dialog_min_width_major=0x7f0a0009;
        public static int abs__dialog_min_width_minor=0x7f0a000a;
        public static int abs__dropdownitem_icon_width=0x7f0a000d;
        public static int abs__dropdownitem_text_padding_left=0x7f0a000b;
        public static int abs__dropdownitem_text_padding_right=0x7f0a000c;
        public static int abs__search_view_preferred_width=0x7f0a000f;
        public static int abs__search_view_text_min_width=0x7f0a000e;
        public static int action_button_min_width=0x7f0a0010;
        public static int com_facebook_loginfragment_profile_picture_height=0x7f0a0012;
        public static int com_facebook_loginfragment_profile_picture_width=0x7f0a0011;
        public static int com_facebook_loginview_height=0x7f0a0018;
        public static int com_facebook_loginview_padding_bottom=0x7f0a0016;
        public static int com_facebook_loginview_padding_left=0x7f0a0013;
        public static int com_facebook_loginview_padding_right=0x7f0a0014;
        public static int com_facebook_loginview_padding_top=0x7f0a0015;
        public static int com_facebook_loginview_text_size=0x7f0a0019;
        public static int com_facebook_loginview_width=0x7f0a0017;
        public static int com_facebook_profilepictureview_preset_size_large=0x7f0a001c;
        public static int com_facebook_profilepictureview_preset_size_normal=0x7f0a001b;
        public static int com_facebook_profilepictureview_preset_size_small=0x7f0a001a;
        public static int list_item_height=0x7f0a0024;
        public static int tab_height=0x7f0a001d;
        public static int tab_padding=0x7f0a001e;
        public static int text_default=0x7f0a0021;
        public static int text_extra_large=0x7f0a0023;
        public static int text_extra_small=0x7f0a001f;
        public static int text_large=0x7f0a0022;
        public static int text_small=0x7f0a0020;
    }
    public static final class drawable {
        public static int abs__ab_bottom_solid_dark_holo=0x7f020000;
        public static int abs__ab_bottom_solid_inverse_holo=0x7f020001;
        public static int abs__ab_bottom_solid_light_holo=0x7f020002;
        public static int abs__ab_bottom_transparent_dark_holo=0x7f020003;
        public static int abs__ab_bottom_transparent_light_holo=0x7f020004;
        public static int abs__ab_share_pack_holo_dark=0x7f020005;
        public static int abs__ab_share_pack_holo_light=0x7f020006;
        public static int abs__ab_solid_dark_holo=0x7f020007;
        public static int abs__ab_solid_light_holo=0x7f020008;
        public static int abs__ab_solid_shadow_holo=0x7f020009;
        public static int abs__ab_stacked_solid_dark_holo=0x7f02000a;
        public static int abs__ab_stacked_solid_light_holo=0x7f02000b;
        public static int abs__ab_stacked_transparent_dark_holo=0x7f02000c;
        public static int abs__ab_stacked_transparent_light_holo=0x7f02000d;
        public static int abs__ab_transparent_dark_holo=0x7f02000e;
        public static int abs__ab_transparent_light_holo=0x7f02000f;
        public static int abs__activated_background_holo_dark=0x7f020010;
        public static int abs__activated_background_holo_light=0x7f020011;
        public static int abs__btn_cab_done_default_holo_dark=0x7f020012;
        public static int abs__btn_cab_done_default_holo_light=0x7f020013;
        public static int abs__btn_cab_done_focused_holo_dark=0x7f020014;
        public static int abs__btn_cab_done_focused_holo_light=0x7f020015;
        public static int abs__btn_cab_done_holo_dark=0x7f020016;
        public static int abs__btn_cab_done_holo_light=0x7f020017;
        public static int abs__btn_cab_done_pressed_holo_dark=0x7f020018;
        public static int abs__btn_cab_done_pressed_holo_light=0x7f020019;
        public static int abs__cab_background_bottom_holo_dark=0x7f02001a;
        public static int abs__cab_background_bottom_holo_light=0x7f02001b;
        public static int abs__cab_background_top_holo_dark=0x7f02001c;
        public static int abs__cab_background_top_holo_light=0x7f02001d;
        public static int abs__dialog_full_holo_dark=0x7f02001e;
        public static int abs__dialog_full_holo_light=0x7f02001f;
        public static int abs__ic_ab_back_holo_dark=0x7f020020;
        public static int abs__ic_ab_back_holo_light=0x7f020021;
        public static int abs__ic_cab_done_holo_dark=0x7f020022;
        public static int abs__ic_cab_done_holo_light=0x7f020023;
        public static int abs__ic_clear=0x7f020024;
        public static int abs__ic_clear_disabled=0x7f020025;
        public static int abs__ic_clear_holo_light=0x7f020026;
        public static int abs__ic_clear_normal=0x7f020027;
        public static int abs__ic_clear_search_api_disabled_holo_light=0x7f020028;
        public static int abs__ic_clear_search_api_holo_light=0x7f020029;
        public static int abs__ic_go=0x7f02002a;
        public static int abs__ic_go_search_api_holo_light=0x7f02002b;
        public static int abs__ic_menu_moreoverflow_holo_dark=0x7f02002c;
        public static int abs__ic_menu_moreoverflow_holo_light=0x7f02002d;
        public static int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f02002e;
        public static int abs__ic_menu_moreoverflow_normal_holo_light=0x7f02002f;
        public static int abs__ic_menu_share_holo_dark=0x7f020030;
        public static int abs__ic_menu_share_holo_light=0x7f020031;
        public static int abs__ic_search=0x7f020032;
        public static int abs__ic_search_api_holo_light=0x7f020033;
        public static int abs__ic_voice_search=0x7f020034;
        public static int abs__ic_voice_search_api_holo_light=0x7f020035;
        public static int abs__item_background_holo_dark=0x7f020036;
        public static int abs__item_background_holo_light=0x7f020037;
        public static int abs__list_activated_holo=0x7f020038;
        public static int abs__list_divider_holo_dark=0x7f020039;
        public static int abs__list_divider_holo_light=0x7f02003a;
        public static int abs__list_focused_holo=0x7f02003b;
        public static int abs__list_longpressed_holo=0x7f02003c;
        public static int abs__list_pressed_holo_dark=0x7f02003d;
        public static int abs__list_pressed_holo_light=0x7f02003e;
        public static int abs__list_selector_background_transition_holo_dark=0x7f02003f;
        public static int abs__list_selector_background_transition_holo_light=0x7f020040;
        public static int abs__list_selector_disabled_holo_dark=0x7f020041;
        public static int abs__list_selector_disabled_holo_light=0x7f020042;
        public static int abs__list_selector_holo_dark=0x7f020043;
        public static int abs__list_selector_holo_light=0x7f020044;
        public static int abs__menu_dropdown_panel_holo_dark=0x7f020045;
        public static int abs__menu_dropdown_panel_holo_light=0x7f020046;
        public static int abs__progress_bg_holo_dark=0x7f020047;
        public static int abs__progress_bg_holo_light=0x7f020048;
        public static int abs__progress_horizontal_holo_dark=0x7f020049;
        public static int abs__progress_horizontal_holo_light=0x7f02004a;
        public static int abs__progress_medium_holo=0x7f02004b;
        public static int abs__progress_primary_holo_dark=0x7f02004c;
        public static int abs__progress_primary_holo_light=0x7f02004d;
        public static int abs__progress_secondary_holo_dark=0x7f02004e;
        public static int abs__progress_secondary_holo_light=0x7f02004f;
        public static int abs__search_dropdown_dark=0x7f020050;
        public static int abs__search_dropdown_light=0x7f020051;
        public static int abs__spinner_48_inner_holo=0x7f020052;
        public static int abs__spinner_48_outer_holo=0x7f020053;
        public static int abs__spinner_ab_default_holo_dark=0x7f020054;
        public static int abs__spinner_ab_default_holo_light=0x7f020055;
        public static int abs__spinner_ab_disabled_holo_dark=0x7f020056;
        public static int abs__spinner_ab_disabled_holo_light=0x7f020057;
        public static int abs__spinner_ab_focused_holo_dark=0x7f020058;
        public static int abs__spinner_ab_focused_holo_light=0x7f020059;
        public static int abs__spinner_ab_holo_dark=0x7f02005a;
        public static int abs__spinner_ab_holo_light=0x7f02005b;
        public static int abs__spinner_ab_pressed_holo_dark=0x7f02005c;
        public static int abs__spinner_ab_pressed_holo_light=0x7f02005d;
        public static int abs__tab_indicator_ab_holo=0x7f02005e;
        public static int abs__tab_selected_focused_holo=0x7f02005f;
        public static int abs__tab_selected_holo=0x7f020060;
        public static int abs__tab_selected_pressed_holo=0x7f020061;
        public static int abs__tab_unselected_pressed_holo=0x7f020062;
        public static int abs__textfield_search_default_holo_dark=0x7f020063;
        public static int abs__textfield_search_default_holo_light=0x7f020064;
        public static int abs__textfield_search_right_default_holo_dark=0x7f020065;
        public static int abs__textfield_search_right_default_holo_light=0x7f020066;
        public static int abs__textfield_search_right_selected_holo_dark=0x7f020067;
        public static int abs__textfield_search_right_selected_holo_light=0x7f020068;
        public static int abs__textfield_search_selected_holo_dark=0x7f020069;
        public static int abs__textfield_search_selected_holo_light=0x7f02006a;
        public static int abs__textfield_searchview_holo_dark=0x7f02006b;
        public static int abs__textfield_searchview_holo_light=0x7f02006c;
        public static int abs__textfield_searchview_right_holo_dark=0x7f02006d;
        public static int abs__textfield_searchview_right_holo_light=0x7f02006e;
        public static int background_large=0x7f02006f;
        public static int background_repeat=0x7f020070;
        public static int bordered_textview=0x7f020071;
        public static int cal_bg=0x7f020072;
        public static int cal_bg_grey=0x7f020073;
        public static int cal_bg_selected=0x7f020074;
        public static int cal_grid_selected=0x7f020075;
        public static int cal_grid_selector=0x7f020076;
        public static int cal_grid_unselected_even=0x7f020077;
        public static int cal_grid_unselected_odd=0x7f020078;
        public static int category_btn_bg=0x7f020079;
        public static int category_btn_bg_selected=0x7f02007a;
        public static int chat_button=0x7f02007b;
        public static int com_facebook_button_check=0x7f02007c;
        public static int com_facebook_button_check_off=0x7f02007d;
        public static int com_facebook_button_check_on=0x7f02007e;
        public static int com_facebook_button_grey_focused=0x7f02007f;
        public static int com_facebook_button_grey_normal=0x7f020080;
        public static int com_facebook_button_grey_pressed=0x7f020081;
        public static int com_facebook_close=0x7f020082;
        public static int com_facebook_icon=0x7f020083;
        public static int com_facebook_list_divider=0x7f020084;
        public static int com_facebook_list_section_header_background=0x7f020085;
        public static int com_facebook_loginbutton_blue=0x7f020086;
        public static int com_facebook_loginbutton_blue_focused=0x7f020087;
        public static int com_facebook_loginbutton_blue_normal=0x7f020088;
        public static int com_facebook_loginbutton_blue_pressed=0x7f020089;
        public static int com_facebook_loginbutton_silver=0x7f02008a;
        public static int com_facebook_loginfragment_background_gradient=0x7f02008b;
        public static int com_facebook_logo=0x7f02008c;
        public static int com_facebook_picker_item_background=0x7f02008d;
        public static int com_facebook_picker_list_focused=0x7f02008e;
        public static int com_facebook_picker_list_longpressed=0x7f02008f;
        public static int com_facebook_picker_list_pressed=0x7f020090;
        public static int com_facebook_picker_list_selector=0x7f020091;
        public static int com_facebook_picker_list_selector_background_transition=0x7f020092;
        public static int com_facebook_picker_list_selector_disabled=0x7f020093;
        public static int com_facebook_picker_top_button=0x7f020094;
        public static int com_facebook_place_default_icon=0x7f020095;
        public static int com_facebook_profile_default_icon=0x7f020096;
        public static int com_facebook_profile_picture_blank_portrait=0x7f020097;
        public static int com_facebook_profile_picture_blank_square=0x7f020098;
        public static int com_facebook_top_background=0x7f020099;
        public static int com_facebook_top_button=0x7f02009a;
        public static int create_new_button=0x7f02009b;
        public static int create_new_button_selected=0x7f02009c;
        public static int create_new_button_style=0x7f02009d;
        public static int dark_background_large=0x7f02009e;
        public static int event_category_button_style=0x7f02009f;
        public static int event_vote_positive=0x7f0200a0;
        public static int gradient_prompt_button=0x7f0200a1;
        public static int ic_accept=0x7f0200a2;
        public static int ic_activity=0x7f0200a3;
        public static int ic_add_time=0x7f0200a4;
        public static int ic_add_to_calendar=0x7f0200a5;
        public static int ic_alpha=0x7f0200a6;
        public static int ic_badge_chat=0x7f0200a7;
        public static int ic_badge_need_response_green=0x7f0200a8;
        public static int ic_badge_need_response_red=0x7f0200a9;
        public static int ic_big_button_background_blue=0x7f0200aa;
        public static int ic_big_button_background_blue_pressed=0x7f0200ab;
        public static int ic_big_button_background_green=0x7f0200ac;
        public static int ic_big_button_background_green_pressed=0x7f0200ad;
        public static int ic_big_button_background_red=0x7f0200ae;
        public static int ic_big_button_background_red_pressed=0x7f0200af;
        public static int ic_blue_button_background=0x7f0200b0;
        public static int ic_btn_bg_set_time=0x7f0200b1;
        public static int ic_btn_set_duration=0x7f0200b2;
        public static int ic_button_blue_background_selector=0x7f0200b3;
        public static int ic_button_green_background_selector=0x7f0200b4;
        public static int ic_button_red_background_selector=0x7f0200b5;
        public static int ic_cancel_event=0x7f0200b6;
        public static int ic_catch_up=0x7f0200b7;
        public static int ic_change_duration_button=0x7f0200b8;
        public static int ic_chat_bubble_my=0x7f0200b9;
        public static int ic_chat_bubble_other=0x7f0200ba;
        public static int ic_check_mark=0x7f0200bb;
        public static int ic_commit_event=0x7f0200bc;
        public static int ic_conference=0x7f0200bd;
        public static int ic_contact=0x7f0200be;
        public static int ic_contact_facebook=0x7f0200bf;
        public static int ic_contact_group=0x7f0200c0;
        public static int ic_contact_mail=0x7f0200c1;
        public static int ic_contact_phone=0x7f0200c2;
        public static int ic_contacts=0x7f0200c3;
        public static int ic_date=0x7f0200c4;
        public static int ic_date_time=0x7f0200c5;
        public static int ic_date_time_conflicts=0x7f0200c6;
        public static int ic_date_time_conflicts_back=0x7f0200c7;
        public static int ic_decline=0x7f0200c8;
        public static int ic_disclosure_indicator=0x7f0200c9;
        public static int ic_disclosure_indicator_circle_down=0x7f0200ca;
        public static int ic_disclosure_indicator_down=0x7f0200cb;
        public static int ic_disclosure_indicator_up=0x7f0200cc;
        public static int ic_duration=0x7f0200cd;
        public static int ic_event=0x7f0200ce;
        public static int ic_event_cell_background=0x7f0200cf;
        public static int ic_event_cell_clock=0x7f0200d0;
        public static int ic_event_cell_pin=0x7f0200d1;
        public static int ic_event_conflict=0x7f0200d2;
        public static int ic_event_vote_negative=0x7f0200d3;
        public static int ic_event_vote_negative_tans=0x7f0200d4;
        public static int ic_event_vote_neutral=0x7f0200d5;
        public static int ic_event_vote_neutral_trans=0x7f0200d6;
        public static int ic_event_vote_positive=0x7f0200d7;
        public static int ic_event_vote_positive_trans=0x7f0200d8;
        public static int ic_events=0x7f0200d9;
        public static int ic_fail=0x7f0200da;
        public static int ic_game=0x7f0200db;
        public static int ic_invitations=0x7f0200dc;
        public static int ic_invitee_vote=0x7f0200dd;
        public static int ic_launcher=0x7f0200de;
        public static int ic_left_arrow=0x7f0200df;
        public static int ic_left_button=0x7f0200e0;
        public static int ic_location=0x7f0200e1;
        public static int ic_location_place=0x7f0200e2;
        public static int ic_logo=0x7f0200e3;
        public static int ic_meeting=0x7f0200e4;
        public static int ic_navigation_bar_background=0x7f0200e5;
        public static int ic_net_failure=0x7f0200e6;
        public static int ic_no_contact=0x7f0200e7;
        public static int ic_no_contact_1=0x7f0200e8;
        public static int ic_page_curl=0x7f0200e9;
        public static int ic_participantion_no=0x7f0200ea;
        public static int ic_participation_yes=0x7f0200eb;
        public static int ic_party=0x7f0200ec;
        public static int ic_red_button_background=0x7f0200ed;
        public static int ic_remove_time=0x7f0200ee;
        public static int ic_right_arrow=0x7f0200ef;
        public static int ic_right_button=0x7f0200f0;
        public static int ic_s_activity=0x7f0200f1;
        public static int ic_s_catch_up=0x7f0200f2;
        public static int ic_s_conference=0x7f0200f3;
        public static int ic_s_date=0x7f0200f4;
        public static int ic_s_event=0x7f0200f5;
        public static int ic_s_game=0x7f0200f6;
        public static int ic_s_meeting=0x7f0200f7;
        public static int ic_s_party=0x7f0200f8;
        public static int ic_success=0x7f0200f9;
        public static int ic_tutorial_background=0x7f0200fa;
        public static int ic_tutorial_bottom_bar=0x7f0200fb;
        public static int ic_tutorial_page1=0x7f0200fc;
        public static int ic_tutorial_page2=0x7f0200fd;
        public static int ic_tutorial_page3=0x7f0200fe;
        public static int ic_tutorial_page4=0x7f0200ff;
        public static int ic_tutorial_page5=0x7f020100;
        public static int ic_tutorial_page6=0x7f020101;
        public static int ic_tutorial_page7=0x7f020102;
        public static int ic_tutorial_page8=0x7f020103;
        public static int ic_tutorial_pin_blue=0x7f020104;
        public static int ic_tutorial_pin_green=0x7f020105;
        public static int ic_tutorial_pin_grey=0x7f020106;
        public static int ic_tutorial_pin_orange=0x7f020107;
        public static int ic_tutorial_pin_pink=0x7f020108;
        public static int ic_tutorial_pin_purple=0x7f020109;
        public static int ic_tutorial_pin_red=0x7f02010a;
        public static int ic_tutorial_pin_shadow=0x7f02010b;
        public static int ic_tutorial_pin_teal=0x7f02010c;
        public static int ic_tutorial_pin_yellow=0x7f02010d;
        public static int ic_view_in_map=0x7f02010e;
        public static int img_change_time=0x7f02010f;
        public static int logo2x=0x7f020110;
        public static int main_tab_focused=0x7f020111;
        public static int main_tab_pressed=0x7f020112;
        public static int main_tab_selected=0x7f020113;
        public static int main_tab_unselected=0x7f020114;
        public static int mark_red=0x7f020115;
        public static int numberpicker_down_btn=0x7f020116;
        public static int numberpicker_down_btn_holo_dark=0x7f020117;
        public static int numberpicker_down_btn_holo_light=0x7f020118;
        public static int numberpicker_down_disabled=0x7f020119;
        public static int numberpicker_down_disabled_focused=0x7f02011a;
        public static int numberpicker_down_disabled_focused_holo_dark=0x7f02011b;
        public static int numberpicker_down_disabled_focused_holo_light=0x7f02011c;
        public static int numberpicker_down_disabled_holo_dark=0x7f02011d;
        public static int numberpicker_down_disabled_holo_light=0x7f02011e;
        public static int numberpicker_down_focused_holo_dark=0x7f02011f;
        public static int numberpicker_down_focused_holo_light=0x7f020120;
        public static int numberpicker_down_longpressed_holo_dark=0x7f020121;
        public static int numberpicker_down_longpressed_holo_light=0x7f020122;
        public static int numberpicker_down_normal=0x7f020123;
        public static int numberpicker_down_normal_holo_dark=0x7f020124;
        public static int numberpicker_down_normal_holo_light=0x7f020125;
        public static int numberpicker_down_pressed=0x7f020126;
        public static int numberpicker_down_pressed_holo_dark=0x7f020127;
        public static int numberpicker_down_pressed_holo_light=0x7f020128;
        public static int numberpicker_down_selected=0x7f020129;
        public static int numberpicker_input=0x7f02012a;
        public static int numberpicker_input_disabled=0x7f02012b;
        public static int numberpicker_input_normal=0x7f02012c;
        public static int numberpicker_input_pressed=0x7f02012d;
        public static int numberpicker_input_selected=0x7f02012e;
        public static int numberpicker_selection_divider=0x7f02012f;
        public static int numberpicker_up_btn=0x7f020130;
        public static int numberpicker_up_btn_holo_dark=0x7f020131;
        public static int numberpicker_up_btn_holo_light=0x7f020132;
        public static int numberpicker_up_disabled=0x7f020133;
        public static int numberpicker_up_disabled_focused=0x7f020134;
        public static int numberpicker_up_disabled_focused_holo_dark=0x7f020135;
        public static int numberpicker_up_disabled_focused_holo_light=0x7f020136;
        public static int numberpicker_up_disabled_holo_dark=0x7f020137;
        public static int numberpicker_up_disabled_holo_light=0x7f020138;
        public static int numberpicker_up_focused_holo_dark=0x7f020139;
        public static int numberpicker_up_focused_holo_light=0x7f02013a;
        public static int numberpicker_up_longpressed_holo_dark=0x7f02013b;
        public static int numberpicker_up_longpressed_holo_light=0x7f02013c;
        public static int numberpicker_up_normal=0x7f02013d;
        public static int numberpicker_up_normal_holo_dark=0x7f02013e;
        public static int numberpicker_up_normal_holo_light=0x7f02013f;
        public static int numberpicker_up_pressed=0x7f020140;
        public static int numberpicker_up_pressed_holo_dark=0x7f020141;
        public static int numberpicker_up_pressed_holo_light=0x7f020142;
        public static int numberpicker_up_selected=0x7f020143;
        public static int segment_button=0x7f020144;
        public static int segment_grey=0x7f020145;
        public static int segment_grey_focus=0x7f020146;
        public static int segment_grey_press=0x7f020147;
        public static int segment_radio_grey_left=0x7f020148;
        public static int segment_radio_grey_left_focus=0x7f020149;
        public static int segment_radio_grey_left_press=0x7f02014a;
        public static int segment_radio_grey_middle=0x7f02014b;
        public static int segment_radio_grey_middle_focus=0x7f02014c;
        public static int segment_radio_grey_middle_press=0x7f02014d;
        public static int segment_radio_grey_right=0x7f02014e;
        public static int segment_radio_grey_right_focus=0x7f02014f;
        public static int segment_radio_grey_right_press=0x7f020150;
        public static int segment_radio_left=0x7f020151;
        public static int segment_radio_middle=0x7f020152;
        public static int segment_radio_right=0x7f020153;
        public static int segment_radio_white_left=0x7f020154;
        public static int segment_radio_white_left_focus=0x7f020155;
        public static int segment_radio_white_left_press=0x7f020156;
        public static int segment_radio_white_middle=0x7f020157;
        public static int segment_radio_white_middle_focus=0x7f020158;
        public static int segment_radio_white_middle_press=0x7f020159;
        public static int segment_radio_white_right=0x7f02015a;
        public static int segment_radio_white_right_focus=0x7f02015b;
        public static int segment_radio_white_right_press=0x7f02015c;
        public static int segment_white=0x7f02015d;
        public static int segment_white_focus=0x7f02015e;
        public static int tab_focused=0x7f02015f;
        public static int tab_indicator=0x7f020160;
        public static int tab_pressed=0x7f020161;
        public static int tab_pressed_holo=0x7f020162;
        public static int tab_selected=0x7f020163;
        public static int tab_selector=0x7f020164;
        public static int tab_text_selector=0x7f020165;
        public static int tab_unselected=0x7f020166;
    }
    public static final class id {
        public static int about=0x7f07015b;
        public static int abs__action_bar=0x7f070029;
        public static int abs__action_bar_container=0x7f070028;
        public static int abs__action_bar_subtitle=0x7f070018;
        public static int abs__action_bar_title=0x7f070017;
        public static int abs__action_context_bar=0x7f07002a;
        public static int abs__action_menu_divider=0x7f07000c;
        public static int abs__action_menu_presenter=0x7f07000d;
        public static int abs__action_mode_bar=0x7f07002d;
        public static int abs__action_mode_bar_stub=0x7f07002c;
        public static int abs__action_mode_close_button=0x7f07001b;
        public static int abs__activity_chooser_view_content=0x7f07001c;
        public static int abs__checkbox=0x7f070025;
        public static int abs__content=0x7f070024;
        public static int abs__default_activity_button=0x7f07001f;
        public static int abs__expand_activities_button=0x7f07001d;
        public static int abs__home=0x7f07000a;
        public static int abs__icon=0x7f070021;
        public static int abs__image=0x7f07001e;
        public static int abs__imageButton=0x7f070019;
        public static int abs__list_item=0x7f070020;
        public static int abs__progress_circular=0x7f07000e;
        public static int abs__progress_horizontal=0x7f07000f;
        public static int abs__radio=0x7f070027;
        public static int abs__search_badge=0x7f070030;
        public static int abs__search_bar=0x7f07002f;
        public static int abs__search_button=0x7f070031;
        public static int abs__search_close_btn=0x7f070036;
        public static int abs__search_edit_frame=0x7f070032;
        public static int abs__search_go_btn=0x7f070038;
        public static int abs__search_mag_icon=0x7f070033;
        public static int abs__search_plate=0x7f070034;
        public static int abs__search_src_text=0x7f070035;
        public static int abs__search_voice_btn=0x7f070039;
        public static int abs__shortcut=0x7f070026;
        public static int abs__split_action_bar=0x7f07002b;
        public static int abs__submit_area=0x7f070037;
        public static int abs__textButton=0x7f07001a;
        public static int abs__title=0x7f070022;
        public static int abs__titleDivider=0x7f070023;
        public static int abs__up=0x7f07000b;
        public static int accept=0x7f070016;
        public static int add_contacts_group_list=0x7f0700cf;
        public static int add_contacts_group_list_default_tv=0x7f0700d0;
        public static int add_event_category_container=0x7f070085;
        public static int add_event_date_setting_tv=0x7f070086;
        public static int add_event_duration_hour_picker=0x7f0700b5;
        public static int add_event_duration_minute_picker=0x7f0700b6;
        public static int add_event_duration_setting_drawable_btn=0x7f07008c;
        public static int add_event_duration_setting_tv=0x7f07008b;
        public static int add_event_guest_list_back=0x7f0700e2;
        public static int add_event_guest_list_next=0x7f0700e3;
        public static int add_event_guest_publish_toggle=0x7f0700e1;
        public static int add_event_pick_contacts_contact_list=0x7f0700ee;
        public static int add_event_pick_contacts_group_list=0x7f0700ef;
        public static int add_event_time_add_remove_button=0x7f07013f;
        public static int add_event_time_add_remove_drawable_btn=0x7f070141;
        public static int add_event_time_add_remove_indicator=0x7f07013e;
        public static int add_event_time_add_remove_tv=0x7f070140;
        public static int add_event_time_change_button=0x7f070087;
        public static int add_event_time_duration=0x7f0700ea;
        public static int add_event_time_option_button_group=0x7f0700eb;
        public static int add_event_time_set_all=0x7f0700fc;
        public static int add_event_time_setting_drawable_btn=0x7f070089;
        public static int add_event_time_setting_tv=0x7f070088;
        public static int add_group_cancel_btn=0x7f070049;
        public static int add_group_group_name_edt=0x7f070047;
        public static int add_group_save_btn=0x7f07004a;
        public static int addlocation_fragment=0x7f070045;
        public static int autocomplete_location=0x7f070066;
        public static int btFri=0x7f07009d;
        public static int btMon=0x7f070099;
        public static int btSat=0x7f07009e;
        public static int btSun=0x7f070098;
        public static int btThu=0x7f07009c;
        public static int btTue=0x7f07009a;
        public static int btWed=0x7f07009b;
        public static int btn_back=0x7f070068;
        public static int btn_save_place=0x7f070069;
        public static int button=0x7f070058;
        public static int button_one=0x7f0700cc;
        public static int calendar_buttons=0x7f0700bc;
        public static int calendar_info=0x7f0700bb;
        public static int category_tab1=0x7f07004b;
        public static int category_tab2=0x7f07004c;
        public static int category_tab3=0x7f07004d;
        public static int category_tab4=0x7f07004e;
        public static int category_tab5=0x7f07004f;
        public static int chat_details=0x7f07011d;
        public static int chat_input_message=0x7f070052;
        public static int chat_message=0x7f070120;
        public static int chat_message_list_view=0x7f070051;
        public static int chat_time=0x7f07011f;
        public static int chat_title=0x7f070050;
        public static int chat_who=0x7f07011e;
        public static int com_facebook_loginfragment_login_button=0x7f0700a3;
        public static int com_facebook_loginfragment_logo_image=0x7f0700a1;
        public static int com_facebook_loginfragment_profile_name=0x7f0700a2;
        public static int com_facebook_picker_activity_circle=0x7f0700a0;
        public static int com_facebook_picker_checkbox=0x7f0700a5;
        public static int com_facebook_picker_checkbox_stub=0x7f0700a9;
        public static int com_facebook_picker_divider=0x7f0700ad;
        public static int com_facebook_picker_done_button=0x7f0700ac;
        public static int com_facebook_picker_image=0x7f0700a6;
        public static int com_facebook_picker_list_section_header=0x7f0700aa;
        public static int com_facebook_picker_list_view=0x7f07009f;
        public static int com_facebook_picker_profile_pic_stub=0x7f0700a7;
        public static int com_facebook_picker_row_activity_circle=0x7f0700a4;
        public static int com_facebook_picker_title=0x7f0700a8;
        public static int com_facebook_picker_title_bar=0x7f0700af;
        public static int com_facebook_picker_title_bar_stub=0x7f0700ae;
        public static int com_facebook_picker_top_bar=0x7f0700ab;
        public static int com_facebook_placepickerfragment_search_box_stub=0x7f0700b0;
        public static int committed_event_list=0x7f0700c0;
        public static int contacts_email_btn=0x7f0700c4;
        public static int contacts_email_tv=0x7f0700c3;
        public static int contacts_group_contacts=0x7f0700cd;
        public static int contacts_group_contacts_group_radio_group=0x7f0700cb;
        public static int contacts_group_groups=0x7f0700ce;
        public static int contacts_phone_contact_list=0x7f0700c5;
        public static int contacts_phone_save=0x7f0700c6;
        public static int contacts_tab1=0x7f0700c7;
        public static int contacts_tab2=0x7f0700c8;
        public static int contacts_tab3=0x7f0700c9;
        public static int contacts_tab4=0x7f0700ca;
        public static int contacts_tab_img=0x7f070157;
        public static int contacts_tab_tv=0x7f070158;
        public static int decline=0x7f070015;
        public static int decrement=0x7f070125;
        public static int details_textview=0x7f0700dc;
        public static int disableHome=0x7f070009;
        public static int edit_query=0x7f07002e;
        public static int event_category_activity=0x7f0700d6;
        public static int event_category_catchup=0x7f0700d8;
        public static int event_category_conference=0x7f0700d3;
        public static int event_category_date=0x7f0700d5;
        public static int event_category_event=0x7f0700d2;
        public static int event_category_game=0x7f0700d4;
        public static int event_category_meeting=0x7f0700d1;
        public static int event_category_party=0x7f0700d7;
        public static int event_contacts_back=0x7f0700da;
        public static int event_contacts_container=0x7f0700d9;
        public static int event_contacts_next=0x7f0700db;
        public static int event_date_setting_tv=0x7f07008a;
        public static int event_details_back_btn=0x7f0700df;
        public static int event_details_buttons_container=0x7f07011b;
        public static int event_details_chat_button=0x7f070110;
        public static int event_details_description=0x7f0700de;
        public static int event_details_description_indicator=0x7f070113;
        public static int event_details_event_category_icon=0x7f070111;
        public static int event_details_event_description=0x7f070114;
        public static int event_details_event_name=0x7f070112;
        public static int event_details_event_status=0x7f07010f;
        public static int event_details_event_title=0x7f07005a;
        public static int event_details_next_btn=0x7f0700e0;
        public static int event_details_organizer=0x7f070115;
        public static int event_details_possible_datetime_textview=0x7f070117;
        public static int event_details_possible_datetimes=0x7f070118;
        public static int event_details_possible_location_textview=0x7f070119;
        public static int event_details_possible_locations=0x7f07011a;
        public static int event_details_title=0x7f0700dd;
        public static int event_details_vote=0x7f070116;
        public static int event_location_add_new_place=0x7f0700e6;
        public static int event_location_back=0x7f0700e8;
        public static int event_location_description=0x7f0700e4;
        public static int event_location_list=0x7f0700e5;
        public static int event_location_mapview=0x7f070059;
        public static int event_location_navigation_buttons=0x7f0700e7;
        public static int event_location_next=0x7f0700e9;
        public static int event_location_title=0x7f070057;
        public static int event_organizer_icon=0x7f07012f;
        public static int event_orgnizer_name=0x7f070130;
        public static int event_possible_date_time=0x7f070131;
        public static int event_possible_date_time_clashing_icon=0x7f070132;
        public static int event_possible_date_time_icon=0x7f070121;
        public static int event_possible_date_time_indicator=0x7f070133;
        public static int event_possible_location=0x7f070136;
        public static int event_possible_location_details=0x7f070137;
        public static int event_possible_location_icon=0x7f070134;
        public static int event_possible_location_indicator=0x7f070135;
        public static int event_summary_back_button=0x7f0700f8;
        public static int event_summary_duration=0x7f0700f4;
        public static int event_summary_event_desc=0x7f0700f3;
        public static int event_summary_event_name=0x7f0700f2;
        public static int event_summary_locations=0x7f0700f6;
        public static int event_summary_possible_datetimes=0x7f0700f5;
        public static int event_summary_possible_locations=0x7f0700f7;
        public static int event_summary_title=0x7f0700f1;
        public static int event_time_clash_date_textview=0x7f0700fa;
        public static int event_time_clash_list=0x7f0700fb;
        public static int event_time_setting_back=0x7f0700ec;
        public static int event_time_setting_container=0x7f0700fd;
        public static int event_time_setting_next=0x7f0700ed;
        public static int event_view_container=0x7f0700b4;
        public static int event_view_container_title=0x7f0700b3;
        public static int event_vote_category_icon=0x7f07005c;
        public static int event_vote_count=0x7f070139;
        public static int event_vote_datetime_container=0x7f07005f;
        public static int event_vote_datetime_textview=0x7f07005e;
        public static int event_vote_event_name=0x7f07005d;
        public static int event_vote_icon=0x7f070143;
        public static int event_vote_indicator=0x7f07013d;
        public static int event_vote_location_textview=0x7f070060;
        public static int event_vote_locations_container=0x7f070061;
        public static int event_vote_lockdown_button=0x7f07005b;
        public static int event_vote_negative=0x7f07013c;
        public static int event_vote_neutral=0x7f07013b;
        public static int event_vote_number_textview=0x7f070142;
        public static int event_vote_positive=0x7f07013a;
        public static int event_vote_selected_indicator=0x7f070145;
        public static int event_vote_textview=0x7f070144;
        public static int event_vote_view=0x7f070138;
        public static int event_voter_details=0x7f070147;
        public static int event_voter_icon=0x7f070146;
        public static int event_voter_participation_status_icon=0x7f070148;
        public static int events_calendar_back_btn=0x7f0700bd;
        public static int events_calendar_next_btn=0x7f0700be;
        public static int evetn_summary_done_button=0x7f0700f9;
        public static int frameLayout1=0x7f0700b9;
        public static int googlemap_details_back=0x7f070055;
        public static int googlemap_details_delete=0x7f070056;
        public static int googlemap_details_location_title=0x7f070053;
        public static int googlemap_details_mapview=0x7f070054;
        public static int gvCal=0x7f0700ba;
        public static int homeAsUp=0x7f070006;
        public static int icon_button_icon=0x7f070127;
        public static int icon_button_text=0x7f070128;
        public static int icon_button_view=0x7f070126;
        public static int imBgFri=0x7f070096;
        public static int imBgMon=0x7f070092;
        public static int imBgSat=0x7f070097;
        public static int imBgSun=0x7f070091;
        public static int imBgThu=0x7f070095;
        public static int imBgTue=0x7f070093;
        public static int imBgWed=0x7f070094;
        public static int imageView=0x7f07003a;
        public static int imageView1=0x7f070046;
        public static int increment=0x7f070123;
        public static int invitation_i_can_vote_for=0x7f070100;
        public static int invitation_i_can_vote_for_container=0x7f070101;
        public static int invitation_i_have_voted_for=0x7f070102;
        public static int invitation_i_have_voted_for_container=0x7f070103;
        public static int invitation_invitations=0x7f0700fe;
        public static int invitation_invitations_container=0x7f0700ff;
        public static int large=0x7f070011;
        public static int linearLayout1=0x7f070048;
        public static int listDay=0x7f07008d;
        public static int listMode=0x7f070002;
        public static int listWk=0x7f07008f;
        public static int listWkRel=0x7f070090;
        public static int llWeekLable=0x7f0700b8;
        public static int locations_add_btn=0x7f070104;
        public static int locations_list=0x7f070106;
        public static int locations_location_tv=0x7f070105;
        public static int logout=0x7f07015c;
        public static int main_facebook_btn=0x7f070071;
        public static int main_forget_textview=0x7f07006e;
        public static int main_login_btn=0x7f07006f;
        public static int main_logo_imgview=0x7f07006b;
        public static int main_password_input=0x7f07006d;
        public static int main_register_btn=0x7f070070;
        public static int main_scrollview=0x7f07006a;
        public static int main_tab_icon=0x7f070149;
        public static int main_tab_msg_badge=0x7f07014a;
        public static int main_tab_num_badge=0x7f07014b;
        public static int main_username_input=0x7f07006c;
        public static int manage_contactc_groups_list=0x7f070074;
        public static int manage_contacts_groups_add_group=0x7f070077;
        public static int manage_contacts_groups_back_btn=0x7f070075;
        public static int manage_contacts_groups_delete_btn=0x7f070076;
        public static int manage_contacts_groups_description_tv=0x7f070073;
        public static int manage_contacts_groups_title_tv=0x7f070072;
        public static int mapview_location=0x7f070067;
        public static int menu_settings=0x7f070159;
        public static int negative=0x7f070013;
        public static int network_failure=0x7f0700c1;
        public static int neutral=0x7f070014;
        public static int normal=0x7f070001;
        public static int page_curl=0x7f0700c2;
        public static int pager=0x7f070107;
        public static int part_event_category_icon=0x7f070129;
        public static int part_event_chat_badge=0x7f07012e;
        public static int part_event_disclosure_indicator=0x7f07012d;
        public static int part_event_location_options=0x7f07012c;
        public static int part_event_name=0x7f07012a;
        public static int part_event_time_options=0x7f07012b;
        public static int picker_subtitle=0x7f0700b2;
        public static int positive=0x7f070012;
        public static int pref_num_picker=0x7f070156;
        public static int register_cancle_btn=0x7f07007e;
        public static int register_done_btn=0x7f07007f;
        public static int register_email_input=0x7f07007a;
        public static int register_firstname_input=0x7f070078;
        public static int register_lastname_input=0x7f070079;
        public static int register_password_input=0x7f07007b;
        public static int register_phone_number_input=0x7f07007d;
        public static int register_repeat_password_input=0x7f07007c;
        public static int savelocation_cancel_btn=0x7f070064;
        public static int savelocation_edit=0x7f070063;
        public static int savelocation_save_btn=0x7f070065;
        public static int scrollView=0x7f0700f0;
        public static int search_box=0x7f0700b1;
        public static int showCustom=0x7f070008;
        public static int showHome=0x7f070005;
        public static int showTitle=0x7f070007;
        public static int simple_text1=0x7f070122;
        public static int small=0x7f070010;
        public static int tabMode=0x7f070003;
        public static int test_facebook_loginfragment=0x7f070062;
        public static int text=0x7f07011c;
        public static int textView=0x7f07003b;
        public static int textView1=0x7f07003c;
        public static int textView2=0x7f07003d;
        public static int textView3=0x7f07003e;
        public static int textView4=0x7f07003f;
        public static int textView5=0x7f070041;
        public static int textView6=0x7f070042;
        public static int textView7=0x7f070040;
        public static int textView8=0x7f070043;
        public static int textView9=0x7f070044;
        public static int timepicker_input=0x7f070124;
        public static int tutorial=0x7f07015a;
        public static int tutorial_background=0x7f070080;
        public static int tutorial_left_arrow=0x7f070082;
        public static int tutorial_pin1=0x7f07014c;
        public static int tutorial_pin2=0x7f07014d;
        public static int tutorial_pin3=0x7f07014e;
        public static int tutorial_pin4=0x7f07014f;
        public static int tutorial_pin5=0x7f070150;
        public static int tutorial_pin6=0x7f070151;
        public static int tutorial_pin7=0x7f070152;
        public static int tutorial_pin8=0x7f070153;
        public static int tutorial_pin_indicator=0x7f070084;
        public static int tutorial_right_arrow=0x7f070083;
        public static int tutorial_slide_view=0x7f070108;
        public static int tutorial_viewpager=0x7f070081;
        public static int tvDay=0x7f07008e;
        public static int tvMonth=0x7f0700b7;
        public static int useLogo=0x7f070004;
        public static int vote_bar_background=0x7f070154;
        public static int vote_bar_foreground=0x7f070155;
        public static int voting_event_add_btn=0x7f0700bf;
        public static int voting_event_i_am_organizing=0x7f07010d;
        public static int voting_event_i_am_organizing_container=0x7f07010e;
        public static int voting_event_vote_complete=0x7f070109;
        public static int voting_event_vote_in_progress=0x7f07010b;
        public static int voting_event_voting_completed_container=0x7f07010a;
        public static int voting_event_voting_in_progress_container=0x7f07010c;
        public static int wrap_content=0x7f070000;
    }
    public static final class integer {
        public static int abs__max_action_buttons=0x7f0b0000;
    }
    public static final class layout {
        public static int abs__action_bar_home=0x7f030000;
        public static int abs__action_bar_tab=0x7f030001;
        public static int abs__action_bar_tab_bar_view=0x7f030002;
        public static int abs__action_bar_title_item=0x7f030003;
        public static int abs__action_menu_item_layout=0x7f030004;
        public static int abs__action_menu_layout=0x7f030005;
        public static int abs__action_mode_bar=0x7f030006;
        public static int abs__action_mode_close_item=0x7f030007;
        public static int abs__activity_chooser_view=0x7f030008;
        public static int abs__activity_chooser_view_list_item=0x7f030009;
        public static int abs__dialog_title_holo=0x7f03000a;
        public static int abs__list_menu_item_checkbox=0x7f03000b;
        public static int abs__list_menu_item_icon=0x7f03000c;
        public static int abs__list_menu_item_layout=0x7f03000d;
        public static int abs__list_menu_item_radio=0x7f03000e;
        public static int abs__popup_menu_item_layout=0x7f03000f;
        public static int abs__screen_action_bar=0x7f030010;
        public static int abs__screen_action_bar_overlay=0x7f030011;
        public static int abs__screen_simple=0x7f030012;
        public static int abs__screen_simple_overlay_action_mode=0x7f030013;
        public static int abs__search_dropdown_item_icons_2line=0x7f030014;
        public static int abs__search_view=0x7f030015;
        public static int abs__simple_dropdown_hint=0x7f030016;
        public static int activity_about=0x7f030017;
        public static int activity_add_alocation=0x7f030018;
        public static int activity_add_group=0x7f030019;
        public static int activity_category=0x7f03001a;
        public static int activity_chat=0x7f03001b;
        public static int activity_display_location_details_google_map=0x7f03001c;
        public static int activity_event_location=0x7f03001d;
        public static int activity_event_vote_lockdown=0x7f03001e;
        public static int activity_facebook_login=0x7f03001f;
        public static int activity_location_find_process_save=0x7f030020;
        public static int activity_location_find_process_search=0x7f030021;
        public static int activity_main=0x7f030022;
        public static int activity_manage_contacts_and_groups=0x7f030023;
        public static int activity_register=0x7f030024;
        public static int activity_tutorial=0x7f030025;
        public static int activity_voting_choose_category=0x7f030026;
        public static int autocomplete_dropdown_item=0x7f030027;
        public static int button_add_event_change_time=0x7f030028;
        public static int button_add_event_set_duration=0x7f030029;
        public static int calendar_grid_item_day=0x7f03002a;
        public static int calendar_list_item_week_row=0x7f03002b;
        public static int com_facebook_friendpickerfragment=0x7f03002c;
        public static int com_facebook_loginfragment=0x7f03002d;
        public static int com_facebook_picker_activity_circle_row=0x7f03002e;
        public static int com_facebook_picker_checkbox=0x7f03002f;
        public static int com_facebook_picker_image=0x7f030030;
        public static int com_facebook_picker_list_row=0x7f030031;
        public static int com_facebook_picker_list_section_header=0x7f030032;
        public static int com_facebook_picker_search_box=0x7f030033;
        public static int com_facebook_picker_title_bar=0x7f030034;
        public static int com_facebook_picker_title_bar_stub=0x7f030035;
        public static int com_facebook_placepickerfragment=0x7f030036;
        public static int com_facebook_placepickerfragment_list_row=0x7f030037;
        public static int container_event_view=0x7f030038;
        public static int dialog_number_picker=0x7f030039;
        public static int fragment_calendar=0x7f03003a;
        public static int fragment_committed_event=0x7f03003b;
        public static int fragment_contact_email=0x7f03003c;
        public static int fragment_contact_phone=0x7f03003d;
        public static int fragment_contacts=0x7f03003e;
        public static int fragment_contacts_group=0x7f03003f;
        public static int fragment_contacts_group_list=0x7f030040;
        public static int fragment_event_category=0x7f030041;
        public static int fragment_event_contacts=0x7f030042;
        public static int fragment_event_details=0x7f030043;
        public static int fragment_event_guest_list=0x7f030044;
        public static int fragment_event_locations=0x7f030045;
        public static int fragment_event_oneday_timesetting=0x7f030046;
        public static int fragment_event_pick_contact_contact_and_group_selection=0x7f030047;
        public static int fragment_event_summary=0x7f030048;
        public static int fragment_event_time_clashing=0x7f030049;
        public static int fragment_event_timesetting=0x7f03004a;
        public static int fragment_invitation=0x7f03004b;
        public static int fragment_location=0x7f03004c;
        public static int fragment_pager=0x7f03004d;
        public static int fragment_tutorial_page=0x7f03004e;
        public static int fragment_voting=0x7f03004f;
        public static int fragment_voting_details=0x7f030050;
        public static int hello_world=0x7f030051;
        public static int list_item_chat_my=0x7f030052;
        public static int list_item_chat_other=0x7f030053;
        public static int list_item_event_date_vote=0x7f030054;
        public static int list_item_phone_contacts_pick=0x7f030055;
        public static int list_item_simple=0x7f030056;
        public static int main=0x7f030057;
        public static int number_picker=0x7f030058;
        public static int part_add_option_time_button_group=0x7f030059;
        public static int part_button_accept=0x7f03005a;
        public static int part_button_calendar=0x7f03005b;
        public static int part_button_commit=0x7f03005c;
        public static int part_button_decline=0x7f03005d;
        public static int part_button_delete=0x7f03005e;
        public static int part_button_vote=0x7f03005f;
        public static int part_button_voted=0x7f030060;
        public static int part_event=0x7f030061;
        public static int part_event_organizer=0x7f030062;
        public static int part_event_possible_date_time=0x7f030063;
        public static int part_event_possible_location=0x7f030064;
        public static int part_event_vote=0x7f030065;
        public static int part_option_time_big_button=0x7f030066;
        public static int part_option_time_small_button=0x7f030067;
        public static int part_option_vote=0x7f030068;
        public static int part_participant_list_item=0x7f030069;
        public static int part_tab_main=0x7f03006a;
        public static int part_tutorial_indicator=0x7f03006b;
        public static int part_votebar=0x7f03006c;
        public static int pref_number_picker=0x7f03006d;
        public static int sherlock_spinner_dropdown_item=0x7f03006e;
        public static int sherlock_spinner_item=0x7f03006f;
        public static int tab_contact=0x7f030070;
        public static int test_vote_bar=0x7f030071;
    }
    public static final class menu {
        public static int activity_add_alocation=0x7f0c0000;
        public static int activity_add_group=0x7f0c0001;
        public static int activity_add_location_flow=0x7f0c0002;
        public static int activity_category=0x7f0c0003;
        public static int activity_display_location_details_google_map=0x7f0c0004;
        public static int activity_facebook=0x7f0c0005;
        public static int activity_google_map=0x7f0c0006;
        public static int activity_main=0x7f0c0007;
        public static int activity_manage_contacts_and_groups=0x7f0c0008;
        public static int activity_register=0x7f0c0009;
        public static int activity_test_map=0x7f0c000a;
    }
    public static final class string {
        public static int OK=0x7f050029;
        public static int about=0x7f0500be;
        public static int abs__action_bar_home_description=0x7f050003;
        public static int abs__action_bar_up_description=0x7f050004;
        public static int abs__action_menu_overflow_description=0x7f050005;
        public static int abs__action_mode_done=0x7f050006;
        public static int abs__activity_chooser_view_dialog_title_default=0x7f050008;
        public static int abs__activity_chooser_view_see_all=0x7f050007;
        public static int abs__activitychooserview_choose_application=0x7f05000a;
        public static int abs__searchview_description_clear=0x7f05000f;
        public static int abs__searchview_description_query=0x7f05000e;
        public static int abs__searchview_description_search=0x7f05000d;
        public static int abs__searchview_description_submit=0x7f050010;
        public static int abs__searchview_description_voice=0x7f050011;
        public static int abs__share_action_provider_share_with=0x7f050009;
        public static int abs__shareactionprovider_share_with=0x7f05000b;
        public static int abs__shareactionprovider_share_with_application=0x7f05000c;
        public static int accpet=0x7f050098;
        public static int acknowledgements1=0x7f0500bf;
        public static int acknowledgements2=0x7f0500c0;
        public static int acknowledgements3=0x7f0500c1;
        public static int acknowledgements4=0x7f0500c2;
        public static int add_contact_email_address=0x7f050078;
        public static int add_contact_groupd_contacts=0x7f05007a;
        public static int add_contact_groupd_groups=0x7f05007b;
        public static int add_contact_invite_by_email=0x7f050077;
        public static int add_contact_invite_by_email_label=0x7f050079;
        public static int add_event_category_activity=0x7f050071;
        public static int add_event_category_catchup=0x7f050073;
        public static int add_event_category_conference=0x7f05006e;
        public static int add_event_category_date=0x7f050070;
        public static int add_event_category_event=0x7f05006d;
        public static int add_event_category_game=0x7f05006f;
        public static int add_event_category_meeting=0x7f05006c;
        public static int add_event_category_party=0x7f050072;
        public static int add_event_category_prompt=0x7f050074;
        public static int add_event_change_time=0x7f05008f;
        public static int add_event_details_desctiption=0x7f050076;
        public static int add_event_details_title=0x7f050075;
        public static int add_event_duration_1_hour=0x7f050090;
        public static int add_event_location_select_prompt=0x7f050087;
        public static int add_event_select_4_days_in_calendar=0x7f050084;
        public static int add_event_set_duration=0x7f05008e;
        public static int add_event_set_time_change_time=0x7f050085;
        public static int add_event_summary_duration=0x7f050092;
        public static int add_event_time_change_time_for_all_dates=0x7f050091;
        public static int add_group_add_a_group=0x7f05007d;
        public static int add_group_description=0x7f05007f;
        public static int add_group_group_name=0x7f05007e;
        public static int alert_dialog_OK=0x7f050046;
        public static int alert_dialog_cancel=0x7f050047;
        public static int alert_dialog_manager_progress_message=0x7f050049;
        public static int alert_dialog_manager_progress_title=0x7f050048;
        public static int alert_dialog_message_deleting=0x7f050045;
        public static int alert_dialog_title_message=0x7f050044;
        public static int alert_dialog_title_warning=0x7f050043;
        public static int app_name=0x7f050024;
        public static int back=0x7f05002d;
        public static int calendar=0x7f05009c;
        public static int cancel=0x7f05002c;
        public static int com_facebook_choose_friends=0x7f050021;
        public static int com_facebook_dialogloginactivity_ok_button=0x7f050012;
        public static int com_facebook_loading=0x7f050023;
        public static int com_facebook_loginfragment_log_in_button=0x7f05001a;
        public static int com_facebook_loginfragment_logged_in=0x7f05001b;
        public static int com_facebook_loginfragment_not_logged_in=0x7f05001c;
        public static int com_facebook_loginview_cancel_action=0x7f050018;
        public static int com_facebook_loginview_log_in_button=0x7f050014;
        public static int com_facebook_loginview_log_out_action=0x7f050017;
        public static int com_facebook_loginview_log_out_button=0x7f050013;
        public static int com_facebook_loginview_logged_in_as=0x7f050015;
        public static int com_facebook_loginview_logged_in_using_facebook=0x7f050016;
        public static int com_facebook_logo_content_description=0x7f050019;
        public static int com_facebook_nearby=0x7f050022;
        public static int com_facebook_picker_done_button_text=0x7f050020;
        public static int com_facebook_placepicker_subtitle_catetory_only_format=0x7f05001e;
        public static int com_facebook_placepicker_subtitle_format=0x7f05001d;
        public static int com_facebook_placepicker_subtitle_were_here_only_format=0x7f05001f;
        public static int commit=0x7f05009b;
        public static int commit_event_and_lock_it_down=0x7f0500a6;
        public static int confirm_to_delete_event=0x7f0500a1;
        public static int contact_description=0x7f050082;
        public static int create_a_event=0x7f050041;
        public static int create_a_new_group_with_this_contact=0x7f050081;
        public static int date=0x7f050033;
        public static int date_options=0x7f0500a4;
        public static int day_fri=0x7f05003f;
        public static int day_mon=0x7f05003b;
        public static int day_sat=0x7f050040;
        public static int day_sun=0x7f05003a;
        public static int day_thu=0x7f05003e;
        public static int day_tue=0x7f05003c;
        public static int day_wed=0x7f05003d;
        public static int decline=0x7f050097;
        public static int declining_event=0x7f0500b9;
        public static int delete=0x7f05002f;
        public static int delete_event=0x7f0500a0;
        public static int dialog_cancel=0x7f050001;
        public static int dialog_picker_title=0x7f050002;
        public static int dialog_set_number=0x7f050000;
        public static int done=0x7f05002e;
        public static int duplicate_email_or_phone_number=0x7f0500b3;
        public static int error=0x7f05002a;
        public static int event_add_location=0x7f050086;
        public static int event_calendar_date_selection=0x7f05008c;
        public static int event_contacts_contacts=0x7f050088;
        public static int event_guest_list=0x7f050089;
        public static int event_guest_list_desc=0x7f05008b;
        public static int event_organizer=0x7f050094;
        public static int event_publis_guest_list=0x7f05008a;
        public static int event_vote_positive_fraction=0x7f050096;
        public static int events_calendar_date_selection_desc=0x7f05008d;
        public static int events_i_can_vote_for=0x7f0500a8;
        public static int events_i_have_voted_for=0x7f0500a9;
        public static int facebook_app_id=0x7f050027;
        public static int field_is_empty=0x7f0500ae;
        public static int get_direction=0x7f05009d;
        public static int googlemap_details_back=0x7f050063;
        public static int googlemap_details_delete=0x7f050064;
        public static int googlemap_details_sure_to_delete_message=0x7f050065;
        public static int googlemap_details_sure_to_delete_title=0x7f050066;
        public static int googlemap_use_this_location=0x7f050062;
        public static int group_description=0x7f050083;
        public static int hello_world=0x7f050025;
        public static int input_a_password=0x7f0500b1;
        public static int input_your_email=0x7f0500b2;
        public static int invalid_email=0x7f0500ad;
        public static int invitations=0x7f0500a7;
        public static int list_empty=0x7f050028;
        public static int location=0x7f050032;
        public static int location_create_new_location=0x7f050042;
        public static int location_locations=0x7f050068;
        public static int location_name_or_address=0x7f0500b5;
        public static int location_options=0x7f0500a5;
        public static int location_save_create_a_locaion_name=0x7f050069;
        public static int location_save_location_label=0x7f05006a;
        public static int location_search_address=0x7f050067;
        public static int lock_down=0x7f05009a;
        public static int login_failed=0x7f050051;
        public static int logout=0x7f050031;
        public static int main_dialog_title=0x7f050052;
        public static int main_email=0x7f05004a;
        public static int main_facebook=0x7f05004f;
        public static int main_forget=0x7f05004c;
        public static int main_login=0x7f05004d;
        public static int main_password=0x7f05004b;
        public static int main_register=0x7f05004e;
        public static int meet_me_at=0x7f0500ba;
        public static int menu_settings=0x7f050026;
        public static int mixed_time=0x7f0500bb;
        public static int network_error=0x7f0500b4;
        public static int next=0x7f050030;
        public static int no=0x7f05009f;
        public static int offline_event_create_warning_message=0x7f0500bc;
        public static int ok=0x7f05009e;
        public static int please_select_contact=0x7f0500b0;
        public static int prompt_gps_setting=0x7f0500b8;
        public static int prompt_wifi_setting=0x7f0500b6;
        public static int register_alert_dialog_message=0x7f05005c;
        public static int register_cancel=0x7f05005a;
        public static int register_date_of_birth=0x7f050059;
        public static int register_done=0x7f05005b;
        public static int register_email=0x7f050055;
        public static int register_firstname=0x7f050053;
        public static int register_lastname=0x7f050054;
        public static int register_password=0x7f050056;
        public static int register_phone=0x7f050058;
        public static int register_repeat_password=0x7f050057;
        public static int save=0x7f05002b;
        public static int setting=0x7f0500b7;
        public static int success_registered=0x7f0500af;
        public static int tab_create_new_group=0x7f050039;
        public static int tab_email=0x7f050037;
        public static int tab_facebook=0x7f050036;
        public static int tab_phone_contacts=0x7f050038;
        public static int tap_to_start_chatting=0x7f0500ac;
        public static int tba=0x7f050093;
        public static int times=0x7f050035;
        public static int title_activity_add_alocation=0x7f050061;
        public static int title_activity_add_group=0x7f05007c;
        public static int title_activity_add_location_flow=0x7f05005f;
        public static int title_activity_category=0x7f05005e;
        public static int title_activity_display_location_details_google_map=0x7f05006b;
        public static int title_activity_facebooktest=0x7f05005d;
        public static int title_activity_google_map=0x7f050060;
        public static int title_activity_manage_contacts_and_groups=0x7f050080;
        public static int title_activity_register=0x7f050050;
        public static int teltetra=0x7f0500c3;
        public static int tutorial=0x7f0500bd;
        public static int vote=0x7f050099;
        public static int vote_description=0x7f0500a3;
        public static int voted=0x7f0500ab;
        public static int voting=0x7f050034;
        public static int voting_for_an_event=0x7f0500aa;
        public static int voting_result=0x7f0500a2;
        public static int you=0x7f050095;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060061;
        public static int AppTheme=0x7f060062;
        public static int DayRed=0x7f060068;
        public static int DayTitle=0x7f060069;
        public static int DialogWindowTitle_Sherlock=0x7f06003c;
        public static int DialogWindowTitle_Sherlock_Light=0x7f06003d;
        public static int NumberPickerDownButton=0x7f060002;
        public static int NumberPickerDownButtonLight=0x7f060004;
        public static int NumberPickerInputText=0x7f060000;
        public static int NumberPickerInputTextLight=0x7f060005;
        public static int NumberPickerUpButton=0x7f060001;
        public static int NumberPickerUpButtonLight=0x7f060003;
        public static int Sherlock___TextAppearance_Small=0x7f060050;
        public static int Sherlock___Theme=0x7f060054;
        public static int Sherlock___Theme_DarkActionBar=0x7f060056;
        public static int Sherlock___Theme_Dialog=0x7f060057;
        public static int Sherlock___Theme_Light=0x7f060055;
        public static int Sherlock___Widget_ActionBar=0x7f060007;
        public static int Sherlock___Widget_ActionMode=0x7f06001c;
        public static int Sherlock___Widget_ActivityChooserView=0x7f060024;
        public static int Sherlock___Widget_Holo_DropDownItem=0x7f06002f;
        public static int Sherlock___Widget_Holo_ListView=0x7f06002c;
        public static int Sherlock___Widget_Holo_Spinner=0x7f060029;
        public static int Sherlock___Widget_SearchAutoCompleteTextView=0x7f060039;
        public static int TextAppearance_Sherlock_DialogWindowTitle=0x7f06004e;
        public static int TextAppearance_Sherlock_Light_DialogWindowTitle=0x7f06004f;
        public static int TextAppearance_Sherlock_Light_Small=0x7f060052;
        public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large=0x7f060049;
        public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small=0x7f06004b;
        public static int TextAppearance_Sherlock_Small=0x7f060051;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Menu=0x7f06003e;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle=0x7f060041;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse=0x7f060042;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Title=0x7f06003f;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse=0x7f060040;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle=0x7f060045;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse=0x7f060046;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Title=0x7f060043;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse=0x7f060044;
        public static int TextAppearance_Sherlock_Widget_DropDownHint=0x7f060053;
        public static int TextAppearance_Sherlock_Widget_DropDownItem=0x7f06004d;
        public static int TextAppearance_Sherlock_Widget_PopupMenu=0x7f060047;
        public static int TextAppearance_Sherlock_Widget_PopupMenu_Large=0x7f060048;
        public static int TextAppearance_Sherlock_Widget_PopupMenu_Small=0x7f06004a;
        public static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem=0x7f06004c;
        public static int Theme_Meet_Me_At=0x7f060063;
        public static int Theme_Sherlock=0x7f060058;
        public static int Theme_Sherlock_Dialog=0x7f06005d;
        public static int Theme_Sherlock_Light=0x7f060059;
        public static int Theme_Sherlock_Light_DarkActionBar=0x7f06005a;
        public static int Theme_Sherlock_Light_Dialog=0x7f06005e;
        public static int Theme_Sherlock_Light_NoActionBar=0x7f06005c;
        public static int Theme_Sherlock_NoActionBar=0x7f06005b;
        public static int Widget=0x7f060006;
        public static int Widget_Sherlock_ActionBar=0x7f060008;
        public static int Widget_Sherlock_ActionBar_Solid=0x7f060009;
        public static int Widget_Sherlock_ActionBar_TabBar=0x7f060010;
        public static int Widget_Sherlock_ActionBar_TabText=0x7f060013;
        public static int Widget_Sherlock_ActionBar_TabView=0x7f06000d;
        public static int Widget_Sherlock_ActionButton=0x7f060016;
        public static int Widget_Sherlock_ActionButton_CloseMode=0x7f060018;
        public static int Widget_Sherlock_ActionButton_Overflow=0x7f06001a;
        public static int Widget_Sherlock_ActionMode=0x7f06001d;
        public static int Widget_Sherlock_ActivityChooserView=0x7f060025;
        public static int Widget_Sherlock_Button_Small=0x7f060027;
        public static int Widget_Sherlock_DropDownItem_Spinner=0x7f060030;
        public static int Widget_Sherlock_Light_ActionBar=0x7f06000a;
        public static int Widget_Sherlock_Light_ActionBar_Solid=0x7f06000b;
        public static int Widget_Sherlock_Light_ActionBar_Solid_Inverse=0x7f06000c;
        public static int Widget_Sherlock_Light_ActionBar_TabBar=0x7f060011;
        public static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse=0x7f060012;
        public static int Widget_Sherlock_Light_ActionBar_TabText=0x7f060014;
        public static int Widget_Sherlock_Light_ActionBar_TabText_Inverse=0x7f060015;
        public static int Widget_Sherlock_Light_ActionBar_TabView=0x7f06000e;
        public static int Widget_Sherlock_Light_ActionBar_TabView_Inverse=0x7f06000f;
        public static int Widget_Sherlock_Light_ActionButton=0x7f060017;
        public static int Widget_Sherlock_Light_ActionButton_CloseMode=0x7f060019;
        public static int Widget_Sherlock_Light_ActionButton_Overflow=0x7f06001b;
        public static int Widget_Sherlock_Light_ActionMode=0x7f06001e;
        public static int Widget_Sherlock_Light_ActionMode_Inverse=0x7f06001f;
        public static int Widget_Sherlock_Light_ActivityChooserView=0x7f060026;
        public static int Widget_Sherlock_Light_Button_Small=0x7f060028;
        public static int Widget_Sherlock_Light_DropDownItem_Spinner=0x7f060031;
        public static int Widget_Sherlock_Light_ListPopupWindow=0x7f060021;
        public static int Widget_Sherlock_Light_ListView_DropDown=0x7f06002e;
        public static int Widget_Sherlock_Light_PopupMenu=0x7f060023;
        public static int Widget_Sherlock_Light_PopupWindow_ActionMode=0x7f060033;
        public static int Widget_Sherlock_Light_ProgressBar=0x7f060035;
        public static int Widget_Sherlock_Light_ProgressBar_Horizontal=0x7f060037;
        public static int Widget_Sherlock_Light_SearchAutoCompleteTextView=0x7f06003b;
        public static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar=0x7f06002b;
        public static int Widget_Sherlock_ListPopupWindow=0x7f060020;
        public static int Widget_Sherlock_ListView_DropDown=0x7f06002d;
        public static int Widget_Sherlock_PopupMenu=0x7f060022;
        public static int Widget_Sherlock_PopupWindow_ActionMode=0x7f060032;
        public static int Widget_Sherlock_ProgressBar=0x7f060034;
        public static int Widget_Sherlock_ProgressBar_Horizontal=0x7f060036;
        public static int Widget_Sherlock_SearchAutoCompleteTextView=0x7f06003a;
        public static int Widget_Sherlock_Spinner_DropDown_ActionBar=0x7f06002a;
        public static int Widget_Sherlock_TextView_SpinnerItem=0x7f060038;
        public static int add_event_process_big_title=0x7f060064;
        public static int add_event_process_event_category_left_button=0x7f060066;
        public static int add_event_process_event_category_right_button=0x7f060067;
        public static int com_facebook_loginview_default_style=0x7f06005f;
        public static int com_facebook_loginview_silver_style=0x7f060060;
        public static int createNewEvent=0x7f06006b;
        public static int createNewLocation=0x7f06006a;
        public static int margin_left_right=0x7f06006c;
        public static int navigation_background_text=0x7f060065;
    }
    public static final class styleable {
        public static final int[] CompoundButton=new int[]{
        0x01010107
        };
        public static int CompoundButton_android_button=0;
        public static final int[] IconButton=new int[]{
        0x7f01007e
        };
        public static int IconButton_buttonType=0;
        public static final int[] SherlockActionBar={
        0x7f010009,
        0x7f01000a,
        0x7f01000b,
        0x7f01000c,
        0x7f01000d,
        0x7f01000e,
        0x7f010051,
        0x7f010052,
        0x7f010053,
        0x7f010054,
        0x7f010055,
        0x7f010056,
        0x7f010057,
        0x7f010058,
        0x7f010059,
        0x7f01005a,
        0x7f01005b,
        0x7f01005c,
        0x7f01005d
        };
        public static int SherlockActionBar_background=2;
        public static int SherlockActionBar_backgroundSplit=3;
        public static int SherlockActionBar_backgroundStacked=12;
        public static int SherlockActionBar_customNavigationLayout=13;
        public static int SherlockActionBar_displayOptions=7;
        public static int SherlockActionBar_divider=5;
        public static int SherlockActionBar_height=4;
        public static int SherlockActionBar_homeLayout=14;
        public static int SherlockActionBar_icon=10;
        public static int SherlockActionBar_indeterminateProgressStyle=16;
        public static int SherlockActionBar_itemPadding=18;
        public static int SherlockActionBar_logo=11;
        public static int SherlockActionBar_navigationMode=6;
        public static int SherlockActionBar_progressBarPadding=17;
        public static int SherlockActionBar_progressBarStyle=15;
        public static int SherlockActionBar_subtitle=9;
        public static int SherlockActionBar_subtitleTextStyle=1;
        public static int SherlockActionBar_title=8;
        public static int SherlockActionBar_titleTextStyle=0;
        public static final int[] SherlockActionMenuItemView={
        0x0101013f
        };
        public static int SherlockActionMenuItemView_android_minWidth=0;
        public static final int[] SherlockActionMode={
        0x7f010009,
        0x7f01000a,
        0x7f01000b,
        0x7f01000c,
        0x7f01000d
        };
        public static int SherlockActionMode_background=2;
        public static int SherlockActionMode_backgroundSplit=3;
        public static int SherlockActionMode_height=4;
        public static int SherlockActionMode_subtitleTextStyle=1;
        public static int SherlockActionMode_titleTextStyle=0;
        public static final int[] SherlockActivityChooserView={
        0x010100d4,
        0x7f010066,
        0x7f010067
        };
        public static int SherlockActivityChooserView_android_background=0;
        public static int SherlockActivityChooserView_expandActivityOverflowButtonDrawable=2;
        public static int SherlockActivityChooserView_initialActivityCount=1;
        public static final int[] SherlockMenuGroup={
        0x0101000e,
        0x010100d0,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e0
        };
        public static int SherlockMenuGroup_android_checkableBehavior=5;
        public static int SherlockMenuGroup_android_enabled=0;
        public static int SherlockMenuGroup_android_id=1;
        public static int SherlockMenuGroup_android_menuCategory=3;
        public static int SherlockMenuGroup_android_orderInCategory=4;
        public static int SherlockMenuGroup_android_visible=2;
        public static final int[] SherlockMenuItem={
        0x01010002,
        0x0101000e,
        0x010100d0,
        0x01010106,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e1,
        0x010101e2,
        0x010101e3,
        0x010101e4,
        0x010101e5,
        0x0101026f,
        0x010102d9,
        0x010102fb,
        0x010102fc,
        0x01010389
        };
        public static int SherlockMenuItem_android_actionLayout=14;
        public static int SherlockMenuItem_android_actionProviderClass=16;
        public static int SherlockMenuItem_android_actionViewClass=15;
        public static int SherlockMenuItem_android_alphabeticShortcut=9;
        public static int SherlockMenuItem_android_checkable=11;
        public static int SherlockMenuItem_android_checked=3;
        public static int SherlockMenuItem_android_enabled=1;
        public static int SherlockMenuItem_android_icon=0;
        public static int SherlockMenuItem_android_id=2;
        public static int SherlockMenuItem_android_menuCategory=5;
        public static int SherlockMenuItem_android_numericShortcut=10;
        public static int SherlockMenuItem_android_onClick=12;
        public static int SherlockMenuItem_android_orderInCategory=6;
        public static int SherlockMenuItem_android_showAsAction=13;
        public static int SherlockMenuItem_android_title=7;
        public static int SherlockMenuItem_android_titleCondensed=8;
        public static int SherlockMenuItem_android_visible=4;
        public static final int[] SherlockMenuView={
        0x7f01005e,
        0x7f01005f,
        0x7f010060,
        0x7f010061,
        0x7f010062,
        0x7f010063,
        0x7f010064,
        0x7f010065
        };
        public static int SherlockMenuView_headerBackground=3;
        public static int SherlockMenuView_horizontalDivider=1;
        public static int SherlockMenuView_itemBackground=4;
        public static int SherlockMenuView_itemIconDisabledAlpha=6;
        public static int SherlockMenuView_itemTextAppearance=0;
        public static int SherlockMenuView_preserveIconSpacing=7;
        public static int SherlockMenuView_verticalDivider=2;
        public static int SherlockMenuView_windowAnimationStyle=5;
        public static final int[] SherlockSearchView={
        0x0101011f,
        0x01010220,
        0x01010264,
        0x7f010068,
        0x7f010069
        };
        public static int SherlockSearchView_android_imeOptions=2;
        public static int SherlockSearchView_android_inputType=1;
        public static int SherlockSearchView_android_maxWidth=0;
        public static int SherlockSearchView_iconifiedByDefault=3;
        public static int SherlockSearchView_queryHint=4;
        public static final int[] SherlockSpinner={
        0x010100af,
        0x01010175,
        0x01010176,
        0x0101017b,
        0x01010262,
        0x010102ac,
        0x010102ad,
        0x01010411
        };
        public static int SherlockSpinner_android_dropDownHorizontalOffset=5;
        public static int SherlockSpinner_android_dropDownSelector=1;
        public static int SherlockSpinner_android_dropDownVerticalOffset=6;
        public static int SherlockSpinner_android_dropDownWidth=4;
        public static int SherlockSpinner_android_gravity=0;
        public static int SherlockSpinner_android_popupBackground=2;
        public static int SherlockSpinner_android_popupPromptView=7;
        public static int SherlockSpinner_android_prompt=3;
        public static final int[] SherlockTheme={
        0x01010057,
        0x7f01000f,
        0x7f010010,
        0x7f010011,
        0x7f010012,
        0x7f010013,
        0x7f010014,
        0x7f010015,
        0x7f010016,
        0x7f010017,
        0x7f010018,
        0x7f010019,
        0x7f01001a,
        0x7f01001b,
        0x7f01001c,
        0x7f01001d,
        0x7f01001e,
        0x7f01001f,
        0x7f010020,
        0x7f010021,
        0x7f010022,
        0x7f010023,
        0x7f010024,
        0x7f010025,
        0x7f010026,
        0x7f010027,
        0x7f010028,
        0x7f010029,
        0x7f01002a,
        0x7f01002b,
        0x7f01002c,
        0x7f01002d,
        0x7f01002e,
        0x7f01002f,
        0x7f010030,
        0x7f010031,
        0x7f010032,
        0x7f010033,
        0x7f010034,
        0x7f010035,
        0x7f010036,
        0x7f010037,
        0x7f010038,
        0x7f010039,
        0x7f01003a,
        0x7f01003b,
        0x7f01003c,
        0x7f01003d,
        0x7f01003e,
        0x7f01003f,
        0x7f010040,
        0x7f010041,
        0x7f010042,
        0x7f010043,
        0x7f010044,
        0x7f010045,
        0x7f010046,
        0x7f010047,
        0x7f010048,
        0x7f010049,
        0x7f01004a,
        0x7f01004b,
        0x7f01004c,
        0x7f01004d,
        0x7f01004e,
        0x7f01004f,
        0x7f010050
        };
        public static int SherlockTheme_actionBarDivider=9;
        public static int SherlockTheme_actionBarItemBackground=10;
        public static int SherlockTheme_actionBarSize=8;
        public static int SherlockTheme_actionBarSplitStyle=6;
        public static int SherlockTheme_actionBarStyle=5;
        public static int SherlockTheme_actionBarTabBarStyle=2;
        public static int SherlockTheme_actionBarTabStyle=1;
        public static int SherlockTheme_actionBarTabTextStyle=3;
        public static int SherlockTheme_actionBarWidgetTheme=7;
        public static int SherlockTheme_actionButtonStyle=53;
        public static int SherlockTheme_actionDropDownStyle=52;
        public static int SherlockTheme_actionMenuTextAppearance=11;
        public static int SherlockTheme_actionMenuTextColor=12;
        public static int SherlockTheme_actionModeBackground=15;
        public static int SherlockTheme_actionModeCloseButtonStyle=14;
        public static int SherlockTheme_actionModeCloseDrawable=17;
        public static int SherlockTheme_actionModePopupWindowStyle=19;
        public static int SherlockTheme_actionModeShareDrawable=18;
        public static int SherlockTheme_actionModeSplitBackground=16;
        public static int SherlockTheme_actionModeStyle=13;
        public static int SherlockTheme_actionOverflowButtonStyle=4;
        public static int SherlockTheme_actionSpinnerItemStyle=58;
        public static int SherlockTheme_activatedBackgroundIndicator=66;
        public static int SherlockTheme_activityChooserViewStyle=65;
        public static int SherlockTheme_android_windowIsFloating=0;
        public static int SherlockTheme_buttonStyleSmall=20;
        public static int SherlockTheme_dividerVertical=51;
        public static int SherlockTheme_dropDownListViewStyle=55;
        public static int SherlockTheme_dropdownListPreferredItemHeight=57;
        public static int SherlockTheme_homeAsUpIndicator=54;
        public static int SherlockTheme_listPopupWindowStyle=64;
        public static int SherlockTheme_listPreferredItemHeightSmall=45;
        public static int SherlockTheme_listPreferredItemPaddingLeft=46;
        public static int SherlockTheme_listPreferredItemPaddingRight=47;
        public static int SherlockTheme_popupMenuStyle=56;
        public static int SherlockTheme_searchAutoCompleteTextView=31;
        public static int SherlockTheme_searchDropdownBackground=32;
        public static int SherlockTheme_searchResultListItemHeight=42;
        public static int SherlockTheme_searchViewCloseIcon=33;
        public static int SherlockTheme_searchViewEditQuery=37;
        public static int SherlockTheme_searchViewEditQueryBackground=38;
        public static int SherlockTheme_searchViewGoIcon=34;
        public static int SherlockTheme_searchViewSearchIcon=35;
        public static int SherlockTheme_searchViewTextField=39;
        public static int SherlockTheme_searchViewTextFieldRight=40;
        public static int SherlockTheme_searchViewVoiceIcon=36;
        public static int SherlockTheme_selectableItemBackground=21;
        public static int SherlockTheme_spinnerDropDownItemStyle=30;
        public static int SherlockTheme_spinnerItemStyle=29;
        public static int SherlockTheme_textAppearanceLargePopupMenu=23;
        public static int SherlockTheme_textAppearanceListItemSmall=48;
        public static int SherlockTheme_textAppearanceSearchResultSubtitle=44;
        public static int SherlockTheme_textAppearanceSearchResultTitle=43;
        public static int SherlockTheme_textAppearanceSmall=25;
        public static int SherlockTheme_textAppearanceSmallPopupMenu=24;
        public static int SherlockTheme_textColorPrimary=26;
        public static int SherlockTheme_textColorPrimaryDisableOnly=27;
        public static int SherlockTheme_textColorPrimaryInverse=28;
        public static int SherlockTheme_textColorSearchUrl=41;
        public static int SherlockTheme_windowActionBar=60;
        public static int SherlockTheme_windowActionBarOverlay=61;
        public static int SherlockTheme_windowActionModeOverlay=62;
        public static int SherlockTheme_windowContentOverlay=22;
        public static int SherlockTheme_windowMinWidthMajor=49;
        public static int SherlockTheme_windowMinWidthMinor=50;
        public static int SherlockTheme_windowNoTitle=59;
        public static int SherlockTheme_windowSplitActionBar=63;
        public static final int[] SherlockView={
        0x010100da
        };
        public static int SherlockView_android_focusable=0;
        public static final int[] VoteBarView={
        0x7f01007c,
        0x7f01007d
        };
        public static int VoteBarView_percentage=1;
        public static int VoteBarView_voteType=0;
        public static final int[] com_facebook_friend_picker_fragment={
        0x7f010071
        };
        public static int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_login_view={
        0x7f010076,
        0x7f010077,
        0x7f010078,
        0x7f010079
        };
        public static int com_facebook_login_view_confirm_logout=0;
        public static int com_facebook_login_view_fetch_user_info=1;
        public static int com_facebook_login_view_login_text=2;
        public static int com_facebook_login_view_logout_text=3;
        public static final int[] com_facebook_picker_fragment={
        0x7f01006a,
        0x7f01006b,
        0x7f01006c,
        0x7f01006d,
        0x7f01006e,
        0x7f01006f,
        0x7f010070
        };
        public static int com_facebook_picker_fragment_done_button_background=6;
        public static int com_facebook_picker_fragment_done_button_text=4;
        public static int com_facebook_picker_fragment_extra_fields=1;
        public static int com_facebook_picker_fragment_show_pictures=0;
        public static int com_facebook_picker_fragment_show_title_bar=2;
        public static int com_facebook_picker_fragment_title_bar_background=5;
        public static int com_facebook_picker_fragment_title_text=3;
        public static final int[] com_facebook_place_picker_fragment={
        0x7f010072,
        0x7f010073,
        0x7f010074,
        0x7f010075
        };
        public static int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static int com_facebook_place_picker_fragment_results_limit=1;
        public static int com_facebook_place_picker_fragment_search_text=2;
        public static int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_profile_picture_view={
        0x7f01007a,
        0x7f01007b
        };
        public static int com_facebook_profile_picture_view_is_cropped=1;
        public static int com_facebook_profile_picture_view_preset_size=0;
        public static final int[] numberpicker={
        0x7f010000,
        0x7f010001,
        0x7f010002,
        0x7f010003,
        0x7f010004
        };
        public static int numberpicker_defaultValue=2;
        public static int numberpicker_endRange=1;
        public static int numberpicker_maxValue=3;
        public static int numberpicker_startRange=0;
        public static int numberpicker_wrap=4;
    }
}
