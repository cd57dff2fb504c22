/*
 * Shows the user's submitted forms as three swipeable tabs, each backed by its own fragment, under
 * a title bar inherited from BaseActivity. onCreate inflates the layout and runs the init helpers.
 * It then finds the sliding tab view, styles it, and passes it the labels and fragments as two
 * index-matched lists.
 */
package com.midelin.finance.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.midelin.finance.R;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.fragment.FragmentForm;
import com.midelin.finance.fragment.FragmentFormFailed;
import com.midelin.finance.fragment.FragmentFormSuccess;
import com.midelin.finance.views.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class MyFormActivity extends BaseActivity {

	private MyApplication application;
	private AbSlidingTabView mAbSlidingTabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_form);
		application = mApplication;
		findViewById();
		initData();
		initListener();
		initTitleLayout();

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView4);
		// With only three pages, a limit of five keeps every fragment alive after it is first
		// created, so no tab is recreated when the user swipes back to it.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);
		FragmentForm page1 = new FragmentForm();
		FragmentFormSuccess page2 = new FragmentFormSuccess();
		FragmentFormFailed page3 = new FragmentFormFailed();
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(page1);
		mFragments.add(page2);
		mFragments.add(page3);
		// Each label must sit at the same index as its fragment in mFragments: under review,
		// completed and rejected, in that order.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("审核中");
		tabTexts.add("已完成");
		tabTexts.add("未通过");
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
        mTitleMiddleTv.setText("我的报单");
    }

	private void initListener() {
	}

	private void initData() {
	}

	private void findViewById() {
	}

}
