/*
 * Shows the user's contracts as two swipeable tabs, each backed by its own fragment, under a title
 * bar inherited from BaseActivity. onCreate inflates the layout and runs the init helpers. It then
 * finds the sliding tab view, styles it, and hands it the tab labels and fragments.
 */
package com.midelin.finance.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.midelin.finance.R;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.fragment.FragmentContract;
import com.midelin.finance.fragment.FragmentContractDone;
import com.midelin.finance.views.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class MyContractActivity extends BaseActivity {

	private MyApplication application;
	private AbSlidingTabView mAbSlidingTabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contract);
		application = mApplication;
		findViewById();
		initData();
		initListener();
		initTitleLayout();

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView2);
		// Up to five neighbouring pages are kept alive, so both contract pages stay in memory once
		// created and switching tabs does not rebuild a fragment.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);
		FragmentContract page1 = new FragmentContract();
		FragmentContractDone page2 = new FragmentContractDone();
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(page1);
		mFragments.add(page2);
		// Labels are added in the same order as the fragments, so the first label names the first
		// page; reordering one list without the other would mismatch tabs and pages.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("申请成功");
		tabTexts.add("已寄出");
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
        mTitleMiddleTv.setText("我的合同");
    }

	private void initListener() {
	}

	private void initData() {
	}

	private void findViewById() {
	}

}
