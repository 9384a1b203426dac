/*
 * Guide screen. A GuidePagerAdapter pages through three inflated views, and a
 * GuidePageChangeListener watches page changes. startMain opens MainActivity and finishes this
 * screen, so back does not return to the guide.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.example.si_aosclient_sys.R;

/**
 * 引导界面：三页，最后一页进入主界面
 */
public class GuideActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		LayoutInflater inflater = getLayoutInflater();
		// The pages are inflated without a parent; GuidePagerAdapter attaches and detaches these
		// same views as pages come and go.
		View[] pages = {
				inflater.inflate(R.layout.guide_page1, null),
				inflater.inflate(R.layout.guide_page2, null),
				inflater.inflate(R.layout.guide_page3, null) };
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(pages));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/** The start button on the last page. */
	public void startMain(View view) {
		openActivity(MainActivity.class, true);
	}
}
