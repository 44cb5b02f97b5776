/*
 * Enumerates regions, each with a fixed integer code and weight read through getters; entries()
 * returns one shared list of the constants.
 */
package app.report;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Region {

  KR(410, 100),
  STG(0, 900),
  JP(392, 110),
  SODA(0, 800),
  ;

  /**
   * Created once at class load, so every entries() call returns this same object.
   */
  private static final EnumEntries<Region> ENTRIES = EnumEntriesKt.enumEntries(values());

  Region(int code, int weight) {
    this.code = code;
    this.weight = weight;
  }

  private final int code;
  private final int weight;

  @NonNull
  public static EnumEntries<Region> entries() {
    return ENTRIES;
  }

  public final int getCode() {
    return this.code;
  }

  public final int getWeight() {
    return this.weight;
  }
}
