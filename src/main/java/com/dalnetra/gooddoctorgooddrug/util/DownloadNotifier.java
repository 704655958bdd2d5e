/*
 * Shows and updates a status-bar notification for one download handled by a DownloadService.
 * showNotification must run first: it creates the notification, gives it an id from
 * NotificationIds and sets a flag so it cannot be dismissed while the download runs.
 * updateProgress then redraws the percentage and the progress bar under the same id. On failure
 * the notification is cancelled, and on success it becomes dismissible, gets an intent that views
 * the file and can open the file at once. Each outcome is passed on to the DownloadListener base
 * afterwards.
 */
package com.dalnetra.gooddoctorgooddrug.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.dalnetra.yidehao.R;

public class DownloadNotifier extends DownloadListener {
  private static final String TAG = DownloadNotifier.class.getSimpleName();
  /**
   * Stays false unless enableOpenWhenDone is called, and is read only in onSuccess.
   */
  private boolean openWhenDone = false;
  /**
   * Null until showNotification runs, so calling the other methods first throws a
   * NullPointerException.
   */
  private CustomNotification notification;

  public DownloadNotifier(DownloadService service) {
    super(service);
  }

  public final void enableOpenWhenDone() {
    this.openWhenDone = true;
  }

  public final void updateProgress(int progress) {
    this.notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
    // The bar's maximum is 100, so progress is read as a percentage; for example, 42 shows "42%"
    // and a bar that is 42/100 full.
    this.notification.contentView.setProgressBar(R.id.pb_progress, 100, progress, false);
    ((NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(this.notification.getNotificationId(), this.notification);
  }

  @Override
  public final void onFailure(String url, Exception error) {
    ((NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(this.notification.getNotificationId());
    super.onFailure(url, error);
  }

  @Override
  public final void onSuccess(String url, String localFilename) {
    Intent i = new Intent();
    // The flag is needed because the activity is started from a service context, not from an
    // activity.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setAction(Intent.ACTION_VIEW);

    // Takes the text after the last dot as the extension, so "/sdcard/app.apk" gives "apk". If
    // there is no dot, lastIndexOf returns -1 and the whole filename is used.
    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(localFilename.substring(localFilename.lastIndexOf(".") + 1));

    // If the extension has no known type, the intent has no data and is neither started nor
    // useful, though it is still attached below.
    if (mimeType != null) {
      Logger.log(TAG, "MimeType = " + mimeType);
      i.setDataAndType(Uri.parse("file://" + localFilename), mimeType);
      if (this.openWhenDone) {
        this.service.startActivity(i);
      }
    }
    // The notification id serves as the request code, so each download gets its own PendingIntent.
    // FLAG_CANCEL_CURRENT replaces one left over with the same code.
    this.notification.contentIntent = PendingIntent.getActivity(this.service, this.notification.getNotificationId(), i, PendingIntent.FLAG_CANCEL_CURRENT);

    // Once done, the user can clear the notification.
    this.notification.flags |= CustomNotification.FLAG_AUTO_CANCEL;

    // Removes the no-clear flag that showNotification set for the running download.
    this.notification.flags &= ~CustomNotification.FLAG_NO_CLEAR;

    this.notification.flags |= CustomNotification.FLAG_SHOW_LIGHTS;

    this.notification.audioStreamType = AudioManager.STREAM_MUSIC;

    this.notification.contentView.setTextViewText(R.id.tv_content, "下载完成！");
    ((NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(this.notification.getNotificationId(), this.notification);
    super.onSuccess(url, localFilename);
  }

  public final void showNotification() {
    int notificationId = NotificationIds.next();
    this.notification = new CustomNotification();
    this.notification.setNotificationId(notificationId);
    this.notification.icon = R.drawable.icon_with_corner;
    RemoteViews contentView = new RemoteViews(this.service.getPackageName(), R.layout.download_remote_views);
    this.notification.tickerText = "开始下载";
    this.notification.contentView = contentView;
    // A broadcast with the action "nothing" serves as a placeholder, so that tapping the
    // in-progress notification does nothing until onSuccess replaces it.
    PendingIntent contentIntent = PendingIntent.getBroadcast(this.service, 0, new Intent("nothing"), PendingIntent.FLAG_CANCEL_CURRENT);
    this.notification.contentIntent = contentIntent;
    this.notification.flags |= CustomNotification.FLAG_NO_CLEAR;
    ((NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, this.notification);
  }
}
