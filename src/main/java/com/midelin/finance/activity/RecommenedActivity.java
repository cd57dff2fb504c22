/*
 * Builds the app's home screen and fills it from three server requests started in onCreate. The
 * first loads banners into a ViewPager with dot indicators, the second loads recommended goods
 * into a list, and the third checks the app version and may start an APK download. A background
 * thread advances the banner every 3 seconds by posting the page index held in atomicInteger to
 * viewHandler on the main thread. onPageSelected writes a swiped page back into that index, and
 * onDestroy clears isContinue to end the loop. Title buttons and category tiles either open other
 * screens or forward a label to the parent MainActivity's doHandler.
 */
package com.midelin.finance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.GoodsAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.BannerImg;
import com.midelin.finance.entity.Goods;
import com.midelin.finance.entity.HomeRecommend;
import com.midelin.finance.utils.AppUtils;
import com.midelin.finance.utils.CloseActivityClass;
import com.midelin.finance.utils.ImageLoader;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category tiles cast getParent() to MainActivity, so this activity must run embedded in a
 * MainActivity; standalone, the tile clicks fail.
 */
public class RecommenedActivity extends BaseActivity {

    String TAG = "RecommenedActivity";

    private LinearLayout pagerLayout;
    private List<View> pageViews;

    private ViewPager adViewPager;
    /**
     * Index of the banner page the scroll thread shows next. It is written by that thread in
     * atomicOption and by the main thread in onPageSelected, which is why it is an AtomicInteger.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * Volatile so the scroll thread sees the false written by onDestroy on the main thread.
     */
    private volatile boolean isContinue = true;
    /**
     * Assigned only when the banner request succeeds. initViewPager, atomicOption, onPageSelected
     * and the banner click handlers all read it afterwards.
     */
    private ArrayList<BannerImg> bannerImgs;

    private LinearLayout xintuo, ziguan, guquan,
            zhaiquan, chuangxin, zhengquan;
    /**
     * Container that receives one dot ImageView per banner page in initCirclePoint.
     */
    private ViewGroup group;

    /**
     * Scratch reference that ends up holding the last dot created; the dots themselves are kept in
     * imageViews.
     */
    private ImageView imageView;
    // 图片组
    private ImageView[] imageViews;

    private ListView recommendListView;
    /**
     * Rebuilt on every successful recommend response; the list item click reads it by position.
     */
    private ArrayList<Goods> recommendLst;
    private GoodsAdapter recommendAdapter;

    private ImageLoader imageLoader;

    /**
     * 再按一次退出
     */
    // 定义一个变量，来标识是否退出
    private static Boolean isExit = false;
    /**
     * Timer that clears isExit two seconds after the first back press; it is static like isExit,
     * so both outlive a single activity instance.
     */
    private static Timer tExit = null;

    /**
     * Built by initPageAdapter, which initViewPager calls before handing it to the ViewPager.
     */
    private AdPageAdapter adapter;
    /**
     * Update description passed to AppUtils.downLoadApkFile, filled with string values under the
     * keys update, downloadUrl, des and isForce.
     */
    HashMap<String, Object> updateData = new HashMap<>();

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main Looper and handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the page index sent by the scroll thread, always already wrapped
            // into the range 0 to banner count minus 1.
            adViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * The order matters: views must be looked up before initListener attaches listeners to them.
     * initData only starts asynchronous requests, whose callbacks later use recommendListView,
     * group and the title views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommened);

        findViewById();
        initData();
        initListener();
        initTitleLayout();
    }

    /**
     * The login flag is read once here to choose the left button icon; the click handler reads it
     * again at click time.
     */
    private void initTitleLayout() {
        if (SharedPreferenceUtil.getInstance(mContext).getBooleanValue(
                "isLogined", false)) {
            mTitleLeftIbtn.setBackgroundResource(R.drawable.logoff);
        } else {
            mTitleLeftIbtn.setBackgroundResource(R.drawable.id);
        }
        mTitleMiddleTv.setText("金 融 岛");
        mTitleRightIbtn.setBackgroundResource(R.drawable.title_right_btn);
    }

    /**
     * A no-argument overload, so the calls inside resolve to the framework's findViewById(int)
     * rather than recursing.
     */
    private void findViewById() {

        group = (ViewGroup) findViewById(R.id.viewGroup);
        recommendListView = (ListView) findViewById(R.id.recommend_lv);

        xintuo = (LinearLayout) findViewById(R.id.xintuo);
        ziguan = (LinearLayout) findViewById(R.id.ziguan);
        guquan = (LinearLayout) findViewById(R.id.guquan);
        zhaiquan = (LinearLayout) findViewById(R.id.zhaiquan);
        chuangxin = (LinearLayout) findViewById(R.id.chuangxin);
        zhengquan = (LinearLayout) findViewById(R.id.zhengquan);

    }

    private void initListener() {
        mTitleLeftIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged in: ask for confirmation before logging out. Not logged in: open the
                // login screen.
                if (SharedPreferenceUtil.getInstance(mContext)
                        .getBooleanValue("isLogined", false)) {
                    AlertDialog.Builder build = new AlertDialog.Builder(RecommenedActivity.this);
                    build.setTitle("提示");
                    build.setMessage("您确定退出当前帐号吗？");
                    build.setPositiveButton("退出", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The logout request is sent only from the positive button; the
                            // negative button just closes the dialog.
                            httpLogout();
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    build.show();
                } else {
                    Intent intent = new Intent(RecommenedActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mTitleRightIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecommenedActivity.this, SetupActivity.class);
                startActivity(intent);
            }
        });

        // The list has no adapter until recommendLst is assigned in the recommend callback, so a
        // click position always indexes a populated list.
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecommenedActivity.this, ProductDetailActivity.class);
                // putExtra accepts this object only because Goods is Serializable or Parcelable;
                // ProductDetailActivity reads it under the key goods.
                intent.putExtra("goods", recommendLst.get(position));
                startActivity(intent);
            }
        });

        // Each tile sends a Message whose what stays 0; the parent tells the tiles apart only by
        // the string stored under the bundle key which.
        xintuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getParent() is the hosting activity group. If this activity has no parent, the
                // cast yields null and the sendMessage line throws.
                MainActivity t = (MainActivity)getParent();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("which", "集合信托");
                message.setData(bundle);
                t.doHandler.sendMessage(message);
            }
        });
        ziguan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity t = (MainActivity)getParent();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("which", "集合资管");
                message.setData(bundle);
                t.doHandler.sendMessage(message);

            }
        });
        guquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity t = (MainActivity)getParent();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("which", "股权基金");
                message.setData(bundle);
                t.doHandler.sendMessage(message);

            }
        });
        zhaiquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity t = (MainActivity)getParent();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("which", "债权基金");
                message.setData(bundle);
                t.doHandler.sendMessage(message);

            }
        });
        chuangxin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity t = (MainActivity)getParent();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("which", "创新基金");
                message.setData(bundle);
                t.doHandler.sendMessage(message);

            }
        });
        zhengquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity t = (MainActivity)getParent();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("which", "证券基金");
                message.setData(bundle);
                t.doHandler.sendMessage(message);

            }
        });

    }

    /**
     * Posts a logout with the token header. A State of "1" counts as success; any other State
     * shows the server's Message text.
     */
    private void httpLogout() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.finance-portal.example/api/account/logout", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String returnstr = arg0.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RecommenedActivity.this, "注销失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        // getString throws JSONException when State or Message is absent, which
                        // lands in the catch below with the generic failure toast.
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            ToastUtils.showToast(RecommenedActivity.this, "注销成功");
                            // All stored preferences are wiped first, and isFirstIn is then
                            // written back as false, leaving it as the only key set.
                            SharedPreferenceUtil.getInstance(mContext).removeAllData();
                            SharedPreferenceUtil.getInstance(mContext).insertBooleanData(
                                    "isFirstIn", false);
                            // Other tracked activities are closed before the login screen is
                            // started, so the login screen is what remains.
                            CloseActivityClass.exitClient(mContext);
                            Intent intent = new Intent();
                            intent.setClass(RecommenedActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(RecommenedActivity.this, json.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RecommenedActivity.this, "注销失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.v(TAG, "arg1  " + arg1);
                ToastUtils.showToast(RecommenedActivity.this, "注销失败");
            }
        });
    }

    /**
     * The three requests run concurrently and their callbacks can arrive in any order; each one
     * updates different views, so no ordering is needed between them.
     */
    private void initData() {
        httpGetBanner();
        httpGetRecommend();
        httpCheckVersion();
    }

    /**
     * Sends the current version name as a query parameter. A State of "1" is taken to mean an
     * update exists, with Data holding the download address; any other State does nothing, and a
     * network failure shows a toast.
     */
    private void httpCheckVersion() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        String url = "https://api.finance-portal.example/api/common/CheckVersion?version="
                + AppUtils.getAppVersionName(mContext);
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String returnstr = arg0.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RecommenedActivity.this, "获取失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            String data = json.getString("Data");
                            // The values are the strings "true" and "false", not booleans; des is
                            // empty and isForce is "false", so the offered update is never forced.
                            updateData.put("update", "true");
                            updateData.put("downloadUrl", data);
                            updateData.put("des", "");
                            updateData.put("isForce", "false");

                            AppUtils.downLoadApkFile(mContext, updateData, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RecommenedActivity.this, "获取失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.showToast(RecommenedActivity.this, "加载失败,请检查网络设置");
            }
        });
    }

    /**
     * Shows a loading dialog that both callbacks dismiss first, so it closes whether the request
     * succeeds or fails.
     */
    private void httpGetRecommend() {
        showLoading2("加载中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // Requests the first page with up to 200 rows in a single call; no further pages are
        // fetched.
        String url = "https://api.finance-portal.example/api/goods/Recommends?rows=200&page=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissProgressDialog();
                String returnstr = arg0.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(RecommenedActivity.this, "加载失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(returnstr);
                        String result = json.getString("State");
                        if (!StringUtils.isEmpty(result) && result.equals("1")) {
                            String data = json.getString("Data");

                            // Data is a JSON array of HomeRecommend wrappers. Each wrapper's
                            // getKey() holds the Goods shown in the list, so the list keeps the
                            // server's order.
                            ArrayList<HomeRecommend> homeRecommend = (ArrayList<HomeRecommend>) JSONArray.parseArray(data,
                                    HomeRecommend.class);
                            recommendLst = new ArrayList<>();
                            for (int i = 0; i < homeRecommend.size(); i++) {
                                recommendLst.add(homeRecommend.get(i).getKey());
                            }

                            recommendAdapter = new GoodsAdapter(RecommenedActivity.this,
                                    recommendLst);
                            recommendListView.setAdapter(recommendAdapter);

                            // Size the list to its full content height
                            int totalHeight = 0;
                            int recommendCount = recommendAdapter.getCount();
                            for (int i = 0; i < recommendCount; i++) {
                                // Passing null as convertView makes the adapter build a fresh row
                                // for each position. These rows are used only for measuring and
                                // are then dropped.
                                View temp = recommendAdapter.getView(i, null, recommendListView);
                                // A spec of 0 is MeasureSpec UNSPECIFIED, so each row reports its
                                // natural height. For example, three rows of 120 px give
                                // totalHeight 360.
                                temp.measure(0, 0);
                                totalHeight += temp.getMeasuredHeight();
                            }

                            ViewGroup.LayoutParams layoutParams = recommendListView
                                    .getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = totalHeight;

                            recommendListView.setLayoutParams(layoutParams);

                        } else {
                            ToastUtils.showToast(RecommenedActivity.this, json.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(RecommenedActivity.this, "加载失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + arg1);
                ToastUtils.showToast(RecommenedActivity.this, "加载失败");
            }
        });
    }

    /**
     * Has no empty-body check: an empty response makes the JSONObject constructor throw
     * JSONException, which is only printed, so no toast appears and no banner is built.
     */
    private void httpGetBanner() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        String url = "https://api.finance-portal.example/api/ad/get?platform=2&type=1";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String returnstr = arg0.result;
                Log.v("============", "returnstr  " + returnstr);
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        String data = json.getString("Data");
                        bannerImgs = (ArrayList<BannerImg>) JSONArray.parseArray(data,
                                BannerImg.class);
                        // Runs only after bannerImgs is assigned, because building the pages, the
                        // dots and the scroll thread all depend on the list.
                        initViewPager();
                    } else {
                        ToastUtils.showToast(RecommenedActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.showToast(RecommenedActivity.this, "加载失败,请检查网络设置");
            }
        });
    }

    /**
     * The banner height is 36% of the screen width, so for a 1080 px wide display it is (int)
     * 388.8 = 388 px.
     */
    private void initViewPager() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        pagerLayout = (LinearLayout) findViewById(R.id.view_pager_content);
        adViewPager = new ViewPager(this);

        adViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (width * 0.36)));

        pagerLayout.addView(adViewPager);

        // initPageAdapter must run first because initCirclePoint sizes the dot array from the
        // pageViews it fills.
        initPageAdapter();
        initCirclePoint();

        adViewPager.setAdapter(adapter);
        adViewPager.setOnPageChangeListener(new AdPageChangeListener());
        // Stops the parent from taking the touch stream so horizontal swipes reach the pager;
        // returning false still lets the pager handle the event.
        adViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Auto-scroll the banner until the screen is destroyed
        new Thread(new Runnable() {
            @Override
            public void run() {
                // After onDestroy clears isContinue, the loop ends at its next check, which can be
                // up to 3 seconds later because atomicOption sleeps.
                while (isContinue) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(atomicInteger.get());
                        atomicOption();
                    }
                }
            }
        }).start();
    }

    /**
     * Advances the shared index with wraparound and then sleeps 3 seconds, which sets the interval
     * between automatic page changes.
     */
    private void atomicOption() {
        atomicInteger.incrementAndGet();
        // Wraps past the last page: with 3 banners, index 2 becomes 3, which is greater than 2, so
        // 3 is subtracted and the index returns to 0.
        if (atomicInteger.get() > bannerImgs.size() - 1) {
            atomicInteger.getAndAdd(-bannerImgs.size());
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Creates one stretched ImageView per banner and keeps them all in pageViews; the adapter
     * reuses these views instead of inflating new ones.
     */
    private void initPageAdapter() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < bannerImgs.size(); i++) {
            // A final copy of i, so each click listener keeps the position of its own banner.
            final int index = i;
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // linkType "1" opens a product detail, "2" opens a link page, and any other
                    // value opens a banner detail. All three pass imgLinkUrl, under the extra keys
                    // goodsId, linkUrl and linkId respectively.
                    if (bannerImgs.get(index).getLinkType().equals("1")) {
                        Intent intent = new Intent(RecommenedActivity.this,
                                ProductDetailActivity.class);
                        intent.putExtra("goodsId", bannerImgs.get(index).getImgLinkUrl());
                        startActivity(intent);
                    } else if (bannerImgs.get(index).getLinkType().equals("2")) {
                        Intent intent = new Intent(RecommenedActivity.this,
                                BannerLinkActivity.class);
                        intent.putExtra("linkUrl", bannerImgs.get(index).getImgLinkUrl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RecommenedActivity.this,
                                BannerDetailActivity.class);
                        intent.putExtra("linkId", bannerImgs.get(index).getImgLinkUrl());
                        startActivity(intent);
                    }
                }
            });
            // The field is reassigned on every iteration, so after the loop it refers to the
            // loader created for the last banner.
            imageLoader = new ImageLoader(mContext);
            imageLoader.DisplayImage(bannerImgs.get(i).getImgFileUrl(), img);
            pageViews.add(img);
        }

        adapter = new AdPageAdapter(pageViews);
    }

    /**
     * Builds one dot per page at 15×15 pixels with a 10 px right margin. Only the first dot starts
     * focused, matching page 0 shown at startup.
     */
    private void initCirclePoint() {
        imageViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(15, 15);
            layout.setMargins(0, 0, 10, 0);
            imageView.setLayoutParams(layout);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.point_focused);
            } else {
                imageViews[i]
                        .setBackgroundResource(R.drawable.point_unfocused);
            }
            group.addView(imageViews[i]);
        }
    }

    /**
     * ViewPager适配器
     */
    private final class AdPageAdapter extends PagerAdapter {

        private List<View> views = null;

        public AdPageAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Removes the view for this position from the pager; the view stays in the list and is
         * added again when the page comes back.
         */
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        public int getCount() {
            return views.size();
        }

        /**
         * Uses the View-based PagerAdapter overloads. The container is cast to ViewPager and the
         * page's prebuilt view is inserted at child index 0.
         */
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

    }

    /**
     * ViewPager管理器
     */
    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Repeats the request on every scroll frame so an enclosing scrolling parent does not
            // take over the drag partway through.
            adViewPager.getParent().requestDisallowInterceptTouchEvent(true);
        }

        public void onPageSelected(int arg0) {
            // Copies the selected page into the shared index, so after a manual swipe the scroll
            // thread continues from the page the user chose.
            atomicInteger.getAndSet(arg0);
            // The loop bound equals the dot count because both come from the banner list. The
            // selected dot is set focused and every other dot is set unfocused.
            for (int i = 0; i < bannerImgs.size(); i++) {
                imageViews[arg0]
                        .setBackgroundResource(R.drawable.point_focused);
                if (arg0 != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the banner thread's loop; messages already queued to viewHandler may still be
        // delivered.
        isContinue = false;
        super.onDestroy();
    }

    /**
     * The first back press sets isExit, shows a toast and schedules a reset 2 seconds later; a
     * second press before the reset finishes the activity and ends the process. For example,
     * presses at 0 s and 1.5 s exit, while a second press at 2.5 s only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                // Cancels any earlier timer before a new one is scheduled, so only one reset task
                // is pending at a time.
                if (tExit != null) {
                    tExit.cancel();
                }
                tExit = new Timer();
                TimerTask timerTask = new TimerTask() {
                    public void run() {
                        isExit = false; // 恢复原来的值
                    }
                };
                ToastUtils.showToastInThread(mContext, "再按一次退出程序");
                tExit.schedule(timerTask, 2000);
            } else {
                finish();
                System.exit(0);
            }
            // The back key is always consumed here; other keys return false and are left to
            // default handling.
            result = true;
        }
        return result;
    }

}
