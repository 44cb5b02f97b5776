/*
 * Holds int attribute constants in Attr and, in Styleable, five int arrays with runs of index
 * values sized to them; nothing is computed, so fields are simply read. Every Attr value occurs in
 * exactly one array, and every array entry of 2130968578 or more is one of the Attr values.
 */
package styles;

public final class StyleIds {
    private StyleIds() {}

    public static final class Attr {
        public static int attr1 = 2130968578;
        public static int attr2 = 2130968697;
        public static int attr3 = 2130969078;
        public static int attr4 = 2130969142;
        public static int attr5 = 2130969155;
        public static int attr6 = 2130969370;
        public static int attr7 = 2130969569;
        public static int attr8 = 2130969657;
        public static int attr9 = 2130969705;
        public static int attr10 = 2130969706;
        public static int attr11 = 2130969707;
        public static int attr12 = 2130969708;
        public static int attr13 = 2130969709;
        public static int attr14 = 2130969762;
        public static int attr15 = 2130969770;
        public static int attr16 = 2130969872;
        public static int attr17 = 2130970106;

        private Attr() {}
    }

    /**
     * Arrays are declared between index fields, but their place in the source does not mark their
     * run: the runs index1–index11, index12–index15, index16–index19, index20 and index21–index23
     * each start at 0, and their lengths 11, 4, 4, 1 and 3 equal those of styleableAttrs1 to
     * styleableAttrs5 in order.
     */
    public static final class Styleable {
        public static int[] styleableAttrs1 = {16842960, 2130969078, 2130969142, 2130969155, 2130969370, 2130969705,
                2130969706, 2130969707, 2130969708, 2130969709, 2130969762};
        /**
         * Default 0; this run goes on past two array declarations to index11 = 10.
         */
        public static int index1;
        public static int index2 = 1;
        public static int index3 = 2;
        public static int[] styleableAttrs2 = {16842755, 16843245, 2130968697, 2130969657};
        public static int index4 = 3;
        public static int index5 = 4;
        public static int index6 = 5;
        public static int index7 = 6;
        public static int[] styleableAttrs3 = {16844014, 2130968578, 2130969569, 2130970106};
        public static int index8 = 7;
        public static int index9 = 8;
        public static int index10 = 9;
        public static int index11 = 10;
        public static int[] styleableAttrs4 = {2130969872};
        public static int index12;
        public static int[] styleableAttrs5 = {16842753, 16842960, 2130969770};
        public static int index13 = 1;
        public static int index14 = 2;
        public static int index15 = 3;
        public static int index16;
        public static int index17 = 1;
        public static int index18 = 2;
        public static int index19 = 3;
        public static int index20;
        public static int index21;
        public static int index22 = 1;
        public static int index23 = 2;

        private Styleable() {}
    }
}
