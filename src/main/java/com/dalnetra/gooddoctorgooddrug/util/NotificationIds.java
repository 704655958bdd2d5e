/*
 * Hands out notification ids from one shared atomic counter, starting at 1.
 */
package com.dalnetra.gooddoctorgooddrug.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationIds {
  private static final AtomicInteger LAST = new AtomicInteger();

  public static int next() {
    return LAST.incrementAndGet();
  }
}
