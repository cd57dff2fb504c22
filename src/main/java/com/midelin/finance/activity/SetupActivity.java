/*
 * Settings screen that sends each of five menu rows to its action: password management (only when
 * a saved login flag is set, otherwise the login screen), help, about, a call dialog, or a version
 * check against the server. onCreate sets the layout, binds the rows and then attaches the click
 * listeners. The version check sends an authorized GET. When the response reports success, the
 * returned download URL is packed into the updateData map and handed to AppUtils.downLoadApkFile.
 */
package com.midelin.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.utils.AppUtils;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupActivity extends BaseActivity{
	private LinearLayout passageManage, help, aboutUs, checkVersion, contactUs;
	 /**
	  * Holds the update request passed to AppUtils.downLoadApkFile. The same map is reused on
	  * every check, so each successful response overwrites the same four keys.
	  */
	 HashMap<String, Object> updateData = new HashMap<String, Object>();
	 /**
	  * The layout must be set before findViewById binds the rows, and the rows must be bound
	  * before initListener attaches to them, or the listener calls would hit null fields.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.act_setup);
	        findViewById();
	        initData();
	        initListener();
	        initTitleLayout();
	    }
	 	private void initTitleLayout() {
			mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
			mTitleMiddleTv.setText("设置");
		} 
	    private void initListener() {
	    	//密码管理
	    	passageManage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The login flag is read on every click and defaults to false when it was
					// never stored, so a login finished later in the login screen takes effect on
					// the next tap.
					if(SharedPreferenceUtil.getInstance(mContext).getBooleanValue("isLogined", false)){
						Intent intent=new Intent(SetupActivity.this,PassageManageActivity.class);
			    		startActivity(intent);
					}else{
						ToastUtils.showToast(mContext, "请先登录！");
						Intent intent=new Intent(SetupActivity.this,LoginActivity.class);
			    		startActivity(intent);
					}
				}
	      	});
	    	//帮助中心
	    	help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent=new Intent(SetupActivity.this,HelpActivity.class);
		    		startActivity(intent);
				}
	      	});
	    	//关于我们
	    	aboutUs.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent=new Intent(SetupActivity.this,AboutUsActivity.class);
		    		startActivity(intent);
				}
	      	});
	    	//检查更新
	    	checkVersion.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					httpGetVersionName();
				}

				
	      	});
	    	//联系我们
	    	contactUs.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					showpop();
				}
	      	});
		}
	    
	    private void showpop() {
			// The layout is inflated with a null parent because the dialog supplies its own
			// window. The layout params given to setContentView then size the content.
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_call, null);
			final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			// The window attributes are edited to wrap content, and they only apply once passed to
			// onWindowAttributesChanged just before show.
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			TextView pno = (TextView) view.findViewById(R.id.dialog_phone);
			RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.dialog_cancel);
			RelativeLayout callOn = (RelativeLayout) view.findViewById(R.id.dialog_call);
			pno.setText("4001234567");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			callOn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only when the app holds the call permission. The dialog is
					// dismissed first so it is already closed when the user returns.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4001234567"));
	                startActivity(intent);
				}
			});
			dialog.onWindowAttributesChanged(wl);
			// Tapping outside the dialog closes it, the same as the cancel row does.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	    
		 /**
		  * 获取版本信息
		  * */
		    private void httpGetVersionName() {
		    	showLoading2("正在获取版本信息");
		    	RequestParams params = new RequestParams(); 
		    	params.addHeader("Authorization",AppConstant.TOKEN);
		    	// The installed version name travels in the query string, and the Authorization
		    	// header carries AppConstant.TOKEN.
		    	String url = "https://api.finance.example/api/common/CheckVersion?version="+AppUtils.getAppVersionName(mContext);
		    	Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The loading dialog opened by showLoading2 is closed first in both
						// callbacks, before any parsing, so a parse error cannot leave it showing.
						dismissProgressDialog();
						String returnstr = arg0.result;
						if(TextUtils.isEmpty(returnstr)){
							ToastUtils.showToast(SetupActivity.this, "获取失败");
						}else {
							try {
								JSONObject json = new JSONObject(returnstr);
								// getString throws JSONException when State, Data or Message is
								// absent, which lands in the catch below and shows the generic
								// failure toast. Any State other than "1" shows the server's
								// Message instead.
								String result = json.getString("State");
								if(!StringUtils.isEmpty(result)&&result.equals("1")){
									String data = json.getString("Data");
									// Only the download URL comes from the response. The
									// description is left empty and the update is marked as not
									// forced, and all flags are stored as strings.
									updateData.put("update", "true");
									updateData.put("downloadUrl", data);
									updateData.put("des", "");
									updateData.put("isForce", "false");
									AppUtils.downLoadApkFile(mContext, updateData, true);
								}else{
									ToastUtils.showToast(SetupActivity.this, json.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(SetupActivity.this, "获取失败");
							}
						}
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgressDialog();
						ToastUtils.showToast(SetupActivity.this, "获取失败");
					}
				});
			}

	    private void initData() {
			
		}

	    private void findViewById() {
	    	passageManage = (LinearLayout) findViewById(R.id.passage_manage);
	    	help = (LinearLayout) findViewById(R.id.help);
	    	aboutUs = (LinearLayout) findViewById(R.id.aboutUs);
	    	checkVersion = (LinearLayout) findViewById(R.id.update);
	    	contactUs = (LinearLayout) findViewById(R.id.contactUs);
		}
}
