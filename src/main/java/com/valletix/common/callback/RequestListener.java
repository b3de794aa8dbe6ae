/*
 * Result callback; ValleTixAPI calls it on the main thread with the data or with an error code.
 */
package com.valletix.common.callback;

public interface RequestListener<T> {
    void success(T data);

    void error(String code, String error);
}
