/*
 * Changes the exchange password by phone verification: it pre-fills the saved phone number,
 * requests a verification code, then submits phone, code and new password. A successful code
 * request starts a 60-second countdown in which a java.util.Timer posts a message every second to
 * a Handler on the main thread. That Handler updates the button text and decrements the shared
 * time field. clearTimer stops the countdown when the code request is refused, when the form is
 * submitted, when the countdown runs out and on destroy.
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

public class TransactionPassageActivity extends BaseActivity {
	String TAG="TransactionPassageActivity";
	private TextView phone,comfire;
	private TimeButton getCode;
	private EditText checkCode,newPassword;
	/**
	 * initTimer recreates t and tt for every countdown, because a cancelled Timer or an already
	 * scheduled TimerTask cannot be scheduled again.
	 */
	private Timer t;
	private TimerTask tt;
	/**
	 * time is the remaining countdown in milliseconds, and lenght is its 60000 ms starting value.
	 */
	private long time,lenght=60000;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transaction_passage);
        findViewById();
        initData();
        initListener();
        initTitleLayout();
    }
	
	
    /**
     * This only prepares the countdown; nothing ticks until httpGetCode calls t.schedule, which
     * must come after this method because it uses the new t and tt.
     */
    private void initTimer() {
		time=lenght;
		t = new Timer();
		tt = new TimerTask() {
			  
		    @Override
		    public void run() {
		    	// This runs on the Timer's background thread, so the button is not touched here.
		    	// The Handler message moves the update onto the main thread.
		    	Log.e("dev",time/1000+"");
		    	han.sendEmptyMessage(1);
		      
		    }
		  };
	}
    /**
     * Null checks let this run any number of times. Once cleared, both fields stay null until
     * initTimer runs again.
     */
    private void clearTimer(){
    	if(tt!=null){
    		tt.cancel();
			tt=null;
    	}
    	if(t!=null){
    		t.cancel();  	
		}
		t=null;
    }
    
    @SuppressLint("HandlerLeak")
	Handler han=new Handler(){
    	  // Trace from 60000: the first tick shows "60s" and leaves 59000, and so on. The tick
    	  // that shows "0s" leaves -1000, so that same call re-enables the button, restores its
    	  // label and stops the timer, replacing "0s" at once.
    	  public void handleMessage(Message msg) {
    		  getCode.setText(time/1000+"s");
    			time=time-1000;
  			if(time<0){
  				 getCode.setEnabled(true);
            	 getCode.setText("获取验证");
  				 clearTimer();
  			}
  		  
		};
    };

	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("密码管理");
	}

	private void initListener() {
		//获取验证
		getCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(StringUtils.isEmpty(phone.getText().toString().trim())){
					ToastUtils.showToast(TransactionPassageActivity.this, "手机号不能为空");
					return;
				}
				httpGetCode();
			}
      	});
		//确定
		comfire.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Checks run in this order and stop at the first failure with its toast, so an
				// empty code is reported before a malformed phone number.
				if(StringUtils.isEmpty(phone.getText().toString().trim())){
					ToastUtils.showToast(TransactionPassageActivity.this, "手机号不能为空");
					return;
				}
				if(StringUtils.isEmpty(checkCode.getText().toString().trim())){
					ToastUtils.showToast(TransactionPassageActivity.this, "验证码不能为空");
					return;
				}
				if(!StringUtils.isMobileNo(phone.getText().toString().trim())){
					ToastUtils.showToast(TransactionPassageActivity.this, "手机号格式不正确");
					return;
				}
				if(StringUtils.isEmpty(newPassword.getText().toString().trim())){
					ToastUtils.showToast(TransactionPassageActivity.this, "密码不能为空");
					return;
				}
				// The confirm button stays disabled until either callback of httpRetrieve
				// re-enables it, which blocks repeat submissions while the request is in flight.
				// Any running countdown is also stopped and the code button reset.
				comfire.setEnabled(false);
				comfire.setClickable(false);
				getCode.setEnabled(true);
				getCode.setText("获取验证");
				clearTimer();
				httpRetrieve();
			}
      	});
	}
	
	 private void httpRetrieve() {
	    	showLoading2("密码重置中");
	    	RequestParams params = new RequestParams(); 
	        params.addHeader("Authorization",AppConstant.TOKEN);
	        params.addBodyParameter("phone", phone.getText().toString().trim());
	        params.addBodyParameter("password", newPassword.getText().toString().trim());
	        params.addBodyParameter("verifyCode",checkCode.getText().toString().trim());
	    	Xutils.loadData(HttpRequest.HttpMethod.POST,"https://api.finance.example/api/account/ChangeExchangePassword", params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dismissProgressDialog();
					String returnstr = arg0.result;
					Log.v(TAG, "returnstr  "+returnstr);
					comfire.setEnabled(true);
					comfire.setClickable(true);
					if(TextUtils.isEmpty(returnstr)){
						ToastUtils.showToast(TransactionPassageActivity.this, "密码重置失败");
					}else {
						try {
							JSONObject json = new JSONObject(returnstr);
							// A missing State or Message key throws JSONException and falls
							// through to the generic failure toast. State "1" is the only success
							// value.
							String result = json.getString("State");
							if(!StringUtils.isEmpty(result)&&result.equals("1")){
								ToastUtils.showToast(TransactionPassageActivity.this, "密码重置成功");
							}else{
								ToastUtils.showToast(TransactionPassageActivity.this, json.getString("Message"));
							}
						} catch (JSONException e) {
	                            e.printStackTrace();
	                            ToastUtils.showToast(TransactionPassageActivity.this, "密码重置失败");
						}
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dismissProgressDialog();
					comfire.setEnabled(true);
					comfire.setClickable(true);
					Log.v(TAG, "arg1  "+arg1);
					ToastUtils.showToast(TransactionPassageActivity.this, "密码重置失败");
				}
	    	});
	    }
	 
	    private void httpGetCode() {
	    	showLoading2("获取中");
	    	RequestParams params = new RequestParams(); 
	        params.addHeader("Authorization",AppConstant.TOKEN);
	        params.addBodyParameter("phone", phone.getText().toString().trim());
	    	Xutils.loadData(HttpRequest.HttpMethod.POST,"https://api.finance.example/api/account/ChangeVerify", params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dismissProgressDialog();
					String returnstr = arg0.result;
					 Log.v(TAG, "returnstr  "+returnstr);
					 if(TextUtils.isEmpty(returnstr)){
						 ToastUtils.showToast(TransactionPassageActivity.this, "获取失败");
						 getCode.setEnabled(true);
			           	 getCode.setText("获取验证");
			           	 clearTimer();
					 }else{
						 try{
							 JSONObject json = new JSONObject(returnstr);
							 String result = json.getString("State");
								if(!StringUtils.isEmpty(result)&&result.equals("1")){
									ToastUtils.showToast(TransactionPassageActivity.this, "获取成功");
									 // initTimer must run first so that time holds 60000 for the
									 // first label and t and tt exist. Zero delay fires the first
									 // tick at once, then one tick per second.
									 initTimer();
									 getCode.setText(time/1000+"s");
									 getCode.setEnabled(false);
									 t.schedule(tt, 0,1000);
								}else{
									 ToastUtils.showToast(TransactionPassageActivity.this, json.getString("Message"));
									 getCode.setText("获取验证");
		                             // When the request is refused, the TimeButton's own onDestroy
		                             // is called and the timer cleared, returning the button to
		                             // its clickable idle label.
		                             getCode.onDestroy();
		                             getCode.setEnabled(true);
		                             getCode.setText("获取验证");
		                             clearTimer();
								}
						 }catch (JSONException e){
                           e.printStackTrace();
                           ToastUtils.showToast(TransactionPassageActivity.this, "获取失败");
                           getCode.setEnabled(true);
                           getCode.setText("获取验证");
                           clearTimer();
						 }
					 }
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dismissProgressDialog();
					Log.v(TAG, "arg1  "+arg1);
					ToastUtils.showToast(TransactionPassageActivity.this, "获取失败");
				}
	    	});
	    }
	 
    private void initData() {
    	// Pre-fills the stored FinancialPhone value. When none is stored the field is empty, and
    	// both buttons refuse with the empty-phone toast.
    	phone.setText(SharedPreferenceUtil.getInstance(mContext).getStringValue("FinancialPhone", ""));
	}

    private void findViewById() {
    	phone = (TextView) findViewById(R.id.phoneNumber);
    	checkCode = (EditText) findViewById(R.id.checkCode);
    	newPassword = (EditText) findViewById(R.id.newPassword);
    	getCode = (TimeButton) findViewById(R.id.getCheckCode);
    	// The TimeButton gets the same 60000 ms length, "s" suffix and idle label that the Handler
    	// writes, so both show matching text.
    	getCode.setTextAfter("s").setTextBefore("获取验证").setLenght(60000);
    	comfire = (TextView) findViewById(R.id.comfire);
	}
    
	@Override
    protected void onDestroy() {
    	// Stops the TimeButton and this screen's timer before teardown, so the Timer runs no
    	// further ticks after the screen is gone.
    	getCode.onDestroy();
    	clearTimer();
    	super.onDestroy();
    }
}
