/*
 * Country code reply: a preferred area code and the area code definitions. Gson fills it from the
 * server reply, and ValleTixAPI stores it as fastjson text.
 */
package com.valletix.common.bean.rsp;

import com.valletix.common.bean.BaseResponse;

import java.util.List;

public class CountryCodeInfoRsp extends BaseResponse {

    private String preferredAreaCode;

    private List<CountryCode> phoneAreaCodeDefinitions;

    public String getPreferredAreaCode() {
        return preferredAreaCode;
    }

    /**
     * Null when the reply has no definitions, because Gson leaves missing fields unset.
     */
    public List<CountryCode> getPhoneAreaCodeDefinitions() {
        return phoneAreaCodeDefinitions;
    }

    // The setters let fastjson read the definitions back from the cache.
    public void setPreferredAreaCode(String preferredAreaCode) {
        this.preferredAreaCode = preferredAreaCode;
    }

    public void setPhoneAreaCodeDefinitions(List<CountryCode> phoneAreaCodeDefinitions) {
        this.phoneAreaCodeDefinitions = phoneAreaCodeDefinitions;
    }
}
