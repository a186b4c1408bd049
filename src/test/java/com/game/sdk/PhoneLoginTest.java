package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.game.sdk.ui.mainUI.ChooseUserActivity;
import com.game.sdk.ui.mainUI.TelLoginActivity;
import com.game.sdk.util.MessageStrings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.game.GameActivity;
import stub.server.YxfServer;

public class PhoneLoginTest extends SdkTest {
    private static final String PHONE = "13800000001";

    private Activity openPhoneLogin() throws Exception {
        click(launch(), "ll_tellogin_back");
        Activity tel = settle();
        assertEquals(TelLoginActivity.class, tel.getClass());
        return tel;
    }

    /** Asks for a code for the phone and types the one the server sent; returns the screen. */
    private Activity typePhoneAndCode() throws Exception {
        Activity tel = openPhoneLogin();
        type(tel, "et_username", PHONE);
        click(tel, "btn_sendcode");
        settle();
        YxfServer.Code code = server.lastCode(PHONE);
        assertEquals(1, code.operateType);
        type(tel, "et_sendcode", code.code);
        return tel;
    }

    private String lastNotified() {
        return GameActivity.notified.get(GameActivity.notified.size() - 1);
    }

    @Test
    public void thePhonesOneAccountLogsIn() throws Exception {
        YxfServer.Account account = server.addAccount("player01", "secret01");
        account.phone = PHONE;
        click(typePhoneAndCode(), "btn_login");
        settle();
        assertTrue(lastNotified(), lastNotified().startsWith("login: onSuccess uid=" + account.userid + " name=player01"));
    }

    @Test
    public void aPhoneWithSeveralAccountsOpensTheChoice() throws Exception {
        server.addAccount("player01", "secret01").phone = PHONE;
        server.addAccount("player02", "secret02").phone = PHONE;
        click(typePhoneAndCode(), "btn_login");
        assertEquals(ChooseUserActivity.class, settle().getClass());
    }

    @Test
    public void aPhoneWithNoAccountGoesOnToSmsLogin() throws Exception {
        click(typePhoneAndCode(), "btn_login");
        settle();
        YxfServer.Account created = server.accounts.get(PHONE);
        assertNotNull(created);
        assertTrue(lastNotified(), lastNotified().startsWith("login: onSuccess uid=" + created.userid));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals(YXFAppService.userinfo.password, created.password);
    }

    @Test
    public void theScreenChecksPhoneAndCodeAndTheServerTheCode() throws Exception {
        Activity tel = openPhoneLogin();
        click(tel, "btn_sendcode");
        assertEquals(MessageStrings.phoneEmpty, lastToast());
        type(tel, "et_username", "1380000");
        click(tel, "btn_login");
        assertEquals(MessageStrings.phoneInvalid, lastToast());
        type(tel, "et_username", PHONE);
        click(tel, "btn_login");
        assertEquals(MessageStrings.codeEmpty, lastToast());
        click(tel, "btn_sendcode");
        settle();
        String sent = server.lastCode(PHONE).code;
        type(tel, "et_sendcode", sent.equals("123456") ? "654321" : "123456");
        click(tel, "btn_login");
        settle();
        assertEquals("验证码错误", lastToast());
        assertEquals("[init: onSuccess]", GameActivity.notified.toString());
    }
}
