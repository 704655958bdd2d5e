/*
 * Builds the four pages of a swipeable first-run guide and handles input on them. instantiateItem
 * inflates one layout per position and adds it to the pager container; destroyItem removes it
 * again. The first page starts a frame animation, and the last page is the only one wired for
 * input: its go button ends the guide through GuideHelper and closes the activity. Touches on that
 * last page go to a GestureDetector whose callbacks only log an upward scroll.
 */
package com.dalnetra.gooddoctorgooddrug.guide;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetra.gooddoctorgooddrug.util.GuideHelper;
import com.dalnetra.gooddoctorgooddrug.util.Logger;
import com.dalnetra.gooddoctorgooddrug.view.BasePagerAdapter;
import com.dalnetra.yidehao.R;

/**
 * ViewPager适配器
 */
public class GuideAdapter extends BasePagerAdapter implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener {
	private static final String TAG = GuideAdapter.class.getSimpleName();
	/**
	 * Used both to inflate the pages and as the activity that is finished when the guide is done.
	 */
	private Activity activity;
	private GestureDetector gestureDetector;

	public GuideAdapter(Activity activity) {
		super();
		this.activity = activity;
		// This adapter is its own gesture listener, so the callbacks below receive the events that
		// onTouch forwards.
		gestureDetector = new GestureDetector(activity, this);
	}

	@Override
	public final Object instantiateItem(ViewGroup viewGroup, int position) {
		LinearLayout view = null;
		Logger.log(TAG, "instantiateItem");
		// Only positions 0 to 3 are handled, which matches the count of 4 that getCount returns.
		if (position == 0) {
			view = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.layout_guide_1, null);
			ImageView ivAnimation = (ImageView) view
					.findViewById(R.id.iv_animation);
			// The cast only holds if the image's drawable in layout_guide_1 is an animation list;
			// start() then plays its frames.
			AnimationDrawable animationDrawable = (AnimationDrawable) ivAnimation
					.getDrawable();
			animationDrawable.start();
		} else if (position == 1) {
			view = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.layout_guide_2, null);
		} else if (position == 2) {
			view = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.layout_guide_3, null);
		} else if (position == 3) {
			view = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.layout_guide_4, null);
			// The click and touch listeners are attached only on the last page.
			View ibGo = view.findViewById(R.id.ib_go);
			ibGo.setOnClickListener(this);
			view.setOnTouchListener(this);
		}
		viewGroup.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup viewGroup, Object object) {
		Logger.log(TAG, "destroyItem");
		viewGroup.removeView((View) object);
	}

	@Override
	public final int getCount() {
		// layout_guide_1 to layout_guide_4.
		return 4;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough
		// to match them.
		return view == object;
	}

	@Override
	public void onClick(View view) {
		int itemID = view.getId();
		switch (itemID) {
		case R.id.ib_go:
			// The guide is marked finished before the activity closes.
			GuideHelper.onGuideFinished(activity);
			activity.finish();
			break;
		default:
			break;
		}
	}

	// 以下处理手势事件
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceY is the previous Y minus the current Y, so a positive value means the finger
		// moved up; for example, 25 is above the 20-pixel threshold and is logged.
		if (distanceY > 20) {
			Logger.log(TAG, "向上");
		}
		// Returns false so the scroll is not reported as consumed.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The result of the gesture detector becomes the touch listener's result, so it decides
		// whether the last page consumes the event.
		return gestureDetector.onTouchEvent(event);
	}
}
