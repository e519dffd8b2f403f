/*
 * Lazily creates one shared instance, synchronized so that concurrent first calls still get the
 * same object, and hands out a single fixed logging callback.
 */
package com.prirevia.mpx5pay.utils;

import android.util.Log;

/**
 * Holds the callback PayManager falls back on while no caller's callback is stored: it only logs.
 */
public class SaveReferences {
    private static final String TAG = "IMPPay";
    private static SaveReferences instance;

    /**
     * Built once per instance, so every caller gets the same callback object.
     */
    private final IMPCallback virtualCallback = new IMPCallback() {
        @Override
        public void onBack(int code) {
            Log.i(TAG, "onBack: " + code);
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            Log.i(TAG, "onError: " + errorCode + " " + errorInfo);
        }
    };

    public static synchronized SaveReferences getInstance() {
        if (instance == null) {
            instance = new SaveReferences();
        }
        return instance;
    }

    public IMPCallback getVirtualCallback() {
        return virtualCallback;
    }
}
