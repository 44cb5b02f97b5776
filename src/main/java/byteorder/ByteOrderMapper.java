/*
 * Converts a java.nio ByteOrder to the Ktor core ByteOrder; only BIG_ENDIAN maps to big endian,
 * and anything else, null included, maps to little endian.
 */
package byteorder;

import java.nio.ByteOrder;

public final class ByteOrderMapper {

    public static final io.ktor.utils.io.core.ByteOrder toEndian(ByteOrder in) {
        return resolveEndian(in);
    }

    private static final io.ktor.utils.io.core.ByteOrder resolveEndian(ByteOrder in) {
        return (ByteOrder.BIG_ENDIAN == in) ? io.ktor.utils.io.core.ByteOrder.BIG_ENDIAN : io.ktor.utils.io.core.ByteOrder.LITTLE_ENDIAN;
    }

}
