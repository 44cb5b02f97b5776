package com.telsarix.mobileurldetection;

public final class R {
  private R() {}

  public static final class Style {
    private Style() {}

    public static int style1 = 0x7f150273;

    public static int style2 = 0x7f150278;

    public static int style3 = 0x7f150293;

    public static int style4 = 0x7f150296;

    public static int style5 = 0x7f15034e;
  }

  public static final class Bool {
    private Bool() {}

    public static int bool1 = 0x7f170008;
  }

  public static final class String {
    private String() {}

    public static int string1 = 0x7f14070c;

    public static int string2 = 0x7f14073e;

    public static int string3 = 0x7f14073f;

    public static int string4 = 0x7f140740;

    public static int string5 = 0x7f140741;

    public static int string6 = 0x7f140742;

    public static int string7 = 0x7f140743;
  }

  public static final class Dimen {
    private Dimen() {}

    public static int dimen1 = 0x7f070008;

    public static int dimen2 = 0x7f0703b2;

    public static int dimen3 = 0x7f0703b6;

    public static int dimen4 = 0x7f0703bf;

    public static int dimen5 = 0x7f0703c5;
  }

  public static final class Drawable2 {
    private Drawable2() {}

    public static int drawable1 = 0x7f0803cd;

    public static int drawable2 = 0x7f0803d3;

    public static int drawable3 = 0x7f080500;
  }

  public static final class Color2 {
    private Color2() {}

    public static int color1 = 0x7f060007;

    public static int color2 = 0x7f06002a;

    public static int color3 = 0x7f06003b;

    public static int color4 = 0x7f060040;

    public static int color5 = 0x7f060042;

    public static int color6 = 0x7f060052;

    public static int color7 = 0x7f06008b;

    public static int color8 = 0x7f060090;

    public static int color9 = 0x7f060107;

    public static int color10 = 0x7f060108;

    public static int color11 = 0x7f060109;

    public static int color12 = 0x7f06010a;

    public static int color13 = 0x7f06010b;

    public static int color14 = 0x7f06010c;
  }
}
