/*
 * The personal-centre screen of the finance app. onCreate binds the views, starts two
 * authenticated requests, one for the account's available funds and one for the bank list, and
 * fills the consultant's name, phone and email from shared preferences. It also attaches click
 * handlers that open the other screens, styles the title bar and builds a four-page banner. A
 * background thread drives the banner by posting page indexes to viewHandler; onPageSelected
 * overwrites that index when the user swipes; and onDestroy stops the thread through isContinue.
 * Leaving the app takes two back presses within two seconds, tracked by the static isExit flag and
 * the tExit timer.
 */
package com.midelin.finance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.CommonBankInfo;
import com.midelin.finance.entity.FinancialMoney;
import com.midelin.finance.entity.Funds;
import com.midelin.finance.utils.CloseActivityClass;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 理财中心
 * 
 *
 */
	public class FinanceCenterActivity extends BaseActivity {
	/**
	 * Entry rows bound in findViewById(); initListener() gives each one a click handler that
	 * starts a single target screen.
	 */
	private LinearLayout possess;			//我的持仓
	private LinearLayout contract;			//我的合同
	private LinearLayout appointment;		//我的预约
	private LinearLayout form;				//资金表单
	private LinearLayout account;			//我的账户
	private LinearLayout collection;		//我的收藏
	private LinearLayout consultantRec;		//理财师推荐
	private LinearLayout officialActivity;	//平台活动
	private LinearLayout notice;			//消息提醒
	private LinearLayout personal;			//个人资料
	private LinearLayout bankManage;		//银行卡管理
	private LinearLayout call;				//拨打电话
	private TextView consultantName;		//理财师姓名
	private TextView consultantPhone;		//理财师电话
	private TextView consultentEmail;		//理财师邮箱
	/**
	 * Written only when the funds request succeeds, so it keeps its layout text if the request
	 * fails or is still pending.
	 */
	private TextView availMoney;			//可用资金
	
	/**
	 * The banner fields are created in initViewPager(), not in findViewById().
	 */
	private LinearLayout pagerLayout;		//viewpager容器布局
	private ViewPager adViewPager;		//轮播页
	private List<View> pageViews;  			//存放viewpager的view集合
	private AdPageAdapter adapter; 			//viewpager适配器
	String TAG = "FinanceCenterActivity";
	/**
	 * Set only on a successful funds response and null before that.
	 */
	private FinancialMoney financialMoney;//资金信息
	
	/**
	 * 是否继续自动轮播，界面销毁时停止
	 */
	private volatile boolean isContinue = true;
	
	/**
	 * 当前轮播页位置
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	/**
	 * 定义一个变量，来标识是否退出
	 */
	private static Boolean isExit = false;

	/**
	 * Resets isExit two seconds after the first back press. It is static, so every instance of
	 * this activity shares it, and it is cancelled before a replacement is made.
	 */
	private static Timer tExit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_finance);

		// findViewById() must run first, because initData() writes into the consultant TextViews
		// and initListener() attaches handlers to the rows, both of which stay null until this
		// call.
		findViewById();
		initData();
		initListener();
		initTitleLayout();
		
		// Runs last because it starts the auto-scroll thread, which posts to viewHandler and needs
		// adViewPager to exist.
		initViewPager();
	}
	/**
	 * title 相关
	 */
	private void initTitleLayout() {
		// The left title button is reused as the logout button, and the right one opens the
		// settings screen.
		mTitleLeftIbtn.setBackgroundResource(R.drawable.logoff);
		mTitleMiddleTv.setText("个 人 中 心");
		mTitleRightIbtn.setBackgroundResource(R.drawable.title_right_btn);
	}
	
	private void initListener() {
		mTitleLeftIbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag is read at click time with a default of false, so a missing key
				// counts as logged out and only a toast is shown.
				boolean isLogined = SharedPreferenceUtil.getInstance(mContext).getBooleanValue("isLogined", false);
				if(isLogined){//已登录状态
					AlertDialog.Builder build = new AlertDialog.Builder(FinanceCenterActivity.this);
					build.setTitle("提示");
					build.setMessage("您确定退出当前帐号吗？");
					build.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout runs only from the positive button. The negative button has
							// an empty handler because AlertDialog buttons already dismiss the
							// dialog.
							httpLogout();
						}
					});
					build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					build.show();
				}else{
					ToastUtils.showToast(mContext, "您还未登录");
				}
			}
		});
		
		mTitleRightIbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, SetupActivity.class);
				startActivity(intent);
			}
		});
		
		possess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, MyPossessionActivity.class);
				startActivity(intent);
			}
		});
		
		contract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, MyContractActivity.class);
				startActivity(intent);
			}
		});
		
		appointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, MyAppointmentActivity.class);
				startActivity(intent);
			}
		});
		
		form.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, MyFormActivity.class);
				startActivity(intent);
			}
		});
		
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, AccountActivity.class);
				startActivity(intent);
			}
		});
		
		collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, MyCollectionActivity.class);
				startActivity(intent);
			}
		});
		
		consultantRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, ConsultantRecommendActivity.class);
				startActivity(intent);
			}
		});
		
		officialActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, OfficialActivitiesActivity.class);
				startActivity(intent);
			}
		});
		
		notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, NoticeActivity.class);
				startActivity(intent);
			}
		});
		personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, PersonalInfoActivity.class);
				startActivity(intent);
			}
		});
		bankManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinanceCenterActivity.this, BankManageActivity.class);
				startActivity(intent);
			}
		});
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call row does not dial at once; it opens a confirmation dialog that shows
				// the stored consultant phone number.
				showpop();
			}
		});
	}
	
	/**
	 * Both requests are asynchronous, so the consultant fields below are filled before either
	 * response arrives.
	 */
	private void initData() {
		//加载资金
		httpGetFunds();
		//加载银行列表
		httpGetCommonBankLst();
		// The stored values default to empty strings, so with nothing stored the name label shows
		// only its prefix and the phone and email stay blank.
		consultantName.setText("理财师顾问:"+SharedPreferenceUtil.getInstance(mContext).getStringValue("AdminUserName", ""));
		consultantPhone.setText(SharedPreferenceUtil.getInstance(mContext).getStringValue("AdminUserPhone", ""));
		consultentEmail.setText(SharedPreferenceUtil.getInstance(mContext).getStringValue("AdminUserEmail", ""));
	}
	
	/**
	 * 注销
	 */
	private void httpLogout() {
		RequestParams params = new RequestParams();
		// Every request in this screen sends the shared token in the Authorization header.
		params.addHeader("Authorization", AppConstant.TOKEN);
		
		String url = "https://api.finance-service.example/api/account/logout";

		Xutils.loadData(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if (!TextUtils.isEmpty(returnstr)) {
					try {
						JSONObject json = new JSONObject(returnstr);
						// Every response here uses one envelope: State "1" means success and Data
						// carries the payload, while any other State shows the server's Message. A
						// missing key makes getString throw JSONException, which falls into the
						// failure toast.
						String result = json.getString("State");
						if (StringUtils.isEmpty(result) || !result.equals("1")) {
							ToastUtils.showToast(FinanceCenterActivity.this, json.getString("Message"));
						} else {
							ToastUtils.showToast(FinanceCenterActivity.this, "注销成功");
							// All preferences are wiped, and isFirstIn is then written back as
							// false after the wipe, so clearing the account data does not reset
							// that flag.
							SharedPreferenceUtil.getInstance(mContext).removeAllData();
							SharedPreferenceUtil.getInstance(mContext).insertBooleanData("isFirstIn", false);
							// Called before the login screen is started, so the new screen is
							// launched after that call returns.
							CloseActivityClass.exitClient(mContext);

							Intent intent = new Intent();
							intent.setClass(FinanceCenterActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(FinanceCenterActivity.this, "注销失败");
					}
				} else {
					ToastUtils.showToast(FinanceCenterActivity.this, "注销失败");
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(FinanceCenterActivity.this, "注销失败");
			}
		});
	}
	
	/**
	 * 资金
	 */
	private void httpGetFunds(){
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		// The query asks for page 1 with up to 200 rows.
		String url = "https://api.finance-service.example/api/account/Funds?rows=200&page=1";
		
		Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String returnstr = arg0.result;
				Log.d("===============", "returnstr  " + returnstr);
				if (!TextUtils.isEmpty(returnstr)) {
					try {
						JSONObject json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (StringUtils.isEmpty(result) || !result.equals("1")) {
							ToastUtils.showToast(FinanceCenterActivity.this, json.getString("Message"));
						} else {
							String data = json.getString("Data");
							// Data is parsed as a Funds object whose nested FinancialMoney holds
							// the balance. Concatenating "" turns the value into text, so an
							// available amount of 1500.5 shows as "1500.5".
							Funds funds = JSON.parseObject(data, Funds.class);
							financialMoney = funds.getFunds();
							availMoney.setText(financialMoney.getAvailableMoney()+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(FinanceCenterActivity.this, "加载失败");
					}
				} else {
					ToastUtils.showToast(FinanceCenterActivity.this, "加载失败");
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.showToast(FinanceCenterActivity.this, "加载失败,请检查网络设置");
			}
		});
	}
	
	/**
	 * 银行数据
	 */
	private void httpGetCommonBankLst() {
		// Only the bank request shows the loading dialog. Both of its callbacks dismiss it, but
		// the funds request runs alongside without one.
		showLoading2("加载中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		String url = "https://api.finance-service.example/api/common/Bank";

		Xutils.loadData(HttpRequest.HttpMethod.GET,url,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if (!TextUtils.isEmpty(returnstr)) {
					try {
						JSONObject json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (StringUtils.isEmpty(result) || !result.equals("1")) {
							ToastUtils.showToast(FinanceCenterActivity.this, json.getString("Message"));
						} else {
							String data = json.getString("Data");
							
							// Each bank fills two static maps in opposite directions: bankMap1
							// goes from id to name and bankMap from name to id. Two banks sharing
							// a name leave the later id in bankMap, an empty array leaves both
							// maps unchanged, and entries from earlier loads are never removed.
							ArrayList<CommonBankInfo> banks = (ArrayList<CommonBankInfo>) JSONArray.parseArray(data, CommonBankInfo.class);
							for (int i = 0; i < banks.size(); i++) {
								AppConstant.bankMap1.put(banks.get(i).getBankId(), banks.get(i).getBankName());
								AppConstant.bankMap.put(banks.get(i).getBankName(), banks.get(i).getBankId());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(FinanceCenterActivity.this, "加载失败");
					}
				} else {
					ToastUtils.showToast(FinanceCenterActivity.this, "加载失败");
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(FinanceCenterActivity.this, "加载失败");
			}
		});
	}
	
	private void findViewById() {
		account = (LinearLayout) findViewById(R.id.account);
		possess = (LinearLayout) findViewById(R.id.possession);
		contract = (LinearLayout) findViewById(R.id.contract);
		appointment = (LinearLayout) findViewById(R.id.appointment);
		form = (LinearLayout) findViewById(R.id.form);
		collection = (LinearLayout) findViewById(R.id.collection);
		consultantRec = (LinearLayout) findViewById(R.id.consultantRec);
		officialActivity = (LinearLayout) findViewById(R.id.official);
		notice = (LinearLayout) findViewById(R.id.notice);
		personal = (LinearLayout) findViewById(R.id.personal_info);
		bankManage = (LinearLayout) findViewById(R.id.bank_manage);
		call = (LinearLayout) findViewById(R.id.call_phone);
		consultantName = (TextView) findViewById(R.id.consultantName);
		consultantPhone = (TextView) findViewById(R.id.consultantPhone);
		consultentEmail = (TextView) findViewById(R.id.consultantEmail);
		availMoney = (TextView) findViewById(R.id.myMoney);
	}
	
	/**
	 * Builds a transparent, wrap-content dialog with a cancel row and a call row.
	 */
	private void showpop () {		
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_call, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// The width and height changes on these window attributes take effect only when they are
		// passed to onWindowAttributesChanged just before show().
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		final TextView pno = (TextView) view.findViewById(R.id.dialog_phone);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.dialog_cancel);
		RelativeLayout callOn = (RelativeLayout) view.findViewById(R.id.dialog_call);
		
		pno.setText(SharedPreferenceUtil.getInstance(mContext).getStringValue("AdminUserPhone", ""));
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				dialog.dismiss();				
			}
		});
		
		callOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				dialog.dismiss();				
				// The call row dismisses the dialog first, then dials the trimmed number shown in
				// the dialog; for example, " 12345 " becomes "tel:12345". ACTION_CALL places the
				// call directly and needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri .parse("tel:" + pno.getText().toString().trim()));
				startActivity(intent);
			}
		});
		
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 初始化轮播页
	 */
	private void initViewPager() {
		
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The banner height is 20% of the screen width; a 1080-pixel-wide screen gives a
		// 216-pixel-high banner.
		int width = wm.getDefaultDisplay().getWidth();
		
		pagerLayout = (LinearLayout) findViewById(R.id.view_pager_banner);
		adViewPager = new ViewPager(this);
		
		adViewPager.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ((int)(width*0.2))));
		
		// The ViewPager is created in code and added to the layout's container rather than
		// inflated from XML.
		pagerLayout.addView(adViewPager);
		initPageAdapter();
		
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
		
		// 设置禁止拦截ACTION_MOVE，这样就可以自定义ViewPager事件了
		adViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Stops the parent from taking the touch so horizontal swipes stay with the pager.
				// Returning false lets the pager handle the event itself.
				arg0.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		/**
		 * 自动轮播
		 */
		new Thread(new Runnable() {	
			@Override
			public void run() {
				// The loop posts the current index and then advances it and sleeps three seconds,
				// so page 0 is posted at once and each later page follows at a three-second
				// interval. The flag is re-read before each post so that a stop during the sleep
				// skips the final message.
				while (isContinue) {
					if (isContinue) {
						// The message's what field carries the page index. viewHandler is created
						// on the main thread, so setCurrentItem runs there rather than on this
						// worker thread.
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * 轮播位置加一（超过最后一页回到第一页），然后等待3秒
	 */
	private void atomicOption() {
		// The position wraps across the four banner pages: 3 becomes 4 here, and subtracting 4
		// brings it back to 0. The bound of 3 must match the page count built in
		// initPageAdapter().
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > 3) {
			atomicInteger.getAndAdd(-4);
		}
		try {
			// The three-second pause sets the carousel interval; an interrupt only shortens the
			// wait, and the loop carries on.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 填充头条Adapter
	 */
	private void initPageAdapter() {

		pageViews = new ArrayList<View>();
		// Four identical placeholder images stretched with FIT_XY, and this count is what
		// atomicOption() wraps around.
		for (int j = 0; j < 4; j++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setBackgroundResource(R.drawable.bannermodel);
			pageViews.add(img);
		}
		

		adapter = new AdPageAdapter(pageViews);
	}

	/**
	 *  广告ViewPager适配器
	 * 
	 * 
	 */
	private final class AdPageAdapter extends PagerAdapter {

		/**
		 * Holds the same list that initPageAdapter() built, so the adapter and the pager pages
		 * share one set of views.
		 */
		private List<View> views = null;

		public AdPageAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Removes the page's view at its position, undoing the addView in instantiateItem().
		 */
		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			// The page count is the list size, four as built in initPageAdapter().
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

	}

	/**
	 *广告页改变监听
	 * 
	 * 
	 */
	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Keeps the parent from intercepting touches while a page is scrolling, in addition to
			// the touch listener set in initViewPager().
			adViewPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int position) {
			//同步当前轮播位置
			atomicInteger.getAndSet(position);
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Moves the banner to the index the worker thread posted.
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		// The flag is cleared before the base teardown. The thread sees it once its current
		// three-second sleep ends and then exits its loop.
		isContinue = false;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press sets isExit, replaces any pending timer with one that clears the
		// flag after 2000 ms, and shows a hint. A second press within that window finishes the
		// activity and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				if (tExit != null) {
					tExit.cancel();
				}

				tExit = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				};
				ToastUtils.showToastInThread(mContext, "再按一次退出程序");
				tExit.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
			// The back key is always consumed here, whether or not the app exits.
			return true;
		}
		// Any other key returns false without reaching the base class handler.
		return false;
	}
	
}
