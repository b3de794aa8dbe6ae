/*
 * Declares a module's name, version and type getters, plus gotoActivity.
 */
package com.valletix.common.callback;

public interface base {
    void gotoActivity(String data, Object o);

    String SDK_NAME();

    String SDK_VERSION();

    int SDK_TYPE();
}
