/*
 * Receives an update's progress values, then one final outcome, success, retry or failure, as
 * UpdateAsyncTask.onPostExecute chooses.
 */
package com.telsarix.enginesdk.up;

public interface UpdateListener {
    void onFailure(int result, LicenseInfo licenseInfo);

    void onProgress2(int i, int state, int downloaded, int totalDownloaded, int copied, int totalCopied);

    void onRetry(int result, LicenseInfo licenseInfo);

    void onSuccess(int status, LicenseInfo licenseInfo);
}
