/*
 * Same contract list as FragmentContract, but its filter keeps only contracts whose Status equals
 * 2.
 */
package com.midelin.finance.fragment;

import com.midelin.finance.entity.Contract;

/**
 * 已寄出的合同
 */
public class FragmentContractDone extends FragmentContract {

    public FragmentContractDone() {
    }

    @Override
    protected boolean isShown(Contract contract) {
        return contract.getStatus() == 2;
    }
}
