/*
 * Narrows the common LoginListener for SMS login without adding methods.
 */
package com.valletix.smslogin.listener;

import com.valletix.common.callback.LoginListener;

public interface SMSLoginListener<T> extends LoginListener<T> {
}
