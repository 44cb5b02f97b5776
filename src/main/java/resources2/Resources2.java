/*
 * Groups int constants into nested holder classes, each with a private constructor so that only
 * its static fields are ever used. Nine holders map letters to single large values. Styleable
 * instead pairs five int arrays with runs of small index fields, and several of its array entries
 * repeat values held in Attr.
 */
package resources2;

public final class Resources2 {
    private Resources2() {
    }

    /**
     * Every field in every holder is public static but not final, so none is a compile-time
     * constant: callers read the current value at run time and any code may reassign it. Attr
     * values rise with letter order, and each one reappears inside a Styleable array: a as entry 3
     * of Styleable.a, b and i through l as entries 5 to 9 of Styleable.p, and c through h among
     * the entries of Styleable.g.
     */
    public static final class Attr {
        public static int a = 2130968685;
        public static int b = 2130969226;
        public static int c = 2130969228;
        public static int d = 2130969229;
        public static int e = 2130969231;
        public static int f = 2130969232;
        public static int g = 2130969233;
        public static int h = 2130969234;
        public static int i = 2130969236;
        public static int j = 2130969237;
        public static int k = 2130969238;
        public static int l = 2130970103;

        private Attr() {
        }
    }

    public static final class Color2 {
        public static int a = 2131100725;
        public static int b = 2131100726;
        public static int c = 2131100901;
        public static int d = 2131100908;

        private Color2() {
        }
    }

    /**
     * Two runs of adjacent values: a through g cover seven values ending at 2131166030, and h
     * through v cover fifteen values starting at 2131166827.
     */
    public static final class Dimension {
        public static int a = 2131166024;
        public static int b = 2131166025;
        public static int c = 2131166026;
        public static int d = 2131166027;
        public static int e = 2131166028;
        public static int f = 2131166029;
        public static int g = 2131166030;
        public static int h = 2131166827;
        public static int i = 2131166828;
        public static int j = 2131166829;
        public static int k = 2131166830;
        public static int l = 2131166831;
        public static int m = 2131166832;
        public static int n = 2131166833;
        public static int o = 2131166834;
        public static int p = 2131166835;
        public static int q = 2131166836;
        public static int r = 2131166837;
        public static int s = 2131166838;
        public static int t = 2131166839;
        public static int u = 2131166840;
        public static int v = 2131166841;

        private Dimension() {
        }
    }

    /**
     * Values step by one from a to h, then skip one value before i; i through l are adjacent
     * again.
     */
    public static final class Drawable2 {
        public static int a = 2131231864;
        public static int b = 2131231865;
        public static int c = 2131231866;
        public static int d = 2131231867;
        public static int e = 2131231868;
        public static int f = 2131231869;
        public static int g = 2131231870;
        public static int h = 2131231871;
        public static int i = 2131231873;
        public static int j = 2131231874;
        public static int k = 2131231875;
        public static int l = 2131231876;

        private Drawable2() {
        }
    }

    /**
     * A and B are declared first but hold the two largest values; a through z rise strictly with
     * letter order.
     */
    public static final class Id {
        public static int A = 2131364178;
        public static int B = 2131364189;
        public static int a = 2131361897;
        public static int b = 2131361900;
        public static int c = 2131361911;
        public static int d = 2131361961;
        public static int e = 2131361969;
        public static int f = 2131362149;
        public static int g = 2131362210;
        public static int h = 2131362494;
        public static int i = 2131362803;
        public static int j = 2131362941;
        public static int k = 2131362944;
        public static int l = 2131363076;
        public static int m = 2131363095;
        public static int n = 2131363227;
        public static int o = 2131363228;
        public static int p = 2131363410;
        public static int q = 2131363417;
        public static int r = 2131363418;
        public static int s = 2131363419;
        public static int t = 2131363741;
        public static int u = 2131363742;
        public static int v = 2131363947;
        public static int w = 2131363948;
        public static int x = 2131363949;
        public static int y = 2131363956;
        public static int z = 2131363957;

        private Id() {
        }
    }

    public static final class Animation2 {
        public static int a = 2131427401;

        private Animation2() {
        }
    }

    public static final class Bool {
        public static int a = 2131559097;
        public static int b = 2131559098;
        public static int c = 2131559105;
        public static int d = 2131559106;
        public static int e = 2131559110;
        public static int f = 2131559111;

        private Bool() {
        }
    }

    public static final class Raw {
        public static int a = 2132019657;

        private Raw() {
        }
    }

    public static final class Style {
        public static int a = 2132083431;
        public static int b = 2132083432;
        public static int c = 2132083434;
        public static int d = 2132083437;
        public static int e = 2132083439;
        public static int f = 2132083811;
        public static int g = 2132083812;

        private Style() {
        }
    }

    /**
     * Fields declared without an initializer (B, O, b, h and q) start at 0. Each run of small ints
     * follows the array named by the preceding letter and counts up to one below that array's
     * length: b..f span 0..4 for the 5-entry a, h..o 0..7 for g (8), q..z 0..9 for p (10), B..M
     * 0..11 for A (12), and O, P 0..1 for N (2).
     */
    public static final class Styleable {
        public static int B;
        public static int C = 1;
        public static int D = 2;
        public static int E = 3;
        public static int F = 4;
        public static int G = 5;
        public static int H = 6;
        public static int I = 7;
        public static int J = 8;
        public static int K = 9;
        public static int L = 10;
        public static int M = 11;
        public static int O;
        public static int P = 1;
        public static int b;
        public static int c = 1;
        public static int d = 2;
        public static int e = 3;
        public static int f = 4;
        public static int h;
        public static int i = 1;
        public static int j = 2;
        public static int k = 3;
        public static int l = 4;
        public static int m = 5;
        public static int n = 6;
        public static int o = 7;
        public static int q;
        public static int r = 1;
        public static int s = 2;
        public static int t = 3;
        public static int u = 4;
        public static int v = 5;
        public static int w = 6;
        public static int x = 7;
        public static int y = 8;
        public static int z = 9;
        /**
         * Array contents are mutable, and every reader of a field gets the same array object, so
         * writing an element changes it for all users. Styleable.a and N both begin with 16843173.
         */
        public static int[] a = {16843173, 16843551, 16844359, 2130968685, 2130969363};
        public static int[] g = {2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
                2130969235};
        public static int[] p = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969226, 2130969236, 2130969237,
                2130969238, 2130970103};
        public static int[] A = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static int[] N = {16843173, 16844052};

        private Styleable() {
        }
    }
}
