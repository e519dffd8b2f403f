/*
 * A test screen that gathers a hash, transaction id and partner id, typed in or filled from pasted
 * JSON, and passes them to PayManager.startManager to open the web payment page. Its result
 * callback ignores both the back and error outcomes.
 */
package com.prirevia.mpx5pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirevia.mpx5pay.utils.IMPCallback;
import com.prirevia.mpx5pay.utils.PayEntity;
import com.prirevia.mpx5pay.utils.PayManager;

import org.json.JSONObject;

public class IMPMainActivity extends Activity {


    Button payButton;
    EditText txnIdInput;
    EditText hashInput;
    EditText partnerIdInput;
    Button fillButton;
    EditText jsonInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_imp);

        payButton = findViewById(R.id.text);

        txnIdInput = findViewById(R.id.TxnId);
        hashInput = findViewById(R.id.Hash);
        partnerIdInput = findViewById(R.id.PartnerId);

        fillButton = findViewById(R.id.NB_bank_btn1);

        jsonInput = findViewById(R.id.mJson);


        // Fills the three boxes from a JSON object in the JSON box. optString gives "" for a
        // missing key, so an absent field empties its box. Text that is not valid JSON lands in
        // the empty catch, and the boxes keep their old values.
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = jsonInput.getText().toString();
                try{
                    JSONObject json = new JSONObject(str);
                    hashInput.setText(json.optString("hash"));
                    txnIdInput.setText(json.optString("txnId"));
                    partnerIdInput.setText(json.optString("partnerId"));
                }catch (Exception e){

                }
            }
        });



        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the boxes as they are at tap time. An empty value is caught by PayManager,
                // which reports it through onError instead of opening the page.
                PayEntity payEntity = new PayEntity();
                payEntity.setHash(hashInput.getText().toString());
                payEntity.setPartnerId(partnerIdInput.getText().toString());
                payEntity.setTxnId(txnIdInput.getText().toString());



                PayManager.startManager(IMPMainActivity.this, payEntity, new IMPCallback() {
                    @Override
                    public void onBack(int code) {
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                    }
                });

            }
        });

    }



}
