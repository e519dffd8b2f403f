/*
 * Wraps a payment manager. pay parses Lua's JSON string for hash, partnerId and txnId, copies them
 * into a PayEntity, and hands it to PayManager together with the activity stored by init. The
 * outcome arrives through IMPCallback and is forwarded to the Lua handler via
 * SdkManager.callbackLuaFunc. onBack answers with result 0 and onError with result 1, each with
 * the code.
 */
package com.games.tpt.rummy.sdk;

import android.util.Log;

import com.games.tpt.rummy.AppActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirevia.mpx5pay.utils.IMPCallback;
import com.prirevia.mpx5pay.utils.PayEntity;
import com.prirevia.mpx5pay.utils.PayManager;

public class UPISdk {

    /**
     * Set only through init, which SdkManager.init reaches after its cutoff check; pay passes it
     * as the host activity.
     */
    private static AppActivity mActivity;
    private static UPISdk instance;
    private static final String TAG = "UPIPay";

    public static UPISdk getInstance() {
        if (instance == null) {
            instance = new UPISdk();
        }
        return instance;
    }

    void init(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Each of the three keys must be present with a string value; a missing key makes get return
     * null, and the call throws before any payment starts.
     */
    static void pay(String json, int handler) {
        JsonObject jsonObj = JsonParser.parseString(json).getAsJsonObject();

        PayEntity entity = new PayEntity();
        String hash = jsonObj.get("hash").getAsString();
        String partnerId = jsonObj.get("partnerId").getAsString();
        String txnId = jsonObj.get("txnId").getAsString();

          entity.setHash(hash);
          entity.setPartnerId(partnerId);
          entity.setTxnId(txnId);

          PayManager.startManager(mActivity, entity, new IMPCallback() {
              @Override
              public void onBack(int errorCode) {
                  // onBack answers result 0 together with the callback's code, leaving the code's
                  // meaning for Lua to read.
                  Log.e(TAG, "onBack: " + "ErrrorCode_" + errorCode);
                  JsonObject result = new JsonObject();
                  result.addProperty("result", 0);
                  result.addProperty("code", errorCode);
                  SdkManager.callbackLuaFunc(handler, result);
              }

              @Override
              public void onError(int errorCode, String error) {
                  // onError adds the message text as "error" alongside the code.
                  Log.e(TAG, "onError: " + error);
                  JsonObject result = new JsonObject();
                  result.addProperty("result", 1);
                  result.addProperty("code", errorCode);
                  result.addProperty("error", error);
                  SdkManager.callbackLuaFunc(handler, result);
              }
          });
    }
}
