/*
 * Edits a saved bank account on a form backed by the server. At creation it loads the bank list by
 * GET, stores each name in bankLst and in two shared AppConstant maps (id to name and name to id),
 * then fills the form from the launching intent's extras. The bank label is set only from the
 * popup list, and confirm turns that label back into an id through bankMap before posting the
 * change. A successful post returns the updated BankInfo to the caller and closes the screen, so
 * the list must finish loading before a bank can be picked or accepted.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.PopAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.BankInfo;
import com.midelin.finance.entity.CommonBankInfo;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBankActivity extends BaseActivity         {
	String TAG = "EditBankActivity";
	private EditText holderName;
	private TextView bankName;
	private EditText bankNo;
	private EditText bangPhone;
	private TextView cancel, comfire;
	/**
	 * Launching intent, kept because both requests read its extras: BFID for the update, and
	 * holderName, bankId and bankNo for filling the form.
	 */
	private Intent intent;
	/**
	 * Bank names in server order; popup positions index straight into this list.
	 */
	private ArrayList<String> bankLst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent and views must be set before initData, because the load callback writes to
		// the views and reads the extras.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addbank);
		intent = getIntent();
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	/**
	 * 初始化Title标题
	 */
	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("银行管理");
	}

	private void initListener() {

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every field and puts the bank label back to its starting text in gray.
				holderName.setText("");
				holderName.requestFocus();
				bankName.setText("请点击选择收款银行");
				bankName.setTextColor(Color.GRAY);
				bankNo.setText("");
				bangPhone.setText("");

			}
		});
		comfire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(holderName.getText().toString())) {
					ToastUtils.showToast(mContext, "收款姓名不能为空");
				} else if (StringUtils.isEmpty(AppConstant.bankMap.get(bankName.getText().toString().trim()))) {
					ToastUtils.showToast(mContext, "收款银行不能为空");
				} else if (StringUtils.isEmpty(bankNo.getText().toString())) {
					ToastUtils.showToast(mContext, "银行账号不能为空");
				} else if (StringUtils.isEmpty(bangPhone.getText().toString())) {
					// The phone field is never filled from the extras, so it must be typed in
					// before this check passes.
					ToastUtils.showToast(mContext, "绑定电话不能为空");
				} else {
					httpModifyBank();
				}
			}
		});
		bankName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the list load returns, bankLst is empty and the popup shows nothing.
				popwindow(v, bankLst);
			}
		});
	}

	private void initData() {
		bankLst = new ArrayList<String>();
		httpGetCommonBankLst();

	}

	/**
	 * Posts the edited fields under BFID; the response counts as success only when State is "1",
	 * and any missing key makes getString throw, which ends in the failure toast.
	 */
	private void httpModifyBank() {
		showLoading2("修改中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("BFID", intent.getStringExtra("BFID"));
		params.addBodyParameter("TakeName", holderName.getText().toString().trim());
		params.addBodyParameter("BankId", AppConstant.bankMap.get(bankName.getText().toString().trim()));
		params.addBodyParameter("BankCardNo", bankNo.getText().toString().trim());
		params.addBodyParameter("BankPhone", bangPhone.getText().toString().trim());
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.finance-app.example/api/account/ModifyBank", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Closed first so the loading dialog goes away on every path below.
				dismissProgressDialog();
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(EditBankActivity.this, "修改失败");
				} else {
					try {
						JSONObject json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (!StringUtils.isEmpty(result) && result.equals("1")) {
							String data = json.getString("Data");
							// The parsed account goes back as the "BANK" extra with RESULT_OK,
							// which lets the caller update without a second fetch.
							BankInfo bank = JSON.parseObject(data, BankInfo.class);
							Intent intent = new Intent();
							intent.putExtra("BANK", bank);
							setResult(RESULT_OK, intent);
							finish();

						} else {
							ToastUtils.showToast(EditBankActivity.this, json.getString("Message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(EditBankActivity.this, "修改失败");
					}

				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(EditBankActivity.this, "修改失败");
			}
		});

	}

	/**
	 * Fetches the selectable banks; a failure leaves bankLst and the maps as they were, and the
	 * form unfilled.
	 */
	private void httpGetCommonBankLst() {
		showLoading2("加载中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);

		Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.finance-app.example/api/common/Bank", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(EditBankActivity.this, "加载失败");
				} else {
					try {
						JSONObject json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (!StringUtils.isEmpty(result) && result.equals("1")) {
							String data = json.getString("Data");
							ArrayList<CommonBankInfo> banks = (ArrayList<CommonBankInfo>) JSONArray.parseArray(data, CommonBankInfo.class);
							// For an entry with BankId "3" and BankName "X", bankLst gets "X",
							// bankMap1 gets "3"→"X" and bankMap gets "X"→"3". If two entries share
							// a name, bankMap keeps the id from the later one.
							for (int i = 0; i < banks.size(); i++) {
								bankLst.add(banks.get(i).getBankName());

								AppConstant.bankMap1.put(banks.get(i).getBankId(), banks.get(i).getBankName());
								AppConstant.bankMap.put(banks.get(i).getBankName(), banks.get(i).getBankId());
							}
							// Runs after the maps are filled so the bankId extra can be turned
							// into a name; an id not in bankMap1 gives null, and the label is left
							// empty.
							holderName.setText(intent.getStringExtra("holderName"));
							bankName.setText(AppConstant.bankMap1.get(intent.getStringExtra("bankId")));
							bankNo.setText(intent.getStringExtra("bankNo"));
						} else {
							ToastUtils.showToast(EditBankActivity.this, json.getString("Message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(EditBankActivity.this, "加载失败");
					}

				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(EditBankActivity.this, "加载失败");
			}
		});

	}

	private void findViewById() {
		holderName = (EditText) findViewById(R.id.holderName);
		bankName = (TextView) findViewById(R.id.bankName);
		bankNo = (EditText) findViewById(R.id.bankNo);
		bangPhone = (EditText) findViewById(R.id.bankPhone);
		cancel = (TextView) findViewById(R.id.cancel);
		comfire = (TextView) findViewById(R.id.comfire);

	}

	/**
	 * Shows items in a drop-down under v and dims the activity window to 0.4 alpha while it is
	 * open.
	 */
	private void popwindow(View v, final ArrayList<String> items) {
		final PopupWindow window;

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.listview_popupwindow, null);

		window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true); // 设置PopWindow可获得焦点

		// A non-null background, together with focusability, lets a touch outside the popup or the
		// back key close it.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);

		window.setBackgroundDrawable(dw); // 设置PopWindow的背景

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = 0.4f;

		getWindow().setAttributes(lp);

		window.showAsDropDown(v);

		ListView mListView = (ListView) view.findViewById(R.id.listview_popupwindow);

		mListView.setAdapter(new PopAdapter(EditBankActivity.this, items));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				window.dismiss();

				// Only this path changes the label to a real bank name, which the confirm check
				// then maps to an id.
				bankName.setText(items.get(position));
				bankName.setTextColor(Color.BLACK);

			}

		});

		// Restores full opacity however the popup is closed, whether by a pick or by touching
		// outside it.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow().getAttributes();

				lp.alpha = 1f;

				getWindow().setAttributes(lp);

			}

		});

	}

}
