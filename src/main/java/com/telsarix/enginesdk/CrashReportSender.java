/*
 * Sends the one file found in a log directory as an encrypted crash report and returns postLog's
 * result, or -1 on any failure. sendCrashReports runs sendCrashLog on a one-off worker thread,
 * between ProcessGuard.enter and release, and waits at most 60 seconds for its result.
 * sendCrashLog reads the file as text and encrypts it under a fresh random 16-character key and
 * IV. It then puts the header from buildPacket in front and posts the Base64 of the whole packet.
 * The Future of the send is kept in pendingSend only while the caller waits.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class CrashReportSender extends LogClient {
    private static final String LOG_TAG = "SuarezCrashClient";
    private static final int LOG_TYPE = 1;
    private static final String COLLECT_PATH = "/collect.jsp";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxJVOMcpP+S6gwTRxzvte61qcOZGhMks0VXzi4gm/qMCdZaXRkEpIXNDh/nrS13Icc32wIAv7ocP0Muzp1X11ZHWg3P6nIVClz0y+/IIrDHzKPrNr+q6E5KHB4TvbnJtTzws/88zO85Nf9IsjivdfQi6/MUXur3dlBnPjgf/QbkQIDAQAB";
    /**
     * Directory whose single file is sent; null makes sendCrashReports return -15 without starting
     * a thread.
     */
    private String logDirectory;

    CrashReportSender(String logDirectory, Context context) {
        super(context);
        this.logDirectory = logDirectory;
    }

    private int sendCrashLog() {
        FileReader fileReader = null;
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        try {
            String baseUrl = DomainInfoManager.getEngineLog();
            String url;
            if (baseUrl != null)
                url = baseUrl + COLLECT_PATH;
            else return -1;

            File dir = new File(logDirectory);
            File[] files = dir.listFiles();

            // listFiles gives null when the path is not a readable directory. That case, an empty
            // directory and two or more files all return -1 before any key is made or the network
            // is used.
            if (files == null) {
                return -1;
            } else if (files.length != 1) {
                return -1;
            }

            String text;
            // A new key and IV are drawn for every send, so no two reports share them.
            String aesKey = ContextHelper.randomString(16);
            String aesIv = ContextHelper.randomString(16);

            // The AES key and IV travel RSA-encrypted in the packet header
            byte[] encKey = encrypt(aesKey, PUBLIC_KEY);
            byte[] encIv = encrypt(aesIv, PUBLIC_KEY);

            fileReader = new FileReader(files[0]);
            reader = new BufferedReader(fileReader);

            // readLine strips each line ending and "\n" is put back, so the sent text always ends
            // in "\n" and "\r\n" endings become "\n": a file holding "a\r\nb" is sent as "a\nb\n".
            while((text = reader.readLine()) != null) {
                buffer.append(text);
                buffer.append("\n");
            }

            String data = buffer.toString();
            byte[] encData = CryptoHelper.HybridCipher.encryptString(data, aesKey.getBytes(), aesIv.getBytes());
            String logFileName = files[0].getName();

            byte[] header = buildPacket(encKey, encIv, logFileName, LOG_TYPE);
            if (header == null) {
                return -1;
            }
            // The packet is the header bytes followed directly by the ciphertext: a 300-byte
            // header and 1024 ciphertext bytes give 1324 bytes, with the ciphertext starting at
            // index 300.
            byte[] sendData = new byte[header.length + encData.length];
            System.arraycopy(header, 0, sendData, 0, header.length);
            System.arraycopy(encData, 0, sendData, header.length, encData.length);

            return postLog(url, Base64.encodeToString(sendData, Base64.NO_WRAP));

        }
        catch (Throwable t) {
            // Every Throwable, Errors included, is logged and becomes the -1 below.
            SDKLogger.error(LOG_TAG, "Suarez crash log send request failed");
        }
        finally {
            ContextHelper.closeQuietly(reader);
            ContextHelper.closeQuietly(fileReader);
        }

        return -1;
    }

    public int sendCrashReports() {
        if (logDirectory == null) {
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
                    int result = sendCrashLog();
                    ProcessGuard.release(handle);
                    return result;
                }
            });
            // shutdown right after submit lets the worker thread end once its one task finishes.
            // It does not cancel the task if the wait below times out.
            scheduler.shutdown();

            // A timeout, an interruption or an exception from the task all give -1, and
            // pendingSend is cleared on every path.
            returnCode = result.get(60000, TimeUnit.MILLISECONDS).intValue();
        }
        catch (Exception e) {
            returnCode = -1;
        }
        finally {
            pendingSend = null;
        }

        return returnCode;
    }
}
