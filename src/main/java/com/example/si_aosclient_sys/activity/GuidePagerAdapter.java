/*
 * Pager adapter over a fixed array of views. Each page's key object is the view itself, so
 * isViewFromObject is an identity check, and instantiateItem and destroyItem add and remove the
 * view at that index.
 */
package com.example.si_aosclient_sys.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final View[] pages;
	GuidePagerAdapter(View[] pages) {
		this.pages = pages;
	}
	@Override
	public int getCount() {
		return pages.length;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages[position]);
		return pages[position];
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages[position]);
	}
}
