/*
 * Adds a bank card to the account. On create it fetches the common bank list, which fills bankLst
 * and two static maps in AppConstant: bankMap from name to id and bankMap1 from id to name.
 * Tapping the bank field opens a popup list of those names, and choosing one writes that name into
 * the field. Confirm checks the fields, looks up the id for the shown name and posts the card.
 * When State is 1, it returns the parsed card to the caller and finishes.
 */
package com.midelin.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class AddBankActivity extends BaseActivity {
	private EditText holderName;
	private TextView bankName;
	private EditText bankNo;
	private EditText bangPhone;
	private TextView cancel;
	private TextView comfire;
	String TAG = "AddBankActivity";
	/**
	 * Bank names for the popup, filled by httpGetCommonBankLst; until that request succeeds, the
	 * popup list is empty.
	 */
	private ArrayList<String> bankLst;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_addbank);
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTitleLayout() {
		// 设置返回按钮
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);

		// 设置中间标题
		mTitleMiddleTv.setText("银行管理");

	}

	private void initListener() {
		// Returns every field to its starting state, including the grey placeholder text in the
		// bank field.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
				if (StringUtils.isEmpty(holderName.getText().toString())) {
					ToastUtils.showToast(mContext, "收款姓名不能为空");
				} else if (StringUtils.isEmpty(AppConstant.bankMap.get(bankName.getText().toString().trim()))) {
					ToastUtils.showToast(mContext, "收款银行不能为空");

				} else if (StringUtils.isEmpty(bankNo.getText().toString())) {
					ToastUtils.showToast(mContext, "银行账号不能为空");

				} else if (StringUtils.isEmpty(bangPhone.getText().toString())) {
					ToastUtils.showToast(mContext, "绑定电话不能为空");
				} else {
					httpAddBank();
				}
			}
		});
		bankName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 会带回调的窗体
				popwindow(arg0,bankLst);
			}
		});
	}

	private void initData() {
		bankLst=new ArrayList<String>();
		httpGetCommonBankLst();
	}

	/**
	 * Sends the holder name, bank id, card number and phone, each trimmed. A failed or rejected
	 * request leaves the screen open with the entered values.
	 */
	private void httpAddBank() {

		showLoading2("添加中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("TakeName", holderName.getText().toString()
				.trim());
		// Uses the same name-to-id lookup as the confirm check, so the id sent is the one from the
		// loaded list.
		params.addBodyParameter("BankId",
				AppConstant.bankMap.get(bankName.getText().toString()
						.trim()));
		params.addBodyParameter("BankCardNo", bankNo.getText().toString()
				.trim());
		params.addBodyParameter("BankPhone", bangPhone.getText().toString()
				.trim());

		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/AddBank",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissProgressDialog();
						String returnstr = arg0.result;
						Log.v(TAG, "returnstr  " + returnstr);
						if (TextUtils.isEmpty(returnstr)) {
							ToastUtils.showToast(AddBankActivity.this, "添加失败");
						} else {
							try {
								JSONObject json = new JSONObject(returnstr);
								String result = json.getString("State");
								if (!StringUtils.isEmpty(result)
										&& result.equals("1")) {
									// The Data object is parsed into BankInfo and returned under
									// the key BANK with RESULT_OK.
									BankInfo bank = JSON.parseObject(json.getString("Data"), BankInfo.class);
									setResult(RESULT_OK, new Intent().putExtra("BANK", bank));
									AddBankActivity.this.finish();

								} else {
									ToastUtils.showToast(
											AddBankActivity.this,
											json.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(AddBankActivity.this,
										"添加失败");
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgressDialog();
						Log.v(TAG, "arg1  " + arg1);
						ToastUtils.showToast(AddBankActivity.this, "添加失败");

					}
				});
	}
	private void httpGetCommonBankLst() {

		showLoading2("加载中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);

		Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.service.example/api/common/Bank",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissProgressDialog();
						String returnstr = arg0.result;
						Log.v(TAG, "returnstr  " + returnstr);
						if (TextUtils.isEmpty(returnstr)) {
							ToastUtils.showToast(AddBankActivity.this, "加载失败");
						} else {
							try {
								JSONObject json = new JSONObject(returnstr);
								// A missing State, Data or Message key throws JSONException and
								// ends in the load-failure toast.
								String result = json.getString("State");
								if (!StringUtils.isEmpty(result)
										&& result.equals("1")) {
									String data = json.getString("Data");
									// 解析账户银行记录
									ArrayList<CommonBankInfo> banks = (ArrayList<CommonBankInfo>) JSONArray
											.parseArray(data,
													CommonBankInfo.class);
									// Each bank adds its name to bankLst and an entry to both
									// maps. If two banks share a name, bankLst lists it twice but
									// bankMap keeps only the later id; if two share an id,
									// bankMap1 keeps the later name.
									for (int i = 0; i < banks.size(); i++) {
										bankLst.add(banks.get(i).getBankName());
										// The maps are static fields of AppConstant, so their
										// entries outlive this screen, and a later load overwrites
										// matching keys without clearing the others.
										AppConstant.bankMap1.put(banks.get(i)
												.getBankId(),banks.get(i)
												.getBankName());
										AppConstant.bankMap.put(banks.get(i)
												.getBankName(),banks.get(i)
												.getBankId());

									}
								} else {
									ToastUtils.showToast(AddBankActivity.this,
											json.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(AddBankActivity.this,
										"加载失败");
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgressDialog();
						Log.v(TAG, "arg1  " + arg1);
						ToastUtils.showToast(AddBankActivity.this, "加载失败");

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
	 * 弹框
	 * 
	 * @param v
	 */
	private void popwindow(View v,final ArrayList<String> s) {
		// Inflated with no parent, so the popup's size comes from the wrap-content sizes given to
		// PopupWindow.
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listview_popupwindow, null);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup's list take touches and key input while it is open.
		window.setFocusable(true);

		// 0xffffff has a zero alpha byte, so the popup's own background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		window.setBackgroundDrawable(dw);
		/**
		 * 设置窗口的相关属性
		 */
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims this activity's window to 40% opacity while the popup is shown; onDismiss sets it
		// back to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// Shown below the tapped bank field.
		window.showAsDropDown(v);
		ListView mListView = (ListView) view
				.findViewById(R.id.listview_popupwindow);
		mListView.setAdapter(new PopAdapter(this, s));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 隐藏窗口
				window.dismiss();
				// arg2 is the clicked position in s, the same list given to PopAdapter, so the
				// chosen name matches the row. The text turns black to set it apart from the grey
				// placeholder.
				bankName.setText(s.get(arg2));
				bankName.setTextColor(Color.BLACK);

			}
		});
		// The dismiss call on item click also runs this listener, so the dimming is undone both
		// after a choice and when the popup is closed any other way.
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
