package com.brivezo.library.social;

public final class R {
    public static final class anim {
        public static final int lib_core_slide_in_bottom_enter_d200=0x7f040002;
        public static final int lib_core_slide_in_top_enter_d200=0x7f040003;
        public static final int lib_core_slide_out_bottom_exit_d150=0x7f040004;
        public static final int lib_core_slide_out_left_exit_d300=0x7f040005;
        public static final int lib_core_slide_out_right_exit_d300=0x7f040006;
        public static final int lib_core_slide_out_top_exit_d150=0x7f040007;
        public static final int lib_core_zoom_in_center_enter_overshoot_d300=0x7f040008;
        public static final int lib_core_zoom_in_fade_in_center_enter_d200=0x7f040009;
        public static final int lib_core_zoom_in_top_enter_d200=0x7f04000a;
        public static final int lib_core_zoom_out_fade_out_center_exit_d150=0x7f04000b;
        public static final int lib_core_zoom_out_top_exit_d200=0x7f04000c;
    }
    public static final class array {
        public static final int share_platform=0x7f0d0000;
    }
    public static final class attr {
        public static final int arrowHeaderFlip=0x7f010059;
        public static final int autoScaleTextViewStyle=0x7f01004c;
        public static final int basedMultipleHeight=0x7f010045;
        public static final int borderColor=0x7f010055;
        public static final int borderPadding=0x7f010057;
        public static final int borderWidth=0x7f010056;
        public static final int buttonChecked=0x7f010007;
        public static final int buttonDirection=0x7f010006;
        public static final int buttonDrawable=0x7f010009;
        public static final int buttonHeight=0x7f01000b;
        public static final int buttonPadding=0x7f010008;
        public static final int buttonWidth=0x7f01000a;
        public static final int cacheColorHint=0x7f01001d;
        public static final int checkedButton=0x7f010010;
        public static final int clearButton=0x7f010018;
        public static final int clearableEditTextStyle=0x7f010000;
        public static final int degree=0x7f010017;
        public static final int drawSelectorOnTop=0x7f010019;
        public static final int enlarge=0x7f01004e;
        public static final int enlargeBottom=0x7f010052;
        public static final int enlargeLeft=0x7f01004f;
        public static final int enlargeRight=0x7f010051;
        public static final int enlargeTop=0x7f010050;
        public static final int fastScrollEnabled=0x7f01001e;
        public static final int flipDuration=0x7f010032;
        public static final int flipInterpolator=0x7f010033;
        public static final int flipRotations=0x7f010034;
        public static final int flipedView=0x7f01002f;
        public static final int footerBackground=0x7f01005a;
        public static final int fullDrawable=0x7f010012;
        public static final int gravity=0x7f010025;
        public static final int groupOrientation=0x7f010011;
        public static final int halfDrawable=0x7f010013;
        public static final int headerFooterTextColor=0x7f01005c;
        public static final int horizontalSpacing=0x7f010020;
        public static final int imageDrawable=0x7f01000d;
        public static final int imageHeight=0x7f01000f;
        public static final int imagePadding=0x7f01000c;
        public static final int imageWidth=0x7f01000e;
        public static final int indicatorBackground=0x7f010047;
        public static final int indicatorEntries=0x7f010048;
        public static final int indicatorTextColor=0x7f01004b;
        public static final int indicatorTextSize=0x7f01004a;
        public static final int indicatorWidth=0x7f010049;
        public static final int isAnimated=0x7f010030;
        public static final int isFlipped=0x7f010031;
        public static final int brivezoProgressBarStyle=0x7f010001;
        public static final int brivezoProgressDialogStyle=0x7f010003;
        public static final int brivezoPullRefreshProgressBarStyle=0x7f010002;
        public static final int layoutMaskImage=0x7f010053;
        public static final int listSelector=0x7f01001a;
        public static final int minTextSize=0x7f01004d;
        public static final int multiplePadding=0x7f010044;
        public static final int multipleText=0x7f010041;
        public static final int multipleTextColor=0x7f010043;
        public static final int multipleTextSize=0x7f010042;
        public static final int noDataTipBackground=0x7f01005b;
        public static final int noneDrawable=0x7f010014;
        public static final int numRows=0x7f010024;
        public static final int originView=0x7f01002e;
        public static final int paddingDrawable=0x7f010016;
        public static final int playButton=0x7f010026;
        public static final int playButtonGravity=0x7f010027;
        public static final int playButtonHeight=0x7f010029;
        public static final int playButtonMarginBottom=0x7f01002d;
        public static final int playButtonMarginLeft=0x7f01002a;
        public static final int playButtonMarginRight=0x7f01002c;
        public static final int playButtonMarginTop=0x7f01002b;
        public static final int playButtonWidth=0x7f010028;
        public static final int pullRefreshListViewStyle=0x7f010058;
        public static final int radioNums=0x7f010046;
        public static final int reverseRotation=0x7f010035;
        public static final int rowHeight=0x7f010023;
        public static final int scoreGravity=0x7f010015;
        public static final int scrollingCache=0x7f01001b;
        public static final int searchButtonBackground=0x7f01003e;
        public static final int searchButtonTextColor=0x7f01003f;
        public static final int searchClearButton=0x7f01003c;
        public static final int searchDrawable=0x7f010036;
        public static final int searchDrawableHeight=0x7f010038;
        public static final int searchDrawableWidth=0x7f010037;
        public static final int searchEditBackground=0x7f010040;
        public static final int searchHint=0x7f010039;
        public static final int searchHintColor=0x7f01003a;
        public static final int searchTextColor=0x7f01003b;
        public static final int searchTextSize=0x7f01003d;
        public static final int shadeColor=0x7f010054;
        public static final int smoothScrollbar=0x7f01001f;
        public static final int stretchMode=0x7f010022;
        public static final int textFilterEnabled=0x7f01001c;
        public static final int verticalSpacing=0x7f010021;
        public static final int viewHeight=0x7f010005;
        public static final int viewWidth=0x7f010004;
    }
    public static final class bool {
        public static final int default_fiv_isAnimated=0x7f070000;
        public static final int default_fiv_isFlipped=0x7f070001;
        public static final int default_fiv_isRotationReversed=0x7f070002;
    }
    public static final class color {
        public static final int aqua=0x7f060009;
        public static final int black=0x7f060003;
        public static final int blue=0x7f060006;
        public static final int blue_holo_light=0x7f06000c;
        public static final int btn_pressed_default=0x7f06000d;
        public static final int gray=0x7f06000a;
        public static final int green=0x7f060005;
        public static final int lib_core_alert_dialog_message_color=0x7f060012;
        public static final int pull_refresh_footer_text_color=0x7f060011;
        public static final int pull_refresh_header_text_color=0x7f06000e;
        public static final int pull_refresh_loading_text_color=0x7f060010;
        public static final int pull_refresh_no_data_text_color=0x7f06000f;
        public static final int purple=0x7f060008;
        public static final int red=0x7f060004;
        public static final int silver=0x7f06000b;
        public static final int tran=0x7f060001;
        public static final int transparent=0x7f060000;
        public static final int white=0x7f060002;
        public static final int yellow=0x7f060007;
    }
    public static final class dimen {
        public static final int dimen_pixel_one=0x7f090000;
        public static final int hlv_pull_header_width=0x7f090008;
        public static final int lib_core_alert_dialog_button_size=0x7f090002;
        public static final int lib_core_alert_dialog_message_size=0x7f090001;
        public static final int lib_core_pull_refresh_header_height=0x7f090003;
        public static final int pull_refresh_footer_text_size=0x7f090004;
        public static final int pull_refresh_header_text_size=0x7f090005;
        public static final int pull_refresh_loading_text_size=0x7f090006;
        public static final int pull_refresh_no_data_text_size=0x7f090007;
    }
    public static final class drawable {
        public static final int auth_follow_cb_chd=0x7f020006;
        public static final int auth_follow_cb_unc=0x7f020007;
        public static final int auth_title_back=0x7f020008;
        public static final int bg_share_edit_text=0x7f020014;
        public static final int bg_share_image=0x7f020015;
        public static final int bg_share_top_divider=0x7f020016;
        public static final int btn_back_nor=0x7f02001c;
        public static final int btn_cancel_back=0x7f02001e;
        public static final int btn_share_cancel=0x7f02001f;
        public static final int btn_share_confirm=0x7f020020;
        public static final int edittext_back=0x7f02002a;
        public static final int gray_point=0x7f02002c;
        public static final int ic_play_voice=0x7f020073;
        public static final int img_cancel=0x7f020082;
        public static final int lib_core_alert_dialog_background=0x7f02009e;
        public static final int lib_core_alert_dialog_button_background=0x7f02009f;
        public static final int lib_core_alert_dialog_button_color=0x7f0200a0;
        public static final int lib_core_alert_dialog_divider=0x7f0200a1;
        public static final int lib_core_alert_dialog_divider_vertical=0x7f0200a2;
        public static final int lib_core_bg_progress_dialog_default=0x7f0200a3;
        public static final int lib_core_edit_text_clear_button=0x7f0200a4;
        public static final int lib_core_horizontal_progress_bar=0x7f0200a5;
        public static final int lib_core_horizontal_progress_loading=0x7f0200a6;
        public static final int lib_core_progress_large_default=0x7f0200a7;
        public static final int lib_core_progress_small_default=0x7f0200a8;
        public static final int lib_core_pull_to_refresh_arrow=0x7f0200a9;
        public static final int lib_core_pull_to_refresh_arrow_up=0x7f0200aa;
        public static final int pin=0x7f020133;
        public static final int platform_logo_qzone=0x7f020134;
        public static final int platform_logo_renren=0x7f020135;
        public static final int platform_logo_sina_weibo=0x7f020136;
        public static final int platform_logo_tencent_weibo=0x7f020137;
        public static final int platform_logo_wechat=0x7f020138;
        public static final int platform_logo_wechat_moments=0x7f020139;
        public static final int share_tb_back=0x7f02018f;
        public static final int share_vp_back=0x7f020190;
        public static final int ssdk_auth_title_back=0x7f020197;
        public static final int ssdk_back_arr=0x7f020198;
        public static final int ssdk_logo=0x7f020199;
        public static final int ssdk_title_div=0x7f02019a;
        public static final int title_back=0x7f0201b9;
        public static final int title_shadow=0x7f0201ba;
        public static final int white_point=0x7f0201cf;
    }
    public static final class id {
        public static final int adapter_image_view=0x7f0a0001;
        public static final int adapter_image_view_url=0x7f0a0002;
        public static final int adapter_view_holder=0x7f0a0000;
        public static final int bottom=0x7f0a0016;
        public static final int btn_cancel=0x7f0a0103;
        public static final int btn_confirm=0x7f0a005c;
        public static final int btn_negative=0x7f0a0169;
        public static final int btn_neutral=0x7f0a016b;
        public static final int btn_positive=0x7f0a016d;
        public static final int button_panel=0x7f0a0168;
        public static final int center=0x7f0a001a;
        public static final int content_panel=0x7f0a0165;
        public static final int edt_share=0x7f0a018a;
        public static final int fifth=0x7f0a0007;
        public static final int first=0x7f0a0003;
        public static final int footer_content=0x7f0a0175;
        public static final int footer_progress_bar=0x7f0a0177;
        public static final int footer_state_text_view=0x7f0a0176;
        public static final int forth=0x7f0a0006;
        public static final int icon=0x7f0a0164;
        public static final int iv_pin=0x7f0a018b;
        public static final int iv_pull_arrow=0x7f0a0151;
        public static final int iv_share_image=0x7f0a0189;
        public static final int lay_content=0x7f0a005e;
        public static final int lay_dialog_panel=0x7f0a0171;
        public static final int lay_extra_header=0x7f0a017c;
        public static final int lay_indicators=0x7f0a016f;
        public static final int lay_mask_image=0x7f0a0187;
        public static final int lay_no_data_tip=0x7f0a017f;
        public static final int lay_progress=0x7f0a0161;
        public static final int lay_progress_loading=0x7f0a017d;
        public static final int lay_pull_header=0x7f0a017b;
        public static final int lay_root=0x7f0a005d;
        public static final int lay_share_image=0x7f0a0188;
        public static final int left=0x7f0a0017;
        public static final int lib_core_btn_search=0x7f0a0186;
        public static final int lib_core_edt_search=0x7f0a0185;
        public static final int lv=0x7f0a0013;
        public static final int match_parent=0x7f0a0014;
        public static final int message=0x7f0a0167;
        public static final int message_panel=0x7f0a0166;
        public static final int none=0x7f0a001b;
        public static final int parent_panel=0x7f0a0162;
        public static final int progress=0x7f0a0172;
        public static final int progress_bar=0x7f0a018d;
        public static final int progress_loading_more=0x7f0a0178;
        public static final int progress_number=0x7f0a0174;
        public static final int progress_percent=0x7f0a0173;
        public static final int pull_progress_bar=0x7f0a0150;
        public static final int pull_to_load_image=0x7f0a0184;
        public static final int pull_to_load_progress=0x7f0a0183;
        public static final int pull_to_load_text=0x7f0a0182;
        public static final int pull_to_refresh_header=0x7f0a0181;
        public static final int rbtn=0x7f0a016e;
        public static final int rg_content=0x7f0a0170;
        public static final int right=0x7f0a0018;
        public static final int second=0x7f0a0004;
        public static final int third=0x7f0a0005;
        public static final int title=0x7f0a006a;
        public static final int title_panel=0x7f0a0163;
        public static final int top=0x7f0a0019;
        public static final int tv=0x7f0a0120;
        public static final int tv_load_more=0x7f0a017a;
        public static final int tv_loading=0x7f0a017e;
        public static final int tv_loading_more=0x7f0a0179;
        public static final int tv_no_data_tip=0x7f0a0180;
        public static final int tv_pull_state=0x7f0a014f;
        public static final int video_view=0x7f0a008d;
        public static final int view_divider=0x7f0a00ed;
        public static final int view_divider_left=0x7f0a016a;
        public static final int view_divider_right=0x7f0a016c;
        public static final int view_pager=0x7f0a00ab;
        public static final int web_view=0x7f0a018c;
        public static final int wrap_content=0x7f0a0015;
        public static final int x=0x7f0a001c;
        public static final int y=0x7f0a001d;
        public static final int z=0x7f0a001e;
    }
    public static final class integer {
        public static final int default_fiv_duration=0x7f080000;
        public static final int default_fiv_rotations=0x7f080001;
    }
    public static final class layout {
        public static final int lib_core_activity_video_player=0x7f030069;
        public static final int lib_core_alert_dialog_default=0x7f03006a;
        public static final int lib_core_alert_dialog_list_item=0x7f03006b;
        public static final int lib_core_horizontal_progress_bar=0x7f03006c;
        public static final int lib_core_layout_radio_title=0x7f03006d;
        public static final int lib_core_loading_dialog_progress=0x7f03006e;
        public static final int lib_core_progress_dialog_default=0x7f03006f;
        public static final int lib_core_pull_refresh_footer=0x7f030070;
        public static final int lib_core_pull_refresh_footer_load_more=0x7f030071;
        public static final int lib_core_pull_refresh_header=0x7f030072;
        public static final int lib_core_pull_refresh_header_image=0x7f030073;
        public static final int lib_core_pull_refresh_loading=0x7f030074;
        public static final int lib_core_pull_refresh_no_data_tips=0x7f030075;
        public static final int lib_core_radio_indicator_layout=0x7f030076;
        public static final int lib_core_refresh_footer=0x7f030077;
        public static final int lib_core_search_bar=0x7f030078;
        public static final int lib_core_widget_mask_image=0x7f030079;
        public static final int lib_social_dialog_share_info=0x7f03007a;
        public static final int lib_social_sina_weibo_oauth=0x7f03007b;
    }
    public static final class string {
        public static final int cancel=0x7f0b0012;
        public static final int confirm=0x7f0b0011;
        public static final int douban=0x7f0b0050;
        public static final int download_completed=0x7f0b0019;
        public static final int download_failed_retry=0x7f0b001a;
        public static final int download_finished=0x7f0b0018;
        public static final int downloading=0x7f0b001b;
        public static final int email=0x7f0b004c;
        public static final int evernote=0x7f0b0052;
        public static final int facebook=0x7f0b0048;
        public static final int foursquare=0x7f0b0055;
        public static final int fragment_tag_web_view=0x7f0b0000;
        public static final int google_plus_client_inavailable=0x7f0b0040;
        public static final int googleplus=0x7f0b0054;
        public static final int hint_search_bar=0x7f0b0016;
        public static final int hlv_pull_refreshing=0x7f0b001e;
        public static final int hlv_release_to_refresh=0x7f0b001d;
        public static final int hlv_right_pull_to_refresh=0x7f0b001c;
        public static final int kaixin=0x7f0b004b;
        public static final int linkedin=0x7f0b0053;
        public static final int loading_dialog_title_default=0x7f0b0002;
        public static final int mask_image_final_image=0x7f0b0004;
        public static final int mask_image_first_image=0x7f0b0003;
        public static final int msg_loading_default=0x7f0b0014;
        public static final int msg_loading_wait=0x7f0b0015;
        public static final int msg_network_disabled=0x7f0b001f;
        public static final int msg_network_disabled_press_to_setting=0x7f0b0020;
        public static final int neteasemicroblog=0x7f0b004f;
        public static final int network_unable_default=0x7f0b0013;
        public static final int pull_refresh_footer_hint_load_more=0x7f0b000f;
        public static final int pull_refresh_footer_refreshing=0x7f0b000e;
        public static final int pull_refresh_loading=0x7f0b000b;
        public static final int pull_refresh_loading_more=0x7f0b0007;
        public static final int pull_refresh_no_data_default=0x7f0b0010;
        public static final int pull_refresh_no_more_data=0x7f0b0009;
        public static final int pull_refresh_press_to_load_more=0x7f0b0008;
        public static final int pull_refresh_pull_label=0x7f0b0005;
        public static final int pull_refresh_pull_to_load_more=0x7f0b000d;
        public static final int pull_refresh_refreshing=0x7f0b000a;
        public static final int pull_refresh_release_load_more=0x7f0b000c;
        public static final int pull_refresh_release_to_refresh=0x7f0b0006;
        public static final int qq=0x7f0b0056;
        public static final int qq_plus_client_inavailable=0x7f0b0041;
        public static final int qzone=0x7f0b0045;
        public static final int renren=0x7f0b004a;
        public static final int search=0x7f0b0017;
        public static final int share_failed=0x7f0b0042;
        public static final int shortmessage=0x7f0b004d;
        public static final int sinaweibo=0x7f0b0043;
        public static final int sohumicroblog=0x7f0b004e;
        public static final int status_share_fail=0x7f0b003b;
        public static final int status_share_success=0x7f0b003a;
        public static final int tencentweibo=0x7f0b0044;
        public static final int title_alert_dialog_default=0x7f0b0001;
        public static final int twitter=0x7f0b0049;
        public static final int website=0x7f0b003d;
        public static final int wechat=0x7f0b0046;
        public static final int wechat_client_inavailable=0x7f0b003f;
        public static final int wechatmoments=0x7f0b0047;
        public static final int weibo_oauth_regiseter=0x7f0b003c;
        public static final int weibo_upload_content=0x7f0b003e;
        public static final int youdao=0x7f0b0051;
    }
    public static final class style {
        public static final int Animation=0x7f0c0007;
        public static final int Animation_AlertDialog=0x7f0c0009;
        public static final int Animation_Dialog=0x7f0c0008;
        public static final int Animation_PopupWindow=0x7f0c000a;
        public static final int Animation_PopupWindow_BottomEnter=0x7f0c0017;
        public static final int Animation_PopupWindow_Share=0x7f0c0026;
        public static final int Animation_PopupWindow_TopEnter=0x7f0c000b;
        public static final int Animation_PopupWindow_TopExpand=0x7f0c000c;
        public static final int Style=0x7f0c0000;
        public static final int Style_AlertDialog=0x7f0c0004;
        public static final int Style_Dialog=0x7f0c0001;
        public static final int Style_Dialog_FullScreen=0x7f0c0006;
        public static final int Style_Dialog_Progress=0x7f0c0003;
        public static final int Style_Dialoga=0x7f0c0002;
        public static final int Style_ProgressDialog=0x7f0c0005;
        public static final int Theme_DialogActivity=0x7f0c0018;
        public static final int Widget=0x7f0c000d;
        public static final int Widget_EditText_SingleLine=0x7f0c0014;
        public static final int Widget_ListView=0x7f0c0011;
        public static final int Widget_ListView_Expandable_NoDivider=0x7f0c0013;
        public static final int Widget_ListView_NoDivider=0x7f0c0012;
        public static final int Widget_ProgressBar=0x7f0c000e;
        public static final int Widget_ProgressBar_Loading=0x7f0c0010;
        public static final int Widget_ProgressBar_horizontal=0x7f0c000f;
        public static final int Widget_PullRefreshListView=0x7f0c0015;
        public static final int Widget_PullRefreshListView_Default=0x7f0c0016;
    }
    public static final class styleable {
        public static final int[] AutoScaleTextView={
            0x7f01004d
        };
        public static final int AutoScaleTextView_minTextSize=0;
        public static final int[] CheckBoxGroup={
            0x7f010010, 0x7f010011
        };
        public static final int CheckBoxGroup_checkedButton=0;
        public static final int CheckBoxGroup_groupOrientation=1;
        public static final int[] CircleImageView={
            0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057
        };
        public static final int CircleImageView_borderColor=1;
        public static final int CircleImageView_borderPadding=3;
        public static final int CircleImageView_borderWidth=2;
        public static final int CircleImageView_shadeColor=0;
        public static final int[] ClearableEditText={
            0x7f010018
        };
        public static final int ClearableEditText_clearButton=0;
        public static final int[] CompoundTextView={
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int CompoundTextView_buttonChecked=1;
        public static final int CompoundTextView_buttonDirection=0;
        public static final int CompoundTextView_buttonDrawable=3;
        public static final int CompoundTextView_buttonHeight=5;
        public static final int CompoundTextView_buttonPadding=2;
        public static final int CompoundTextView_buttonWidth=4;
        public static final int CompoundTextView_imageDrawable=7;
        public static final int CompoundTextView_imageHeight=9;
        public static final int CompoundTextView_imagePadding=6;
        public static final int CompoundTextView_imageWidth=8;
        public static final int[] FlipLayout={
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
            0x7f010034, 0x7f010035
        };
        public static final int FlipLayout_flipDuration=4;
        public static final int FlipLayout_flipInterpolator=5;
        public static final int FlipLayout_flipRotations=6;
        public static final int FlipLayout_flipedView=1;
        public static final int FlipLayout_isAnimated=2;
        public static final int FlipLayout_isFlipped=3;
        public static final int FlipLayout_originView=0;
        public static final int FlipLayout_reverseRotation=7;
        public static final int[] HAbsListView={
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f
        };
        public static final int HAbsListView_cacheColorHint=4;
        public static final int HAbsListView_drawSelectorOnTop=0;
        public static final int HAbsListView_fastScrollEnabled=5;
        public static final int HAbsListView_listSelector=1;
        public static final int HAbsListView_scrollingCache=2;
        public static final int HAbsListView_smoothScrollbar=6;
        public static final int HAbsListView_textFilterEnabled=3;
        public static final int[] HGridView={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025
        };
        public static final int HGridView_gravity=5;
        public static final int HGridView_horizontalSpacing=0;
        public static final int HGridView_numRows=4;
        public static final int HGridView_rowHeight=3;
        public static final int HGridView_stretchMode=2;
        public static final int HGridView_verticalSpacing=1;
        public static final int[] MaskImage={
            0x7f010053
        };
        public static final int MaskImage_layoutMaskImage=0;
        public static final int[] MultipleTextView={
            0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045
        };
        public static final int MultipleTextView_basedMultipleHeight=4;
        public static final int MultipleTextView_multiplePadding=3;
        public static final int MultipleTextView_multipleText=0;
        public static final int MultipleTextView_multipleTextColor=2;
        public static final int MultipleTextView_multipleTextSize=1;
        public static final int[] PullRefreshListView={
            0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c
        };
        public static final int PullRefreshListView_arrowHeaderFlip=0;
        public static final int PullRefreshListView_footerBackground=1;
        public static final int PullRefreshListView_headerFooterTextColor=3;
        public static final int PullRefreshListView_noDataTipBackground=2;
        public static final int[] RadioIndicatorLayout={
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b
        };
        public static final int RadioIndicatorLayout_indicatorBackground=1;
        public static final int RadioIndicatorLayout_indicatorEntries=2;
        public static final int RadioIndicatorLayout_indicatorTextColor=5;
        public static final int RadioIndicatorLayout_indicatorTextSize=4;
        public static final int RadioIndicatorLayout_indicatorWidth=3;
        public static final int RadioIndicatorLayout_radioNums=0;
        public static final int[] RotateImageView={
            0x7f010017
        };
        public static final int RotateImageView_degree=0;
        public static final int[] ScaleView={
            0x7f010004, 0x7f010005
        };
        public static final int ScaleView_viewHeight=1;
        public static final int ScaleView_viewWidth=0;
        public static final int[] ScoreView={
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
        };
        public static final int ScoreView_fullDrawable=0;
        public static final int ScoreView_halfDrawable=1;
        public static final int ScoreView_noneDrawable=2;
        public static final int ScoreView_paddingDrawable=4;
        public static final int ScoreView_scoreGravity=3;
        public static final int[] SearchBar={
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
        };
        public static final int SearchBar_searchButtonBackground=8;
        public static final int SearchBar_searchButtonTextColor=9;
        public static final int SearchBar_searchClearButton=6;
        public static final int SearchBar_searchDrawable=0;
        public static final int SearchBar_searchDrawableHeight=2;
        public static final int SearchBar_searchDrawableWidth=1;
        public static final int SearchBar_searchEditBackground=10;
        public static final int SearchBar_searchHint=3;
        public static final int SearchBar_searchHintColor=4;
        public static final int SearchBar_searchTextColor=5;
        public static final int SearchBar_searchTextSize=7;
        public static final int[] TouchEnlargeButton={
            0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
        };
        public static final int TouchEnlargeButton_enlarge=0;
        public static final int TouchEnlargeButton_enlargeBottom=4;
        public static final int TouchEnlargeButton_enlargeLeft=1;
        public static final int TouchEnlargeButton_enlargeRight=3;
        public static final int TouchEnlargeButton_enlargeTop=2;
        public static final int[] TrailerView={
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
            0x7f01002c, 0x7f01002d
        };
        public static final int TrailerView_playButton=0;
        public static final int TrailerView_playButtonGravity=1;
        public static final int TrailerView_playButtonHeight=3;
        public static final int TrailerView_playButtonMarginBottom=7;
        public static final int TrailerView_playButtonMarginLeft=4;
        public static final int TrailerView_playButtonMarginRight=6;
        public static final int TrailerView_playButtonMarginTop=5;
        public static final int TrailerView_playButtonWidth=2;
    }
}
