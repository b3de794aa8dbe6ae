package com.valletix.common.bean.rsp;

public class CountryCode {

    private String areaCode;

    private String mobileRegex;

    public String getAreaCode() {
        return areaCode;
    }

    public String getMobileRegex() {
        return mobileRegex;
    }

    // The setters let fastjson read the definitions back from the cache.
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setMobileRegex(String mobileRegex) {
        this.mobileRegex = mobileRegex;
    }
}
