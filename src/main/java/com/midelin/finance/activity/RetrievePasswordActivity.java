/*
 * Resets a forgotten password from a phone number, SMS code and new password, with a 60-second
 * countdown on the code button. The get-code button posts the phone number, and only a reply whose
 * "State" is "1" starts a java.util.Timer. That timer's task runs on its own thread and posts an
 * empty message to han every second; han updates the label on the main thread and ends the
 * countdown after zero. The confirm button validates the fields, stops any countdown and posts
 * phone, new password and code to the reset endpoint. The fields time, t and tt are shared by
 * initTimer, han and clearTimer, and onDestroy clears the timer.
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
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseActivity {

    /**
     * Log tag for the raw server replies and failure messages written by both request callbacks.
     */
    String TAG = "RetrievePasswordActivity";

    private EditText phone;
    private EditText checkCode;
    private EditText newPassword;
    private TextView comfire;

    private TimeButton getCode;

    /**
     * t and tt are null while no countdown runs; initTimer sets both, and clearTimer cancels and
     * nulls both.
     */
    private Timer t;
    private TimerTask tt;
    /**
     * time holds the remaining milliseconds and is decremented only by han; lenght is the full
     * countdown, 60000 ms, which is 60 s.
     */
    private long time = 0;
    private long lenght = 60000;

    /**
     * Created as a field initializer, so it binds to the main thread that constructs the activity,
     * letting it change views that the timer thread must not touch.
     */
    @SuppressLint("HandlerLeak")
    Handler han = new Handler() {
        // Each message shows the whole seconds left and then subtracts one second; starting from
        // 60000 the labels run 60s, 59s, down to 0s, which is 61 ticks over 60 seconds.
        @Override
        public void handleMessage(Message msg) {
            // time / 1000 is integer division, so 59000 is shown as "59s".
            getCode.setText(new StringBuilder().append(time / 1000).append("s").toString());
            time = time - 1000;
            // The test is strictly below zero, so the tick that shows "0s" restores the label at once.
            if (time < 0) {
                getCode.setEnabled(true);
                getCode.setText("获取验证");
                // Cancelling the timer here stops any further messages from being posted.
                clearTimer();
            }

        }
    };

    /**
     * The order matters: findViewById must fill the widget fields before initListener attaches
     * handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置应用程序界面
        setContentView(R.layout.act_retrieve_password);
        // 初始化所有控件
        findViewById();
        // 初始化所有数据内容
        initData();
        // 初始化所有点击事件
        initListener();

        initTitleLayout();
    }

    /**
     * 初始化倒计时
     */
    private void initTimer() {
        // Every new countdown starts from the full length; the task only logs and posts, leaving
        // all arithmetic on time to han, and scheduling happens in httpGetCode.
        time = lenght;
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so it only reads time and hands the view
                // update to han.
                Log.e("timer", new StringBuilder().append(time / 1000).toString());
                han.sendEmptyMessage(1);
            }
        };
    }

    /**
     * 停止计时器
     */
    private void clearTimer() {
        // The null checks make clearTimer do nothing when no countdown has started. The fields are
        // nulled because a cancelled Timer or TimerTask cannot be scheduled again, so the next
        // initTimer builds a fresh pair.
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
        }
        t = null;
    }

    private void initTitleLayout() {

        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("找回密码");
    }

    /**
     * 初始化所有点击事件
     */
    private void initListener() {
        // 手机号获取验证码点击事件
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before requesting a code; the phone format is checked
                // only on the confirm path.
                if (StringUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtils.showToast(RetrievePasswordActivity.this, "手机号不能为空");
                } else {
                    httpGetCode();
                }
            }
        });

        // 确定点击事件
        comfire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtils.showToast(RetrievePasswordActivity.this, "手机号不能为空");
                } else if (StringUtils.isEmpty(checkCode.getText().toString().trim())) {
                    ToastUtils.showToast(RetrievePasswordActivity.this, "验证码不能为空");
                } else {
                    if (StringUtils.isMobileNo(phone.getText().toString().trim())) {
                        if (StringUtils.isEmpty(newPassword.getText().toString().trim())) {
                            ToastUtils.showToast(RetrievePasswordActivity.this, "密码不能为空");
                        } else {
                            // Confirm is disabled so repeated taps cannot send duplicate reset
                            // requests; both callbacks turn it back on.
                            comfire.setEnabled(false);
                            comfire.setClickable(false);
                            // Any running countdown is stopped and the code button restored before
                            // the reset request, so a new code can be requested at once.
                            getCode.setEnabled(true);
                            getCode.setText("获取验证");
                            clearTimer();
                            httpRetrieve();
                        }
                    } else {
                        ToastUtils.showToast(RetrievePasswordActivity.this, "手机号格式不正确");
                    }
                }
            }
        });
    }

    /**
     * 密码重置
     */
    private void httpRetrieve() {
        showLoading2("密码重置中");
        //请求头的参数
        RequestParams params = new RequestParams();
        // Both requests in this class send AppConstant.TOKEN as the Authorization header.
        params.addHeader("Authorization", AppConstant.TOKEN);
        //请求体的参数
        params.addBodyParameter("phone", phone.getText().toString().trim());
        params.addBodyParameter("password", newPassword.getText().toString().trim());
        params.addBodyParameter("verifyCode", checkCode.getText().toString().trim());
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.app.example/api/account/RetrievePassword", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissProgressDialog();
                String returnstr = arg0.result;
                Log.v(TAG, "returnstr  " + returnstr);
                // The button is re-enabled before parsing, so the user can retry whatever the
                // reply contains.
                comfire.setEnabled(true);
                comfire.setClickable(true);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RetrievePasswordActivity.this, "密码重置失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // getString throws JSONException when "State" or, in the else branch,
                        // "Message" is absent, and the catch then shows the generic failure toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            // Unlike registration, success only shows a toast and leaves this
                            // screen open.
                            ToastUtils.showToast(RetrievePasswordActivity.this, "密码重置成功");
                        } else {
                            ToastUtils.showToast(RetrievePasswordActivity.this, json.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RetrievePasswordActivity.this, "密码重置失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissProgressDialog();
                comfire.setEnabled(true);
                comfire.setClickable(true);
                Log.v(TAG, "arg1  " + arg1);
                ToastUtils.showToast(RetrievePasswordActivity.this, "密码重置失败");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void httpGetCode() {
        // The code button stays enabled while this request runs and is disabled only once a
        // successful reply starts the countdown.
        showLoading2("获取中");
        //请求头的参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        //请求体的参数
        params.addBodyParameter("phone", phone.getText().toString().trim());
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.app.example/api/account/RetrieveVerify", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissProgressDialog();
                String returnstr = arg0.result;
                Log.v(TAG, "returnstr  " + returnstr);
                // Each failing path, whether an empty body, a State other than "1" or unparsable
                // JSON, restores the label and calls clearTimer, so a retry starts from the idle
                // state.
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RetrievePasswordActivity.this, "获取失败");
                    getCode.setEnabled(true);
                    getCode.setText("获取验证");
                    clearTimer();
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            ToastUtils.showToast(RetrievePasswordActivity.this, "获取成功");
                            //显示倒计时
                            initTimer();
                            // The label shows "60s" at once; because the first tick runs with no
                            // delay, han shows "60s" again before counting down.
                            getCode.setText(
                                    new StringBuilder().append(time / 1000).append("s").toString());
                            getCode.setEnabled(false);
                            // A delay of 0 runs the first tick immediately, then every 1000 ms; a
                            // TimerTask can be scheduled only once, which is why initTimer builds
                            // a new task for each countdown.
                            t.schedule(tt, 0, 1000);
                        } else {
                            ToastUtils.showToast(RetrievePasswordActivity.this, json.getString("Message"));
                            getCode.setEnabled(true);
                            getCode.setText("获取验证");
                            clearTimer();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RetrievePasswordActivity.this, "获取失败");
                        getCode.setEnabled(true);
                        getCode.setText("获取验证");
                        clearTimer();
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The button is not touched here, because it is only disabled after a successful
                // reply, so it stays tappable for a retry.
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + arg1);
                ToastUtils.showToast(RetrievePasswordActivity.this, "获取失败");
            }
        });
    }

    /**
     * 初始化所有数据内容
     */
    private void initData() {

    }

    /**
     * 初始化所有控件
     */
    private void findViewById() {
        // Each cast must match the widget type in act_retrieve_password, or onCreate throws
        // ClassCastException.
        phone = (EditText) findViewById(R.id.account_phone);
        checkCode = (EditText) findViewById(R.id.check_message);
        newPassword = (EditText) findViewById(R.id.new_password);
        getCode = (TimeButton) findViewById(R.id.get_code);
        // The chained setters give the button "获取验证" as its idle text, "s" as its suffix and 60 *
        // 1000 ms as its length, the same duration as the lenght field.
        getCode.setTextAfter("s").setTextBefore("获取验证").setLenght(60 * 1000);
        comfire = (TextView) findViewById(R.id.comfire);
    }

    /**
     * 销毁倒计时按钮，停止计时器
     */
    @Override
    protected void onDestroy() {
        // The button's own onDestroy runs first, then clearTimer stops the activity's timer so its
        // thread no longer posts to han once the screen is gone; super.onDestroy runs last.
        getCode.onDestroy();
        clearTimer();
        super.onDestroy();
    }
}
