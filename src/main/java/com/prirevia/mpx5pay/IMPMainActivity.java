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

/**
 * Demo screen that fills the three payment fields, either typed in or parsed from pasted JSON, and
 * hands them to PayManager.
 */
public class IMPMainActivity extends Activity {


    Button text;
    EditText TxnId;
    EditText Hash;
    EditText PartnerId;
    Button NB_bank_btn1;
    EditText mJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_imp);

        text = (Button) findViewById(R.id.text);

        TxnId = (EditText) findViewById(R.id.TxnId);
        Hash= (EditText) findViewById(R.id.Hash);
        PartnerId= (EditText) findViewById(R.id.PartnerId);

        NB_bank_btn1 = (Button) findViewById(R.id.NB_bank_btn1);

        mJson = (EditText) findViewById(R.id.mJson);


        NB_bank_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pasted JSON is split into the fields. Missing keys become empty strings through
                // optString, and text that is not JSON leaves the fields unchanged.
                String str = mJson.getText().toString();
                try{
                    JSONObject json = new JSONObject(str);
                    Hash.setText(json.optString("hash"));
                    TxnId.setText(json.optString("txnId"));
                    PartnerId.setText(json.optString("partnerId"));
                }catch (Exception e){

                }
            }
        });



        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are passed through as typed. PayManager rejects any that are empty before
                // opening the web page.
                PayEntity payEntity = new PayEntity();
                payEntity.setHash(Hash.getText().toString());
                payEntity.setPartnerId(PartnerId.getText().toString());
                payEntity.setTxnId(TxnId.getText().toString());



                // Both callback bodies are empty, so a rejected field or a closed page gives no
                // visible result here.
                PayManager.startManager(IMPMainActivity.this, payEntity, new IMPCallback() {
                    @Override
                    public void onBack(int mCode) {
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                    }
                });

            }
        });

    }



}
