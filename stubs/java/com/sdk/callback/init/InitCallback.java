package com.sdk.callback.init;

/** Stand-in for the maker's filter SDK init callback. */
public interface InitCallback {
    void onSuccess(int code);

    void onFailure(int code);
}
