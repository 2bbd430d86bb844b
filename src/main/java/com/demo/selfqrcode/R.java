package com.demo.selfqrcode;

public final class R {

    public static final class color {
        public static final int contents_text = 2131230720;
        public static final int encode_view = 2131230721;
        public static final int help_button_view = 2131230722;
        public static final int help_view = 2131230723;
        public static final int possible_result_points = 2131230724;
        public static final int result_image_border = 2131230725;
        public static final int result_minor_text = 2131230726;
        public static final int result_points = 2131230727;
        public static final int result_text = 2131230728;
        public static final int result_view = 2131230729;
        public static final int sbc_header_text = 2131230730;
        public static final int sbc_header_view = 2131230731;
        public static final int sbc_list_item = 2131230732;
        public static final int sbc_layout_view = 2131230733;
        public static final int sbc_page_number_text = 2131230734;
        public static final int sbc_snippet_text = 2131230735;
        public static final int share_text = 2131230736;
        public static final int share_view = 2131230737;
        public static final int status_view = 2131230738;
        public static final int status_text = 2131230739;
        public static final int transparent = 2131230740;
        public static final int viewfinder_frame = 2131230741;
        public static final int viewfinder_laser = 2131230742;
        public static final int viewfinder_mask = 2131230743;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837523;
        public static final int mo_scanner_album = 2130837554;
        public static final int mo_scanner_arrow = 2130837555;
        public static final int mo_scanner_back_img = 2130837556;
        public static final int mo_scanner_bg = 2130837557;
        public static final int mo_scanner_light = 2130837558;
        public static final int mo_scanner_light_light = 2130837559;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class id {
        public static final int decode = 2131361793;
        public static final int decode_failed = 2131361794;
        public static final int decode_succeeded = 2131361795;
        public static final int encode_failed = 2131361796;
        public static final int encode_succeeded = 2131361797;
        public static final int launch_product_query = 2131361798;
        public static final int quit = 2131361799;
        public static final int restart_preview = 2131361800;
        public static final int return_scan_result = 2131361801;
        public static final int search_book_contents_failed = 2131361802;
        public static final int search_book_contents_succeeded = 2131361803;
        public static final int preview_view = 2131361804;
        public static final int viewfinder_view = 2131361805;
        public static final int auto_focus = 2131361792;
        public static final int mo_scanner_preview_view = 2131361917;
        public static final int mo_scanner_viewfinder_view = 2131361918;
        public static final int mo_scanner_back = 2131361919;
        public static final int mo_scanner_photo = 2131361920;
        public static final int mo_scanner_light = 2131361921;
    }

    public static final class layout {
        public static final int activity_capture_barcode = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int fragment_main = 2130903053;
        public static final int mo_scanner_main = 2130903065;
    }

    public static final class raw {
        public static final int beep = 2131034112;
        public static final int mo_scanner_beep = 2131034113;
    }

    public static final class string {
        public static final int action_settings = 2131099651;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
