package com.quicksdk.apiadapter.anjiukeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.SdkTest;
import com.game.sdk.ui.floatwindowUI.ChargeWebActivity;
import com.game.sdk.ui.mainUI.ChargeActivity;
import com.game.sdk.ui.mainUI.GameCurrencyActivity;
import com.game.sdk.ui.mainUI.PtbActivity;
import com.game.sdk.ui.mainUI.WebFullActivity;
import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.game.GameActivity;
import stub.game.GameStart;
import stub.server.YxfServer;

public class PayAdapterTest extends SdkTest {
    private YxfServer.Account account;


    /** The game pays an order of the given amount through QuickSDK; returns the screen that opens. */
    private Activity pay(double amount, String goods) throws Exception {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName(goods);
        order.setCount(1);
        order.setAmount(amount);
        order.setExtrasParams("x");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r-7");
        role.setServerID("s1");
        Payment.getInstance().pay(game, order, role);
        return settle();
    }

    /** Opens a pay screen from the charge screen, refreshing the balance there. */
    private Activity payScreen(String row) throws Exception {
        Activity charge = pay(6, "钻石");
        click(charge, row);
        Activity screen = settle();
        click(screen, "tv_refresh");
        settle();
        return screen;
    }

    private String lastNotified() {
        return GameActivity.notified.get(GameActivity.notified.size() - 1);
    }

    @Test
    public void payOpensTheChargeScreenAndThePayScreenWithTheOrder() throws Exception {
        account = logIn();
        Activity charge = pay(6, "钻石");
        assertEquals(ChargeActivity.class, charge.getClass());
        Intent order = charge.getIntent();
        assertEquals("r-7", order.getStringExtra("roleid"));
        assertEquals(6, order.getIntExtra("money", 0));
        assertEquals("s1", order.getStringExtra("serverid"));
        assertEquals("钻石", order.getStringExtra("productname"));
        assertEquals("钻石", order.getStringExtra("productdesc"));
        assertEquals("", order.getStringExtra("fcallbackurl"));
        String sdkOrderId = order.getStringExtra("attach");
        assertTrue(sdkOrderId.length() > 0);
        click(charge, "gamepay");
        Activity screen = settle();
        assertEquals(GameCurrencyActivity.class, screen.getClass());
        assertEquals(sdkOrderId, screen.getIntent().getStringExtra("attach"));
        click(screen, "tv_back");
        Activity back = settle();
        assertEquals(ChargeActivity.class, back.getClass());
        assertEquals(6, back.getIntent().getIntExtra("money", 0));
    }

    @Test
    public void platformCurrencyPaysAndReachesThePayNotifier() throws Exception {
        account = logIn();
        account.ptb = 1000;
        Activity screen = payScreen("fan");
        assertEquals(PtbActivity.class, screen.getClass());
        assertEquals("1000", ((TextView) view(screen, "tv_ttb_rest")).getText().toString());
        click(screen, "tv_pay");
        settle();
        assertTrue(lastNotified(), lastNotified().matches("pay: onSuccess sdkOrderId=\\w+ cpOrderId=cp-1 extras=x"));
        assertEquals(940, account.ptb);
        assertEquals(1, server.orders.get(0).status);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPaymentTheServerRefusesReachesOnFailed() throws Exception {
        account = logIn();
        account.ptb = 1000;
        Activity screen = payScreen("fan");
        account.ptb = 30;
        click(screen, "tv_pay");
        settle();
        assertEquals("pay: onFailed cpOrderId=cp-1 充值失败：余额不足，支付失败,code:0", lastNotified());
        assertEquals(30, account.ptb);
        assertEquals(2, server.orders.get(0).status);
    }

    @Test
    public void tooSmallABalanceOpensTheSignedTopUpPage() throws Exception {
        account = logIn();
        Activity screen = payScreen("fan");
        click(screen, "tv_pay");
        Activity topUp = settle();
        assertEquals(ChargeWebActivity.class, topUp.getClass());
        String url = shadowOf((WebView) view(topUp, "wv_content")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.paysdk.example/apppay/pay2.php?gameid=2001&username=player01&appid=1001&agent=qk_anjiukeji&logintime="));
        assertTrue(url, url.contains("&sign=" + com.game.sdk.YXFAppService.logincallBack.sign + "&versioncode=3.0"));
        screen = payScreen("gamepay");
        click(screen, "tv_pay");
        topUp = settle();
        assertEquals(ChargeWebActivity.class, topUp.getClass());
        url = shadowOf((WebView) view(topUp, "wv_content")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.sdk-pay.example/apppay/zypay.php?gameid=2001&username=player01&appid=1001&agent=qk_anjiukeji&logintime="));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void gameCurrencyKeepsPayUsableWhenTheBalanceIsShortAndTheChannelHasNoTopUpPage() throws Exception {
        account = logIn();
        com.game.sdk.YXFAppService.userinfo.choice = "0";
        Activity screen = payScreen("gamepay");
        click(screen, "tv_pay");
        assertEquals("余额不足，请充值", lastToast());
        assertTrue(view(screen, "tv_pay").isEnabled());
    }

    @Test
    public void aNetworkErrorWhilePayingLeavesBothPayScreensUsable() throws Exception {
        account = logIn();
        account.ptb = 1000;
        account.yxb = 100;
        Activity ptb = payScreen("fan");
        Activity yxb = payScreen("gamepay");
        server.stop();
        for (Activity screen : new Activity[] {ptb, yxb}) {
            click(screen, "tv_pay");
            settle();
            assertEquals("网络连接失败，请检查网络", lastToast());
            assertTrue(view(screen, "tv_pay").isEnabled());
            assertEquals(false, get(screen, "paying"));
            assertTrue(!com.game.sdk.util.DialogUtil.isShowing);
        }
    }

    @Test
    public void gameCurrencyReportsSuccessAndFailure() throws Exception {
        account = logIn();
        account.yxb = 100;
        Activity screen = payScreen("gamepay");
        click(screen, "tv_pay");
        settle();
        assertTrue(lastNotified(), lastNotified().startsWith("pay: onSuccess"));
        assertEquals(40, account.yxb);
        account.yxb = 100;
        screen = payScreen("gamepay");
        account.yxb = 10;
        click(screen, "tv_pay");
        settle();
        assertEquals("pay: onFailed cpOrderId=cp-1 充值失败：余额不足，支付失败,code:0", lastNotified());
    }

    @Test
    public void weChatShowsTheOrdersPayPageUnpaid() throws Exception {
        account = logIn();
        Activity charge = pay(6, "钻石");
        click(charge, "wechat");
        Activity page = settle();
        assertEquals(WebFullActivity.class, page.getClass());
        YxfServer.Order order = server.orders.get(0);
        assertEquals("http://pay.sdk.example/h5pay.php?orderid=" + order.orderid,
                shadowOf((WebView) view(page, "wechat_webview")).getLastLoadedUrl());
        assertEquals(0, order.status);
        assertEquals(6, order.amount);
    }

    @Test
    public void showPayRefusesWithoutLoginAmountOrGoodsName() throws Exception {
        launch();
        pay(6, "钻石");
        assertEquals("请先登录", lastToast());
        account = logIn();
        pay(-6, "钻石");
        assertEquals("支付金额必须为整数", lastToast());
        pay(6, "");
        assertEquals("商品名称不能为空", lastToast());
        assertTrue(GameStart.follow() != null && !(GameStart.follow() instanceof ChargeActivity));
        assertTrue(server.orders.isEmpty());
        assertTrue(GameActivity.notified.toString(), !GameActivity.notified.toString().contains("pay:"));
    }
}
