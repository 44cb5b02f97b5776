/*
 * Groups integer resource identifiers by kind into nested holder classes, none of which can be
 * instantiated. Most fields hold fixed literals, and the rest copy values from the R class of this
 * package when their holder class is first initialized. Every field is public, static and not
 * final, so each is an ordinary variable that any code may reassign. They are read at run time
 * rather than inlined, and none can serve as a switch case label.
 */
package com.telsarix.boostermodule;

/**
 * Serves only as a namespace for the nested holders and declares no instance state of its own.
 */
public final class Resources2 {

    /**
     * Being private, this constructor stops the outer class from being instantiated from
     * elsewhere.
     */
    private Resources2() {
    }

    /**
     * Ten attribute identifiers, attr_a to attr_j, whose literals are consecutive, each one
     * greater than the last.
     */
    public static final class Attr {

        /**
         * Literal values are fixed here, so they do not follow any renumbering of resources made
         * elsewhere.
         */
        public static int attr_a = 2130771985;
        public static int attr_b = 2130771986;
        public static int attr_c = 2130771987;
        public static int attr_d = 2130771988;
        public static int attr_e = 2130771989;
        public static int attr_f = 2130771990;
        public static int attr_g = 2130771991;
        public static int attr_h = 2130771992;
        public static int attr_i = 2130771993;
        public static int attr_j = 2130771994;

        /**
         * The private constructor keeps this holder static-only, and every nested class below
         * repeats the same pattern.
         */
        private Attr() {
        }
    }

    /**
     * Holds color identifiers. The uppercase-suffixed fields come first in source but hold larger
     * values than the lowercase ones, so field order does not follow numeric order.
     */
    public static final class Color2 {

        /**
         * color_A to color_H are eight consecutive values.
         */
        public static int color_A = 2131099880;
        public static int color_B = 2131099881;
        public static int color_C = 2131099882;
        public static int color_D = 2131099883;
        public static int color_E = 2131099884;
        public static int color_F = 2131099885;
        public static int color_G = 2131099886;
        public static int color_H = 2131099887;
        /**
         * color_I starts well above color_H, so the uppercase color fields form two separate runs
         * rather than one.
         */
        public static int color_I = 2131100496;
        public static int color_J = 2131100497;
        /**
         * Lowercase color fields increase but are not contiguous; color_a and color_b already
         * differ by two, so no value should be found by offsetting from a neighbour.
         */
        public static int color_a = 2131099669;
        public static int color_b = 2131099671;
        public static int color_c = 2131099683;
        public static int color_d = 2131099691;
        public static int color_e = 2131099692;
        public static int color_f = 2131099693;
        public static int color_g = 2131099694;
        public static int color_h = 2131099710;
        public static int color_i = 2131099715;
        public static int color_j = 2131099716;
        public static int color_k = 2131099719;
        public static int color_l = 2131099732;
        public static int color_m = 2131099733;
        public static int color_n = 2131099734;
        public static int color_o = 2131099735;
        public static int color_p = 2131099736;
        public static int color_q = 2131099737;
        public static int color_r = 2131099739;
        public static int color_s = 2131099740;
        public static int color_t = 2131099741;
        public static int color_u = 2131099742;
        public static int color_v = 2131099750;
        public static int color_w = 2131099862;
        public static int color_x = 2131099863;
        public static int color_y = 2131099864;
        public static int color_z = 2131099865;

        private Color2() {
        }
    }

    /**
     * Holds drawable identifiers; every field is a literal except setting_button_icon, which is
     * copied from R.
     */
    public static final class Drawable2 {

        /**
         * drawable_A to drawable_H continue directly after drawable_z, so the 34 letter fields
         * together cover one unbroken run of consecutive values starting at drawable_a.
         */
        public static int drawable_A = 2131231120;
        public static int drawable_B = 2131231121;
        public static int drawable_C = 2131231122;
        public static int drawable_D = 2131231123;
        public static int drawable_E = 2131231124;
        public static int drawable_F = 2131231125;
        public static int drawable_G = 2131231126;
        public static int drawable_H = 2131231127;
        public static int drawable_a = 2131231094;
        public static int drawable_b = 2131231095;
        public static int drawable_c = 2131231096;
        public static int drawable_d = 2131231097;
        public static int drawable_e = 2131231098;
        public static int drawable_f = 2131231099;
        public static int drawable_g = 2131231100;
        public static int drawable_h = 2131231101;
        public static int drawable_i = 2131231102;
        public static int drawable_j = 2131231103;
        public static int drawable_k = 2131231104;
        public static int drawable_l = 2131231105;
        public static int drawable_m = 2131231106;
        public static int drawable_n = 2131231107;
        public static int drawable_o = 2131231108;
        public static int drawable_p = 2131231109;
        public static int drawable_q = 2131231110;
        public static int drawable_r = 2131231111;
        public static int drawable_s = 2131231112;
        public static int drawable_t = 2131231113;
        public static int drawable_u = 2131231114;
        public static int drawable_v = 2131231115;
        public static int drawable_w = 2131231116;
        public static int drawable_x = 2131231117;
        public static int drawable_y = 2131231118;
        public static int drawable_z = 2131231119;

        /**
         * Assigned from R when Drawable2 is initialized, this field keeps the copied value even if
         * the R field is later reassigned.
         */
        public static int setting_button_icon = R.drawable.setting_button_icon;

        private Drawable2() {
        }
    }

    /**
     * Holds view identifiers: the letter fields are literals, and the named fields further down
     * are copies taken from R when Id is first initialized.
     */
    public static final class Id {

        /**
         * id_A to id_Z follow straight after id_z, id_a0 to id_z0 follow id_Z, and id_A0 to id_Z0
         * follow id_z0. The source order therefore interleaves pieces of one long consecutive run.
         */
        public static int id_A = 2131362247;
        public static int id_A0 = 2131362299;
        public static int id_B = 2131362248;
        public static int id_B0 = 2131362300;
        public static int id_C = 2131362249;
        public static int id_C0 = 2131362301;
        public static int id_D = 2131362250;
        public static int id_D0 = 2131362302;
        public static int id_E = 2131362251;
        public static int id_E0 = 2131362303;
        public static int id_F = 2131362252;
        public static int id_F0 = 2131362304;
        public static int id_G = 2131362253;
        public static int id_G0 = 2131362305;
        public static int id_H = 2131362254;
        public static int id_H0 = 2131362306;
        public static int id_I = 2131362255;
        public static int id_I0 = 2131362307;
        public static int id_J = 2131362256;
        public static int id_J0 = 2131362308;
        public static int id_K = 2131362257;
        public static int id_K0 = 2131362309;
        public static int id_L = 2131362258;
        public static int id_L0 = 2131362310;
        public static int id_M = 2131362259;
        public static int id_M0 = 2131362311;
        public static int id_N = 2131362260;
        public static int id_N0 = 2131362312;
        public static int id_O = 2131362261;
        public static int id_O0 = 2131362313;
        public static int id_P = 2131362262;
        public static int id_P0 = 2131362314;
        public static int id_Q = 2131362263;
        public static int id_Q0 = 2131362315;
        public static int id_R = 2131362264;
        public static int id_R0 = 2131362316;
        public static int id_S = 2131362265;
        public static int id_S0 = 2131362317;
        public static int id_T = 2131362266;
        public static int id_T0 = 2131362318;
        public static int id_U = 2131362267;
        public static int id_U0 = 2131362319;
        public static int id_V = 2131362268;
        public static int id_V0 = 2131362320;
        public static int id_W = 2131362269;
        public static int id_W0 = 2131362321;
        public static int id_X = 2131362270;
        public static int id_X0 = 2131362322;
        public static int id_Y = 2131362271;
        public static int id_Y0 = 2131362323;
        public static int id_Z = 2131362272;
        public static int id_Z0 = 2131362324;
        /**
         * id_a to id_f form a short run of their own well below id_g. The four fields ending in 1
         * are scattered values with no shared step.
         */
        public static int id_a = 2131361852;
        public static int id_a0 = 2131362273;
        public static int id_a1 = 2131362897;
        public static int id_b = 2131361853;
        public static int id_b0 = 2131362274;
        public static int id_b1 = 2131363131;
        public static int id_c = 2131361854;
        public static int id_c0 = 2131362275;
        public static int id_c1 = 2131363137;
        public static int id_d = 2131361855;
        public static int id_d0 = 2131362276;
        public static int id_d1 = 2131363377;
        public static int id_e = 2131361856;
        public static int id_e0 = 2131362277;
        public static int id_f = 2131361857;
        public static int id_f0 = 2131362278;
        public static int id_g = 2131362227;
        public static int id_g0 = 2131362279;
        public static int id_h = 2131362228;
        public static int id_h0 = 2131362280;
        public static int id_i = 2131362229;
        public static int id_i0 = 2131362281;
        public static int id_j = 2131362230;
        public static int id_j0 = 2131362282;
        public static int id_k = 2131362231;
        public static int id_k0 = 2131362283;
        public static int id_l = 2131362232;
        public static int id_l0 = 2131362284;
        public static int id_m = 2131362233;
        public static int id_m0 = 2131362285;
        public static int id_n = 2131362234;
        public static int id_n0 = 2131362286;
        public static int id_o = 2131362235;
        public static int id_o0 = 2131362287;
        public static int id_p = 2131362236;
        public static int id_p0 = 2131362288;
        public static int id_q = 2131362237;
        public static int id_q0 = 2131362289;
        public static int id_r = 2131362238;
        public static int id_r0 = 2131362290;
        public static int id_s = 2131362239;
        public static int id_s0 = 2131362291;
        public static int id_t = 2131362240;
        public static int id_t0 = 2131362292;
        public static int id_u = 2131362241;
        public static int id_u0 = 2131362293;
        public static int id_v = 2131362242;
        public static int id_v0 = 2131362294;
        public static int id_w = 2131362243;
        public static int id_w0 = 2131362295;
        public static int id_x = 2131362244;
        public static int id_x0 = 2131362296;
        public static int id_y = 2131362245;
        public static int id_y0 = 2131362297;
        public static int id_z = 2131362246;
        public static int id_z0 = 2131362298;

        /**
         * Named view ids are read from R when Id is initialized, so any renumbering in R is picked
         * up. The letter fields above stay at their literals.
         */
        public static int ad_container = R.id.ad_container;
        public static int arc_progress = R.id.arc_progress;
        public static int arc_progress_percent_text = R.id.arc_progress_percent_text;
        public static int back_button = R.id.back_button;
        public static int deviceText = R.id.deviceText;
        public static int empty_close_button = R.id.empty_close_button;
        public static int empty_navigate_button = R.id.empty_navigate_button;
        public static int motion_end = R.id.motion_end;
        public static int motion_layout = R.id.motion_layout;
        public static int progress_bar = R.id.progress_bar;
        public static int progress_description_text = R.id.progress_description_text;
        public static int recycler_view = R.id.recycler_view;
        public static int setting_button = R.id.setting_button;
        public static int setting_button_image = R.id.setting_button_image;
        public static int setting_label = R.id.setting_label;
        public static int showRecycler = R.id.showRecycler;
        public static int showScreen = R.id.showScreen;
        public static int start_button = R.id.start_button;

        private Id() {
        }
    }

    /**
     * Holds layout identifiers: nineteen consecutive literals, layout_a to layout_s, then three
     * fields copied from R.
     */
    public static final class Layout2 {

        public static int layout_a = 2131558606;
        public static int layout_b = 2131558607;
        public static int layout_c = 2131558608;
        public static int layout_d = 2131558609;
        public static int layout_e = 2131558610;
        public static int layout_f = 2131558611;
        public static int layout_g = 2131558612;
        public static int layout_h = 2131558613;
        public static int layout_i = 2131558614;
        public static int layout_j = 2131558615;
        public static int layout_k = 2131558616;
        public static int layout_l = 2131558617;
        public static int layout_m = 2131558618;
        public static int layout_n = 2131558619;
        public static int layout_o = 2131558620;
        public static int layout_p = 2131558621;
        public static int layout_q = 2131558622;
        public static int layout_r = 2131558623;
        public static int layout_s = 2131558624;

        /**
         * activityBoosterDebug takes its value from activity_booster_debug in R, so the field name
         * and resource name differ; a rename must change both.
         */
        public static int activityBoosterDebug = R.layout.activity_booster_debug;
        public static int booster_empty_fragment = R.layout.booster_empty_fragment;
        public static int fragment_booster_main = R.layout.fragment_booster_main;

        private Layout2() {
        }
    }

    /**
     * Holds a single plurals identifier as a literal.
     */
    public static final class Plurals {

        public static int plurals_a = 2131820544;

        private Plurals() {
        }
    }

    /**
     * Holds string identifiers, mixing literal fields with four fields copied from R at class
     * initialization.
     */
    public static final class Strings {

        /**
         * The uppercase string fields increase but have gaps; only string_D to string_P form a
         * consecutive stretch.
         */
        public static int string_A = 2132017553;
        public static int string_B = 2132017564;
        public static int string_C = 2132017589;
        public static int string_D = 2132018083;
        public static int string_E = 2132018084;
        public static int string_F = 2132018085;
        public static int string_G = 2132018086;
        public static int string_H = 2132018087;
        public static int string_I = 2132018088;
        public static int string_J = 2132018089;
        public static int string_K = 2132018090;
        public static int string_L = 2132018091;
        public static int string_M = 2132018092;
        public static int string_N = 2132018093;
        public static int string_O = 2132018094;
        public static int string_P = 2132018095;
        public static int string_Q = 2132018317;
        public static int string_R = 2132018779;
        public static int string_S = 2132018859;
        /**
         * string_a to string_x rise in small steps with occasional gaps; for example, string_d to
         * string_e skips one value.
         */
        public static int string_a = 2132017342;
        public static int string_b = 2132017343;
        public static int string_c = 2132017344;
        public static int string_d = 2132017345;
        public static int string_e = 2132017347;
        public static int string_f = 2132017348;
        public static int string_g = 2132017350;
        public static int string_h = 2132017351;
        public static int string_i = 2132017352;
        public static int string_j = 2132017353;
        public static int string_k = 2132017354;
        public static int string_l = 2132017355;
        public static int string_m = 2132017356;
        public static int string_n = 2132017357;
        public static int string_o = 2132017358;
        public static int string_p = 2132017359;
        public static int string_q = 2132017360;
        public static int string_r = 2132017361;
        public static int string_s = 2132017362;
        public static int string_t = 2132017363;
        public static int string_u = 2132017364;
        public static int string_v = 2132017365;
        public static int string_w = 2132017370;
        public static int string_x = 2132017371;
        public static int string_y = 2132017534;
        public static int string_z = 2132017540;

        /**
         * These four mirror R string resources of the same names and stay fixed after Strings is
         * first initialized.
         */
        public static int all_unchecked_toast = R.string.all_unchecked_toast;
        public static int excluded_app_toast_format = R.string.excluded_app_toast_format;
        public static int progress_description_done = R.string.progress_description_done;
        public static int progress_description_start = R.string.progress_description_start;

        private Strings() {
        }
    }

    /**
     * Holds style identifiers: style_a to style_f are consecutive, while style_g and style_h sit
     * apart, above them.
     */
    public static final class Style {

        public static int style_a = 2132083050;
        public static int style_b = 2132083051;
        public static int style_c = 2132083052;
        public static int style_d = 2132083053;
        public static int style_e = 2132083054;
        public static int style_f = 2132083055;
        public static int style_g = 2132083315;
        public static int style_h = 2132083332;

        private Style() {
        }
    }

    /**
     * Holds one XML resource identifier as a literal.
     */
    public static final class Xml {

        public static int xml_a = 2132213761;

        private Xml() {
        }
    }
}
