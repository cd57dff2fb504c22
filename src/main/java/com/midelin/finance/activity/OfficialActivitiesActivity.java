/*
 * Collects a contact name, phone number and remark, checks them locally, and posts them to the
 * server as a custom-demand request. The confirm button's listener runs the checks and calls
 * httpIwant only when all of them pass. httpIwant sends the trimmed field values with the stored
 * token and closes the screen on an accepted reply.
 */
package com.midelin.finance.activity;

import android.os.Bundle;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialActivitiesActivity extends BaseActivity {
	String TAG = "OfficialActivitiesActivity";
	private EditText contactName;
	private EditText contactPhone;
	private EditText other;
	private TextView comfire;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_iwant);
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("我要定制");
	}

	private void initListener() {
		comfire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: name, phone present, phone format, remark. The
				// first check that fails shows its own toast, and nothing is sent. Every value is
				// trimmed first, so input made only of spaces counts as empty.
				if (StringUtils.isEmpty(contactName.getText().toString().trim())) {
					ToastUtils.showToast(mContext, "请输入联系人姓名");
				} else if (StringUtils.isEmpty(contactPhone.getText().toString().trim())) {
					ToastUtils.showToast(mContext, "请输入联系人电话");
				} else if (!StringUtils.isMobileNo(contactPhone.getText().toString().trim())) {
					ToastUtils.showToast(mContext, "联系人电话格式不正确");
				} else if (StringUtils.isEmpty(other.getText().toString().trim())) {
					ToastUtils.showToast(mContext, "请输入备注");
				} else {
					httpIwant();
				}
			}
		});
	}

	private void httpIwant() {
		showLoading2("提交中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		// The fields are re-read and trimmed exactly as the listener checked them, and httpIwant
		// runs straight from that click, so the values sent are the ones just validated.
		params.addBodyParameter("phone", contactPhone.getText().toString().trim());
		params.addBodyParameter("nickname", contactName.getText().toString().trim());
		params.addBodyParameter("remark", other.getText().toString().trim());
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.portal.example/api/common/AddDemand", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed before the reply is inspected, so it disappears on
						// every outcome of a completed request.
						dismissProgressDialog();
						String returnstr = responseInfo.result;
						Log.v(TAG, "returnstr  " + returnstr);
						if (TextUtils.isEmpty(returnstr)) {
							ToastUtils.showToast(OfficialActivitiesActivity.this, "提交失败");
						} else {
							try {
								JSONObject json = new JSONObject(returnstr);
								String result = json.getString("State");
								// Success needs State "1" and a Data string of exactly "true";
								// only then is a confirmation shown and the screen finished.
								if (!StringUtils.isEmpty(result) && result.equals("1")) {
									String data = json.getString("Data");
									if(data.equals("true")){
										ToastUtils.showToast(OfficialActivitiesActivity.this, "提交成功");
										finish();
									}
								} else {
									// For any other State, the server's Message text is shown. A
									// missing State, Data or Message key throws JSONException and
									// ends in the generic failure toast.
									ToastUtils.showToast(OfficialActivitiesActivity.this, json.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(OfficialActivitiesActivity.this, "提交失败");
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						Log.v(TAG, "arg1  " + msg);
						ToastUtils.showToast(OfficialActivitiesActivity.this, "提交失败");
					}
				});
	}

	private void initData() {}

	private void findViewById() {
		contactName = (EditText) findViewById(R.id.contactName);
		contactPhone = (EditText) findViewById(R.id.contactPhone);
		other = (EditText) findViewById(R.id.other);
		comfire = (TextView) findViewById(R.id.comfirm);
	}

}
