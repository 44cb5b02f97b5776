/*
 * Maps one row of the Room table INSTALL_MODEL describing an app package: name, path, label,
 * status, several dates and a size. The constructor sets status, the three date fields and size to
 * -1, so a new object reports -1 for each until it is set, while id stays 0 for Room to generate.
 * The icon is held in memory only and is not stored.
 */
package model2;

import android.graphics.drawable.Drawable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import androidx.annotation.Nullable;

@Entity(
   tableName = "INSTALL_MODEL"
)
public final class InstallModel {
   @PrimaryKey(
      autoGenerate = true
   )
   @ColumnInfo(
      name = "ID"
   )
   private long id;
   @Nullable
   @ColumnInfo(
      name = "PACKAGENAME"
   )
   private String packageName;
   @Nullable
   @ColumnInfo(
      name = "PATH"
   )
   private String path;
   @Nullable
   @ColumnInfo(
      name = "LABEL"
   )
   private String label;
   /**
    * No schema default is declared for this column or the two date columns below it, so their -1
    * comes only from the constructor, not from inserts that omit the column.
    */
   @ColumnInfo(
      name = "STATUS"
   )
   private int status;
   @ColumnInfo(
      name = "INSTALLEDDATE"
   )
   private long installedDate;
   @ColumnInfo(
      name = "ENDDATE"
   )
   private long endDate;
   @Nullable
   @Ignore
   private Drawable icon;
   /**
    * Declared with a schema default of -1, as is SIZE, matching the value the constructor assigns.
    */
   @ColumnInfo(
      defaultValue = "-1",
      name = "DETECTEDDATE"
   )
   private long detectedDate;
   @ColumnInfo(
      defaultValue = "-1",
      name = "SIZE"
   )
   private long size;

   public InstallModel() {
      this.endDate = -1L;
      this.installedDate = -1L;
      this.status = -1;
      this.detectedDate = -1L;
      this.size = -1L;
   }

   public final long getDetectedDate() {
      return this.detectedDate;
   }

   public final long getEndDate() {
      return this.endDate;
   }

   @Nullable
   public final Drawable getIcon() {
      return this.icon;
   }

   public final long getId() {
      return this.id;
   }

   public final long getInstalledDate() {
      return this.installedDate;
   }

   @Nullable
   public final String getLabel() {
      return this.label;
   }

   @Nullable
   public final String getPackageName() {
      return this.packageName;
   }

   @Nullable
   public final String getPath() {
      return this.path;
   }

   public final long getSize() {
      return this.size;
   }

   public final int getStatus() {
      return this.status;
   }

   public final void setDetectedDate(long detectedDate) {
      this.detectedDate = detectedDate;
   }

   public final void setEndDate(long endDate) {
      this.endDate = endDate;
   }

   public final void setIcon(@Nullable Drawable icon) {
      this.icon = icon;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setInstalledDate(long installedDate) {
      this.installedDate = installedDate;
   }

   public final void setLabel(@Nullable String label) {
      this.label = label;
   }

   public final void setPackageName(@Nullable String packageName) {
      this.packageName = packageName;
   }

   public final void setPath(@Nullable String path) {
      this.path = path;
   }

   public final void setSize(long size) {
      this.size = size;
   }

   public final void setStatus(int status) {
      this.status = status;
   }
}
