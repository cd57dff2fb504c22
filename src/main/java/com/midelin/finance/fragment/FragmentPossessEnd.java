/*
 * Holdings list that requests status 2 instead of the default 1.
 */
package com.midelin.finance.fragment;

/**
 * 已结束的产品持有
 */
public class FragmentPossessEnd extends FragmentPossess {

    public FragmentPossessEnd() {
        status = 2;
    }
}
