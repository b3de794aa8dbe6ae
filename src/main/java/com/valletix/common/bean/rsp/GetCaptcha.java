package com.valletix.common.bean.rsp;

import com.valletix.common.bean.BaseResponse;

/**
 * A slider puzzle: the background and the piece as base64 PNG, and the token its check is sent with.
 */
public class GetCaptcha extends BaseResponse {

    private String originalImageBase64;

    private String jigsawImageBase64;

    private String token;

    private String secretKey;

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public String getJigsawImageBase64() {
        return jigsawImageBase64;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
