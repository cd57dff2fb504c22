/*
 * Hosts three tabs (recommended, product centre, finance centre), each backed by its own activity
 * inside a TabHost, with a custom bottom bar of FrameLayouts whose clicks switch tabs. The
 * tab-change listener keeps the bar's text colours and selected flags in step with the current
 * tab. The finance tab depends on the isLogined preference written by LoginActivity; without it,
 * tapping that bar item opens LoginActivity instead. Other code can send a message to doHandler to
 * jump to the product tab and broadcast a value to it, and mTabHost is static and shared.
 */
package com.midelin.finance.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.utils.SharedPreferenceUtil;

public class MainActivity extends TabActivity implements View.OnClickListener{
	private ImageView recommenedIv;
	private ImageView productIv;
	private ImageView financeIv;
	private FrameLayout recommenedFl;
	private FrameLayout productFl;
	private FrameLayout financeFl;
	private TextView recommenedTv;
	private TextView productTv;
	private TextView financeTv;

	
	/**
	 * Static, so it refers to the TabHost of the most recently created MainActivity.
	 */
	public static TabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabHost = getTabHost();// 当前页面TabHost
		
		TabHost.TabSpec mRecommenedSpec = mTabHost.newTabSpec("recommened"); // 创建一个标签页
		TabHost.TabSpec mProductSpec = mTabHost.newTabSpec("product"); // 创建一个标签页
		TabHost.TabSpec mFinanceSpec = mTabHost.newTabSpec("finance"); // 创建一个标签页
		// The tags "recommened", "product" and "finance" are the ids compared in onTabChanged, and
		// addTab order fixes their indices at 0, 1 and 2, which onClick and doHandler use.
		mRecommenedSpec.setIndicator("recommened").setContent(new Intent(MainActivity.this,RecommenedActivity.class)); // 定义标签页的标签和内容
		mProductSpec.setIndicator("product").setContent(new Intent(MainActivity.this,ProductCenterActivity.class)); // 定义标签页的标签和内容
		mFinanceSpec.setIndicator("finance").setContent(new Intent(MainActivity.this,FinanceCenterActivity.class)); // 定义标签页的标签和内容
		mTabHost.addTab(mRecommenedSpec); // 将标签页加入
		mTabHost.addTab(mProductSpec); // 将标签页加入
		mTabHost.addTab(mFinanceSpec); // 将标签页加入
		// Tab 0 is selected here before the change listener exists, so the listener does not run
		// for it and the first bar item's highlight is set by hand below.
		mTabHost.setCurrentTab(0);

		recommenedFl=(FrameLayout)findViewById(R.id.recommened_layout);
		productFl=(FrameLayout)findViewById(R.id.produce_center_layout);
		financeFl=(FrameLayout)findViewById(R.id.finance_center_layout);
		recommenedIv=(ImageView)findViewById(R.id.image_recommended);
		productIv=(ImageView)findViewById(R.id.image_product_center);
		financeIv=(ImageView)findViewById(R.id.image_finance_center);
		recommenedTv=(TextView)findViewById(R.id.text_recommended);
		productTv=(TextView)findViewById(R.id.text_product_center);
		financeTv=(TextView)findViewById(R.id.text_finance_center);
		//设置默认选中状态首页
		recommenedFl.setSelected(true);
		recommenedIv.setSelected(true);
		recommenedFl.setOnClickListener(this);
		productFl.setOnClickListener(this);
		financeFl.setOnClickListener(this);
	
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
			  // Active items get rgb(255, 190, 50) text and selected=true, the others rgb(38, 38,
			  // 38) and false. Any id other than recommened or product falls to the last branch
			  // and highlights finance.
			  if(tabId.equals("recommened")){
				  recommenedTv.setTextColor(Color.rgb(255, 190, 50));
					productTv.setTextColor(Color.rgb(38, 38, 38));
					financeTv.setTextColor(Color.rgb(38, 38, 38));
				 recommenedFl.setSelected(true);
				  	recommenedIv.setSelected(true);
				  	productFl.setSelected(false);
					productIv.setSelected(false);
					financeFl.setSelected(false);
					financeIv.setSelected(false);
			  }else if(tabId.equals("product")){
				  recommenedTv.setTextColor(Color.rgb(38, 38, 38));
					productTv.setTextColor(Color.rgb(255, 190, 50));
					financeTv.setTextColor(Color.rgb(38, 38, 38));
				  recommenedFl.setSelected(false);
				  recommenedIv.setSelected(false);
				  productFl.setSelected(true);
				  productIv.setSelected(true);
				  financeFl.setSelected(false);
				  financeIv.setSelected(false);			  
			  }else{
				  recommenedTv.setTextColor(Color.rgb(38, 38, 38));
					productTv.setTextColor(Color.rgb(38, 38, 38));
					financeTv.setTextColor(Color.rgb(255, 190, 50));
				recommenedFl.setSelected(false);
				recommenedIv.setSelected(false);
				productFl.setSelected(false);
				productIv.setSelected(false);
				financeFl.setSelected(true);
				financeIv.setSelected(true);			  			  
			  }
				
			}});
		
		mTabHost.setCurrentTab(0);

		
	}
	
	/**
	 * Reads the "which" string from the message's bundle, switches to tab 1, and broadcasts the
	 * action "android.intent.action.ProductCenter" with that string as the "what" extra for a
	 * receiver listening on that action. Created during activity construction on the main thread,
	 * so its messages are handled there.
	 */
	public Handler doHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	String doString = msg.getData().getString("which");
        	mTabHost.setCurrentTab(1);
			Intent intent = new Intent("android.intent.action.ProductCenter");
			intent.putExtra("what", doString);
			sendBroadcast(intent);
            
        }       
    };

	@Override
	public void onClick(View v) {
		// Any clicked view other than the first two frames takes the last branch; financeFl is the
		// only other view given this listener.
		int resId=v.getId();
		if(resId==R.id.recommened_layout){
			mTabHost.setCurrentTab(0);
		}else if(resId == R.id.produce_center_layout){
			// Switches only when not already on the tab, so tapping the current item does nothing.
			if(mTabHost.getCurrentTab() != 1){
				mTabHost.setCurrentTab(1);
			}
		}else{
			// Defaults to false when the flag was never stored, so a fresh install goes to
			// LoginActivity.
			boolean isLogined = SharedPreferenceUtil.getInstance(MainActivity.this).getBooleanValue("isLogined", false);
			if(isLogined){
				if(mTabHost.getCurrentTab() != 2){
					mTabHost.setCurrentTab(2);
				}
				
			}else{
				Intent intent = new Intent(MainActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			
		}
		
	}

}
