/*
 * Displays the already-handled reservations. On BaseFragment's load callback it fetches the
 * reservation groups, keeps the group keyed 2, toggles the empty-state view and sets a new
 * adapter. onCreateContentView inflates the layout, binds the views, attaches the listeners and
 * then registers the load callback. That order is needed because the listeners dereference the
 * bound views. The make-appointment button starts EditAppointmentActivity and finishes the host
 * activity, as FragmentAppointment does.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.activity.EditAppointmentActivity;
import com.midelin.finance.adapter.AppointmentAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.entity.Arrangement;
import com.midelin.finance.entity.MyMap;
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
 * 已经处理
 * Shows reservation group 2 using the same endpoint, layout and view ids as
 * FragmentAppointment.
 */
public class FragmentAppointmentDone extends BaseFragment {

    /**
     * Host activity cached at view creation; it is the Context for toasts, the adapter and
     * Intents, and the make-appointment button finishes it.
     */
    private Activity mActivity = null;
    private View view;
    private ListView appointmentListView;
    private ArrayList<Arrangement> appointmentLst;
    private TextView makeAppointment;//现在预约
    private AppointmentAdapter appointmentAdapter;
    private MyApplication application;
    /**
     * Empty-state view; it is hidden only when the key-2 group has at least one record.
     */
    private LinearLayout nothing;//未查出相关记录

    public FragmentAppointmentDone() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        // Because the layout is the same, findViewById below looks up the same ids, and both
        // screens behave alike apart from the group key.
        view = inflater.inflate(R.layout.fra_appointment, null);
        findViewById();
        initData();
        initListener();
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                // Runs right after the request is started and does not wait for onSuccess, so the
                // list and the empty-state view update later from the callback.
                httpGetAppointments();
                showContentView();
            }
        });

        return view;
    }

    private void initListener() {
        appointmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

            }
        });

        makeAppointment.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(mActivity, EditAppointmentActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so pressing Back in
                // EditAppointmentActivity does not come back here.
                mActivity.finish();
            }
        });

    }

    private void initData() {

    }

    private void httpGetAppointments() {

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // The query fixes page=1 and rows=200, and nothing in this class changes either value.
        String url = "https://api.lender.example/api/account/Reservations?rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String returnstr = response.result;
                Log.d("===============", "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mActivity, "加载失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // A missing State key, or a missing Message key on the non-success path,
                        // makes getString throw JSONException, which the catch turns into the
                        // generic load-failed toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            String data = json.getString("Data");
                            // Data is a JSON array that fastjson parses into MyMap groups, each
                            // with a numeric key and a list of Arrangement records; only the group
                            // keyed 2 is shown here.
                            ArrayList<MyMap> mapList = (ArrayList<MyMap>) JSONArray
                                    .parseArray(data, MyMap.class);
                            // If several groups carry key 2, the last one wins. If none does,
                            // appointmentLst is null, so the placeholder shows.
                            appointmentLst = null;
                            // Example: groups keyed [1, 2] with two records under key 2 leave
                            // appointmentLst as those two records and hide the empty-state view;
                            // groups keyed only [1] leave it null and show the view.
                            for (int i = 0; i < mapList.size(); i++) {
                                if (mapList.get(i).getKey() == 2) {
                                    appointmentLst = mapList.get(i).getValue();
                                }
                            }
                            if (appointmentLst != null && appointmentLst.size() > 0) {
                                nothing.setVisibility(View.GONE);
                            } else {
                                nothing.setVisibility(View.VISIBLE);
                            }
                            // The adapter is rebuilt on every successful load and gets null when
                            // no key-2 group exists; in that case the empty-state view has already
                            // been made visible.
                            appointmentAdapter = new AppointmentAdapter(mActivity, appointmentLst);
                            appointmentListView.setAdapter(appointmentAdapter);
                        } else {
                            // Any State other than "1" shows the server's Message text, and the
                            // previous adapter and empty-state visibility stay unchanged.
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

    private void findViewById() {
        appointmentListView = (ListView) view.findViewById(R.id.appointment_lv);
        makeAppointment = (TextView) view.findViewById(R.id.appointment_now);
        nothing = (LinearLayout) view.findViewById(R.id.nothing);
    }

    @Override
    public void setResource() {
        // 这里可以自定义加载和刷新样式
        setLoadDrawable(R.drawable.ic_load);
        // The loading message means "querying, please wait"; the refresh message means "request
        // error, please retry".
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");

    }

    public void refreshTask() {

    }

    public void loadMoreTask() {

    }

}
