/*
 * Login reply adding session_token to the error fields of BaseResponse.
 */
package com.valletix.common.bean.rsp;

import com.valletix.common.bean.BaseResponse;

public class LoginRsp extends BaseResponse {

    private String session_token;

    public String getSession_token() {
        return session_token;
    }
}
