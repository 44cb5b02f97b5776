/*
 * Reads a stored blob whose first 32 bytes serve two roles: they are the SHA-256 of the plaintext,
 * and once turned into shuffled hex they are the password for the remaining bytes, which
 * CryptoUtils.decryptWithPassword decrypts. verifyFile loads the blob from app assets and returns
 * true only when the plaintext's SHA-256 equals those 32 bytes. readDecryptedFile loads it from
 * the app's private files and returns the plaintext without that check.
 */
package com.telsarix.v3mobilesecurity.auth;

import android.content.Context;

import com.telsarix.v3mobilesecurity.main.DeviceInfo;

import java.io.File;
import java.security.MessageDigest;

public class SecureFileStore {

    // 32바이트 다이제스트를 64자 HEX 문자열로 바꾼 뒤,
    // 앞 32자와 뒤 32자를 각각 고정된 순서로 뒤섞어 복호화 비밀번호로 사용함
    private static char[] shuffleHexChars(byte[] digestKey) {
        if (digestKey == null || digestKey.length <= 0) {
            return null;
        }
        // Uses uppercase hex, unlike CryptoUtils.toHex, so changing the case changes the password;
        // the index table is a permutation of 0 to 31, and input must be exactly 32 bytes.
        StringBuilder sb = new StringBuilder();
        for (byte byteKey : digestKey)
            sb.append(String.format("%02X", byteKey & 0xff));
        char[] origin = sb.toString().toCharArray();
        char[] story = new char[64];
        int[] idxs = new int[]{0,3,5,6,7,9,10,11,13,14,18,20,23,28,30,31,1,2,4,8,12,15,16,17,19,21,22,24,25,26,27,29};
        for (int i = 0; i < 32; i++) story[i] = origin[idxs[i]];
        for (int i = 0; i < 32; i++) story[i + 32] = origin[idxs[i] + 32];
        return story;
    }

    // 복호화된 본문을 호출자에게 돌려주기 위한 홀더
    public static class DecryptedBody {
        public byte[] data;
    }

    public static boolean verifyFile(Context ctx, String outFileName, DecryptedBody dec)
    {
        if (ctx == null || outFileName == null || outFileName.isEmpty()) return false;

        DeviceInfo ms = new DeviceInfo();

        byte[] fileData = ms.readAssetBytes(ctx, outFileName);
        if (fileData == null) return false;

        // Assumes at least 32 bytes; shorter data makes this copy throw instead of returning
        // false.
        byte[] key = new byte[32];
        System.arraycopy(fileData, 0, key, 0, 32);
        byte[] encryptedData = new byte[fileData.length - 32];
        System.arraycopy(fileData, 32, encryptedData, 0, fileData.length - 32);

        char[] story = shuffleHexChars(key);
        if (story == null || story.length <= 0) return false;

        byte[] decrypted = CryptoUtils.decryptWithPassword(encryptedData, story);
        if (decrypted == null || decrypted.length <= 0) return false;

        // dec.data is set before the hash check, so a caller can receive plaintext even when the
        // method then returns false.
        if (dec != null) dec.data = decrypted;
        byte[] digest = CryptoUtils.sha256(decrypted);
        if (digest == null || digest.length <= 0) return false;

        return MessageDigest.isEqual(key, digest);
    }

    public static byte[] readDecryptedFile(Context ctx, String outFileName) {
        if (ctx == null || outFileName == null || outFileName.isEmpty()) return null;
        File file = ctx.getFileStreamPath(outFileName);
        if (file == null || !file.exists()) return null;

        byte[] fileData = readFileBytes(file);
        if (fileData == null) return null;

        byte[] key = new byte[32];
        System.arraycopy(fileData, 0, key, 0, 32);
        byte[] encryptedData = new byte[fileData.length - 32];
        System.arraycopy(fileData, 32, encryptedData, 0, fileData.length - 32);

        char[] story = shuffleHexChars(key);
        if (story == null || story.length <= 0) return null;

        return CryptoUtils.decryptWithPassword(encryptedData, story);
    }

    private static byte[] readFileBytes(File file) {
        try {
            DeviceInfo ms = new DeviceInfo();
            return ms.readFileBytes(file);
        }
        catch (Exception e) {
            return null;
        }
    }
}
