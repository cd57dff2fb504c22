/*
 * Runs a screen where the user applies for a contract by choosing one product and one delivery
 * address, then posting both ids to the server. onCreate binds the views and starts two loads: the
 * full goods list and the address list. It also wires the listeners. The loads fill allGoods,
 * takeLst and takeAdapter asynchronously. Typing filters allGoods into a dropdown, and picking an
 * entry sets goodsId. The address list's default entry and the adapter's selection callback set
 * addressId, and the add-address dialog appends new addresses. Submitting needs a non-empty name
 * and a nonzero goodsId.
 */
package com.midelin.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.AddressAdapter;
import com.midelin.finance.adapter.PopAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.Goods;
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
 * 编辑合同
 */
public class EditContractActivity extends BaseActivity implements AddressAdapter.doCallback{
	private EditText keyWord;
	private ListView searchListView;
	private LinearLayout searchLayout;
	private TextView comfirm,cancle;
	private ListView takeListView;
	private Button addTake;
	private String TAG="EditContractActivity";
	/**
	 * Stays 0 until the address list loads with an entry whose isDefault is 2 or the user selects
	 * one; submit sends whatever value it holds.
	 */
	private int addressId=0;
	/**
	 * Set only by picking a dropdown item, and back to 0 when the name is edited.
	 */
	private int goodsId;
	private AddressAdapter takeAdapter;
	/**
	 * False only between a dropdown pick and the text change that pick causes, so that change
	 * keeps goodsId and hides the dropdown; afterTextChanged turns it back to true whenever the
	 * text is non-empty.
	 */
	private boolean flag = true;
	/**
	 * Whole goods list from the server, replaced on each successful load; searching matches
	 * nothing while it is null.
	 */
	private ArrayList<Goods> allGoods;
	/**
	 * Names of the current matches in searchList order, so one dropdown position indexes both
	 * lists.
	 */
	private ArrayList<String> goodNames;
	private ArrayList<Goods> searchList;
	/**
	 * Addresses from the last successful list load; setSelected indexes it by adapter position.
	 */
	private ArrayList<TokeInfo> takeLst;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_edit_contract);
		// Views are bound first because initListener and the load callbacks use the fields it
		// fills.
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
		//监听搜索输入内容
		keyWord.addTextChangedListener(new TextWatcher() {           
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
            @Override  
            public void afterTextChanged(Editable s) {  
    			// Any user edit clears goodsId, so even a typed name that exactly matches a
    			// product must still be picked from the dropdown.
    			if (flag) {
    				goodsId = 0;
    			}
    			// Empty text does nothing further: the dropdown keeps its state and flag is not
    			// reset.
    			if (!StringUtils.isEmpty(keyWord.getText().toString().trim())) {
    				searchList = new ArrayList<Goods>();
    				// allGoods is null until the goods list has loaded
    				for (int i = 0; allGoods != null && i < allGoods.size(); i++) {
    					// Case-sensitive substring match on the trimmed text, e.g. typing "ab"
    					// matches "cab" and "abc" but not "AB".
    					if(allGoods.get(i).getGoods_Name().contains(keyWord.getText().toString().trim())){
    						searchList.add(allGoods.get(i));
    					}
					}
    				// With matches the dropdown shows for a user edit but hides for the edit
    				// caused by a pick; with none it hides either way.
    				if(searchList.size()>0){
    					if(flag){
    						searchLayout.setVisibility(View.VISIBLE);
    					}else {
    						searchLayout.setVisibility(View.GONE);
						}
    					goodNames = new ArrayList<String>();
    					for (int j = 0; j < searchList.size(); j++) {
    						goodNames.add(searchList.get(j).getGoods_Name());
    						//搞条数据适配器
    						PopAdapter searchAdapter = new PopAdapter(mContext, goodNames);
    						searchListView.setAdapter(searchAdapter);
						}
    					flag=true;
    				}else {
    					searchLayout.setVisibility(View.GONE);
    					flag=true;
					}
    			}
            }    
        });  
		
		//点击想去下拉列表
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is valid for searchList and goodNames because the dropdown adapter was
				// built from goodNames in searchList order.
				goodsId = searchList.get(position).getGoods_ID();
				flag=false;
				// setText fires afterTextChanged synchronously while flag is false, so goodsId
				// survives and the dropdown closes; a picked name always contains itself, so that
				// pass takes the match branch and resets flag.
				keyWord.setText(goodNames.get(position));
				searchLayout.setVisibility(View.GONE);
			}
		});
		
		//添加收货地址
		addTake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopForAdd(R.layout.pop_addtake);
			}
		});
		
		//申请合同
		comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(keyWord.getText().toString().trim())) {
					ToastUtils.showToast(mContext, "产品名称不能为空");
				}else if (goodsId == 0) {
					ToastUtils.showToast(mContext, "请选择产品");
				}else {
					// addressId is not checked; it is sent as 0 when no address was selected or
					// flagged as default.
					httpAddContract();
				}
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 EditContractActivity.this.finish();	
			}
		});
	}
	
	//弹出添加收获地址的dialog
	private void showPopForAdd(int resource) {
		// Inflated with no parent, so the size comes from the dialog's content params and wl
		// below.
		final View view = LayoutInflater.from(mContext).inflate(resource, null);
		final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow(); 
                // 设置显示动画
                window.setWindowAnimations(R.style.main_menu_animstyle); 
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width =ViewGroup.LayoutParams.WRAP_CONTENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                TextView cancel = (TextView)view.findViewById(R.id.cancel);
                TextView comfire = (TextView)view.findViewById(R.id.comfire);
                final EditText takeName = (EditText)view.findViewById(R.id.takeName);
                final EditText takeAddress = (EditText)view.findViewById(R.id.takeAddress);
                final EditText takePhone = (EditText)view.findViewById(R.id.takePhone);
                comfire.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is closed before reading, but its views keep their text; the
						// three values are sent trimmed, with no check for empty input.
						dialog.dismiss();
						String name = takeName.getText().toString().trim();
						String address = takeAddress.getText().toString().trim();
						String phone = takePhone.getText().toString().trim();
						//网络请求  什么的都放这个方法里面
						httpAddTake(name,address,phone);
					}
				});
                cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Pushes the WRAP_CONTENT size edited on wl to the dialog's window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Both requests start together and may finish in either order, each filling its own fields.
	 */
	private void initData() {
		//获取所有的的商品
		httpGetAllGoods();
	
		//获取收货地址列表
		httpGetTakeLst();
	}
	
	//申请合同
	private void httpAddContract() {
		showLoading2("申请中");
		RequestParams params = new  RequestParams();
		// Every request carries the stored token in the Authorization header.
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("addressID", addressId+"");
		params.addBodyParameter("goodsID", goodsId+"");
		Log.d("=================", addressId+"====="+goodsId);
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.finance.example/api/account/AddContract", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissProgressDialog();
				String returnstr = response.result;
				Log.v(TAG, "returnstr  "+returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(EditContractActivity.this,"申请失败");
				}else {
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						// A missing State throws JSONException and ends in the catch below;
						// success is exactly the string "1".
						String result = json.getString("State");
						if (!StringUtils.isEmpty(result)&&result.equals("1")) {
							ToastUtils.showToast(EditContractActivity.this,"申请成功");
							json.getString("Data");
							//跳转到我的合同
							Intent intent = new Intent(mContext,MyContractActivity.class);
							startActivity(intent);
							// Finishing removes this form, so Back from the contract list does not
							// return to it.
							finish();
						}else {
							// Any other State shows the server's Message text.
							ToastUtils.showToast(EditContractActivity.this,json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(EditContractActivity.this,"申请失败");
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  "+arg1);
				ToastUtils.showToast(EditContractActivity.this,"申请失败");
			}
		});
	}
	
	//添加收获地址
	private void httpAddTake(final String name, String address, String phone) {
		Log.v(TAG, "==============="+phone+name+address);
		showLoading2("添加中");
		RequestParams params = new  RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		params.addBodyParameter("TakeName", name);
		params.addBodyParameter("TakePhone", phone);
		params.addBodyParameter("TakeAddress", address);
		Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.finance.example/api/account/AddAddress", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissProgressDialog();
				String returnstr = response.result;
				Log.v(TAG, "returnstr  "+returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(EditContractActivity.this,"添加失败");
				}else {
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (!StringUtils.isEmpty(result)&&result.equals("1")) {
							String data = json.getString("Data");
							// Data holds the saved address as one JSON object, mapped to TokeInfo
							// by fastjson.
							TokeInfo take = JSON.parseObject(data, TokeInfo.class);
							// The new address is only added to the adapter. addressId is not
							// changed, so it is not selected. A list that never loaded is loaded
							// again, the new address with it.
							if (takeAdapter == null) {
								httpGetTakeLst();
							} else {
								takeAdapter.addTake(take);
							}
						}else {
							ToastUtils.showToast(EditContractActivity.this,json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(EditContractActivity.this,"添加失败");
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  "+arg1);
				ToastUtils.showToast(EditContractActivity.this,"添加失败");
			}
		});
	}

	//获取所有商品种类
	private void httpGetAllGoods() {
		showLoading2("加载中");
		RequestParams params = new  RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		// The key parameter is empty, and all name filtering happens locally in afterTextChanged
		// on the list this returns.
		String url = "https://api.finance.example/api/goods/search?key=";
		Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissProgressDialog();
				String returnstr = response.result;
				Log.v(TAG, "returnstr  "+returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(EditContractActivity.this,"加载失败");
				}else {
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (!StringUtils.isEmpty(result)&&result.equals("1")) {
							String data = json.getString("Data");
							// Text typed before this load arrives is only filtered on the user's
							// next edit.
							allGoods = (ArrayList<Goods>) JSONArray.parseArray(data, Goods.class);
							Log.d("==================", allGoods.size()+"");
						}else {
							ToastUtils.showToast(EditContractActivity.this,json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(EditContractActivity.this,"加载失败");
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  "+arg1);
				ToastUtils.showToast(EditContractActivity.this,"加载失败");
			}
		});
	}
	
	//获取收货地址列表
	private void httpGetTakeLst() {
		showLoading2("加载中");
		RequestParams params = new  RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.finance.example/api/account/Address", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissProgressDialog();
				String returnstr = response.result;
				Log.v(TAG, "returnstr  "+returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(EditContractActivity.this,"加载失败");
				}else {
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						String result = json.getString("State");
						if (!StringUtils.isEmpty(result)&&result.equals("1")) {
							String data = json.getString("Data");
							takeLst = (ArrayList<TokeInfo>) JSONArray.parseArray(data, TokeInfo.class);
							 // The activity is passed as the adapter's callback, which routes row
							 // selection to setSelected.
							 takeAdapter = new AddressAdapter(EditContractActivity.this, takeLst,EditContractActivity.this);
							// The last entry with isDefault 2 wins, e.g. ids 5, 8 and 9 with 8 and
							// 9 flagged give addressId 9; if none is flagged, addressId keeps its
							// previous value.
							for (int i = 0; i < takeLst.size(); i++) {
								if (takeLst.get(i).getIsDefault()==2) {
									addressId = takeLst.get(i).getAddressId();
								}
							}
							takeListView.setAdapter(takeAdapter);
						}else {
							ToastUtils.showToast(EditContractActivity.this,json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(EditContractActivity.this,"加载失败");
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String arg1) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  "+arg1);
				ToastUtils.showToast(EditContractActivity.this,"加载失败");
			}
		});
	}
	
	/**
	 * No-argument overload next to Activity.findViewById(int); it must run after setContentView or
	 * the lookups find nothing.
	 */
	private void findViewById() {
		keyWord= (EditText) findViewById(R.id.theKeyWord);
		searchListView= (ListView) findViewById(R.id.listviewSearch);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		comfirm = (TextView) findViewById(R.id.comfirm); 
		cancle = (TextView) findViewById(R.id.cancle); 
		takeListView = (ListView) findViewById(R.id.personal_lv); 
		addTake = (Button) findViewById(R.id.add_take); 
	}

	@Override
	public void setSelected(final int position) {
		addressId = takeLst.get(position).getAddressId();
		takeAdapter.putTop(position);
	}
}
