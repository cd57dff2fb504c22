/*
 * Lists contracts fetched with the saved token, keeping only those isShown accepts, and shows an
 * empty-state panel when none remain. The load listener registered in onCreateContentView starts
 * the GET and reveals the content; on a State of "1" every parsed contract passes through isShown,
 * the survivors feed ContractAdapter, and the panel's visibility follows their count. Other States
 * toast the server Message; empty bodies, bad JSON and network errors toast a generic failure.
 * FragmentContractDone reuses all of this and overrides only isShown.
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
import com.midelin.finance.activity.EditContractActivity;
import com.midelin.finance.adapter.ContractAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.Contract;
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
 * 申请成功的合同，FragmentContractDone 显示已寄出的
 */
public class FragmentContract extends BaseFragment {

    private Activity mActivity = null;
    private View view;
    private ListView contractListView;
    private TextView applyNow;//申请合同
    private LinearLayout nothing;//未查出相关记录

    public FragmentContract() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        view = inflater.inflate(R.layout.fra_contract, null);
        contractListView = (ListView) view.findViewById(R.id.contract_lv);
        applyNow = (TextView) view.findViewById(R.id.apply_now);
        nothing = (LinearLayout) view.findViewById(R.id.nothing);
        applyNow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(mActivity, EditContractActivity.class));
                // Finishing the host activity removes it from the back stack, so leaving the
                // editor does not return to this list.
                mActivity.finish();
            }
        });
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                httpGetContracts();
                showContentView();
            }
        });
        return view;
    }

    //Status 2 是已寄出
    protected boolean isShown(Contract contract) {
        // Filter hook run once per parsed contract: a Status of 0 or 3 is kept here, while 2 is
        // kept only by the subclass.
        return contract.getStatus() != 2;
    }

    private void httpGetContracts() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // Only the first page of up to 200 contracts is requested, and filtering happens after the
        // download.
        String url = "https://api.lender.example/api/account/Contracts?rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mActivity, "加载失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // A reply without State throws JSONException and ends in the generic
                        // failure toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            List<Contract> allLst = JSONArray.parseArray(json.getString("Data"), Contract.class);
                            // A fresh list is built for each reply, so the adapter receives only
                            // the filtered contracts.
                            ArrayList<Contract> contractLst = new ArrayList<Contract>();
                            for (Contract contract : allLst) {
                                if (isShown(contract)) {
                                    contractLst.add(contract);
                                }
                            }
                            // Example: three contracts all with Status 2 leave the list empty, so
                            // the panel shows and an empty adapter is still set.
                            nothing.setVisibility(contractLst.size() > 0 ? View.GONE : View.VISIBLE);
                            contractListView.setAdapter(new ContractAdapter(mActivity, contractLst));
                        } else {
                            // On a non-success State the list and panel keep whatever they showed
                            // before.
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
     * Called by BaseFragment before the indicator exists, supplying its image and text.
     */
    @Override
    public void setResource() {
        setLoadDrawable(R.drawable.ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");
    }
}
