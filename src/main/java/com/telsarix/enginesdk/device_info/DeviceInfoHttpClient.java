/*
 * Posts a device-info string over HTTPS and returns the server's reply as text. The payload is
 * XORed with a key derived by SHA-256, Base64-encoded, and sent as the "data" field of a JSON
 * body. The "response" field of the reply goes through the same steps in reverse. Each connection
 * trusts only the certificate read from a file under the app's files directory. Any exception
 * after a URL is found is reported through AHLOHAClient and gives a null result.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;
import android.util.Base64;

import com.telsarix.enginesdk.AHLOHAClient;
import com.telsarix.enginesdk.DomainInfoManager;
import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.MmsvManager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHttpClient {

    private static final String TAG = "c";

    private final static String DATA_KEY = "data";
    private final static String RESPONSE_KEY = "response";

    private static final String ENGINE_DIR = "/telsarix/engine/";
    private static final String CERT_ALIAS = "Amazon";
    private static final String CERT_FILE_NAME = "tdscer";
    private String certPath = "";

    DeviceInfoHttpClient(Context context) {
        // Resolves to <filesDir>/telsarix/engine/tdscer. The file must exist before any request is
        // made.
        certPath = context.getFilesDir() + ENGINE_DIR + CERT_FILE_NAME;
    }


    /**
     * The one timeout bounds the connect and each blocking read separately, so a whole exchange
     * can take longer than it. setDoOutput(true) is required before a POST body can be written.
     */
    private HttpsURLConnection openConnection2(int timeout, String url) throws IOException {

        URL resourceURL = new URL(url);
        HttpsURLConnection connection = (HttpsURLConnection) resourceURL.openConnection();

        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        // A new SSL context, and so a new read of the certificate file, is made for every
        // connection. Its failures arrive as RuntimeException and are caught in requestDeviceInfo.
        SSLContext sslContext = createSslContext();
        connection.setSSLSocketFactory(sslContext.getSocketFactory());

        return connection;

    }


    /**
     * Undoes encode: Base64 comes off first, then XOR, because XOR with the same key is its own
     * inverse.
     */
    private String decode(String src) throws NoSuchAlgorithmException {
        byte[] decodedSrc = Base64.decode(src, Base64.DEFAULT);
        byte[] decryptedSrc = xor(decodedSrc);
        return new String(decryptedSrc);
    }


    /**
     * With the DEFAULT flag, Android's Base64 breaks lines every 76 characters and ends with a
     * newline. JSONObject escapes these in the body.
     */
    private String encode(String src) throws NoSuchAlgorithmException {
        byte[] encodedSrc = src.getBytes();
        byte[] encryptedSrc = xor(encodedSrc);
        return Base64.encodeToString(encryptedSrc, Base64.DEFAULT);
    }


    /**
     * getString throws JSONException when "response" is missing, and requestDeviceInfo reports
     * that as a response-data failure.
     */
    private String parseResponse(String response) throws JSONException, NoSuchAlgorithmException {
        JSONObject json = new JSONObject(response);
        String data = json.getString(RESPONSE_KEY);
        return decode(data);
    }


    /**
     * The trust manager is built from a key store that holds just this one certificate, so the
     * server's chain must lead to it. No key managers are passed, so no client certificate is
     * offered.
     */
    private SSLContext createSslContext() {

        FileInputStream fileInputStream = null;
        BufferedInputStream bis = null;

        SSLContext sslContext = null;

        try {

            fileInputStream = new FileInputStream(certPath);
            bis = new BufferedInputStream(fileInputStream);

            // load cert and create SSL context.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(bis);
            String keyStoreType = KeyStore.getDefaultType();

            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty store; it must run before setCertificateEntry.
            keyStore.load(null, null);

            keyStore.setCertificateEntry(CERT_ALIAS, ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (CertificateException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } finally {

            // Both streams refer to the same file. An error on close is ignored because the
            // certificate has already been read by then.
            try {

                if(fileInputStream != null) {
                    fileInputStream.close();
                }

                if(bis != null) {
                    bis.close();
                }

            } catch (IOException e) { }

        }

        return sslContext;

    }


    /**
     * The key is the 32-byte SHA-256 digest of a fixed string, computed again on every xor call.
     */
    private byte[] getXorKey() throws NoSuchAlgorithmException {

        byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] keyDigested = digest.digest(key);

        return keyDigested;

    }


    private String buildRequestBody(String data) throws JSONException, NoSuchAlgorithmException {
        JSONObject json = new JSONObject();
        json.put(DATA_KEY, encode(data));
        return json.toString();
    }


    /**
     * Byte i is XORed with key byte i % 32. For example, byte 33 uses key byte 1, so the key
     * repeats every 32 bytes. The output has the input's length, and an empty input gives an empty
     * array.
     */
    private byte[] xor(byte[] data) throws NoSuchAlgorithmException {

        byte[] xorKey = getXorKey();
        byte[] encryptedData = new byte[data.length];

        for (int i = 0; i < data.length; ++i) {
            encryptedData[i] = (byte) (data[i] ^ xorKey[i % xorKey.length]);
        }

        return encryptedData;

    }



    /**
     * Returns the decoded reply, or null. With no URL it returns null without reporting. Otherwise
     * the three report messages tell whether building the body, reading the reply, or the
     * connection itself failed.
     */
    String requestDeviceInfo(int timeout, String data) {

        String info = null;
        HttpsURLConnection connection = null;

        MmsvManager.getInstance();
        String url = DomainInfoManager.getDeviceInfo();
        if(url == null) {
            return info;
        }

        try {

            connection = openConnection2(timeout, url);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("content-type", "application/json");

            String requestBody;

            try {
                requestBody = buildRequestBody(data);
            } catch (Exception e) {
                AHLOHAClient.sendExceptionFull(0, 16, e, "make device info request data",null);
                return null;
            }

            // The body must be written before readResponse, because a connection whose response
            // has been read no longer accepts output.
            ContextHelper.writeBody(connection, requestBody);

            String response = ContextHelper.readResponse(connection);

            try {
                info = parseResponse(response);
            } catch (Exception e) {
                AHLOHAClient.sendExceptionFull(0, 16, e, "get device info response data", null);
                return null;
            }

        } catch (Exception e) {

            AHLOHAClient.sendExceptionFull(0, 16, e, "failed to post device info request", null);
            return null;

        } finally {

            // Runs on every path, including the early returns from the inner catch blocks.
            if (connection != null) {
                connection.disconnect();
            }

        }

        return info;

    }


}
