package com.pelvevia.crowdspottrfinal;

public final class R {
    public static final class attr {
    }
    public static final class calendar {
        public static final int app_bar=0x7f090000;
        public static final int attending_button=0x7f090003;
        public static final int bookmarked_button=0x7f090005;
        public static final int calendar_view=0x7f090009;
        public static final int calender_button=0x7f090002;
        public static final int events_count=0x7f09000a;
        public static final int loading=0x7f090001;
        public static final int maybe_button=0x7f090004;
        public static final int name_of_month=0x7f090006;
        public static final int next_button=0x7f090008;
        public static final int previous_button=0x7f090007;
    }
    public static final class checkin_list {
        public static final int checkin_picture=0x7f0a0000;
        public static final int friend_name=0x7f0a0001;
        public static final int place_name=0x7f0a0002;
        public static final int time=0x7f0a0003;
    }
    public static final class checkins {
        public static final int appbar=0x7f0b0000;
        public static final int checkins=0x7f0b0002;
        public static final int cross_button=0x7f0b0008;
        public static final int foursquare_checkins=0x7f0b0003;
        public static final int foursquare_hint_text=0x7f0b0007;
        public static final int foursquare_login_hint=0x7f0b0005;
        public static final int foursquare_tick_icon=0x7f0b0006;
        public static final int loading=0x7f0b0001;
        public static final int map=0x7f0b0004;
    }
    public static final class color {
        public static final int list_divider_color=0x7f070001;
        public static final int list_item=0x7f070000;
    }
    public static final class dimen {
        public static final int calendar_select_button_margin_right=0x7f060004;
        public static final int cell_heigh=0x7f060006;
        public static final int cell_margin_left=0x7f060008;
        public static final int cell_margin_top=0x7f060007;
        public static final int cell_text_size=0x7f060009;
        public static final int cell_width=0x7f060005;
        public static final int picture_comment_height=0x7f060001;
        public static final int picture_comment_width=0x7f060000;
        public static final int picture_height=0x7f06000b;
        public static final int picture_width=0x7f06000a;
        public static final int week_left_margin=0x7f060003;
        public static final int week_top_margin=0x7f060002;
    }
    public static final class drawable {
        public static final int arrow_right=0x7f020000;
        public static final int attend_button_selector=0x7f020001;
        public static final int attending_button_selector=0x7f020002;
        public static final int background=0x7f020003;
        public static final int balloon_overlay_bg_selector=0x7f020004;
        public static final int balloon_overlay_close=0x7f020005;
        public static final int balloon_overlay_focused=0x7f020006;
        public static final int balloon_overlay_unfocused=0x7f020007;
        public static final int bookmark=0x7f020008;
        public static final int bookmark_appbar_selector=0x7f020009;
        public static final int bookmarked_selector=0x7f02000a;
        public static final int bullet_block_normal=0x7f02000b;
        public static final int bullet_block_pressed=0x7f02000c;
        public static final int bullet_blocked_normal=0x7f02000d;
        public static final int bullet_blocked_pressed=0x7f02000e;
        public static final int bullet_checkin_normal=0x7f02000f;
        public static final int bullet_checkins=0x7f020010;
        public static final int bullet_distance=0x7f020011;
        public static final int bullet_events=0x7f020012;
        public static final int bullet_facebook=0x7f020013;
        public static final int bullet_foursquare=0x7f020014;
        public static final int bullet_friends=0x7f020015;
        public static final int bullet_like=0x7f020016;
        public static final int bullet_like_normal=0x7f020017;
        public static final int bullet_like_pressed=0x7f020018;
        public static final int bullet_location=0x7f020019;
        public static final int bullet_others=0x7f02001a;
        public static final int bullet_time=0x7f02001b;
        public static final int bullet_upcoming=0x7f02001c;
        public static final int bullet_user_checkin=0x7f02001d;
        public static final int bullet_watch_normal=0x7f02001e;
        public static final int bullet_watch_pressed=0x7f02001f;
        public static final int bullet_watching_normal=0x7f020020;
        public static final int bullet_watching_pressed=0x7f020021;
        public static final int button_appbar_left_selector=0x7f020022;
        public static final int button_appbar_middle_selector=0x7f020023;
        public static final int button_appbar_right_selector=0x7f020024;
        public static final int button_attend_active_focused=0x7f020025;
        public static final int button_attend_focused=0x7f020026;
        public static final int button_attend_normal=0x7f020027;
        public static final int button_attend_pressed=0x7f020028;
        public static final int button_attending_active_focused=0x7f020029;
        public static final int button_attending_focused=0x7f02002a;
        public static final int button_attending_normal=0x7f02002b;
        public static final int button_attending_pressed=0x7f02002c;
        public static final int button_block_active_focused=0x7f02002d;
        public static final int button_block_focused=0x7f02002e;
        public static final int button_blocked_active_focused=0x7f02002f;
        public static final int button_blocked_focused=0x7f020030;
        public static final int button_bookmark_active_focused=0x7f020031;
        public static final int button_bookmark_focused=0x7f020032;
        public static final int button_bookmark_normal=0x7f020033;
        public static final int button_bookmark_pressed=0x7f020034;
        public static final int button_bookmarked_active_focused=0x7f020035;
        public static final int button_bookmarked_focused=0x7f020036;
        public static final int button_bookmarked_normal=0x7f020037;
        public static final int button_bookmarked_pressed=0x7f020038;
        public static final int button_checkin_active_focused=0x7f020039;
        public static final int button_checkin_focused=0x7f02003a;
        public static final int button_checkin_pressed=0x7f02003b;
        public static final int button_like_active_focused=0x7f02003c;
        public static final int button_like_focused=0x7f02003d;
        public static final int button_login_normal=0x7f02003e;
        public static final int button_login_pressed=0x7f02003f;
        public static final int button_maybe_active_focused=0x7f020040;
        public static final int button_maybe_focused=0x7f020041;
        public static final int button_maybe_normal=0x7f020042;
        public static final int button_maybe_pressed=0x7f020043;
        public static final int button_next_active=0x7f020044;
        public static final int button_next_disabled=0x7f020045;
        public static final int button_next_focused=0x7f020046;
        public static final int button_next_normal=0x7f020047;
        public static final int button_no_active_focused=0x7f020048;
        public static final int button_no_focused=0x7f020049;
        public static final int button_no_normal=0x7f02004a;
        public static final int button_no_pressed=0x7f02004b;
        public static final int button_prev_active=0x7f02004c;
        public static final int button_prev_disabled=0x7f02004d;
        public static final int button_prev_focused=0x7f02004e;
        public static final int button_prev_normal=0x7f02004f;
        public static final int button_tabstrip_facebook_disabled=0x7f020050;
        public static final int button_tabstrip_facebook_pressed=0x7f020051;
        public static final int button_tabstrip_foursquare_disabled=0x7f020052;
        public static final int button_tabstrip_foursquare_pressed=0x7f020053;
        public static final int button_tabstrip_left_calendar_disabled=0x7f020054;
        public static final int button_tabstrip_left_calendar_focused=0x7f020055;
        public static final int button_tabstrip_left_calendar_pressed=0x7f020056;
        public static final int button_tabstrip_left_calendar_pressed_focused=0x7f020057;
        public static final int button_tabstrip_left_disabled=0x7f020058;
        public static final int button_tabstrip_left_facebook_disabled=0x7f020059;
        public static final int button_tabstrip_left_facebook_focused=0x7f02005a;
        public static final int button_tabstrip_left_facebook_pressed=0x7f02005b;
        public static final int button_tabstrip_left_facebook_pressed_focused=0x7f02005c;
        public static final int button_tabstrip_left_focused=0x7f02005d;
        public static final int button_tabstrip_left_pressed=0x7f02005e;
        public static final int button_tabstrip_left_pressed_focused=0x7f02005f;
        public static final int button_tabstrip_middle_bookmarked_disabled=0x7f020060;
        public static final int button_tabstrip_middle_bookmarked_focused=0x7f020061;
        public static final int button_tabstrip_middle_bookmarked_pressed=0x7f020062;
        public static final int button_tabstrip_middle_bookmarked_pressed_focused=0x7f020063;
        public static final int button_tabstrip_middle_disabled=0x7f020064;
        public static final int button_tabstrip_middle_focused=0x7f020065;
        public static final int button_tabstrip_middle_foursquare_disabled=0x7f020066;
        public static final int button_tabstrip_middle_foursquare_focused=0x7f020067;
        public static final int button_tabstrip_middle_foursquare_pressed=0x7f020068;
        public static final int button_tabstrip_middle_foursquare_pressed_focused=0x7f020069;
        public static final int button_tabstrip_middle_pressed=0x7f02006a;
        public static final int button_tabstrip_middle_pressed_focused=0x7f02006b;
        public static final int button_tabstrip_right_bookmarked_disabled=0x7f02006c;
        public static final int button_tabstrip_right_bookmarked_focused=0x7f02006d;
        public static final int button_tabstrip_right_bookmarked_pressed=0x7f02006e;
        public static final int button_tabstrip_right_bookmarked_pressed_focused=0x7f02006f;
        public static final int button_tabstrip_right_disabled=0x7f020070;
        public static final int button_tabstrip_right_focused=0x7f020071;
        public static final int button_tabstrip_right_pressed=0x7f020072;
        public static final int button_tabstrip_right_pressed_focused=0x7f020073;
        public static final int button_watch_active_focused=0x7f020074;
        public static final int button_watch_focused=0x7f020075;
        public static final int button_watching_active_focused=0x7f020076;
        public static final int button_watching_focused=0x7f020077;
        public static final int calendar_app_bar_selector=0x7f020078;
        public static final int calendar_tab=0x7f020079;
        public static final int calendar_week=0x7f02007a;
        public static final int day_focused=0x7f02007b;
        public static final int day_selected=0x7f02007c;
        public static final int day_with_event=0x7f02007d;
        public static final int day_with_event_selected=0x7f02007e;
        public static final int dismiss_blue_disabled=0x7f02007f;
        public static final int dismiss_blue_pressed=0x7f020080;
        public static final int dummy_100x100=0x7f020081;
        public static final int dummy_50x50=0x7f020082;
        public static final int events_tab=0x7f020083;
        public static final int facebook_button_selector=0x7f020084;
        public static final int facebook_icon=0x7f020085;
        public static final int facebook_tab_bar_selector=0x7f020086;
        public static final int foursquare=0x7f020087;
        public static final int foursquare_hint_cross_selector=0x7f020088;
        public static final int foursquare_hint_icon=0x7f020089;
        public static final int foursquare_tab_bar_selector=0x7f02008a;
        public static final int header=0x7f02008b;
        public static final int highlight_bar=0x7f02008c;
        public static final int ic_events=0x7f02008d;
        public static final int ic_events_selected=0x7f02008e;
        public static final int ic_friends=0x7f02008f;
        public static final int ic_friends_selected=0x7f020090;
        public static final int ic_menu_preferences=0x7f020091;
        public static final int ic_menu_refresh=0x7f020092;
        public static final int ic_mydates=0x7f020093;
        public static final int ic_mydates_selected=0x7f020094;
        public static final int ic_places=0x7f020095;
        public static final int ic_places_selected=0x7f020096;
        public static final int ic_settings=0x7f020097;
        public static final int ic_settings_selected=0x7f020098;
        public static final int icon=0x7f020099;
        public static final int icon_checkins=0x7f02009a;
        public static final int icon_female=0x7f02009b;
        public static final int icon_friends=0x7f02009c;
        public static final int icon_male=0x7f02009d;
        public static final int icon_others=0x7f02009e;
        public static final int launcher_icon=0x7f02009f;
        public static final int list_item_background_selector=0x7f0200a0;
        public static final int loading_anim_0=0x7f0200a1;
        public static final int loading_anim_1=0x7f0200a2;
        public static final int loading_anim_2=0x7f0200a3;
        public static final int loading_anim_3=0x7f0200a4;
        public static final int loading_anim_4=0x7f0200a5;
        public static final int loading_anim_5=0x7f0200a6;
        public static final int loading_anim_6=0x7f0200a7;
        public static final int loading_anim_7=0x7f0200a8;
        public static final int loading_animation=0x7f0200a9;
        public static final int maybe_button_selector=0x7f0200aa;
        public static final int my_profile_tab=0x7f0200ab;
        public static final int next_button_selector=0x7f0200ac;
        public static final int no_button_selector=0x7f0200ad;
        public static final int pin=0x7f0200ae;
        public static final int pin_big=0x7f0200af;
        public static final int pin_big_active=0x7f0200b0;
        public static final int pin_facebook=0x7f0200b1;
        public static final int pin_foursquare=0x7f0200b2;
        public static final int pin_selector=0x7f0200b3;
        public static final int places_tab=0x7f0200b4;
        public static final int previous_button_selector=0x7f0200b5;
        public static final int separator=0x7f0200b6;
        public static final int settings=0x7f0200b7;
        public static final int splash=0x7f0200b8;
        public static final int splash_logo_noglow=0x7f0200b9;
        public static final int stripes=0x7f0200ba;
        public static final int subheader=0x7f0200bb;
        public static final int subheader_blue=0x7f0200bc;
        public static final int subheader_orange=0x7f0200bd;
        public static final int tab_background_selector=0x7f0200be;
        public static final int tab_bar_default=0x7f0200bf;
        public static final int tab_bar_selected=0x7f0200c0;
    }
    public static final class event_details {
        public static final int attending_button=0x7f0c0009;
        public static final int bookmark_button=0x7f0c0007;
        public static final int comment_five=0x7f0c002f;
        public static final int comment_five_layout=0x7f0c002c;
        public static final int comment_five_profile_pic=0x7f0c002d;
        public static final int comment_four=0x7f0c002a;
        public static final int comment_four_layout=0x7f0c0026;
        public static final int comment_four_profile_pic=0x7f0c0027;
        public static final int comment_one=0x7f0c0018;
        public static final int comment_one_layout=0x7f0c0014;
        public static final int comment_one_profile_pic=0x7f0c0015;
        public static final int comment_three=0x7f0c0024;
        public static final int comment_three_layout=0x7f0c0020;
        public static final int comment_three_profile_pic=0x7f0c0021;
        public static final int comment_two=0x7f0c001e;
        public static final int comment_two_layout=0x7f0c001a;
        public static final int comment_two_profile_pic=0x7f0c001b;
        public static final int details_four=0x7f0c0028;
        public static final int details_one=0x7f0c0016;
        public static final int details_three=0x7f0c0022;
        public static final int details_two=0x7f0c001c;
        public static final int event_buttons=0x7f0c000c;
        public static final int event_description=0x7f0c0012;
        public static final int event_detail_parent=0x7f0c0001;
        public static final int event_image=0x7f0c0003;
        public static final int event_location=0x7f0c0006;
        public static final int event_name=0x7f0c0004;
        public static final int event_rsvp_button=0x7f0c0008;
        public static final int event_text_name=0x7f0c0000;
        public static final int event_time=0x7f0c0005;
        public static final int event_top=0x7f0c0002;
        public static final int event_wall=0x7f0c0013;
        public static final int female_details=0x7f0c0011;
        public static final int gender_stats=0x7f0c000f;
        public static final int male_details=0x7f0c0010;
        public static final int maybe_button=0x7f0c000a;
        public static final int name_five=0x7f0c002e;
        public static final int name_four=0x7f0c0029;
        public static final int name_one=0x7f0c0017;
        public static final int name_three=0x7f0c0023;
        public static final int name_two=0x7f0c001d;
        public static final int not_attending_button=0x7f0c000b;
        public static final int private_count=0x7f0c000d;
        public static final int public_count=0x7f0c000e;
        public static final int separator_four=0x7f0c002b;
        public static final int separator_one=0x7f0c0019;
        public static final int separator_three=0x7f0c0025;
        public static final int separator_two=0x7f0c001f;
    }
    public static final class event_list {
        public static final int event_picture=0x7f0d0000;
    }
    public static final class events {
        public static final int friends=0x7f0f0001;
        public static final int loading=0x7f0f0000;
        public static final int upcoming=0x7f0f0002;
    }
    public static final class events_list {
        public static final int event_name=0x7f0e0000;
        public static final int event_number_layout=0x7f0e0002;
        public static final int location=0x7f0e0004;
        public static final int number_of_friends_attending=0x7f0e0003;
        public static final int starts_at=0x7f0e0001;
    }
    public static final class friends_list {
        public static final int abc_list=0x7f100004;
        public static final int app_bar=0x7f100001;
        public static final int count=0x7f100007;
        public static final int friend_name=0x7f100006;
        public static final int loading=0x7f100002;
        public static final int profile_pic=0x7f100005;
        public static final int top_app_bar_text=0x7f100000;
        public static final int top_list=0x7f100003;
    }
    public static final class id {
        public static final int balloon_inner_layout=0x7f080001;
        public static final int balloon_item_snippet=0x7f080003;
        public static final int balloon_item_title=0x7f080002;
        public static final int balloon_main_layout=0x7f080000;
        public static final int close_img_button=0x7f080004;
    }
    public static final class layout {
        public static final int balloon_overlay=0x7f030000;
        public static final int calendar=0x7f030001;
        public static final int checkin_item=0x7f030002;
        public static final int checkins=0x7f030003;
        public static final int event_details=0x7f030004;
        public static final int event_item=0x7f030005;
        public static final int events=0x7f030006;
        public static final int friends_list=0x7f030007;
        public static final int friends_list_item=0x7f030008;
        public static final int login=0x7f030009;
        public static final int map=0x7f03000a;
        public static final int my_profile=0x7f03000b;
        public static final int myprofile_checkins_list=0x7f03000c;
        public static final int places_details=0x7f03000d;
        public static final int profile_checkin_list=0x7f03000e;
        public static final int rsvp=0x7f03000f;
        public static final int rsvp_list_item=0x7f030010;
        public static final int tab_layout=0x7f030011;
    }
    public static final class loginpage {
        public static final int login_button=0x7f110001;
        public static final int splash_image=0x7f110000;
    }
    public static final class map {
        public static final int checkins=0x7f120002;
        public static final int foursquare_checkins=0x7f120003;
        public static final int loading=0x7f120001;
        public static final int map=0x7f120004;
        public static final int mapview=0x7f120005;
        public static final int top_bar=0x7f120000;
    }
    public static final class my_profile {
        public static final int button_group=0x7f130004;
        public static final int checkins_list=0x7f130006;
        public static final int events_list=0x7f130005;
        public static final int profile_header=0x7f130000;
        public static final int profile_pic=0x7f130002;
        public static final int user_info_group=0x7f130001;
        public static final int user_name=0x7f130003;
    }
    public static final class places_details {
        public static final int basic_information=0x7f140001;
        public static final int place_checkins_count=0x7f140006;
        public static final int place_image=0x7f140002;
        public static final int place_likes=0x7f140005;
        public static final int place_location_name=0x7f140004;
        public static final int place_name=0x7f140003;
        public static final int static_map=0x7f140007;
        public static final int top_bar=0x7f140000;
    }
    public static final class profile_checkin_list {
        public static final int checkin_picture=0x7f150000;
        public static final int place_name=0x7f150003;
        public static final int place_name_layout=0x7f150001;
        public static final int place_name_text=0x7f150002;
        public static final int tim_layout=0x7f150004;
        public static final int time=0x7f150006;
        public static final int time_text=0x7f150005;
    }
    public static final class rsvp {
        public static final int app_bar=0x7f160000;
        public static final int attending_button=0x7f160002;
        public static final int bookmarked_button=0x7f160004;
        public static final int calender_button=0x7f160001;
        public static final int maybe_button=0x7f160003;
    }
    public static final class rsvp_list_item {
        public static final int event_name=0x7f170001;
        public static final int event_picture=0x7f170000;
        public static final int event_start_date=0x7f170002;
    }
    public static final class string {
        public static final int abc_list_string=0x7f05002b;
        public static final int alert_message=0x7f050045;
        public static final int app_name=0x7f050000;
        public static final int attend=0x7f050037;
        public static final int attendees=0x7f050004;
        public static final int calendar_attending_button_text=0x7f05000f;
        public static final int calendar_bookmarked_text=0x7f050011;
        public static final int calendar_button_text=0x7f05000e;
        public static final int calendar_event_indicator=0x7f050012;
        public static final int calendar_events_indicator=0x7f050013;
        public static final int calendar_list_empty=0x7f05000d;
        public static final int calendar_maybe_button_text=0x7f050010;
        public static final int checkins=0x7f050005;
        public static final int event_attending=0x7f050019;
        public static final int event_description=0x7f050018;
        public static final int event_details_attending=0x7f050021;
        public static final int event_details_decline=0x7f05001f;
        public static final int event_details_dialog_message=0x7f05001c;
        public static final int event_details_friends_attending=0x7f05001e;
        public static final int event_details_location=0x7f050017;
        public static final int event_details_maybe=0x7f050020;
        public static final int event_details_single_friend_attending=0x7f05001d;
        public static final int event_details_time=0x7f050016;
        public static final int event_ends_at=0x7f050029;
        public static final int event_maybe=0x7f05001a;
        public static final int event_name_text=0x7f050024;
        public static final int event_starts_at=0x7f050028;
        public static final int events=0x7f050003;
        public static final int facebook_login_error=0x7f05000c;
        public static final int foursquare_checkins=0x7f05003f;
        public static final int friend_name_text=0x7f050042;
        public static final int friends=0x7f05000a;
        public static final int friends_button_text=0x7f050026;
        public static final int getting_user_date=0x7f05002c;
        public static final int likes=0x7f05003b;
        public static final int list_loading_message=0x7f050007;
        public static final int loading=0x7f050006;
        public static final int location=0x7f05003a;
        public static final int logout=0x7f050035;
        public static final int map=0x7f050040;
        public static final int maybe=0x7f050038;
        public static final int multiple_friends_attending=0x7f050023;
        public static final int my_dates=0x7f050009;
        public static final int my_profile_events=0x7f05002d;
        public static final int my_profile_name=0x7f05002e;
        public static final int nearby=0x7f050041;
        public static final int no=0x7f050039;
        public static final int no_data=0x7f050001;
        public static final int no_network=0x7f05000b;
        public static final int not_attending=0x7f05001b;
        public static final int number_of_friends_attending=0x7f050025;
        public static final int one_preson_checked_in=0x7f05003d;
        public static final int option_events=0x7f05002f;
        public static final int option_my_profile=0x7f050031;
        public static final int option_places=0x7f050030;
        public static final int option_settings=0x7f050033;
        public static final int option_statistics=0x7f050032;
        public static final int people_checked_in=0x7f05003e;
        public static final int place_name_text=0x7f050043;
        public static final int places=0x7f050008;
        public static final int places_details_progress_message=0x7f05003c;
        public static final int refresh=0x7f050034;
        public static final int refresh_facebook=0x7f050014;
        public static final int refresh_foursquare=0x7f050015;
        public static final int rsvp_status=0x7f050036;
        public static final int settings=0x7f050002;
        public static final int single_friend_attending=0x7f050022;
        public static final int time_name_text=0x7f050044;
        public static final int top_list_string=0x7f05002a;
        public static final int upcoming_button_text=0x7f050027;
    }
    public static final class xml {
        public static final int settings_preferences=0x7f040000;
    }
}
