package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SdkTest;
import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.adapter.GiftAdapter;
import com.game.sdk.domain.CloseWindowJavaScriptInterface;
import com.game.sdk.ui.floatwindowUI.ChargeWebActivity;
import com.game.sdk.ui.floatwindowUI.ChooseChargeActivity;
import com.game.sdk.ui.floatwindowUI.CustomerServiceActivity;
import com.game.sdk.ui.floatwindowUI.FloatActivity;
import com.game.sdk.ui.floatwindowUI.ForumActivity;
import com.game.sdk.ui.floatwindowUI.GiftActivity;
import com.game.sdk.ui.floatwindowUI.GiftItemActivity;
import com.game.sdk.ui.floatwindowUI.NoticeActivity;
import com.game.sdk.ui.floatwindowUI.NoticeItemActivity;
import com.game.sdk.ui.floatwindowUI.ShareActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.YxfServer;

public class FloatPagesTest extends SdkTest {

    private Activity open(Class<? extends Activity> screen) throws Exception {
        game.startActivity(new Intent(game, screen));
        return settle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static TextView text(View root, String id) {
        return (TextView) root.findViewById(ResourceUtil.getResourceId(root.getContext(), "id", id));
    }

    /** The list on the gift pager's page: 0 the game's gifts, 1 the user's codes. */
    private static ListView giftPage(Activity gifts, int page) {
        ViewGroup pager = (ViewGroup) view(gifts, "viewPager");
        ListView list = (ListView) pager.getChildAt(page).findViewById(ResourceUtil.getResourceId(gifts, "id", "gift_list"));
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void aClaimedGiftCodeIsShownCopiedAndListedAmongTheUsersCodes() throws Exception {
        YxfServer.Gift gift = server.addGift("新手礼包", "金币x100", 2);
        logIn();
        Activity gifts = open(GiftActivity.class);
        ListView list = giftPage(gifts, 0);
        assertEquals(1, list.getCount());
        text(list.getChildAt(0), "get").performClick();
        Activity item = settle();
        assertEquals(GiftItemActivity.class, item.getClass());
        click(item, "get");
        settle();
        String code = gift.claimed.get("player01");
        assertEquals(code, ((TextView) view(item, "code")).getText().toString());
        click(item, "copy");
        assertEquals(code, clipboard());

        ListView codes = giftPage(open(GiftActivity.class), 1);
        assertEquals(1, codes.getCount());
        text(codes.getChildAt(0), "get").performClick();
        assertEquals(code, clipboard());
    }

    @Test
    public void theGiftScreenIsRecreatedWithItsPages() throws Exception {
        server.addGift("新手礼包", "金币x100", 2);
        logIn();
        Activity gifts = open(GiftActivity.class);
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(gifts, state);
        Activity again = Robolectric.buildActivity(GiftActivity.class, gifts.getIntent()).setup(state).get();
        settle();
        // the pager adds the new pages' views in its own order
        ListView list = giftPage(again, 0).getAdapter() instanceof GiftAdapter ? giftPage(again, 0) : giftPage(again, 1);
        assertEquals(1, list.getCount());
    }

    @Test
    public void noticesPopUpAfterLoginCountUnreadPageAndAreMarkedRead() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.addNotice("公告" + i, "内容" + i, i == 12);
        }
        logIn();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("公告12", text(popup.getWindow().getDecorView(), "tv_notic_title").getText().toString());
        popup.getWindow().getDecorView().findViewById(ResourceUtil.getResourceId(game, "id", "title_cancel")).performClick();
        assertEquals(12, YXFSDKManager.redNoticesCount);
        View floatView = (View) floatField("floatView");
        View icon = (View) floatField("floatImage");
        long now = android.os.SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("12", text(floatView, "infor_count").getText().toString());
        assertTrue(floatView.findViewById(ResourceUtil.getResourceId(game, "id", "infor_ll")).getVisibility() == View.VISIBLE);

        Activity notices = open(NoticeActivity.class);
        ListView list = (ListView) view(notices, "mylist");
        assertEquals(10, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Activity item = settle();
        assertEquals(NoticeItemActivity.class, item.getClass());
        assertEquals("\u3000\u3000内容12", ((TextView) view(item, "content")).getText().toString());
        assertEquals(11, YXFSDKManager.redNoticesCount);
    }

    @Test
    public void aReusedRowShowsItsOwnGiftAndNoticeState() throws Exception {
        server.addGift("已领完礼包", "金币x10", 0);
        server.addGift("新手礼包", "金币x100", 2);
        server.addNotice("公告1", "内容1", false);
        YxfServer.Account account = logIn();
        server.addNotice("公告2", "内容2", false).readBy.add(account.userid);
        ListView gifts = giftPage(open(GiftActivity.class), 0);
        View row = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("已领完", text(row, "get").getText().toString());
        assertEquals("领取", text(gifts.getAdapter().getView(1, row, gifts), "get").getText().toString());

        ListView notices = (ListView) view(open(NoticeActivity.class), "mylist");
        View read = notices.getAdapter().getView(0, null, notices);
        assertEquals(0xFF7F7C7C, text(read, "item_title").getCurrentTextColor());
        assertEquals(0xFF303030, text(notices.getAdapter().getView(1, read, notices), "item_title").getCurrentTextColor());
    }

    @Test
    public void noNoticesShowTheEmptyText() throws Exception {
        logIn();
        Activity notices = open(NoticeActivity.class);
        assertTrue(view(notices, "no_notice").isShown());
        assertEquals(0, YXFSDKManager.redNoticesCount);
    }

    @Test
    public void webPagesLoadTheirSignedUrlAndTheirScriptsAct() throws Exception {
        logIn();
        Activity menu = open(FloatActivity.class);
        click(menu, "customer_service");
        Activity service = settle();
        assertEquals(CustomerServiceActivity.class, service.getClass());
        String url = shadowOf((WebView) view(service, "wv_content")).getLastLoadedUrl();
        assertTrue(url, url.contains("customerService.html?gameid=2001&username=player01&appid=1001&agent=qk_anjiukeji"));
        assertTrue(url, url.contains("&sign=" + YXFAppService.logincallBack.sign));
        assertTrue(url, url.startsWith("https://"));

        CustomerServiceActivity page = (CustomerServiceActivity) service;
        page.phone_alert("4008000000");
        assertEquals("tel:4008000000", shadowOf(service).getNextStartedActivity().getDataString());
        page.wechat_alert("yxf_kefu");
        assertEquals("yxf_kefu", clipboard());
        page.internet_alert("http://bbs.forum.example/forum.php");
        Activity forum = settle();
        assertEquals(ForumActivity.class, forum.getClass());
        WebView forumView = (WebView) view(forum, "wv_content");
        assertTrue(shadowOf(forumView).getLastLoadedUrl().startsWith("http://bbs.forum.example/forum.php?gameid=2001"));
        ((CloseWindowJavaScriptInterface) shadowOf(forumView).getJavascriptInterface("ttw_w")).closeWindow();
        assertTrue(forum.isFinishing());

        YXFSDKManager.getInstance(game).web(game, ChargeWebActivity.class, "充值", YXFSDKManager.getInstance(game).url("http://api.gameportal.example/apppay/pay2.php"));
        Activity charge = settle();
        WebView chargeView = (WebView) view(charge, "wv_content");
        ((CloseWindowJavaScriptInterface) shadowOf(chargeView).getJavascriptInterface("sdk")).closeWindow();
        assertTrue(charge.isFinishing());
    }

    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) view(page, "wv_content")).getLastLoadedUrl();
    }

    @Test
    public void chargePagesLoadOverHttps() throws Exception {
        logIn();
        String[] entries = {"gamepay_type", "fan"};
        String[] pages = {"https://api.gamesdk.example/apppay/zypay.php?", "https://api.gamesdk.example/apppay/pay2.php?"};
        for (int i = 0; i < entries.length; i++) {
            click(open(ChooseChargeActivity.class), entries[i]);
            String url = loadedUrl(settle());
            assertTrue(url, url.startsWith(pages[i]));
        }
        YXFAppService.userinfo.choice = "0";
        click(open(FloatActivity.class), "charge");
        String url = loadedUrl(settle());
        assertTrue(url, url.startsWith("https://api.gameportal.example/apppay/pay2.php?"));
    }

    @Test
    public void webPagesBlockMixedContentAndStayOpenWithoutTheChatApp() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Class<?>[] screens = {ForumActivity.class, ChargeWebActivity.class, CustomerServiceActivity.class};
        for (Class<?> screen : screens) {
            game.startActivity(new Intent(game, screen).putExtra("url", "https://bbs.forum.example/forum.php"));
            Activity page = settle();
            WebView web = (WebView) view(page, "wv_content");
            if (screen != CustomerServiceActivity.class) {
                assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
            }
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void shareCopiesTheLinkAndOffersTheTargets() throws Exception {
        YxfServer.Account account = logIn();
        Activity share = open(ShareActivity.class);
        String link = "http://share.sdk.example/s/" + account.userid;
        assertEquals(link, ((TextView) view(share, "link")).getText().toString());
        click(share, "submit");
        assertEquals(link, clipboard());
        View targets = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(targets.findViewById(ResourceUtil.getResourceId(share, "id", "wechat")).isShown());
    }

    @Test
    public void theRoleInfoScreenReportsEachButtonsTrackingId() throws Exception {
        logIn();
        Activity info = open(GetInfoActivity.class);
        type(info, "role_name", "hero");
        type(info, "level", "9");
        type(info, "service_id", "s2");
        click(info, "four");
        settle();
        JSONObject report = server.reports.get(server.reports.size() - 1);
        assertEquals(4, report.getInt("tracking_id"));
        assertEquals("hero", report.getString("rolename"));
        assertEquals("s2", report.getString("serverid"));
        String shown = ((TextView) view(info, "info")).getText().toString();
        assertTrue(shown, shown.contains("返回结果") && shown.contains("code=1"));
    }
}
