/*
 * Hosts the X5 WebView for the payment page. It reads the PayEntity from the "payEntity" extra and
 * builds a form body from hash, txnId, partnerId and appId. It POSTs that body to an endpoint
 * picked by PayManager.type. It also registers itself as the JavaScript object "app" so the page
 * can close it. Every finish, whether from the back key or the page, reports BackCode through
 * PayManager.getVirtualCallback.
 */
package com.prirevia.mpx5pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.prirevia.mpx5pay.utils.IMPErrorCode;
import com.prirevia.mpx5pay.utils.PayEntity;
import com.prirevia.mpx5pay.utils.PayManager;
import com.prirevia.mpx5pay.utils.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class IMPX5Activity extends Activity {

    private X5WebView mWebview;
    private WebSettings mWebSettings;
    private PayEntity payEntity;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //隐藏状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview_imp);
        mWebview = findViewById(R.id.WV_Id);


        mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        mWebSettings.setJavaScriptEnabled(true);

        // Page scripts see this activity as window.app. Only the methods marked
        // @JavascriptInterface can be called from JavaScript.
        mWebview.addJavascriptInterface(this, "app");

        try {
            payEntity = (PayEntity) getIntent().getSerializableExtra("payEntity");
        }catch (Exception e){


        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("hash",payEntity.getHash());
        params.put("txnId",payEntity.getTxnId());
        params.put("partnerId",payEntity.getPartnerId());
        // appId is this app's process name, which by default is its package name.
        params.put("appId", this.getApplicationInfo().processName);

        //生成 key=value&key=value 格式的 POST 数据
        StringBuffer stringBuffer = new StringBuffer();
        int count = 0;
        // HashMap order is unspecified, so the pair order in the body can vary. The count check
        // leaves out only the trailing "&". Values are URL-encoded as a form body needs.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            count++;
            String k = entry.getKey();
            String v = entry.getValue();
            stringBuffer.append(k).append("=").append(Uri.encode(v));
            if(params.size() != count)
                stringBuffer.append("&");
        }
        // The values are URL-encoded, so the body bytes are plain ASCII whatever charset getBytes
        // uses.
        byte[] postData = stringBuffer.toString().getBytes();


        // A type of TypeDev or TypeStg picks the dev or staging host. Any other value, including
        // the default 2, keeps this production URL.
        String url = "https://web.paygate.example/api/easyPay/buildEasyPayHash";
        if(PayManager.type == PayManager.TypeDev)
            url = "http://192.168.1.200:8080/api/easyPay/buildEasyPayHash";
        else if(PayManager.type == PayManager.TypeStg)
            url = "https://stg.paygate.example/api/easyPay/buildEasyPayHash";


        mWebview.postUrl(url,postData);


        //  WebView加载web资源
        mWebview.setWebViewClient(new WebViewClient(){

            // Loads every link the page opens inside this same WebView and returns true, so no
            // outside browser takes it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history. It only closes the activity once
        // there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Both bridge methods just close the page on the main thread, and finish() then reports
     * BackCode.
     */
    @JavascriptInterface
    public void canllback(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void closeH5(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Blanks the page and clears history first. The view is then detached from its parent
            // before destroy() frees it.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, so the caller gets onBack(BackCode) whether the page closed
        // itself or the user backed out.
        PayManager.getVirtualCallback().onBack(IMPErrorCode.BackCode);
    }
}
