/*
 * Fetches ad info on a background thread and reports it to a callback. start runs doInBackground,
 * which calls AdParameters.getAdInfo, and onPostExecute passes the resulting id and flag on. A
 * thrown error or a null result reaches the callback as an empty id with limitTracking false.
 */
package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import app.logging.ErrorLogger;

public final class AdIdTask extends AsyncTask<Void, Void, AdInfo2> {
    public final AdInfoCallback callback;
    public final Context context;

    public AdIdTask(Context context, AdInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @Override
    public AdInfo2 doInBackground(Void[] params) {
        try {
            return AdParameters.getAdInfo(context);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("GetAdidTask doInBackground : "));
            // onPostExecute turns this null into the empty-id, false result.
            return null;
        }
    }

    @Override
    public void onPostExecute(AdInfo2 adInfo) {
        super.onPostExecute(adInfo);
        if (adInfo == null) {
            callback.onResult("", false);
        } else {
            try {
                callback.onResult(adInfo.adId, adInfo.limitTracking);
            } catch (Exception e) {
                callback.onResult("", false);
            }
        }
    }
}
