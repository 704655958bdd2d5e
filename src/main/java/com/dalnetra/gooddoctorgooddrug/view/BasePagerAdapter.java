package com.dalnetra.gooddoctorgooddrug.view;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/** A PagerAdapter whose pages are removed without their position. */
public abstract class BasePagerAdapter extends PagerAdapter {
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    destroyItem(container, object);
  }

  public abstract void destroyItem(ViewGroup container, Object object);
}
