/*
 * Holds a mutable three-component float vector and its arithmetic. Methods ending in Local, plus
 * setValues, set and setZero, overwrite this instance's fields, while cross returns a new vector
 * and the dot, length and distance methods only read. The static constants are shared instances
 * with writable public fields, so a Local call on one of them changes it for every user.
 */
package app.math;

public final class Vector3 {
   public static final Vector3 ZERO = new Vector3(0.0F, 0.0F, 0.0F);
   public static final Vector3 UNIT_X = new Vector3(1.0F, 0.0F, 0.0F);
   public static final Vector3 UNIT_Y = new Vector3(0.0F, 1.0F, 0.0F);
   public static final Vector3 UNIT_Z = new Vector3(0.0F, 0.0F, 1.0F);
   public float x;
   public float y;
   public float z;

   /**
    * Fields keep Java's default of zero, giving the same values as ZERO.
    */
   public Vector3() {
   }

   public Vector3(float x, float y, float z) {
      this.setValues(x, y, z);
   }

   public Vector3(Vector3 other) {
      this.set(other);
   }

   /**
    * Reads only the first three elements; an array shorter than three throws
    * ArrayIndexOutOfBoundsException.
    */
   public Vector3(float[] values) {
      this.setValues(values[0], values[1], values[2]);
   }

   public final void addLocal(Vector3 other) {
      this.x += other.x;
      this.y += other.y;
      this.z += other.z;
   }

   public final void addValues(float dx, float dy, float dz) {
      this.x += dx;
      this.y += dy;
      this.z += dz;
   }

   /**
    * Leaves both operands unchanged; for example UNIT_X cross UNIT_Y gives (0, 0, 1), matching
    * UNIT_Z.
    */
   public final Vector3 cross(Vector3 other) {
      float thisY = this.y;
      float otherZ = other.z;
      float thisZ = this.z;
      float otherY = other.y;
      float thisX = this.x;
      return new Vector3(thisY * otherZ - thisZ * otherY, thisZ * other.x - otherZ * thisX, thisX * otherY - thisY * other.x);
   }

   /**
    * Squared Euclidean distance, skipping the square root; from (0, 0, 0) to (1, 2, 2) it gives 9.
    */
   public final float distanceSquared(Vector3 other) {
      float dx = this.x - other.x;
      float dy = this.y - other.y;
      float dz = this.z - other.z;
      return dx * dx + dy * dy + dz * dz;
   }

   // Division by zero leaves the vector unchanged.
   public final void divideLocal(float divisor) {
      if (divisor != 0.0F) {
         this.x /= divisor;
         this.y /= divisor;
         this.z /= divisor;
         return;
      }
   }

   public final float dot(Vector3 other) {
      return this.x * other.x + this.y * other.y + this.z * other.z;
   }

   public final float length() {
      return (float) Math.sqrt(this.lengthSquared());
   }

   public final float lengthSquared() {
      float x = this.x;
      float y = this.y;
      float z = this.z;
      return x * x + y * y + z * z;
   }

   public final void scaleLocal(float factor) {
      this.x *= factor;
      this.y *= factor;
      this.z *= factor;
   }

   /**
    * Multiplies component by component, unlike dot, which sums those products.
    */
   public final void multLocal(Vector3 other) {
      this.x *= other.x;
      this.y *= other.y;
      this.z *= other.z;
   }

   // Normalizes in place and returns the previous length.
   public final float normalizeLocal() {
      // With a zero length the fields stay as they are and 0 is returned; otherwise (3, 4, 0)
      // becomes (0.6, 0.8, 0) and 5 is returned.
      float length = this.length();
      float result = length;
      if (length != 0.0F) {
         this.x /= length;
         this.y /= length;
         this.z /= length;
         result = length;
      }

      return result;
   }

   /**
    * True only for a strictly positive dot product, so perpendicular vectors or a zero vector give
    * false.
    */
   public final boolean isSameDirection(Vector3 other) {
      return this.dot(other) > 0.0F;
   }

   public final void setValues(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public final void set(Vector3 other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   public final void subtractLocal(Vector3 other) {
      this.x -= other.x;
      this.y -= other.y;
      this.z -= other.z;
   }

   /**
    * Subtracts other times factor without altering other; (1, 1, 1) with (2, 0, 0) and 0.5 becomes
    * (0, 1, 1).
    */
   public final void subtractScaledLocal(Vector3 other, float factor) {
      this.x -= other.x * factor;
      this.y -= other.y * factor;
      this.z -= other.z * factor;
   }

   public final void setZero() {
      this.setValues(0.0F, 0.0F, 0.0F);
   }
}
