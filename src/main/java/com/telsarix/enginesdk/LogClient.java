package com.telsarix.enginesdk;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Future;

import javax.crypto.Cipher;

/**
 * Base of the SDK's log uploaders: the packet header (RSA-wrapped AES key and IV, file name and
 * log type) and the HTTP POST of a packet.
 */
abstract class LogClient {
    private static final int TIMEOUT_MS = 20000;

    protected final Context context;
    protected volatile Future<Integer> pendingSend;

    LogClient(Context context) {
        this.context = context;
    }

    /** RSA (PKCS#1) encryption of text under a Base64 X.509 public key. */
    protected byte[] encrypt(String text, String publicKeyBase64) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The packet header: type, then the key, the IV and the file name, each with its length;
     * null when a part is missing.
     */
    protected byte[] buildPacket(byte[] encKey, byte[] encIv, String fileName, int type) {
        if (encKey == null || encIv == null || fileName == null) return null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            byte[] name = fileName.getBytes(StandardCharsets.UTF_8);
            out.writeInt(type);
            out.writeInt(encKey.length);
            out.write(encKey);
            out.writeInt(encIv.length);
            out.write(encIv);
            out.writeInt(name.length);
            out.write(name);
            out.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** POSTs body to url; 0 for an HTTP 2xx answer, otherwise -1. */
    protected int postLog(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            return (code >= 200 && code < 300) ? 0 : -1;
        } catch (Exception e) {
            SDKLogger.log("LogClient", "postLog failed: " + e);
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
