/*
 * Response bean holding session token, state token and status strings, each with a getter and
 * setter, on top of whatever b declares.
 */
package com.valletix.smslogin.bean.rsp;

import com.valletix.smslogin.b;

public class SMSRsp extends b {

    private String  session_token;

    private String state_token;

    private String status;

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getState_token() {
        return state_token;
    }

    public void setState_token(String state_token) {
        this.state_token = state_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
