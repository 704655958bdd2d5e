package com.dalnetra.gooddoctorgooddrug.util;

import android.app.Activity;
import android.content.Context;

public final class GuideHelper {
  /** Records that the user has gone through the whole guide. */
  public static void onGuideFinished(Activity activity) {
    activity.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("finished", true).apply();
  }
}
