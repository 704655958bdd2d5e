/*
 * Runs DownloadService against file: URIs in the cache folder, so URLConnection reads local bytes.
 * The tests check the copied file, the last notification's view, its flags and view intent,
 * opening when done, distinct ids, and the failure path.
 */
package com.dalnetra.gooddoctorgooddrug.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetra.yidehao.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Every byte is zero except one 7, so the byte comparison fails on a copy of only zeros.
   */
  private final byte[] content = new byte[50000];
  { content[1234] = 7; }

  /**
   * Writes the content unless the name starts with "missing", then handles the intent
   * synchronously. It returns the last notification still posted, or null if none remain.
   */
  private CustomNotification download(String name, boolean openWhenDone) throws Exception {
    File file = new File(app.getCacheDir(), name);
    if (!name.startsWith("missing")) Files.write(file.toPath(), content);
    Intent intent = new Intent(app, DownloadService.class).setData(Uri.fromFile(file))
        .putExtra(DownloadService.EXTRA_OPEN_WHEN_DONE, openWhenDone);
    Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
    // Only active notifications are listed, so a cancelled one does not show up.
    var all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    return all.isEmpty() ? null : (CustomNotification) all.get(all.size() - 1);
  }

  private Intent viewer(Notification notification) {
    // This is the Intent wrapped in the notification's PendingIntent.
    return shadowOf(notification.contentIntent).getSavedIntent();
  }

  @Test
  public void downloadEndsWithAFinishedNotificationThatViewsTheFile() throws Exception {
    // At 50000 bytes the copy loop runs through several 8192-byte buffers.
    CustomNotification done = download("guide.pdf", false);
    File copy = new File(app.getExternalFilesDir(null), "guide.pdf");
    assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
    // Inflating the RemoteViews lets the test read the text and progress the notification shows.
    View view = done.contentView.apply(app, null);
    assertEquals("下载完成！", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
    assertEquals("100%", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
    assertEquals(100, ((ProgressBar) view.findViewById(R.id.pb_progress)).getProgress());
    assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    assertEquals(Intent.ACTION_VIEW, viewer(done).getAction());
    assertEquals(Uri.parse("file://" + copy), viewer(done).getData());
    assertEquals("application/pdf", viewer(done).getType());
    // With openWhenDone false, no activity is started.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void openWhenDoneStartsTheViewer() throws Exception {
    download("guide.pdf", true);
    assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());
  }

  @Test
  public void fileWithoutKnownTypeGetsItsOwnNotificationAndNoType() throws Exception {
    int first = download("a.pdf", false).getNotificationId();
    // From here on, starting an activity that no activity resolves throws
    // ActivityNotFoundException.
    shadowOf(app).checkActivities(true);
    CustomNotification second = download("notes", true);
    assertNotEquals(first, second.getNotificationId());
    // "notes" has no extension, so the view intent carries no MIME type.
    assertNull(viewer(second).getType());
  }

  @Test
  public void missingFileCancelsTheNotification() throws Exception {
    // A missing source file makes the connection fail, which leaves no notification posted.
    assertNull(download("missing.pdf", false));
  }
}
