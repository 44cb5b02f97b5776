/*
 * Wraps Java crypto for three jobs. The first is AES-GCM with a 256-bit Android Keystore key from
 * getOrCreateKey, where decryptAesGcm reads exactly the IV-plus-ciphertext layout that
 * encryptAesGcm writes. The second is SHA-1 and SHA-256 hashing with lowercase hex output. The
 * third is AES-CBC decryption with a key derived from a password by PBKDF2. Most methods report
 * failure by returning null rather than throwing.
 */
package com.telsarix.v3mobilesecurity.auth;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * AES GCM 암호화
     * @param plain         평문
     * @param secretKey     키스토어에 보관되는 비밀키
     * @return              IV+암호문
     */
    @Nullable
    public static byte[] encryptAesGcm(byte[] plain, SecretKey secretKey) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, secretKey);
            // Keystore keys choose their own random IV at init, so the IV is read back from the
            // cipher instead of being supplied.
            byte[] iv = c.getIV();
            if (iv == null) iv = new byte[12];  // AES/GCM/NoPadding 의 경우 IV 크기는 12바이트(96비트)
            // With the 128-bit tag that decryptAesGcm expects, doFinal appends 16 bytes, so a
            // 10-byte input gives 12 IV bytes plus 26, or 38 bytes in all.
            byte[] cipherText = c.doFinal(plain);
            byte[] combined = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
            return combined;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * AES GCM 복호화
     * @param combined   IV+암호문
     * @param secretKey  키스토어에 보관된 비밀키
     * @return           평문 byte[]
     */
    @Nullable
    public static byte[] decryptAesGcm(byte[] combined, SecretKey secretKey) {
        try {
            // Splits the encryptAesGcm layout: the first 12 bytes are the IV and the rest is
            // ciphertext plus tag; 38 bytes leave 26, which decrypt back to 10.
            byte[] iv = new byte[12]; // AES/GCM/NoPadding 의 경우 IV 크기는 12바이트(96비트)
            System.arraycopy(combined, 0, iv, 0, iv.length);
            byte[] ct = new byte[combined.length - iv.length];
            System.arraycopy(combined, iv.length, ct, 0, ct.length);

            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // A wrong key or altered bytes fail the GCM tag check in doFinal, which ends as null.
            c.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            return c.doFinal(ct);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the key stored under alias, or on first use creates a 256-bit AES key there for GCM
     * with no padding; later calls with the same alias return that key.
     */
    @Nullable
    public static SecretKey getOrCreateKey(String alias) {
        try {
            java.security.KeyStore ks = java.security.KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias(alias)) {
                return ((java.security.KeyStore.SecretKeyEntry) ks.getEntry(alias, null)).getSecretKey();
            }
            javax.crypto.KeyGenerator keyGen = javax.crypto.KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256);
            keyGen.init(builder.build());
            return keyGen.generateKey();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The constant names are passed as algorithm names to MessageDigest.getInstance, so renaming a
     * constant changes the algorithm requested.
     */
    enum DigestAlgorithm {
        SHA256,
        SHA1
    }

    private static byte[] digest(DigestAlgorithm algorithm, byte[] plain) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm.name());
            md.reset();
            md.update(plain);
            return md.digest();
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * A null string throws inside the try and yields null.
     */
    public static String sha1Hex(String in) {
        try {
            return toHex(sha1(in.getBytes(StandardCharsets.UTF_8)));
        }
        catch (Exception e) {
            return null;
        }
    }

    public static byte[] sha1(byte[] in) {
        return digest(DigestAlgorithm.SHA1, in);
    }

    public static String sha256Hex(String in) {
        try {
            return toHex(sha256(in.getBytes(StandardCharsets.UTF_8)));
        }
        catch (Exception e) {
            return null;
        }
    }

    public static byte[] sha256(byte[] in) {
        return digest(DigestAlgorithm.SHA256, in);
    }

    /**
     * Returns null, not an empty string, for null or empty input; the mask turns a byte such as -1
     * into 255 so it prints as ff.
     */
    public static String toHex(byte[] in) {
        if (in == null || in.length <= 0) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : in) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // salt(20바이트) + IV + 암호문 형식의 데이터를 비밀번호에서 PBKDF2 로 유도한 키로 AES/CBC 복호화함
    public static byte[] decryptWithPassword(byte[] data, char[] hexStory)
    {
        if (data == null || data.length <= 0) return null;
        if (hexStory == null || hexStory.length <= 0) return null;
        Cipher replyCipher;
        try {
            replyCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
        catch (Exception ex) {
            return null;
        }
        // These copies run outside any try, so data must hold 20 salt bytes plus one cipher block;
        // with AES's 16-byte block, 68 bytes give salt 0-19, IV 20-35 and 32 ciphertext bytes.
        byte[] aSalt = new byte[20]; // salt 20바이트
        System.arraycopy(data, 0, aSalt, 0, 20);
        byte[] arrIV = new byte[replyCipher.getBlockSize()];
        System.arraycopy(data, 20, arrIV, 0, arrIV.length);
        byte[] encryptedData = new byte[data.length - arrIV.length - aSalt.length];
        System.arraycopy(data, arrIV.length + aSalt.length, encryptedData, 0, encryptedData.length);

        SecretKeyFactory secretKeyFactory;
        try {
            secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        }
        catch (Exception ex) {
            return null;
        }
        // Salt and password alone fix the key: 5000 PBKDF2 iterations producing 256 bits.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(hexStory, aSalt, 1000*5, 256);
        Key key;
        try {
            key = secretKeyFactory.generateSecret(pbeKeySpec);
        }
        catch (Exception ex) {
            return null;
        }
        // The factory returns a key labelled with the PBKDF2 algorithm, so its raw bytes are
        // re-wrapped as an AES key for the cipher.
        Key replyKey = new SecretKeySpec(key.getEncoded(), "AES");

        try {
            replyCipher.init(Cipher.DECRYPT_MODE, replyKey, new IvParameterSpec(arrIV));
            return replyCipher.doFinal(encryptedData);
        }
        catch (Exception ex) {
            return null;
        }
    }
}
