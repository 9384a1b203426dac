/*
 * Page-change listener for the guide activity's pager. All three callbacks are empty, so
 * scrolling, settling or selecting a page runs no code here.
 */
package com.example.si_aosclient_sys.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class GuidePageChangeListener implements OnPageChangeListener {
	final GuideActivity activity;
	GuidePageChangeListener(GuideActivity guideActivity) {
		activity = guideActivity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
	}
}
