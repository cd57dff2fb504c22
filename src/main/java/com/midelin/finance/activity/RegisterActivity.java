/*
 * Registers a new account from a phone number, SMS verification code, password and a
 * recommendation field that is sent even when left blank. onCreate binds the widgets, attaches the
 * click handlers and sets the title bar. The get-code image posts the phone number to the
 * verification endpoint, and the register button validates input before posting all four fields to
 * the registration endpoint. Both replies share one format: a JSON object whose "State" equals "1"
 * on success, with "Message" otherwise giving the text shown in a toast. A successful registration
 * opens LoginActivity and closes this screen.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.midelin.finance.R;
import com.midelin.finance.common.AppConstant;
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

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Log tag for the raw server replies and failure messages written by both request callbacks.
     */
    String TAG = "RegisterActivity";
    private ImageView getCode;
    private Button toRegister;
    private EditText phone;
    private EditText checkCode;
    private EditText password;
    private EditText recommendId;

    /**
     * The order matters: findViewById must fill the widget fields before initListener attaches
     * handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置应用程序界面
        setContentView(R.layout.act_register);
        // 初始化所有控件
        findViewById();
        // 初始化所有数据内容
        initData();
        // 初始化所有点击事件
        initListener();

        initTitleLayout();
    }

    /**
     * Sets the back icon and title text on the title widgets inherited from the base class.
     */
    private void initTitleLayout() {
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("注 册");
    }

    /**
     * 初始化所有点击事件
     */
    private void initListener() {
        // 获取验证码点击事件
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before requesting a code; the mobile-number format
                // check runs only on the register path.
                if (StringUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtils.showToast(RegisterActivity.this, "手机号不能为空");
                } else {
                    httpGetCode();
                }
            }
        });

        toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order phone, code, then phone format; the first one that fails
                // shows its toast and stops the click.
                if (StringUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtils.showToast(RegisterActivity.this, "手机号不能为空");
                } else if (StringUtils.isEmpty(checkCode.getText().toString().trim())) {
                    ToastUtils.showToast(RegisterActivity.this, "验证码不能为空");
                } else {
                    // 判断电话号码格式是否正确
                    if (StringUtils.isMobileNo(phone.getText().toString().trim())) {
                        // The button is disabled before the request so repeated taps cannot send
                        // duplicate registrations; both callbacks turn it back on.
                        toRegister.setEnabled(false);
                        toRegister.setClickable(false);
                        httpRegister();
                    } else {
                        ToastUtils.showToast(RegisterActivity.this, "手机号格式不正确");
                    }
                }
            }
        });
    }

    /**
     * 注册
     */
    private void httpRegister() {
        // Each callback calls dismissProgressDialog first, so the loading indicator closes on
        // success and on failure alike.
        showLoading2("注册中");
        // 请求头的参数
        RequestParams params = new RequestParams();
        // Both requests in this class send AppConstant.TOKEN as the Authorization header.
        params.addHeader("Authorization", AppConstant.TOKEN);
        // 请求体的参数
        params.addBodyParameter("phone", phone.getText().toString().trim());
        params.addBodyParameter("password", password.getText().toString().trim());
        params.addBodyParameter("verifyCode", checkCode.getText().toString().trim());
        // A blank recommendation field is still added, as an empty string.
        params.addBodyParameter("recommnum", recommendId.getText().toString().trim());
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.app.example/api/account/register", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissProgressDialog();
                // The callback is typed RequestCallBack<String>, so result holds the response body
                // as text.
                String returnstr = arg0.result;
                Log.v(TAG, "returnstr  " + returnstr);
                // The button is re-enabled before parsing, so the user can retry whatever the
                // reply contains.
                toRegister.setEnabled(true);
                toRegister.setClickable(true);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RegisterActivity.this, "注册失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // org.json's getString throws JSONException when "State" is absent, which
                        // lands in the catch and shows the generic failure toast; a reply such as
                        // {"State":"0","Message":"..."} instead shows the server's message.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            ToastUtils.showToast(RegisterActivity.this, "注册成功");
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so pressing back on
                            // the login screen does not return to the filled-in form.
                            finish();
                        } else {
                            // A reply without "Message" also throws here and falls through to the
                            // generic failure toast.
                            ToastUtils.showToast(RegisterActivity.this, json.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RegisterActivity.this, "注册失败");
                    }

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // arg1 is the failure text passed by the HTTP library; it is logged, and the user
                // only sees the generic toast.
                dismissProgressDialog();
                toRegister.setEnabled(true);
                toRegister.setClickable(true);
                Log.v(TAG, "arg1  " + arg1);
                ToastUtils.showToast(RegisterActivity.this, "注册失败");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void httpGetCode() {
        // Only the phone number is sent, and the reply is read with the same State and Message
        // rules as registration.
        showLoading2("获取中");
        // 请求头的参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // 请求体的参数
        params.addBodyParameter("phone", phone.getText().toString().trim());
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.app.example/api/account/checkPhone", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissProgressDialog();
                String returnstr = arg0.result;
                Log.v(TAG, "returnstr  " + returnstr);
                getCode.setEnabled(true);
                getCode.setClickable(true);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RegisterActivity.this, "获取失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        String result = json.getString("State");
                        // Success only shows a toast; no countdown or lock is applied, so the
                        // image can be tapped again at once.
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            ToastUtils.showToast(RegisterActivity.this, "获取成功");
                        } else {
                            ToastUtils.showToast(RegisterActivity.this, json.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RegisterActivity.this, "获取失败");
                    }

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissProgressDialog();
                getCode.setEnabled(true);
                getCode.setClickable(true);
                Log.v(TAG, "arg1  " + arg1);
                ToastUtils.showToast(RegisterActivity.this, "获取失败");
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
        // Each cast must match the widget type in act_register, or onCreate throws
        // ClassCastException.
        getCode = (ImageView) findViewById(R.id.get_check);

        toRegister = (Button) findViewById(R.id.toRegister);

        phone = (EditText) findViewById(R.id.phoneNum);
        checkCode = (EditText) findViewById(R.id.check_code);
        password = (EditText) findViewById(R.id.loginPwd);
        recommendId = (EditText) findViewById(R.id.recommendId);

    }
}
