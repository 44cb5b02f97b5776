/*
 * Scans stored SMS and MMS messages in the background, driven by commands in start intents. A
 * start command loads messages newer than a day limit into pendingMessages, and ScanTask sends
 * them to MessageScanner in batches off the main thread. onPostExecute updates the scan
 * notification, hands extracted messages to SaveTask for marking, processing and reporting, and
 * then calls the result callback. That callback maps the integer outcome to a broadcast, a retry
 * notice or a stop. Suspend, resume and stop commands change shared flags and stop the service
 * only while no scan runs. Results go out as local broadcasts while activityAlive is set, and as
 * status-bar notices otherwise.
 */
package com.telsarix.v3mobilesecurity.urlscan.msgboxscan;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.Toast;

import com.telsarix.mobilecommon.Util.NetworkUtil;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.msgclient.ResponseCodes;
import com.telsarix.v3mobilesecurity.main.MessageMarker;
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper;
import com.telsarix.v3mobilesecurity.notimgr.ScanNotifier;
import com.telsarix.v3mobilesecurity.report.DetectionReporter;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.urlscan.AASMessage;
import com.telsarix.v3mobilesecurity.urlscan.MessageScanner;
import com.telsarix.v3mobilesecurity.urlscan.UrlScanHelper;
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil;
import com.telsarix.v3mobilesecurity.urlscan.reader.MessageReader;

import java.util.ArrayList;

public class MSScannerService extends Service {

  private interface ResultCallback {

    void onResult(int result);
  }

  /**
   * Action of every local broadcast to the screen; KEY_EXTRA_MS_RESULT_TYPE gives the kind: 4
   * retry notice, 5 retry status, 6 permanent error, 7 no messages.
   */
  public final static String callbackAction = "MSScannerService.CallbackAction";
  private final static int batchSize = 100;
  private final static int commandStart = 1;
  private final static int commandStop = 2;
  private final static int commandPrepare = 3;
  private final static int commandSuspend = 4;
  private final static int commandResume = 5;
  private final static int commandCancel = 6;
  private static final int resultStopped = 7;
  private static final int resultPermanentError = 8;
  private static final int resultNoMessages = 9;
  private static final int resultComplete = 10;

  private ScanNotifier scanNotifier;
  private Context appContext = null;
  private ScanTask scanTask = null;
  private ArrayList<AASMessage> pendingMessages = null;
  private boolean activityAlive = false;
  private boolean retryRequested = false;
  private boolean scanRunning = false;
  /**
   * Polled by ScanTask only before each batch, so a stop takes effect between batches, not during
   * a scanner call.
   */
  private boolean stopRequested = false;
  private int limitDay = 0;
  private ResultCallback resultCallback = null;

  @Override
  public void onCreate() {
    super.onCreate();
    initService();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);

    // A missing command extra reads as commandStop; every other value besides suspend, resume and
    // stop, including prepare and cancel, takes the start branch.
    int command = intent.getIntExtra("KEY_EXTRA_MS_COMMAND_TYPE", commandStop);

    if (commandSuspend == command) {
      activityAlive = intent.getBooleanExtra("KEY_EXTRA_MS_ACTIVITY_ALIVE", false);

      if (!scanRunning) {
        stopService();
      }
    } else if (commandResume == command) {
      // Resume tells the screen whether a retry notice was shown while it was away.
      sendRetryStatus();

      if (!scanRunning) {
        stopService();
      }
    } else if (commandStop == command) {
      stopRequested = true;

      if (!scanRunning) {
        stopService();
      }
    } else {
      stopRequested = false;
      activityAlive = true;

      // Without network no scan starts and retry notice type 1 goes out; the same type follows a
      // network drop mid-scan or a rejected device hash.
      if (!NetworkUtil.isNetworkAvailable(appContext)) {
        sendRetryNotice(1);
      } else if (!scanRunning) {
        // Messages are loaded only when the list is empty, so a start command finding messages
        // still pending reuses them instead of reading again with a new day limit.
        if (pendingMessages.isEmpty()) {
          limitDay = intent.getIntExtra("KEY_EXTRA_MS_LIMIT_DAY", 0);
          if (limitDay < 0) { // 잘못된 limitDay가 들어온 경우 서비스 종료 요청
            stopService();
          }

          loadMessages();
        }

        if (pendingMessages.isEmpty()) {
          stopService();
        } else {
          startScanTask();
        }
      }
    }

    // START_NOT_STICKY means the system does not recreate the service after its process is killed,
    // so an interrupted scan needs a new start command.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    scanTask = null;
  }

  private void setResultCallback(ResultCallback callback) {
    resultCallback = callback;
  }

  private void initService() {
    appContext = getApplicationContext();
    pendingMessages = new ArrayList<AASMessage>();

    setResultCallback(new ResultCallback() {
      @Override
      public void onResult(int result) {
        onScanResult(result);
      }
    });

    scanNotifier = new ScanNotifier(this);
  }

  private void onScanResult(int result) {
    scanRunning = false;
    scanTask = null;

    // -1 and 0 broadcast no-messages and then fall through to stop; 0 is also what doInBackground
    // returns after every batch succeeds. 6 means no network or a rejected device hash, and 7
    // comes from server code 10100.
    switch (result) {
      case -1: //fallthrough
      case 0: {
        sendNoMessages();
        //fallthrough
      }
      case 5: {
        stopService();
        break;
      }
      case 6: {
        sendRetryNotice(1);
        break;
      }
      case 7: {
        sendRetryNotice(2);
        break;
      }
      case resultPermanentError: {
        // 영구적 에러로 판단된 상태를 기록
        PrefManager prefManager = new PrefManager(appContext);
        prefManager.putBoolean("KEY_PERMANENT_ERROR", true);

        sendPermanentError();
        stopService();
        break;
      }
      default: {
        stopService();
        break;
      }
    }
  }

  private void stopService() {
    stopSelf();
  }

  private void sendRetryNotice(int retryType) {
    // With the screen attached the notice is broadcast and the pending flag cleared; otherwise the
    // flag is kept for a later resume command and a status-bar notice is shown.
    if (activityAlive) {
      retryRequested = false;

      Intent intent = new Intent(callbackAction);
      intent.putExtra("KEY_EXTRA_MS_RESULT_TYPE", 4);
      intent.putExtra("KEY_EXTRA_MS_RETRY_TYPE", retryType);
      LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    } else {
      retryRequested = true;

      scanNotifier.showRetryNotice();
    }
  }

  private void sendPermanentError() {
    if (activityAlive) {
      retryRequested = false;

      Intent intent = new Intent(callbackAction);
      intent.putExtra("KEY_EXTRA_MS_RESULT_TYPE", 6);
      LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    } else {
      // Activity가 detach된 상태이기 때문에 알림 상태바에 통보
      new NotificationHelper(appContext).showPermanentError();
    }
  }

  private void sendRetryStatus() {
    Intent intent = new Intent(callbackAction);
    intent.putExtra("KEY_EXTRA_MS_RESULT_TYPE", 5);
    intent.putExtra("KEY_EXTRA_MS_RETRY_TYPE", retryRequested);
    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
  }

  private void sendNoMessages() {
    Intent intent = new Intent(callbackAction);
    intent.putExtra("KEY_EXTRA_MS_RESULT_TYPE", 7);
    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
  }

  private void loadMessages() {
    // The cutoff computed from now and limitDay goes to both readers. SMS are appended before MMS,
    // and a null from either reader adds nothing.
    long limitTime = DateUtil.getLimitTime(System.currentTimeMillis(), limitDay);

    ArrayList<AASMessage> smsMessages = MessageReader.getSmsMessages(appContext, limitTime);

    if (smsMessages != null) {
      pendingMessages.addAll(smsMessages);
    }

    ArrayList<AASMessage> mmsMessages = MessageReader.getMmsMessages(appContext, limitTime);

    if (mmsMessages != null) {
      pendingMessages.addAll(mmsMessages);
    }
  }

  private void startScanTask() {
    if (scanTask == null) {
      scanRunning = true;

      // The task gets pendingMessages itself rather than a copy, so the list must not change while
      // the task runs.
      scanTask = new ScanTask(appContext, pendingMessages);
      scanTask.execute();
    }
  }

  protected class ScanTask extends AsyncTask<Void, Void, Integer> {

    private Context context = null;
    private MessageScanner messageScanner = null;
    private ArrayList<AASMessage> messages = null;
    private ArrayList<AASMessage> scannedMessages = null;
    private ArrayList<AASMessage> flaggedMessages = null;

    ScanTask(Context context, ArrayList<AASMessage> messages) {
      this.context = context;
      this.messages = messages;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      updateNotifier(1);
      showToast(1);

      messageScanner = new MessageScanner(context);
      scannedMessages = new ArrayList<AASMessage>();
      flaggedMessages = new ArrayList<AASMessage>();
    }

    @Override
    protected Integer doInBackground(Void... params) {
      int result = 0;

      if (messages == null) {
        return -1;
      }

      int total = messages.size();
      for (int index = 0; index < total; index += batchSize) {
        if (stopRequested) {
          return 5;
        }

        if (!NetworkUtil.isNetworkAvailable(appContext)) {
          return 6;
        }

        // Caps the slice at total: with 250 messages the batches are 0-99, 100-199 and 200-249,
        // since index 200 gives toIndex 250, not 300.
        int toIndex = index + batchSize <= total ? index + batchSize : total;
        ArrayList<AASMessage> query_messages = new ArrayList<AASMessage>(messages.subList(index, toIndex));

        ArrayList<AASMessage> scanned_total = messageScanner.scan(query_messages);

        if (scanned_total == null || scanned_total.isEmpty()) {
          result =  -1;
          break;
        }

        // Only the first scanned entry's result code is checked, and it is taken as the code for
        // the whole batch.
        AASMessage aasMessage = scanned_total.get(0);
        int resultCode = aasMessage.getResultCode();

        if (ResponseCodes.isPermanentError(resultCode)) {
          result =  resultPermanentError;
          break;
        }

        // 성공적 처리했으면 영구적 에러 플래그 해제
        PrefManager prefManager = new PrefManager(appContext);
        prefManager.putBoolean("KEY_PERMANENT_ERROR", false);

        if (ResponseCodes.isDeviceHashInvalid(resultCode)) {
          // 디바이스 해시 제거
          new PrefManager(appContext).putString("KEY_DEVICE_HASH", null);
          messageScanner.clearCache(context);

          result =  6;
          break;
        }

        // 결과가 있는 상태라면 다음 프로세스 진행.
        switch (resultCode) {
          case 0: {
            // 성공적으로 완료 했다는 의미로 카운트 수집.
            UrlScanHelper.addScanCount(appContext, total);

            // 상태 값이 2인 메시지를 별도 목록에 모음
            for (AASMessage message : scanned_total) {
              int status = message.getStatus();

              // Status 2 entries are retyped to 1 and kept in flaggedMessages, which onPostExecute
              // saves as detected messages.
              if (2 == status) {
                message.setType(1);
                flaggedMessages.add(message);
              }
            }

            // 나머지 처리할 메시지 추출
            ArrayList<AASMessage> filteredMessages = messageScanner.extractMessages(scanned_total);

            if (filteredMessages != null && !filteredMessages.isEmpty()) {
              scannedMessages.addAll(filteredMessages);
              // 메시지 총 수집한 수량 추가.
              UrlScanHelper.addMessageCount(appContext, UrlScanUtil.countMessages(filteredMessages));
            }

            break;
          }
          // Server code 10100 ends the scan at once with 7, which onScanResult turns into retry
          // notice type 2.
          case 10100: {
            return 7;
          }

          default: {
            // 그 밖의 경우는 모두 서비스 종료,,,
            return -1;
          }
        }
      }

      return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
      super.onPostExecute(result);

      PrefManager preference = new PrefManager(context);

      // Results are saved and reported only when the scan returned 0 and KEY_RTIME_SCAN is on; any
      // other case, including a user stop, shows the scan-error notification.
      if (result == 0 && preference.getBoolean("KEY_RTIME_SCAN", false)) {
        // 모두 스캔처리 했음.
        if (flaggedMessages != null && !flaggedMessages.isEmpty()) {
          UrlScanUtil.saveDetectedMessages(appContext, flaggedMessages);
        }

        // 처리할 사용자 메시지가 있는지 없는지 따라 다음 프로세스 수행
        if (scannedMessages.isEmpty()) {
          updateNotifier(3);
          showToast(3);
        } else {
          // 위험메시지 분류
          if (UrlScanUtil.hasDangerousMessage(scannedMessages)) {
            // 위험 메시지 있음.
            updateNotifier(10);
          } else {
            // 위험메시지 없음.
            updateNotifier(9);
          }

          // 가지고 있는 메시지 처리 작업을 백그라운드에서 진행
          new SaveTask(scannedMessages).execute();
        }
      } else {
        updateNotifier(4);
      }

      // Runs after the notification update; the callback is what clears scanRunning and scanTask.
      resultCallback.onResult(result);
    }

    private void updateNotifier(int scanState) {
      switch (scanState) {
        case 1: {
          scanNotifier.showScanStart();
          break;
        }
        case 2: {
          scanNotifier.showScanClosedByUser();
          break;
        }
        case 3: {
          scanNotifier.showScanFinishedWithoutResult();
          break;
        }
        case 4: {
          scanNotifier.showScanError();
          break;
        }
        case 9: {
          scanNotifier.showScanFinishedWithoutDanger();
          break;
        }
        case 10: {
          scanNotifier.showScanFinishedWithDanger();
          break;
        }
      }
    }

    private void showToast(int state) {
      String text = getToastText(state);
      Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only states 1 and 3 have toast text; other states return null.
     */
    private String getToastText(int state) {
      String text = null;

      switch (state) {
        case 1: {
          text = getString(R.string.WHOL_CHEC_STAR_TOAST01);
          break;
        }
        case 3: {
          text = getString(R.string.WHOL_CHEC_FINI_TOAST01);
          break;
        }
        default: {
          break;
        }
      }

      return text;
    }
  }

  private class SaveTask extends AsyncTask<Void, Void, Void> {

    private ArrayList<AASMessage> messages;

    SaveTask(ArrayList<AASMessage> messages) {
      // Copies the list so later changes to the task's scannedMessages do not reach this save.
      this.messages = new ArrayList<AASMessage>(messages);
    }

    @Override
    protected Void doInBackground(Void... params) {
      // The list is marked first, then replaced by its processed form, and that processed list is
      // what gets reported.
      MessageMarker.mark(messages, 52);

      // 이미 응답결과에 따라 재가공된 결과 처리해야함.
      messages = UrlScanUtil.processResults(messages);

      publishProgress();

      DetectionReporter.getInstance().report(messages, false);

      return null;
    }
  }
}
