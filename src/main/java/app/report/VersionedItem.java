package app.report;

import androidx.annotation.Nullable;

public abstract class VersionedItem {

  /**
   * The version numbers are fixed at construction. Title and subtitle stay null until set.
   */
  public VersionedItem(int major, int minor, int revision) {
    this.major = major;
    this.minor = minor;
    this.revision = revision;
  }

  private final int major;
  private final int minor;
  private final int revision;

  @Nullable
  private String subtitle;

  @Nullable
  private String title;

  /**
   * The minor version associated with this item.
   */
  public final int getMinor() {
    return this.minor;
  }

  /**
   * The revision version associated with this item.
   */
  public final int getRevision() {
    return this.revision;
  }

  @Nullable
  public final String getSubtitle() {
    return this.subtitle;
  }

  /**
   * Stores message as the subtitle; passing null clears it.
   */
  public final void setSubtitle(@Nullable String message) {
    this.subtitle = message;
  }

  /**
   * The major version associated with this item.
   */
  public final int getMajor() {
    return this.major;
  }

  @Nullable
  public final String getTitle() {
    return this.title;
  }

  /**
   * The argument named version becomes the title; the version numbers are unaffected.
   */
  public final void setTitle(@Nullable String version) {
    this.title = version;
  }
}
