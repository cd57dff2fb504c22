/*
 * Order list that keeps only orders whose status equals 2 from the shared download.
 */
package com.midelin.finance.fragment;

import com.midelin.finance.entity.OrderInfo;

/**
 * 已通过的报单
 */
public class FragmentFormSuccess extends FragmentForm {

    public FragmentFormSuccess() {
    }

    @Override
    protected boolean isShown(OrderInfo order) {
        return order.getOrderStatus() == 2;
    }
}
