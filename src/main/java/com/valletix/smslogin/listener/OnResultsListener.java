/*
 * Captcha outcome callback: a token on success, or an error code and message.
 */
package com.valletix.smslogin.listener;

public interface OnResultsListener {
    void onResultsClick(String token);
    void onError(String code,String error);
}
