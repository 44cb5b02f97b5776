/*
 * Holds integer resource ids in nested holder classes, one per resource kind, plus StyleableIds,
 * where int arrays of attribute ids sit beside index fields that give the position of each
 * attribute in its array. Nothing is computed here, and callers read the fields directly. The
 * index fields and the order of their array depend on each other, so an array can only be changed
 * together with its indexes. Every field is a non-final static, so none is a compile-time
 * constant, none is inlined by the compiler, and none can serve as a switch case label.
 */
package app.res;

/**
 * Resource identifiers of a generated {@code R} class.
 *
 * <p>Fields are named after their resource id in hexadecimal. Styleable arrays
 * are named after their last attribute, and each index field after its array
 * and the attribute found at that index.</p>
 */
public final class ResourceIds {
    /**
     * The private constructor blocks instances, and each nested holder class has one too.
     */
    private ResourceIds() {
    }

    /**
     * Attribute ids. Each value here reappears as an entry of a StyleableIds array; for example,
     * 2130968685 is entry 3 of attrs_7f030313.
     */
    public static final class AttrIds {
        public static int id_7f03006d = 2130968685;
        public static int id_7f03028a = 2130969226;
        public static int id_7f03028c = 2130969228;
        public static int id_7f03028d = 2130969229;
        public static int id_7f03028f = 2130969231;
        public static int id_7f030290 = 2130969232;
        public static int id_7f030291 = 2130969233;
        public static int id_7f030292 = 2130969234;
        public static int id_7f030294 = 2130969236;
        public static int id_7f030295 = 2130969237;
        public static int id_7f030296 = 2130969238;
        public static int id_7f0305f7 = 2130970103;

        private AttrIds() {
        }
    }

    /**
     * Boolean ids. In this holder and those up to StringIds, the field name is the value in
     * hexadecimal, for example 0x7f060435 = 2131100725.
     */
    public static final class BoolIds {
        public static int id_7f060435 = 2131100725;
        public static int id_7f060436 = 2131100726;
        public static int id_7f0604e5 = 2131100901;
        public static int id_7f0604ec = 2131100908;

        private BoolIds() {
        }
    }

    /**
     * Color ids in two runs of consecutive values, 0x7f070348 to 0x7f07034e and 0x7f07066b to
     * 0x7f070679.
     */
    public static final class ColorIds {
        public static int id_7f070348 = 2131166024;
        public static int id_7f070349 = 2131166025;
        public static int id_7f07034a = 2131166026;
        public static int id_7f07034b = 2131166027;
        public static int id_7f07034c = 2131166028;
        public static int id_7f07034d = 2131166029;
        public static int id_7f07034e = 2131166030;
        public static int id_7f07066b = 2131166827;
        public static int id_7f07066c = 2131166828;
        public static int id_7f07066d = 2131166829;
        public static int id_7f07066e = 2131166830;
        public static int id_7f07066f = 2131166831;
        public static int id_7f070670 = 2131166832;
        public static int id_7f070671 = 2131166833;
        public static int id_7f070672 = 2131166834;
        public static int id_7f070673 = 2131166835;
        public static int id_7f070674 = 2131166836;
        public static int id_7f070675 = 2131166837;
        public static int id_7f070676 = 2131166838;
        public static int id_7f070677 = 2131166839;
        public static int id_7f070678 = 2131166840;
        public static int id_7f070679 = 2131166841;

        private ColorIds() {
        }
    }

    /**
     * Dimension ids. 0x7f080480 is absent, so the values step from 2131231871 straight to
     * 2131231873.
     */
    public static final class DimenIds {
        public static int id_7f080478 = 2131231864;
        public static int id_7f080479 = 2131231865;
        public static int id_7f08047a = 2131231866;
        public static int id_7f08047b = 2131231867;
        public static int id_7f08047c = 2131231868;
        public static int id_7f08047d = 2131231869;
        public static int id_7f08047e = 2131231870;
        public static int id_7f08047f = 2131231871;
        public static int id_7f080481 = 2131231873;
        public static int id_7f080482 = 2131231874;
        public static int id_7f080483 = 2131231875;
        public static int id_7f080484 = 2131231876;

        private DimenIds() {
        }
    }

    /**
     * View ids, listed in ascending order of value.
     */
    public static final class ViewIds {
        public static int id_7f0a0069 = 2131361897;
        public static int id_7f0a006c = 2131361900;
        public static int id_7f0a0077 = 2131361911;
        public static int id_7f0a00a9 = 2131361961;
        public static int id_7f0a00b1 = 2131361969;
        public static int id_7f0a0165 = 2131362149;
        public static int id_7f0a01a2 = 2131362210;
        public static int id_7f0a02be = 2131362494;
        public static int id_7f0a03f3 = 2131362803;
        public static int id_7f0a047d = 2131362941;
        public static int id_7f0a0480 = 2131362944;
        public static int id_7f0a0504 = 2131363076;
        public static int id_7f0a0517 = 2131363095;
        public static int id_7f0a059b = 2131363227;
        public static int id_7f0a059c = 2131363228;
        public static int id_7f0a0652 = 2131363410;
        public static int id_7f0a0659 = 2131363417;
        public static int id_7f0a065a = 2131363418;
        public static int id_7f0a065b = 2131363419;
        public static int id_7f0a079d = 2131363741;
        public static int id_7f0a079e = 2131363742;
        public static int id_7f0a086b = 2131363947;
        public static int id_7f0a086c = 2131363948;
        public static int id_7f0a086d = 2131363949;
        public static int id_7f0a0874 = 2131363956;
        public static int id_7f0a0875 = 2131363957;
        public static int id_7f0a0952 = 2131364178;
        public static int id_7f0a095d = 2131364189;

        private ViewIds() {
        }
    }

    public static final class IntegerIds {
        public static int id_7f0b0049 = 2131427401;

        private IntegerIds() {
        }
    }

    /**
     * Layout ids in three pairs of adjacent values.
     */
    public static final class LayoutIds {
        public static int id_7f0d02b9 = 2131559097;
        public static int id_7f0d02ba = 2131559098;
        public static int id_7f0d02c1 = 2131559105;
        public static int id_7f0d02c2 = 2131559106;
        public static int id_7f0d02c6 = 2131559110;
        public static int id_7f0d02c7 = 2131559111;

        private LayoutIds() {
        }
    }

    public static final class PluralIds {
        public static int id_7f1409c9 = 2132019657;

        private PluralIds() {
        }
    }

    public static final class StringIds {
        public static int id_7f1502e7 = 2132083431;
        public static int id_7f1502e8 = 2132083432;
        public static int id_7f1502ea = 2132083434;
        public static int id_7f1502ed = 2132083437;
        public static int id_7f1502ef = 2132083439;
        public static int id_7f150463 = 2132083811;
        public static int id_7f150464 = 2132083812;

        private StringIds() {
        }
    }

    /**
     * Each int[] holds attribute ids in ascending order and is named after its last entry, and
     * each int named attrs_ARRAY_ATTR is the position of ATTR in array ARRAY. For example,
     * attrs_7f0305f7_7f03028a = 5, and attrs_7f0305f7[5] is 2130969226, the value of
     * AttrIds.id_7f03028a.
     */
    public static final class StyleableIds {
        /**
         * It has no initializer, so Java gives it 0, the first slot of its array; the same holds
         * for the other index fields declared without a value.
         */
        public static int attrs_01010513_0101019d;
        public static int attrs_01010513_0101019e = 1;
        public static int attrs_01010513_010101a1 = 2;
        public static int attrs_01010513_010101a2 = 3;
        public static int attrs_01010513_010101a3 = 4;
        public static int attrs_01010513_010101a4 = 5;
        public static int attrs_01010513_01010201 = 6;
        public static int attrs_01010513_0101020b = 7;
        public static int attrs_01010513_01010510 = 8;
        public static int attrs_01010513_01010511 = 9;
        public static int attrs_01010513_01010512 = 10;
        public static int attrs_01010513_01010513 = 11;
        public static int attrs_01010514_010101a5;
        public static int attrs_01010514_01010514 = 1;
        public static int attrs_7f030313_010101a5;
        public static int attrs_7f030313_0101031f = 1;
        public static int attrs_7f030313_01010647 = 2;
        public static int attrs_7f030313_7f03006d = 3;
        public static int attrs_7f030313_7f030313 = 4;
        public static int attrs_7f030293_7f03028c;
        public static int attrs_7f030293_7f03028d = 1;
        /**
         * Position 2 holds 2130969230, one of the entries that has no matching AttrIds field.
         */
        public static int attrs_7f030293_7f03028e = 2;
        public static int attrs_7f030293_7f03028f = 3;
        public static int attrs_7f030293_7f030290 = 4;
        public static int attrs_7f030293_7f030291 = 5;
        public static int attrs_7f030293_7f030292 = 6;
        public static int attrs_7f030293_7f030293 = 7;
        public static int attrs_7f0305f7_01010532;
        public static int attrs_7f0305f7_01010533 = 1;
        public static int attrs_7f0305f7_0101053f = 2;
        public static int attrs_7f0305f7_0101056f = 3;
        public static int attrs_7f0305f7_01010570 = 4;
        public static int attrs_7f0305f7_7f03028a = 5;
        public static int attrs_7f0305f7_7f030294 = 6;
        public static int attrs_7f0305f7_7f030295 = 7;
        public static int attrs_7f0305f7_7f030296 = 8;
        public static int attrs_7f0305f7_7f0305f7 = 9;
        /**
         * The attrs_7f030313_* indexes count on this entry order. An attribute added in its sorted
         * place shifts every later index up by one, and each of those fields has to change with
         * it.
         */
        public static int[] attrs_7f030313 = {
                16843173,
                16843551,
                16844359,
                2130968685,
                2130969363
        };
        /**
         * Eight consecutive ids starting at 2130969228, so each index equals the id minus
         * 2130969228; for example, 2130969233 - 2130969228 = 5 = attrs_7f030293_7f030291.
         */
        public static int[] attrs_7f030293 = {
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969234,
                2130969235
        };
        /**
         * Ten entries: five ids below 0x7f000000 at positions 0 to 4, then five AttrIds values at
         * positions 5 to 9.
         */
        public static int[] attrs_7f0305f7 = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969226,
                2130969236,
                2130969237,
                2130969238,
                2130970103
        };
        /**
         * Twelve entries, covered by indexes 0 to 11. Because the array is named after its last
         * entry, it pairs with attrs_01010513_01010513 = 11.
         */
        public static int[] attrs_01010513 = {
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
         * 16843173 is also entry 0 of attrs_7f030313, so one attribute id can sit in several
         * arrays, each with its own index field.
         */
        public static int[] attrs_01010514 = {
                16843173,
                16844052
        };

        private StyleableIds() {
        }
    }
}
