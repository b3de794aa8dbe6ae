/*
 * Sends the captcha and country code requests through a Retrofit service that ValleTixSDK builds
 * anew for each call, and hands each result to a RequestListener. Each request method goes through
 * request, which subscribes on the IO scheduler and delivers on the Android main thread, while
 * MyObserver separates replies from transport failures. getCountryCode also stores a reply without
 * error_code in SharedPreferences as fastjson text before the listener sees it.
 */
package com.valletix.common.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.MyObserver;
import com.valletix.common.bean.req.CheckCaptchaReq;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.bean.rsp.GetCaptcha;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.sp.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's captcha and country code calls; listeners are called on the main thread.
 */
public class ValleTixAPI {

    /**
     * Retrofit interface whose paths are resolved against the base URL that ValleTixSDK sets.
     */
    interface Api {
        @GET("/api/v2/sdk/captcha/get")
        Observable<GetCaptcha> getCaptcha();

        @POST("/api/v2/sdk/captcha/check")
        Observable<BaseResponse> checkCaptcha(@Body CheckCaptchaReq req);

        @GET("/api/v2/sdk/country-code")
        Observable<CountryCodeInfoRsp> getCountryCode();
    }

    /**
     * Created with the class, so Builder always returns this same object; the class keeps no other
     * state.
     */
    private static final ValleTixAPI instance = new ValleTixAPI();

    private ValleTixAPI() {
    }

    public static ValleTixAPI Builder() {
        return instance;
    }

    public void getCaptcha(Context context, RequestListener<GetCaptcha> listener) {
        request(api(context).getCaptcha(), listener);
    }

    public void checkCaptcha(Context context, CheckCaptchaReq req, RequestListener<BaseResponse> listener) {
        request(api(context).checkCaptcha(req), listener);
    }

    /**
     * Fetches the area code definitions and caches them under valletix_country_code, where
     * BlockPuzzleDialog reads them; a host calls it once at start.
     */
    public void getCountryCode(final Context context, RequestListener<CountryCodeInfoRsp> listener) {
        // doOnNext sits upstream of subscribeOn, so it runs on the IO thread and the cache is
        // written before success is delivered; a reply with error_code is not cached and still
        // reaches error through request.
        request(api(context).getCountryCode().doOnNext(data -> {
            if (TextUtils.isEmpty(data.getError_code())) {
                SPUtils.put(context, "valletix_country_code", JSON.toJSONString(data));
            }
        }), listener);
    }

    private Api api(Context context) {
        return ValleTixSDK.Builder().getAPi(context, Api.class);
    }

    // A reply carrying error_code goes to error as SDK_ERROE with the server's error_msg.
    private <T extends BaseResponse> void request(Observable<T> ob, final RequestListener<T> listener) {
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<T>() {
            @Override
            protected void onSuccess(String code, String msg, T data) {
                // A null or empty error_code counts as success, because an HTTP 200 body can
                // itself carry the server's failure.
                if (TextUtils.isEmpty(data.getError_code())) {
                    listener.success(data);
                } else {
                    listener.error(SDKCodeType.SDK_ERROE.getCode(), data.getError_msg());
                }
            }

            @Override
            protected void onError(String code, String msg, T data) {
                listener.error(code, msg);
            }
        });
    }
}
