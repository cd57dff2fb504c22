/*
 * Shows the user's appointments as two swipeable tabs, pending and completed, using
 * AbSlidingTabView with one fragment per tab. Tab labels and fragments are built as parallel
 * lists: index 0 pairs FragmentAppointment with "预约中" and index 1 pairs FragmentAppointmentDone
 * with "已完成". The title bar uses the back button and title text inherited from BaseActivity.
 */
package com.midelin.finance.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.midelin.finance.R;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.fragment.FragmentAppointment;
import com.midelin.finance.fragment.FragmentAppointmentDone;
import com.midelin.finance.views.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentActivity extends BaseActivity {
	private AbSlidingTabView mAbSlidingTabView;
	private MyApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_appointment);
		
		application = mApplication;
		findViewById();
		
		initData();
		initListener();
		initTitleLayout();
		
		
		mAbSlidingTabView = (AbSlidingTabView) this.findViewById(R.id.mAbSlidingTabView3);
		// With only two pages, a limit of one or more keeps both fragments alive, so switching
		// tabs does not recreate them.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);
		FragmentAppointment fragmentAppointment = new FragmentAppointment();
		FragmentAppointmentDone fragmentAppointmentDone = new FragmentAppointmentDone();
		
		// Both lists must have the same length and order, since addItemViews receives them
		// together.
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(fragmentAppointment);
		mFragments.add(fragmentAppointmentDone);
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("预约中");
		tabTexts.add("已完成");

		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		// Selected tab text is rgb(255, 75, 75); unselected tabs stay black.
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
	//初始化标题布局
	private void initTitleLayout() {
		//-----------------------以下是标准内容
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("我的预约");
		//-----------------------以上是标准内容
	}
	
	private void initListener() {
		

	}

	private void initData() {

	}

	private void findViewById() {

	}
	

}
