/*
 * Holds named int constants for sizes, in the same form as the color table. Each value starts with
 * 0x7f07 and rises with the sorted names, from 0x7f070057 to 0x7f0702d7. Fields are compile-time
 * constants read through the class name, and the private constructor at the end keeps the class
 * from being instantiated.
 */
package com.alrevio.lib.domain;

/**
 * Final, so the table cannot be extended by subclassing. Its members are all static.
 */
public final class R$dimen {
    /**
     * Lowest value in this class, 0x7f070057. Its 0x7f07 prefix differs from every value in
     * R$color, so no number here equals a color field's number.
     */
    public static final int cardview_compat_inset_shadow = 0x7f070057;

    public static final int cardview_default_elevation = 0x7f070058;

    public static final int cardview_default_radius = 0x7f070059;

    public static final int compat_button_inset_horizontal_material = 0x7f07006d;

    public static final int compat_button_inset_vertical_material = 0x7f07006e;

    public static final int compat_button_padding_horizontal_material = 0x7f07006f;

    public static final int compat_button_padding_vertical_material = 0x7f070070;

    public static final int compat_control_corner_material = 0x7f070071;

    public static final int compat_notification_large_icon_max_height = 0x7f070072;

    public static final int compat_notification_large_icon_max_width = 0x7f070073;

    /**
     * Jumps from 0x7f070073 to 0x7f0700c1, so values here are also not contiguous.
     */
    public static final int fastscroll_default_thickness = 0x7f0700c1;

    public static final int fastscroll_margin = 0x7f0700c2;

    public static final int fastscroll_minimum_range = 0x7f0700c3;

    /**
     * The three item_touch_helper names take 0x7f070122 to 0x7f070124, after another gap from
     * fastscroll_minimum_range's 0x7f0700c3.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070122;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070123;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070124;

    public static final int notification_action_icon_size = 0x7f0702b8;

    public static final int notification_action_text_size = 0x7f0702b9;

    public static final int notification_big_circle_margin = 0x7f0702ba;

    public static final int notification_content_margin_start = 0x7f0702bb;

    public static final int notification_large_icon_height = 0x7f0702bc;

    public static final int notification_large_icon_width = 0x7f0702bd;

    public static final int notification_main_column_padding_top = 0x7f0702be;

    public static final int notification_media_narrow_margin = 0x7f0702bf;

    public static final int notification_right_icon_size = 0x7f0702c0;

    public static final int notification_right_side_padding_top = 0x7f0702c1;

    public static final int notification_small_icon_background_padding = 0x7f0702c2;

    public static final int notification_small_icon_size_as_large = 0x7f0702c3;

    public static final int notification_subtext_size = 0x7f0702c4;

    public static final int notification_top_pad = 0x7f0702c5;

    /**
     * Ends the notification run at 0x7f0702c6. The next field jumps to 0x7f0702ca, leaving three
     * numbers undeclared.
     */
    public static final int notification_top_pad_large_text = 0x7f0702c6;

//Google Places below
    public static final int places_autocomplete_button_padding = 0x7f0702ca;

    public static final int places_autocomplete_overlay_padding = 0x7f0702cb;

    public static final int places_autocomplete_powered_by_google_height = 0x7f0702cc;

    public static final int places_autocomplete_prediction_height = 0x7f0702cd;

    /**
     * The same name also exists in R$color with value 0x7f0602d7, while this one is 0x7f0702ce.
     * Each class is its own namespace, so callers must qualify the name to pick the right one.
     */
    public static final int places_autocomplete_prediction_primary_text = 0x7f0702ce;

    public static final int places_autocomplete_prediction_secondary_text = 0x7f0702cf;

    public static final int places_autocomplete_progress_horizontal_margin = 0x7f0702d0;

    public static final int places_autocomplete_progress_size = 0x7f0702d1;

    public static final int places_autocomplete_search_bar_button_padding = 0x7f0702d2;

    public static final int places_autocomplete_search_bar_margin = 0x7f0702d3;

    public static final int places_autocomplete_search_bar_padding = 0x7f0702d4;

    public static final int places_autocomplete_search_input_padding = 0x7f0702d5;

    public static final int places_autocomplete_search_input_text = 0x7f0702d6;

    /**
     * Highest value in the class, 0x7f0702d7.
     */
    public static final int places_autocomplete_vertical_dropdown = 0x7f0702d7;

    /**
     * Private and empty, placed last here instead of first as in R$color. Its position has no
     * effect. It stops Java from adding a public default constructor.
     */
    private R$dimen() {
    }
}
