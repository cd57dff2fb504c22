/*
 * Shows the "my favourites" list screen, whose item taps open ProductDetailActivity.
 * onCreateContentView inflates the layout, binds the list, fills collectionLst in initData and
 * attaches the item listener. Its load callback only calls showContentView and makes no network
 * request.
 */
package com.midelin.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.midelin.finance.R;
import com.midelin.finance.activity.ProductDetailActivity;
import com.midelin.finance.adapter.RecommendAdapter;
import com.midelin.finance.common.MyApplication;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class FragmentCollection extends BaseFragment {

    private Activity mActivity = null;
    private View view;
    private ListView collectionListView;
    /**
     * Filled with seven fixed strings in initData.
     */
    private ArrayList<String> collectionLst;
    private RecommendAdapter collectionAdapter;
    private MyApplication application;

    public FragmentCollection() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        view = inflater.inflate(R.layout.fra_collection, null);
        findViewById();
        initData();
        initListener();
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {

                // Nothing is fetched, so the content view is shown as soon as BaseFragment fires
                // the load callback.
                showContentView();
            }
        });

        return view;
    }

    private void initListener() {
        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The Intent carries no extras, so the clicked position (arg2) does not reach
                // ProductDetailActivity, and every item opens the same screen.
                Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Seven entries at indexes 0 to 6; each run of onCreateContentView replaces any earlier
        // list with a new one.
        collectionLst = new ArrayList<String>();
        collectionLst.add("虚拟数据0");
        collectionLst.add("虚拟数据1");
        collectionLst.add("虚拟数据2");
        collectionLst.add("虚拟数据3");
        collectionLst.add("虚拟数据4");
        collectionLst.add("虚拟数据5");
        collectionLst.add("虚拟数据6");

    }

    private void findViewById() {
        collectionListView = (ListView) view.findViewById(R.id.collection_lv);

    }

    @Override
    public void setResource() {
        // 这里可以自定义加载和刷新样式
        setLoadDrawable(R.drawable.ic_load);
        // The same loading and error messages as the other account fragments: "querying, please
        // wait" and "request error, please retry".
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");

    }

    public void refreshTask() {

    }

    public void loadMoreTask() {

    }

}
