package com.telsarix.enginesdk;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Digests {
    /*
     * 바이트 배열을 MD5, SHA-256 등의 hash 값으로 변환할 때 사용하는 메소드
     */
    private static String digestBytes(byte[] data, String algorithm) throws Exception{
        // The output is lowercase hex, two characters per byte: 32 for MD5, 64 for SHA-256. An
        // unknown algorithm name throws NoSuchAlgorithmException.
        MessageDigest md;
        StringBuilder ret = new StringBuilder();
        md = MessageDigest.getInstance(algorithm);

        md.update(data, 0, data.length);
        byte sum[] = md.digest();
        for (byte b : sum) {
            // %02x adds 256 to a negative byte, so -1 becomes "ff" and 10 becomes "0a".
            ret.append(String.format("%02x", b));
        }
        return ret.toString();
    }
    /*
     * 파일을 MD5, SHA-256 등의 hash 값으로 변환할 때 사용하는 메소드
     */
    private static String digestFile(String path, String algorithm) throws Exception {
        MessageDigest md = null;
        File f;
        FileInputStream fin = null;
        byte[] buf = new byte[1024];
        int len;
        byte[] sum;

        StringBuilder ret = new StringBuilder();

        try {
            f = new File(path);
            md = MessageDigest.getInstance(algorithm);
            // A path that does not exist returns null rather than throwing. A directory exists, so
            // opening it throws FileNotFoundException.
            if (f.exists()) {
                fin = new FileInputStream(f);
                // The file is read in 1024-byte chunks, so it never has to fit in memory.
                while (true) {
                    len = fin.read(buf);
                    if(len == -1)
                        break;
                    md.update(buf, 0, len);
                }
                sum = md.digest();
                for (byte b : sum) {
                    ret.append(String.format("%02x", b));
                }
                return ret.toString();
            }
        }
        finally {
            // This closes the stream after success and after any read failure.
            if (fin != null) {
                fin.close();
            }
        }
        return null;
    }

    /*
     * 파일을 MD5 hash 값으로 변환하는 메소드
     */
    public static String md5File(@NonNull String path) throws Exception{
        return digestFile(path, "MD5");
    }
    /*
     * 파일을 SHA-256 hash 값으로 변환하는 메소드
     */
    public static String sha256File(@NonNull String path) throws Exception {
        return digestFile(path, "SHA-256");
    }

    /*
     * 바이트 배열을 MD5 hash 값으로 변환하는 메소드
     */
    public static String md5(byte[] data) throws Exception {
        return digestBytes(data, "MD5");
    }
    /*
     * 바이트 배열을 SHA-256 hash 값으로 변환하는 메소드
     */
    public static String sha256(byte[] data) throws Exception{
        return digestBytes(data, "SHA-256");
    }
}
