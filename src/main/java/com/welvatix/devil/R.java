package com.welvatix.devil;

public final class R {

    private R() {}

    public static final class attr {
        public static final int font = 2130903195;
        public static final int fontProviderAuthority = 2130903197;
        public static final int fontProviderCerts = 2130903198;
        public static final int fontProviderFetchStrategy = 2130903199;
        public static final int fontProviderFetchTimeout = 2130903200;
        public static final int fontProviderPackage = 2130903201;
        public static final int fontProviderQuery = 2130903202;
        public static final int fontStyle = 2130903204;
        public static final int fontWeight = 2130903206;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034212;
        public static final int notification_icon_bg_color = 2131034213;
        public static final int notification_material_background_media_default_color = 2131034214;
        public static final int primary_text_default_material_dark = 2131034219;
        public static final int ripple_material_light = 2131034224;
        public static final int secondary_text_default_material_dark = 2131034225;
        public static final int secondary_text_default_material_light = 2131034226;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099750;
        public static final int compat_button_inset_vertical_material = 2131099751;
        public static final int compat_button_padding_horizontal_material = 2131099752;
        public static final int compat_button_padding_vertical_material = 2131099753;
        public static final int compat_control_corner_material = 2131099754;
        public static final int notification_action_icon_size = 2131099766;
        public static final int notification_action_text_size = 2131099767;
        public static final int notification_big_circle_margin = 2131099768;
        public static final int notification_content_margin_start = 2131099769;
        public static final int notification_large_icon_height = 2131099770;
        public static final int notification_large_icon_width = 2131099771;
        public static final int notification_main_column_padding_top = 2131099772;
        public static final int notification_media_narrow_margin = 2131099773;
        public static final int notification_right_icon_size = 2131099774;
        public static final int notification_right_side_padding_top = 2131099775;
        public static final int notification_small_icon_background_padding = 2131099776;
        public static final int notification_small_icon_size_as_large = 2131099777;
        public static final int notification_subtext_size = 2131099778;
        public static final int notification_top_pad = 2131099779;
        public static final int notification_top_pad_large_text = 2131099780;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165329;
        public static final int notification_bg = 2131165330;
        public static final int notification_bg_low = 2131165331;
        public static final int notification_bg_low_normal = 2131165332;
        public static final int notification_bg_low_pressed = 2131165333;
        public static final int notification_bg_normal = 2131165334;
        public static final int notification_bg_normal_pressed = 2131165335;
        public static final int notification_icon_background = 2131165336;
        public static final int notification_template_icon_bg = 2131165337;
        public static final int notification_template_icon_low_bg = 2131165338;
        public static final int notification_tile_bg = 2131165339;
        public static final int notify_panel_notification_icon_bg = 2131165340;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131230759;
        public static final int action_container = 2131230767;
        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int async = 2131230786;
        public static final int blocking = 2131230790;
        public static final int cancel_action = 2131230800;
        public static final int chronometer = 2131230807;
        public static final int end_padder = 2131230836;
        public static final int forever = 2131230846;
        public static final int icon = 2131230851;
        public static final int icon_group = 2131230852;
        public static final int info = 2131230856;
        public static final int italic = 2131230858;
        public static final int line1 = 2131230864;
        public static final int line3 = 2131230865;
        public static final int media_actions = 2131230869;
        public static final int normal = 2131230877;
        public static final int notification_background = 2131230878;
        public static final int notification_main_column = 2131230879;
        public static final int notification_main_column_container = 2131230880;
        public static final int right_icon = 2131230891;
        public static final int right_side = 2131230892;
        public static final int status_bar_latest_event_content = 2131230926;
        public static final int text = 2131230947;
        public static final int text2 = 2131230948;
        public static final int time = 2131230957;
        public static final int title = 2131230958;
        public static final int unitySurfaceView = 2131230966;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296261;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131427373;
        public static final int notification_action_tombstone = 2131427374;
        public static final int notification_media_action = 2131427375;
        public static final int notification_media_cancel_action = 2131427376;
        public static final int notification_template_big_media = 2131427377;
        public static final int notification_template_big_media_custom = 2131427378;
        public static final int notification_template_big_media_narrow = 2131427379;
        public static final int notification_template_big_media_narrow_custom = 2131427380;
        public static final int notification_template_custom_big = 2131427381;
        public static final int notification_template_icon_group = 2131427382;
        public static final int notification_template_lines_media = 2131427383;
        public static final int notification_template_media = 2131427384;
        public static final int notification_template_media_custom = 2131427385;
        public static final int notification_template_part_chronometer = 2131427386;
        public static final int notification_template_part_time = 2131427387;

        private layout() {}
    }

    public static final class mipmap {
        public static final int app_icon = 2131492864;
        public static final int app_icon_round = 2131492865;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131623975;
        public static final int game_view_content_description = 2131624030;
        public static final int status_bar_notification_info_overflow = 2131624046;

        private string() {}
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131689634;
        public static final int TextAppearance_Compat_Notification = 2131689727;
        public static final int TextAppearance_Compat_Notification_Info = 2131689728;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689729;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689730;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689731;
        public static final int TextAppearance_Compat_Notification_Media = 2131689732;
        public static final int TextAppearance_Compat_Notification_Time = 2131689733;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689734;
        public static final int TextAppearance_Compat_Notification_Title = 2131689735;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689736;
        public static final int UnityThemeSelector = 2131689772;
        public static final int UnityThemeSelector_Translucent = 2131689773;
        public static final int Widget_Compat_NotificationActionContainer = 2131689847;
        public static final int Widget_Compat_NotificationActionText = 2131689848;

        private style() {}
    }

    public static final class styleable {

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {
            2130903197,
            2130903198,
            2130903199,
            2130903200,
            2130903201,
            2130903202,
            2130903203
        };
        public static final int[] FontFamilyFont = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903195,
            2130903204,
            2130903205,
            2130903206,
            2130903349
        };

        private styleable() {}
    }
}
