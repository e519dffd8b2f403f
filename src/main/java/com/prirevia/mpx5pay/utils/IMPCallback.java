package com.prirevia.mpx5pay.utils;

/**
 * Receives outcomes: onBack when the payment page closes, onError when input is rejected.
 */
public interface IMPCallback {

    void onBack(int code);
    void onError(int errorCode, String errorInfo);

}
