/*
 * Groups resource id numbers into one nested class per kind, named AttrIds, ColorIds and so on.
 * Each class is a set of public static int fields whose names repeat their values. StyleableIds
 * adds int arrays of ids together with index fields that give each entry's position, so an entry
 * can be read as tenAttrs[tenAttrsIndex5] rather than through a bare number. Every class has only
 * a private constructor and is reached through its static members. The fields are not final, so
 * callers read them at run time instead of folding them in as compile-time constants.
 */
package app.resources;

// Fields are named after the resource id they hold.
public final class ResourceIds {

    /**
     * Private, so the outer holder cannot be instantiated; only its nested classes carry values.
     */
    private ResourceIds() {
    }

    /**
     * Each value here also appears in exactly one StyleableIds array: attr2130968685 is
     * fiveAttrs[3], and attr2130969226 is tenAttrs[5]. The arrays hold their own literal numbers,
     * so changing a field here leaves them unchanged.
     */
    public static final class AttrIds {

        public static int attr2130968685 = 2130968685;

        public static int attr2130969226 = 2130969226;

        public static int attr2130969228 = 2130969228;
        public static int attr2130969229 = 2130969229;

        public static int attr2130969231 = 2130969231;

        public static int attr2130969232 = 2130969232;

        public static int attr2130969233 = 2130969233;

        public static int attr2130969234 = 2130969234;

        public static int attr2130969236 = 2130969236;
        public static int attr2130969237 = 2130969237;

        public static int attr2130969238 = 2130969238;

        /**
         * This value is the last entry of tenAttrs, at tenAttrsIndex9.
         */
        public static int attr2130970103 = 2130970103;

        private AttrIds() {
        }
    }

    /**
     * As in every group here, a field's name repeats its number. Changing a value without renaming
     * the field breaks the only link a reader has between the two.
     */
    public static final class ColorIds {

        public static int color2131100725 = 2131100725;

        public static int color2131100726 = 2131100726;

        public static int color2131100901 = 2131100901;

        public static int color2131100908 = 2131100908;

        private ColorIds() {
        }
    }

    /**
     * The fields are in ascending order and form two consecutive runs: 2131166024 to 2131166030
     * (seven fields) and 2131166827 to 2131166841 (fifteen fields).
     */
    public static final class DimenIds {

        public static int dimen2131166024 = 2131166024;

        public static int dimen2131166025 = 2131166025;

        public static int dimen2131166026 = 2131166026;

        public static int dimen2131166027 = 2131166027;

        public static int dimen2131166028 = 2131166028;

        public static int dimen2131166029 = 2131166029;

        public static int dimen2131166030 = 2131166030;

        public static int dimen2131166827 = 2131166827;

        public static int dimen2131166828 = 2131166828;

        public static int dimen2131166829 = 2131166829;

        public static int dimen2131166830 = 2131166830;

        public static int dimen2131166831 = 2131166831;

        public static int dimen2131166832 = 2131166832;

        public static int dimen2131166833 = 2131166833;

        public static int dimen2131166834 = 2131166834;

        public static int dimen2131166835 = 2131166835;

        public static int dimen2131166836 = 2131166836;

        public static int dimen2131166837 = 2131166837;

        public static int dimen2131166838 = 2131166838;

        public static int dimen2131166839 = 2131166839;

        public static int dimen2131166840 = 2131166840;

        public static int dimen2131166841 = 2131166841;

        private DimenIds() {
        }
    }

    public static final class DrawableIds {

        public static int drawable2131231864 = 2131231864;

        public static int drawable2131231865 = 2131231865;

        public static int drawable2131231866 = 2131231866;

        public static int drawable2131231867 = 2131231867;

        public static int drawable2131231868 = 2131231868;

        public static int drawable2131231869 = 2131231869;

        public static int drawable2131231870 = 2131231870;

        public static int drawable2131231871 = 2131231871;

        public static int drawable2131231873 = 2131231873;

        public static int drawable2131231874 = 2131231874;

        public static int drawable2131231875 = 2131231875;

        public static int drawable2131231876 = 2131231876;

        private DrawableIds() {
        }
    }

    /**
     * These ids are not final, so they are not constant expressions. A switch on a view id cannot
     * use them as case labels, and the code has to compare them with == in if/else chains instead.
     */
    public static final class IdIds {

        /**
         * id2131361818 through id2131361850 form a consecutive run of 33 fields, and the fields
         * after it hold scattered values, still in ascending order.
         */
        public static int id2131361818 = 2131361818;

        public static int id2131361819 = 2131361819;

        public static int id2131361820 = 2131361820;

        public static int id2131361821 = 2131361821;

        public static int id2131361822 = 2131361822;

        public static int id2131361823 = 2131361823;

        public static int id2131361824 = 2131361824;

        public static int id2131361825 = 2131361825;

        public static int id2131361826 = 2131361826;

        public static int id2131361827 = 2131361827;

        public static int id2131361828 = 2131361828;

        public static int id2131361829 = 2131361829;

        public static int id2131361830 = 2131361830;

        public static int id2131361831 = 2131361831;

        public static int id2131361832 = 2131361832;

        public static int id2131361833 = 2131361833;

        public static int id2131361834 = 2131361834;

        public static int id2131361835 = 2131361835;

        public static int id2131361836 = 2131361836;

        public static int id2131361837 = 2131361837;

        public static int id2131361838 = 2131361838;

        public static int id2131361839 = 2131361839;

        public static int id2131361840 = 2131361840;

        public static int id2131361841 = 2131361841;

        public static int id2131361842 = 2131361842;

        public static int id2131361843 = 2131361843;

        public static int id2131361844 = 2131361844;

        public static int id2131361845 = 2131361845;

        public static int id2131361846 = 2131361846;

        public static int id2131361847 = 2131361847;

        public static int id2131361848 = 2131361848;

        public static int id2131361849 = 2131361849;

        public static int id2131361850 = 2131361850;

        public static int id2131361897 = 2131361897;

        public static int id2131361900 = 2131361900;
        public static int id2131361911 = 2131361911;

        public static int id2131361961 = 2131361961;

        public static int id2131361969 = 2131361969;
        public static int id2131362149 = 2131362149;

        public static int id2131362210 = 2131362210;

        public static int id2131362494 = 2131362494;

        public static int id2131362671 = 2131362671;

        public static int id2131362803 = 2131362803;

        public static int id2131362941 = 2131362941;

        public static int id2131362944 = 2131362944;

        public static int id2131363076 = 2131363076;

        public static int id2131363095 = 2131363095;

        public static int id2131363227 = 2131363227;
        public static int id2131363228 = 2131363228;

        public static int id2131363410 = 2131363410;

        public static int id2131363417 = 2131363417;

        public static int id2131363418 = 2131363418;

        public static int id2131363419 = 2131363419;

        public static int id2131363741 = 2131363741;

        public static int id2131363742 = 2131363742;

        public static int id2131363938 = 2131363938;

        public static int id2131363939 = 2131363939;

        public static int id2131363940 = 2131363940;

        public static int id2131363941 = 2131363941;

        public static int id2131363945 = 2131363945;
        public static int id2131363947 = 2131363947;
        public static int id2131363948 = 2131363948;

        public static int id2131363949 = 2131363949;

        public static int id2131363956 = 2131363956;
        public static int id2131363957 = 2131363957;
        public static int id2131364178 = 2131364178;
        public static int id2131364189 = 2131364189;

        private IdIds() {
        }
    }

    public static final class LayoutIds {

        public static int layout2131427401 = 2131427401;

        private LayoutIds() {
        }
    }

    public static final class XmlIds {

        public static int xml2131558642 = 2131558642;

        public static int xml2131559097 = 2131559097;

        public static int xml2131559098 = 2131559098;

        public static int xml2131559105 = 2131559105;

        public static int xml2131559106 = 2131559106;

        public static int xml2131559110 = 2131559110;

        public static int xml2131559111 = 2131559111;

        private XmlIds() {
        }
    }

    public static final class ArrayIds {

        public static int array2132019657 = 2132019657;

        private ArrayIds() {
        }
    }

    public static final class StyleIds {

        public static int style2132083431 = 2132083431;

        public static int style2132083432 = 2132083432;

        public static int style2132083434 = 2132083434;

        public static int style2132083437 = 2132083437;

        public static int style2132083439 = 2132083439;

        public static int style2132083811 = 2132083811;

        public static int style2132083812 = 2132083812;

        private StyleIds() {
        }
    }

    // Attribute sets, each followed by the indices of its entries.
    public static final class StyleableIds {

        /**
         * Five ascending values. Entry 3 equals AttrIds.attr2130968685, while entries 0 to 2 and
         * entry 4 have no AttrIds field, so fiveAttrs[fiveAttrsIndex3] yields 2130968685. The
         * array is a single public static object, so a write to one of its elements is seen by
         * every reader.
         */
        public static int[] fiveAttrs = {16843173, 16843551, 16844359, 2130968685, 2130969363};

        /**
         * Each index field equals its entry's position in the array. Inserting or removing an
         * element shifts every later position, and the index fields would then point at different
         * ids.
         */
        public static int fiveAttrsIndex0 = 0;

        public static int fiveAttrsIndex1 = 1;

        public static int fiveAttrsIndex2 = 2;

        public static int fiveAttrsIndex3 = 3;

        public static int fiveAttrsIndex4 = 4;

        /**
         * Eight consecutive values, 2130969228 to 2130969235. Six of them have AttrIds fields, but
         * 2130969230 at index 2 and 2130969235 at index 7 do not.
         */
        public static int[] eightAttrs = {
                2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235
        };

        /**
         * For example, eightAttrs[eightAttrsIndex3] is eightAttrs[3] = 2130969231, the same number
         * as AttrIds.attr2130969231.
         */
        public static int eightAttrsIndex0 = 0;

        public static int eightAttrsIndex1 = 1;
        public static int eightAttrsIndex2 = 2;

        public static int eightAttrsIndex3 = 3;

        public static int eightAttrsIndex4 = 4;
        public static int eightAttrsIndex5 = 5;
        public static int eightAttrsIndex6 = 6;
        public static int eightAttrsIndex7 = 7;

        /**
         * The first five entries are smaller values with no AttrIds field. Indices 5 to 9 hold
         * attr2130969226, attr2130969236, attr2130969237, attr2130969238 and attr2130970103, in
         * that order.
         */
        public static int[] tenAttrs = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969226, 2130969236, 2130969237, 2130969238, 2130970103
        };

        /**
         * tenAttrsIndex5 = 5 selects 2130969226, the first entry that matches an AttrIds field.
         */
        public static int tenAttrsIndex0 = 0;

        public static int tenAttrsIndex1 = 1;
        public static int tenAttrsIndex2 = 2;
        public static int tenAttrsIndex3 = 3;
        public static int tenAttrsIndex4 = 4;
        public static int tenAttrsIndex5 = 5;
        public static int tenAttrsIndex6 = 6;
        public static int tenAttrsIndex7 = 7;
        public static int tenAttrsIndex8 = 8;
        public static int tenAttrsIndex9 = 9;

        /**
         * Twelve ascending values, none of which has a field in AttrIds. The length is 12, so
         * valid indices run from 0 to 11, which is exactly the range the fields below cover.
         */
        public static int[] twelveAttrs = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        public static int twelveAttrsIndex0 = 0;

        public static int twelveAttrsIndex1 = 1;
        public static int twelveAttrsIndex2 = 2;
        public static int twelveAttrsIndex3 = 3;
        public static int twelveAttrsIndex4 = 4;
        public static int twelveAttrsIndex5 = 5;
        public static int twelveAttrsIndex6 = 6;
        public static int twelveAttrsIndex7 = 7;
        public static int twelveAttrsIndex8 = 8;
        public static int twelveAttrsIndex9 = 9;
        public static int twelveAttrsIndex10 = 10;
        public static int twelveAttrsIndex11 = 11;

        /**
         * Two ascending values. 16843173 also opens fiveAttrs, so one number can appear in more
         * than one array, and its position is read from that array's own index field.
         */
        public static int[] twoAttrs = {16843173, 16844052};

        public static int twoAttrsIndex0 = 0;

        public static int twoAttrsIndex1 = 1;

        /**
         * Private, so StyleableIds cannot be instantiated from outside and is used through its
         * static arrays and indices.
         */
        private StyleableIds() {
        }
    }
}
