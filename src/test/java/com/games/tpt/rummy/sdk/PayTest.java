/*
 * Checks the payment flow from both entrances, UPISdk.pay from the scripts and
 * PayManager.startManager directly, through the IMPX5Activity page and its script bridge. A shadow
 * WebView records the posted URL and form body instead of loading anything. A recording
 * IMPCallback collects onBack and onError calls as strings. After each test PayManager.type is
 * reset, because it is static and one test changes it. The IMPMainActivity demo screen is covered
 * last.
 */
package com.games.tpt.rummy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.games.tpt.rummy.AppTest;
import com.prirevia.mpx5pay.IMPMainActivity;
import com.prirevia.mpx5pay.IMPX5Activity;
import com.prirevia.mpx5pay.R;
import com.prirevia.mpx5pay.utils.IMPCallback;
import com.prirevia.mpx5pay.utils.PayEntity;
import com.prirevia.mpx5pay.utils.PayManager;
import com.prirevia.mpx5pay.utils.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Config(shadows = PayTest.PostedWebView.class)
public class PayTest extends AppTest {

    /** Keeps what the page posts: under Robolectric nothing is fetched. */
    @Implements(WebView.class)
    public static class PostedWebView extends ShadowWebView {
        /**
         * Static so a test can read what the shadow saw; each post overwrites both fields.
         */
        static String url;
        static String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostedWebView.url = url;
            PostedWebView.body = new String(postData);
        }
    }

    private final List<String> answers = new ArrayList<>();
    private final IMPCallback callback = new IMPCallback() {
        @Override
        public void onBack(int code) {
            // Marks calls that arrive off the main thread, so a test can require delivery on the
            // main thread.
            answers.add("back " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            answers.add(errorCode + " " + errorInfo);
        }
    };

    @After
    public void backToProduction() {
        // PayManager.type survives between tests, so a setType made in one test is undone here.
        PayManager.type = 2;
    }

    private static PayEntity entity(String hash, String partnerId, String txnId) {
        PayEntity entity = new PayEntity();
        entity.setHash(hash);
        entity.setPartnerId(partnerId);
        entity.setTxnId(txnId);
        return entity;
    }

    private IMPX5Activity openPage() {
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not launch the page, so it is built from the intent the manager
        // started.
        return Robolectric.buildActivity(IMPX5Activity.class, page).setup().get();
    }

    @Test
    public void upiPayOpensThePageWhoseBridgeAnswersTheScript() {
        UPISdk.pay("{\"hash\":\"h1\",\"partnerId\":\"p1\",\"txnId\":\"t1\"}", 20);
        X5WebView view = openPage().findViewById(R.id.WV_Id);
        // getView() gives the underlying WebView, where the page registered itself as the "app"
        // bridge.
        IMPX5Activity app = (IMPX5Activity) shadowOf((WebView) view.getView()).getJavascriptInterface("app");
        app.closeH5();
        // Closing through the bridge answers result 0 with code 10001.
        assertLua(20, "{\"result\":0,\"code\":10001}");
    }

    @Test
    public void pageScriptClosesThePageOnTheMainThread() throws Exception {
        PayManager.startManager(activity, entity("h1", "p1", "t1"), callback);
        IMPX5Activity page = openPage();
        // Page script calls the bridge on a thread of its own.
        Thread bridge = new Thread(page::canllback);
        bridge.start();
        bridge.join();
        // Idling the main looper runs the finish posted from the bridge thread; onBack must arrive
        // once, on the main thread.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(List.of("back 10001"), answers);
    }

    @Test
    public void upiPayWithAnEmptyFieldAnswersTheErrorAndOpensNothing() {
        UPISdk.pay("{\"hash\":\"h1\",\"partnerId\":\"p1\",\"txnId\":\"\"}", 21);
        // An empty txnId is rejected before any page starts, and the error text reaches the
        // handler as result 1.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertLua(21, "{\"result\":1,\"code\":10002,\"error\":\"TxnId cannot be empty\"}");
    }

    @Test
    public void startManagerStoresTheCallbackThenChecksHashPartnerIdTxnId() {
        PayManager.startManager(activity, entity(null, null, null), callback);
        PayManager.startManager(activity, entity("h", "", null), callback);
        PayManager.startManager(activity, entity("h", "p", ""), callback);
        // Fields are checked in the order hash, partnerId, txnId, and null fails like empty; only
        // the first failing field is reported, so "h", "", null names PartnerId.
        assertEquals(List.of("10002 Hash cannot be empty", "10002 PartnerId cannot be empty", "10002 TxnId cannot be empty"), answers);
        // The callback is stored even when validation fails.
        assertSame(callback, PayManager.getVirtualCallback());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PayManager.startManager(activity, entity("h", "p", "t"), callback);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMPX5Activity.class.getName(), page.getComponent().getClassName());
        // The entity reaches the page as the Serializable extra payEntity.
        assertEquals("t", ((PayEntity) page.getSerializableExtra("payEntity")).getTxnId());
    }

    @Test
    public void pagePostsTheFieldsToTheEndpointOfTheType() {
        PayManager.startManager(activity, entity("h1", "p1", "t1"), callback);
        openPage();
        assertEquals("https://web.paygate.example/api/easyPay/buildEasyPayHash", PostedWebView.url);
        // Compared as a set so the test does not depend on field order; besides the three fields,
        // the body carries appId set to the app's package name.
        assertEquals(Set.of("hash=h1", "txnId=t1", "partnerId=p1", "appId=com.games.tpt.rummy"),
                Set.of(PostedWebView.body.split("&")));

        // Changing the type switches the endpoint host for pages opened afterwards.
        PayManager.getService().setType(PayManager.TypeStg);
        PayManager.startManager(activity, entity("h1", "p1", "t1"), callback);
        openPage();
        assertEquals("https://stg.paygate.example/api/easyPay/buildEasyPayHash", PostedWebView.url);
    }

    @Test
    public void backKeyWalksThePageHistoryBeforeLeavingThePage() {
        PayManager.startManager(activity, entity("h1", "p1", "t1"), callback);
        IMPX5Activity page = openPage();
        ShadowWebView view = shadowOf((WebView) ((X5WebView) page.findViewById(R.id.WV_Id)).getView());
        view.pushEntryToHistory("https://web.paygate.example/pay");
        view.pushEntryToHistory("https://web.paygate.example/bank");
        // With history present, the back key steps the page back and keeps it open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With no page to go back to, the key goes on to the Activity, which closes the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Two history entries allow exactly one step back, so the second press finds none and the
        // count stays 1.
        assertEquals(1, view.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void demoScreenFillsTheFieldsFromJsonAndPaysWithWhatIsTyped() {
        IMPMainActivity screen = Robolectric.buildActivity(IMPMainActivity.class).setup().get();
        EditText json = screen.findViewById(R.id.mJson);
        EditText hash = screen.findViewById(R.id.Hash);
        EditText partnerId = screen.findViewById(R.id.PartnerId);
        Button fill = screen.findViewById(R.id.NB_bank_btn1);

        hash.setText("typed");
        json.setText("not json");
        fill.performClick();
        // Text that is not JSON leaves the typed fields unchanged.
        assertEquals("typed", hash.getText().toString());
        json.setText("{\"hash\":\"h2\",\"txnId\":\"t2\"}");
        fill.performClick();
        assertEquals("h2", hash.getText().toString());
        // A key missing from the JSON leaves its field empty here.
        assertEquals("", partnerId.getText().toString());

        partnerId.setText("p2");
        screen.findViewById(R.id.text).performClick();
        PayEntity sent = (PayEntity) shadowOf(screen).getNextStartedActivity().getSerializableExtra("payEntity");
        // Paying reads the fields as they are now, so the hand-typed partner id goes out with the
        // JSON's hash and txnId.
        assertEquals(List.of("h2", "p2", "t2"), List.of(sent.getHash(), sent.getPartnerId(), sent.getTxnId()));
    }
}
