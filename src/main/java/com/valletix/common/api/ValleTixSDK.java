/*
 * Builds a fresh Retrofit client on every getAPi call, reading the base URL from the context's
 * string resource and turning Gson-parsed replies into RxJava 2 Observables; the singleton keeps
 * no cached client.
 */
package com.valletix.common.api;

import android.content.Context;

import com.valletix.smslogin.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services that reach the server named by the string resource valletix_base_url.
 */
public class ValleTixSDK {

    private static final ValleTixSDK instance = new ValleTixSDK();

    private ValleTixSDK() {
    }

    public static ValleTixSDK Builder() {
        return instance;
    }

    /**
     * An invalid base URL makes baseUrl throw IllegalArgumentException on each call.
     */
    public <T> T getAPi(Context context, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.valletix_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
