package com.valletix.smslogin;

import com.valletix.common.bean.rsp.LoginRsp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SMSLoginApi {
    /**
     * encoded = true makes Retrofit insert the relative path as given, so slashes in it stay path
     * separators; the body and the SDK header value come from the caller.
     */
    @POST("{url}")
    Observable<LoginRsp> postRequest(@Path(value = "url", encoded = true) String url,
                                     @Body  Object req,
                                     @Header("X-sdk-version") String sdkInfo);
}
