/*
 * Holds a flat table of named int constants for colors in a class that is never instantiated, so
 * callers read a field such as R$color.quantum_grey500 through the class name and get back its
 * fixed number. Nothing here computes a value or holds changing state. Every value starts with
 * 0x7f06 and rises in the same order as the sorted field names, so where a name falls in the list
 * decides whether its number is above or below its neighbours. Each field is a compile-time
 * constant, so code that uses one takes its value when that code is built, and changing a number
 * here only reaches callers once they are rebuilt.
 */
package com.alrevio.lib.domain;

/**
 * Declared final and holding only static members, so it cannot be subclassed and every field is
 * reached as a static member of R$color.
 */
public final class R$color {
    /**
     * Private and empty because no instance is needed. Declaring it stops Java from adding the
     * public no-argument constructor it would otherwise give this public class.
     */
    private R$color() {
    }

    /**
     * Lowest value in the class, 0x7f060048, which is 2131099720 in decimal. Like every field here
     * it is public static final with a literal initializer, so it counts as a constant expression
     * and can be used as a switch case label.
     */
    public static final int cardview_dark_background = 0x7f060048;

    /**
     * One above the previous value. Where no number is skipped, neighbours in the sorted name list
     * differ by exactly 1.
     */
    public static final int cardview_light_background = 0x7f060049;

    public static final int cardview_shadow_end_color = 0x7f06004a;

    /**
     * The next field jumps from 0x7f06004b to 0x7f06005e, a step of 19 (0x13), and the numbers in
     * between are not declared here. Code must not assume the table is contiguous or reach one
     * field by adding an offset to another.
     */
    public static final int cardview_shadow_start_color = 0x7f06004b;

    /**
     * The eleven names with the common_google_signin_btn prefix run from 0x7f06005e to 0x7f060068
     * with no gaps (0x68 - 0x5e + 1 = 11). text_dark comes before text_dark_default because a name
     * that is a prefix of another sorts first.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f06005e;

    public static final int common_google_signin_btn_text_dark_default = 0x7f06005f;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060060;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f060061;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060062;

    /**
     * text_light follows all the text_dark names because 'l' sorts after 'd', even though the
     * light group mirrors the dark group entry for entry.
     */
    public static final int common_google_signin_btn_text_light = 0x7f060063;

    public static final int common_google_signin_btn_text_light_default = 0x7f060064;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f060065;

    public static final int common_google_signin_btn_text_light_focused = 0x7f060066;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f060067;

    public static final int common_google_signin_btn_tint = 0x7f060068;

    /**
     * Jumps from 0x7f060068 to 0x7f0602d0, the largest gap in this table, so values are not dense
     * across name prefixes.
     */
    public static final int notification_action_color_filter = 0x7f0602d0;

    public static final int notification_icon_bg_color = 0x7f0602d1;

    /**
     * Takes 0x7f0602d3, leaving 0x7f0602d2 undeclared after notification_icon_bg_color's
     * 0x7f0602d1.
     */
    public static final int places_autocomplete_error_button = 0x7f0602d3;

    public static final int places_autocomplete_error_message = 0x7f0602d4;

    public static final int places_autocomplete_fullscreen_background = 0x7f0602d5;

    public static final int places_autocomplete_list_background = 0x7f0602d6;

    public static final int places_autocomplete_prediction_primary_text = 0x7f0602d7;

    /**
     * Sorts directly after places_autocomplete_prediction_primary_text because it extends that
     * name, so the two take adjacent values 0x7f0602d7 and 0x7f0602d8.
     */
    public static final int places_autocomplete_prediction_primary_text_highlight = 0x7f0602d8;

    public static final int places_autocomplete_prediction_secondary_text = 0x7f0602d9;

    public static final int places_autocomplete_progress_tint = 0x7f0602da;

    public static final int places_autocomplete_search_hint = 0x7f0602db;

    public static final int places_autocomplete_search_text = 0x7f0602dc;

    public static final int places_autocomplete_separator = 0x7f0602dd;

    /**
     * places_text names sort after every places_autocomplete name because 't' follows 'a'. Within
     * the group, the _26 entries come before the _87 ones as strings, and black comes before
     * white.
     */
    public static final int places_text_black_alpha_26 = 0x7f0602de;

    public static final int places_text_black_alpha_87 = 0x7f0602df;

    public static final int places_text_white_alpha_26 = 0x7f0602e0;

    public static final int places_text_white_alpha_87 = 0x7f0602e1;

    /**
     * The places_ui pair ends its run at 0x7f0602e3.
     */
    public static final int places_ui_default_primary = 0x7f0602e2;

    public static final int places_ui_default_primary_dark = 0x7f0602e3;

    /**
     * Starts the quantum names at 0x7f0602f8, 21 (0x15) above the last places value. From here on
     * the values stay contiguous up to quantum_yellowA700.
     */
    public static final int quantum_amber100 = 0x7f0602f8;

    public static final int quantum_amber200 = 0x7f0602f9;

    public static final int quantum_amber300 = 0x7f0602fa;

    public static final int quantum_amber400 = 0x7f0602fb;

    /**
     * quantum_amber50 gets 0x7f0602fc, between amber400 (0x7f0602fb) and amber500 (0x7f0602fd).
     * Names compare character by character: '5' follows '4', and "50" is a prefix of "500". So the
     * numeric shade order in a name never matches its value order.
     */
    public static final int quantum_amber50 = 0x7f0602fc;

    public static final int quantum_amber500 = 0x7f0602fd;

    public static final int quantum_amber600 = 0x7f0602fe;

    public static final int quantum_amber700 = 0x7f0602ff;

    public static final int quantum_amber800 = 0x7f060300;

    public static final int quantum_amber900 = 0x7f060301;

    /**
     * The A-series follows amber900 because 'A' (code 65) sorts after the digits '0' to '9' (codes
     * 48 to 57). That puts amberA100 to amberA700 at 0x7f060302 to 0x7f060305.
     */
    public static final int quantum_amberA100 = 0x7f060302;

    public static final int quantum_amberA200 = 0x7f060303;

    public static final int quantum_amberA400 = 0x7f060304;

    public static final int quantum_amberA700 = 0x7f060305;

    /**
     * The black group uses underscores in its names and has five entries, 0x7f060306 to
     * 0x7f06030a. It mirrors the white group near the end of the table.
     */
    public static final int quantum_black_100 = 0x7f060306;

    public static final int quantum_black_divider = 0x7f060307;

    public static final int quantum_black_hint_text = 0x7f060308;

    public static final int quantum_black_secondary_text = 0x7f060309;

    public static final int quantum_black_text = 0x7f06030a;

    public static final int quantum_bluegrey100 = 0x7f06030b;

    public static final int quantum_bluegrey200 = 0x7f06030c;

    public static final int quantum_bluegrey300 = 0x7f06030d;

    public static final int quantum_bluegrey400 = 0x7f06030e;

    /**
     * bluegrey50 again lands between 400 and 500 by string order, at 0x7f06030f.
     */
    public static final int quantum_bluegrey50 = 0x7f06030f;

    public static final int quantum_bluegrey500 = 0x7f060310;

    public static final int quantum_bluegrey600 = 0x7f060311;

    public static final int quantum_bluegrey700 = 0x7f060312;

    public static final int quantum_bluegrey800 = 0x7f060313;

    public static final int quantum_bluegrey900 = 0x7f060314;

    /**
     * bluegrey950 sorts after 900 and closes an eleven-entry group (0x7f06030b to 0x7f060315).
     * This group has no A-series and no bare name, so color families here do not all have the same
     * set of shades.
     */
    public static final int quantum_bluegrey950 = 0x7f060315;

    /**
     * The bare name quantum_brown gets 0x7f060316, ahead of brown100, because it is a prefix of
     * every other brown name.
     */
    public static final int quantum_brown = 0x7f060316;

    public static final int quantum_brown100 = 0x7f060317;

    public static final int quantum_brown200 = 0x7f060318;

    public static final int quantum_brown300 = 0x7f060319;

    public static final int quantum_brown400 = 0x7f06031a;

    public static final int quantum_brown50 = 0x7f06031b;

    public static final int quantum_brown500 = 0x7f06031c;

    public static final int quantum_brown600 = 0x7f06031d;

    public static final int quantum_brown700 = 0x7f06031e;

    public static final int quantum_brown800 = 0x7f06031f;

    public static final int quantum_brown900 = 0x7f060320;

    /**
     * The cyan family has fifteen entries, from 0x7f060321 to 0x7f06032f: the bare name, ten
     * numbered shades including 50, and four A-shades (0x32f - 0x321 + 1 = 15).
     */
    public static final int quantum_cyan = 0x7f060321;

    public static final int quantum_cyan100 = 0x7f060322;

    public static final int quantum_cyan200 = 0x7f060323;

    public static final int quantum_cyan300 = 0x7f060324;

    public static final int quantum_cyan400 = 0x7f060325;

    public static final int quantum_cyan50 = 0x7f060326;

    public static final int quantum_cyan500 = 0x7f060327;

    public static final int quantum_cyan600 = 0x7f060328;

    public static final int quantum_cyan700 = 0x7f060329;

    public static final int quantum_cyan800 = 0x7f06032a;

    public static final int quantum_cyan900 = 0x7f06032b;

    public static final int quantum_cyanA100 = 0x7f06032c;

    public static final int quantum_cyanA200 = 0x7f06032d;

    public static final int quantum_cyanA400 = 0x7f06032e;

    public static final int quantum_cyanA700 = 0x7f06032f;

    public static final int quantum_deeporange = 0x7f060330;

    public static final int quantum_deeporange100 = 0x7f060331;

    public static final int quantum_deeporange200 = 0x7f060332;

    public static final int quantum_deeporange300 = 0x7f060333;

    public static final int quantum_deeporange400 = 0x7f060334;

    public static final int quantum_deeporange50 = 0x7f060335;

    public static final int quantum_deeporange500 = 0x7f060336;

    public static final int quantum_deeporange600 = 0x7f060337;

    public static final int quantum_deeporange700 = 0x7f060338;

    public static final int quantum_deeporange800 = 0x7f060339;

    public static final int quantum_deeporange900 = 0x7f06033a;

    public static final int quantum_deeporangeA100 = 0x7f06033b;

    public static final int quantum_deeporangeA200 = 0x7f06033c;

    public static final int quantum_deeporangeA400 = 0x7f06033d;

    public static final int quantum_deeporangeA700 = 0x7f06033e;

    public static final int quantum_deeppurple = 0x7f06033f;

    public static final int quantum_deeppurple100 = 0x7f060340;

    public static final int quantum_deeppurple200 = 0x7f060341;

    public static final int quantum_deeppurple300 = 0x7f060342;

    public static final int quantum_deeppurple400 = 0x7f060343;

    public static final int quantum_deeppurple50 = 0x7f060344;

    public static final int quantum_deeppurple500 = 0x7f060345;

    public static final int quantum_deeppurple600 = 0x7f060346;

    public static final int quantum_deeppurple700 = 0x7f060347;

    public static final int quantum_deeppurple800 = 0x7f060348;

    public static final int quantum_deeppurple900 = 0x7f060349;

    public static final int quantum_deeppurpleA100 = 0x7f06034a;

    public static final int quantum_deeppurpleA200 = 0x7f06034b;

    public static final int quantum_deeppurpleA400 = 0x7f06034c;

    public static final int quantum_deeppurpleA700 = 0x7f06034d;

    /**
     * The two error names are adjacent at 0x7f06034e and 0x7f06034f, between the deeppurple and
     * googblue families.
     */
    public static final int quantum_error_dark = 0x7f06034e;

    public static final int quantum_error_light = 0x7f06034f;

    public static final int quantum_googblue = 0x7f060350;

    public static final int quantum_googblue100 = 0x7f060351;

    public static final int quantum_googblue200 = 0x7f060352;

    public static final int quantum_googblue300 = 0x7f060353;

    public static final int quantum_googblue400 = 0x7f060354;

    public static final int quantum_googblue50 = 0x7f060355;

    public static final int quantum_googblue500 = 0x7f060356;

    public static final int quantum_googblue600 = 0x7f060357;

    public static final int quantum_googblue700 = 0x7f060358;

    public static final int quantum_googblue800 = 0x7f060359;

    public static final int quantum_googblue900 = 0x7f06035a;

    public static final int quantum_googblueA100 = 0x7f06035b;

    public static final int quantum_googblueA200 = 0x7f06035c;

    public static final int quantum_googblueA400 = 0x7f06035d;

    public static final int quantum_googblueA700 = 0x7f06035e;

    /**
     * Each goog family (blue, green, red, yellow) fills fifteen consecutive values. googgreen
     * starts at 0x7f06035f, right after googblueA700's 0x7f06035e.
     */
    public static final int quantum_googgreen = 0x7f06035f;

    public static final int quantum_googgreen100 = 0x7f060360;

    public static final int quantum_googgreen200 = 0x7f060361;

    public static final int quantum_googgreen300 = 0x7f060362;

    public static final int quantum_googgreen400 = 0x7f060363;

    public static final int quantum_googgreen50 = 0x7f060364;

    public static final int quantum_googgreen500 = 0x7f060365;

    public static final int quantum_googgreen600 = 0x7f060366;

    public static final int quantum_googgreen700 = 0x7f060367;

    public static final int quantum_googgreen800 = 0x7f060368;

    public static final int quantum_googgreen900 = 0x7f060369;

    public static final int quantum_googgreenA100 = 0x7f06036a;

    public static final int quantum_googgreenA200 = 0x7f06036b;

    public static final int quantum_googgreenA400 = 0x7f06036c;

    public static final int quantum_googgreenA700 = 0x7f06036d;

    public static final int quantum_googred = 0x7f06036e;

    public static final int quantum_googred100 = 0x7f06036f;

    public static final int quantum_googred200 = 0x7f060370;

    public static final int quantum_googred300 = 0x7f060371;

    public static final int quantum_googred400 = 0x7f060372;

    public static final int quantum_googred50 = 0x7f060373;

    public static final int quantum_googred500 = 0x7f060374;

    public static final int quantum_googred600 = 0x7f060375;

    public static final int quantum_googred700 = 0x7f060376;

    public static final int quantum_googred800 = 0x7f060377;

    public static final int quantum_googred900 = 0x7f060378;

    public static final int quantum_googredA100 = 0x7f060379;

    public static final int quantum_googredA200 = 0x7f06037a;

    public static final int quantum_googredA400 = 0x7f06037b;

    public static final int quantum_googredA700 = 0x7f06037c;

    /**
     * googyellow (0x7f06037d to 0x7f06038b) is separate from the quantum_yellow family further
     * down. The two sets of names share shade suffixes but have distinct numbers.
     */
    public static final int quantum_googyellow = 0x7f06037d;

    public static final int quantum_googyellow100 = 0x7f06037e;

    public static final int quantum_googyellow200 = 0x7f06037f;

    public static final int quantum_googyellow300 = 0x7f060380;

    public static final int quantum_googyellow400 = 0x7f060381;

    public static final int quantum_googyellow50 = 0x7f060382;

    public static final int quantum_googyellow500 = 0x7f060383;

    public static final int quantum_googyellow600 = 0x7f060384;

    public static final int quantum_googyellow700 = 0x7f060385;

    public static final int quantum_googyellow800 = 0x7f060386;

    public static final int quantum_googyellow900 = 0x7f060387;

    public static final int quantum_googyellowA100 = 0x7f060388;

    public static final int quantum_googyellowA200 = 0x7f060389;

    public static final int quantum_googyellowA400 = 0x7f06038a;

    public static final int quantum_googyellowA700 = 0x7f06038b;

    /**
     * The grey family holds thirteen values, 0x7f06038c to 0x7f060398: the bare name, ten shades,
     * and the two 1000 names, which sort after grey900 because letters follow digits.
     */
    public static final int quantum_grey = 0x7f06038c;

    public static final int quantum_grey100 = 0x7f06038d;

    public static final int quantum_grey200 = 0x7f06038e;

    public static final int quantum_grey300 = 0x7f06038f;

    public static final int quantum_grey400 = 0x7f060390;

    public static final int quantum_grey50 = 0x7f060391;

    public static final int quantum_grey500 = 0x7f060392;

    public static final int quantum_grey600 = 0x7f060393;

    public static final int quantum_grey700 = 0x7f060394;

    public static final int quantum_grey800 = 0x7f060395;

    public static final int quantum_grey900 = 0x7f060396;

    public static final int quantum_greyblack1000 = 0x7f060397;

    /**
     * greywhite1000 follows greyblack1000 because 'w' sorts after 'b'.
     */
    public static final int quantum_greywhite1000 = 0x7f060398;

    public static final int quantum_indigo = 0x7f060399;

    public static final int quantum_indigo100 = 0x7f06039a;

    public static final int quantum_indigo200 = 0x7f06039b;

    public static final int quantum_indigo300 = 0x7f06039c;

    public static final int quantum_indigo400 = 0x7f06039d;

    public static final int quantum_indigo50 = 0x7f06039e;

    public static final int quantum_indigo500 = 0x7f06039f;

    public static final int quantum_indigo600 = 0x7f0603a0;

    public static final int quantum_indigo700 = 0x7f0603a1;

    public static final int quantum_indigo800 = 0x7f0603a2;

    public static final int quantum_indigo900 = 0x7f0603a3;

    public static final int quantum_indigoA100 = 0x7f0603a4;

    public static final int quantum_indigoA200 = 0x7f0603a5;

    public static final int quantum_indigoA400 = 0x7f0603a6;

    public static final int quantum_indigoA700 = 0x7f0603a7;

    public static final int quantum_lightblue = 0x7f0603a8;

    public static final int quantum_lightblue100 = 0x7f0603a9;

    public static final int quantum_lightblue200 = 0x7f0603aa;

    public static final int quantum_lightblue300 = 0x7f0603ab;

    public static final int quantum_lightblue400 = 0x7f0603ac;

    public static final int quantum_lightblue50 = 0x7f0603ad;

    public static final int quantum_lightblue500 = 0x7f0603ae;

    public static final int quantum_lightblue600 = 0x7f0603af;

    public static final int quantum_lightblue700 = 0x7f0603b0;

    public static final int quantum_lightblue800 = 0x7f0603b1;

    public static final int quantum_lightblue900 = 0x7f0603b2;

    public static final int quantum_lightblueA100 = 0x7f0603b3;

    public static final int quantum_lightblueA200 = 0x7f0603b4;

    public static final int quantum_lightblueA400 = 0x7f0603b5;

    public static final int quantum_lightblueA700 = 0x7f0603b6;

    /**
     * lightgreen sorts after lightblue ('g' after 'b') and keeps the same fifteen-entry pattern,
     * starting at 0x7f0603b7.
     */
    public static final int quantum_lightgreen = 0x7f0603b7;

    public static final int quantum_lightgreen100 = 0x7f0603b8;

    public static final int quantum_lightgreen200 = 0x7f0603b9;

    public static final int quantum_lightgreen300 = 0x7f0603ba;

    public static final int quantum_lightgreen400 = 0x7f0603bb;

    public static final int quantum_lightgreen50 = 0x7f0603bc;

    public static final int quantum_lightgreen500 = 0x7f0603bd;

    public static final int quantum_lightgreen600 = 0x7f0603be;

    public static final int quantum_lightgreen700 = 0x7f0603bf;

    public static final int quantum_lightgreen800 = 0x7f0603c0;

    public static final int quantum_lightgreen900 = 0x7f0603c1;

    public static final int quantum_lightgreenA100 = 0x7f0603c2;

    public static final int quantum_lightgreenA200 = 0x7f0603c3;

    public static final int quantum_lightgreenA400 = 0x7f0603c4;

    public static final int quantum_lightgreenA700 = 0x7f0603c5;

    public static final int quantum_lime = 0x7f0603c6;

    public static final int quantum_lime100 = 0x7f0603c7;

    public static final int quantum_lime200 = 0x7f0603c8;

    public static final int quantum_lime300 = 0x7f0603c9;

    public static final int quantum_lime400 = 0x7f0603ca;

    public static final int quantum_lime50 = 0x7f0603cb;

    public static final int quantum_lime500 = 0x7f0603cc;

    public static final int quantum_lime600 = 0x7f0603cd;

    public static final int quantum_lime700 = 0x7f0603ce;

    public static final int quantum_lime800 = 0x7f0603cf;

    public static final int quantum_lime900 = 0x7f0603d0;

    public static final int quantum_limeA100 = 0x7f0603d1;

    public static final int quantum_limeA200 = 0x7f0603d2;

    public static final int quantum_limeA400 = 0x7f0603d3;

    public static final int quantum_limeA700 = 0x7f0603d4;

    public static final int quantum_orange = 0x7f0603d5;

    public static final int quantum_orange100 = 0x7f0603d6;

    public static final int quantum_orange200 = 0x7f0603d7;

    public static final int quantum_orange300 = 0x7f0603d8;

    public static final int quantum_orange400 = 0x7f0603d9;

    public static final int quantum_orange50 = 0x7f0603da;

    public static final int quantum_orange500 = 0x7f0603db;

    public static final int quantum_orange600 = 0x7f0603dc;

    public static final int quantum_orange700 = 0x7f0603dd;

    public static final int quantum_orange800 = 0x7f0603de;

    public static final int quantum_orange900 = 0x7f0603df;

    public static final int quantum_orangeA100 = 0x7f0603e0;

    public static final int quantum_orangeA200 = 0x7f0603e1;

    public static final int quantum_orangeA400 = 0x7f0603e2;

    public static final int quantum_orangeA700 = 0x7f0603e3;

    public static final int quantum_pink = 0x7f0603e4;

    public static final int quantum_pink100 = 0x7f0603e5;

    public static final int quantum_pink200 = 0x7f0603e6;

    public static final int quantum_pink300 = 0x7f0603e7;

    public static final int quantum_pink400 = 0x7f0603e8;

    public static final int quantum_pink50 = 0x7f0603e9;

    public static final int quantum_pink500 = 0x7f0603ea;

    public static final int quantum_pink600 = 0x7f0603eb;

    public static final int quantum_pink700 = 0x7f0603ec;

    public static final int quantum_pink800 = 0x7f0603ed;

    public static final int quantum_pink900 = 0x7f0603ee;

    public static final int quantum_pinkA100 = 0x7f0603ef;

    public static final int quantum_pinkA200 = 0x7f0603f0;

    public static final int quantum_pinkA400 = 0x7f0603f1;

    public static final int quantum_pinkA700 = 0x7f0603f2;

    public static final int quantum_purple = 0x7f0603f3;

    public static final int quantum_purple100 = 0x7f0603f4;

    public static final int quantum_purple200 = 0x7f0603f5;

    public static final int quantum_purple300 = 0x7f0603f6;

    public static final int quantum_purple400 = 0x7f0603f7;

    public static final int quantum_purple50 = 0x7f0603f8;

    public static final int quantum_purple500 = 0x7f0603f9;

    public static final int quantum_purple600 = 0x7f0603fa;

    public static final int quantum_purple700 = 0x7f0603fb;

    public static final int quantum_purple800 = 0x7f0603fc;

    public static final int quantum_purple900 = 0x7f0603fd;

    public static final int quantum_purpleA100 = 0x7f0603fe;

    public static final int quantum_purpleA200 = 0x7f0603ff;

    public static final int quantum_purpleA400 = 0x7f060400;

    public static final int quantum_purpleA700 = 0x7f060401;

    public static final int quantum_teal = 0x7f060402;

    public static final int quantum_teal100 = 0x7f060403;

    public static final int quantum_teal200 = 0x7f060404;

    public static final int quantum_teal300 = 0x7f060405;

    public static final int quantum_teal400 = 0x7f060406;

    public static final int quantum_teal50 = 0x7f060407;

    public static final int quantum_teal500 = 0x7f060408;

    public static final int quantum_teal600 = 0x7f060409;

    public static final int quantum_teal700 = 0x7f06040a;

    public static final int quantum_teal800 = 0x7f06040b;

    public static final int quantum_teal900 = 0x7f06040c;

    public static final int quantum_tealA100 = 0x7f06040d;

    public static final int quantum_tealA200 = 0x7f06040e;

    public static final int quantum_tealA400 = 0x7f06040f;

    public static final int quantum_tealA700 = 0x7f060410;

    /**
     * The vanilla families have no bare-name entry, so vanillablue starts directly at
     * vanillablue100, 0x7f060411. Each vanilla family holds fourteen values (0x41e - 0x411 + 1 =
     * 14).
     */
    public static final int quantum_vanillablue100 = 0x7f060411;

    public static final int quantum_vanillablue200 = 0x7f060412;

    public static final int quantum_vanillablue300 = 0x7f060413;

    public static final int quantum_vanillablue400 = 0x7f060414;

    public static final int quantum_vanillablue50 = 0x7f060415;

    public static final int quantum_vanillablue500 = 0x7f060416;

    public static final int quantum_vanillablue600 = 0x7f060417;

    public static final int quantum_vanillablue700 = 0x7f060418;

    public static final int quantum_vanillablue800 = 0x7f060419;

    public static final int quantum_vanillablue900 = 0x7f06041a;

    public static final int quantum_vanillablueA100 = 0x7f06041b;

    public static final int quantum_vanillablueA200 = 0x7f06041c;

    public static final int quantum_vanillablueA400 = 0x7f06041d;

    public static final int quantum_vanillablueA700 = 0x7f06041e;

    public static final int quantum_vanillagreen100 = 0x7f06041f;

    public static final int quantum_vanillagreen200 = 0x7f060420;

    public static final int quantum_vanillagreen300 = 0x7f060421;

    public static final int quantum_vanillagreen400 = 0x7f060422;

    public static final int quantum_vanillagreen50 = 0x7f060423;

    public static final int quantum_vanillagreen500 = 0x7f060424;

    public static final int quantum_vanillagreen600 = 0x7f060425;

    public static final int quantum_vanillagreen700 = 0x7f060426;

    public static final int quantum_vanillagreen800 = 0x7f060427;

    public static final int quantum_vanillagreen900 = 0x7f060428;

    public static final int quantum_vanillagreenA100 = 0x7f060429;

    public static final int quantum_vanillagreenA200 = 0x7f06042a;

    public static final int quantum_vanillagreenA400 = 0x7f06042b;

    public static final int quantum_vanillagreenA700 = 0x7f06042c;

    /**
     * vanillared ends the vanilla names at 0x7f06043a. Blue, green, red is also their string
     * order.
     */
    public static final int quantum_vanillared100 = 0x7f06042d;

    public static final int quantum_vanillared200 = 0x7f06042e;

    public static final int quantum_vanillared300 = 0x7f06042f;

    public static final int quantum_vanillared400 = 0x7f060430;

    public static final int quantum_vanillared50 = 0x7f060431;

    public static final int quantum_vanillared500 = 0x7f060432;

    public static final int quantum_vanillared600 = 0x7f060433;

    public static final int quantum_vanillared700 = 0x7f060434;

    public static final int quantum_vanillared800 = 0x7f060435;

    public static final int quantum_vanillared900 = 0x7f060436;

    public static final int quantum_vanillaredA100 = 0x7f060437;

    public static final int quantum_vanillaredA200 = 0x7f060438;

    public static final int quantum_vanillaredA400 = 0x7f060439;

    public static final int quantum_vanillaredA700 = 0x7f06043a;

    /**
     * The white group has five entries, 0x7f06043b to 0x7f06043f, matching the black group's
     * suffixes one for one.
     */
    public static final int quantum_white_100 = 0x7f06043b;

    public static final int quantum_white_divider = 0x7f06043c;

    public static final int quantum_white_hint_text = 0x7f06043d;

    public static final int quantum_white_secondary_text = 0x7f06043e;

    public static final int quantum_white_text = 0x7f06043f;

    /**
     * quantum_yellow sorts after quantum_white, so its fifteen values (0x7f060440 to 0x7f06044e)
     * end the contiguous quantum run.
     */
    public static final int quantum_yellow = 0x7f060440;

    public static final int quantum_yellow100 = 0x7f060441;

    public static final int quantum_yellow200 = 0x7f060442;

    public static final int quantum_yellow300 = 0x7f060443;

    public static final int quantum_yellow400 = 0x7f060444;

    public static final int quantum_yellow50 = 0x7f060445;

    public static final int quantum_yellow500 = 0x7f060446;

    public static final int quantum_yellow600 = 0x7f060447;

    public static final int quantum_yellow700 = 0x7f060448;

    public static final int quantum_yellow800 = 0x7f060449;

    public static final int quantum_yellow900 = 0x7f06044a;

    public static final int quantum_yellowA100 = 0x7f06044b;

    public static final int quantum_yellowA200 = 0x7f06044c;

    public static final int quantum_yellowA400 = 0x7f06044d;

    public static final int quantum_yellowA700 = 0x7f06044e;

    /**
     * Jumps 7 from 0x7f06044e to 0x7f060455, so numbers between the quantum block and the
     * remaining names are undeclared here.
     */
    public static final int ripple_material_light = 0x7f060455;

    /**
     * Highest value in the class, 0x7f06045a (2131100762 in decimal). Every field lies between
     * cardview_dark_background and this one, but the gaps mean that range also contains numbers no
     * field uses.
     */
    public static final int secondary_text_default_material_light = 0x7f06045a;
}
