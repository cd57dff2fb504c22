/*
 * Collects a phone number and password, checks them locally, posts them to the login endpoint, and
 * on a State of "1" stores the returned token plus the user's and adviser's contact details before
 * opening the main tab screen. onCreate binds the views first, then attaches listeners, then sets
 * the title bar from the title widgets inherited from BaseActivity. The login button is disabled
 * while a request is in flight and re-enabled by both callbacks, so repeated taps cannot start a
 * second request until the first returns. The other two controls open registration and password
 * recovery.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.midelin.finance.R;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.FinancialUsers;
import com.midelin.finance.entity.LoginInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private Button toRegister;
	private Button toLogin;
	private EditText userName;
	private EditText password;
	private TextView retrievePwd;
	
	
	/**
	 * Tag for the verbose log lines written by the request callbacks.
	 */
	String TAG = "LoginActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// Must run before initListener, because the listeners are attached to the fields this call
		// fills; reversing the order would call setOnClickListener on null fields.
		findViewById();
		initData();
		initListener(); 
		initTitleLayout();
	}
	
	//初始化标题布局
	private void initTitleLayout() {
		//-----------------------以下是标准内容
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("登 录");
		//-----------------------以上是标准内容
	}

	
	
	
	private void initListener() {
		toRegister.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
			}});
		
		toLogin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Checks run in a fixed order and only the first failure is shown: with both
				// fields empty the user sees only the phone message, and the phone format is
				// checked only once both fields are filled.
				if(StringUtils.isEmpty(userName.getText().toString().trim())){
					ToastUtils.showToast(LoginActivity.this, "手机号不能为空");
				}else if(StringUtils.isEmpty(password.getText().toString().trim())){
					ToastUtils.showToast(LoginActivity.this, "密码不能为空");
				}else if(!StringUtils.isMobileNo(userName.getText().toString().trim())){
					ToastUtils.showToast(LoginActivity.this, "手机号格式不正确");
				}else{
					// The button stays disabled until onFailure or onSuccess turns it back on.
					toLogin.setEnabled(false);
					toLogin.setClickable(false);
					httpLogin();
				}
				
			}});
		
		
		retrievePwd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,RetrievePasswordActivity.class);
				startActivity(intent);
			}
			
		});
		
	}

	private void httpLogin() {
		showLoading2("登录中");
		RequestParams params = new RequestParams();
		// Sends whatever token is currently in AppConstant.TOKEN; a successful login replaces that
		// value with the token in the response.
		params.addHeader("Authorization", AppConstant.TOKEN);
		// The trimmed phone number is sent as the account field, and the password is trimmed too,
		// so leading or trailing spaces never reach the server.
		params.addBodyParameter("account", userName.getText().toString().trim());
		params.addBodyParameter("password", password.getText().toString().trim());
		
		String url = "https://api.finance-app.example/api/account/login";
		Xutils.loadData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				// Re-enabled here so the user can retry after a network or HTTP error.
				toLogin.setEnabled(true);
				toLogin.setClickable(true);
				Log.v(TAG, "arg1  " + msg);
				ToastUtils.showToast(LoginActivity.this, "登录失败");	
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				String returnstr = responseInfo.result;
				// 响应中含有登录令牌，不记录内容
				Log.v(TAG, "login response received");	
				toLogin.setEnabled(true);
				toLogin.setClickable(true);
				// An empty body counts as a failed login rather than being parsed.
				if(TextUtils.isEmpty(returnstr)){
					ToastUtils.showToast(LoginActivity.this, "登录失败");
				}else{
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						// getString throws JSONException if State is missing, which lands in the
						// catch below. Success requires the exact string "1"; any other value
						// shows the server's Message.
						String result = json.getString("State");
						if(!StringUtils.isEmpty(result) && result.equals("1")){
							
							String data = json.getString("Data");
							
							// Data holds a nested JSON object that fastjson maps onto LoginInfo,
							// which carries the token and the FinancialUsers record.
							LoginInfo loginInfo = JSON.parseObject(data, LoginInfo.class);
							FinancialUsers user = loginInfo.getUser();
							//财官的属性
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertStringData("Authorization", loginInfo.getToken());
							AppConstant.TOKEN = loginInfo.getToken();
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertBooleanData("isLogined", true);
							
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertStringData("FinancialPhone", user.getFinancialPhone());
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertStringData("FinancialEmail", user.getFinancialEmail());
							//理财师
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertStringData("AdminUserName", user.getFU_AdminUser().getTrueName());
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertStringData("AdminUserPhone", user.getFU_AdminUser().getUserPhone());
							SharedPreferenceUtil.getInstance(LoginActivity.this.mContext).insertStringData("AdminUserEmail", user.getFU_AdminUser().getUserEmail());
	
							// 清除之前所有的activities
							CloseActivityClass.exitClient(LoginActivity.this.mContext);
							
							// Started after the activity stack is cleared, so the tab screen opens
							// fresh.
							Intent intent = new Intent(LoginActivity.this,MainActivity.class);
							startActivity(intent);
							
						}else {
							// If Message is absent, getString throws and the catch shows the
							// generic failure toast instead.
							ToastUtils.showToast(LoginActivity.this, json.getString("Message"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(LoginActivity.this, "登录失败");
					}
					
				}
				
				
			}});
		
		
		
		
	}

	private void initData() {

	}

	/**
	 * Each id must exist in act_login with the matching widget type, or the cast or a later call
	 * fails.
	 */
	private void findViewById() {
		toRegister = (Button) findViewById(R.id.to_register);
		toLogin = (Button) findViewById(R.id.toLogin);
		userName = (EditText) findViewById(R.id.phone_no);
		password = (EditText) findViewById(R.id.password);
		retrievePwd = (TextView) findViewById(R.id.retrieve_pwd);
	}
}
