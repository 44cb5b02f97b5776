package model2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "CALL_BLOCK_MODEL"
)
public final class CallBlockModel {
   /**
    * Left at 0 on a new object so Room generates the key on insert.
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
      name = "PHONENUMBER"
   )
   private String phoneNumber;
   /**
    * The schema default of 0 covers inserts that omit the column; a new Java object also starts at
    * 0.
    */
   @ColumnInfo(
      defaultValue = "0",
      name = "CATEGORY"
   )
   private int category;
   @Nullable
   @Ignore
   private String note;

   public final int getCategory() {
      return this.category;
   }

   public final long getId() {
      return this.id;
   }

   @Nullable
   public final String getNote() {
      return this.note;
   }

   @Nullable
   public final String getPhoneNumber() {
      return this.phoneNumber;
   }

   public final void setCategory(int category) {
      this.category = category;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setNote(@Nullable String note) {
      this.note = note;
   }

   public final void setPhoneNumber(@Nullable String phoneNumber) {
      this.phoneNumber = phoneNumber;
   }
}
