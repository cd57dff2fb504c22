/*
 * Callback that BaseFragment fires once per view creation to start data loading.
 */
package com.midelin.finance.fragment;

public interface AbFragmentOnLoadListener {
    void onLoad();
}
