/*
 * Downloads the Intent's data URL into a file named after its last path segment under
 * getExternalFilesDir(null), while a new DownloadNotifier for each intent is told of the start,
 * progress, failure or success. IntentService runs onHandleIntent on a worker thread, one intent
 * at a time. Progress is pushed only when the content length is known and the whole percentage
 * changes.
 */
package com.dalnetra.gooddoctorgooddrug.util;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads the Intent's data URL into the external files folder, shown by a DownloadNotifier. */
public class DownloadService extends IntentService {
  /**
   * Boolean extra; when true, enableOpenWhenDone is called before showNotification.
   */
  public static final String EXTRA_OPEN_WHEN_DONE = "open_when_done";

  public DownloadService() {
    super("DownloadService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String url = intent.getDataString();
    DownloadNotifier notifier = new DownloadNotifier(this);
    if (intent.getBooleanExtra(EXTRA_OPEN_WHEN_DONE, false)) {
      notifier.enableOpenWhenDone();
    }
    notifier.showNotification();
    // A missing data URI throws here, before the try, so no failure callback runs.
    File file = new File(getExternalFilesDir(null), intent.getData().getLastPathSegment());
    try {
      URLConnection connection = new URL(url).openConnection();
      // Try-with-resources closes both streams before onSuccess or onFailure is reached.
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        // This is -1 when the server sends no length, which turns progress updates off.
        long total = connection.getContentLengthLong();
        long done = 0;
        // Starting at -1 makes the first computed value, even 0, count as a change.
        int percent = -1;
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
          out.write(buffer, 0, n);
          done += n;
          // The product is taken in long to avoid int overflow. For 50000 bytes read in full
          // 8192-byte buffers, this yields 16, 32, 49, 65, 81, 98 and 100.
          if (total > 0 && done * 100 / total != percent) {
            percent = (int) (done * 100 / total);
            notifier.updateProgress(percent);
          }
        }
      }
    } catch (IOException e) {
      // Returning here keeps onSuccess from running after a failure.
      notifier.onFailure(url, e);
      return;
    }
    notifier.onSuccess(url, file.getAbsolutePath());
  }
}
