package com.dalnetra.gooddoctorgooddrug.util;

import android.app.Notification;

/** A notification that carries the id it is shown under. */
public class CustomNotification extends Notification {
  private int notificationId;

  public int getNotificationId() {
    return notificationId;
  }

  public void setNotificationId(int notificationId) {
    this.notificationId = notificationId;
  }
}
