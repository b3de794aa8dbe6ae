package com.valletix.smslogin;

public class SMSLoginConfig {
    /**
     * Returned by ValleTixSMSLogin.SDK_TYPE(); a mutable static, read on every call.
     */
    public static int sdkType = 0;
}
