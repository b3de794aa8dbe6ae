package com.valletix.common.bean;

/**
 * Fields any server reply may carry; error_code is set only when the request failed.
 */
public class BaseResponse {

    private String error_code;

    private String error_msg;

    private String captchaToken;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }
}
