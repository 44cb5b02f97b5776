/*
 * Produces a certificate CRC string for an installed package. It tries a cached .acert file under
 * basePath caches/ first and, failing that, computes the CRC from the package's first signature.
 * The constructor captures engine major and minor values and a store flag byte. All three are part
 * of the cache file name, and a negative store flag disables the computed fallback. Either path
 * yields 16 lowercase hex digits, and missing files, short reads or a missing SDKManager yield
 * null.
 */
package com.telsarix.enginesdk.store_info;

import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;

import com.telsarix.enginesdk.MmsvManager;
import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.SDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.IllegalFormatException;
import java.util.Locale;

public class StoreInfoUtils {
    private static final String TAG = "StoreInfoUtils";
    private final FileDigester fileDigester;
    private final int storeFlag;
    private final String basePath;
    private int engineMajor;
    private int engineMinor;

    /**
     * basePath is joined to file names by plain concatenation, so it must end with a separator.
     * Without an MmsvManager, engineMajor and engineMinor stay 0.
     */
    public StoreInfoUtils(String basePath) {
        MmsvManager manager = MmsvManager.getInstance();
        if (manager != null) {
            engineMajor = manager.getAvOperationCtrlFlag();
            engineMinor = manager.getAvIconDensity();
        }
        this.basePath = basePath;
        this.storeFlag = readStoreFlag();
        this.fileDigester = new FileDigester();
    }

    /**
     * 첫번째 인증서의 CRC 를 읽어 String 으로 넘겨주는 함수
     */
    private String signatureCrc(ApplicationInfo packageInfo) {
        // A negative flag covers both the read-error codes and any stored byte of 0x80 or above,
        // because the byte is signed.
        if (storeFlag < 0) {
            return null;
        }

        byte[] firstSignature = firstSignature(packageInfo);
        if (firstSignature == null) {
            SDKLogger.log(TAG, "[" + packageInfo.packageName + "] - Unable to get first signature");
            return null;
        }

        String retValue;
        try {
            SDKManager sdkManager = SDKManager.getInstance();
            if (sdkManager == null) {
                SDKLogger.log(TAG, "sdkManager not initialized");
                return null;
            }
            long crc = sdkManager.computeCrc(firstSignature);
            // %016x pads to 16 hex digits and prints a negative long as its two's-complement bits,
            // which gives the same width as the cached path.
            retValue = String.format(Locale.US, "%016x" , crc);
        } catch (IllegalStateException | IllegalFormatException e) {
            SDKLogger.errorLog(TAG, "sdkManager not initialized or unable to get crc due to : " + e.getMessage());
            return null;
        }
        return retValue;
    }

    /**
     * 파일 전체를 읽어서 반환하는 함수
     */
    private byte[] readFile(File file) {
        // The length is cast to int, so only files whose size fits in an int are read correctly.
        return readBytes(file, 0, (int) file.length());
    }

    /**
     * 파일에서부터 주어진 길이만큼 byte를 읽어서 반환하는 함수
     */
    private byte[] readBytes(File file, int offset, int length) {
        // One read call must return the full length; a short read counts as failure and returns
        // null. An empty file reads 0 of 0 bytes and returns an empty array.
        byte[] result = new byte[length];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            if (offset > 0) {
                fis.getChannel().position(offset);
            }
            int bytesRead = fis.read(result, 0, length);
            if (bytesRead != length) {
                return null;
            }
            return result;
        } catch (IOException e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 첫번째 인증서를 반환하는 함수
     */
    @Nullable
    private byte[] firstSignature(ApplicationInfo packageInfo) {
        String sourceDir = packageInfo.publicSourceDir;
        return null != sourceDir ? fileDigester.getFirstSignature(sourceDir) : null;
    }

    /**
     * v3mobiled.v3d 파일에 47번 바이트 위치의 값을 읽어 반환하는 함수
     */
    private int readStoreFlag() {
        // Returns the byte at offset 47 of v3mobiled.v3d. It returns -35 if the file is missing,
        // -251 if the file ends before that byte, and -1 on any other I/O error.
        byte[] buf = new byte[1];
        File file = new File(basePath + "v3mobiled.v3d");
        if (!file.exists()) {
            return -35;
        }

        RandomAccessFile rof = null;
        try {
            rof = new RandomAccessFile(file, "r");
            rof.seek(47);
            int bytesRead = rof.read(buf, 0, 1);
            if (bytesRead != 1) {
                return -251;
            }
            // The cast sign-extends, so stored bytes above 0x7F come back negative and
            // signatureCrc treats them like error codes.
            return (int)buf[0];
        } catch (FileNotFoundException ex) {
            return -35;
        } catch (IOException e) {
            return -1;
        } finally {
            if (rof != null) {
                try {
                    rof.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * 입력한 데이터를 기반으로 acert 파일명을 조합한 후 acert 파일을 찾아서 acert파일에 기재되어있는 인증서의 CRC를 문자열로 반환하는함수
     */
    private String lookupCertificate(String name, long lastModificationSeconds, long packageFileSize, int engineMajor, int storeFlag, int engineMinor, String crcStr) {
        // After the dash, the five numbers are written back to back with no separators. Example:
        // name base.apk, seconds 100, size 20, major 1, flag 2, minor 3 and hash 45 give
        // caches/base.apk-1002012345.acert under basePath.
        String fileName = String.format(Locale.US, "%s%s-%d%d%d%d%d%s", basePath + "caches/", name, lastModificationSeconds, packageFileSize, engineMajor, storeFlag, engineMinor, crcStr);
        File file = new File(fileName + ".acert");
        if (!file.exists()) {
            file = null;
        }
        if (file == null) {
            return null;
        }

        byte[] inputBuffer = readFile(file);
        if (inputBuffer == null) {
            return null;
        }

        // The first four bytes store the file's own length, least significant byte first. They are
        // reversed into the big-endian order ByteBuffer reads, and any mismatch with the real
        // length rejects the file. A file shorter than four bytes makes reverseBytes return null.
        byte[] size = reverseBytes(inputBuffer, 0, 4);
        if (size == null) {
            return null;
        }
        if (ByteBuffer.wrap(size).getInt() != file.length()) {
            return null;
        }

        // Bytes 4 to 11 are read from last to first, so an 8-byte little-endian value becomes 16
        // hex digits. Example: bytes 01 02 03 04 05 06 07 08 give 0807060504030201.
        return toReversedHex(inputBuffer, 4, 8);
    }

    /**
     * 입력한 ApplicationInfo 데이터를 기반으로 acert 파일을 찾고 acert 파일에 기재된 인증서의 CRC 를 반환하는 함수
     *
     * acert 명의 규칙 = caches/패키지파일명-마지막수정시간(초단위)패키지파일사이즈엔진major버전storeFlag엔진minor버전패키지경로CRC값.acert
     */
    private String lookupCachedCertificate(ApplicationInfo packageInfo) {
        String sourceDir = packageInfo.publicSourceDir;
        if (sourceDir == null) {
            return null;
        }

        File packageFile = new File(sourceDir);
        // Whole seconds, to match the cache name. A missing file gives 0 for both the time and the
        // size.
        long lastModificationSeconds = packageFile.lastModified() / 1000;
        long packageFileSize = packageFile.length();
        SDKManager sdkManager;
        try {
            sdkManager = SDKManager.getInstance();
        } catch (Exception e) {
            return null;
        }

        if (sdkManager == null) {
            return null;
        }
        // Hashes the bytes of the absolute path in the default charset. Long.toUnsignedString
        // writes the hash as unsigned decimal, so no minus sign enters the file name.
        long crc = sdkManager.computeHash(packageFile.getAbsolutePath().getBytes());
        return lookupCertificate(packageFile.getName(), lastModificationSeconds, packageFileSize, engineMajor, storeFlag, engineMinor, Long.toUnsignedString(crc));
    }

    /**
     * byte 배열의 endianness 를 반대로 뒤집어주는 함수
     */
    private byte[] reverseBytes(byte[] buf, int offset, int length) {
        // With offset 0 and length 4, result[0] takes buf[3] and so on down to result[3], which
        // takes buf[0]; the remaining bytes stay zero. The length check runs after allocation and
        // compares against buf's total size.
        byte[] result = new byte[buf.length];
        if (buf.length < length) {
            return null;
        }
        for (int inc = offset; inc < length; inc ++) {
            result[inc] = buf[length - (inc + 1)];
        }
        return result;
    }

    /**
     * byte 배열의 endianness 를 반대로 뒤집은 후 16진수 문자열로 변환해주는 함수
     */
    private String toReversedHex(byte[] buf, int offset, int length) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i ++) {
            result.append(String.format(Locale.US, "%02x", buf[length + offset - (i + 1)]));
        }
        return result.toString();
    }

    /**
     * ApplicationInfo 데이터를 기반으로 acert 파일을 찾거나 acert 파일이 없을 경우 첫번째 인증서 CRC 값을 반환 함
     */
    public String getStoreInfo(ApplicationInfo packageInfo) {
        // The cache is tried first. The computed CRC is used only when no valid .acert file gives
        // a value, and it can also be null.
        String certificate = lookupCachedCertificate(packageInfo);
        if (certificate == null) {
            certificate = signatureCrc(packageInfo);
        }
        return certificate;
    }
}
