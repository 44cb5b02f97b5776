/*
 * Encrypts a caller-supplied byte array and posts it to the engine log endpoint under a given file
 * name, returning postLog's result or -1 on failure. sendLogData checks its arguments, then runs
 * sendEncryptedLog on a one-off worker thread inside a ProcessGuard section and waits up to 60
 * seconds. Keying, packet layout and Base64 posting follow the crash sender, but the bytes are
 * encrypted as given instead of being read from a file.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.util.Base64;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LogReportSender extends LogClient {
    private static final String LOG_TAG = "SuarezLogClient";
    private static final int LOG_TYPE = 5;

    private static final String COLLECT_PATH = "/collect.jsp";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJNJoruC9/e7egwU4z+euV6xtMpCgn9e9DhFl2+88mdpq8/UuXa4O7cT7+lgg6Fd1F/D8Z8hXLYKrRM5lUonv75+T3+y4yHAM6xxKvKtuI8UWlRA6y6psNSLV0tLKP4AkAzrx+dVqrySUylFXFi4xrJQDn0Y1HQEHQb1amLKiYgwIDAQAB";

    LogReportSender(Context context) {
        super(context);
    }

    /**
     * Returns -1 when no engine log base URL is known or buildPacket yields null. Any Exception is
     * printed, logged and also turned into -1.
     */
    private int sendEncryptedLog(byte[] logData, String logFileName) {
        try {
            String baseUrl = DomainInfoManager.getEngineLog();
            String url;
            if (baseUrl != null)
                url = baseUrl + COLLECT_PATH;
            else return -1;

            String aesKey = ContextHelper.randomString(16);
            String aesIv = ContextHelper.randomString(16);

            // The AES key and IV travel RSA-encrypted in the packet header
            byte[] encKey = encrypt(aesKey, PUBLIC_KEY);
            byte[] encIv = encrypt(aesIv, PUBLIC_KEY);

            // The bytes go in unchanged through encryptBytes, with no line handling as in the
            // crash sender.
            byte[] encData = CryptoHelper.HybridCipher.encryptBytes(logData, aesKey.getBytes(), aesIv.getBytes());

            byte[] hdr = buildPacket(encKey, encIv, logFileName, LOG_TYPE);
            if (hdr == null) {
                return -1;
            }
            byte[] finalData = new byte[hdr.length + encData.length];
            System.arraycopy(hdr, 0, finalData, 0, hdr.length);
            System.arraycopy(encData, 0, finalData, hdr.length, encData.length);

            return postLog(url, Base64.encodeToString(finalData, Base64.NO_WRAP));
        }
        catch (Exception e) {
            e.printStackTrace();
            SDKLogger.error(LOG_TAG, "Suarez log send request failed");
        }

        return -1;
    }

    public int sendLogData(final byte[] data, final String fileName) {
        // A null array or file name returns -15 without starting a thread; an empty array is still
        // sent.
        if (data == null || fileName == null) {
            return -15;
        }

        int returnCode;
        Future<Integer> result = null;

        try {
            final ExecutorService scheduler = Executors.newSingleThreadExecutor();
            pendingSend = result = scheduler.submit(new Callable<Integer>() {
                @Override
                public Integer call() {
                    ProcessGuard.GuardHandle handle = ProcessGuard.enter(37, Updater.getUpPath(context));
                    int result = sendEncryptedLog(data, fileName);
                    ProcessGuard.release(handle);
                    return result;
                }
            });
            // shutdown ends the worker thread once the task finishes; on a timeout the task keeps
            // running while this call returns -1.
            scheduler.shutdown();

            returnCode = result.get(60000, TimeUnit.MILLISECONDS).intValue();
        }
        catch (Exception e) {
            e.printStackTrace();
            returnCode = -1;
        }
        finally {
            // pendingSend holds the Future only for the duration of the wait.
            pendingSend = null;
        }

        return returnCode;
    }

}
