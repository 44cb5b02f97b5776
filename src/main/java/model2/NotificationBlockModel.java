package model2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "NOTIFICATION_BLOCK_MODEL"
)
public final class NotificationBlockModel {
   /**
    * An id of 0 lets Room assign the key on insert.
    */
   @PrimaryKey(
      autoGenerate = true
   )
   @ColumnInfo(
      name = "ID"
   )
   private long id;
   @ColumnInfo(
      defaultValue = "0",
      name = "TYPE"
   )
   private int type;
   @Nullable
   @ColumnInfo(
      name = "DATA"
   )
   private String data;

   @Nullable
   public final String getData() {
      return this.data;
   }

   public final long getId() {
      return this.id;
   }

   public final int getType() {
      return this.type;
   }

   public final void setData(@Nullable String data) {
      this.data = data;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setType(int type) {
      this.type = type;
   }
}
