/*
 * Resets the account password using a phone verification code. The phone number is read from
 * shared preferences. Tapping the code button posts it to the verify endpoint, and when State is 1
 * a one-second Timer counts down on that button. Confirm validates the fields, stops any countdown
 * and posts the phone, new password and code to the reset endpoint. The countdown fields time, t
 * and tt are shared by initTimer, han and clearTimer, so initTimer must run before each schedule
 * call.
 */
package com.midelin.finance.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.midelin.finance.views.TimeButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码管理
 * 
 */
public class AccountPassageActivity extends BaseActivity {
	private TextView phone;
	private EditText checkCode;
	private EditText newPassword;
	private TimeButton getCode;
	private TextView comfire;
	String TAG = "AccountPassageActivity";
	private Timer t;
	/**
	 * Countdown length in milliseconds: 60 * 1000 = 60000, shown as 60 seconds.
	 */
	private long lenght = 60 * 1000;
	/**
	 * Milliseconds left. initTimer resets it and each handler tick lowers it by 1000.
	 */
	private long time;
	private TimerTask tt;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_account_passage);
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTimer() {
		time = lenght;
		t = new Timer();
		// The task runs on the Timer's background thread, so it only posts message 1; the button
		// text changes in han, on the main thread.
		tt = new TimerTask() {
			@Override
			public void run() {
				Log.e("yung", time / 1000 + "");
				han.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * Checks each field for null, so it can run more than once. A cancelled java.util.Timer cannot
	 * schedule again, so both fields are cleared and initTimer must build new ones before the next
	 * countdown.
	 */
	private void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (t != null) {
			t.cancel();
		}
		t = null;
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {

		// Each tick shows the current seconds, then subtracts one second. Starting at 60000, the
		// labels run 60s, 59s … 0s. The tick that shows 0s drops time to -1000, which re-enables
		// the button and stops the timer, so 61 ticks span about 60 seconds.
		public void handleMessage(Message msg) {
			getCode.setText(time / 1000 + "s");
			time -= 1000;
			if (time < 0) {
				getCode.setEnabled(true);
				getCode.setText("获取验证");
				clearTimer();
			}
		};

	};

	private void initTitleLayout() {
		// 设置返回按钮
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);

		// 设置中间标题
		mTitleMiddleTv.setText("密码管理");

	}

	private void initListener() {
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Getting a code only checks that the phone is non-empty; the mobile-number format
				// check runs only on confirm.
				if (StringUtils.isEmpty(phone.getText().toString().trim())) {
					ToastUtils.showToast(AccountPassageActivity.this, "手机号不能为空");
				} else {
					httpGetCode();
				}
			}
		});

		comfire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (StringUtils.isEmpty(phone.getText().toString().trim())) {
					ToastUtils.showToast(AccountPassageActivity.this, "手机号不能为空");
				} else if (StringUtils.isEmpty(checkCode.getText().toString()
						.trim())) {
					ToastUtils.showToast(AccountPassageActivity.this, "验证码不能为空");
				} else if (!StringUtils.isMobileNo(phone.getText().toString()
						.trim())) {
					ToastUtils.showToast(AccountPassageActivity.this, "手机号格式不正确");
				} else if (StringUtils.isEmpty(newPassword.getText().toString()
						.trim())) {
					ToastUtils.showToast(AccountPassageActivity.this, "密码不能为空");
				} else {
					// Confirm stays disabled until either httpRetrieve callback re-enables it, so
					// a second tap cannot send another reset request meanwhile.
					comfire.setEnabled(false);
					comfire.setClickable(false);
					// Any running countdown is stopped and the code button returned to its idle
					// text before the reset request goes out.
					getCode.setEnabled(true);
					getCode.setText("获取验证");
					clearTimer();
					httpRetrieve();
				}
			}
		});
	}
	private void httpRetrieve() {
		showLoading2("密码重置中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("phone", phone.getText().toString()
				.trim());
		params.addBodyParameter("password", newPassword.getText().toString()
				.trim());
		params.addBodyParameter("verifyCode", checkCode.getText().toString()
				.trim());
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/RetrievePassword",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissProgressDialog();
						String returnstr = arg0.result;
						Log.v(TAG, "returnstr  " + returnstr);
						comfire.setEnabled(true);
						comfire.setClickable(true);
						if (TextUtils.isEmpty(returnstr)) {
							ToastUtils.showToast(AccountPassageActivity.this, "密码重置失败");
						} else {
							try {
								JSONObject json = new JSONObject(returnstr);
								// A missing State or Message key makes getString throw
								// JSONException, which falls into the catch below and shows the
								// failure toast.
								String result = json.getString("State");
								if (!StringUtils.isEmpty(result)
										&& result.equals("1")) {
									ToastUtils.showToast(
											AccountPassageActivity.this, "密码重置成功");

								} else {
									ToastUtils.showToast(
											AccountPassageActivity.this,
											json.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(
										AccountPassageActivity.this, "密码重置失败");
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgressDialog();
						comfire.setEnabled(true);
						comfire.setClickable(true);
						Log.v(TAG, "arg1  " + arg1);
						ToastUtils.showToast(AccountPassageActivity.this,
								"密码重置失败");
					}
				});
	}

	private void httpGetCode() {
		showLoading2("获取中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("phone", phone.getText().toString()
				.trim());
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/RetrieveVerify",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissProgressDialog();
						String returnstr = arg0.result;
						Log.v(TAG, "returnstr  " + returnstr);
						if (TextUtils.isEmpty(returnstr)) {
							ToastUtils.showToast(AccountPassageActivity.this, "获取失败");
							getCode.setEnabled(true);
							getCode.setText("获取验证");
							clearTimer();

						} else {
							try {
								JSONObject json = new JSONObject(returnstr);
								String result = json.getString("State");
								if (!StringUtils.isEmpty(result)
										&& result.equals("1")) {
									ToastUtils.showToast(
											AccountPassageActivity.this, "获取成功");
									// 获取验证码倒计时
									initTimer();
									// Shows 60s at once; the first tick, at delay 0, shows 60s
									// again before the count starts dropping.
									getCode.setText(time / 1000 + "s");
									getCode.setEnabled(false);
									// Delay 0 and period 1000 ms: the first tick comes right away,
									// then one every second.
									t.schedule(tt, 0, 1000);

								} else {
									ToastUtils.showToast(
											AccountPassageActivity.this,
											json.getString("Message"));
									getCode.setEnabled(true);
									getCode.setText("获取验证");
									clearTimer();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(
										AccountPassageActivity.this, "获取失败");
								getCode.setEnabled(true);
								getCode.setText("获取验证");
								clearTimer();
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The countdown only starts on success, so the code button is still
						// enabled here and needs no reset.
						dismissProgressDialog();
						Log.v(TAG, "arg1  " + arg1);
						ToastUtils.showToast(AccountPassageActivity.this, "获取失败");
					}
				});
	}

	private void initData() {
		// Reads the phone saved under FinancialPhone, or an empty string if none is saved; an
		// empty value stops both buttons at the phone check.
		String p = SharedPreferenceUtil.getInstance(mContext).getStringValue(
				"FinancialPhone", "");
		phone.setText(p);
	}

	private void findViewById() {
		phone = (TextView) findViewById(R.id.phoneNumber);
		checkCode = (EditText) findViewById(R.id.checkCode);
		newPassword = (EditText) findViewById(R.id.newPassword);
		getCode = (TimeButton) findViewById(R.id.getCheckCode);
		// Configures TimeButton's own texts and length; the countdown shown on this screen is
		// driven by this activity's Timer and han.
		getCode.setTextAfter("s").setTextBefore("获取验证").setLenght(60 * 1000L);
		comfire = (TextView) findViewById(R.id.comfire);
	}

	@Override
	protected void onDestroy() {
		// Stops both the button and this activity's timer so no further ticks reach han after the
		// screen is gone.
		getCode.onDestroy();
		clearTimer();
		super.onDestroy();
	}
}
