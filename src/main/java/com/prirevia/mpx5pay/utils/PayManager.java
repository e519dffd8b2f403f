/*
 * The entry point for the payment flow. startManager starts the X5 engine and keeps the caller's
 * callback in a static field. It then checks the three PayEntity fields and starts IMPX5Activity
 * with the entity as the "payEntity" extra. The static type picks which endpoint the activity
 * posts to. getVirtualCallback is shared with the activity, which calls it on finish, and it falls
 * back to SaveReferences when no callback is held.
 */
package com.prirevia.mpx5pay.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prirevia.mpx5pay.IMPX5Activity;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class PayManager {
    private static IMPCallback mCallback;
    private static volatile PayManager mService;

    /**
     * 2 matches neither TypeDev (0) nor TypeStg (1), so by default the activity uses the
     * production URL.
     */
    public static int type = 2;
    public static final int TypeDev = 0;//开发环境
    public static final int TypeStg = 1;//测试环境

    /**
     * This instance method writes the static field, so it is reached through getService() and
     * changes the type for every later payment.
     */
    public void setType(int type) {
        this.type = type;
    }

    public static synchronized void startManager(final Context context, final PayEntity payEntity,final IMPCallback callback) {

        //x5Webview初始化
        initX5(context);

        // The callback is stored before validation, so the checks below report through this call's
        // callback and not an older one.
        PayManager.mCallback = callback;
        Intent intent = new Intent(context, IMPX5Activity.class);
        Bundle bundle = new Bundle();

        // Fields are checked in the order hash, partnerId, txnId, and only the first failure is
        // reported. Both null and "" fail, but whitespace passes.
        if(payEntity.getHash() == null || TextUtils.equals("",payEntity.getHash())){
            PayManager.getVirtualCallback().onError(IMPErrorCode.ErrorCode,"Hash cannot be empty");
            return;
        }

        if(payEntity.getPartnerId() == null || TextUtils.equals("",payEntity.getPartnerId())){
            PayManager.getVirtualCallback().onError(IMPErrorCode.ErrorCode,"PartnerId cannot be empty");
            return;
        }

        if(payEntity.getTxnId() == null || TextUtils.equals("",payEntity.getTxnId())){
            PayManager.getVirtualCallback().onError(IMPErrorCode.ErrorCode,"TxnId cannot be empty");
            return;
        }

        // putSerializable needs a Serializable, so the activity receives the entity as a
        // serialized copy.
        bundle.putSerializable("payEntity", payEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }


    public static void initX5(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        //预初始化X5内核
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                //x5内核初始化完成的回调，为true表示x5内核加载成功
                Log.d("app", " onViewInitFinished is " + x5CoreLoaded);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }


    /**
     * Returns the callback from the latest startManager call. Before any call, it returns the one
     * held by SaveReferences.
     */
    public static IMPCallback getVirtualCallback() {
        if(mCallback == null)
            return SaveReferences.getInstance().getVirtualCallback();
        else
            return mCallback;
    }

    /**
     * A lazily created single instance, guarded by the class lock so concurrent first calls share
     * one object.
     */
    public synchronized static PayManager getService() {
        try{
            if (mService == null) {
                mService = new PayManager();
            }
        }catch (Exception e){

        }
        return mService;
    }

}
