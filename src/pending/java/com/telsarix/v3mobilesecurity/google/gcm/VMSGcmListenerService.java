/*
 * Receives push messages and turns them into notifications, but only while the app is activated.
 * M_TYPE is parsed as an integer. Values below 10 are notice messages, shown only if notices are
 * enabled; values of 10 and above are ad messages, shown only if ads are enabled. For an ad
 * message with an M_IMG_LINK value, the link is URL-safe Base64 decoded into an image URL,
 * downloaded in an AsyncTask and shown as an image notification. A plain notification is shown
 * instead when there is no link or the download yields no bitmap.
 */
package com.telsarix.v3mobilesecurity.google.gcm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.telsarix.v3mobilesecurity.main.AppActivationChecker;
import com.telsarix.v3mobilesecurity.notimgr.NotificationPresenter;
import com.bumptech.glide.Glide;
import com.google.android.gms.gcm.GcmListenerService;

public class VMSGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (!AppActivationChecker.isActivated(getApplicationContext())) {
            return;
        }
        int messageType;
        String type = data.getString("M_TYPE");
        try {
            // A missing or non-numeric M_TYPE makes parseInt throw, and the message is dropped.
            // For example, "3" is a notice, "12" is an ad and "x" is ignored.
            messageType = Integer.parseInt(type);
        } catch (Exception e) {
            return;
        }

        if (messageType < 10) {
            // 10 미만 : 공지 알림
            if (GcmRegistrar.isNoticeEnabled(this)) {
                String title = data.getString("M_TITLE");
                String message = data.getString("M_BODY");
                // M_SEQ is passed to the presenter as the url argument. The last argument is false
                // for notices and true on every ad path.
                String url = data.getString("M_SEQ");


                new NotificationPresenter(this).showNotification(title, message, url, false);
            }
        } else {
            // 10 이상 : 광고 알림
            if (GcmRegistrar.isAdEnabled(this)) {
                final Context context = getApplicationContext();
                final String title = data.getString("M_TITLE");
                final String message = data.getString("M_BODY");
                final String url = data.getString("M_SEQ");
                String imageLink = data.getString("M_IMG_LINK");


                // An empty or absent link, or one that decodes to no bytes, falls back to a
                // text-only ad notification.
                if (imageLink == null || imageLink.length() == 0) {
                    new NotificationPresenter(this).showNotification(title, message, url, true);
                } else {
                    byte[] decodedBytes = Base64.decode(imageLink, Base64.URL_SAFE);
                    if ((decodedBytes == null) || (decodedBytes.length == 0)) {
                        new NotificationPresenter(this).showNotification(title, message, url, true);
                    } else {
                        // The decoded bytes become the URL using the platform default charset.
                        final String imageUrl = new String(decodedBytes);
                        new AsyncTask<Void, Void, Void>() {
                            // Written on the background thread in doInBackground and read in
                            // onPostExecute on the main thread. AsyncTask orders these two steps,
                            // so no extra synchronization is used.
                            Bitmap bitmap = null;
                            // 동작 흐름
                            // GCM 수신 -> 이미지 URL 디코딩 -> 비트맵을 다운로드하고 사용자에게 보여 줌.

                            @Override
                            protected Void doInBackground(Void... params) {
                                //0.비트맵 다운로드
                                loadBitmap(params);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                // 3. 작업 완료 후 노티피케이션 표시
                                showNotification(aVoid);
                            }

                            //1.비트맵 다운로드
                            protected Void loadBitmap(Void... params) {
                                // Any exception from the download is caught and leaves bitmap
                                // null, which later selects the plain notification.
                                try {
                                    bitmap = (Bitmap) Glide
                                            .c(context)
                                            .a(imageUrl)
                                            .j()
                                            .f(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                            .get();
                                } catch (Exception e) {
                                }
                                return null;
                            }

                            //2.노티피케이션하여 사용자에게 보여줌.
                            protected void showNotification(Void aVoid) {
                                // Invokes AsyncTask's own onPostExecute rather than this anonymous
                                // override, so the call does not recurse.
                                super.onPostExecute(aVoid);
                                if (bitmap != null) {
                                    new NotificationPresenter(context).showImageNotification(title, message, bitmap, url, true);
                                } else {
                                    new NotificationPresenter(context).showNotification(title, message, url, true);
                                }
                            }

                        }.execute();
                    }
                }
            }
        }
    }
}
