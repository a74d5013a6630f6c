package com.belraria.framework;

public final class R {
    public static final class attr {
        public static final int border_color=0x7f010004;
        public static final int border_width=0x7f010003;
        public static final int centered=0x7f01000e;
        public static final int clipPadding=0x7f010019;
        public static final int footerColor=0x7f01001a;
        public static final int footerIndicatorHeight=0x7f01001d;
        public static final int footerIndicatorStyle=0x7f01001c;
        public static final int footerIndicatorUnderlinePadding=0x7f01001e;
        public static final int footerLineHeight=0x7f01001b;
        public static final int footerPadding=0x7f01001f;
        public static final int linePosition=0x7f010020;
        public static final int maxDepth=0x7f010006;
        public static final int maxRotateDegree=0x7f010005;
        public static final int orientation=0x7f010002;
        public static final int pageColor=0x7f010013;
        public static final int radius=0x7f010014;
        public static final int roundHeight=0x7f010001;
        public static final int roundWidth=0x7f010000;
        public static final int selectedBold=0x7f010021;
        public static final int selectedColor=0x7f01000f;
        public static final int snap=0x7f010015;
        public static final int strokeColor=0x7f010016;
        public static final int strokeWidth=0x7f010010;
        public static final int tileButtonStyle=0x7f010007;
        public static final int titlePadding=0x7f010022;
        public static final int topPadding=0x7f010023;
        public static final int unselectedColor=0x7f010011;
        public static final int vpiCirclePageIndicatorStyle=0x7f010008;
        public static final int vpiIconPageIndicatorStyle=0x7f010009;
        public static final int vpiLinePageIndicatorStyle=0x7f01000a;
        public static final int vpiTabPageIndicatorStyle=0x7f01000c;
        public static final int vpiTitlePageIndicatorStyle=0x7f01000b;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f01000d;
        public static final int fadeDelay=0x7f010025;
        public static final int fadeLength=0x7f010026;
        public static final int fades=0x7f010024;
        public static final int fillColor=0x7f010012;
        public static final int gapWidth=0x7f010018;
        public static final int lineWidth=0x7f010017;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
        public static final int default_line_indicator_centered=0x7f090002;
        public static final int default_title_indicator_selected_bold=0x7f090003;
        public static final int default_underline_indicator_fades=0x7f090004;
    }
    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f080008;
        public static final int default_circle_indicator_page_color=0x7f080009;
        public static final int default_circle_indicator_stroke_color=0x7f08000a;
        public static final int default_line_indicator_selected_color=0x7f08000b;
        public static final int default_line_indicator_unselected_color=0x7f08000c;
        public static final int default_title_indicator_footer_color=0x7f08000d;
        public static final int default_title_indicator_selected_color=0x7f08000e;
        public static final int default_title_indicator_text_color=0x7f08000f;
        public static final int default_underline_indicator_selected_color=0x7f080010;
        public static final int vpi__background_holo_dark=0x7f080000;
        public static final int vpi__background_holo_light=0x7f080001;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080004;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f080005;
        public static final int vpi__bright_foreground_holo_dark=0x7f080002;
        public static final int vpi__bright_foreground_holo_light=0x7f080003;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f080006;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f080007;
        public static final int vpi__dark_theme=0x7f08005c;
        public static final int vpi__light_theme=0x7f08005d;
    }
    public static final class dimen {
        public static final int calendar_day_headers_paddingbottom=0x7f050000;
        public static final int calendar_month_title_bottommargin=0x7f050002;
        public static final int calendar_month_topmargin=0x7f050001;
        public static final int calendar_text_medium=0x7f050003;
        public static final int calendar_text_small=0x7f050004;
        public static final int default_circle_indicator_radius=0x7f050006;
        public static final int default_circle_indicator_stroke_width=0x7f050007;
        public static final int default_line_indicator_gap_width=0x7f050009;
        public static final int default_line_indicator_line_width=0x7f050008;
        public static final int default_line_indicator_stroke_width=0x7f05000a;
        public static final int default_title_indicator_clip_padding=0x7f05000b;
        public static final int default_title_indicator_footer_indicator_height=0x7f05000d;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f05000e;
        public static final int default_title_indicator_footer_line_height=0x7f05000c;
        public static final int default_title_indicator_footer_padding=0x7f05000f;
        public static final int default_title_indicator_text_size=0x7f050010;
        public static final int default_title_indicator_title_padding=0x7f050011;
        public static final int default_title_indicator_top_padding=0x7f050012;
        public static final int timepicker_item_height=0x7f050005;
    }
    public static final class drawable {
        public static final int line=0x7f0200a4;
        public static final int overscroll_edge=0x7f0201ab;
        public static final int overscroll_glow=0x7f0201ac;
        public static final int profile_refresh_prompt_bg=0x7f0201cb;
        public static final int profile_refresh_up_arrow_icon=0x7f0201cf;
        public static final int progress=0x7f0201d1;
        public static final int shopping_cart_act_logo_a=0x7f0201f7;
        public static final int shopping_cart_body_bg_05=0x7f0201f9;
        public static final int shopping_cart_body_dotted_line=0x7f0201fc;
        public static final int sticky_shadow_default=0x7f020271;
        public static final int toast_bg=0x7f02027a;
        public static final int vpi__tab_indicator=0x7f0202d6;
        public static final int vpi__tab_selected_focused_holo=0x7f0202d7;
        public static final int vpi__tab_selected_holo=0x7f0202d8;
        public static final int vpi__tab_selected_pressed_holo=0x7f0202d9;
        public static final int vpi__tab_unselected_focused_holo=0x7f0202da;
        public static final int vpi__tab_unselected_holo=0x7f0202db;
        public static final int vpi__tab_unselected_pressed_holo=0x7f0202dc;
        public static final int wheel_val=0x7f0202ee;
        public static final int xlistview_arrow=0x7f0202f1;
    }
    public static final class id {
        public static final int bottom=0x7f0c0005;
        public static final int horizontal=0x7f0c0000;
        public static final int none=0x7f0c0002;
        public static final int toast_text=0x7f0c037f;
        public static final int top=0x7f0c0006;
        public static final int triangle=0x7f0c0003;
        public static final int underline=0x7f0c0004;
        public static final int vertical=0x7f0c0001;
        public static final int xlistview_footer_content=0x7f0c03a9;
        public static final int xlistview_footer_hint_textview=0x7f0c03ab;
        public static final int xlistview_footer_progressbar=0x7f0c03aa;
        public static final int xlistview_header_arrow=0x7f0c03b0;
        public static final int xlistview_header_content=0x7f0c03ac;
        public static final int xlistview_header_hint_textview=0x7f0c03ae;
        public static final int xlistview_header_pro_arrow=0x7f0c03b3;
        public static final int xlistview_header_pro_content=0x7f0c03b2;
        public static final int xlistview_header_pro_hint_textview=0x7f0c03b5;
        public static final int xlistview_header_pro_progressbar=0x7f0c03b4;
        public static final int xlistview_header_pro_time=0x7f0c03b6;
        public static final int xlistview_header_progressbar=0x7f0c03b1;
        public static final int xlistview_header_text=0x7f0c03ad;
        public static final int xlistview_header_time=0x7f0c03af;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0a0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0a0001;
        public static final int default_title_indicator_line_position=0x7f0a0002;
        public static final int default_underline_indicator_fade_delay=0x7f0a0003;
        public static final int default_underline_indicator_fade_length=0x7f0a0004;
    }
    public static final class layout {
        public static final int toast_view=0x7f0300d6;
        public static final int xlistview_footer=0x7f0300e2;
        public static final int xlistview_header=0x7f0300e3;
        public static final int xlistview_header_cart=0x7f0300e4;
        public static final int xlistview_header_pro=0x7f0300e5;
    }
    public static final class string {
        public static final int app_name=0x7f060006;
        public static final int xlistview_footer_hint_normal=0x7f060004;
        public static final int xlistview_footer_hint_nomore=0x7f060007;
        public static final int xlistview_footer_hint_ready=0x7f060005;
        public static final int xlistview_header_hint_loading=0x7f060002;
        public static final int xlistview_header_hint_normal=0x7f060000;
        public static final int xlistview_header_hint_ready=0x7f060001;
        public static final int xlistview_header_last_time=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Theme_PageIndicatorDefaults=0x7f070002;
        public static final int Widget=0x7f070003;
        public static final int Widget_TabPageIndicator=0x7f070004;
        public static final int Widget_IconPageIndicator=0x7f070006;
        public static final int TextAppearance_TabPageIndicator=0x7f070005;
    }
    public static final class styleable {
        public static final int CircleImageView_border_color=0x00000001;
        public static final int CircleImageView_border_width=0x00000000;
        public static final int CirclePageIndicator_android_background=0x00000001;
        public static final int CirclePageIndicator_android_orientation=0x00000000;
        public static final int CirclePageIndicator_centered=0x00000002;
        public static final int CirclePageIndicator_fillColor=0x00000004;
        public static final int CirclePageIndicator_pageColor=0x00000005;
        public static final int CirclePageIndicator_radius=0x00000006;
        public static final int CirclePageIndicator_snap=0x00000007;
        public static final int CirclePageIndicator_strokeColor=0x00000008;
        public static final int CirclePageIndicator_strokeWidth=0x00000003;
        public static final int DirectionViewPager_orientation=0x00000000;
        public static final int LinePageIndicator_android_background=0x00000000;
        public static final int LinePageIndicator_centered=0x00000001;
        public static final int LinePageIndicator_gapWidth=0x00000006;
        public static final int LinePageIndicator_lineWidth=0x00000005;
        public static final int LinePageIndicator_selectedColor=0x00000002;
        public static final int LinePageIndicator_strokeWidth=0x00000003;
        public static final int LinePageIndicator_unselectedColor=0x00000004;
        public static final int RoundAngleImageView_roundHeight=0x00000001;
        public static final int RoundAngleImageView_roundWidth=0x00000000;
        public static final int TileButton_maxDepth=0x00000001;
        public static final int TileButton_maxRotateDegree=0x00000000;
        public static final int TitlePageIndicator_android_background=0x00000002;
        public static final int TitlePageIndicator_android_textColor=0x00000001;
        public static final int TitlePageIndicator_android_textSize=0x00000000;
        public static final int TitlePageIndicator_clipPadding=0x00000004;
        public static final int TitlePageIndicator_footerColor=0x00000005;
        public static final int TitlePageIndicator_footerIndicatorHeight=0x00000008;
        public static final int TitlePageIndicator_footerIndicatorStyle=0x00000007;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=0x00000009;
        public static final int TitlePageIndicator_footerLineHeight=0x00000006;
        public static final int TitlePageIndicator_footerPadding=0x0000000a;
        public static final int TitlePageIndicator_linePosition=0x0000000b;
        public static final int TitlePageIndicator_selectedBold=0x0000000c;
        public static final int TitlePageIndicator_selectedColor=0x00000003;
        public static final int TitlePageIndicator_titlePadding=0x0000000d;
        public static final int TitlePageIndicator_topPadding=0x0000000e;
        public static final int UnderlinePageIndicator_android_background=0x00000000;
        public static final int UnderlinePageIndicator_fadeDelay=0x00000003;
        public static final int UnderlinePageIndicator_fadeLength=0x00000004;
        public static final int UnderlinePageIndicator_fades=0x00000002;
        public static final int UnderlinePageIndicator_selectedColor=0x00000001;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=0x00000002;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=0x00000004;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=0x00000003;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=0x00000005;
        public static final int[] CircleImageView=new int[] {
            0x7f010003,
            0x7f010004
        };
        public static final int[] CirclePageIndicator=new int[] {
            0x010100c4,
            0x010100d4,
            0x7f01000e,
            0x7f010010,
            0x7f010012,
            0x7f010013,
            0x7f010014,
            0x7f010015,
            0x7f010016
        };
        public static final int[] DirectionViewPager=new int[] {
            0x7f010002
        };
        public static final int[] LinePageIndicator={
            0x010100d4,
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010017,
            0x7f010018
        };
        public static final int[] RoundAngleImageView=new int[] {
            0x7f010000,
            0x7f010001
        };
        public static final int[] TileButton={
        	0x7f010005,
        	0x7f010006
        };
        public static final int[] TitlePageIndicator=new int[] {
            0x01010095,
            0x01010098,
            0x010100d4,
            0x7f01000f,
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
            0x7f010023
        };
        public static final int[] UnderlinePageIndicator=new int[] {
            0x010100d4,
            0x7f01000f,
            0x7f010024,
            0x7f010025,
            0x7f010026
        };
        public static final int[] ViewPagerIndicator={
        	0x7f010008,
        	0x7f010009,
        	0x7f01000a,
        	0x7f01000b,
        	0x7f01000c,
        	0x7f01000d
        };
    }
}
