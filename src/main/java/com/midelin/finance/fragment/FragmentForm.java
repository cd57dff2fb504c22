/*
 * Lists orders fetched with the saved token, keeping those isShown accepts, and shows an
 * empty-state panel when none pass. The load listener registered in onCreateContentView starts the
 * GET and reveals the content; on a State of "1" each parsed order goes through isShown and the
 * survivors feed FormAdapter. FragmentFormSuccess and FragmentFormFailed reuse everything and
 * override only isShown, so with statuses 1, 2, 3 and 1 this list shows two orders and each
 * subclass shows one. Other States toast the server Message; empty bodies, bad JSON and network
 * errors toast a generic failure.
 */
package com.midelin.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.activity.UploadDataActivity;
import com.midelin.finance.adapter.FormAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.OrderInfo;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核中的报单，FragmentFormSuccess、FragmentFormFailed 显示已通过和未通过的
 */
public class FragmentForm extends BaseFragment {

    private Activity mActivity = null;
    private View view;
    private ListView formListView;
    private TextView enroll;//报单
    private LinearLayout nothing;//未查出相关记录

    public FragmentForm() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        view = inflater.inflate(R.layout.fra_form, null);
        formListView = (ListView) view.findViewById(R.id.form_lv);
        enroll = (TextView) view.findViewById(R.id.enroll);
        nothing = (LinearLayout) view.findViewById(R.id.nothing);
        enroll.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(mActivity, UploadDataActivity.class));
                // Finishing the host activity means leaving the upload screen does not come back
                // to this list.
                mActivity.finish();
            }
        });
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                httpGetOrders();
                showContentView();
            }
        });
        return view;
    }

    //OrderStatus 1 是审核中
    protected boolean isShown(OrderInfo order) {
        // Base filter; subclasses replace it to pick other statuses from the same download.
        return order.getOrderStatus() == 1;
    }

    private void httpGetOrders() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // Only the first page of up to 200 orders is fetched, before any status filtering.
        String url = "https://api.lender.example/api/account/Orders?rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mActivity, "加载失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // A reply lacking State throws JSONException and ends in the generic
                        // failure toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            List<OrderInfo> allLst = JSONArray.parseArray(json.getString("Data"), OrderInfo.class);
                            ArrayList<OrderInfo> formLst = new ArrayList<OrderInfo>();
                            for (OrderInfo order : allLst) {
                                if (isShown(order)) {
                                    formLst.add(order);
                                }
                            }
                            // Panel visibility follows the filtered count, not the downloaded one:
                            // 200 orders with none at status 1 still show the panel.
                            nothing.setVisibility(formLst.size() > 0 ? View.GONE : View.VISIBLE);
                            formListView.setAdapter(new FormAdapter(mActivity, formLst));
                        } else {
                            // The previous list and panel are left as they were.
                            ToastUtils.showToast(mActivity, json.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mActivity, "加载失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                ToastUtils.showToast(mActivity, "加载失败");
            }
        });
    }

    /**
     * Runs before BaseFragment builds the indicator, supplying its image and text.
     */
    @Override
    public void setResource() {
        setLoadDrawable(R.drawable.ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");
    }
}
