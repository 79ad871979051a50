/*
 * Holds attribute tables for the app's custom views in the form Android styleable resources take.
 * Each view has an int array of R.attr ids and one int constant per attribute that gives that
 * attribute's position in the array. A TypedArray from Context.obtainStyledAttributes for one of
 * these arrays keeps the array's order, so the matching constant is the index to read each value
 * with. The arrays are blank finals filled once in the static block at the end. The index
 * constants are plain literals, so they must follow those arrays by hand.
 */
package com.lannetec.android;

public final class ResourceIds {

    /**
     * Constants here are sorted by name, not by index, so check an attribute's index against its
     * array in the static block and not against its neighbours in this list.
     */
    public static final class Styleable {
        /**
         * AmountView has thirteen entries, indices 0 to 12. For example, R.attr.edit_background is
         * the seventh id in the array, so AmountView_edit_background is 6.
         */
        public static final int[] AmountView;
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
         * ArcMenu has two entries: position at 0 and radius at 1.
         */
        public static final int[] ArcMenu;
        public static final int ArcMenu_position = 0;
        public static final int ArcMenu_radius = 1;
        /**
         * CircleImageView has four entries. civ_border_width comes first in the array at index 0,
         * even though it is listed third here.
         */
        public static final int[] CircleImageView;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        /**
         * ComPassView has six entries. transX and transY lead at 0 and 1, and withScale is last at
         * 5.
         */
        public static final int[] ComPassView;
        public static final int ComPassView_compassBack = 3;
        public static final int ComPassView_compassDraw = 2;
        public static final int ComPassView_compassMask = 4;
        public static final int ComPassView_transX = 0;
        public static final int ComPassView_transY = 1;
        public static final int ComPassView_withScale = 5;
        /**
         * EyeNavigeMap has a single entry, so 0 is its only valid index.
         */
        public static final int[] EyeNavigeMap;
        public static final int EyeNavigeMap_eye_navige_draw = 0;
        /**
         * MyProgressBar has eight entries. R.attr.maxProgress and R.attr.currentProgress sit at 0
         * and 1 here and also in VerticalProgressBar, so one attribute id can appear in several
         * tables. rectProgresstextIsDisplayable is last at 7, after rectProgresstextSize at 6.
         */
        public static final int[] MyProgressBar;
        public static final int MyProgressBar_currentProgress = 1;
        public static final int MyProgressBar_maxProgress = 0;
        public static final int MyProgressBar_rectColor = 2;
        public static final int MyProgressBar_rectProgressColor = 3;
        public static final int MyProgressBar_rectProgressWidth = 4;
        public static final int MyProgressBar_rectProgresstextColor = 5;
        public static final int MyProgressBar_rectProgresstextIsDisplayable = 7;
        public static final int MyProgressBar_rectProgresstextSize = 6;
        /**
         * RatingBar has eleven entries. starImageSize is at 0, clickable at 9, and halfstart is
         * last at 10.
         */
        public static final int[] RatingBar;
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
         * RotateTextView has three entries in array order: rotate 0, translateX 1, translateY 2.
         */
        public static final int[] RotateTextView;
        public static final int RotateTextView_rotate = 0;
        public static final int RotateTextView_translateX = 1;
        public static final int RotateTextView_translateY = 2;
        /**
         * RoundGradientView has four entries, and aphlaable is last at 3.
         */
        public static final int[] RoundGradientView;
        public static final int RoundGradientView_aphlaable = 3;
        public static final int RoundGradientView_centerColor = 0;
        public static final int RoundGradientView_edgeColor = 1;
        public static final int RoundGradientView_gradientNum = 2;
        /**
         * RoundProgressBar has thirteen entries. max is first at 0 and style is last at 12, so any
         * id added before style shifts it.
         */
        public static final int[] RoundProgressBar;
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
         * ScrollBanner has a single entry, orientation, at index 0.
         */
        public static final int[] ScrollBanner;
        public static final int ScrollBanner_orientation = 0;
        /**
         * ScrollTextLayout has four entries. scrollTextColor is at 0 and ellipsis is last at 3.
         */
        public static final int[] ScrollTextLayout;
        public static final int ScrollTextLayout_ellipsis = 3;
        public static final int ScrollTextLayout_scrollTextColor = 0;
        public static final int ScrollTextLayout_scrollTextSize = 1;
        public static final int ScrollTextLayout_singleLine = 2;
        /**
         * SlideBottomPanel has eight entries. sbp_background_layout is at 0 and
         * sbp_hide_panel_title is last at 7.
         */
        public static final int[] SlideBottomPanel;
        public static final int SlideBottomPanel_sbp_animation_duration = 5;
        public static final int SlideBottomPanel_sbp_background_layout = 0;
        public static final int SlideBottomPanel_sbp_boundary = 3;
        public static final int SlideBottomPanel_sbp_fade = 6;
        public static final int SlideBottomPanel_sbp_hide_panel_title = 7;
        public static final int SlideBottomPanel_sbp_move_distance_trigger = 4;
        public static final int SlideBottomPanel_sbp_panel_height = 2;
        public static final int SlideBottomPanel_sbp_title_height_no_display = 1;
        /**
         * SlideDetailsLayout has three entries in array order: percent 0, duration 1,
         * default_panel 2.
         */
        public static final int[] SlideDetailsLayout;
        public static final int SlideDetailsLayout_default_panel = 2;
        public static final int SlideDetailsLayout_duration = 1;
        public static final int SlideDetailsLayout_percent = 0;
        /**
         * SnappingStepper has fifteen entries. The left and right button backgrounds sit at 11 and
         * 12, before the left and right button resources at 13 and 14, so each left/right pair is
         * not adjacent.
         */
        public static final int[] SnappingStepper;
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
         * SwitchButton has eighteen entries, indices 0 to 17. sb_shadow_radius is first at 0, and
         * sb_enable_effect is last at 17, right after sb_background at 16.
         */
        public static final int[] SwitchButton;
        public static final int SwitchButton_sb_background = 16;
        public static final int SwitchButton_sb_border_width = 5;
        public static final int SwitchButton_sb_button_color = 14;
        public static final int SwitchButton_sb_checkline_color = 6;
        public static final int SwitchButton_sb_checkline_width = 7;
        public static final int SwitchButton_sb_checked = 11;
        public static final int SwitchButton_sb_checked_color = 4;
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
         * VerticalProgressBar has six entries. edgeWidth at 2 comes before edgColor at 3, although
         * the names sort the other way.
         */
        public static final int[] VerticalProgressBar;
        public static final int VerticalProgressBar_currentProgress = 1;
        public static final int VerticalProgressBar_edgColor = 3;
        public static final int VerticalProgressBar_edgeWidth = 2;
        public static final int VerticalProgressBar_maxProgress = 0;
        public static final int VerticalProgressBar_verticalColor = 4;
        public static final int VerticalProgressBar_verticalProgColor = 5;

        static {
            // Blank finals require each array to be assigned exactly once here. The order of these
            // statements does not matter. The order of ids inside each array does, because it
            // fixes every index constant above, and inserting or removing an id shifts the
            // constants after it.
            VerticalProgressBar = new int[]{R.attr.maxProgress, R.attr.currentProgress, R.attr.edgeWidth, R.attr.edgColor, R.attr.verticalColor, R.attr.verticalProgColor};
            ScrollTextLayout = new int[]{R.attr.scrollTextColor, R.attr.scrollTextSize, R.attr.singleLine, R.attr.ellipsis};
            // This array has eighteen ids, which matches the highest SwitchButton constant, 17,
            // plus one.
            SwitchButton = new int[]{R.attr.sb_shadow_radius, R.attr.sb_shadow_offset, R.attr.sb_shadow_color, R.attr.sb_uncheck_color, R.attr.sb_checked_color, R.attr.sb_border_width, R.attr.sb_checkline_color, R.attr.sb_checkline_width, R.attr.sb_uncheckcircle_color, R.attr.sb_uncheckcircle_width, R.attr.sb_uncheckcircle_radius, R.attr.sb_checked, R.attr.sb_shadow_effect, R.attr.sb_effect_duration, R.attr.sb_button_color, R.attr.sb_show_indicator, R.attr.sb_background, R.attr.sb_enable_effect};
            AmountView = new int[]{R.attr.btn_height, R.attr.btn_width, R.attr.edit_btn_height, R.attr.edit_width, R.attr.jian_btn_background, R.attr.jia_btn_background, R.attr.edit_background, R.attr.edit_text_color, R.attr.edit_text_size, R.attr.number_describe_text_color, R.attr.number_describe_text_size, R.attr.number_describe, R.attr.show_max_limit_describe};
            CircleImageView = new int[]{R.attr.civ_border_width, R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_fill_color};
            RatingBar = new int[]{R.attr.starImageSize, R.attr.starImageWidth, R.attr.starImageHeight, R.attr.starImagePadding, R.attr.starCount, R.attr.starNum, R.attr.starEmpty, R.attr.starFill, R.attr.starHalf, R.attr.clickable, R.attr.halfstart};
            RoundGradientView = new int[]{R.attr.centerColor, R.attr.edgeColor, R.attr.gradientNum, R.attr.aphlaable};
            RoundProgressBar = new int[]{R.attr.max, R.attr.progress, R.attr.startAngle, R.attr.ringColor, R.attr.ringProgressColor, R.attr.ringWidth, R.attr.dashWidth, R.attr.dashGap, R.attr.centreColor, R.attr.textColor, R.attr.textSize, R.attr.textIsDisplayable, R.attr.style};
            ScrollBanner = new int[]{R.attr.orientation};
            MyProgressBar = new int[]{R.attr.maxProgress, R.attr.currentProgress, R.attr.rectColor, R.attr.rectProgressColor, R.attr.rectProgressWidth, R.attr.rectProgresstextColor, R.attr.rectProgresstextSize, R.attr.rectProgresstextIsDisplayable};
            SlideBottomPanel = new int[]{R.attr.sbp_background_layout, R.attr.sbp_title_height_no_display, R.attr.sbp_panel_height, R.attr.sbp_boundary, R.attr.sbp_move_distance_trigger, R.attr.sbp_animation_duration, R.attr.sbp_fade, R.attr.sbp_hide_panel_title};
            SlideDetailsLayout = new int[]{R.attr.percent, R.attr.duration, R.attr.default_panel};
            // The ids run min, snapping_stepper_max, value, step, which gives
            // SnappingStepper_value its index of 2.
            SnappingStepper = new int[]{R.attr.min, R.attr.snapping_stepper_max, R.attr.value, R.attr.step, R.attr.text, R.attr.mode, R.attr.stepper_background, R.attr.stepper_buttonBackground, R.attr.stepper_contentBackground, R.attr.stepper_contentTextColor, R.attr.stepper_contentTextSize, R.attr.stepper_leftButtonBackground, R.attr.stepper_rightButtonBackground, R.attr.stepper_leftButtonResources, R.attr.stepper_rightButtonResources};
            ArcMenu = new int[]{R.attr.position, R.attr.radius};
            EyeNavigeMap = new int[]{R.attr.eye_navige_draw};
            RotateTextView = new int[]{R.attr.rotate, R.attr.translateX, R.attr.translateY};
            // ComPassView is filled last, but its six ids still line up with ComPassView_transX at
            // 0 through ComPassView_withScale at 5.
            ComPassView = new int[]{R.attr.transX, R.attr.transY, R.attr.compassDraw, R.attr.compassBack, R.attr.compassMask, R.attr.withScale};
        }
    }

}
