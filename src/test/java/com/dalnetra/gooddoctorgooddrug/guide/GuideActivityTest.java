/*
 * Robolectric tests of GuideActivity's pager. They check that the first page's animation runs,
 * that the last page's go button records the finished flag and closes the activity, and that an
 * upward drag on the last page is logged under the GuideAdapter tag.
 */
package com.dalnetra.gooddoctorgooddrug.guide;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.yidehao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
  /**
   * JUnit creates a new instance for each test, so each test gets a fresh activity.
   */
  private final GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);

  /**
   * Jumps without animation to page index 3 and returns the go button's parent as that page.
   */
  private View lastPage() {
    ((ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).setCurrentItem(3, false);
    // Idling the main looper runs the pending page changes before any views are looked up.
    shadowOf(Looper.getMainLooper()).idle();
    // The animation view is gone here, which shows the first page was removed once the pager moved
    // away.
    assertNull(activity.findViewById(R.id.iv_animation));
    return (View) activity.findViewById(R.id.ib_go).getParent();
  }

  @Test
  public void firstPageRunsItsAnimation() {
    ImageView animation = activity.findViewById(R.id.iv_animation);
    assertTrue(((AnimationDrawable) animation.getDrawable()).isRunning());
  }

  @Test
  public void goButtonRecordsTheGuideAndFinishes() {
    lastPage().findViewById(R.id.ib_go).performClick();
    assertTrue(activity.getSharedPreferences("guide", 0).getBoolean("finished", false));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void upwardDragOnLastPageIsLogged() {
    View page = lastPage();
    int[] at = new int[2];
    page.getLocationInWindow(at);
    for (int i = 0; i < 3; i++) {
      // The first event is a press and the next two are moves. At event times 0, 1 and 2, y runs
      // from mid-page to 60 and then 120 pixels higher, with x fixed 10 pixels inside the page.
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      activity.getWindow().getDecorView().dispatchTouchEvent(
          MotionEvent.obtain(0, i, action, at[0] + 10, at[1] + page.getHeight() / 2 - 60 * i, 0));
    }
    assertTrue(ShadowLog.getLogsForTag("GuideAdapter").stream().anyMatch(l -> l.msg.equals("向上")));
  }
}
