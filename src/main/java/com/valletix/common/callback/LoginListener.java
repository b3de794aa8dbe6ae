/*
 * Result callback that gets a code along with the data on success.
 */
package com.valletix.common.callback;

public interface LoginListener<T> {
    void success(String code, T data);

    void error(String code, String msg);
}
