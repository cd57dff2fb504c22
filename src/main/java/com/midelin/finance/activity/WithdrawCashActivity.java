/*
 * Lets the user withdraw account commission to a bank card. onCreate binds views, shows the
 * available amount from the launching intent and fetches the card list. The card marked as
 * default, or the one the user later picks, sets bankId. Tapping confirm checks the amount, opens
 * a dialog for the trade password, then posts amount, bankId and password. Adding a card goes
 * through AddBankActivity and returns here in onActivityResult, and each request shows a loading
 * dialog that both of its callbacks dismiss.
 */
package com.midelin.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.BankAdapter1;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.BankInfo;
import com.midelin.finance.entity.FinancialMoney;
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

public class WithdrawCashActivity extends BaseActivity implements BankAdapter1.doCallback {
	String TAG="WithdrawCashActivity";
	private Intent intent;
	private TextView availableMoney,comfire;
	private EditText editMoney;
	private Button addBank;
	private ListView bankListView;
	private ArrayList<BankInfo> bankLst;
	private BankAdapter1 bankAdapter;
	/**
	 * BFID of the card the withdrawal goes to. It is set from the default card when the list
	 * loads, and from setDefault when the user picks another. If neither has happened it stays 0
	 * and is sent as "0".
	 */
	private int bankId;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_withdraw);
		intent=getIntent();
		// Views must be bound before initData, which writes availableMoney and later sets the
		// list's adapter.
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}
	/**
	 * Request code for AddBankActivity, matched again in onActivityResult.
	 */
	private static final int ADD_BANK=426;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			if(requestCode==ADD_BANK){
				// The new card comes back as a Serializable extra under "BANK".
				BankInfo bank=(BankInfo) data.getSerializableExtra("BANK");
				// the list never loaded: load it again, the new card with it
				if(bankAdapter==null)
					httpGetBankLst();
				else
					bankAdapter.addBank(bank);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("账户佣金");
	}
	private void initListener() {
		addBank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				Intent intent=new Intent(WithdrawCashActivity.this,AddBankActivity.class);
				startActivityForResult(intent, ADD_BANK);
			}
		});
		comfire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String money=editMoney.getText().toString().trim();
				// An empty or blank amount stops here, before any dialog opens; the amount's
				// format is not checked.
				if(StringUtils.isEmpty(money)){
					ToastUtils.showToast(mContext, "请输入提现金额");
					return;
				}
				View mView = LayoutInflater.from(WithdrawCashActivity.this).inflate(R.layout.dialog_edit, null);
				final Dialog dialog = new Dialog(WithdrawCashActivity.this,R.style.transparentFrameWindowStyle);
				dialog.setContentView(mView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Window window = dialog.getWindow();
				// 设置显示动画
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				// Dialog width is the display width less 50 px, so 1080 gives 1030, and height
				// wraps the content. Both take effect through onWindowAttributesChanged below.
				wl.width = getWindowManager().getDefaultDisplay().getWidth() - 50;
				wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				RelativeLayout cancel = (RelativeLayout) mView.findViewById(R.id.cancel);
				// Inside this listener, this local comfire is the dialog's button and hides the
				// activity field of the same name.
				final RelativeLayout comfire = (RelativeLayout) mView.findViewById(R.id.comfire);
				TextView tip = (TextView) mView.findViewById(R.id.dialog_edit_tip);
				tip.setText("请输入交易密码");
				final EditText no = (EditText) mView.findViewById(R.id.no_edit);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				comfire.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = no.getText().toString().trim();
						if (!StringUtils.isEmpty(value)) {
							// The dialog closes only once a password is entered; an empty one
							// leaves it open and shows a toast.
							dialog.dismiss();
							httpWithdrawal(value);
						} else {
							ToastUtils.showToast(mContext, "请输入交易密码");
						}
					}
				});
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}
	private void httpWithdrawal(String value){
		showLoading2("提现中");
		RequestParams params=new RequestParams();
		params.addHeader("Authorization",AppConstant.TOKEN);
		// The amount is read from the field again here, so it is whatever the field holds when the
		// password is confirmed.
		params.addBodyParameter("amount", editMoney.getText().toString().trim());
		params.addBodyParameter("bfid", bankId+"");
		params.addBodyParameter("verify", value);
		Xutils.loadData(HttpRequest.HttpMethod.POST,"https://api.lender.example/api/account/Withdraw", params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				String returnstr=responseInfo.result;
				Log.v(TAG, "returnstr  "+returnstr);
				if(TextUtils.isEmpty(returnstr))
					ToastUtils.showToast(WithdrawCashActivity.this, "提现失败");
				else{
					try {
						JSONObject json =new JSONObject(returnstr);
						String result=json.getString("State");
						// {"State":"1","Data":"true"} shows the success toast, while State "1"
						// with any other Data shows nothing. Any other State shows the server's
						// Message. A missing key makes getString throw, which lands in the catch
						// and shows the failure toast.
						if(!StringUtils.isEmpty(result)&&result.equals("1")){
							String data=json.getString("Data");
							if(data.equals("true")){
								ToastUtils.showToast(WithdrawCashActivity.this, "提现成功");
							}
						}else{
							ToastUtils.showToast(WithdrawCashActivity.this, json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(WithdrawCashActivity.this, "提现失败");
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  "+arg1);
				ToastUtils.showToast(WithdrawCashActivity.this, "提现失败");
			}
		});
	}
	
	private void initData(){
		// The launcher must put a FinancialMoney under "financialMoney"; without it,
		// getSerializableExtra returns null and the next line fails.
		FinancialMoney financialMoney=(FinancialMoney) intent.getSerializableExtra("financialMoney");
		availableMoney.setText(financialMoney.getAvailableMoney()+"");
		httpGetBankLst();
	}
	private void httpGetBankLst(){
		showLoading2("加载中");
		RequestParams params=new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		Xutils.loadData(HttpRequest.HttpMethod.GET,"https://api.lender.example/api/account/Bank", params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				String returnstr=responseInfo.result;
				Log.v(TAG, "returnstr  "+returnstr);
				if(TextUtils.isEmpty(returnstr))
					ToastUtils.showToast(WithdrawCashActivity.this, "加载失败");
				else{
					try {
						JSONObject json =new JSONObject(returnstr);
						String result=json.getString("State");
						if(!StringUtils.isEmpty(result)&&result.equals("1")){
							String data=json.getString("Data");
							// bankLst is the same list object handed to the adapter below, so
							// setDefault reads cards from it by position.
							bankLst=(ArrayList<BankInfo>) JSONArray.parseArray(data, BankInfo.class);
							// IsDefault == 2 marks the default card
							for(int i=0;i<bankLst.size();i++){
								// The loop does not stop at a match, so if several cards are
								// marked, the last one sets bankId.
								if(bankLst.get(i).getIsDefault()==2)
									bankId=bankLst.get(i).getBFID();
							}
							// Each successful load builds a new adapter over the fresh list and
							// replaces any earlier one.
							bankAdapter=new BankAdapter1(WithdrawCashActivity.this, bankLst,WithdrawCashActivity.this);
							bankListView.setAdapter(bankAdapter);
						}else{
							ToastUtils.showToast(WithdrawCashActivity.this, json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(WithdrawCashActivity.this, "加载失败");
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  "+arg1);
				ToastUtils.showToast(WithdrawCashActivity.this, "加载失败");
			}
		});
	}
	private void findViewById() {
		availableMoney=(TextView) findViewById(R.id.availableMoney);
		comfire=(TextView) findViewById(R.id.comfire);
		editMoney=(EditText) findViewById(R.id.editMoney);
		bankListView=(ListView) findViewById(R.id.bank_lv);
		addBank=(Button) findViewById(R.id.add_bank);
	}
	@Override
	public void setDefault(final int position) { 
		// The id is read by position before putTop is called with that same position.
		bankId=bankLst.get(position).getBFID();
		bankAdapter.putTop(position);
	}
}
