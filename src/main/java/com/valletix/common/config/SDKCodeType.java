/*
 * Result codes as strings, "0" for success and "-1" for failure, each with a Chinese description
 * that MyObserver passes on as the message.
 */
package com.valletix.common.config;

public enum SDKCodeType {
    SDK_SUCCESS("0", "成功"),
    SDK_ERROE("-1", "失败");

    private final String code;
    private final String des;

    SDKCodeType(String code, String des) {
        this.code = code;
        this.des = des;
    }

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
