/*
 * A vertical layout that puts a row of equal-width text tabs above a ViewPager whose pages are
 * platform fragments. A tab click moves the pager, and a page change recolors the tabs through
 * selectTab, so the two stay in step. An inner adapter batches each pager update's fragment add,
 * attach and detach into one transaction. The tab background must be set before addItemViews,
 * since it is applied only when tabs are built. Colors take effect at the next selection.
 */
package com.midelin.finance.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midelin.finance.R;

import java.util.ArrayList;
import java.util.List;

//顶部标签加ViewPager，页面是android.app.Fragment
public class AbSlidingTabView extends LinearLayout {
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel to fragments: the tab at index i selects page i.
     */
    private List<TextView> tabItems = new ArrayList<TextView>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private int tabTextColor = Color.BLACK;
    private int tabSelectColor = Color.BLACK;
    private int tabBackgroundResource;

    public AbSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // The pager needs an ID because the adapter adds fragments into its container by that ID.
        viewPager.setId(R.id.viewpager);
        // Height 0 with weight 1 lets the pager fill whatever height the tab row leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setTabTextColor(int color) {
        this.tabTextColor = color;
    }

    public void setTabSelectColor(int color) {
        this.tabSelectColor = color;
    }

    public void setTabBackgroundResource(int resId) {
        this.tabBackgroundResource = resId;
    }

    public void setTabLayoutBackgroundResource(int resId) {
        tabLayout.setBackgroundResource(resId);
    }

    /**
     * Affects only tabs that already exist, so it must be called after addItemViews.
     */
    public void setTabPadding(int left, int top, int right, int bottom) {
        for (TextView tab : tabItems) {
            tab.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Appends rather than replaces: new tabs and fragments join any added earlier, and each text
     * pairs with the fragment at the same overall position.
     */
    public void addItemViews(List<String> tabTexts, List<Fragment> fragmentList) {
        fragments.addAll(fragmentList);
        for (int i = 0; i < tabTexts.size(); i++) {
            // The index comes from the running tab count, so tabs from a later call still point at
            // their own pages.
            final int index = tabItems.size();
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            if (tabBackgroundResource != 0) {
                tab.setBackgroundResource(tabBackgroundResource);
            }
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabItems.add(tab);
        }
        // The context must be an Activity, whose fragment manager hosts the pages. Setting a fresh
        // adapter lets the pager pick up the grown fragment list.
        viewPager.setAdapter(new FragmentAdapter(((Activity) getContext()).getFragmentManager()));
        // Colors the tab of the page now shown, since setting an adapter does not fire
        // onPageSelected.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabItems.size(); i++) {
            // Example: with three tabs and position 1, tab 1 gets tabSelectColor and tabs 0 and 2
            // get tabTextColor. setSelected also drives any state-list background.
            tabItems.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
            tabItems.get(i).setSelected(i == position);
        }
    }

    private class FragmentAdapter extends PagerAdapter {
        private FragmentManager fragmentManager;
        /**
         * Shared by instantiateItem and destroyItem within one pager update; it is null between
         * updates.
         */
        private FragmentTransaction transaction;

        FragmentAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // A fragment that was shown before was only detached, so attaching it rebuilds its
            // view on the same instance; a new one is added into the pager.
            if (fragment.isAdded()) {
                transaction.attach(fragment);
            } else {
                transaction.add(container.getId(), fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Detaching keeps the fragment in the manager, so it can be attached again when its
            // page returns.
            transaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // Commits the whole batch even after state is saved, then runs it at once so the
                // fragments' views exist before the pager matches views to pages.
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's view is its fragment's root view, which exists only once the transaction
            // has run.
            return ((Fragment) object).getView() == view;
        }
    }
}
