/*
 * Body of the captcha check POST; Gson writes the field names exactly as they are, snake_case
 * included.
 */
package com.valletix.common.bean.req;

public class CheckCaptchaReq {

    private String token;

    private String sender;

    private String point_json;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setPoint_json(String point_json) {
        this.point_json = point_json;
    }
}
