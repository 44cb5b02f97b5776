package model2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "TWO_NUMBER_MODEL"
)
public final class TwoNumberModel {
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
   @ColumnInfo(
      defaultValue = "0",
      name = "TIME"
   )
   private long time;

   public final long getId() {
      return this.id;
   }

   @Nullable
   public final String getPhoneNumber() {
      return this.phoneNumber;
   }

   public final long getTime() {
      return this.time;
   }

   public final void setId(long id) {
      this.id = id;
   }

   // Setting the number also stamps the current time.
   public final void setPhoneNumber(@Nullable String phoneNumber) {
      this.phoneNumber = phoneNumber;
      this.time = System.currentTimeMillis();
   }

   /**
    * Calling this after setPhoneNumber overrides its stamp, while a value set before is replaced
    * by setPhoneNumber, so the order of the two setters decides the stored time.
    */
   public final void setTime(long time) {
      this.time = time;
   }
}
