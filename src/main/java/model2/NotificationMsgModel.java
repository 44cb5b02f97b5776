/*
 * Maps one row of the Room table NOTIFICATION_MSG_MODEL: a package name, contents text, a hash
 * string, a time, an integer result and an end date. The summary, icon and flagged fields carry
 * @Ignore, so they exist only on the Java object and come back as null or false after a query. The
 * constructor sets endDate to -1 to match its schema default.
 */
package model2;

import android.graphics.drawable.Drawable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "NOTIFICATION_MSG_MODEL"
)
public final class NotificationMsgModel {
   @PrimaryKey(
      autoGenerate = true
   )
   @ColumnInfo(
      name = "ID"
   )
   private long id;
   @Nullable
   @ColumnInfo(
      name = "PACKAGE"
   )
   private String packageName;
   @ColumnInfo(
      defaultValue = "-1",
      name = "ENDDATE"
   )
   private long endDate;
   /**
    * Not persisted, so it is null on rows loaded by Room until set again.
    */
   @Nullable
   @Ignore
   private String summary;
   @Nullable
   @ColumnInfo(
      name = "CONTENTS"
   )
   private String contents;
   @Nullable
   @ColumnInfo(
      name = "HASH"
   )
   private String hash;
   @ColumnInfo(
      defaultValue = "0",
      name = "TIME"
   )
   private long time;
   /**
    * Schema default 0 matches the Java default on a new object.
    */
   @ColumnInfo(
      defaultValue = "0",
      name = "RESULT"
   )
   private int result;
   @Nullable
   @Ignore
   private Drawable icon;
   /**
    * Not persisted; each object loaded by Room starts false.
    */
   @Ignore
   private boolean flagged;

   public NotificationMsgModel() {
      this.endDate = -1L;
   }

   @Nullable
   public final String getContents() {
      return this.contents;
   }

   public final long getEndDate() {
      return this.endDate;
   }

   @Nullable
   public final String getHash() {
      return this.hash;
   }

   @Nullable
   public final Drawable getIcon() {
      return this.icon;
   }

   public final long getId() {
      return this.id;
   }

   @Nullable
   public final String getPackageName() {
      return this.packageName;
   }

   public final int getResult() {
      return this.result;
   }

   public final long getTime() {
      return this.time;
   }

   @Nullable
   public final String getSummary() {
      return this.summary;
   }

   public final boolean isFlagged() {
      return this.flagged;
   }

   public final void setContents(@Nullable String contents) {
      this.contents = contents;
   }

   public final void setEndDate(long endDate) {
      this.endDate = endDate;
   }

   public final void setHash(@Nullable String hash) {
      this.hash = hash;
   }

   public final void setIcon(@Nullable Drawable icon) {
      this.icon = icon;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   public final void setPackageName(@Nullable String packageName) {
      this.packageName = packageName;
   }

   public final void setResult(int result) {
      this.result = result;
   }

   public final void setTime(long time) {
      this.time = time;
   }

   public final void setSummary(@Nullable String summary) {
      this.summary = summary;
   }
}
