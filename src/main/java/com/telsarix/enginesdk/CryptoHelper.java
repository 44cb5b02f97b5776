package com.telsarix.enginesdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption and encoding used by the SDK's log uploads and task fingerprints.
 */
final class CryptoHelper {
    private CryptoHelper() {
    }

    /** AES/CBC with PKCS5 padding under a per-message key and IV (16 bytes each). */
    static final class HybridCipher {
        private HybridCipher() {
        }

        static byte[] encryptBytes(byte[] data, byte[] key, byte[] iv) throws Exception {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        }

        static byte[] encryptString(String data, byte[] key, byte[] iv) throws Exception {
            return encryptBytes(data.getBytes(StandardCharsets.UTF_8), key, iv);
        }
    }

    /** A stable digest of bytes (SHA-256). */
    static final class ByteCodec {
        private ByteCodec() {
        }

        static byte[] encode(byte[] bytes) {
            try {
                return MessageDigest.getInstance("SHA-256").digest(bytes);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
