/*
 * appendPair appends first and then second to sb, copies the result into target, and returns a new
 * builder holding initial.
 */
package parcel;

public abstract class StringAppender {

    public static StringBuilder appendPair(
            StringBuilder sb, String first, String second, StringBuilder target, String initial) {
        sb.append(first);
        sb.append(second);
        target.append(sb.toString());
        return new StringBuilder(initial);
    }
}
