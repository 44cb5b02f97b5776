package com.telsarix.enginesdk;

class EncodedBytes {
    static final byte[] ENCODED_DATA = new byte[]{
            -117, -122, 72, -35, 22, 91, 63, -87, 24, -53, 59, 92, 74, -44, -41, 67, -101, 116, 0, 21
    };
}
