/*
 * Groups int resource constants by kind in nested holders with private constructors, so they are
 * reached only through static fields. There is no logic; the one link between groups is Styleable,
 * whose arrays repeat Attr values and whose index runs are sized to those arrays. Fields are only
 * read, so no call order applies.
 */
package resources3;

public final class ResourceIds {
    private ResourceIds() {}

    /**
     * Each value here occurs in exactly one Styleable array: attr1 in styleableAttrs1, attr3 to
     * attr8 in styleableAttrs2, attr2 and attr9 to attr12 in styleableAttrs3; change a value in
     * both places or they drift apart.
     */
    public static final class Attr {
        public static int attr1 = 2130968685;
        public static int attr2 = 2130969226;
        public static int attr3 = 2130969228;
        public static int attr4 = 2130969229;
        public static int attr5 = 2130969231;
        public static int attr6 = 2130969232;
        public static int attr7 = 2130969233;
        public static int attr8 = 2130969234;
        public static int attr9 = 2130969236;
        public static int attr10 = 2130969237;
        public static int attr11 = 2130969238;
        public static int attr12 = 2130970103;

        private Attr() {}
    }

    /**
     * bool1 and bool2 are consecutive numbers; bool3 and bool4 are not.
     */
    public static final class Bool {
        public static int bool1 = 2131100725;
        public static int bool2 = 2131100726;
        public static int bool3 = 2131100901;
        public static int bool4 = 2131100908;

        private Bool() {}
    }

    /**
     * Two runs that rise by 1: color1 to color7 from 2131166024, and color8 to color22 from
     * 2131166827.
     */
    public static final class Color2 {
        public static int color1 = 2131166024;
        public static int color2 = 2131166025;
        public static int color3 = 2131166026;
        public static int color4 = 2131166027;
        public static int color5 = 2131166028;
        public static int color6 = 2131166029;
        public static int color7 = 2131166030;
        public static int color8 = 2131166827;
        public static int color9 = 2131166828;
        public static int color10 = 2131166829;
        public static int color11 = 2131166830;
        public static int color12 = 2131166831;
        public static int color13 = 2131166832;
        public static int color14 = 2131166833;
        public static int color15 = 2131166834;
        public static int color16 = 2131166835;
        public static int color17 = 2131166836;
        public static int color18 = 2131166837;
        public static int color19 = 2131166838;
        public static int color20 = 2131166839;
        public static int color21 = 2131166840;
        public static int color22 = 2131166841;

        private Color2() {}
    }

    /**
     * Rises by 1 throughout except one gap, from drawable8 at 2131231871 to drawable9 at
     * 2131231873.
     */
    public static final class Drawable2 {
        public static int drawable1 = 2131231864;
        public static int drawable2 = 2131231865;
        public static int drawable3 = 2131231866;
        public static int drawable4 = 2131231867;
        public static int drawable5 = 2131231868;
        public static int drawable6 = 2131231869;
        public static int drawable7 = 2131231870;
        public static int drawable8 = 2131231871;
        public static int drawable9 = 2131231873;
        public static int drawable10 = 2131231874;
        public static int drawable11 = 2131231875;
        public static int drawable12 = 2131231876;

        private Drawable2() {}
    }

    /**
     * Twenty-eight ascending values with uneven gaps, so no id can be computed from its
     * neighbours.
     */
    public static final class Id {
        public static int id1 = 2131361897;
        public static int id2 = 2131361900;
        public static int id3 = 2131361911;
        public static int id4 = 2131361961;
        public static int id5 = 2131361969;
        public static int id6 = 2131362149;
        public static int id7 = 2131362210;
        public static int id8 = 2131362494;
        public static int id9 = 2131362803;
        public static int id10 = 2131362941;
        public static int id11 = 2131362944;
        public static int id12 = 2131363076;
        public static int id13 = 2131363095;
        public static int id14 = 2131363227;
        public static int id15 = 2131363228;
        public static int id16 = 2131363410;
        public static int id17 = 2131363417;
        public static int id18 = 2131363418;
        public static int id19 = 2131363419;
        public static int id20 = 2131363741;
        public static int id21 = 2131363742;
        public static int id22 = 2131363947;
        public static int id23 = 2131363948;
        public static int id24 = 2131363949;
        public static int id25 = 2131363956;
        public static int id26 = 2131363957;
        public static int id27 = 2131364178;
        public static int id28 = 2131364189;

        private Id() {}
    }

    /**
     * Within ResourceIds this name hides java.lang.Integer, so code here that needs the boxed type
     * must spell out java.lang.Integer.
     */
    public static final class Integer {
        public static int integer1 = 2131427401;

        private Integer() {}
    }

    public static final class Layout2 {
        public static int layout1 = 2131559097;
        public static int layout2 = 2131559098;
        public static int layout3 = 2131559105;
        public static int layout4 = 2131559106;
        public static int layout5 = 2131559110;
        public static int layout6 = 2131559111;

        private Layout2() {}
    }

    public static final class Mipmap {
        public static int mipmap1 = 2132019657;

        private Mipmap() {}
    }

    public static final class Str {
        public static int str1 = 2132083431;
        public static int str2 = 2132083432;
        public static int str3 = 2132083434;
        public static int str4 = 2132083437;
        public static int str5 = 2132083439;
        public static int str6 = 2132083811;
        public static int str7 = 2132083812;

        private Str() {}
    }

    /**
     * Index fields form five runs, each starting at 0: index1–index5, index6–index13,
     * index14–index23, index24–index35 and index36–index37. Their lengths, 5, 8, 10, 12 and 2,
     * equal those of styleableAttrs1 to styleableAttrs5 in order, so editing an array without its
     * run breaks that match.
     */
    public static final class Styleable {
        /**
         * No initializer, so Java gives it 0, the first value of the first run.
         */
        public static int index1;
        public static int index2 = 1;
        public static int index3 = 2;
        public static int index4 = 3;
        public static int index5 = 4;
        /**
         * Default 0 again, which starts the second run.
         */
        public static int index6;
        public static int index7 = 1;
        public static int index8 = 2;
        public static int index9 = 3;
        public static int index10 = 4;
        public static int index11 = 5;
        public static int index12 = 6;
        public static int index13 = 7;
        /**
         * Third run starts here at 0 and ends at index23 = 9.
         */
        public static int index14;
        public static int index15 = 1;
        public static int index16 = 2;
        public static int index17 = 3;
        public static int index18 = 4;
        public static int index19 = 5;
        public static int index20 = 6;
        public static int index21 = 7;
        public static int index22 = 8;
        public static int index23 = 9;
        /**
         * Fourth run: 0 here up to index35 = 11, twelve values in all.
         */
        public static int index24;
        public static int index25 = 1;
        public static int index26 = 2;
        public static int index27 = 3;
        public static int index28 = 4;
        public static int index29 = 5;
        public static int index30 = 6;
        public static int index31 = 7;
        public static int index32 = 8;
        public static int index33 = 9;
        public static int index34 = 10;
        public static int index35 = 11;
        /**
         * Last run, 0 and then index37 = 1.
         */
        public static int index36;
        public static int index37 = 1;
        /**
         * Ascending; 2130968685 is Attr.attr1, 2130969363 has no Attr field, and 16843173 recurs
         * in styleableAttrs5.
         */
        public static int[] styleableAttrs1 = {16843173, 16843551, 16844359, 2130968685, 2130969363};
        /**
         * Ascending; the six Attr values attr3 to attr8 plus 2130969230 and 2130969235, which have
         * no Attr field.
         */
        public static int[] styleableAttrs2 = {2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
                2130969233, 2130969234, 2130969235};
        /**
         * Five smaller numbers, then attr2 and attr9 to attr12, all ascending.
         */
        public static int[] styleableAttrs3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969226,
                2130969236, 2130969237, 2130969238, 2130970103};
        /**
         * Twelve ascending entries, none matching an Attr field here.
         */
        public static int[] styleableAttrs4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Shares 16843173 with styleableAttrs1; its length of 2 matches the last index run.
         */
        public static int[] styleableAttrs5 = {16843173, 16844052};

        private Styleable() {}
    }
}
