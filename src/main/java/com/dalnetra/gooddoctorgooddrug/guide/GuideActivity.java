package com.dalnetra.gooddoctorgooddrug.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/** The app's start: the guide's pages in a ViewPager. */
public class GuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new GuideAdapter(this));
		setContentView(viewPager);
	}
}
