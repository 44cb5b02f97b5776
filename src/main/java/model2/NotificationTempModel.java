package model2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "NOTIFICATION_TEMP_MODEL"
)
public final class NotificationTempModel {
   /**
    * An id of 0 tells Room to generate the key on insert.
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
      name = "TITLE"
   )
   private String title;
   @Nullable
   @ColumnInfo(
      name = "TEXT"
   )
   private String text;
   /**
    * Schema default 0 covers inserts that omit TIME and matches the Java default on a new object.
    */
   @ColumnInfo(
      defaultValue = "0",
      name = "TIME"
   )
   private long time;

   public final long getId() {
      return this.id;
   }

   @Nullable
   public final String getText() {
      return this.text;
   }

   public final long getTime() {
      return this.time;
   }

   @Nullable
   public final String getTitle() {
      return this.title;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setText(@Nullable String text) {
      this.text = text;
   }

   public final void setTime(long time) {
      this.time = time;
   }

   public final void setTitle(@Nullable String title) {
      this.title = title;
   }
}
