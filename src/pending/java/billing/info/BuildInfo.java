package billing.info;

import androidx.annotation.RecentlyNonNull;

/**
 * Identifier and version of the billing client library.
 */
public final class BuildInfo {
  /**
   * The library id.
   */
  @RecentlyNonNull
  public static final String libraryId = "com.android.billingclient.ktx";

  /**
   * The library version.
   */
  @RecentlyNonNull
  public static final String versionName = "7.1.1-ktx";
}
