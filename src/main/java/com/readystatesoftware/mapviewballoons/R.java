package com.readystatesoftware.mapviewballoons;

public final class R {
    public static final class attr {
    }

    public static final class calendar {
        public static final int app_bar = 2131296256;
        public static final int loading = 2131296257;
        public static final int calender_button = 2131296258;
        public static final int attending_button = 2131296259;
        public static final int maybe_button = 2131296260;
        public static final int bookmarked_button = 2131296261;
        public static final int name_of_month = 2131296262;
        public static final int previous_button = 2131296263;
        public static final int next_button = 2131296264;
        public static final int calendar_view = 2131296265;
        public static final int events_count = 2131296266;
    }

    public static final class checkin_list {
        public static final int checkin_picture = 2131361792;
        public static final int friend_name = 2131361793;
        public static final int place_name = 2131361794;
        public static final int time = 2131361795;
    }

    public static final class checkins {
        public static final int appbar = 2131427328;
        public static final int loading = 2131427329;
        public static final int checkins = 2131427330;
        public static final int foursquare_checkins = 2131427331;
        public static final int map = 2131427332;
        public static final int foursquare_login_hint = 2131427333;
        public static final int foursquare_tick_icon = 2131427334;
        public static final int foursquare_hint_text = 2131427335;
        public static final int cross_button = 2131427336;
    }

    public static final class color {
        public static final int list_divider_color = 2131165185;
        public static final int list_item = 2131165184;
    }

    public static final class dimen {
        public static final int calendar_select_button_margin_right = 2131099652;
        public static final int cell_heigh = 2131099654;
        public static final int cell_margin_left = 2131099656;
        public static final int cell_margin_top = 2131099655;
        public static final int cell_text_size = 2131099657;
        public static final int cell_width = 2131099653;
        public static final int picture_comment_height = 2131099649;
        public static final int picture_comment_width = 2131099648;
        public static final int picture_height = 2131099659;
        public static final int picture_width = 2131099658;

        public static final int week_left_margin = 2131099651;
        public static final int week_top_margin = 2131099650;
    }

    public static final class drawable {
        public static final int arrow_right = 2130837504;
        public static final int attend_button_selector = 2130837505;
        public static final int attending_button_selector = 2130837506;
        public static final int background = 2130837507;
        public static final int balloon_overlay_bg_selector = 2130837508;
        public static final int balloon_overlay_close = 2130837509;
        public static final int balloon_overlay_focused = 2130837510;
        public static final int balloon_overlay_unfocused = 2130837511;
        public static final int bookmark = 2130837512;
        public static final int bookmark_appbar_selector = 2130837513;
        public static final int bookmarked_selector = 2130837514;
        public static final int bullet_block_normal = 2130837515;
        public static final int bullet_block_pressed = 2130837516;
        public static final int bullet_blocked_normal = 2130837517;
        public static final int bullet_blocked_pressed = 2130837518;
        public static final int bullet_checkin_normal = 2130837519;
        public static final int bullet_checkins = 2130837520;
        public static final int bullet_distance = 2130837521;
        public static final int bullet_events = 2130837522;
        public static final int bullet_facebook = 2130837523;
        public static final int bullet_foursquare = 2130837524;
        public static final int bullet_friends = 2130837525;
        public static final int bullet_like = 2130837526;
        public static final int bullet_like_normal = 2130837527;
        public static final int bullet_like_pressed = 2130837528;
        public static final int bullet_location = 2130837529;
        public static final int bullet_others = 2130837530;
        public static final int bullet_time = 2130837531;
        public static final int bullet_upcoming = 2130837532;
        public static final int bullet_user_checkin = 2130837533;
        public static final int bullet_watch_normal = 2130837534;
        public static final int bullet_watch_pressed = 2130837535;
        public static final int bullet_watching_normal = 2130837536;
        public static final int bullet_watching_pressed = 2130837537;
        public static final int button_appbar_left_selector = 2130837538;
        public static final int button_appbar_middle_selector = 2130837539;
        public static final int button_appbar_right_selector = 2130837540;
        public static final int button_attend_active_focused = 2130837541;
        public static final int button_attend_focused = 2130837542;
        public static final int button_attend_normal = 2130837543;
        public static final int button_attend_pressed = 2130837544;
        public static final int button_attending_active_focused = 2130837545;
        public static final int button_attending_focused = 2130837546;
        public static final int button_attending_normal = 2130837547;
        public static final int button_attending_pressed = 2130837548;
        public static final int button_block_active_focused = 2130837549;
        public static final int button_block_focused = 2130837550;
        public static final int button_blocked_active_focused = 2130837551;
        public static final int button_blocked_focused = 2130837552;
        public static final int button_bookmark_active_focused = 2130837553;
        public static final int button_bookmark_focused = 2130837554;
        public static final int button_bookmark_normal = 2130837555;
        public static final int button_bookmark_pressed = 2130837556;
        public static final int button_bookmarked_active_focused = 2130837557;
        public static final int button_bookmarked_focused = 2130837558;
        public static final int button_bookmarked_normal = 2130837559;
        public static final int button_bookmarked_pressed = 2130837560;
        public static final int button_checkin_active_focused = 2130837561;
        public static final int button_checkin_focused = 2130837562;
        public static final int button_checkin_pressed = 2130837563;
        public static final int button_like_active_focused = 2130837564;
        public static final int button_like_focused = 2130837565;
        public static final int button_login_normal = 2130837566;
        public static final int button_login_pressed = 2130837567;
        public static final int button_maybe_active_focused = 2130837568;
        public static final int button_maybe_focused = 2130837569;
        public static final int button_maybe_normal = 2130837570;
        public static final int button_maybe_pressed = 2130837571;
        public static final int button_next_active = 2130837572;
        public static final int button_next_disabled = 2130837573;
        public static final int button_next_focused = 2130837574;
        public static final int button_next_normal = 2130837575;
        public static final int button_no_active_focused = 2130837576;
        public static final int button_no_focused = 2130837577;
        public static final int button_no_normal = 2130837578;
        public static final int button_no_pressed = 2130837579;
        public static final int button_prev_active = 2130837580;
        public static final int button_prev_disabled = 2130837581;
        public static final int button_prev_focused = 2130837582;
        public static final int button_prev_normal = 2130837583;
        public static final int button_tabstrip_facebook_disabled = 2130837584;
        public static final int button_tabstrip_facebook_pressed = 2130837585;
        public static final int button_tabstrip_foursquare_disabled = 2130837586;
        public static final int button_tabstrip_foursquare_pressed = 2130837587;
        public static final int button_tabstrip_left_calendar_disabled = 2130837588;
        public static final int button_tabstrip_left_calendar_focused = 2130837589;
        public static final int button_tabstrip_left_calendar_pressed = 2130837590;
        public static final int button_tabstrip_left_calendar_pressed_focused = 2130837591;
        public static final int button_tabstrip_left_disabled = 2130837592;
        public static final int button_tabstrip_left_facebook_disabled = 2130837593;
        public static final int button_tabstrip_left_facebook_focused = 2130837594;
        public static final int button_tabstrip_left_facebook_pressed = 2130837595;
        public static final int button_tabstrip_left_facebook_pressed_focused = 2130837596;
        public static final int button_tabstrip_left_focused = 2130837597;
        public static final int button_tabstrip_left_pressed = 2130837598;
        public static final int button_tabstrip_left_pressed_focused = 2130837599;
        public static final int button_tabstrip_middle_bookmarked_disabled = 2130837600;
        public static final int button_tabstrip_middle_bookmarked_focused = 2130837601;
        public static final int button_tabstrip_middle_bookmarked_pressed = 2130837602;
        public static final int button_tabstrip_middle_bookmarked_pressed_focused = 2130837603;
        public static final int button_tabstrip_middle_disabled = 2130837604;
        public static final int button_tabstrip_middle_focused = 2130837605;
        public static final int button_tabstrip_middle_foursquare_disabled = 2130837606;
        public static final int button_tabstrip_middle_foursquare_focused = 2130837607;
        public static final int button_tabstrip_middle_foursquare_pressed = 2130837608;
        public static final int button_tabstrip_middle_foursquare_pressed_focused = 2130837609;
        public static final int button_tabstrip_middle_pressed = 2130837610;
        public static final int button_tabstrip_middle_pressed_focused = 2130837611;
        public static final int button_tabstrip_right_bookmarked_disabled = 2130837612;
        public static final int button_tabstrip_right_bookmarked_focused = 2130837613;
        public static final int button_tabstrip_right_bookmarked_pressed = 2130837614;
        public static final int button_tabstrip_right_bookmarked_pressed_focused = 2130837615;
        public static final int button_tabstrip_right_disabled = 2130837616;
        public static final int button_tabstrip_right_focused = 2130837617;
        public static final int button_tabstrip_right_pressed = 2130837618;
        public static final int button_tabstrip_right_pressed_focused = 2130837619;
        public static final int button_watch_active_focused = 2130837620;
        public static final int button_watch_focused = 2130837621;
        public static final int button_watching_active_focused = 2130837622;
        public static final int button_watching_focused = 2130837623;
        public static final int calendar_app_bar_selector = 2130837624;
        public static final int calendar_tab = 2130837625;
        public static final int calendar_week = 2130837626;
        public static final int day_focused = 2130837627;
        public static final int day_selected = 2130837628;
        public static final int day_with_event = 2130837629;
        public static final int day_with_event_selected = 2130837630;
        public static final int dismiss_blue_disabled = 2130837631;
        public static final int dismiss_blue_pressed = 2130837632;
        public static final int dummy_100x100 = 2130837633;
        public static final int dummy_50x50 = 2130837634;
        public static final int events_tab = 2130837635;
        public static final int facebook_button_selector = 2130837636;
        public static final int facebook_icon = 2130837637;
        public static final int facebook_tab_bar_selector = 2130837638;
        public static final int foursquare = 2130837639;
        public static final int foursquare_hint_cross_selector = 2130837640;
        public static final int foursquare_hint_icon = 2130837641;
        public static final int foursquare_tab_bar_selector = 2130837642;
        public static final int header = 2130837643;
        public static final int highlight_bar = 2130837644;
        public static final int ic_events = 2130837645;
        public static final int ic_events_selected = 2130837646;
        public static final int ic_friends = 2130837647;
        public static final int ic_friends_selected = 2130837648;
        public static final int ic_menu_preferences = 2130837649;
        public static final int ic_menu_refresh = 2130837650;
        public static final int ic_mydates = 2130837651;
        public static final int ic_mydates_selected = 2130837652;
        public static final int ic_places = 2130837653;
        public static final int ic_places_selected = 2130837654;
        public static final int ic_settings = 2130837655;
        public static final int ic_settings_selected = 2130837656;
        public static final int icon = 2130837657;
        public static final int icon_checkins = 2130837658;
        public static final int icon_female = 2130837659;
        public static final int icon_friends = 2130837660;
        public static final int icon_male = 2130837661;
        public static final int icon_others = 2130837662;
        public static final int launcher_icon = 2130837663;
        public static final int list_item_background_selector = 2130837664;
        public static final int loading_anim_0 = 2130837665;
        public static final int loading_anim_1 = 2130837666;
        public static final int loading_anim_2 = 2130837667;
        public static final int loading_anim_3 = 2130837668;
        public static final int loading_anim_4 = 2130837669;
        public static final int loading_anim_5 = 2130837670;
        public static final int loading_anim_6 = 2130837671;
        public static final int loading_anim_7 = 2130837672;
        public static final int loading_animation = 2130837673;
        public static final int maybe_button_selector = 2130837674;
        public static final int my_profile_tab = 2130837675;
        public static final int next_button_selector = 2130837676;
        public static final int no_button_selector = 2130837677;
        public static final int pin = 2130837678;
        public static final int pin_big = 2130837679;
        public static final int pin_big_active = 2130837680;
        public static final int pin_facebook = 2130837681;
        public static final int pin_foursquare = 2130837682;
        public static final int pin_selector = 2130837683;
        public static final int places_tab = 2130837684;
        public static final int previous_button_selector = 2130837685;
        public static final int separator = 2130837686;
        public static final int settings = 2130837687;
        public static final int splash = 2130837688;
        public static final int splash_logo_noglow = 2130837689;
        public static final int stripes = 2130837690;
        public static final int subheader = 2130837691;
        public static final int subheader_blue = 2130837692;
        public static final int subheader_orange = 2130837693;
        public static final int tab_background_selector = 2130837694;
        public static final int tab_bar_default = 2130837695;
        public static final int tab_bar_selected = 2130837696;
    }

    public static final class event_details {
        public static final int event_text_name = 2131492864;
        public static final int event_detail_parent = 2131492865;
        public static final int event_top = 2131492866;
        public static final int event_image = 2131492867;
        public static final int event_name = 2131492868;
        public static final int event_time = 2131492869;
        public static final int event_location = 2131492870;
        public static final int bookmark_button = 2131492871;
        public static final int event_rsvp_button = 2131492872;
        public static final int attending_button = 2131492873;
        public static final int maybe_button = 2131492874;
        public static final int not_attending_button = 2131492875;
        public static final int event_buttons = 2131492876;
        public static final int private_count = 2131492877;
        public static final int public_count = 2131492878;
        public static final int gender_stats = 2131492879;
        public static final int male_details = 2131492880;
        public static final int female_details = 2131492881;
        public static final int event_description = 2131492882;
        public static final int event_wall = 2131492883;
        public static final int comment_one_layout = 2131492884;
        public static final int comment_one_profile_pic = 2131492885;
        public static final int details_one = 2131492886;
        public static final int name_one = 2131492887;
        public static final int comment_one = 2131492888;
        public static final int separator_one = 2131492889;
        public static final int comment_two_layout = 2131492890;
        public static final int comment_two_profile_pic = 2131492891;
        public static final int details_two = 2131492892;
        public static final int name_two = 2131492893;
        public static final int comment_two = 2131492894;
        public static final int separator_two = 2131492895;
        public static final int comment_three_layout = 2131492896;
        public static final int comment_three_profile_pic = 2131492897;
        public static final int details_three = 2131492898;
        public static final int name_three = 2131492899;
        public static final int comment_three = 2131492900;
        public static final int separator_three = 2131492901;
        public static final int comment_four_layout = 2131492902;
        public static final int comment_four_profile_pic = 2131492903;
        public static final int details_four = 2131492904;
        public static final int name_four = 2131492905;
        public static final int comment_four = 2131492906;
        public static final int separator_four = 2131492907;
        public static final int comment_five_layout = 2131492908;
        public static final int comment_five_profile_pic = 2131492909;
        public static final int name_five = 2131492910;
        public static final int comment_five = 2131492911;
    }

    public static final class event_list {
        public static final int event_picture = 2131558400;
    }

    public static final class events {
        public static final int loading = 2131689472;
        public static final int friends = 2131689473;
        public static final int upcoming = 2131689474;
    }

    public static final class events_list {
        public static final int event_name = 2131623936;
        public static final int starts_at = 2131623937;
        public static final int event_number_layout = 2131623938;
        public static final int number_of_friends_attending = 2131623939;
        public static final int location = 2131623940;
    }

    public static final class friends_list {
        public static final int top_app_bar_text = 2131755008;
        public static final int app_bar = 2131755009;
        public static final int loading = 2131755010;
        public static final int top_list = 2131755011;
        public static final int abc_list = 2131755012;
        public static final int profile_pic = 2131755013;
        public static final int friend_name = 2131755014;
        public static final int count = 2131755015;
    }

    public static final class id {
        public static final int balloon_inner_layout = 2131230721;
        public static final int balloon_item_snippet = 2131230723;
        public static final int balloon_item_title = 2131230722;
        public static final int balloon_main_layout = 2131230720;
        public static final int close_img_button = 2131230724;
    }

    public static final class layout {
        public static final int balloon_overlay = 2130903040;
        public static final int calendar = 2130903041;
        public static final int checkin_item = 2130903042;
        public static final int checkins = 2130903043;
        public static final int event_details = 2130903044;
        public static final int event_item = 2130903045;
        public static final int events = 2130903046;
        public static final int friends_list = 2130903047;
        public static final int friends_list_item = 2130903048;
        public static final int login = 2130903049;
        public static final int map = 2130903050;
        public static final int my_profile = 2130903051;
        public static final int myprofile_checkins_list = 2130903052;
        public static final int places_details = 2130903053;
        public static final int profile_checkin_list = 2130903054;
        public static final int rsvp = 2130903055;
        public static final int rsvp_list_item = 2130903056;
        public static final int tab_layout = 2130903057;
    }

    public static final class loginpage {
        public static final int splash_image = 2131820544;
        public static final int login_button = 2131820545;
    }

    public static final class map {
        public static final int top_bar = 2131886080;
        public static final int loading = 2131886081;
        public static final int checkins = 2131886082;
        public static final int foursquare_checkins = 2131886083;
        public static final int map = 2131886084;
        public static final int mapview = 2131886085;
    }

    public static final class my_profile {
        public static final int profile_header = 2131951616;
        public static final int user_info_group = 2131951617;
        public static final int profile_pic = 2131951618;
        public static final int user_name = 2131951619;
        public static final int button_group = 2131951620;
        public static final int events_list = 2131951621;
        public static final int checkins_list = 2131951622;
    }

    public static final class places_details {
        public static final int top_bar = 2132017152;
        public static final int basic_information = 2132017153;
        public static final int place_image = 2132017154;
        public static final int place_name = 2132017155;
        public static final int place_location_name = 2132017156;
        public static final int place_likes = 2132017157;
        public static final int place_checkins_count = 2132017158;
        public static final int static_map = 2132017159;
    }

    public static final class profile_checkin_list {
        public static final int checkin_picture = 2132082688;
        public static final int place_name_layout = 2132082689;
        public static final int place_name_text = 2132082690;
        public static final int place_name = 2132082691;
        public static final int tim_layout = 2132082692;
        public static final int time_text = 2132082693;
        public static final int time = 2132082694;
    }

    public static final class rsvp {
        public static final int app_bar = 2132148224;
        public static final int calender_button = 2132148225;
        public static final int attending_button = 2132148226;
        public static final int maybe_button = 2132148227;
        public static final int bookmarked_button = 2132148228;
    }

    public static final class rsvp_list_item {
        public static final int event_picture = 2132213760;
        public static final int event_name = 2132213761;
        public static final int event_start_date = 2132213762;
    }

    public static final class xml {
        public static final int settings_preferences = 2130968576;
    }

    public static final class string {
        public static final int no_data = 2131034113;
        
        public static final int settings = 2131034114;
        public static final int events = 2131034115;
        public static final int attendees = 2131034116;
        public static final int checkins = 2131034117;
        public static final int loading = 2131034118;
        public static final int list_loading_message = 2131034119;
        public static final int places = 2131034120;
        public static final int my_dates = 2131034121;
        public static final int friends = 2131034122;
        public static final int no_network = 2131034123;
        public static final int facebook_login_error = 2131034124;
        public static final int calendar_list_empty = 2131034125;
        public static final int calendar_button_text = 2131034126;
        public static final int calendar_attending_button_text = 2131034127;
        public static final int calendar_maybe_button_text = 2131034128;
        public static final int calendar_bookmarked_text = 2131034129;
        public static final int calendar_event_indicator = 2131034130;
        public static final int calendar_events_indicator = 2131034131;
        public static final int refresh_facebook = 2131034132;
        public static final int refresh_foursquare = 2131034133;
        public static final int event_details_time = 2131034134;
        public static final int event_details_location = 2131034135;
        public static final int event_description = 2131034136;
        public static final int event_attending = 2131034137;
        public static final int event_maybe = 2131034138;
        public static final int not_attending = 2131034139;
        public static final int event_details_dialog_message = 2131034140;
        public static final int event_details_single_friend_attending = 2131034141;
        public static final int event_details_friends_attending = 2131034142;
        public static final int event_details_decline = 2131034143;
        public static final int event_details_maybe = 2131034144;
        public static final int event_details_attending = 2131034145;
        public static final int single_friend_attending = 2131034146;
        public static final int multiple_friends_attending = 2131034147;
        public static final int event_name_text = 2131034148;
        public static final int number_of_friends_attending = 2131034149;
        public static final int friends_button_text = 2131034150;
        public static final int upcoming_button_text = 2131034151;
        public static final int event_starts_at = 2131034152;
        public static final int event_ends_at = 2131034153;
        public static final int top_list_string = 2131034154;
        public static final int abc_list_string = 2131034155;
        public static final int getting_user_date = 2131034156;
        public static final int my_profile_events = 2131034157;
        public static final int my_profile_name = 2131034158;
        public static final int option_events = 2131034159;
        public static final int option_places = 2131034160;
        public static final int option_my_profile = 2131034161;
        public static final int option_statistics = 2131034162;
        public static final int option_settings = 2131034163;
        public static final int refresh = 2131034164;
        public static final int logout = 2131034165;
        public static final int rsvp_status = 2131034166;
        public static final int attend = 2131034167;
        public static final int maybe = 2131034168;
        public static final int no = 2131034169;
        public static final int location = 2131034170;
        public static final int likes = 2131034171;
        public static final int places_details_progress_message = 2131034172;
        public static final int one_preson_checked_in = 2131034173;
        public static final int people_checked_in = 2131034174;
        public static final int foursquare_checkins = 2131034175;
        public static final int map = 2131034176;
        public static final int nearby = 2131034177;
        public static final int friend_name_text = 2131034178;
        public static final int place_name_text = 2131034179;
        public static final int time_name_text = 2131034180;
        public static final int alert_message = 2131034181;
        public static final int app_name = 2131034112;
    }
}
