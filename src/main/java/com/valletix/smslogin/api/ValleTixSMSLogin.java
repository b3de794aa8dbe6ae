/*
 * Public entry point for SMS login, registered under the path name "SMS" through the Autowired
 * annotation and implementing the common base contract. Builder returns a lazily created singleton
 * and logs a name and version banner on every call. smsLogin rejects empty input with a toast,
 * strips spaces, builds an SMSReq and hands it to SMSLoginManager. callBackOnSuccess and
 * callBackOnError forward to the listener stored by the latest smsLogin and do nothing before one
 * is stored.
 */
package com.valletix.smslogin.api;

import android.content.Context;
import android.text.TextUtils;

import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.callback.Autowired;
import com.valletix.common.callback.base;
import com.valletix.common.log.LogUtil;
import com.valletix.common.util.ToastUtils;
import com.valletix.smslogin.SMSLoginConfig;
import com.valletix.smslogin.bean.req.SMSReq;
import com.valletix.smslogin.SMSLoginManager;
import com.valletix.smslogin.listener.SMSLoginListener;

@Autowired(pathName = "SMS")
public class ValleTixSMSLogin implements base {

    private volatile static ValleTixSMSLogin valleTixSMSLogin;

    private SMSLoginListener loginListener;


    private ValleTixSMSLogin() {
    }

    public static ValleTixSMSLogin Builder() {
        if (valleTixSMSLogin == null) {
            synchronized (ValleTixSMSLogin.class) {
                if (valleTixSMSLogin == null) {
                    valleTixSMSLogin = new ValleTixSMSLogin();
                }
            }
        }
        // Runs on every Builder call, not only when the instance is first created.
        LogUtil.getInstance().d(valleTixSMSLogin.getSDKVersion());
        return valleTixSMSLogin;
    }

    public String getSDKVersion() {
        return String.format(" %s 初始化  版本 %s ", SDK_NAME(), SDK_VERSION());
    }

    /**
     * 手机短信验证码登录
     */
    public void smsLogin(Context context, String phone, String verifyCode, SMSLoginListener loginListener){
        // When either field is empty, only a toast is shown: no request is made and the listener
        // is never called.
        if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(verifyCode)){
            ToastUtils.ShowToast(context,"手机号和验证码不能为空");
            return;
        }

        // Kept for callBackOnSuccess and callBackOnError; a later call replaces it.
        this.loginListener = loginListener;

        SMSReq req = new SMSReq();
        // Only space characters are removed, for example "123 456" becomes "123456"; other
        // separators pass through unchanged.
        req.setMobile(phone.replace(" ",""));
        req.setVerify_code(verifyCode.replace(" ",""));
        SMSLoginManager.getInstance().login(context,req,loginListener);
    }

    public void callBackOnSuccess(String code, LoginRsp data){
        if(loginListener==null){
            return;
        }
        loginListener.success(code,data);
    }

    public void callBackOnError(String code, String msg){
        if(loginListener==null){
            return;
        }
        loginListener.error(code,msg);
    }


    @Override
    public void gotoActivity(String data, Object o) {

    }

    @Override
    public String SDK_NAME() {
        return "ValleTixSDK SMSLogin 2C";
    }

    @Override
    public String SDK_VERSION() {
        // Same literal as the version in SMSLoginManager's request header, so a version change
        // must update both.
        return "1.5.3";
    }

    @Override
    public int SDK_TYPE(){
        // Reads the mutable static on each call, so a change to SMSLoginConfig.sdkType shows up
        // immediately.
        return SMSLoginConfig.sdkType;
    }


}
