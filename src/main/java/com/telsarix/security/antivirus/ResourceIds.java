/*
 * Groups fixed int identifiers into thirteen nested holder classes, each a set of public static
 * int fields that other code reads by qualified name, for example ResourceIds.StringIds.a. No type
 * here has state beyond those static fields: every constructor is private and empty, and no class
 * declares a method. The fields are not final, so they are not compile-time constants: each read
 * fetches the current value at run time, and the first read from a holder triggers that holder's
 * own static initialization. Within each holder, values rise in a fixed order: bare lowercase
 * names, then bare uppercase names, then the same letters with each suffix in turn. StyleableIds
 * differs from the rest in pairing an int that defaults to zero with a one-element int array.
 */
package com.telsarix.security.antivirus;

/**
 * Serves only as a namespace for the nested holders and is declared final, so it cannot be
 * subclassed. Each nested class is static and compiles to its own class file, so using one holder,
 * such as StringIds, does not initialize any of the others.
 */
public final class ResourceIds
{
    /**
     * Private, so no code outside this class can create an instance. No instance would be useful
     * anyway, because every member is static.
     */
    private ResourceIds()
    {
    }

    /**
     * Holds six fields, a through f, whose values rise in name order from 2130772014 to
     * 2130772059. The values are not contiguous: c is 2130772047, which is 29 above b's
     * 2130772018, so a new entry cannot be placed by adding one to its neighbour.
     */
    public static final class AttrIds
    {
        /**
         * Public static but not final, so this and every field below can be reassigned by any
         * class, and all later readers see the new value. Because none of them is a constant
         * variable, none can be used as a case label in a switch statement or as an annotation
         * element value, and javac does not inline the number into the classes that read it.
         */
        public static int a = 2130772014;
        /**
         * b is four above a (2130772018 − 2130772014), which shows that adjacent names in this
         * holder are not adjacent numbers.
         */
        public static int b = 2130772018;
        public static int c = 2130772047;
        public static int d = 2130772049;
        /**
         * e at 2130772058 and f at 2130772059 are the only consecutive pair in this holder. The
         * other steps are 4, 29, 2 and 9.
         */
        public static int e = 2130772058;
        public static int f = 2130772059;
        
        /**
         * Private, like every holder constructor below, so the class is used only through its
         * static fields.
         */
        private AttrIds()
        {
        }
    }

    /**
     * Holds one field, and its value matches the single element of StyleableIds.styleableValues,
     * written there in hexadecimal.
     */
    public static final class ArrayIds
    {
        /**
         * 2130968748 is the decimal form of 0x7f0400ac, the literal in
         * StyleableIds.styleableValues. The array holds its own copy of the number, not a link to
         * this field, so assigning a new value to a at run time leaves the array element
         * unchanged.
         */
        public static int a = 2130968748;
        
        private ArrayIds()
        {
        }
    }

    /**
     * Holds one field. Because the field is not a compile-time constant, the first read of
     * IntegerIds.a initializes this nested class. That first read is the only point at which the
     * value is stored.
     */
    public static final class IntegerIds
    {
        /**
         * The one value in this holder, 2131034118. No other field in the file shares it.
         */
        public static int a = 2131034118;
        
        private IntegerIds()
        {
        }
    }

    /**
     * Uses the same naming scheme as several holders below. Names are a single letter, a letter
     * plus 0, a letter plus 1, and for a through p a letter plus 2. Values rise in the order a..z,
     * A..Z, a0..z0, A0..Z0, a1..z1, A1..Z1, a2..p2. Declarations list each uppercase letter as the
     * triple X1, X, X0 and each lowercase letter as x2, x, x0, x1, so the text order does not
     * match the value order.
     */
    public static final class DrawableIds
    {
        /**
         * Declared first but not the lowest value: A1 is 2131099864, above A (2131099683) and A0
         * (2131099744). Declaration order has no effect on the number a name holds.
         */
        public static int A1 = 2131099864;
        /**
         * A is 2131099683, exactly one above z (2131099682), the last bare lowercase name. This is
         * the point where the lowercase run hands over to the uppercase run.
         */
        public static int A = 2131099683;
        /**
         * A0 is 2131099744, one above z0 (2131099743), so the uppercase suffix-0 run starts right
         * after the lowercase suffix-0 run.
         */
        public static int A0 = 2131099744;
        /**
         * B1 is 2131099865, one above A1, and the uppercase suffix-1 run stays contiguous through
         * G1 (2131099874). It then jumps 32, to H1 at 2131099906.
         */
        public static int B1 = 2131099865;
        public static int B = 2131099684;
        public static int B0 = 2131099746;
        public static int C1 = 2131099870;
        public static int C = 2131099685;
        public static int C0 = 2131099747;
        public static int D1 = 2131099871;
        public static int D = 2131099686;
        public static int D0 = 2131099748;
        public static int E1 = 2131099872;
        public static int E = 2131099687;
        public static int E0 = 2131099749;
        public static int F1 = 2131099873;
        public static int F = 2131099688;
        public static int F0 = 2131099750;
        public static int G1 = 2131099874;
        public static int G = 2131099689;
        public static int G0 = 2131099752;
        /**
         * H1 at 2131099906 is 32 above G1's 2131099874, the first large gap in the uppercase
         * suffix-1 run.
         */
        public static int H1 = 2131099906;
        public static int H = 2131099691;
        public static int H0 = 2131099753;
        public static int I1 = 2131099907;
        public static int I = 2131099692;
        public static int I0 = 2131099754;
        public static int J1 = 2131099908;
        public static int J = 2131099693;
        public static int J0 = 2131099755;
        public static int K1 = 2131099915;
        public static int K = 2131099694;
        public static int K0 = 2131099756;
        public static int L1 = 2131099929;
        public static int L = 2131099695;
        public static int L0 = 2131099757;
        public static int M1 = 2131099972;
        public static int M = 2131099696;
        public static int M0 = 2131099758;
        /**
         * N1 jumps to 2131100054 from M1's 2131099972, a step of 82. Later uppercase suffix-1
         * values spread much more widely than the bare and suffix-0 runs.
         */
        public static int N1 = 2131100054;
        public static int N = 2131099697;
        public static int N0 = 2131099759;
        public static int O1 = 2131100057;
        public static int O = 2131099698;
        public static int O0 = 2131099760;
        public static int P1 = 2131100058;
        public static int P = 2131099699;
        public static int P0 = 2131099761;
        /**
         * Q1 is 2131100496, 438 above P1 (2131100058), the widest step between adjacent names in
         * this holder.
         */
        public static int Q1 = 2131100496;
        public static int Q = 2131099700;
        public static int Q0 = 2131099762;
        public static int R1 = 2131100497;
        public static int R = 2131099701;
        public static int R0 = 2131099763;
        public static int S1 = 2131100740;
        public static int S = 2131099702;
        public static int S0 = 2131099764;
        public static int T1 = 2131100898;
        public static int T = 2131099703;
        public static int T0 = 2131099765;
        public static int U1 = 2131100902;
        public static int U = 2131099704;
        public static int U0 = 2131099766;
        public static int V1 = 2131100903;
        public static int V = 2131099705;
        public static int V0 = 2131099767;
        public static int W1 = 2131100911;
        public static int W = 2131099706;
        public static int W0 = 2131099768;
        /**
         * X1 is 2131100915, and Y1 and Z1 follow at 916 and 917, which closes the uppercase
         * suffix-1 run just below a2.
         */
        public static int X1 = 2131100915;
        public static int X = 2131099708;
        public static int X0 = 2131099769;
        public static int Y1 = 2131100916;
        public static int Y = 2131099709;
        public static int Y0 = 2131099770;
        public static int Z1 = 2131100917;
        public static int Z = 2131099710;
        public static int Z0 = 2131099771;
        /**
         * a2 is 2131100918, one above Z1 (2131100917). The suffix-2 run starts after all suffix-1
         * names, lowercase and uppercase.
         */
        public static int a2 = 2131100918;
        /**
         * At 2131099648, a holds the lowest value in this holder. Every other drawable value here
         * lies above it.
         */
        public static int a = 2131099648;
        public static int a0 = 2131099712;
        public static int a1 = 2131099772;
        public static int b2 = 2131100919;
        public static int b = 2131099649;
        public static int b0 = 2131099713;
        public static int b1 = 2131099773;
        public static int c2 = 2131100920;
        public static int c = 2131099650;
        public static int c0 = 2131099714;
        public static int c1 = 2131099774;
        public static int d2 = 2131100921;
        public static int d = 2131099651;
        public static int d0 = 2131099715;
        public static int d1 = 2131099775;
        public static int e2 = 2131100922;
        public static int e = 2131099652;
        public static int e0 = 2131099716;
        public static int e1 = 2131099776;
        public static int f2 = 2131100923;
        public static int f = 2131099653;
        public static int f0 = 2131099717;
        public static int f1 = 2131099777;
        public static int g2 = 2131100924;
        /**
         * g is 2131099654 and h is 2131099656. The skip of two shows that neighbouring bare names
         * can have a gap between them.
         */
        public static int g = 2131099654;
        public static int g0 = 2131099718;
        public static int g1 = 2131099778;
        public static int h2 = 2131100925;
        /**
         * h sits two above g, not one. Code that derives one of these values from another by
         * arithmetic would reach a number that no field here holds.
         */
        public static int h = 2131099656;
        public static int h0 = 2131099719;
        public static int h1 = 2131099779;
        public static int i2 = 2131100926;
        public static int i = 2131099657;
        /**
         * i0 is 2131099722, three above h0 (2131099719), another gap within a run.
         */
        public static int i0 = 2131099722;
        public static int i1 = 2131099780;
        public static int j2 = 2131100927;
        public static int j = 2131099658;
        public static int j0 = 2131099723;
        public static int j1 = 2131099781;
        public static int k2 = 2131100928;
        public static int k = 2131099659;
        public static int k0 = 2131099724;
        public static int k1 = 2131099782;
        public static int l2 = 2131100929;
        public static int l = 2131099660;
        public static int l0 = 2131099725;
        public static int l1 = 2131099783;
        public static int m2 = 2131100930;
        public static int m = 2131099666;
        public static int m0 = 2131099728;
        public static int m1 = 2131099784;
        /**
         * n2 is 2131100934, four above m2 (2131100930). The suffix-2 run is contiguous only from
         * a2 to m2.
         */
        public static int n2 = 2131100934;
        public static int n = 2131099669;
        public static int n0 = 2131099729;
        public static int n1 = 2131099785;
        public static int o2 = 2131100936;
        public static int o = 2131099670;
        public static int o0 = 2131099731;
        public static int o1 = 2131099786;
        /**
         * p2 at 2131100937 is the highest value in this holder. Suffix-2 names run from a2 only
         * through p2.
         */
        public static int p2 = 2131100937;
        public static int p = 2131099671;
        public static int p0 = 2131099733;
        public static int p1 = 2131099787;
        public static int q = 2131099672;
        public static int q0 = 2131099734;
        public static int q1 = 2131099788;
        public static int r = 2131099673;
        public static int r0 = 2131099735;
        public static int r1 = 2131099789;
        public static int s = 2131099674;
        public static int s0 = 2131099736;
        public static int s1 = 2131099790;
        public static int t = 2131099675;
        public static int t0 = 2131099737;
        public static int t1 = 2131099791;
        public static int u = 2131099676;
        public static int u0 = 2131099738;
        public static int u1 = 2131099792;
        public static int v = 2131099677;
        public static int v0 = 2131099739;
        public static int v1 = 2131099793;
        public static int w = 2131099678;
        public static int w0 = 2131099740;
        /**
         * w1 at 2131099838 is 45 above v1 (2131099793), which breaks the contiguous stretch a1..v1
         * (2131099772 to 2131099793).
         */
        public static int w1 = 2131099838;
        public static int x = 2131099680;
        public static int x0 = 2131099741;
        public static int x1 = 2131099839;
        public static int y = 2131099681;
        public static int y0 = 2131099742;
        /**
         * y1 is 2131099862 and z1 is 2131099863, and A1 follows at 2131099864, so the lowercase
         * and uppercase suffix-1 runs join without a gap.
         */
        public static int y1 = 2131099862;
        public static int z = 2131099682;
        public static int z0 = 2131099743;
        public static int z1 = 2131099863;

        private DrawableIds()
        {
        }
    }

    /**
     * Names are a..z, A..Z, a0..z0, A0..Z0 and a1..c1, declared as pairs. Values rise in that
     * order. Java names are case-sensitive, so a and A are separate fields with unrelated numbers,
     * here 2131165184 and 2131166009.
     */
    public static final class LayoutIds
    {
        /**
         * A is 2131166009, one above z (2131166008), so the bare uppercase run continues straight
         * on from the bare lowercase run.
         */
        public static int A = 2131166009;
        public static int A0 = 2131166179;
        public static int B = 2131166010;
        public static int B0 = 2131166180;
        public static int C = 2131166011;
        public static int C0 = 2131166183;
        /**
         * D is 2131166017, six above C (2131166011), which breaks the short contiguous start A..C.
         */
        public static int D = 2131166017;
        /**
         * D0 is 2131166586, 403 above C0 (2131166183), the largest step inside the uppercase
         * suffix-0 run.
         */
        public static int D0 = 2131166586;
        public static int E = 2131166018;
        public static int E0 = 2131166587;
        public static int F = 2131166019;
        public static int F0 = 2131166588;
        public static int G = 2131166020;
        public static int G0 = 2131166589;
        public static int H = 2131166021;
        public static int H0 = 2131166849;
        public static int I = 2131166022;
        public static int I0 = 2131166850;
        /**
         * J is 2131166036, 14 above I (2131166022), and K jumps again to 2131166045.
         */
        public static int J = 2131166036;
        public static int J0 = 2131166872;
        public static int K = 2131166045;
        public static int K0 = 2131166873;
        /**
         * L is 2131166129, 84 above K. After that, L through Z run contiguously up to 2131166143.
         */
        public static int L = 2131166129;
        public static int L0 = 2131166874;
        public static int M = 2131166130;
        public static int M0 = 2131166875;
        public static int N = 2131166131;
        public static int N0 = 2131166901;
        public static int O = 2131166132;
        public static int O0 = 2131166902;
        public static int P = 2131166133;
        public static int P0 = 2131166906;
        public static int Q = 2131166134;
        public static int Q0 = 2131166907;
        public static int R = 2131166135;
        public static int R0 = 2131166908;
        public static int S = 2131166136;
        public static int S0 = 2131166909;
        public static int T = 2131166137;
        public static int T0 = 2131166910;
        public static int U = 2131166138;
        public static int U0 = 2131166914;
        public static int V = 2131166139;
        public static int V0 = 2131166915;
        public static int W = 2131166140;
        public static int W0 = 2131166916;
        public static int X = 2131166141;
        public static int X0 = 2131166917;
        public static int Y = 2131166142;
        public static int Y0 = 2131166918;
        public static int Z = 2131166143;
        /**
         * Z0 is 2131166919, the last uppercase suffix-0 value, and a1 follows one above it.
         */
        public static int Z0 = 2131166919;
        /**
         * a is 2131165184, the lowest value in this holder. The bare names a through m take the 13
         * contiguous values 2131165184..2131165196.
         */
        public static int a = 2131165184;
        /**
         * a0 is 2131166144, one above Z (2131166143). The suffix-0 run starts where the bare
         * uppercase run ends.
         */
        public static int a0 = 2131166144;
        /**
         * a1, b1 and c1 take 2131166920..2131166922, the three highest values here. Suffix-1 names
         * exist only for these three letters.
         */
        public static int a1 = 2131166920;
        public static int b = 2131165185;
        public static int b0 = 2131166145;
        public static int b1 = 2131166921;
        public static int c = 2131165186;
        public static int c0 = 2131166146;
        public static int c1 = 2131166922;
        public static int d = 2131165187;
        public static int d0 = 2131166147;
        public static int e = 2131165188;
        public static int e0 = 2131166148;
        public static int f = 2131165189;
        public static int f0 = 2131166149;
        public static int g = 2131165190;
        public static int g0 = 2131166150;
        public static int h = 2131165191;
        public static int h0 = 2131166151;
        public static int i = 2131165192;
        public static int i0 = 2131166152;
        public static int j = 2131165193;
        public static int j0 = 2131166153;
        public static int k = 2131165194;
        public static int k0 = 2131166154;
        public static int l = 2131165195;
        public static int l0 = 2131166155;
        public static int m = 2131165196;
        public static int m0 = 2131166156;
        /**
         * n is 2131165938, 742 above m (2131165196), which ends the contiguous block a..m.
         */
        public static int n = 2131165938;
        public static int n0 = 2131166157;
        public static int o = 2131165939;
        /**
         * o0 is 2131166165, eight above n0 (2131166157). a0..n0 are contiguous, and o0 breaks that
         * run.
         */
        public static int o0 = 2131166165;
        public static int p = 2131165988;
        public static int p0 = 2131166167;
        public static int q = 2131165989;
        public static int q0 = 2131166168;
        public static int r = 2131165990;
        public static int r0 = 2131166169;
        public static int s = 2131165991;
        public static int s0 = 2131166170;
        public static int t = 2131165992;
        public static int t0 = 2131166171;
        public static int u = 2131166001;
        public static int u0 = 2131166173;
        public static int v = 2131166002;
        public static int v0 = 2131166174;
        public static int w = 2131166005;
        public static int w0 = 2131166175;
        public static int x = 2131166006;
        public static int x0 = 2131166176;
        public static int y = 2131166007;
        public static int y0 = 2131166177;
        public static int z = 2131166008;
        public static int z0 = 2131166178;
        
        /**
         * Private, so LayoutIds is used only through its static fields.
         */
        private LayoutIds()
        {
        }
    }

    /**
     * Names run a..z and then A..Y, with no suffixed names. Values rise in that order from
     * 2131231091 to 2131232071, so the uppercase names all hold higher values than the lowercase
     * ones.
     */
    public static final class MenuIds
    {
        /**
         * A is 2131231478, one above z (2131231477). q at 2131231467 is the only break in the
         * stretch from q through D: r through D are contiguous from 2131231469.
         */
        public static int A = 2131231478;
        public static int B = 2131231479;
        public static int C = 2131231480;
        public static int D = 2131231481;
        /**
         * E is 2131231516, 35 above D (2131231481), the end of the longest contiguous stretch
         * here.
         */
        public static int E = 2131231516;
        public static int F = 2131231517;
        public static int G = 2131231620;
        public static int H = 2131231633;
        public static int I = 2131231665;
        public static int J = 2131231666;
        /**
         * K is 2131231975, 309 above J (2131231666), the widest step between adjacent names in
         * this holder.
         */
        public static int K = 2131231975;
        public static int L = 2131231988;
        public static int M = 2131231989;
        public static int N = 2131231995;
        public static int O = 2131231996;
        public static int P = 2131232012;
        public static int Q = 2131232013;
        public static int R = 2131232014;
        public static int S = 2131232034;
        public static int T = 2131232035;
        public static int U = 2131232040;
        public static int V = 2131232041;
        public static int W = 2131232043;
        public static int X = 2131232044;
        /**
         * Y at 2131232071 is the highest value in MenuIds and the last uppercase name. It lies 27
         * above X's 2131232044.
         */
        public static int Y = 2131232071;
        /**
         * a is 2131231091 and b 2131231092. The next value, c, is 70 higher at 2131231162.
         */
        public static int a = 2131231091;
        public static int b = 2131231092;
        public static int c = 2131231162;
        public static int d = 2131231163;
        public static int e = 2131231184;
        public static int f = 2131231186;
        public static int g = 2131231198;
        public static int h = 2131231199;
        public static int i = 2131231206;
        public static int j = 2131231210;
        public static int k = 2131231217;
        public static int l = 2131231221;
        public static int m = 2131231223;
        /**
         * n is 2131231360, 137 above m (2131231223). The lowercase values are spread widely before
         * they close up from q onward.
         */
        public static int n = 2131231360;
        public static int o = 2131231375;
        public static int p = 2131231402;
        /**
         * q is 2131231467, and r skips to 2131231469. From r on, the lowercase names take
         * consecutive values.
         */
        public static int q = 2131231467;
        public static int r = 2131231469;
        public static int s = 2131231470;
        public static int t = 2131231471;
        public static int u = 2131231472;
        public static int v = 2131231473;
        public static int w = 2131231474;
        public static int x = 2131231475;
        public static int y = 2131231476;
        public static int z = 2131231477;
        
        /**
         * Private, so MenuIds is used only through its static fields.
         */
        private MenuIds()
        {
        }
    }

    /**
     * Names are a..z, A..Z, a0..z0, A0..Z0 and a1..c1, with values rising in that order.
     * Declarations interleave them, so each uppercase suffix-0 name such as A0 appears next to its
     * bare uppercase partner A, even though A0 holds one of the highest values and A a middle one.
     */
    public static final class ViewIds
    {
        /**
         * A0 is 2131364017, 23 above z0 (2131363994). The uppercase suffix-0 run starts after
         * every lowercase suffix-0 value.
         */
        public static int A0 = 2131364017;
        /**
         * A is 2131362879, 70 above z (2131362809). The bare uppercase run follows the bare
         * lowercase run.
         */
        public static int A = 2131362879;
        /**
         * B0 is 2131364117, 100 above A0. From B0 through E0 the values are consecutive
         * (2131364117..2131364120).
         */
        public static int B0 = 2131364117;
        public static int B = 2131362881;
        public static int C0 = 2131364118;
        public static int C = 2131362897;
        public static int D0 = 2131364119;
        public static int D = 2131362912;
        public static int E0 = 2131364120;
        public static int E = 2131362941;
        public static int F0 = 2131364189;
        public static int F = 2131362975;
        public static int G0 = 2131364216;
        public static int G = 2131362976;
        public static int H0 = 2131364219;
        public static int H = 2131362977;
        /**
         * I0 is 2131364250, and the uppercase suffix-0 values from K0 to V0 run contiguously from
         * 2131364253 to 2131364264.
         */
        public static int I0 = 2131364250;
        public static int I = 2131362978;
        public static int J0 = 2131364251;
        public static int J = 2131363007;
        public static int K0 = 2131364253;
        public static int K = 2131363035;
        public static int L0 = 2131364254;
        public static int L = 2131363042;
        public static int M0 = 2131364255;
        public static int M = 2131363049;
        public static int N0 = 2131364256;
        public static int N = 2131363050;
        public static int O0 = 2131364257;
        public static int O = 2131363126;
        public static int P0 = 2131364258;
        public static int P = 2131363131;
        public static int Q0 = 2131364259;
        public static int Q = 2131363137;
        public static int R0 = 2131364260;
        public static int R = 2131363201;
        public static int S0 = 2131364261;
        public static int S = 2131363226;
        public static int T0 = 2131364262;
        public static int T = 2131363258;
        public static int U0 = 2131364263;
        public static int U = 2131363370;
        public static int V0 = 2131364264;
        public static int V = 2131363381;
        public static int W0 = 2131364273;
        public static int W = 2131363424;
        public static int X0 = 2131364308;
        public static int X = 2131363625;
        public static int Y0 = 2131364309;
        public static int Y = 2131363627;
        /**
         * Z0 is 2131364394, 86 above Y0 (2131364308). a1 follows 22 above it at 2131364416.
         */
        public static int Z0 = 2131364394;
        public static int Z = 2131363697;
        /**
         * a0 is 2131363698, one above Z (2131363697). The lowercase suffix-0 run picks up where
         * the bare uppercase run stops.
         */
        public static int a0 = 2131363698;
        /**
         * a is 2131361870, the lowest value in ViewIds, with b one above it at 2131361871.
         */
        public static int a = 2131361870;
        /**
         * a1 is 2131364416, b1 is 2131364418 and c1 is 2131364419. These three suffix-1 names hold
         * the highest values here.
         */
        public static int a1 = 2131364416;
        public static int b0 = 2131363746;
        public static int b = 2131361871;
        public static int b1 = 2131364418;
        public static int c0 = 2131363747;
        public static int c = 2131361951;
        public static int c1 = 2131364419;
        public static int d0 = 2131363749;
        public static int d = 2131361968;
        public static int e0 = 2131363750;
        /**
         * e is 2131362198, 230 above d (2131361968), the widest early step among the bare
         * lowercase names.
         */
        public static int e = 2131362198;
        public static int f0 = 2131363751;
        public static int f = 2131362207;
        public static int g0 = 2131363826;
        public static int g = 2131362222;
        public static int h0 = 2131363951;
        public static int h = 2131362350;
        public static int i0 = 2131363952;
        public static int i = 2131362353;
        public static int j0 = 2131363953;
        public static int j = 2131362355;
        public static int k0 = 2131363954;
        public static int k = 2131362358;
        public static int l0 = 2131363958;
        public static int l = 2131362359;
        public static int m0 = 2131363963;
        public static int m = 2131362361;
        public static int n0 = 2131363981;
        public static int n = 2131362362;
        /**
         * n0 to z0 nearly fill 2131363981..2131363994. The only hole is at 2131363984, between p0
         * and q0.
         */
        public static int o0 = 2131363982;
        public static int o = 2131362366;
        public static int p0 = 2131363983;
        public static int p = 2131362367;
        public static int q0 = 2131363985;
        public static int q = 2131362407;
        public static int r0 = 2131363986;
        public static int r = 2131362452;
        public static int s0 = 2131363987;
        public static int s = 2131362548;
        public static int t0 = 2131363988;
        public static int t = 2131362562;
        public static int u0 = 2131363989;
        public static int u = 2131362567;
        public static int v0 = 2131363990;
        public static int v = 2131362571;
        public static int w0 = 2131363991;
        public static int w = 2131362651;
        public static int x0 = 2131363992;
        public static int x = 2131362672;
        public static int y0 = 2131363993;
        public static int y = 2131362673;
        public static int z0 = 2131363994;
        public static int z = 2131362809;
        
        /**
         * Private, so ViewIds is used only through its static fields.
         */
        private ViewIds()
        {
        }
    }

    /**
     * Holds 22 fields, a through v. Their values rise in name order from 2131558476 to 2131558969,
     * with gaps of very different sizes between neighbours.
     */
    public static final class BoolIds
    {
        /**
         * a is 2131558476, 33 below b (2131558509), the lowest value in this holder.
         */
        public static int a = 2131558476;
        /**
         * b and c are consecutive (2131558509, 2131558510), and d follows four higher at
         * 2131558514.
         */
        public static int b = 2131558509;
        public static int c = 2131558510;
        public static int d = 2131558514;
        /**
         * e is 2131558661, 147 above d, the widest step between adjacent names in BoolIds.
         */
        public static int e = 2131558661;
        public static int f = 2131558672;
        public static int g = 2131558674;
        public static int h = 2131558684;
        public static int i = 2131558685;
        public static int j = 2131558687;
        public static int k = 2131558691;
        /**
         * l and m are consecutive (2131558767, 2131558768), 76 above k's 2131558691.
         */
        public static int l = 2131558767;
        public static int m = 2131558768;
        public static int n = 2131558831;
        /**
         * o through r take the four consecutive values 2131558876..2131558879.
         */
        public static int o = 2131558876;
        public static int p = 2131558877;
        public static int q = 2131558878;
        public static int r = 2131558879;
        public static int s = 2131558929;
        /**
         * t, u and v are consecutive (2131558967..2131558969), the highest values in BoolIds.
         */
        public static int t = 2131558967;
        public static int u = 2131558968;
        public static int v = 2131558969;
        
        /**
         * Private, so BoolIds is used only through its static fields.
         */
        private BoolIds()
        {
        }
    }

    /**
     * Holds two fields. Like every other holder, it has no method that maps between names and
     * values.
     */
    public static final class PluralIds
    {
        public static int a = 2131689493;
        /**
         * b is 2131689498, five above a (2131689493).
         */
        public static int b = 2131689498;
        
        private PluralIds()
        {
        }
    }

    /**
     * Holds a single field that no other value in the file repeats.
     */
    public static final class FractionIds
    {
        public static int a = 2131820552;
        
        private FractionIds()
        {
        }
    }

    /**
     * Each letter, lowercase or uppercase, heads a block: the bare letter, the letter plus a digit
     * 0 to 9, and the letter plus a lowercase letter a to v; a through g also have a w suffix.
     * Values are ordered by suffix first: all bare names, then suffix 0, then 1, and so on through
     * 9, then a through w. Within each suffix, lowercase letters come before uppercase.
     * Declarations group by first letter instead, so neighbours in the text are far apart in
     * value.
     */
    public static final class StringIds
    {
        /**
         * A is 2132017204, one above z (2132017203), so the bare uppercase names continue directly
         * after the bare lowercase ones.
         */
        public static int A = 2132017204;
        /**
         * A0 is 2132017256, one above z0 (2132017255), while a0 starts the suffix-0 run at
         * 2132017230, one above Z (2132017229).
         */
        public static int A0 = 2132017256;
        public static int A1 = 2132017308;
        /**
         * A2 is 2132017390, one above z2 (2132017389). The suffix-2 run has a break earlier, at
         * i2.
         */
        public static int A2 = 2132017390;
        public static int A3 = 2132017451;
        /**
         * A4 is 2132017503, one above z4 (2132017502). Within the uppercase suffix-4 run, S4
         * breaks the pattern with a gap.
         */
        public static int A4 = 2132017503;
        public static int A5 = 2132017560;
        public static int A6 = 2132017612;
        public static int A7 = 2132017664;
        public static int A8 = 2132017716;
        /**
         * A9 is 2132017895, one above z9. The lowercase suffix-9 run jumps from o9 (2132017757) to
         * p9 (2132017884), 127 apart.
         */
        public static int A9 = 2132017895;
        /**
         * Aa is 2132017947, one above za (2132017946). The letter-suffix columns start at aa
         * (2132017921), right after Z9 (2132017920).
         */
        public static int Aa = 2132017947;
        public static int Ab = 2132017999;
        public static int Ac = 2132018051;
        public static int Ad = 2132018118;
        public static int Ae = 2132018170;
        public static int Af = 2132018226;
        public static int Ag = 2132018280;
        public static int Ah = 2132018339;
        public static int Ai = 2132018391;
        public static int Aj = 2132018450;
        /**
         * Ak is 2132018584, one above zk (2132018583). The lowercase suffix-k run has a 82-wide
         * step between mk and nk.
         */
        public static int Ak = 2132018584;
        public static int Al = 2132018636;
        public static int Am = 2132018688;
        public static int An = 2132018740;
        public static int Ao = 2132018791;
        public static int Ap = 2132018848;
        public static int Aq = 2132018904;
        public static int Ar = 2132018957;
        public static int As = 2132019019;
        public static int At = 2132019072;
        public static int Au = 2132019124;
        /**
         * Av is 2132019180, one above zv (2132019179). The uppercase suffix-v run ends at Zv
         * (2132019205), and the w suffixes follow.
         */
        public static int Av = 2132019180;

        /**
         * Each uppercase B entry here sits at or just above its A counterpart in the same suffix
         * column. For example B is 2132017205 and A is 2132017204, and B0 is 2132017257 and A0 is
         * 2132017256.
         */
        public static int B = 2132017205;
        public static int B0 = 2132017257;
        public static int B1 = 2132017309;
        public static int B2 = 2132017391;
        public static int B3 = 2132017452;
        public static int B4 = 2132017504;
        public static int B5 = 2132017561;
        public static int B6 = 2132017613;
        public static int B7 = 2132017665;
        public static int B8 = 2132017717;
        public static int B9 = 2132017896;
        public static int Ba = 2132017948;
        public static int Bb = 2132018000;
        public static int Bc = 2132018052;
        public static int Bd = 2132018119;
        public static int Be = 2132018171;
        public static int Bf = 2132018227;
        public static int Bg = 2132018281;
        public static int Bh = 2132018340;
        public static int Bi = 2132018392;
        public static int Bj = 2132018451;
        public static int Bk = 2132018585;
        public static int Bl = 2132018637;
        public static int Bm = 2132018689;
        public static int Bn = 2132018741;
        public static int Bo = 2132018792;
        public static int Bp = 2132018849;
        public static int Bq = 2132018905;
        public static int Br = 2132018958;
        public static int Bs = 2132019020;
        public static int Bt = 2132019073;
        public static int Bu = 2132019125;
        public static int Bv = 2132019181;

        public static int C = 2132017206;
        public static int C0 = 2132017258;
        public static int C1 = 2132017310;
        public static int C2 = 2132017392;
        public static int C3 = 2132017453;
        public static int C4 = 2132017505;
        public static int C5 = 2132017562;
        public static int C6 = 2132017614;
        public static int C7 = 2132017666;
        public static int C8 = 2132017718;
        public static int C9 = 2132017897;
        public static int Ca = 2132017949;
        public static int Cb = 2132018001;
        public static int Cc = 2132018053;
        public static int Cd = 2132018120;
        public static int Ce = 2132018172;
        public static int Cf = 2132018228;
        public static int Cg = 2132018282;
        public static int Ch = 2132018341;
        public static int Ci = 2132018393;
        public static int Cj = 2132018452;
        public static int Ck = 2132018586;
        public static int Cl = 2132018638;
        public static int Cm = 2132018690;
        public static int Cn = 2132018742;
        public static int Co = 2132018793;
        public static int Cp = 2132018850;
        public static int Cq = 2132018906;
        public static int Cr = 2132018959;
        public static int Cs = 2132019021;
        public static int Ct = 2132019074;
        public static int Cu = 2132019126;
        public static int Cv = 2132019182;

        public static int D = 2132017207;
        public static int D0 = 2132017259;
        public static int D1 = 2132017311;
        public static int D2 = 2132017393;
        public static int D3 = 2132017454;
        public static int D4 = 2132017506;
        public static int D5 = 2132017563;
        public static int D6 = 2132017615;
        public static int D7 = 2132017667;
        public static int D8 = 2132017719;
        public static int D9 = 2132017898;
        public static int Da = 2132017950;
        public static int Db = 2132018002;
        public static int Dc = 2132018054;
        public static int Dd = 2132018121;
        public static int De = 2132018173;
        public static int Df = 2132018229;
        public static int Dg = 2132018283;
        public static int Dh = 2132018342;
        public static int Di = 2132018394;
        public static int Dj = 2132018453;
        public static int Dk = 2132018587;
        public static int Dl = 2132018639;
        public static int Dm = 2132018691;
        public static int Dn = 2132018743;
        public static int Do = 2132018794;
        public static int Dp = 2132018851;
        public static int Dq = 2132018907;
        public static int Dr = 2132018960;
        public static int Ds = 2132019022;
        public static int Dt = 2132019075;
        public static int Du = 2132019127;
        public static int Dv = 2132019183;

        public static int E = 2132017208;
        public static int E0 = 2132017260;
        public static int E1 = 2132017312;
        public static int E2 = 2132017394;
        public static int E3 = 2132017455;
        public static int E4 = 2132017507;
        public static int E5 = 2132017564;
        public static int E6 = 2132017616;
        public static int E7 = 2132017668;
        public static int E8 = 2132017720;
        public static int E9 = 2132017899;
        public static int Ea = 2132017951;
        public static int Eb = 2132018003;
        public static int Ec = 2132018055;
        public static int Ed = 2132018122;
        public static int Ee = 2132018174;
        public static int Ef = 2132018230;
        public static int Eg = 2132018284;
        public static int Eh = 2132018343;
        public static int Ei = 2132018395;
        public static int Ej = 2132018454;
        public static int Ek = 2132018588;
        public static int El = 2132018640;
        public static int Em = 2132018692;
        public static int En = 2132018744;
        public static int Eo = 2132018795;
        public static int Ep = 2132018852;
        public static int Eq = 2132018908;
        public static int Er = 2132018961;
        public static int Es = 2132019023;
        public static int Et = 2132019076;
        public static int Eu = 2132019128;
        public static int Ev = 2132019184;

        public static int F = 2132017209;
        public static int F0 = 2132017261;
        public static int F1 = 2132017313;
        public static int F2 = 2132017395;
        public static int F3 = 2132017456;
        public static int F4 = 2132017508;
        public static int F5 = 2132017565;
        public static int F6 = 2132017617;
        public static int F7 = 2132017669;
        public static int F8 = 2132017721;
        public static int F9 = 2132017900;
        public static int Fa = 2132017952;
        public static int Fb = 2132018004;
        public static int Fc = 2132018056;
        public static int Fd = 2132018123;
        public static int Fe = 2132018175;
        public static int Ff = 2132018231;
        public static int Fg = 2132018285;
        public static int Fh = 2132018344;
        public static int Fi = 2132018396;
        public static int Fj = 2132018455;
        public static int Fk = 2132018589;
        public static int Fl = 2132018641;
        public static int Fm = 2132018693;
        public static int Fn = 2132018745;
        public static int Fo = 2132018796;
        public static int Fp = 2132018853;
        public static int Fq = 2132018909;
        public static int Fr = 2132018962;
        public static int Fs = 2132019024;
        public static int Ft = 2132019077;
        public static int Fu = 2132019129;
        public static int Fv = 2132019185;

        public static int G = 2132017210;
        public static int G0 = 2132017262;
        public static int G1 = 2132017314;
        public static int G2 = 2132017396;
        public static int G3 = 2132017457;
        public static int G4 = 2132017509;
        public static int G5 = 2132017566;
        public static int G6 = 2132017618;
        public static int G7 = 2132017670;
        public static int G8 = 2132017722;
        public static int G9 = 2132017901;
        public static int Ga = 2132017953;
        public static int Gb = 2132018005;
        public static int Gc = 2132018057;
        public static int Gd = 2132018124;
        public static int Ge = 2132018176;
        public static int Gf = 2132018232;
        public static int Gg = 2132018286;
        public static int Gh = 2132018345;
        public static int Gi = 2132018397;
        public static int Gj = 2132018456;
        public static int Gk = 2132018590;
        public static int Gl = 2132018642;
        public static int Gm = 2132018694;
        public static int Gn = 2132018746;
        public static int Go = 2132018797;
        public static int Gp = 2132018854;
        public static int Gq = 2132018910;
        public static int Gr = 2132018963;
        public static int Gs = 2132019025;
        public static int Gt = 2132019078;
        public static int Gu = 2132019130;
        public static int Gv = 2132019186;

        public static int H = 2132017211;
        public static int H0 = 2132017263;
        public static int H1 = 2132017315;
        public static int H2 = 2132017397;
        public static int H3 = 2132017458;
        public static int H4 = 2132017510;
        public static int H5 = 2132017567;
        public static int H6 = 2132017619;
        public static int H7 = 2132017671;
        public static int H8 = 2132017723;
        public static int H9 = 2132017902;
        public static int Ha = 2132017954;
        public static int Hb = 2132018006;
        public static int Hc = 2132018058;
        public static int Hd = 2132018125;
        public static int He = 2132018177;
        public static int Hf = 2132018233;
        public static int Hg = 2132018287;
        public static int Hh = 2132018346;
        public static int Hi = 2132018398;
        public static int Hj = 2132018457;
        public static int Hk = 2132018591;
        public static int Hl = 2132018643;
        public static int Hm = 2132018695;
        public static int Hn = 2132018747;
        public static int Ho = 2132018798;
        public static int Hp = 2132018855;
        public static int Hq = 2132018911;
        public static int Hr = 2132018964;
        public static int Hs = 2132019026;
        public static int Ht = 2132019079;
        public static int Hu = 2132019131;
        public static int Hv = 2132019187;

        public static int I = 2132017212;
        public static int I0 = 2132017264;
        public static int I1 = 2132017316;
        public static int I2 = 2132017398;
        public static int I3 = 2132017459;
        public static int I4 = 2132017511;
        public static int I5 = 2132017568;
        public static int I6 = 2132017620;
        public static int I7 = 2132017672;
        public static int I8 = 2132017724;
        public static int I9 = 2132017903;
        public static int Ia = 2132017955;
        public static int Ib = 2132018007;
        public static int Ic = 2132018059;
        public static int Id = 2132018126;
        public static int Ie = 2132018178;
        public static int If = 2132018234;
        public static int Ig = 2132018288;
        public static int Ih = 2132018347;
        public static int Ii = 2132018399;
        public static int Ij = 2132018458;
        public static int Ik = 2132018592;
        public static int Il = 2132018644;
        public static int Im = 2132018696;
        public static int In = 2132018748;
        public static int Io = 2132018799;
        public static int Ip = 2132018856;
        public static int Iq = 2132018912;
        public static int Ir = 2132018965;
        public static int Is = 2132019027;
        public static int It = 2132019080;
        public static int Iu = 2132019132;
        public static int Iv = 2132019188;

        public static int J = 2132017213;
        public static int J0 = 2132017265;
        public static int J1 = 2132017317;
        public static int J2 = 2132017399;
        public static int J3 = 2132017460;
        public static int J4 = 2132017512;
        public static int J5 = 2132017569;
        public static int J6 = 2132017621;
        public static int J7 = 2132017673;
        /**
         * J8 is 2132017726, two above I8 (2132017724), so entries in one suffix column are not
         * always spaced by one.
         */
        public static int J8 = 2132017726;
        public static int J9 = 2132017904;
        public static int Ja = 2132017956;
        public static int Jb = 2132018008;
        public static int Jc = 2132018060;
        public static int Jd = 2132018127;
        public static int Je = 2132018179;
        public static int Jf = 2132018235;
        public static int Jg = 2132018289;
        public static int Jh = 2132018348;
        public static int Ji = 2132018400;
        public static int Jj = 2132018459;
        public static int Jk = 2132018593;
        public static int Jl = 2132018645;
        public static int Jm = 2132018697;
        public static int Jn = 2132018749;
        public static int Jo = 2132018800;
        public static int Jp = 2132018857;
        public static int Jq = 2132018913;
        public static int Jr = 2132018966;
        public static int Js = 2132019028;
        public static int Jt = 2132019081;
        /**
         * Ju is 2132019136, four above Iu (2132019132), another break in an otherwise contiguous
         * suffix column.
         */
        public static int Ju = 2132019136;
        public static int Jv = 2132019189;

        public static int K = 2132017214;
        public static int K0 = 2132017266;
        public static int K1 = 2132017318;
        public static int K2 = 2132017400;
        public static int K3 = 2132017461;
        public static int K4 = 2132017513;
        public static int K5 = 2132017570;
        public static int K6 = 2132017622;
        public static int K7 = 2132017674;
        public static int K8 = 2132017727;
        public static int K9 = 2132017905;
        public static int Ka = 2132017957;
        public static int Kb = 2132018009;
        public static int Kc = 2132018061;
        public static int Kd = 2132018128;
        public static int Ke = 2132018180;
        public static int Kf = 2132018236;
        public static int Kg = 2132018290;
        public static int Kh = 2132018349;
        public static int Ki = 2132018401;
        public static int Kj = 2132018460;
        public static int Kk = 2132018594;
        public static int Kl = 2132018646;
        public static int Km = 2132018698;
        public static int Kn = 2132018750;
        public static int Ko = 2132018801;
        public static int Kp = 2132018858;
        public static int Kq = 2132018914;
        public static int Kr = 2132018967;
        public static int Ks = 2132019029;
        public static int Kt = 2132019082;
        public static int Ku = 2132019137;
        public static int Kv = 2132019190;

        public static int L = 2132017215;
        public static int L0 = 2132017267;
        public static int L1 = 2132017319;
        public static int L2 = 2132017401;
        public static int L3 = 2132017462;
        public static int L4 = 2132017514;
        public static int L5 = 2132017571;
        public static int L6 = 2132017623;
        public static int L7 = 2132017675;
        public static int L8 = 2132017728;
        public static int L9 = 2132017906;
        public static int La = 2132017958;
        public static int Lb = 2132018010;
        public static int Lc = 2132018062;
        public static int Ld = 2132018129;
        public static int Le = 2132018181;
        public static int Lf = 2132018237;
        public static int Lg = 2132018291;
        public static int Lh = 2132018350;
        public static int Li = 2132018402;
        public static int Lj = 2132018461;
        public static int Lk = 2132018595;
        public static int Ll = 2132018647;
        public static int Lm = 2132018699;
        public static int Ln = 2132018751;
        public static int Lo = 2132018802;
        public static int Lp = 2132018859;
        public static int Lq = 2132018915;
        public static int Lr = 2132018968;
        public static int Ls = 2132019030;
        public static int Lt = 2132019083;
        public static int Lu = 2132019138;
        public static int Lv = 2132019191;

        public static int M = 2132017216;
        public static int M0 = 2132017268;
        public static int M1 = 2132017320;
        public static int M2 = 2132017402;
        public static int M3 = 2132017463;
        public static int M4 = 2132017515;
        public static int M5 = 2132017572;
        public static int M6 = 2132017624;
        public static int M7 = 2132017676;
        public static int M8 = 2132017729;
        public static int M9 = 2132017907;
        public static int Ma = 2132017959;
        public static int Mb = 2132018011;
        public static int Mc = 2132018063;
        public static int Md = 2132018130;
        public static int Me = 2132018182;
        /**
         * Mf is 2132018240, three above Lf (2132018237). The uppercase suffix-f run is not
         * contiguous.
         */
        public static int Mf = 2132018240;
        public static int Mg = 2132018292;
        public static int Mh = 2132018351;
        public static int Mi = 2132018403;
        public static int Mj = 2132018462;
        public static int Mk = 2132018596;
        public static int Ml = 2132018648;
        public static int Mm = 2132018700;
        public static int Mn = 2132018752;
        public static int Mo = 2132018803;
        public static int Mp = 2132018860;
        public static int Mq = 2132018916;
        public static int Mr = 2132018969;
        public static int Ms = 2132019031;
        public static int Mt = 2132019084;
        public static int Mu = 2132019139;
        public static int Mv = 2132019192;

        public static int N = 2132017217;
        public static int N0 = 2132017269;
        public static int N1 = 2132017321;
        public static int N2 = 2132017403;
        public static int N3 = 2132017464;
        public static int N4 = 2132017516;
        public static int N5 = 2132017573;
        public static int N6 = 2132017625;
        public static int N7 = 2132017677;
        public static int N8 = 2132017730;
        public static int N9 = 2132017908;
        public static int Na = 2132017960;
        public static int Nb = 2132018012;
        public static int Nc = 2132018064;
        public static int Nd = 2132018131;
        public static int Ne = 2132018183;
        public static int Nf = 2132018241;
        public static int Ng = 2132018293;
        public static int Nh = 2132018352;
        public static int Ni = 2132018404;
        public static int Nj = 2132018463;
        public static int Nk = 2132018597;
        public static int Nl = 2132018649;
        public static int Nm = 2132018701;
        public static int Nn = 2132018753;
        public static int No = 2132018804;
        public static int Np = 2132018861;
        public static int Nq = 2132018917;
        public static int Nr = 2132018970;
        public static int Ns = 2132019032;
        public static int Nt = 2132019085;
        public static int Nu = 2132019140;
        public static int Nv = 2132019193;

        public static int O = 2132017218;
        public static int O0 = 2132017270;
        public static int O1 = 2132017322;
        public static int O2 = 2132017404;
        public static int O3 = 2132017465;
        public static int O4 = 2132017517;
        public static int O5 = 2132017574;
        public static int O6 = 2132017626;
        public static int O7 = 2132017678;
        public static int O8 = 2132017731;
        public static int O9 = 2132017909;
        public static int Oa = 2132017961;
        public static int Ob = 2132018013;
        public static int Oc = 2132018065;
        public static int Od = 2132018132;
        public static int Oe = 2132018184;
        public static int Of = 2132018242;
        public static int Og = 2132018294;
        public static int Oh = 2132018353;
        public static int Oi = 2132018405;
        public static int Oj = 2132018464;
        public static int Ok = 2132018598;
        public static int Ol = 2132018650;
        public static int Om = 2132018702;
        public static int On = 2132018754;
        public static int Oo = 2132018805;
        public static int Op = 2132018862;
        public static int Oq = 2132018918;
        public static int Or = 2132018971;
        public static int Os = 2132019033;
        public static int Ot = 2132019086;
        public static int Ou = 2132019141;
        public static int Ov = 2132019194;

        public static int P = 2132017219;
        public static int P0 = 2132017271;
        public static int P1 = 2132017323;
        public static int P2 = 2132017405;
        public static int P3 = 2132017466;
        public static int P4 = 2132017518;
        public static int P5 = 2132017575;
        public static int P6 = 2132017627;
        public static int P7 = 2132017679;
        public static int P8 = 2132017732;
        public static int P9 = 2132017910;
        public static int Pa = 2132017962;
        public static int Pb = 2132018014;
        public static int Pc = 2132018066;
        public static int Pd = 2132018133;
        public static int Pe = 2132018185;
        public static int Pf = 2132018243;
        public static int Pg = 2132018295;
        public static int Ph = 2132018354;
        public static int Pi = 2132018406;
        /**
         * Pj is 2132018466, two above Oj (2132018464).
         */
        public static int Pj = 2132018466;
        public static int Pk = 2132018599;
        public static int Pl = 2132018651;
        public static int Pm = 2132018703;
        public static int Pn = 2132018755;
        public static int Po = 2132018806;
        public static int Pp = 2132018863;
        public static int Pq = 2132018919;
        public static int Pr = 2132018972;
        public static int Ps = 2132019034;
        public static int Pt = 2132019087;
        public static int Pu = 2132019142;
        public static int Pv = 2132019195;

        public static int Q = 2132017220;
        public static int Q0 = 2132017272;
        public static int Q1 = 2132017324;
        public static int Q2 = 2132017406;
        public static int Q3 = 2132017467;
        public static int Q4 = 2132017519;
        public static int Q5 = 2132017576;
        public static int Q6 = 2132017628;
        public static int Q7 = 2132017680;
        public static int Q8 = 2132017733;
        public static int Q9 = 2132017911;
        public static int Qa = 2132017963;
        public static int Qb = 2132018015;
        public static int Qc = 2132018067;
        public static int Qd = 2132018134;
        /**
         * Qe is 2132018188, three above Pe (2132018185). Re and Se then step by 1 and 2, to
         * 2132018189 and 2132018191.
         */
        public static int Qe = 2132018188;
        public static int Qf = 2132018244;
        public static int Qg = 2132018296;
        public static int Qh = 2132018355;
        public static int Qi = 2132018407;
        public static int Qj = 2132018467;
        public static int Qk = 2132018600;
        public static int Ql = 2132018652;
        public static int Qm = 2132018704;
        public static int Qn = 2132018756;
        public static int Qo = 2132018807;
        public static int Qp = 2132018864;
        public static int Qq = 2132018920;
        public static int Qr = 2132018973;
        public static int Qs = 2132019035;
        public static int Qt = 2132019088;
        public static int Qu = 2132019143;
        public static int Qv = 2132019196;

        public static int R = 2132017221;
        public static int R0 = 2132017273;
        public static int R1 = 2132017325;
        public static int R2 = 2132017407;
        public static int R3 = 2132017468;
        public static int R4 = 2132017520;
        public static int R5 = 2132017577;
        public static int R6 = 2132017629;
        public static int R7 = 2132017681;
        public static int R8 = 2132017734;
        public static int R9 = 2132017912;
        public static int Ra = 2132017964;
        public static int Rb = 2132018016;
        public static int Rc = 2132018068;
        public static int Rd = 2132018135;
        public static int Re = 2132018189;
        public static int Rf = 2132018245;
        public static int Rg = 2132018297;
        public static int Rh = 2132018356;
        public static int Ri = 2132018408;
        public static int Rj = 2132018468;
        public static int Rk = 2132018601;
        public static int Rl = 2132018653;
        public static int Rm = 2132018705;
        public static int Rn = 2132018757;
        public static int Ro = 2132018808;
        public static int Rp = 2132018865;
        public static int Rq = 2132018921;
        public static int Rr = 2132018974;
        public static int Rs = 2132019036;
        public static int Rt = 2132019089;
        public static int Ru = 2132019144;
        public static int Rv = 2132019197;

        public static int S = 2132017222;
        public static int S0 = 2132017274;
        public static int S1 = 2132017326;
        public static int S2 = 2132017408;
        public static int S3 = 2132017469;
        /**
         * S4 is 2132017525, five above R4 (2132017520). T4 then follows two higher at 2132017527.
         */
        public static int S4 = 2132017525;
        public static int S5 = 2132017578;
        public static int S6 = 2132017630;
        public static int S7 = 2132017682;
        public static int S8 = 2132017735;
        public static int S9 = 2132017913;
        public static int Sa = 2132017965;
        public static int Sb = 2132018017;
        public static int Sc = 2132018069;
        public static int Sd = 2132018136;
        public static int Se = 2132018191;
        public static int Sf = 2132018246;
        public static int Sg = 2132018298;
        public static int Sh = 2132018357;
        public static int Si = 2132018409;
        public static int Sj = 2132018469;
        public static int Sk = 2132018602;
        public static int Sl = 2132018654;
        public static int Sm = 2132018706;
        public static int Sn = 2132018758;
        public static int So = 2132018809;
        public static int Sp = 2132018866;
        public static int Sq = 2132018922;
        public static int Sr = 2132018975;
        public static int Ss = 2132019037;
        public static int St = 2132019090;
        public static int Su = 2132019145;
        public static int Sv = 2132019198;

        public static int T = 2132017223;
        public static int T0 = 2132017275;
        public static int T1 = 2132017327;
        public static int T2 = 2132017409;
        public static int T3 = 2132017470;
        public static int T4 = 2132017527;
        public static int T5 = 2132017579;
        public static int T6 = 2132017631;
        public static int T7 = 2132017683;
        public static int T8 = 2132017736;
        public static int T9 = 2132017914;
        public static int Ta = 2132017966;
        public static int Tb = 2132018018;
        public static int Tc = 2132018070;
        public static int Td = 2132018137;
        public static int Te = 2132018192;
        public static int Tf = 2132018247;
        public static int Tg = 2132018299;
        public static int Th = 2132018358;
        public static int Ti = 2132018410;
        public static int Tj = 2132018470;
        public static int Tk = 2132018603;
        public static int Tl = 2132018655;
        public static int Tm = 2132018707;
        public static int Tn = 2132018759;
        public static int To = 2132018810;
        public static int Tp = 2132018867;
        public static int Tq = 2132018923;
        public static int Tr = 2132018976;
        public static int Ts = 2132019038;
        public static int Tt = 2132019091;
        public static int Tu = 2132019146;
        public static int Tv = 2132019199;

        public static int U = 2132017224;
        public static int U0 = 2132017276;
        public static int U1 = 2132017328;
        public static int U2 = 2132017410;
        public static int U3 = 2132017471;
        public static int U4 = 2132017528;
        public static int U5 = 2132017580;
        public static int U6 = 2132017632;
        public static int U7 = 2132017684;
        public static int U8 = 2132017737;
        public static int U9 = 2132017915;
        public static int Ua = 2132017967;
        public static int Ub = 2132018019;
        public static int Uc = 2132018071;
        public static int Ud = 2132018138;
        public static int Ue = 2132018193;
        public static int Uf = 2132018248;
        public static int Ug = 2132018300;
        public static int Uh = 2132018359;
        public static int Ui = 2132018411;
        public static int Uj = 2132018471;
        public static int Uk = 2132018604;
        public static int Ul = 2132018656;
        public static int Um = 2132018708;
        public static int Un = 2132018760;
        /**
         * Uo is 2132018813, three above To (2132018810).
         */
        public static int Uo = 2132018813;
        public static int Up = 2132018868;
        public static int Uq = 2132018924;
        public static int Ur = 2132018977;
        public static int Us = 2132019039;
        public static int Ut = 2132019092;
        public static int Uu = 2132019147;
        public static int Uv = 2132019200;

        public static int V = 2132017225;
        public static int V0 = 2132017277;
        public static int V1 = 2132017329;
        public static int V2 = 2132017411;
        public static int V3 = 2132017472;
        public static int V4 = 2132017529;
        public static int V5 = 2132017581;
        public static int V6 = 2132017633;
        public static int V7 = 2132017685;
        public static int V8 = 2132017738;
        public static int V9 = 2132017916;
        public static int Va = 2132017968;
        public static int Vb = 2132018020;
        /**
         * Vc is 2132018073, two above Uc (2132018071).
         */
        public static int Vc = 2132018073;
        public static int Vd = 2132018139;
        public static int Ve = 2132018194;
        public static int Vf = 2132018249;
        public static int Vg = 2132018301;
        public static int Vh = 2132018360;
        public static int Vi = 2132018412;
        public static int Vj = 2132018472;
        public static int Vk = 2132018605;
        public static int Vl = 2132018657;
        public static int Vm = 2132018709;
        public static int Vn = 2132018761;
        public static int Vo = 2132018814;
        public static int Vp = 2132018869;
        public static int Vq = 2132018925;
        public static int Vr = 2132018978;
        public static int Vs = 2132019040;
        public static int Vt = 2132019093;
        public static int Vu = 2132019148;
        public static int Vv = 2132019201;

        public static int W = 2132017226;
        public static int W0 = 2132017278;
        public static int W1 = 2132017330;
        public static int W2 = 2132017412;
        public static int W3 = 2132017473;
        public static int W4 = 2132017530;
        public static int W5 = 2132017582;
        public static int W6 = 2132017634;
        public static int W7 = 2132017686;
        public static int W8 = 2132017739;
        public static int W9 = 2132017917;
        public static int Wa = 2132017969;
        public static int Wb = 2132018021;
        public static int Wc = 2132018074;
        public static int Wd = 2132018140;
        public static int We = 2132018195;
        public static int Wf = 2132018250;
        public static int Wg = 2132018302;
        public static int Wh = 2132018361;
        public static int Wi = 2132018413;
        public static int Wj = 2132018473;
        public static int Wk = 2132018606;
        public static int Wl = 2132018658;
        public static int Wm = 2132018710;
        public static int Wn = 2132018762;
        public static int Wo = 2132018815;
        public static int Wp = 2132018870;
        public static int Wq = 2132018926;
        public static int Wr = 2132018979;
        public static int Ws = 2132019041;
        public static int Wt = 2132019094;
        public static int Wu = 2132019149;
        public static int Wv = 2132019202;

        public static int X = 2132017227;
        public static int X0 = 2132017279;
        public static int X1 = 2132017331;
        public static int X2 = 2132017413;
        public static int X3 = 2132017474;
        public static int X4 = 2132017531;
        public static int X5 = 2132017583;
        public static int X6 = 2132017635;
        public static int X7 = 2132017687;
        public static int X8 = 2132017740;
        public static int X9 = 2132017918;
        public static int Xa = 2132017970;
        public static int Xb = 2132018022;
        public static int Xc = 2132018075;
        public static int Xd = 2132018141;
        public static int Xe = 2132018196;
        public static int Xf = 2132018251;
        public static int Xg = 2132018303;
        public static int Xh = 2132018362;
        public static int Xi = 2132018414;
        public static int Xj = 2132018474;
        public static int Xk = 2132018607;
        public static int Xl = 2132018659;
        public static int Xm = 2132018711;
        public static int Xn = 2132018763;
        public static int Xo = 2132018816;
        public static int Xp = 2132018871;
        public static int Xq = 2132018927;
        public static int Xr = 2132018980;
        public static int Xs = 2132019042;
        public static int Xt = 2132019095;
        public static int Xu = 2132019150;
        public static int Xv = 2132019203;

        public static int Y = 2132017228;
        public static int Y0 = 2132017280;
        public static int Y1 = 2132017332;
        public static int Y2 = 2132017414;
        public static int Y3 = 2132017475;
        public static int Y4 = 2132017532;
        public static int Y5 = 2132017584;
        public static int Y6 = 2132017636;
        public static int Y7 = 2132017688;
        public static int Y8 = 2132017741;
        public static int Y9 = 2132017919;
        public static int Ya = 2132017971;
        public static int Yb = 2132018023;
        public static int Yc = 2132018076;
        public static int Yd = 2132018142;
        public static int Ye = 2132018197;
        public static int Yf = 2132018252;
        public static int Yg = 2132018304;
        public static int Yh = 2132018363;
        public static int Yi = 2132018415;
        public static int Yj = 2132018475;
        public static int Yk = 2132018608;
        public static int Yl = 2132018660;
        public static int Ym = 2132018712;
        public static int Yn = 2132018764;
        public static int Yo = 2132018817;
        public static int Yp = 2132018872;
        public static int Yq = 2132018928;
        /**
         * Yr is 2132018982, two above Xr (2132018980). Zr then closes the uppercase suffix-r run
         * at 2132018983.
         */
        public static int Yr = 2132018982;
        public static int Ys = 2132019043;
        public static int Yt = 2132019096;
        public static int Yu = 2132019151;
        public static int Yv = 2132019204;

        public static int Z = 2132017229;
        public static int Z0 = 2132017281;
        public static int Z1 = 2132017333;
        public static int Z2 = 2132017415;
        public static int Z3 = 2132017476;
        public static int Z4 = 2132017533;
        public static int Z5 = 2132017585;
        public static int Z6 = 2132017637;
        public static int Z7 = 2132017689;
        public static int Z8 = 2132017742;
        public static int Z9 = 2132017920;
        public static int Za = 2132017972;
        public static int Zb = 2132018024;
        public static int Zc = 2132018077;
        public static int Zd = 2132018143;
        public static int Ze = 2132018198;
        public static int Zf = 2132018253;
        public static int Zg = 2132018305;
        public static int Zh = 2132018364;
        public static int Zi = 2132018416;
        public static int Zj = 2132018476;
        public static int Zk = 2132018609;
        public static int Zl = 2132018661;
        public static int Zm = 2132018713;
        public static int Zn = 2132018765;
        public static int Zo = 2132018818;
        /**
         * Zp is 2132018875, three above Yp (2132018872). aq follows one above it, at 2132018876.
         */
        public static int Zp = 2132018875;
        public static int Zq = 2132018929;
        public static int Zr = 2132018983;
        public static int Zs = 2132019044;
        public static int Zt = 2132019097;
        public static int Zu = 2132019152;
        public static int Zv = 2132019205;

        /**
         * a is 2132017152, the lowest value in StringIds. b through e follow consecutively up to
         * 2132017156.
         */
        public static int a = 2132017152;
        public static int a0 = 2132017230;
        public static int a1 = 2132017282;
        public static int a2 = 2132017334;
        public static int a3 = 2132017416;
        public static int a4 = 2132017477;
        public static int a5 = 2132017534;
        public static int a6 = 2132017586;
        public static int a7 = 2132017638;
        public static int a8 = 2132017690;
        public static int a9 = 2132017743;
        /**
         * aa is 2132017921, one above Z9 (2132017920). The letter-suffix columns begin straight
         * after the digit columns.
         */
        public static int aa = 2132017921;
        public static int ab = 2132017973;
        public static int ac = 2132018025;
        public static int ad = 2132018078;
        public static int ae = 2132018144;
        public static int af = 2132018199;
        public static int ag = 2132018254;
        public static int ah = 2132018306;
        public static int ai = 2132018365;
        public static int aj = 2132018418;
        public static int ak = 2132018477;
        public static int al = 2132018610;
        public static int am = 2132018662;
        public static int an = 2132018714;
        public static int ao = 2132018766;
        public static int ap = 2132018819;
        public static int aq = 2132018876;
        public static int ar = 2132018930;
        public static int as = 2132018984;
        public static int at = 2132019045;
        public static int au = 2132019098;
        public static int av = 2132019153;
        /**
         * aw is 2132019206, one above Zv (2132019205). The w column covers only a through g and
         * holds the highest values in this holder.
         */
        public static int aw = 2132019206;

        public static int b = 2132017153;
        public static int b0 = 2132017231;
        public static int b1 = 2132017283;
        public static int b2 = 2132017335;
        public static int b3 = 2132017417;
        public static int b4 = 2132017478;
        public static int b5 = 2132017535;
        public static int b6 = 2132017587;
        public static int b7 = 2132017639;
        public static int b8 = 2132017691;
        public static int b9 = 2132017744;
        public static int ba = 2132017922;
        public static int bb = 2132017974;
        public static int bc = 2132018026;
        public static int bd = 2132018079;
        public static int be = 2132018145;
        public static int bf = 2132018200;
        public static int bg = 2132018255;
        /**
         * bh is 2132018310, four above ah (2132018306), a gap at the start of the suffix-h column.
         */
        public static int bh = 2132018310;
        public static int bi = 2132018366;
        public static int bj = 2132018419;
        public static int bk = 2132018478;
        public static int bl = 2132018611;
        public static int bm = 2132018663;
        public static int bn = 2132018715;
        public static int bo = 2132018767;
        public static int bp = 2132018820;
        public static int bq = 2132018877;
        public static int br = 2132018931;
        public static int bs = 2132018985;
        public static int bt = 2132019046;
        public static int bu = 2132019099;
        public static int bv = 2132019154;
        public static int bw = 2132019207;

        public static int c = 2132017154;
        public static int c0 = 2132017232;
        public static int c1 = 2132017284;
        public static int c2 = 2132017336;
        public static int c3 = 2132017418;
        public static int c4 = 2132017479;
        public static int c5 = 2132017536;
        public static int c6 = 2132017588;
        public static int c7 = 2132017640;
        public static int c8 = 2132017692;
        public static int c9 = 2132017745;
        public static int ca = 2132017923;
        public static int cb = 2132017975;
        public static int cc = 2132018027;
        public static int cd = 2132018080;
        public static int ce = 2132018146;
        public static int cf = 2132018201;
        public static int cg = 2132018256;
        public static int ch = 2132018311;
        public static int ci = 2132018367;
        public static int cj = 2132018420;
        public static int ck = 2132018479;
        public static int cl = 2132018612;
        public static int cm = 2132018664;
        public static int cn = 2132018716;
        public static int co = 2132018768;
        public static int cp = 2132018821;
        public static int cq = 2132018878;
        public static int cr = 2132018932;
        public static int cs = 2132018986;
        public static int ct = 2132019047;
        public static int cu = 2132019100;
        public static int cv = 2132019155;
        public static int cw = 2132019208;

        public static int d = 2132017155;
        public static int d0 = 2132017233;
        public static int d1 = 2132017285;
        public static int d2 = 2132017337;
        public static int d3 = 2132017419;
        public static int d4 = 2132017480;
        public static int d5 = 2132017537;
        public static int d6 = 2132017589;
        public static int d7 = 2132017641;
        public static int d8 = 2132017693;
        public static int d9 = 2132017746;
        public static int da = 2132017924;
        public static int db = 2132017976;
        public static int dc = 2132018028;
        public static int dd = 2132018081;
        public static int de = 2132018147;
        public static int df = 2132018202;
        public static int dg = 2132018257;
        public static int dh = 2132018312;
        public static int di = 2132018368;
        public static int dj = 2132018421;
        public static int dk = 2132018480;
        public static int dl = 2132018613;
        public static int dm = 2132018665;
        public static int dn = 2132018717;
        /**
         * No field can be named do because do is a Java keyword, so the d block goes from dn to
         * dp. The values close up across the missing name: co is 2132018768 and eo is 2132018769.
         */
        public static int dp = 2132018822;
        public static int dq = 2132018879;
        public static int dr = 2132018933;
        /**
         * ds is 2132018989, three above cs (2132018986).
         */
        public static int ds = 2132018989;
        public static int dt = 2132019048;
        public static int du = 2132019101;
        public static int dv = 2132019156;
        public static int dw = 2132019209;

        public static int e = 2132017156;
        public static int e0 = 2132017234;
        public static int e1 = 2132017286;
        public static int e2 = 2132017338;
        public static int e3 = 2132017420;
        public static int e4 = 2132017481;
        public static int e5 = 2132017538;
        public static int e6 = 2132017590;
        public static int e7 = 2132017642;
        public static int e8 = 2132017694;
        public static int e9 = 2132017747;
        public static int ea = 2132017925;
        public static int eb = 2132017977;
        public static int ec = 2132018029;
        /**
         * ed is 2132018096, 15 above dd (2132018081), the widest step in the lowercase suffix-d
         * column.
         */
        public static int ed = 2132018096;
        public static int ee = 2132018148;
        public static int ef = 2132018203;
        public static int eg = 2132018258;
        public static int eh = 2132018313;
        public static int ei = 2132018369;
        public static int ej = 2132018422;
        public static int ek = 2132018481;
        public static int el = 2132018614;
        public static int em = 2132018666;
        public static int en = 2132018718;
        public static int eo = 2132018769;
        public static int ep = 2132018823;
        public static int eq = 2132018880;
        public static int er = 2132018934;
        public static int es = 2132018990;
        public static int et = 2132019049;
        public static int eu = 2132019102;
        public static int ev = 2132019157;
        public static int ew = 2132019210;

        /**
         * f is 2132017183, 27 above e (2132017156), the only large gap among the bare lowercase
         * names.
         */
        public static int f = 2132017183;
        public static int f0 = 2132017235;
        public static int f1 = 2132017287;
        public static int f2 = 2132017339;
        public static int f3 = 2132017421;
        public static int f4 = 2132017482;
        public static int f5 = 2132017539;
        public static int f6 = 2132017591;
        public static int f7 = 2132017643;
        public static int f8 = 2132017695;
        public static int f9 = 2132017748;
        public static int fa = 2132017926;
        public static int fb = 2132017978;
        public static int fc = 2132018030;
        public static int fd = 2132018097;
        public static int fe = 2132018149;
        public static int ff = 2132018204;
        public static int fg = 2132018259;
        public static int fh = 2132018314;
        public static int fi = 2132018370;
        public static int fj = 2132018423;
        public static int fk = 2132018482;
        public static int fl = 2132018615;
        public static int fm = 2132018667;
        public static int fn = 2132018719;
        public static int fo = 2132018770;
        public static int fp = 2132018824;
        /**
         * fq is 2132018883, three above eq (2132018880).
         */
        public static int fq = 2132018883;
        public static int fr = 2132018935;
        public static int fs = 2132018991;
        public static int ft = 2132019050;
        public static int fu = 2132019103;
        public static int fv = 2132019158;
        public static int fw = 2132019211;

        public static int g = 2132017184;
        public static int g0 = 2132017236;
        public static int g1 = 2132017288;
        public static int g2 = 2132017340;
        public static int g3 = 2132017422;
        public static int g4 = 2132017483;
        public static int g5 = 2132017540;
        public static int g6 = 2132017592;
        public static int g7 = 2132017644;
        public static int g8 = 2132017696;
        public static int g9 = 2132017749;
        public static int ga = 2132017927;
        public static int gb = 2132017979;
        public static int gc = 2132018031;
        public static int gd = 2132018098;
        public static int ge = 2132018150;
        public static int gf = 2132018205;
        public static int gg = 2132018260;
        public static int gh = 2132018315;
        public static int gi = 2132018371;
        public static int gj = 2132018424;
        public static int gk = 2132018483;
        public static int gl = 2132018616;
        public static int gm = 2132018668;
        public static int gn = 2132018720;
        public static int go = 2132018771;
        public static int gp = 2132018825;
        public static int gq = 2132018884;
        public static int gr = 2132018936;
        public static int gs = 2132018992;
        public static int gt = 2132019051;
        public static int gu = 2132019104;
        public static int gv = 2132019159;
        /**
         * gw at 2132019212 is the highest value in StringIds.
         */
        public static int gw = 2132019212;

        public static int h = 2132017185;
        public static int h0 = 2132017237;
        public static int h1 = 2132017289;
        public static int h2 = 2132017341;
        public static int h3 = 2132017423;
        public static int h4 = 2132017484;
        public static int h5 = 2132017541;
        public static int h6 = 2132017593;
        public static int h7 = 2132017645;
        public static int h8 = 2132017697;
        public static int h9 = 2132017750;
        public static int ha = 2132017928;
        public static int hb = 2132017980;
        public static int hc = 2132018032;
        public static int hd = 2132018099;
        public static int he = 2132018151;
        public static int hf = 2132018206;
        public static int hg = 2132018261;
        public static int hh = 2132018316;
        public static int hi = 2132018372;
        public static int hj = 2132018425;
        public static int hk = 2132018484;
        public static int hl = 2132018617;
        public static int hm = 2132018669;
        public static int hn = 2132018721;
        public static int ho = 2132018772;
        /**
         * hp is 2132018827, two above gp (2132018825).
         */
        public static int hp = 2132018827;
        public static int hq = 2132018885;
        public static int hr = 2132018937;
        public static int hs = 2132018993;
        public static int ht = 2132019052;
        public static int hu = 2132019105;
        public static int hv = 2132019161;

        public static int i = 2132017186;
        public static int i0 = 2132017238;
        public static int i1 = 2132017290;
        /**
         * i2 is 2132017372, 31 above h2 (2132017341), the one large gap in the lowercase suffix-2
         * column.
         */
        public static int i2 = 2132017372;
        public static int i3 = 2132017424;
        public static int i4 = 2132017485;
        public static int i5 = 2132017542;
        public static int i6 = 2132017594;
        public static int i7 = 2132017646;
        public static int i8 = 2132017698;
        public static int i9 = 2132017751;
        public static int ia = 2132017929;
        public static int ib = 2132017981;
        public static int ic = 2132018033;
        public static int id = 2132018100;
        public static int ie = 2132018152;
        /**
         * if is a Java keyword and cannot name a field, so this entry takes the name ifRes. Its
         * value, 2132018207, sits in the suffix-f column between hf (2132018206) and jf
         * (2132018208), where an if entry would fall.
         */
        public static int ifRes = 2132018207;
        public static int ig = 2132018262;
        public static int ih = 2132018317;
        public static int ii = 2132018373;
        /**
         * ij is 2132018427, two above hj (2132018425).
         */
        public static int ij = 2132018427;
        public static int ik = 2132018485;
        public static int il = 2132018618;
        public static int im = 2132018670;
        public static int in = 2132018722;
        public static int io = 2132018773;
        public static int ip = 2132018828;
        public static int iq = 2132018886;
        public static int ir = 2132018938;
        public static int is = 2132018994;
        public static int iu = 2132019106;
        public static int iv = 2132019162;

        public static int j = 2132017187;
        public static int j0 = 2132017239;
        public static int j1 = 2132017291;
        public static int j2 = 2132017373;
        public static int j3 = 2132017425;
        public static int j4 = 2132017486;
        public static int j5 = 2132017543;
        public static int j6 = 2132017595;
        public static int j7 = 2132017647;
        public static int j8 = 2132017699;
        public static int j9 = 2132017752;
        public static int ja = 2132017930;
        public static int jb = 2132017982;
        public static int jc = 2132018034;
        public static int jd = 2132018101;
        public static int je = 2132018153;
        public static int jf = 2132018208;
        public static int jg = 2132018263;
        public static int jh = 2132018318;
        public static int ji = 2132018374;
        public static int jj = 2132018428;
        public static int jk = 2132018486;
        public static int jl = 2132018619;
        public static int jm = 2132018671;
        public static int jn = 2132018723;
        public static int jo = 2132018774;
        public static int jp = 2132018829;
        public static int jq = 2132018887;
        public static int jr = 2132018939;
        public static int js = 2132018995;
        /**
         * jt is 2132019054, two above ht (2132019052).
         */
        public static int jt = 2132019054;
        public static int ju = 2132019107;
        public static int jv = 2132019163;

        public static int k = 2132017188;
        public static int k0 = 2132017240;
        public static int k1 = 2132017292;
        public static int k2 = 2132017374;
        public static int k3 = 2132017426;
        public static int k4 = 2132017487;
        public static int k5 = 2132017544;
        public static int k6 = 2132017596;
        public static int k7 = 2132017648;
        public static int k8 = 2132017700;
        public static int k9 = 2132017753;
        public static int ka = 2132017931;
        public static int kb = 2132017983;
        public static int kc = 2132018035;
        public static int kd = 2132018102;
        public static int ke = 2132018154;
        public static int kf = 2132018209;
        public static int kg = 2132018264;
        /**
         * kh is 2132018320, two above jh (2132018318).
         */
        public static int kh = 2132018320;
        public static int ki = 2132018375;
        public static int kj = 2132018429;
        public static int kk = 2132018487;
        public static int kl = 2132018620;
        public static int km = 2132018672;
        public static int kn = 2132018724;
        public static int ko = 2132018775;
        /**
         * kp is 2132018832, three above jp (2132018829).
         */
        public static int kp = 2132018832;
        public static int kq = 2132018888;
        public static int kr = 2132018940;
        public static int ks = 2132018996;
        public static int kt = 2132019055;
        public static int ku = 2132019108;
        public static int kv = 2132019164;

        public static int l = 2132017189;
        public static int l0 = 2132017241;
        public static int l1 = 2132017293;
        public static int l2 = 2132017375;
        public static int l3 = 2132017427;
        public static int l4 = 2132017488;
        public static int l5 = 2132017545;
        public static int l6 = 2132017597;
        public static int l7 = 2132017649;
        public static int l8 = 2132017701;
        public static int l9 = 2132017754;
        public static int la = 2132017932;
        public static int lb = 2132017984;
        public static int lc = 2132018036;
        public static int ld = 2132018103;
        public static int le = 2132018155;
        public static int lf = 2132018210;
        public static int lg = 2132018265;
        public static int lh = 2132018321;
        public static int li = 2132018376;
        public static int lj = 2132018430;
        public static int lk = 2132018488;
        public static int ll = 2132018621;
        public static int lm = 2132018673;
        public static int ln = 2132018725;
        public static int lo = 2132018776;
        public static int lp = 2132018833;
        public static int lq = 2132018889;
        public static int lr = 2132018941;
        public static int ls = 2132018997;
        public static int lt = 2132019056;
        public static int lu = 2132019109;
        public static int lv = 2132019165;

        public static int m = 2132017190;
        public static int m0 = 2132017242;
        public static int m1 = 2132017294;
        public static int m2 = 2132017376;
        public static int m3 = 2132017428;
        public static int m4 = 2132017489;
        public static int m5 = 2132017546;
        public static int m6 = 2132017598;
        public static int m7 = 2132017650;
        public static int m8 = 2132017702;
        public static int m9 = 2132017755;
        public static int ma = 2132017933;
        public static int mb = 2132017985;
        public static int mc = 2132018037;
        public static int md = 2132018104;
        public static int me = 2132018156;
        public static int mf = 2132018211;
        public static int mg = 2132018266;
        public static int mh = 2132018322;
        public static int mi = 2132018377;
        public static int mj = 2132018431;
        public static int mk = 2132018489;
        public static int ml = 2132018622;
        public static int mm = 2132018674;
        public static int mn = 2132018726;
        public static int mo = 2132018777;
        public static int mp = 2132018834;
        public static int mq = 2132018890;
        public static int mr = 2132018942;
        public static int ms = 2132018998;
        public static int mt = 2132019057;
        public static int mu = 2132019110;
        public static int mv = 2132019166;

        public static int n = 2132017191;
        public static int n0 = 2132017243;
        public static int n1 = 2132017295;
        public static int n2 = 2132017377;
        public static int n3 = 2132017429;
        public static int n4 = 2132017490;
        public static int n5 = 2132017547;
        public static int n6 = 2132017599;
        public static int n7 = 2132017651;
        public static int n8 = 2132017703;
        public static int n9 = 2132017756;
        public static int na = 2132017934;
        public static int nb = 2132017986;
        public static int nc = 2132018038;
        public static int nd = 2132018105;
        public static int ne = 2132018157;
        public static int nf = 2132018212;
        public static int ng = 2132018267;
        public static int nh = 2132018323;
        public static int ni = 2132018378;
        public static int nj = 2132018432;
        /**
         * nk is 2132018571, 82 above mk (2132018489). nk through zk then run contiguously up to
         * 2132018583.
         */
        public static int nk = 2132018571;
        public static int nl = 2132018623;
        public static int nm = 2132018675;
        public static int nn = 2132018727;
        public static int no = 2132018778;
        public static int np = 2132018835;
        public static int nq = 2132018891;
        public static int nr = 2132018943;
        public static int ns = 2132018999;
        public static int nt = 2132019058;
        public static int nu = 2132019111;
        public static int nv = 2132019167;

        public static int o = 2132017192;
        public static int o0 = 2132017244;
        public static int o1 = 2132017296;
        public static int o2 = 2132017378;
        public static int o3 = 2132017430;
        public static int o4 = 2132017491;
        public static int o5 = 2132017548;
        public static int o6 = 2132017600;
        public static int o7 = 2132017652;
        public static int o8 = 2132017704;
        public static int o9 = 2132017757;
        public static int oa = 2132017935;
        public static int ob = 2132017987;
        public static int oc = 2132018039;
        public static int od = 2132018106;
        public static int oe = 2132018158;
        public static int of = 2132018213;
        public static int og = 2132018268;
        public static int oh = 2132018324;
        public static int oi = 2132018379;
        public static int oj = 2132018433;
        public static int ok = 2132018572;
        public static int ol = 2132018624;
        public static int om = 2132018676;
        public static int on = 2132018728;
        public static int oo = 2132018779;
        public static int op = 2132018836;
        public static int oq = 2132018892;
        public static int or = 2132018944;
        /**
         * os is 2132019001, two above ns (2132018999).
         */
        public static int os = 2132019001;
        public static int ot = 2132019059;
        public static int ou = 2132019112;
        public static int ov = 2132019168;

        public static int p = 2132017193;
        public static int p0 = 2132017245;
        public static int p1 = 2132017297;
        public static int p2 = 2132017379;
        public static int p3 = 2132017431;
        public static int p4 = 2132017492;
        public static int p5 = 2132017549;
        public static int p6 = 2132017601;
        public static int p7 = 2132017653;
        public static int p8 = 2132017705;
        /**
         * p9 is 2132017884, 127 above o9 (2132017757). From p9 on, the lowercase suffix-9 column
         * is contiguous up to z9.
         */
        public static int p9 = 2132017884;
        public static int pa = 2132017936;
        public static int pb = 2132017988;
        public static int pc = 2132018040;
        public static int pd = 2132018107;
        public static int pe = 2132018159;
        public static int pf = 2132018214;
        public static int pg = 2132018269;
        public static int ph = 2132018326;
        public static int pi = 2132018380;
        public static int pj = 2132018434;
        public static int pk = 2132018573;
        public static int pl = 2132018625;
        public static int pm = 2132018677;
        public static int pn = 2132018729;
        public static int po = 2132018780;
        public static int pp = 2132018837;
        public static int pq = 2132018893;
        public static int pr = 2132018945;
        public static int ps = 2132019002;
        public static int pt = 2132019060;
        public static int pu = 2132019113;
        public static int pv = 2132019169;

        public static int q = 2132017194;
        public static int q0 = 2132017246;
        public static int q1 = 2132017298;
        public static int q2 = 2132017380;
        public static int q3 = 2132017432;
        public static int q4 = 2132017493;
        public static int q5 = 2132017550;
        public static int q6 = 2132017602;
        public static int q7 = 2132017654;
        public static int q8 = 2132017706;
        public static int q9 = 2132017885;
        public static int qa = 2132017937;
        public static int qb = 2132017989;
        public static int qc = 2132018041;
        public static int qd = 2132018108;
        public static int qe = 2132018160;
        public static int qf = 2132018215;
        public static int qg = 2132018270;
        public static int qh = 2132018327;
        public static int qi = 2132018381;
        public static int qj = 2132018435;
        public static int qk = 2132018574;
        public static int ql = 2132018626;
        public static int qm = 2132018678;
        public static int qn = 2132018730;
        public static int qo = 2132018781;
        public static int qp = 2132018838;
        public static int qq = 2132018894;
        public static int qr = 2132018946;
        public static int qs = 2132019003;
        public static int qt = 2132019061;
        public static int qu = 2132019114;
        public static int qv = 2132019170;

        public static int r = 2132017195;
        public static int r0 = 2132017247;
        public static int r1 = 2132017299;
        public static int r2 = 2132017381;
        public static int r3 = 2132017433;
        public static int r4 = 2132017494;
        public static int r5 = 2132017551;
        public static int r6 = 2132017603;
        public static int r7 = 2132017655;
        public static int r8 = 2132017707;
        public static int r9 = 2132017886;
        public static int ra = 2132017938;
        public static int rb = 2132017990;
        public static int rc = 2132018042;
        public static int rd = 2132018109;
        public static int re = 2132018161;
        public static int rf = 2132018216;
        public static int rg = 2132018271;
        public static int rh = 2132018328;
        public static int ri = 2132018382;
        /**
         * rj is 2132018441, six above qj (2132018435).
         */
        public static int rj = 2132018441;
        public static int rk = 2132018575;
        public static int rl = 2132018627;
        public static int rm = 2132018679;
        public static int rn = 2132018731;
        public static int ro = 2132018782;
        public static int rp = 2132018839;
        public static int rq = 2132018895;
        public static int rr = 2132018947;
        public static int rs = 2132019004;
        public static int rt = 2132019062;
        public static int ru = 2132019115;
        public static int rv = 2132019171;

        public static int s = 2132017196;
        public static int s0 = 2132017248;
        public static int s1 = 2132017300;
        public static int s2 = 2132017382;
        /**
         * s3 is 2132017443, ten above r3 (2132017433). s3 through z3 then run contiguously.
         */
        public static int s3 = 2132017443;
        public static int s4 = 2132017495;
        public static int s5 = 2132017552;
        public static int s6 = 2132017604;
        public static int s7 = 2132017656;
        public static int s8 = 2132017708;
        public static int s9 = 2132017887;
        public static int sa = 2132017939;
        public static int sb = 2132017991;
        public static int sc = 2132018043;
        public static int sd = 2132018110;
        public static int se = 2132018162;
        public static int sf = 2132018217;
        public static int sg = 2132018272;
        public static int sh = 2132018329;
        public static int si = 2132018383;
        public static int sj = 2132018442;
        public static int sk = 2132018576;
        public static int sl = 2132018628;
        public static int sm = 2132018680;
        public static int sn = 2132018732;
        public static int so = 2132018783;
        public static int sp = 2132018840;
        public static int sq = 2132018896;
        public static int sr = 2132018948;
        public static int ss = 2132019005;
        public static int st = 2132019063;
        public static int su = 2132019116;
        public static int sv = 2132019172;

        public static int t = 2132017197;
        public static int t0 = 2132017249;
        public static int t1 = 2132017301;
        public static int t2 = 2132017383;
        public static int t3 = 2132017444;
        public static int t4 = 2132017496;
        public static int t5 = 2132017553;
        public static int t6 = 2132017605;
        public static int t7 = 2132017657;
        public static int t8 = 2132017709;
        public static int t9 = 2132017888;
        public static int ta = 2132017940;
        public static int tb = 2132017992;
        public static int tc = 2132018044;
        public static int td = 2132018111;
        public static int te = 2132018163;
        public static int tf = 2132018218;
        public static int tg = 2132018273;
        public static int th = 2132018330;
        public static int ti = 2132018384;
        public static int tj = 2132018443;
        public static int tk = 2132018577;
        public static int tl = 2132018629;
        public static int tm = 2132018681;
        public static int tn = 2132018733;
        public static int to = 2132018784;
        public static int tp = 2132018841;
        public static int tq = 2132018897;
        public static int tr = 2132018949;
        /**
         * ts is 2132019012, seven above ss (2132019005).
         */
        public static int ts = 2132019012;
        public static int tt = 2132019064;
        public static int tu = 2132019117;
        public static int tv = 2132019173;

        public static int u = 2132017198;
        public static int u0 = 2132017250;
        public static int u1 = 2132017302;
        public static int u2 = 2132017384;
        public static int u3 = 2132017445;
        public static int u4 = 2132017497;
        public static int u5 = 2132017554;
        public static int u6 = 2132017606;
        public static int u7 = 2132017658;
        public static int u8 = 2132017710;
        public static int u9 = 2132017889;
        public static int ua = 2132017941;
        public static int ub = 2132017993;
        public static int uc = 2132018045;
        public static int ud = 2132018112;
        public static int ue = 2132018164;
        public static int uf = 2132018219;
        public static int ug = 2132018274;
        public static int uh = 2132018331;
        public static int ui = 2132018385;
        public static int uj = 2132018444;
        public static int uk = 2132018578;
        public static int ul = 2132018630;
        public static int um = 2132018682;
        public static int un = 2132018734;
        public static int uo = 2132018785;
        public static int up = 2132018842;
        public static int uq = 2132018898;
        public static int ur = 2132018950;
        public static int us = 2132019013;
        /**
         * ut is 2132019066, two above tt (2132019064).
         */
        public static int ut = 2132019066;
        public static int uu = 2132019118;
        public static int uv = 2132019174;

        public static int v = 2132017199;
        public static int v0 = 2132017251;
        public static int v1 = 2132017303;
        public static int v2 = 2132017385;
        public static int v3 = 2132017446;
        public static int v4 = 2132017498;
        public static int v5 = 2132017555;
        public static int v6 = 2132017607;
        public static int v7 = 2132017659;
        public static int v8 = 2132017711;
        public static int v9 = 2132017890;
        public static int va = 2132017942;
        public static int vb = 2132017994;
        public static int vc = 2132018046;
        public static int vd = 2132018113;
        public static int ve = 2132018165;
        public static int vf = 2132018220;
        public static int vg = 2132018275;
        /**
         * vh is 2132018333, two above uh (2132018331). The lowercase suffix-h column keeps small
         * gaps up to zh.
         */
        public static int vh = 2132018333;
        public static int vi = 2132018386;
        public static int vj = 2132018445;
        public static int vk = 2132018579;
        public static int vl = 2132018631;
        public static int vm = 2132018683;
        public static int vn = 2132018735;
        public static int vo = 2132018786;
        public static int vp = 2132018843;
        public static int vq = 2132018899;
        public static int vr = 2132018951;
        public static int vs = 2132019014;
        public static int vt = 2132019067;
        public static int vu = 2132019119;
        public static int vv = 2132019175;

        public static int w = 2132017200;
        public static int w0 = 2132017252;
        public static int w1 = 2132017304;
        public static int w2 = 2132017386;
        public static int w3 = 2132017447;
        public static int w4 = 2132017499;
        public static int w5 = 2132017556;
        public static int w6 = 2132017608;
        public static int w7 = 2132017660;
        public static int w8 = 2132017712;
        public static int w9 = 2132017891;
        public static int wa = 2132017943;
        public static int wb = 2132017995;
        public static int wc = 2132018047;
        public static int wd = 2132018114;
        public static int we = 2132018166;
        public static int wf = 2132018221;
        public static int wg = 2132018276;
        public static int wh = 2132018334;
        public static int wi = 2132018387;
        public static int wj = 2132018446;
        public static int wk = 2132018580;
        public static int wl = 2132018632;
        public static int wm = 2132018684;
        public static int wn = 2132018736;
        public static int wo = 2132018787;
        public static int wp = 2132018844;
        public static int wq = 2132018900;
        public static int wr = 2132018952;
        public static int ws = 2132019015;
        public static int wt = 2132019068;
        public static int wu = 2132019120;
        public static int wv = 2132019176;

        public static int x = 2132017201;
        public static int x0 = 2132017253;
        public static int x1 = 2132017305;
        public static int x2 = 2132017387;
        public static int x3 = 2132017448;
        public static int x4 = 2132017500;
        public static int x5 = 2132017557;
        public static int x6 = 2132017609;
        public static int x7 = 2132017661;
        public static int x8 = 2132017713;
        public static int x9 = 2132017892;
        public static int xa = 2132017944;
        public static int xb = 2132017996;
        public static int xc = 2132018048;
        public static int xd = 2132018115;
        public static int xe = 2132018167;
        public static int xf = 2132018222;
        public static int xg = 2132018277;
        public static int xh = 2132018336;
        public static int xi = 2132018388;
        public static int xj = 2132018447;
        public static int xk = 2132018581;
        public static int xl = 2132018633;
        public static int xm = 2132018685;
        public static int xn = 2132018737;
        public static int xo = 2132018788;
        public static int xp = 2132018845;
        public static int xq = 2132018901;
        public static int xr = 2132018953;
        public static int xs = 2132019016;
        public static int xt = 2132019069;
        public static int xu = 2132019121;
        public static int xv = 2132019177;

        public static int y = 2132017202;
        public static int y0 = 2132017254;
        public static int y1 = 2132017306;
        public static int y2 = 2132017388;
        public static int y3 = 2132017449;
        public static int y4 = 2132017501;
        public static int y5 = 2132017558;
        public static int y6 = 2132017610;
        public static int y7 = 2132017662;
        public static int y8 = 2132017714;
        public static int y9 = 2132017893;
        public static int ya = 2132017945;
        public static int yb = 2132017997;
        public static int yc = 2132018049;
        public static int yd = 2132018116;
        public static int ye = 2132018168;
        public static int yf = 2132018223;
        public static int yg = 2132018278;
        public static int yh = 2132018337;
        public static int yi = 2132018389;
        public static int yj = 2132018448;
        public static int yk = 2132018582;
        public static int yl = 2132018634;
        public static int ym = 2132018686;
        public static int yn = 2132018738;
        public static int yo = 2132018789;
        public static int yp = 2132018846;
        public static int yq = 2132018902;
        public static int yr = 2132018954;
        public static int ys = 2132019017;
        public static int yt = 2132019070;
        public static int yu = 2132019122;
        public static int yv = 2132019178;

        public static int z = 2132017203;
        public static int z0 = 2132017255;
        public static int z1 = 2132017307;
        public static int z2 = 2132017389;
        public static int z3 = 2132017450;
        public static int z4 = 2132017502;
        public static int z5 = 2132017559;
        public static int z6 = 2132017611;
        public static int z7 = 2132017663;
        public static int z8 = 2132017715;
        public static int z9 = 2132017894;
        public static int za = 2132017946;
        public static int zb = 2132017998;
        public static int zc = 2132018050;
        public static int zd = 2132018117;
        public static int ze = 2132018169;
        public static int zf = 2132018224;
        public static int zg = 2132018279;
        public static int zh = 2132018338;
        public static int zi = 2132018390;
        public static int zj = 2132018449;
        public static int zk = 2132018583;
        public static int zl = 2132018635;
        public static int zm = 2132018687;
        public static int zn = 2132018739;
        public static int zo = 2132018790;
        public static int zp = 2132018847;
        public static int zq = 2132018903;
        public static int zr = 2132018955;
        public static int zs = 2132019018;
        public static int zt = 2132019071;
        public static int zu = 2132019123;
        /**
         * zv is 2132019179, the last lowercase value in the suffix-v column. Av follows at
         * 2132019180.
         */
        public static int zv = 2132019179;

        /**
         * Private, so StringIds is used only through its static fields.
         */
        private StringIds()
        {
        }
    }

    /**
     * Uses the drawable naming scheme of bare letters, suffix 0 and suffix 1. Values rise in the
     * order a..z, A..Z, a0..z0, A0..Z0, a1..z1, A1..I1. Declarations list uppercase names as
     * triples (X1, X, X0) but lowercase names as a, a0, a1, so the text order does not show the
     * value order.
     */
    public static final class StyleIds
    {
        /**
         * A1 is 2132083359, one above z1 (2132083358), even though it is declared first in this
         * holder.
         */
        public static int A1 = 2132083359;
        /**
         * A is 2132083067, one above z (2132083066).
         */
        public static int A = 2132083067;
        public static int A0 = 2132083177;
        public static int B1 = 2132083511;
        public static int B = 2132083068;
        public static int B0 = 2132083178;
        /**
         * C1 is 2132083736, 225 above B1 (2132083511). D1 sits at 2132083737, one above C1.
         */
        public static int C1 = 2132083736;
        public static int C = 2132083085;
        public static int C0 = 2132083179;
        public static int D1 = 2132083737;
        public static int D = 2132083086;
        public static int D0 = 2132083180;
        /**
         * E1 is 2132084150, 413 above D1 (2132083737), the widest step in StyleIds.
         */
        public static int E1 = 2132084150;
        public static int E = 2132083087;
        public static int E0 = 2132083181;
        public static int F1 = 2132084151;
        public static int F = 2132083088;
        public static int F0 = 2132083182;
        public static int G1 = 2132084152;
        public static int G = 2132083089;
        public static int G0 = 2132083183;
        public static int H1 = 2132084153;
        public static int H = 2132083090;
        public static int H0 = 2132083184;
        /**
         * I1 is 2132084155, the highest value here and two above H1 (2132084153). Uppercase
         * suffix-1 names stop at I1.
         */
        public static int I1 = 2132084155;
        public static int I = 2132083091;
        public static int I0 = 2132083185;
        public static int J = 2132083094;
        public static int J0 = 2132083186;
        public static int K = 2132083099;
        public static int K0 = 2132083187;
        public static int L = 2132083100;
        public static int L0 = 2132083188;
        public static int M = 2132083101;
        /**
         * M0 is 2132083222, 34 above L0 (2132083188).
         */
        public static int M0 = 2132083222;
        public static int N = 2132083102;
        public static int N0 = 2132083223;
        public static int O = 2132083103;
        public static int O0 = 2132083224;
        public static int P = 2132083104;
        public static int P0 = 2132083225;
        public static int Q = 2132083105;
        /**
         * Q0 is 2132083306, 81 above P0 (2132083225).
         */
        public static int Q0 = 2132083306;
        public static int R = 2132083106;
        public static int R0 = 2132083307;
        public static int S = 2132083107;
        public static int S0 = 2132083308;
        public static int T = 2132083108;
        public static int T0 = 2132083309;
        public static int U = 2132083109;
        public static int U0 = 2132083310;
        public static int V = 2132083110;
        public static int V0 = 2132083311;
        public static int W = 2132083111;
        public static int W0 = 2132083313;
        public static int X = 2132083112;
        public static int X0 = 2132083314;
        public static int Y = 2132083113;
        public static int Y0 = 2132083319;
        public static int Z = 2132083114;
        public static int Z0 = 2132083320;
        /**
         * a is 2132082688 and b is 2132082689, the two lowest values in StyleIds. c then jumps 16,
         * to 2132082705.
         */
        public static int a = 2132082688;
        /**
         * a0 is 2132083115, one above Z (2132083114). a0 through m0 are contiguous, up to
         * 2132083127.
         */
        public static int a0 = 2132083115;
        /**
         * a1 is 2132083321, one above Z0 (2132083320).
         */
        public static int a1 = 2132083321;
        public static int b = 2132082689;
        public static int b0 = 2132083116;
        public static int b1 = 2132083322;
        public static int c = 2132082705;
        public static int c0 = 2132083117;
        public static int c1 = 2132083323;
        public static int d = 2132082706;
        public static int d0 = 2132083118;
        public static int d1 = 2132083324;
        public static int e = 2132082707;
        public static int e0 = 2132083119;
        public static int e1 = 2132083326;
        public static int f = 2132082708;
        public static int f0 = 2132083120;
        public static int f1 = 2132083327;
        public static int g = 2132082709;
        public static int g0 = 2132083121;
        public static int g1 = 2132083328;
        public static int h = 2132082710;
        public static int h0 = 2132083122;
        public static int h1 = 2132083329;
        public static int i = 2132082711;
        public static int i0 = 2132083123;
        public static int i1 = 2132083330;
        public static int j = 2132082712;
        public static int j0 = 2132083124;
        public static int j1 = 2132083331;
        public static int k = 2132082713;
        public static int k0 = 2132083125;
        public static int k1 = 2132083332;
        public static int l = 2132082714;
        public static int l0 = 2132083126;
        public static int l1 = 2132083334;
        public static int m = 2132082715;
        public static int m0 = 2132083127;
        public static int m1 = 2132083335;
        public static int n = 2132082718;
        /**
         * n0 is 2132083148, 21 above m0 (2132083127).
         */
        public static int n0 = 2132083148;
        public static int n1 = 2132083336;
        public static int o = 2132082719;
        public static int o0 = 2132083149;
        public static int o1 = 2132083340;
        public static int p = 2132082720;
        public static int p0 = 2132083150;
        public static int p1 = 2132083342;
        public static int q = 2132082722;
        public static int q0 = 2132083153;
        public static int q1 = 2132083343;
        public static int r = 2132082723;
        public static int r0 = 2132083168;
        public static int r1 = 2132083344;
        /**
         * s is 2132082767, 44 above r (2132082723).
         */
        public static int s = 2132082767;
        public static int s0 = 2132083169;
        public static int s1 = 2132083345;
        public static int t = 2132082769;
        public static int t0 = 2132083170;
        public static int t1 = 2132083347;
        /**
         * u is 2132083048, 279 above t (2132082769). u through B then hold nearby values up to
         * 2132083068.
         */
        public static int u = 2132083048;
        public static int u0 = 2132083171;
        public static int u1 = 2132083348;
        public static int v = 2132083049;
        public static int v0 = 2132083172;
        public static int v1 = 2132083349;
        public static int w = 2132083063;
        public static int w0 = 2132083173;
        public static int w1 = 2132083351;
        public static int x = 2132083064;
        public static int x0 = 2132083174;
        public static int x1 = 2132083354;
        public static int y = 2132083065;
        public static int y0 = 2132083175;
        public static int y1 = 2132083355;
        public static int z = 2132083066;
        public static int z0 = 2132083176;
        public static int z1 = 2132083358;
        
        /**
         * Private, so StyleIds is used only through its static fields.
         */
        private StyleIds()
        {
        }
    }

    /**
     * Unlike the other holders, pairs a plain int with an int array. Both are public and
     * non-final, and the shown code sets neither after its initializer.
     */
    public static final class StyleableIds
    {
        /**
         * Has no initializer, so Java sets it to 0. If it is used to index styleableValues, 0 is
         * the only in-bounds index for that one-element array; 1 or −1 would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static int styleableIndex;
        /**
         * The reference is not final, and arrays are always mutable, so any class can replace the
         * array or overwrite its element. The one element, 0x7f0400ac, is the same number as
         * ArrayIds.a (2130968748), but it is a separate literal, so the two can drift apart if
         * either is changed.
         */
        public static int[] styleableValues = new int[] 
        {
            0x7f0400ac
        };
        
        /**
         * Private, so StyleableIds is used only through its static fields.
         */
        private StyleableIds()
        {
        }
    }
}
