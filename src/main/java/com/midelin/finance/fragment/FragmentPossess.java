/*
 * Lists held products for one status value, which the request sends to the server instead of
 * filtering locally. The load listener registered in onCreateContentView starts the GET and
 * reveals the content; on a State of "1" the parsed list is stored in possessLst, drives the
 * empty-state panel and is passed to PossessAdapter together with status. Tapping a row opens
 * PossessDetailActivity with that entry's value under the "key" extra. FragmentPossessEnd changes
 * only status, in its constructor, so the same flow requests the other set.
 */
package com.midelin.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.activity.PossessDetailActivity;
import com.midelin.finance.adapter.PossessAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.MyMap1;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行中的产品持有，FragmentPossessEnd 显示已结束的
 */
public class FragmentPossess extends BaseFragment {

    private Activity mActivity = null;
    private View view;
    private ListView possessListView;
    private LinearLayout nothing;//未查出相关记录
    /**
     * Kept as a field because the item click looks entries up by position; it stays null until the
     * first successful reply.
     */
    private List<MyMap1> possessLst;
    /**
     * Protected so a subclass constructor can change it before onCreateView builds the request.
     */
    protected int status = 1;//1进行中 2已结束

    public FragmentPossess() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        view = inflater.inflate(R.layout.fra_possess, null);
        possessListView = (ListView) view.findViewById(R.id.possess_lv);
        nothing = (LinearLayout) view.findViewById(R.id.nothing);
        possessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(mActivity, PossessDetailActivity.class);
                // The adapter is built from this same list, so position arg2 indexes the tapped
                // entry.
                intent.putExtra("key", possessLst.get(arg2).getValue());
                startActivity(intent);
            }
        });
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                httpGetPossess();
                showContentView();
            }
        });
        return view;
    }

    private void httpGetPossess() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // Example: status 2 gives a query of status=2&rows=200&page=1, so at most the first 200
        // entries arrive.
        String url = "https://api.lender.example/api/account/Possess?status=" + status + "&rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mActivity, "加载失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // A missing State throws JSONException and ends in the generic failure
                        // toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            // Each success replaces the list reference, keeping clicks aligned
                            // with the newest adapter.
                            possessLst = JSONArray.parseArray(json.getString("Data"), MyMap1.class);
                            nothing.setVisibility(possessLst.size() > 0 ? View.GONE : View.VISIBLE);
                            possessListView.setAdapter(new PossessAdapter(mActivity, possessLst, status));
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
