package byteorder;

import java.nio.ByteOrder;

public final class ByteOrderMapper {

    public static final Endianness toEndian(ByteOrder in) {
        return resolveEndian(in);
    }

    private static final Endianness resolveEndian(ByteOrder in) {
        // Any order other than big endian, including null, maps to little endian.
        return (ByteOrder.BIG_ENDIAN == in) ? Endianness.BIG_ENDIAN : Endianness.LITTLE_ENDIAN;
    }

}
