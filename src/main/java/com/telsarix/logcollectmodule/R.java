package com.telsarix.logcollectmodule;

public final class R {
  private R() {}

  public static final class Style {
    private Style() {}

    public static int style1 = 0x7f170003;
  }

  public static final class String {
    private String() {}

    public static int string1 = 0x7f14017e;

    public static int string2 = 0x7f140191;

    public static int string3 = 0x7f1406cc;
  }
}
