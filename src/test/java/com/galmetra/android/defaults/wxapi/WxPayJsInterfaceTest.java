/*
 * Tests the JavaScript pay bridge that MeFunctionWebViewActivity registers as "mobile_android",
 * through WXAPIFactory's recorded support level and sent requests. bridge builds the web activity,
 * finds its X5 WebView and reads the registered interface from the shadow of the Android WebView
 * behind it. With support level 0, ordering answers FAIL with a message and pay sends no request.
 * With a non-zero level set before the bridge is built, doPay sends a request carrying the given
 * prepay id. The level is reset after each test.
 */
package com.galmetra.android.defaults.wxapi;

import android.content.Intent;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay from a web page: the page's "mobile_android" bridge, with WeChat absent, places no order and pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class WxPayJsInterfaceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
        // The support level is static, so it goes back to 0 after each test; otherwise the
        // non-zero level would leak into a later test expecting WeChat absent.
        WXAPIFactory.setWXAppSupportAPI(0);
    }

    private WxPayJsInterface bridge() throws Exception {
        // The page itself is not loaded for any assertion; only the interface the activity
        // registers on setup is used.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/mobileGoodsDetail.do").putExtra("title", "商城");
        MeFunctionWebViewActivity activity = Robolectric.buildActivity(MeFunctionWebViewActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView x5 = find(activity.getWindow().getDecorView());
        // The X5 WebView wraps an Android WebView, reached through getView, and the JavaScript
        // interface is registered on that inner view.
        return (WxPayJsInterface) shadowOf((WebView) x5.getView()).getJavascriptInterface("mobile_android");
    }

    /**
     * Depth-first search for the first X5 WebView in child order, or null when none is found.
     */
    private static com.tencent.smtt.sdk.WebView find(android.view.View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (com.tencent.smtt.sdk.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.tencent.smtt.sdk.WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        WxPayJsInterface pay = bridge();
        assertFalse(pay.isSupportWxPay());
        String order = "{\"out_trade_no\":\"T1\",\"body\":\"VIP\",\"total_fee\":100,\"notify_url\":\"http://127.0.0.1/n\",\"spbill_create_ip\":\"127.0.0.1\"}";
        // unifiedorder returns JSON text, which is parsed into the response type to check
        // return_code and return_msg.
        WxPayUnifiedorderResData res = new Gson().fromJson(pay.unifiedorder(order), WxPayUnifiedorderResData.class);
        assertEquals("FAIL", res.getReturn_code());
        assertTrue(res.getReturn_msg().length() > 0);
        // Even with a prepay id given, pay must leave the sent-request list empty while WeChat
        // support is 0.
        pay.pay("{\"prepayid\":\"P1\",\"outTradeNoStr\":\"T1\"}");
        assertTrue(WXAPIFactory.getSentRequests().isEmpty());
    }

    @Test
    public void payRequestIsSentOnlyWhenWeChatIsThere() throws Exception {
        // Set before bridge() builds the activity, so that isSupportWxPay reads the non-zero
        // level.
        WXAPIFactory.setWXAppSupportAPI(570425345);
        WxPayJsInterface pay = bridge();
        assertTrue(pay.isSupportWxPay());
        pay.doPay("P2");
        // Only the last request sent is checked; it must carry the prepay id passed to doPay.
        assertEquals("P2", WXAPIFactory.getSentRequests().get(WXAPIFactory.getSentRequests().size() - 1).prepayId);
    }
}
