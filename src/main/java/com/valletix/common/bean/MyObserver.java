package com.valletix.common.bean;

import com.valletix.common.config.SDKCodeType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Turns a reply into onSuccess and a failed request into onError: an HTTP error gives its status
 * and message, any other failure SDK_ERROE's code and the failure's message.
 */
public abstract class MyObserver<T> implements Observer<T> {

    protected abstract void onSuccess(String code, String msg, T data);

    protected abstract void onError(String code, String msg, T data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        onSuccess(SDKCodeType.SDK_SUCCESS.getCode(), SDKCodeType.SDK_SUCCESS.getDes(), data);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            onError(String.valueOf(http.code()), http.message(), null);
        } else {
            onError(SDKCodeType.SDK_ERROE.getCode(), e.getMessage(), null);
        }
    }

    @Override
    public void onComplete() {
    }
}
