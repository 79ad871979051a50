/*
 * Holds fixed integer identifiers for colors, drawables, view ids, layouts and styleable attribute
 * sets, with one nested final class per kind, so callers write constants such as
 * Resources.Ids.num_edit instead of raw numbers. No logic runs here: every int field is a
 * compile-time constant, and every int[] is built once when Styleables loads. Within Styleables,
 * each int[] attribute set is paired with int constants that pick positions inside that array, so
 * an array and its index constants must be edited together.
 */
package com.lannetec.android.resources;

/**
 * Works only as a namespace. It is final and has no instance members, and each int constant here
 * is a constant variable that Java inlines into the classes that read it, so changing a value only
 * takes effect in callers once they are recompiled.
 */
public final class Resources {
	/**
	 * The four color identifiers sit next to each other, ending in 0x0000 through 0x0003, and
	 * share the same upper 16 bits, 0x7f08.
	 */
	public static final class Colors {
        public static final int cl_snappingstepper_button_normal = 0x7f080000;
        public static final int cl_snappingstepper_button_press = 0x7f080001;
        public static final int cl_snappingstepper_text_bg = 0x7f080002;
        public static final int cl_snappingstepper_text = 0x7f080003;
    }

	/**
	 * Drawable identifiers, all sharing the upper 16 bits 0x7f02. The low parts are not
	 * consecutive (0x014e, 0x0150, 0x0153), so a new entry cannot be given a value by adding one
	 * to its neighbour.
	 */
	public static final class Drawables {
        public static final int ic_launcher = 0x7f0200d3;
        public static final int ic_snappingstepper_minus = 0x7f0200d4;
        public static final int ic_snappingstepper_plus = 0x7f0200d5;
        public static final int prop_jia = 0x7f02014e;
        public static final int prop_jian = 0x7f020150;
        public static final int props_number_background = 0x7f020153;
        public static final int radar_default_point_ico = 0x7f020157;
        public static final int radar_light_point_ico = 0x7f020158;
        public static final int radar_scan_img = 0x7f020159;
        public static final int selector_button_kitkat = 0x7f020179;
        public static final int selector_button_lollipop = 0x7f02017a;
        public static final int selector_button_standard = 0x7f02017b;
        public static final int sl_snappingstepper_button = 0x7f020185;
    }

	/**
	 * View identifiers, all sharing the upper 16 bits 0x7f0a. Names keep their exact case, FILL
	 * and STROKE included, because callers refer to them by these exact names; renaming one breaks
	 * every reference to it.
	 */
	public static final class Ids {
        public static final int FILL = 0x7f0a004b;
        public static final int STROKE = 0x7f0a004c;
        public static final int auto = 0x7f0a0053;
        public static final int behind = 0x7f0a0049;
        public static final int border = 0x7f0a02c2;
        public static final int button = 0x7f0a0296;
        public static final int custom = 0x7f0a0054;
        public static final int divider = 0x7f0a02c3;
        public static final int front = 0x7f0a004a;
        public static final int horizontal = 0x7f0a0051;
        public static final int ivStepperMinus = 0x7f0a02f9;
        public static final int ivStepperPlus = 0x7f0a02fa;
        public static final int jia_btn = 0x7f0a0064;
        public static final int jian_btn = 0x7f0a0062;
        public static final int left_bottom = 0x7f0a004d;
        public static final int left_top = 0x7f0a004e;
        public static final int max_limit_tishi = 0x7f0a0061;
        public static final int message = 0x7f0a0031;
        public static final int num_edit = 0x7f0a0063;
        public static final int num_meaning = 0x7f0a0065;
        public static final int progress_bar = 0x7f0a02c4;
        public static final int right_bottom = 0x7f0a004f;
        public static final int right_top = 0x7f0a0050;
        public static final int tvStepperContent = 0x7f0a02fb;
        public static final int vertical = 0x7f0a0052;
    }

	/**
	 * Layout identifiers, all sharing the upper 16 bits 0x7f03. The four supertoast entries are
	 * consecutive, 0x0095 to 0x0098.
	 */
	public static final class Layouts {
        public static final int amountview_layout = 0x7f030003;
        public static final int supertoast = 0x7f030095;
        public static final int supertoast_button = 0x7f030096;
        public static final int supertoast_progress_bar = 0x7f030097;
        public static final int supertoast_progress_circle = 0x7f030098;
        public static final int view_snappingstepper = 0x7f0300a8;
    }

	/**
	 * Each attribute set is an int[] of identifiers sharing the upper 16 bits 0x7f01, followed by
	 * int constants named Set_attribute that hold a position in that array, not an identifier.
	 * Every array here lists its values in ascending order, and the positions follow from that
	 * order. Inserting a value shifts every later position and requires renumbering the matching
	 * constants.
	 */
	public static final class Styleables {
        /**
         * Thirteen values, so the valid positions are 0 to 12, and the AmountView_ constants below
         * use each of them exactly once.
         */
        public static final int[] AmountView = {
            0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
            0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
            0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070,
            0x7f010071
        };
        /**
         * The index constants are listed alphabetically, not by position. For example,
         * AmountView_edit_background is 6 and so selects the seventh value, 0x7f01006b, while
         * AmountView_btn_height is 0 and selects 0x7f010065.
         */
        public static final int AmountView_btn_height = 0;
        public static final int AmountView_btn_width = 1;
        public static final int AmountView_edit_background = 6;
        public static final int AmountView_edit_btn_height = 2;
        public static final int AmountView_edit_text_color = 7;
        public static final int AmountView_edit_text_size = 8;
        public static final int AmountView_edit_width = 3;
        public static final int AmountView_jia_btn_background = 5;
        public static final int AmountView_jian_btn_background = 4;
        public static final int AmountView_number_describe = 11;
        public static final int AmountView_number_describe_text_color = 9;
        public static final int AmountView_number_describe_text_size = 10;
        public static final int AmountView_show_max_limit_describe = 12;
        /**
         * Two values: ArcMenu_position reads 0x7f010031 and ArcMenu_radius reads 0x7f010032.
         */
        public static final int[] ArcMenu = {
            0x7f010031, 0x7f010032
        };
        public static final int ArcMenu_position = 0;
        public static final int ArcMenu_radius = 1;
        /**
         * Six values, positions 0 to 5. For example, ComPassView_compassBack is 3 and selects
         * 0x7f010020.
         */
        public static final int[] ComPassView = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022
        };
        public static final int ComPassView_compassBack = 3;
        public static final int ComPassView_compassDraw = 2;
        public static final int ComPassView_compassMask = 4;
        public static final int ComPassView_transX = 0;
        public static final int ComPassView_transY = 1;
        public static final int ComPassView_withScale = 5;
        /**
         * A one-element set, so its only constant, EyeNavigeMap_eye_navige_draw, is 0.
         */
        public static final int[] EyeNavigeMap = {
            0x7f010064
        };
        public static final int EyeNavigeMap_eye_navige_draw = 0;
        /**
         * The first two values, 0x7f010000 and 0x7f010001, also open VerticalProgressBar. In both
         * sets maxProgress is 0 and currentProgress is 1, so the two sets read the same two
         * identifiers at the same positions. Reordering those values in one array without the
         * other breaks that match.
         */
        public static final int[] MyProgressBar = {
            0x7f010000, 0x7f010001, 0x7f010027, 0x7f010028,
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        public static final int MyProgressBar_currentProgress = 1;
        public static final int MyProgressBar_maxProgress = 0;
        public static final int MyProgressBar_rectColor = 2;
        public static final int MyProgressBar_rectProgressColor = 3;
        public static final int MyProgressBar_rectProgressWidth = 4;
        public static final int MyProgressBar_rectProgresstextColor = 5;
        public static final int MyProgressBar_rectProgresstextIsDisplayable = 7;
        public static final int MyProgressBar_rectProgresstextSize = 6;
        /**
         * Eleven values, positions 0 to 10. For example, RatingBar_starCount is 4 and selects
         * 0x7f010037.
         */
        public static final int[] RatingBar = {
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        public static final int RatingBar_clickable = 9;
        public static final int RatingBar_halfstart = 10;
        public static final int RatingBar_starCount = 4;
        public static final int RatingBar_starEmpty = 6;
        public static final int RatingBar_starFill = 7;
        public static final int RatingBar_starHalf = 8;
        public static final int RatingBar_starImageHeight = 2;
        public static final int RatingBar_starImagePadding = 3;
        public static final int RatingBar_starImageSize = 0;
        public static final int RatingBar_starImageWidth = 1;
        public static final int RatingBar_starNum = 5;
        /**
         * Three values, read in order by RotateTextView_rotate (0), RotateTextView_translateX (1)
         * and RotateTextView_translateY (2).
         */
        public static final int[] RotateTextView = {
            0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        public static final int RotateTextView_rotate = 0;
        public static final int RotateTextView_translateX = 1;
        public static final int RotateTextView_translateY = 2;
        /**
         * Four values. RoundGradientView_aphlaable is 3 and so selects the last one, 0x7f010026.
         */
        public static final int[] RoundGradientView = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026
        };
        public static final int RoundGradientView_aphlaable = 3;
        public static final int RoundGradientView_centerColor = 0;
        public static final int RoundGradientView_edgeColor = 1;
        public static final int RoundGradientView_gradientNum = 2;
        /**
         * Thirteen values, positions 0 to 12. For example, RoundProgressBar_style is 12 and
         * selects 0x7f010019, and RoundProgressBar_max is 0 and selects 0x7f01000d.
         */
        public static final int[] RoundProgressBar = {
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019
        };
        public static final int RoundProgressBar_centreColor = 8;
        public static final int RoundProgressBar_dashGap = 7;
        public static final int RoundProgressBar_dashWidth = 6;
        public static final int RoundProgressBar_max = 0;
        public static final int RoundProgressBar_progress = 1;
        public static final int RoundProgressBar_ringColor = 3;
        public static final int RoundProgressBar_ringProgressColor = 4;
        public static final int RoundProgressBar_ringWidth = 5;
        public static final int RoundProgressBar_startAngle = 2;
        public static final int RoundProgressBar_style = 12;
        public static final int RoundProgressBar_textColor = 9;
        public static final int RoundProgressBar_textIsDisplayable = 11;
        public static final int RoundProgressBar_textSize = 10;
        /**
         * A one-element set, so ScrollBanner_orientation is 0 and selects 0x7f010042.
         */
        public static final int[] ScrollBanner = {
            0x7f010042
        };
        public static final int ScrollBanner_orientation = 0;
        /**
         * Four values, 0x7f01003e to 0x7f010041. ScrollTextLayout_scrollTextColor at 0 selects the
         * first and ScrollTextLayout_ellipsis at 3 selects the last.
         */
        public static final int[] ScrollTextLayout = {
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041
        };
        public static final int ScrollTextLayout_ellipsis = 3;
        public static final int ScrollTextLayout_scrollTextColor = 0;
        public static final int ScrollTextLayout_scrollTextSize = 1;
        public static final int ScrollTextLayout_singleLine = 2;
        /**
         * Eight values, positions 0 to 7, each used by one sbp_ constant. For example,
         * SlideBottomPanel_sbp_animation_duration is 5 and selects 0x7f01000a.
         */
        public static final int[] SlideBottomPanel = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int SlideBottomPanel_sbp_animation_duration = 5;
        public static final int SlideBottomPanel_sbp_background_layout = 0;
        public static final int SlideBottomPanel_sbp_boundary = 3;
        public static final int SlideBottomPanel_sbp_fade = 6;
        public static final int SlideBottomPanel_sbp_hide_panel_title = 7;
        public static final int SlideBottomPanel_sbp_move_distance_trigger = 4;
        public static final int SlideBottomPanel_sbp_panel_height = 2;
        public static final int SlideBottomPanel_sbp_title_height_no_display = 1;
        /**
         * Three values. SlideDetailsLayout_percent (0) selects 0x7f010002,
         * SlideDetailsLayout_duration (1) selects 0x7f010003 and SlideDetailsLayout_default_panel
         * (2) selects 0x7f010004.
         */
        public static final int[] SlideDetailsLayout = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        public static final int SlideDetailsLayout_default_panel = 2;
        public static final int SlideDetailsLayout_duration = 1;
        public static final int SlideDetailsLayout_percent = 0;
        /**
         * Fifteen values, positions 0 to 14. For example,
         * SnappingStepper_stepper_rightButtonResources is 14 and selects the last value,
         * 0x7f010051.
         */
        public static final int[] SnappingStepper = {
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
            0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
            0x7f01004f, 0x7f010050, 0x7f010051
        };
        public static final int SnappingStepper_min = 0;
        public static final int SnappingStepper_mode = 5;
        public static final int SnappingStepper_snapping_stepper_max = 1;
        public static final int SnappingStepper_step = 3;
        public static final int SnappingStepper_stepper_background = 6;
        public static final int SnappingStepper_stepper_buttonBackground = 7;
        public static final int SnappingStepper_stepper_contentBackground = 8;
        public static final int SnappingStepper_stepper_contentTextColor = 9;
        public static final int SnappingStepper_stepper_contentTextSize = 10;
        public static final int SnappingStepper_stepper_leftButtonBackground = 11;
        public static final int SnappingStepper_stepper_leftButtonResources = 13;
        public static final int SnappingStepper_stepper_rightButtonBackground = 12;
        public static final int SnappingStepper_stepper_rightButtonResources = 14;
        public static final int SnappingStepper_text = 4;
        public static final int SnappingStepper_value = 2;
        /**
         * Eighteen values, positions 0 to 17, the largest set here. For example,
         * SwitchButton_sb_checked is 11 and selects 0x7f01005d.
         */
        public static final int[] SwitchButton = {
            0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
            0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
            0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
            0x7f010062, 0x7f010063
        };
        public static final int SwitchButton_sb_background = 16;
        public static final int SwitchButton_sb_border_width = 5;
        public static final int SwitchButton_sb_button_color = 14;
        public static final int SwitchButton_sb_checked = 11;
        public static final int SwitchButton_sb_checked_color = 4;
        public static final int SwitchButton_sb_checkline_color = 6;
        public static final int SwitchButton_sb_checkline_width = 7;
        public static final int SwitchButton_sb_effect_duration = 13;
        public static final int SwitchButton_sb_enable_effect = 17;
        public static final int SwitchButton_sb_shadow_color = 2;
        public static final int SwitchButton_sb_shadow_effect = 12;
        public static final int SwitchButton_sb_shadow_offset = 1;
        public static final int SwitchButton_sb_shadow_radius = 0;
        public static final int SwitchButton_sb_show_indicator = 15;
        public static final int SwitchButton_sb_uncheck_color = 3;
        public static final int SwitchButton_sb_uncheckcircle_color = 8;
        public static final int SwitchButton_sb_uncheckcircle_radius = 10;
        public static final int SwitchButton_sb_uncheckcircle_width = 9;
        /**
         * Six values. Positions 0 and 1 reuse the two identifiers that also open MyProgressBar,
         * and positions 2 to 5 hold 0x7f01002d to 0x7f010030.
         */
        public static final int[] VerticalProgressBar = {
            0x7f010000, 0x7f010001, 0x7f01002d, 0x7f01002e,
            0x7f01002f, 0x7f010030
        };
        /**
         * For example, VerticalProgressBar_verticalProgColor is 5 and selects 0x7f010030, and
         * VerticalProgressBar_edgeWidth is 2 and selects 0x7f01002d.
         */
        public static final int VerticalProgressBar_currentProgress = 1;
        public static final int VerticalProgressBar_edgColor = 3;
        public static final int VerticalProgressBar_edgeWidth = 2;
        public static final int VerticalProgressBar_maxProgress = 0;
        public static final int VerticalProgressBar_verticalColor = 4;
        public static final int VerticalProgressBar_verticalProgColor = 5;
    }
}
