/*
 * Shows the user's withdrawable balance and a list of withdrawal records, both taken from one
 * authorized GET that runs when BaseFragment fires its load listener. onCreateContentView inflates
 * the layout, binds the views, wires the withdraw button and registers the load callback. On
 * success, the callback fills the balance label and the list adapter and keeps the parsed
 * FinancialMoney in a field. The withdraw button later passes that stored object to
 * WithdrawCashActivity, so the amount shown and the amount handed on come from the same response.
 */
package com.midelin.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.midelin.finance.R;
import com.midelin.finance.activity.WithdrawCashActivity;
import com.midelin.finance.adapter.AccountAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.entity.FinancialMoney;
import com.midelin.finance.entity.Funds;
import com.midelin.finance.entity.WithdrawalsRecord;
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
 * 账户
 */
public class FragmentAccount extends BaseFragment {

    /**
     * Host activity cached at view creation; it is the Context for toasts, the adapter and the
     * withdraw Intent.
     */
    private Activity mActivity = null;
    private View view;
    private ListView accountListView;
    private TextView withdraw;//提现
    private ArrayList<WithdrawalsRecord> accountLst;
    private AccountAdapter accountAdapter;
    private MyApplication application;
    /**
     * Balance object from the latest successful response; the label and the withdraw Intent both
     * read it.
     */
    private FinancialMoney financialMoney;
    private TextView availMoney;

    public FragmentAccount() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        view = inflater.inflate(R.layout.fra_account, null);
        // Views must be looked up before initListener attaches handlers to them, so this order
        // matters.
        findViewById();
        initData();
        initListener();
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {

                // This only starts the request; showContentView runs right after without waiting
                // for the callback, and the balance and list fill in when onSuccess runs.
                httpGetFunds();

                showContentView();
            }
        });

        return view;
    }

    private void httpGetFunds() {

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // The query fixes page=1 and rows=200, and nothing in this class changes either value.
        String url = "https://api.lender.example/api/account/Funds?rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String returnstr = response.result;
                Log.d("===============", "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mActivity, "加载失败");
                } else {
                    try {
                        // org.json getString throws JSONException when a key is absent, so a body
                        // without State, or a non-success body without Message, ends in the catch
                        // with the generic load-failed toast.
                        JSONObject json = new JSONObject(returnstr);
                        String result = json.getString("State");
                        // Only a State of exactly "1" counts as success; any other value, such as
                        // "0", shows the server's Message text and leaves the screen as it was.
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            String data = json.getString("Data");
                            Funds funds = JSON.parseObject(data,
                                    Funds.class);
                            financialMoney = funds.getFunds();
                            // The value is concatenated as-is, so if getAvailableMoney gives
                            // 1200.5 the label reads "可提现金额  1200.5（元）".
                            availMoney.setText("可提现金额  " + financialMoney.getAvailableMoney() + "（元）");
                            accountLst = funds.getWithdraws();
                            // A new adapter is built on each successful load instead of updating
                            // the old one, so the list always matches the latest response.
                            accountAdapter = new AccountAdapter(mActivity, accountLst);
                            accountListView.setAdapter(accountAdapter);
                        } else {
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

    private void initListener() {
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

            }
        });

        withdraw.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WithdrawCashActivity.class);
                // Passes the FinancialMoney stored by the last successful httpGetFunds; putExtra
                // with an object compiles only because FinancialMoney is Serializable or
                // Parcelable.
                intent.putExtra("financialMoney", financialMoney);
                startActivity(intent);
            }
        });
    }

    private void initData() {
    }

    private void findViewById() {
        accountListView = (ListView) view.findViewById(R.id.account_lv);
        withdraw = (TextView) view.findViewById(R.id.withdraw);
        availMoney = (TextView) view.findViewById(R.id.availMoney);

    }

    @Override
    public void setResource() {
        // 这里可以自定义加载和刷新样式
        setLoadDrawable(R.drawable.ic_load);
        // The loading message means "querying, please wait"; the refresh message below means
        // "request error, please retry".
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");

    }

    public void refreshTask() {

    }

    public void loadMoreTask() {

    }

}
