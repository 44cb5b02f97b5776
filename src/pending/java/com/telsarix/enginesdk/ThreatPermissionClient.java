/*
 * Sends a certificate body to the collect path on the server named by DomainInfoManager and
 * returns the post result. checkPermission runs sendRequest on a new single-thread executor inside
 * a ProcessGuard begin/end pair and waits up to 60 seconds. sendRequest encrypts the body with a
 * random 16-character key and IV, encrypts that key and IV with PUBLIC_KEY, and posts a Base64
 * packet made of a header followed by the ciphertext.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.util.Base64;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class ThreatPermissionClient extends LogClient {
    private static final int CHUNK_SIZE = 4;
    private static final String TAG = "ThreatPermissionClient";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvo76N8OHVnaLGXNmczdiWfjMiWvyAPyNHe2EVBAdfGJ02MMU5R+5pUd3lFm9y9muGLspG3EPM1fNfnUgwEyIQoR5PufNPxW0gryShhupBq4yGi5vUfHahdvDOtdPEb0c2l7ZPpXKpaB0ABKln9btYvP503mJEPRsa/vfl8pBetQIDAQAB";
    private static final String COLLECT_PATH = "/collect.jsp";

    ThreatPermissionClient(Context context) {
        super(context);
    }

    /**
     * Joins the Android ID, minus its first two characters, to the current milliseconds; for
     * example, ab12cd at 1234 gives 12cd_1234. Any failure, including an ID shorter than two
     * characters, gives null.
     */
    private String createRequestId() {
        try {
            String androidId = DeviceMetadata.get(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
            if (androidId == null) {
                return null;
            }
            long curTime = System.currentTimeMillis();
            androidId = androidId.substring(2);
            return String.format(Locale.US, "%s_%d", androidId, curTime);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the postLog result, or -1 when the host, request id or header is missing or any step
     * throws.
     */
    private int sendRequest(String data) {
        try {
            String collectHost = DomainInfoManager.getServerUrl();
            if (collectHost == null) {
                return -1;
            }
            String url = collectHost + COLLECT_PATH;
            String keySetKey = ContextHelper.randomString(16);
            String keySetIv = ContextHelper.randomString(16);
            byte[] keyCipherText = encrypt(keySetKey, PUBLIC_KEY);
            byte[] ivCipherText = encrypt(keySetIv, PUBLIC_KEY);
            byte[] result = CryptoHelper.HybridCipher.encrypt(data, keySetKey.getBytes(), keySetIv.getBytes());
            String requestId = createRequestId();
            if (requestId == null) {
                return -1;
            }
            // CHUNK_SIZE is passed to buildPacket together with both encrypted secrets and the
            // request id.
            byte[] headerBuf = buildPacket(keyCipherText, ivCipherText, requestId, CHUNK_SIZE);
            if (headerBuf == null) {
                return -1;
            }
            // Packet layout is the header bytes first, then the body ciphertext; NO_WRAP keeps the
            // Base64 text on one line.
            byte[] packet = new byte[headerBuf.length + result.length];
            System.arraycopy(headerBuf, 0, packet, 0, headerBuf.length);
            System.arraycopy(result, 0, packet, headerBuf.length, result.length);
            String base64Packet = Base64.encodeToString(packet, Base64.NO_WRAP);
            return postLog(url, base64Packet);
        } catch (Throwable t) {
            SDKLogger.log(TAG, "Threat Permission send request failed");
            return -1;
        }
    }

    int checkPermission(String certBody) {
        try {
            final String target = certBody;
            this.pendingSend = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
                @Override
                public Integer call() {
                    ProcessGuard.GuardHandle
                            guardHandle = ProcessGuard.begin(45, AdParameters.getParameters(context));
                    int r = sendRequest(target);
                    ProcessGuard.end(guardHandle);
                    return r;
                }
            });
            // Waits at most 60000 ms; a timeout, interruption or task failure returns -1.
            Integer ret = (Integer) this.pendingSend.get(60000, TimeUnit.MILLISECONDS);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // pendingSend is cleared on every path, whether the request succeeds or fails.
            this.pendingSend = null;
        }
    }
}
