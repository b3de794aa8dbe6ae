package com.valletix.smslogin.bean.req;

/**
 * Body of the SMS code login request.
 */
public class SMSReq {

    private String mobile;

    private String verify_code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
