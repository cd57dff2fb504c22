/*
 * Lets the user confirm a product name, pick a delivery address from a server-loaded list, and
 * submit a contract request for that product. onCreate binds the views, reads goodsId and
 * goodsName from the launching intent, and fetches the saved addresses. That fetch fills takeLst
 * and takeAdapter and picks a default addressId; the adapter later reports row taps through
 * setSelected, which updates addressId. The add-address dialog posts a new address and appends it
 * to the list. Confirm posts addressId and goodsId, and when State is "1" it opens
 * MyContractActivity and closes this screen.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.AddressAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.TokeInfo;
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

/**
 * Implements AddressAdapter.doCallback so the adapter built in httpGetTakeLst can report a tapped
 * row position to setSelected.
 */
public class EditContractActivity1 extends BaseActivity implements AddressAdapter.doCallback{

	private String TAG = EditContractActivity1.class.getSimpleName();
	private EditText keyWord;
	private TextView  comfirm, cancle;
	private Intent intent;
	private ListView takeListView;
	private AddressAdapter takeAdapter;
	private ArrayList<TokeInfo> takeLst;
	private String goodsId;
	private Button addTake;
	/**
	 * Starts at 0 and is sent unchanged if the address list has no default entry and no row is
	 * tapped; httpGetTakeLst and setSelected are the only places that change it.
	 */
	private int addressId=0;
	
	/**
	 * findViewById must run before initData, because initData writes into keyWord and its request
	 * callback sets the adapter on takeListView.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_edit_contract1);
		intent = getIntent();
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("我的合同");
	}

	private void initListener() {
		addTake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopForAdd(R.layout.pop_addtake);
				
			}
		});
		
		comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only checks that the trimmed name is non-empty; the name itself is not sent,
				// since httpAddContract posts just addressId and goodsId.
				String productName = keyWord.getText().toString().trim();
				if(StringUtils.isEmpty(productName)){
					ToastUtils.showToast(mContext, "产品名称不能为空");
				}else{
					httpAddContract();
					
				}
				
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	/**
	 * Builds a transparent dialog from the given layout, which must contain the cancel, comfire,
	 * takeName, takeAddress and takePhone ids looked up below.
	 */
	private void showPopForAdd(int layoutid){
		
		View popView  = LayoutInflater.from(mContext).inflate(layoutid,null);
		final Dialog dialog=new Dialog(mContext,R.style.transparentFrameWindowStyle);
		//将布局设置给Dialog
		dialog.setContentView(popView,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		//获取Dialog所在的窗体
		Window dialogWindow=dialog.getWindow();
		//设置Dialog的窗体动画
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		//获得窗体的属性
		WindowManager.LayoutParams lp=dialogWindow.getAttributes();
		// Wrap-content width and height size the dialog window to the inflated layout; they take
		// effect through onWindowAttributesChanged just before show.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		TextView cancel = (TextView) popView.findViewById(R.id.cancel);
		TextView comfire = (TextView) popView.findViewById(R.id.comfire);
		final EditText takeName = (EditText) popView.findViewById(R.id.takeName);
		final EditText takeAddress = (EditText) popView.findViewById(R.id.takeAddress);
		final EditText takePhone = (EditText) popView.findViewById(R.id.takePhone);
		comfire.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			  // The dialog is dismissed first, but the EditText references stay usable, so the
			  // typed values are still read afterwards; they are posted without any validation.
			  dialog.dismiss();
			  String name = takeName.getText().toString().trim();
			  String address = takeAddress.getText().toString().trim();
			  String phone = takePhone.getText().toString().trim();
			  httpAddTake(name,address,phone);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
		//将属性设置给窗体
		dialog.onWindowAttributesChanged(lp);
		// Tapping outside the dialog dismisses it without sending anything, the same as the cancel
		// button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	
	}

	/**
	 * The goodsId extra is read once here and reused by every later contract request; the
	 * goodsName extra only pre-fills the editable name field.
	 */
	private void initData() {
		goodsId = intent.getStringExtra("goodsId");
		keyWord.setText(intent.getStringExtra("goodsName"));
		httpGetTakeLst();
	}
	
	/**
	 * @declare 申请合同
	 */
	private void httpAddContract() {
		// Both callbacks call dismissProgressDialog first, so this loading indicator closes on
		// failure, on an empty body and on every parsed outcome.
		showLoading2("申请中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		// The int is turned into a string by concatenation, so with no address chosen the body
		// carries "0".
		params.addBodyParameter("addressID", addressId+"");
		params.addBodyParameter("goodsID", goodsId+"");
		Log.d("=================", addressId+"====="+goodsId);
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.lending.example/api/account/AddContract",params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(EditContractActivity1.this, "申请失败");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if(TextUtils.isEmpty(returnstr)){
					ToastUtils.showToast(EditContractActivity1.this, "申请失败");
				}else{
						try {
							JSONObject json = new JSONObject(returnstr);
							String result = json.getString("State");
							// The server signals success with State as the string "1"; a missing
							// State key makes getString throw, which is caught below and shows the
							// failure toast.
							if(!StringUtils.isEmpty(result) && result.equals("1")){
								ToastUtils.showToast(EditContractActivity1.this, "申请成功");
								json.getString("Data");
								Intent intent = new Intent(mContext,MyContractActivity.class);
								startActivity(intent);
								finish();
							}else{
								// Any other State shows the server's Message text; a missing
								// Message throws and falls through to the same failure toast.
								ToastUtils.showToast(EditContractActivity1.this, json.getString("Message"));	
							}							
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast(EditContractActivity1.this, "申请失败");
						}
				}

				
			}
		});
	
	}
	
	/**
	 * @declare 添加地址
	 */
	private void httpAddTake(String name,String address ,String phone) {
		// Posts the name, phone and address typed into the dialog as form body fields, using the
		// same token header as the other requests.
		Log.v(TAG, "===============" + phone + name + address);
		showLoading2("添加中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("TakeName", name);
		params.addBodyParameter("TakePhone", phone);
		params.addBodyParameter("TakeAddress", address);
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.lending.example/api/account/AddAddress",params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(EditContractActivity1.this, "添加失败");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if(TextUtils.isEmpty(returnstr)){
					ToastUtils.showToast(EditContractActivity1.this, "添加失败");
				}else{
						try {
							JSONObject json = new JSONObject(returnstr);
							String result = json.getString("State");
							if(!StringUtils.isEmpty(result) && result.equals("1")){
								// On success, Data holds the newly created address, which fastjson
								// maps onto a TokeInfo.
								String jsonData = json.getString("Data");
								TokeInfo take = JSON.parseObject(jsonData, TokeInfo.class);
								// takeAdapter exists only after httpGetTakeLst has succeeded; until
								// then the list is loaded again, the new address with it.
								if (takeAdapter == null) {
									httpGetTakeLst();
								} else {
									takeAdapter.addTake(take);
								}
								
							}else{
								ToastUtils.showToast(EditContractActivity1.this, json.getString("Message"));	
							}							
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast(EditContractActivity1.this, "添加失败");
						}
				}

				
			}
		});
	
		
	}
	/**
	 * @declare 获取历史地址
	 */
	private void httpGetTakeLst() {
		// Each call rebuilds takeLst and takeAdapter from the server, so calling it again after an
		// add replaces the whole list rather than appending to it.
		showLoading2("加载中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.lending.example/api/account/Address",params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + arg1);
				ToastUtils.showToast(EditContractActivity1.this, "加载失败");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				String returnstr = arg0.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if(TextUtils.isEmpty(returnstr)){
					ToastUtils.showToast(EditContractActivity1.this, "加载失败");
				}else{
						try {
							JSONObject json = new JSONObject(returnstr);
							String result = json.getString("State");
							if(!StringUtils.isEmpty(result) && result.equals("1")){
								String jsonData = json.getString("Data");
								// Data is expected to be a JSON array of address objects, which
								// fastjson maps onto a list of TokeInfo.
								takeLst = (ArrayList<TokeInfo>)JSONArray.parseArray(jsonData, TokeInfo.class);
								takeAdapter = new AddressAdapter(EditContractActivity1.this,takeLst,EditContractActivity1.this);
								// The scan keeps the last entry whose isDefault is 2. For example,
								// flags [1,2,2] with ids [5,7,9] give addressId 9; with no 2
								// present, the earlier addressId stays.
								for(int i=0;i<takeLst.size();i++){
								   if(takeLst.get(i).getIsDefault() ==2){
									   addressId = takeLst.get(i).getAddressId();
								   }
								}  
								// The adapter is attached only after the default has been chosen,
								// so a contract submitted right after loading uses that default.
								takeListView.setAdapter(takeAdapter);
								
								
							}else{
								ToastUtils.showToast(EditContractActivity1.this, json.getString("Message"));	
							}							
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast(EditContractActivity1.this, "加载失败");
						}
				}

				
			}
		});
	}
	private void findViewById() {
		keyWord = (EditText) findViewById(R.id.theKeyWord);
		comfirm = (TextView) findViewById(R.id.comfirm);
		cancle = (TextView) findViewById(R.id.cancle);
		takeListView = (ListView) findViewById(R.id.personal_lv);
		addTake = (Button) findViewById(R.id.add_take);

	}

	@Override
	public void setSelected(int arg0) {
		// The position indexes takeLst directly, so it relies on httpGetTakeLst having succeeded
		// and on the adapter's rows matching takeLst's order; the same position is then passed to
		// putTop.
		addressId = takeLst.get(arg0).getAddressId();
		takeAdapter.putTop(arg0);
		
	}

}
