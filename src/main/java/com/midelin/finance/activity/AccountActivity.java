/*
 * Builds a screen with two swipeable tab pages, an account page and a commission page, inside an
 * AbSlidingTabView. It also sets the title bar to a back button and a fixed title. All setup runs
 * once in onCreate: the layout is inflated first, then the title widgets inherited from
 * BaseActivity are set, then the tab view is filled.
 */
package com.midelin.finance.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.midelin.finance.R;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.fragment.FragmentAccount;
import com.midelin.finance.fragment.FragmentCommision;
import com.midelin.finance.views.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * @categoryView：账户佣金
 */
public class AccountActivity extends BaseActivity {
	private MyApplication application;
	private AbSlidingTabView mAbSlidingTabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_account);
		application = mApplication;
		findViewById();
		initData();
		initListener();
		initTitleLayout();

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView5);
		// With only two pages, a limit of 5 keeps both fragments alive while the user swipes
		// between them.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);
		FragmentAccount page1 = new FragmentAccount();
		FragmentCommision page2 = new FragmentCommision();
		// Fragments and tab labels are added in the same order, account page first, before both
		// lists are passed together to addItemViews.
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(page1);
		mFragments.add(page2);
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("提现记录");
		tabTexts.add("返佣记录");
		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.setTabSelectColor(Color.rgb(0xFF, 0x4b, 0x4b));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		mAbSlidingTabView.addItemViews(tabTexts, mFragments);
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void initTitleLayout() {
		// 设置返回按钮
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);

		// 设置中间标题
		mTitleMiddleTv.setText("账户佣金");

	}

	private void initListener() {
	}

	private void initData() {

	}

	private void findViewById() {
	}
}
