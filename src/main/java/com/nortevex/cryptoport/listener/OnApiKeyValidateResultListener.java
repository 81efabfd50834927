/*
 * Callback reporting whether an API key check passed, and for which exchange.
 */
package com.nortevex.cryptoport.listener;

public interface OnApiKeyValidateResultListener {
    void OnApiKeyValidateResult(boolean result, String exchange);
}
