/*
 * Sends an SMS verification-code login request and routes the result to a caller's listener. A
 * lazily created singleton builds, on first creation, a JSON header string holding the SDK type
 * and version. login obtains the Retrofit service through ValleTixSDK and posts the request to a
 * fixed mobile-verify-code path with that header. The call runs on the io scheduler and results
 * arrive on the Android main thread. A reply whose error_code is empty goes to listener.success
 * with the SDK success code; a reply with an error_code, or a failed request, goes to
 * listener.error.
 */
package com.valletix.smslogin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.MyObserver;
import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.util.InPutTextUtils;
import com.valletix.smslogin.bean.req.SMSReq;
import com.valletix.smslogin.listener.SMSLoginListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SMSLoginManager {

    private volatile static SMSLoginManager instance = null;


    /**
     * Written only while the singleton is first created, so every later login sends the same JSON
     * header; HashMap gives no fixed key order in that string.
     */
    private static String  sdkInfo;

    /**
     * Overwritten by each login call, so only the most recent caller's listener is kept here.
     */
    private SMSLoginListener listener;

    private SMSLoginManager() {
    }

    /**
     * Double-checked locking; the volatile instance field keeps other threads from seeing a
     * half-built manager.
     */
    public static SMSLoginManager getInstance() {
        if(instance == null){
            synchronized (SMSLoginManager.class){
                if (instance == null){
                    instance = new SMSLoginManager();
                    Map<String,String> sdkInfoMap = new HashMap<>();
                    sdkInfoMap.put("sdk_type","ValleTixSDK SMSLogin 2C");
                    sdkInfoMap.put("version","1.5.3");
                    sdkInfo =  JSON.toJSONString(sdkInfoMap);
                }
            }
        }
        return instance;
    }



    public void login(Context context, SMSReq req, SMSLoginListener listener){

        InPutTextUtils.checkParameter(context,listener);

       final SMSLoginApi smsLoginApi = ValleTixSDK.Builder().getAPi(context,SMSLoginApi.class);
        this.listener = listener;
       // The endpoint path is fixed, and sdkInfo is sent as the X-sdk-version header.
       Observable<LoginRsp> ob = smsLoginApi.postRequest("/api/v2/sdk/login/mobile-verify-code", req,sdkInfo);
       MyObserver<LoginRsp> observer = new MyObserver<LoginRsp>() {
           @Override
           protected void onError(String code, String msg, LoginRsp o) {
               handleError(code, msg, o);
           }
           @Override
           protected void onSuccess(String code, String msg, LoginRsp o) {
               handleSuccess(code, msg, o);
           }

           protected void handleSuccess(String code, String msg, LoginRsp data) {

               // A successful transport can still carry a server failure in error_code; any
               // non-empty value is reported as an SDK error with the server's error_msg, not as
               // success.
               if (!TextUtils.isEmpty(data.getError_code())) {
                   listener.error(SDKCodeType.SDK_ERROE.getCode(), data.getError_msg());
               } else {
                   listener.success(SDKCodeType.SDK_SUCCESS.getCode(), data);
               }
           }

           protected void handleError(String code, String msg, LoginRsp data) {
               listener.error(code, msg);
           }
       };
       // The request runs on an io thread, and results are observed on the main thread so listener
       // callbacks may update views.
       ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }



}
