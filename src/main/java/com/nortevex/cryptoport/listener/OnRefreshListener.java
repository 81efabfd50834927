/*
 * Callback through which a caller asks the implementer to refresh its data.
 */
package com.nortevex.cryptoport.listener;

public interface OnRefreshListener {
    void onRefreshData();
}
