package com.zaltedex.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.game.sdk.SdkTest;
import com.zaltedex.smc.core.AppConfig;
import com.zaltedex.smc.core.AuthStore;
import com.zaltedex.smc.enums.TransStatus;
import com.zaltedex.smc.http.TrustAllSocketFactory;
import com.zaltedex.smc.login.Sid1LoginHandler;
import com.zaltedex.smc.login.Sid2LoginHandler;
import com.zaltedex.smc.vo.OrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileInputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

public class CashierTest extends SdkTest {

    @Before
    public void cleanCashier() throws Exception {
        resetCashier();
    }

    /** The cashier's singletons start clean: no config, no stored ticket, the default stage. */
    static void resetCashier() throws Exception {
        set(AppConfig.class, "instance", null);
        set(AuthStore.class, "instance", null);
        set(AppConfig.class, "stage", com.zaltedex.smc.enums.Stage.PROD);
    }

    static OrderInfo order(String orderNo) {
        OrderInfo order = new OrderInfo();
        order.setSenderId("M100");
        order.setOrderNo(orderNo);
        order.setOrderAmount("6.00");
        order.setOrderTime("20261210120000");
        order.setPageUrl("http://shop.example/page");
        order.setNotifyUrl("http://shop.example/notify");
        order.setSenderKey("merchant-key");
        order.setSignFromClient(true);
        return order;
    }

    private HybridClientActivity open(OrderInfo order, String stage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridClientActivity.class)
                .putExtra("orderInfo", order.getOrderInfo()).putExtra("isDebug", true);
        if (stage != null) {
            intent.putExtra("stage", stage);
        }
        return Robolectric.buildActivity(HybridClientActivity.class, intent).setup().get();
    }

    private static JsBridge page(HybridClientActivity cashier) {
        return (JsBridge) shadowOf(cashier.getAppView()).getJavascriptInterface("clientApp");
    }

    /** Waits for the native side's getLocalData call to the page, answers as the page does; returns the call. */
    private String pageGetsTheAnswer(final HybridClientActivity cashier) throws Exception {
        final ShadowWebView web = shadowOf(cashier.getAppView());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = web.getLastLoadedUrl();
                return url != null && url.startsWith("javascript:getLocalData(");
            }
        });
        page(cashier).setInvokeJs(true);
        return web.getLastLoadedUrl();
    }

    private String close(HybridClientActivity cashier, String json) throws Exception {
        page(cashier).close(json);
        settle();
        assertTrue(cashier.isFinishing());
        assertEquals(HybridClientActivity.SMC_RESULT_CODE, shadowOf(cashier).getResultCode());
        return shadowOf(cashier).getResultIntent().getStringExtra(HybridClientActivity.SMC_RETURN_VALUE);
    }

    @Test
    public void anOrderIsAuthorisedEncryptedAndPaidThroughTheGateway() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460001234567890");
        server.gateway.paid.add("SO-2");
        HybridClientActivity cashier = open(order("SO-2"), "TEST");
        String call = pageGetsTheAnswer(cashier);
        assertTrue(call, call.contains("\"transStatus\":\"01\""));
        JSONObject auth = server.gateway.auths.get(0);
        assertTrue(auth.toString(), auth.getString("phoneVerifySessionId1").startsWith("woa-"));
        String ticket = AuthStore.getInstance(cashier).getPayerInfo().getMerchantId();
        assertTrue(server.gateway.tickets.containsKey(ticket));
        assertEquals("6.00", server.gateway.orders.get("SO-2").get("orderAmount"));
        assertEquals("460001234567890", server.gateway.orders.get("SO-2").get("imsi1"));
        assertTrue(TransStatus.isSuccess(close(cashier, "{\"transStatus\":\"01\",\"orderNo\":\"SO-2\"}")));
    }

    @Test
    public void aFailedPhoneCheckIsRetriedThreeTimesThenTheOrderGoesPlain() throws Exception {
        server.gateway.authCode = "10003";
        HybridClientActivity cashier = open(order("SO-4"), "TEST");
        pageGetsTheAnswer(cashier);
        assertEquals(4, server.gateway.auths.size());
        assertTrue(server.gateway.auths.get(3).getBoolean("retryVerifyPhone"));
        assertFalse(server.gateway.orders.get("SO-4").containsKey("seqId"));
        assertEquals("", AuthStore.getInstance(cashier).getPayerInfo().getMerchantId());
    }

    @Test
    public void anUnknownAnswerSendsTheOrderWithoutTicket() throws Exception {
        server.gateway.authCode = "99999";
        HybridClientActivity cashier = open(order("SO-5"), "TEST");
        pageGetsTheAnswer(cashier);
        assertEquals(1, server.gateway.auths.size());
        assertFalse(server.gateway.orders.get("SO-5").containsKey("seqId"));
    }

    /** A SIM login asked for by a later cashier screen runs on that screen, not on the first one. */
    @Test
    public void theSimLoginsUseTheCashierOfTheirOwnAuth() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Sid1LoginHandler.getInstance(first, null);
        Sid2LoginHandler.getInstance(first, 1);
        assertSame(second, get(Sid1LoginHandler.getInstance(second, null), "activity"));
        assertSame(second, get(Sid2LoginHandler.getInstance(second, 1), "activity"));
    }

    /** The cashier's HTTPS socket factory takes a server whose certificate its truststore holds, and no other. */
    @Test
    public void theSocketFactoryChecksTheServerAgainstItsTruststore() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            trusted.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        KeyStore other = KeyStore.getInstance("PKCS12");
        other.load(null, null);
        new TrustAllSocketFactory(trusted).createSocket(new Socket("api.sdk.example", 443), "api.sdk.example", 443, true).close();
        try {
            new TrustAllSocketFactory(other).createSocket(new Socket("api.sdk.example", 443), "api.sdk.example", 443, true);
            fail("a server outside the truststore was taken");
        } catch (SSLException expected) {
        }
    }

    @Test
    public void withoutStageTheUnreachableGatewayEndsInTheNetworkMessage() throws Exception {
        HybridClientActivity cashier = open(order("SO-6"), null);
        String call = pageGetsTheAnswer(cashier);
        assertTrue(call, call.contains("-9999") && call.contains("网络连接超时，请您重新尝试"));
        assertTrue(server.gateway.orders.isEmpty());
        assertFalse(TransStatus.isSuccess(close(cashier, "{\"transStatus\":\"02\"}")));
    }
}
