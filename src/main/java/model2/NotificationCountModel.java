package model2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "NOTIFICATION_COUNT_MODEL"
)
public final class NotificationCountModel {
   /**
    * Left at 0 on new objects so Room generates the key on insert.
    */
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
      defaultValue = "0",
      name = "TIME"
   )
   private long time;
   /**
    * The schema default of -1 covers inserts that omit the column, and the constructor sets the
    * same -1 on new objects, so both paths start equal; TIME instead starts at 0.
    */
   @ColumnInfo(
      defaultValue = "-1",
      name = "ENDDATE"
   )
   private long endDate;

   public NotificationCountModel() {
      this.endDate = -1L;
   }

   public final long getEndDate() {
      return this.endDate;
   }

   public final long getId() {
      return this.id;
   }

   @Nullable
   public final String getPackageName() {
      return this.packageName;
   }

   public final long getTime() {
      return this.time;
   }

   public final void setEndDate(long endDate) {
      this.endDate = endDate;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setPackageName(@Nullable String packageName) {
      this.packageName = packageName;
   }

   public final void setTime(long time) {
      this.time = time;
   }
}
