/*
 * Order list keeping every order whose status is neither 1 nor 2, so a status of 0 or 3 appears
 * here.
 */
package com.midelin.finance.fragment;

import com.midelin.finance.entity.OrderInfo;

/**
 * 未通过的报单
 */
public class FragmentFormFailed extends FragmentForm {

    public FragmentFormFailed() {
    }

    @Override
    protected boolean isShown(OrderInfo order) {
        return order.getOrderStatus() != 1 && order.getOrderStatus() != 2;
    }
}
