/*
 * Loads the user's saved products and lists them; tapping a row opens a bottom dialog to delete
 * the favorite or open its product detail. initData starts the GET request during onCreate, and
 * the success callback fills collectionLst and builds the adapter. The delete and detail actions
 * both index into that same list by the tapped row's position. Deletion posts the item's
 * collection id and, on State "1", removes the row through the adapter. The nothing layout is
 * shown when the loaded list is empty and hidden otherwise.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.RecommendAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.CollectionInfo;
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

public class MyCollectionActivity extends BaseActivity{

	private ListView collectionListView;

	private LinearLayout nothing;
	
	/**
	 * Holds the most recently built bottom dialog, so dimissPopDialog can close it from any of its
	 * buttons.
	 */
	Dialog popDialog;
	
	/**
	 * Null until a load succeeds; list positions index directly into it.
	 */
	private ArrayList<CollectionInfo> collectionLst;
	
	private RecommendAdapter collectionAdapter;

	String TAG = "MyCollectionActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_my_collection);
		findViewById();
		initData();
		initListener();
		initTitleLayout();
		super.onCreate(savedInstanceState);
	}

	//初始化标题布局
	private void initTitleLayout() {
		//-----------------------以下是标准内容
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("产品收藏");
		//-----------------------以上是标准内容
	}

	
	
	
	private void initListener() {
		
		collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBottomPop(position);
			}});
	
		
	}

	private void initData() {
		// The request starts at once; the list stays without an adapter until the response
		// arrives.
		httpGetCollections();
		
	}
	
	
	private void httpGetCollections() {
		showLoading2("加载中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		
		// Asks for up to 200 favorites on page 1 in one call; this activity requests no further
		// pages.
		String url = "https://api.finance-app.example/api/account/Favorites?rows=200&page=1";
		Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + msg);
				ToastUtils.showToast(MyCollectionActivity.this, "加载失败");	
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				String returnstr = responseInfo.result;
				Log.v(TAG, "returnstr  " + returnstr);	
				if(TextUtils.isEmpty(returnstr)){
					ToastUtils.showToast(MyCollectionActivity.this, "加载失败");
				}else{
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						String result = json.getString("State");
						// Only the exact State "1" counts as success; anything else shows the
						// server's Message, and a missing field throws into the catch below.
						if(!StringUtils.isEmpty(result) && result.equals("1")){
							
							String data = json.getString("Data");
							
							collectionLst = (ArrayList<CollectionInfo>)JSONArray.parseArray(data, CollectionInfo.class);
							//判断有没有收藏数据
							if(collectionLst.size()>0){
								nothing.setVisibility(View.GONE);
							}else{
								nothing.setVisibility(View.VISIBLE);
							}
							Log.d("====================", collectionLst.size()+"");
							// A new adapter is built on every successful load.
							collectionAdapter = new RecommendAdapter(MyCollectionActivity.this,collectionLst);
							// 再指定适配器
							collectionListView.setAdapter(collectionAdapter);
							
							
						}else {
							ToastUtils.showToast(MyCollectionActivity.this, json.getString("Message"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(MyCollectionActivity.this, "加载失败");
					}	
				}
			}});
		
	}

	/**
	 * The final position is captured by the callback, which removes that row on success. The id is
	 * the item's collection id sent as text, for example 42 becomes "42".
	 */
	private void httpDeleteCollection(final int position) {
		showLoading2("删除中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		Log.d("=================", collectionLst.get(position).getCollectionId()+"");
		params.addBodyParameter("id", collectionLst.get(position).getCollectionId()+"");
		
		// The body parameter id identifies which favorite to remove.
		String url = "https://api.finance-app.example/api/account/RemoveFavorite";
		Xutils.loadData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + msg);
				ToastUtils.showToast(MyCollectionActivity.this, "删除失败");	
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				String returnstr = responseInfo.result;
				Log.v(TAG, "returnstr  " + returnstr);	
				
				if(TextUtils.isEmpty(returnstr)){
					ToastUtils.showToast(MyCollectionActivity.this, "删除失败");
				}else{
					JSONObject json;
					try {
						json = new JSONObject(returnstr);
						String result = json.getString("State");
						if(!StringUtils.isEmpty(result) && result.equals("1")){
							
							// Removal uses the position captured at tap time, so it targets
							// whichever row sits at that index when the response arrives.
							collectionAdapter.removeCollection(position);
							
						}else {
							ToastUtils.showToast(MyCollectionActivity.this, json.getString("Message"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(MyCollectionActivity.this, "删除失败");
					}	
				}
			}});
		
	}

	private void findViewById() {

		collectionListView = (ListView) findViewById(R.id.collection_lv);
		
		nothing = (LinearLayout) findViewById(R.id.nothing);
	}

	/**
	 * Builds a new dialog on each tap and stores it in popDialog. The window is full width, at x 0
	 * and y equal to the display height, so it sits at the bottom of the screen. The background,
	 * the cancel button and a touch outside all close it.
	 */
	private void showBottomPop(final int position) {
		//底部弹出
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View myLayout=inflaterDl.inflate(R.layout.pop_delete_detail, null);
		popDialog=new Dialog(this,R.style.transparentFrameWindowStyle);
		popDialog.setContentView(myLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = popDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);  
        WindowManager.LayoutParams wl = window.getAttributes();  
        wl.x = 0;  
        // A y value equal to the display height pushes the dialog down to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		
		Button delete = (Button)myLayout.findViewById(R.id.delete);
		Button detail = (Button)myLayout.findViewById(R.id.detail);
		Button cancel = (Button)myLayout.findViewById(R.id.cancel);
		
		
		myLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping the sheet's background, outside the three buttons, closes it.
				dimissPopDialog();
				
			}

			
		});
		cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dimissPopDialog();
				
			}

	
		});
		
		
		delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dimissPopDialog();
				// The sheet is closed first, so the loading indicator shown by the request
				// replaces it.
				httpDeleteCollection(position);
				
			}});
		
		
		detail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dimissPopDialog();
				Intent intent = new Intent(MyCollectionActivity.this,ProductDetailActivity.class);
				// The product object of the tapped favorite is passed under the "goods" extra for
				// the detail screen.
				intent.putExtra("goods", collectionLst.get(position).getProduct());
				startActivity(intent);
				
			}});
		
		// Applies the edited position and size to the dialog window before it is shown.
		popDialog.onWindowAttributesChanged(wl);  
        //设置点击外围解散 
        popDialog.setCanceledOnTouchOutside(true);  
		
		popDialog.show();
	}

	/**
	 * The null check covers calls made before any dialog has been built.
	 */
	private void dimissPopDialog(){
		if(popDialog != null)
			popDialog.dismiss();
	}
	
	
	
}
