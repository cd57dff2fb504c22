/*
 * Builds a two-layer screen in one FrameLayout: the subclass content, hidden at first, under a
 * centred loading indicator. onCreateView calls the setResource hook first, so subclasses can set
 * the indicator's image and text before it is built, then asks the subclass for its content, then
 * fires the load listener. A subclass must register that listener inside onCreateContentView for
 * it to fire on the same pass, and must call showContentView to swap the indicator for the
 * content.
 */
package com.midelin.finance.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment {
    /**
     * Zero means no image is set on the indicator's ImageView.
     */
    private int loadDrawable;
    private String loadMessage;
    private int refreshDrawable;
    private String refreshMessage;
    private AbFragmentOnLoadListener onLoadListener;
    private View loadView;
    private View contentView;

    //先显示加载中，内容创建后开始加载
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setResource();
        FrameLayout root = new FrameLayout(getActivity());
        contentView = onCreateContentView(inflater, container, savedInstanceState);
        // Content starts GONE and the indicator is added after it, so the indicator draws on top
        // until showContentView runs.
        contentView.setVisibility(View.GONE);
        root.addView(contentView);
        loadView = createStateView(loadDrawable, loadMessage);
        root.addView(loadView);
        // With no listener nothing loads, and the indicator stays until showContentView is called.
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
        return root;
    }

    private View createStateView(int drawable, String message) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(getActivity());
        if (drawable != 0) {
            image.setImageResource(drawable);
        }
        layout.addView(image);
        TextView text = new TextView(getActivity());
        text.setText(message);
        layout.addView(text);
        return layout;
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setResource() {
    }

    public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener abFragmentOnLoadListener) {
        this.onLoadListener = abFragmentOnLoadListener;
    }

    /**
     * Only valid after onCreateView has run; before that both views are null.
     */
    public void showContentView() {
        loadView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setLoadDrawable(int resId) {
        this.loadDrawable = resId;
    }

    public void setLoadMessage(String message) {
        this.loadMessage = message;
    }

    public void setRefreshDrawable(int resId) {
        this.refreshDrawable = resId;
    }

    public void setRefreshMessage(String message) {
        this.refreshMessage = message;
    }
}
