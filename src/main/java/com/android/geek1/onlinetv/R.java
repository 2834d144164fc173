package com.android.geek1.onlinetv;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=2130968613;
        public static final int black_20_transparent=2130968593;
        public static final int black_40_transparent=2130968594;
        public static final int black_50_transparent=2130968591;
        public static final int black_60_transparent=2130968592;
        public static final int black_75_transparent=2130968590;
        public static final int common_title=2130968595;
        public static final int conversion_list_bg=2130968579;
        public static final int delivered_color=2130968584;
        public static final int fail_color=2130968582;
        public static final int font_color=2130968620;
        public static final int gift_init_background=2130968608;
        public static final int gift_select_background=2130968609;
        public static final int green=2130968624;
        public static final int grey=2130968603;
        public static final int grey_text=2130968625;
        public static final int help_color=2130968596;
        public static final int index_center_sel=2130968616;
        public static final int index_dock_sel=2130968622;
        public static final int index_dock_unsel=2130968621;
        public static final int index_weather=2130968615;
        public static final int list_item_primary=2130968587;
        public static final int message_status_text=2130968599;
        public static final int message_status_unread_tag=2130968600;
        public static final int message_text=2130968598;
        public static final int message_time=2130968597;
        public static final int mytransparent=2130968618;
        public static final int namecard_email_color_green=2130968604;
        public static final int namecard_email_color_orange=2130968605;
        public static final int namecard_id_brown=2130968607;
        public static final int namecard_id_green=2130968606;
        public static final int namecard_key_color=2130968610;
        public static final int orange=2130968623;
        public static final int pre_background=2130968602;
        public static final int read_bgcolor=2130968578;
        public static final int read_color=2130968585;
        public static final int recipient_bg_color=2130968580;
        public static final int searchText=2130968619;
        public static final int search_hint=2130968586;
        public static final int sent_color=2130968583;
        public static final int text_color=2130968617;
        public static final int textcolor_secondline=2130968576;
        public static final int time_color=2130968601;
        public static final int timestamp_color=2130968577;
        public static final int transparent=2130968614;
        public static final int unsent_color=2130968581;
        public static final int wall_post_time_color=2130968611;
        public static final int white=2130968612;
        public static final int white_50_transparent=2130968589;
        public static final int white_75_transparent=2130968588;
    }
    public static final class drawable {
        public static final int channel_down_sel=2130837504;
        public static final int channel_down_unsel=2130837505;
        public static final int channel_item_sel=2130837506;
        public static final int channel_list_item_selector=2130837507;
        public static final int channel_list_line=2130837508;
        public static final int channel_list_text_selector=2130837509;
        public static final int channel_list_tip=2130837510;
        public static final int channel_list_tip2=2130837511;
        public static final int channel_list_tip3=2130837512;
        public static final int channel_test=2130837513;
        public static final int channel_up_sel=2130837514;
        public static final int channel_up_unsel=2130837515;
        public static final int class_zero_background=2130837542;
        public static final int full_list_bg=2130837516;
        public static final int full_menu_channel_down_selector=2130837517;
        public static final int full_menu_channel_up_selector=2130837518;
        public static final int full_menu_list_selector=2130837519;
        public static final int full_menu_nosound_selector=2130837520;
        public static final int full_menu_pip_selector=2130837521;
        public static final int full_menu_sound_selector=2130837522;
        public static final int full_no_sound=2130837523;
        public static final int full_pip_sel=2130837524;
        public static final int full_pip_unsel=2130837525;
        public static final int ic_launcher=2130837526;
        public static final int letv_mute_off=2130837527;
        public static final int letv_mute_off_focused=2130837528;
        public static final int letv_nosound=2130837529;
        public static final int letv_small_progress=2130837530;
        public static final int letv_small_progress_background=2130837531;
        public static final int letv_sound=2130837532;
        public static final int letv_volume_background=2130837533;
        public static final int letv_volume_seekbar_style=2130837534;
        public static final int list_sel=2130837535;
        public static final int list_unsel=2130837536;
        public static final int menu_full_bg=2130837537;
        public static final int nosound_sel=2130837538;
        public static final int nosound_unsel=2130837539;
        public static final int null_selector=2130837540;
        public static final int pip_sel=2130837541;
    }
    public static final class id {
        public static final int center_menu_full=2131165197;
        public static final int center_progressBar=2131165209;
        public static final int center_surfaceView=2131165186;
        public static final int channelName=2131165185;
        public static final int channel_code=2131165208;
        public static final int channel_list_tip=2131165194;
        public static final int channel_lsit_num=2131165192;
        public static final int controlCode=2131165184;
        public static final int current_playing_name=2131165199;
        public static final int full_channel_list=2131165191;
        public static final int full_channel_listview=2131165193;
        public static final int full_menu_channel_down=2131165202;
        public static final int full_menu_channel_up=2131165203;
        public static final int full_menu_list=2131165206;
        public static final int full_menu_nosound=2131165204;
        public static final int full_menu_pip=2131165205;
        public static final int imgVolume=2131165188;
        public static final int letv_volume_layout=2131165187;
        public static final int loading_text=2131165210;
        public static final int next_playing_name=2131165201;
        public static final int nextplaying=2131165200;
        public static final int no_sound_icon=2131165207;
        public static final int pip_linear=2131165195;
        public static final int pip_surfaceView=2131165196;
        public static final int playing_name=2131165198;
        public static final int volumeText=2131165190;
        public static final int volume_controller_progress=2131165189;
    }
    public static final class layout {
        public static final int channel_listview_item=2130903040;
        public static final int main=2130903041;
    }
    public static final class string {
        public static final int app_name=2131034112;
        public static final int cancel=2131034126;
        public static final int channel_list_error=2131034129;
        public static final int channel_lsit_num=2131034118;
        public static final int channel_lsit_str=2131034117;
        public static final int exit_message=2131034123;
        public static final int exit_ok=2131034124;
        public static final int exit_title=2131034122;
        public static final int get_error=2131034119;
        public static final int loading_channel_data_tip=2131034130;
        public static final int loading_channel_error_tip=2131034133;
        public static final int loading_channel_success_tip=2131034134;
        public static final int loading_channel_tip=2131034131;
        public static final int loading_video_tip=2131034132;
        public static final int net_error=2131034127;
        public static final int net_error2=2131034128;
        public static final int next_playing_name_test=2131034116;
        public static final int next_playing_name_text=2131034114;
        public static final int ok=2131034125;
        public static final int play_error=2131034120;
        public static final int play_error2=2131034121;
        public static final int playing_name_test=2131034115;
        public static final int playing_name_text=2131034113;
    }
    public static final class style {
        public static final int AppTheme=2131099648;
    }
}
