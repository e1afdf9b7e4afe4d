package com.example.loseweight;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_out_left=0x7f040002;
        public static final int slide_out_right=0x7f040003;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int bkg=0x7f020000;
        public static final int image1=0x7f020001;
        public static final int image2=0x7f020002;
        public static final int image3=0x7f020003;
        public static final int image4=0x7f020004;
        public static final int image5=0x7f020005;
        public static final int image6=0x7f020006;
        public static final int image7=0x7f020007;
        public static final int image8=0x7f020008;
        public static final int image9=0x7f020009;
        public static final int l1=0x7f02000a;
        public static final int l2=0x7f02000b;
        public static final int list_item_color_bg=0x7f02000c;
        public static final int logo=0x7f02000d;
        public static final int mlogo=0x7f02000e;
        public static final int more=0x7f02000f;
        public static final int p=0x7f020010;
        public static final int push=0x7f020011;
        public static final int r1=0x7f020012;
        public static final int r2=0x7f020013;
        public static final int read1=0x7f020014;
        public static final int read2=0x7f020015;
        public static final int seekbar=0x7f020016;
        public static final int selector_button=0x7f020017;
        public static final int selector_center=0x7f020018;
        public static final int selector_left=0x7f020019;
        public static final int selector_quit_close=0x7f02001a;
        public static final int selector_quit_ok=0x7f02001b;
        public static final int selector_quit_text=0x7f02001c;
        public static final int selector_right=0x7f02001d;
        public static final int show_mdpi=0x7f02001e;
        public static final int umeng_common_gradient_green=0x7f02001f;
        public static final int umeng_common_gradient_orange=0x7f020020;
        public static final int umeng_common_gradient_red=0x7f020021;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020022;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020023;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020024;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020025;
        public static final int umeng_update_button_close_bg_selector=0x7f020026;
        public static final int umeng_update_button_ok_bg_focused=0x7f020027;
        public static final int umeng_update_button_ok_bg_normal=0x7f020028;
        public static final int umeng_update_button_ok_bg_selector=0x7f020029;
        public static final int umeng_update_button_ok_bg_tap=0x7f02002a;
        public static final int umeng_update_close_bg_normal=0x7f02002b;
        public static final int umeng_update_close_bg_tap=0x7f02002c;
        public static final int umeng_update_dialog_bg=0x7f02002d;
        public static final int umeng_update_title_bg=0x7f02002e;
        public static final int umeng_update_wifi_disable=0x7f02002f;
    }
    public static final class id {
        public static final int ItemImage=0x7f09000a;
        public static final int ItemText=0x7f09000c;
        public static final int ItemTitle=0x7f09000b;
        public static final int ListView=0x7f090006;
        public static final int RelativeLayout=0x7f090009;
        public static final int Title=0x7f090005;
        public static final int action_settings=0x7f090029;
        public static final int buffering=0x7f090017;
        public static final int buffering_spin=0x7f090018;
        public static final int buffering_text=0x7f090019;
        public static final int button_continue=0x7f090000;
        public static final int button_next=0x7f090004;
        public static final int button_prev=0x7f090002;
        public static final int close=0x7f090014;
        public static final int gridview=0x7f09001a;
        public static final int imageview=0x7f090007;
        public static final int lout=0x7f090001;
        public static final int mediacontroller_progress=0x7f090012;
        public static final int name=0x7f09000d;
        public static final int ok=0x7f090015;
        public static final int pause=0x7f09000f;
        public static final int surface_view=0x7f090016;
        public static final int textclock=0x7f09000e;
        public static final int textview=0x7f090008;
        public static final int time=0x7f090013;
        public static final int time_current=0x7f090011;
        public static final int timeline=0x7f090010;
        public static final int umeng_common_notification=0x7f09001f;
        public static final int umeng_common_notification_controller=0x7f09001c;
        public static final int umeng_common_progress_bar=0x7f090021;
        public static final int umeng_common_progress_text=0x7f09001b;
        public static final int umeng_common_rich_notification_cancel=0x7f09001e;
        public static final int umeng_common_rich_notification_continue=0x7f09001d;
        public static final int umeng_common_title=0x7f090020;
        public static final int umeng_update_content=0x7f090024;
        public static final int umeng_update_id_cancel=0x7f090026;
        public static final int umeng_update_id_close=0x7f090023;
        public static final int umeng_update_id_ignore=0x7f090027;
        public static final int umeng_update_id_ok=0x7f090025;
        public static final int umeng_update_wifi_indicator=0x7f090022;
        public static final int video=0x7f090028;
        public static final int viewSwitcher=0x7f090003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int labelicon=0x7f030002;
        public static final int list_items=0x7f030003;
        public static final int media_controller=0x7f030004;
        public static final int mengdialog=0x7f030005;
        public static final int player_videoview=0x7f030006;
        public static final int slidelistview=0x7f030007;
        public static final int umeng_common_download_notification=0x7f030008;
        public static final int umeng_update_dialog=0x7f030009;
        public static final int videoview=0x7f03000a;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f060022;
        public static final int UMBreak_Network=0x7f06001a;
        public static final int UMDialog_InstallAPK=0x7f060026;
        public static final int UMGprsCondition=0x7f060020;
        public static final int UMIgnore=0x7f060024;
        public static final int UMNewVersion=0x7f06001c;
        public static final int UMNotNow=0x7f060023;
        public static final int UMTargetSize=0x7f06001f;
        public static final int UMToast_IsUpdating=0x7f060025;
        public static final int UMUpdateContent=0x7f06001d;
        public static final int UMUpdateNow=0x7f060021;
        public static final int UMUpdateSize=0x7f06001e;
        public static final int UMUpdateTitle=0x7f06001b;
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int player_buffering_text=0x7f06000c;
        public static final int player_history_buffering=0x7f06000d;
        public static final int player_quit_toast=0x7f060004;
        public static final int player_settings_resolution=0x7f06000a;
        public static final int player_settings_subtitle=0x7f060005;
        public static final int player_settings_subtitle_color=0x7f060006;
        public static final int player_settings_subtitle_fontsize=0x7f060007;
        public static final int player_settings_subtitle_position=0x7f060008;
        public static final int player_settings_subtitle_delay=0x7f060009;
        public static final int player_settings_subtitlechoose=0x7f06000b;
        public static final int umeng_common_action_cancel=0x7f060012;
        public static final int umeng_common_action_continue=0x7f060011;
        public static final int umeng_common_action_info_exist=0x7f06000e;
        public static final int umeng_common_action_pause=0x7f060010;
        public static final int umeng_common_download_failed=0x7f060017;
        public static final int umeng_common_download_finish=0x7f060018;
        public static final int umeng_common_download_notification_prefix=0x7f060013;
        public static final int umeng_common_info_interrupt=0x7f06000f;
        public static final int umeng_common_network_break_alert=0x7f060016;
        public static final int umeng_common_patch_finish=0x7f060019;
        public static final int umeng_common_start_download_notification=0x7f060014;
        public static final int umeng_common_start_patch_notification=0x7f060015;
        public static final int version_string=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int dialog=0x7f070002;
        public static final int quit=0x7f070003;
    }
}
