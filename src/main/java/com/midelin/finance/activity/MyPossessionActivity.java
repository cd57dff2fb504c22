/*
 * Shows the user's held products as two swipeable tabs, each backed by its own fragment, under a
 * title bar inherited from BaseActivity. onCreate inflates the layout and runs the init helpers.
 * It then finds the sliding tab view, styles it, and passes it the labels and fragments as two
 * index-matched lists.
 */
package com.midelin.finance.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.midelin.finance.R;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.fragment.FragmentPossess;
import com.midelin.finance.fragment.FragmentPossessEnd;
import com.midelin.finance.views.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class MyPossessionActivity extends BaseActivity {

	private MyApplication application;
	private AbSlidingTabView mAbSlidingTabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_possess);
		application = mApplication;
		findViewById();
		initData();
		initListener();
		initTitleLayout();

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView1);
		// A limit of five exceeds the two pages here, so both fragments stay alive after first
		// creation instead of being rebuilt when tabs change.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);
		FragmentPossess page1 = new FragmentPossess();
		FragmentPossessEnd page2 = new FragmentPossessEnd();
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(page1);
		mFragments.add(page2);
		List<String> tabTexts = new ArrayList<String>();
		// Ongoing comes first and ended second, matching the order of page1 and page2 in
		// mFragments.
		tabTexts.add("进行中");
		tabTexts.add("已结束");
		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.setTabSelectColor(Color.rgb(0xff, 0x4b, 0x4b));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		mAbSlidingTabView.addItemViews(tabTexts, mFragments);
		mAbSlidingTabView.setTabPadding(20,8,20,8);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

    private void initTitleLayout() {
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("产品持有");
    }

	private void initListener() {
	}

	private void initData() {
	}

	private void findViewById() {
	}

}
