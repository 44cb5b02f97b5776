/*
 * Fetches the device's public IP and its country, city and subdivision from a device-info server,
 * and reports that data through AHLOHAClient at a limited rate when it is incomplete.
 * requestPublicIp builds a JSON request from app and device metadata, posts it with
 * DeviceInfoHttpClient and parses the reply into a GeoInfo. It passes that GeoInfo to
 * reportStaleIp before returning it. reportStaleIp throttles reports with one empty marker file
 * per IP under the app's files directory, using the file's modification time as the time of the
 * last report. Failure paths log and return null, and JSON and server-code failures are also
 * reported.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;

import com.telsarix.enginesdk.AHLOHAClient;
import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.DeviceMetadata;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicIpInfoClient
{
    private static final String	DATA_SUBDIR	= "telsarix/engine/ahloha/";
    private static final String TAG = "i";
    private final Context context;

    PublicIpInfoClient(Context context) {
        this.context = context;
    }

    private static class RequestKeys {
        private static final String REQUEST = "request";
        private static final String PARAM = "param";
        private static final String VERSION = "version";
        private static final String APP = "app";
        private static final String NAME = "name";
        private static final String ORIGINAL_REQUESTOR = "originalRequestor";
        private static final String USER_ID = "userId";
        private static final String REQUEST_TYPE_IPINFO = "ipinfo";
        private static final int PROTOCOL_VERSION = 1;
    }

    private static class ResponseKeys {
        private static final String CODE = "code";
        private static final String DEVICE_INFO = "deviceInfo";
        private static final String PUBLIC_IP = "publicIP";
        private static final String COUNTRY = "country";
        private static final String CITY = "city";
        private static final String SUBDIVISIONS = "subdivisions";
    }

    // packaging request string
    private String buildRequestBody(String originalRequestor) throws JSONException {
        // Produces
        // {"request":"ipinfo","version":1,"param":{"userId":...,"app":{"name":...,"version":...,"originalRequestor":...}}}.
        // A null package name or Android ID is sent as an empty string, while a null
        // originalRequestor leaves that key out, because JSONObject.put removes a key when the
        // value is null.
        JSONObject request = new JSONObject();

        JSONObject param = new JSONObject();

        JSONObject app = new JSONObject();
        String pkgName = DeviceMetadata.getString(DeviceMetadata.MetadataId.METADATA_ID_APP_PACKAGE_NAME);
        if (pkgName == null) {
            app.put(RequestKeys.NAME, "");
        } else {
            app.put(RequestKeys.NAME, pkgName);
        }
        app.put(RequestKeys.VERSION, DeviceMetadata.getInt(DeviceMetadata.MetadataId.METADATA_ID_APP_VERSION_CODE));
        app.put(RequestKeys.ORIGINAL_REQUESTOR, originalRequestor);

        String androidId = DeviceMetadata.getString(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
        if (androidId == null) {
            param.put(RequestKeys.USER_ID, "");
        } else {
            param.put(RequestKeys.USER_ID, androidId);
        }
        param.put(RequestKeys.APP, app);

        request.put(RequestKeys.REQUEST, RequestKeys.REQUEST_TYPE_IPINFO);
        request.put(RequestKeys.VERSION, RequestKeys.PROTOCOL_VERSION);
        request.put(RequestKeys.PARAM, param);

        return request.toString();
    }

    /** PublicIpInfoClient calls 'reportStaleIp' after successful request of GeoInfo data.
     *  It sends the location data only when the public IP is known and any of
     *  geoInfo.country, geoInfo.city, geoInfo.subdivision is empty,
     *  at most once per IP within 90 days. */
    private void reportStaleIp(GeoInfo geoInfo) {
        // will send only if some location information is missing.
        if (!geoInfo.ip.isEmpty() && (geoInfo.country.isEmpty() || geoInfo.city.isEmpty() || geoInfo.subdivision.isEmpty())) {
            // Marker files live in <filesDir>/telsarix/engine/ahloha/. Passing the path through
            // File drops the trailing separator, so the later join with File.separator yields a
            // single slash.
            String filesDir = context.getFilesDir().getAbsolutePath() + File.separator + DATA_SUBDIR;
            String requestDataDir = new File(filesDir).getAbsolutePath();
            String targetIpFileName = "pii_" + geoInfo.ip;
            String fullPath = requestDataDir + File.separator + targetIpFileName;

            if (!containsFile(requestDataDir, targetIpFileName)) {
                // if the file doesn't exist, save the file and send AHLOHA.
                File targetFile = new File(fullPath);
                // An IOException here is swallowed and the report below still goes out; without
                // the marker file, the next call with the same IP takes this branch again.
                try {
                    targetFile.createNewFile();
                }
                catch (IOException e) {
                }

                AHLOHAClient.sendErrorWithMessageAndCallback(0, 16, 0, String.format("%s;%s;%s", geoInfo.country, geoInfo.city, geoInfo.subdivision), null);
            }
            else {
                // if the file exists but the modified time reached EXPIRE_THRESHOLD, send AHLOHA.
                File targetFile = new File(fullPath);
                // Counts whole days since the last report by integer division of the millisecond
                // gap: a gap of 91.5 days gives 91, which exceeds 90 and resends, while 90.9 days
                // gives 90 and does not.
                long mtime = targetFile.lastModified();
                long now = System.currentTimeMillis();

                final long EXPIRE_THRESHOLD = 90L;
                long day = (now - mtime) / 86400000L;
                if (day > EXPIRE_THRESHOLD) {
                    SDKLogger.log(TAG, "public ip stat sent long ago. send ahloha");

                    AHLOHAClient.sendErrorWithMessageAndCallback(0, 16, 0, String.format("%s;%s;%s", geoInfo.country, geoInfo.city, geoInfo.subdivision), null);

                    // Touching the marker restarts the window. If setLastModified fails, only a
                    // log line is written and the old time remains, so the next call resends.
                    if (!targetFile.setLastModified(now)) {
                        SDKLogger.log(TAG, "public ip stat failed to set modified time(" + mtime + ")");
                    }
                }
                else {
                    SDKLogger.log(TAG, "public ip stat sent recently");
                }
            }
        }
    }

    /**
     * Looks for the marker by scanning the directory listing for an exact name match. A missing
     * directory, a null listing or any Throwable counts as not found, which makes the caller
     * create the marker and send a report.
     */
    private boolean containsFile(String path, String target) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                return false;
            }
            File[] fileArray = dir.listFiles();
            if (fileArray == null) {
                return false;
            }
            for (File file : fileArray) {
                if (file.getName().equals(target)) {
                    return true;
                }
            }
        }
        catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * Passes timeout unchanged to requestDeviceInfo. Returns null when building the request fails,
     * no response arrives, the code is nonzero or the reply is malformed; otherwise it returns the
     * GeoInfo after reportStaleIp has run.
     */
    GeoInfo requestPublicIp(int timeout, String originalRequestor) {
        // create request body
        DeviceInfoHttpClient deviceInfoHttpClient = new DeviceInfoHttpClient(context);
        String requestData;

        try {
            requestData = buildRequestBody(originalRequestor);

        }
        catch (JSONException e) {
            SDKLogger.log(TAG, "exception in device info request data : " + e.toString());

            AHLOHAClient.sendExceptionFull(0, 16, e, "make public ip info request data", null);

            return null;
        }

        // send/receive data
        String responseString = deviceInfoHttpClient.requestDeviceInfo(timeout, requestData);
        // request failed
        if (responseString == null) {
            SDKLogger.log(TAG, "request public ip post fail.");
            return null;
        }

        try {

            JSONObject response = new JSONObject(responseString);

            // A missing code field defaults to -1, so a reply without one is treated as a server
            // error and reported with that code.
            int code = response.optInt(ResponseKeys.CODE, -1);
            if (code != 0) {
                SDKLogger.log(TAG, "error in device info server. response code : " + code);

                AHLOHAClient.sendErrorWithCallback(0, 16, code, null);

                return null;
            }

            // getJSONObject and getString throw JSONException for a missing key or a non-string
            // value, which the catch below turns into a logged, reported null result; GeoInfo
            // receives publicIP, city, country and subdivisions in that order.
            JSONObject deviceInfo = response.getJSONObject(ResponseKeys.DEVICE_INFO);

            GeoInfo newGeoInfo = new GeoInfo(deviceInfo.getString(ResponseKeys.PUBLIC_IP), deviceInfo.getString(ResponseKeys.CITY), deviceInfo.getString(ResponseKeys.COUNTRY), deviceInfo.getString(ResponseKeys.SUBDIVISIONS));

            // Runs before returning, so even a successful lookup can trigger a throttled report of
            // the incomplete location.
            reportStaleIp(newGeoInfo);

            return newGeoInfo;
        }

        catch (JSONException e) {
            SDKLogger.log(TAG, "exception in device info response data : " + e.toString());

            AHLOHAClient.sendExceptionFull(0, 16, e, "get public ip info response data", null);

            return null;
        }
    }
}
