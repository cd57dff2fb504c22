/*
 * Shows commission records in a list, reusing the account layout with its withdraw and balance
 * views hidden. BaseFragment fires the load listener registered in onCreateContentView, which
 * starts a GET carrying the saved token and reveals the content at once; the list fills in when
 * the callback sets an adapter. A reply whose State is "1" has its Data parsed into Funds, whose
 * commission list goes to CommisionAdapter; any other State shows the server's Message, while
 * empty bodies, malformed JSON or network errors show a generic failure toast.
 */
package com.midelin.finance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.midelin.finance.R;
import com.midelin.finance.adapter.CommisionAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.Funds;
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
 * 返佣记录
 */
public class FragmentCommision extends BaseFragment {

    /**
     * Captured when the view is built and used by the HTTP callbacks for toasts and for the
     * adapter.
     */
    private Activity mActivity = null;
    private View view;
    private ListView commisionListView;

    public FragmentCommision() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        view = inflater.inflate(R.layout.fra_account, null);
        commisionListView = (ListView) view.findViewById(R.id.account_lv);
        //提现只在提现记录里
        view.findViewById(R.id.withdraw).setVisibility(View.GONE);
        view.findViewById(R.id.availMoney).setVisibility(View.GONE);
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                httpGetFunds();
                // The content is revealed without waiting for the response; the adapter is only
                // set inside onSuccess.
                showContentView();
            }
        });
        return view;
    }

    private void httpGetFunds() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // Only the first page of at most 200 records is requested; later pages are never fetched.
        String url = "https://api.lender.example/api/account/Funds?rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mActivity, "加载失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // getString throws JSONException when State is absent, landing in the
                        // catch and its generic toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            Funds funds = JSON.parseObject(json.getString("Data"), Funds.class);
                            commisionListView.setAdapter(new CommisionAdapter(mActivity, funds.getCommissions()));
                        } else {
                            // A missing Message key also throws here and falls through to the
                            // generic toast.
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

    @Override
    public void setResource() {
        setLoadDrawable(R.drawable.ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");
    }
}
