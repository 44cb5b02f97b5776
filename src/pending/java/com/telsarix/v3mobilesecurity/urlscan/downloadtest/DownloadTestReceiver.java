/*
 * Starts a background task chosen by the KEY_EXTRA_DOWNLOAD_TEST_CALLER extra: 1 runs DownloadTask
 * and 2 runs DownloadResultTask, each given the application context and the received intent. A
 * missing extra reads as -1 and, like any other value, starts nothing.
 */
package com.telsarix.v3mobilesecurity.urlscan.downloadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadTestReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    int downloadTestCaller = intent.getIntExtra("KEY_EXTRA_DOWNLOAD_TEST_CALLER", -1);

    Context applicationContext = context.getApplicationContext();

    if (applicationContext == null) {
      return;
    }

    switch (downloadTestCaller) {
      case 1:
        DownloadTask downloadTask = new DownloadTask(applicationContext, intent);
        downloadTask.execute(new Void[0]);
        break;
      case 2:
        DownloadResultTask downloadResultTask = new DownloadResultTask(applicationContext, intent);
        downloadResultTask.execute(new Void[0]);
        break;
    }
  }
}
