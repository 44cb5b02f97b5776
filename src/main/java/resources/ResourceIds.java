/*
 * Holds int resource ids in nested holder classes, one for each kind: dimensions, colors,
 * attributes, strings, styles, views, drawables, layouts and integers. StyleableIds also pairs
 * arrays of attribute ids with index fields. An index field picks a position in its array, so
 * array order and index values must stay in step. No field is final, so values are read at run
 * time rather than inlined by the compiler.
 */
package resources;

public final class ResourceIds {

    private ResourceIds() {}

    /**
     * Two runs that step by one: dimen01 to dimen07 start at 2131166024, and dimen08 to dimen22
     * start at 2131166827.
     */
    public static final class DimenIds {
        private DimenIds() {}

        public static int dimen01 = 2131166024;
        public static int dimen02 = 2131166025;
        public static int dimen03 = 2131166026;
        public static int dimen04 = 2131166027;
        public static int dimen05 = 2131166028;
        public static int dimen06 = 2131166029;
        public static int dimen07 = 2131166030;
        public static int dimen08 = 2131166827;
        public static int dimen09 = 2131166828;
        public static int dimen10 = 2131166829;
        public static int dimen11 = 2131166830;
        public static int dimen12 = 2131166831;
        public static int dimen13 = 2131166832;
        public static int dimen14 = 2131166833;
        public static int dimen15 = 2131166834;
        public static int dimen16 = 2131166835;
        public static int dimen17 = 2131166836;
        public static int dimen18 = 2131166837;
        public static int dimen19 = 2131166838;
        public static int dimen20 = 2131166839;
        public static int dimen21 = 2131166840;
        public static int dimen22 = 2131166841;
    }

    public static final class ColorIds {
        private ColorIds() {}

        public static int color01 = 2131100725;
        public static int color02 = 2131100726;
        public static int color03 = 2131100901;
        public static int color04 = 2131100908;
    }

    /**
     * Several of these values reappear in StyleableIds: attr01 is the fourth entry of
     * styleableLowerA, attr03 to attr08 are in styleableLowerG, and attr02 with attr09 to attr12
     * are the last five entries of styleableLowerP, so a change here that is not made in the array
     * leaves the two disagreeing.
     */
    public static final class AttrIds {
        private AttrIds() {}

        public static int attr01 = 2130968685;
        public static int attr02 = 2130969226;
        public static int attr03 = 2130969228;
        public static int attr04 = 2130969229;
        public static int attr05 = 2130969231;
        public static int attr06 = 2130969232;
        public static int attr07 = 2130969233;
        public static int attr08 = 2130969234;
        public static int attr09 = 2130969236;
        public static int attr10 = 2130969237;
        public static int attr11 = 2130969238;
        public static int attr12 = 2130970103;
    }

    public static final class StringIds {
        private StringIds() {}

        public static int string01 = 2132019657;
    }

    public static final class StyleIds {
        private StyleIds() {}

        public static int style01 = 2132083431;
        public static int style02 = 2132083432;
        public static int style03 = 2132083434;
        public static int style04 = 2132083437;
        public static int style05 = 2132083439;
        public static int style06 = 2132083811;
        public static int style07 = 2132083812;
    }

    /**
     * Each array lists its ids in ascending order, and each index field points into one array: the
     * Upper B to M indices cover the twelve entries of styleableUpperA, Upper O and P the two of
     * styleableUpperN, Lower B to F the five of styleableLowerA, Lower H to O the eight of
     * styleableLowerG, and Lower Q to Z the ten of styleableLowerP.
     */
    public static final class StyleableIds {
        private StyleableIds() {}

        // Attribute indices into the styleable arrays below.
        public static int styleableUpperB = 0;
        /**
         * Each run counts up by one from the zero on the line above, so inserting an array entry
         * means shifting every later index.
         */
        public static int styleableUpperC = 1,styleableUpperD = 2,styleableUpperE = 3,styleableUpperF = 4,styleableUpperG = 5,
                styleableUpperH = 6,styleableUpperI = 7,styleableUpperJ = 8,styleableUpperK = 9,styleableUpperL = 10,
                styleableUpperM = 11;
        public static int styleableUpperO = 0;
        public static int styleableUpperP = 1;

        /**
         * Indices for styleableLowerA; styleableLowerF = 4 reaches its fifth and last entry.
         */
        public static int styleableLowerB = 0;
        public static int styleableLowerC = 1,styleableLowerD = 2,styleableLowerE = 3,styleableLowerF = 4;
        public static int styleableLowerH = 0;
        public static int styleableLowerI = 1,styleableLowerJ = 2,styleableLowerK = 3,styleableLowerL = 4,
                styleableLowerM = 5,styleableLowerN = 6,
                styleableLowerO = 7;
        /**
         * Indices for styleableLowerP; for example, styleableLowerP[styleableLowerZ] is
         * styleableLowerP[9], which is 2130970103, the same value as attr12.
         */
        public static int styleableLowerQ = 0;
        public static int styleableLowerR = 1,styleableLowerS = 2,styleableLowerT = 3,styleableLowerU = 4,styleableLowerV = 5,
                styleableLowerW = 6,styleableLowerX = 7,styleableLowerY = 8,styleableLowerZ = 9;

        /**
         * Its fourth entry, at styleableLowerE = 3, equals attr01.
         */
        public static int[]                   styleableLowerA = {
                                                                 16843173,
                                                                 16843551,
                                                                 16844359,
                                                                 2130968685,
                                                                 2130969363};
        /**
         * Entries 2130969230 and 2130969235 have no matching field in AttrIds, and the rest equal
         * attr03 to attr08, so styleableLowerG[styleableLowerI] gives attr04.
         */
        public static int[]                   styleableLowerG = {
                                                                 2130969228,
                                                                 2130969229,
                                                                 2130969230,
                                                                 2130969231,
                                                                 2130969232,
                                                                 2130969233,
                                                                 2130969234,
                                                                 2130969235,
        };
        /**
         * Five smaller values come first, then attr02, attr09, attr10, attr11 and attr12 at
         * indices 5 to 9, reached through styleableLowerV to styleableLowerZ.
         */
        public static int[]                   styleableLowerP = {
                                                                 16844082,
                                                                 16844083,
                                                                 16844095,
                                                                 16844143,
                                                                 16844144,
                                                                 2130969226,
                                                                 2130969236,
                                                                 2130969237,
                                                                 2130969238,
                                                                 2130970103,};
        /**
         * Twelve entries, one for each index from styleableUpperB (0) to styleableUpperM (11);
         * none of them appears in AttrIds.
         */
        public static int[]                   styleableUpperA = {
                                                                 16843165,
                                                                 16843166,
                                                                 16843169,
                                                                 16843170,
                                                                 16843171,
                                                                 16843172,
                                                                 16843265,
                                                                 16843275,
                                                                 16844048,
                                                                 16844049,
                                                                 16844050,
                                                                 16844051
                                                             };
        /**
         * Two entries, for styleableUpperO (0) and styleableUpperP (1); its first value is also
         * the first entry of styleableLowerA.
         */
        public static int[]                   styleableUpperN = {
                16843173,
                16844052,
        };
    }

    /**
     * id01 to id26 rise in value in order, and idAltA and idAltB lie above all of them.
     */
    public static final class ViewIds {
        private ViewIds() {}

        public static int idAltA = 2131364178;

        public static int idAltB = 2131364189;

        public static int id01 = 2131361897;

        public static int id02 = 2131361900;

        public static int id03 = 2131361911;

        public static int id04 = 2131361961;

        public static int id05 = 2131361969;

        public static int id06 = 2131362149;

        public static int id07 = 2131362210;

        public static int id08 = 2131362494;

        public static int id09 = 2131362803;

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
    }

    /**
     * drawable01 to drawable08 are consecutive from 2131231864; 2131231872 is skipped, and
     * drawable09 to drawable12 then continue consecutively.
     */
    public static final class DrawableIds {
        private DrawableIds() {}

        public static int drawable01 = 2131231864;

        public static int drawable02 = 2131231865;

        public static int drawable03 = 2131231866;

        public static int drawable04 = 2131231867;

        public static int drawable05 = 2131231868;

        public static int drawable06 = 2131231869;

        public static int drawable07 = 2131231870;

        public static int drawable08 = 2131231871;

        public static int drawable09 = 2131231873;

        public static int drawable10 = 2131231874;

        public static int drawable11 = 2131231875;

        public static int drawable12 = 2131231876;
    }

    /**
     * Three pairs of adjacent values: layout01 and layout02, layout03 and layout04, and layout05
     * and layout06.
     */
    public static final class LayoutIds {
        private LayoutIds() {}

        public static int layout01 = 2131559097;

        public static int layout02 = 2131559098;

        public static int layout03 = 2131559105;

        public static int layout04 = 2131559106;

        public static int layout05 = 2131559110;

        public static int layout06 = 2131559111;
    }

    public static final class IntegerIds {
        private IntegerIds() {}

        public static int integer01 = 2131427401;
    }
}
