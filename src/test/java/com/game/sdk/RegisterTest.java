package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.ui.mainUI.RegisterActivity;
import com.game.sdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stub.game.GameActivity;
import stub.server.YxfServer;

public class RegisterTest extends SdkTest {

    /** The register screen, opened from the login screen's link. */
    private Activity openRegister() throws Exception {
        click(launch(), "ll_telregister_back");
        Activity register = settle();
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    /** The pager's page of the given kind: 0 phone, 1 account, 2 one-click (fields read-only). */
    private View page(Activity register, int type) {
        ViewGroup pager = (ViewGroup) view(register, "viewpager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            View code = page.findViewById(ResourceUtil.getResourceId(register, "id", "et_code"));
            boolean readOnly = !page.findViewById(ResourceUtil.getResourceId(register, "id", "et_username")).isFocusable();
            if ((type == 0) == (code != null) && (type == 2) == readOnly) {
                return page;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static TextView field(View page, String id) {
        return (TextView) page.findViewById(ResourceUtil.getResourceId(page.getContext(), "id", id));
    }

    private String loggedIn() {
        String last = GameActivity.notified.get(GameActivity.notified.size() - 1);
        assertTrue(GameActivity.notified.toString(), last.startsWith("login: onSuccess"));
        return last;
    }

    @Test
    public void theRegisterScreenIsRecreatedWithItsThreePages() throws Exception {
        Activity register = openRegister();
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(register, state);
        Activity again = Robolectric.buildActivity(RegisterActivity.class, register.getIntent()).setup(state).get();
        settle();
        assertNotNull(page(again, 0));
        assertNotNull(page(again, 1));
        assertNotNull(page(again, 2));
    }

    @Test
    public void accountRegisterLogsTheNewAccountIn() throws Exception {
        View page = page(openRegister(), 1);
        field(page, "et_username").setText("newbie01");
        field(page, "et_pwd").setText("secret01");
        field(page, "btn_game_in").performClick();
        settle();
        YxfServer.Account account = server.accounts.get("newbie01");
        assertNotNull(account);
        assertEquals("secret01", account.password);
        assertTrue(loggedIn().startsWith("login: onSuccess uid=" + account.userid + " name=newbie01"));
        assertTrue(LocalUserStore.getInstance(page.getContext()).hasUser("newbie01"));
    }

    @Test
    public void oneClickRegisterLogsARandomAccountIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity register = openRegister();
        View page = page(register, 2);
        String username = field(page, "et_username").getText().toString();
        assertTrue(username, username.matches("[a-z][0-9]{9}"));
        field(page, "btn_game_in").performClick();
        settle();
        YxfServer.Account account = server.accounts.get(username);
        assertEquals(field(page, "et_pwd").getText().toString(), account.password);
        assertTrue(loggedIn().contains("name=" + username));
        Dialog card = ShadowDialog.getLatestDialog();
        View shown = card.getWindow().getDecorView();
        assertEquals(account.password, field(shown, "password").getText().toString());
        assertFalse(register.isFinishing());
        field(shown, "btn_goin").performClick();
        assertTrue(new File(register.getFilesDir(), username + ".png").length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), username + ".png").exists());
        assertFalse(card.isShowing());
        assertTrue(register.isFinishing());
    }

    @Test
    public void phoneRegisterChecksTheSmsCodeItWasSent() throws Exception {
        View page = page(openRegister(), 0);
        field(page, "et_username").setText("13900000009");
        field(page, "btn_send_code").performClick();
        settle();
        YxfServer.Code code = server.lastCode("13900000009");
        assertEquals(0, code.operateType);
        field(page, "et_pwd").setText("secret09");
        field(page, "et_code").setText("000000".equals(code.code) ? "111111" : "000000");
        field(page, "btn_game_in").performClick();
        settle();
        assertEquals("验证码错误", lastToast());
        field(page, "et_code").setText(code.code);
        field(page, "btn_game_in").performClick();
        settle();
        assertEquals("13900000009", server.accounts.get("13900000009").phone);
        assertTrue(loggedIn().contains("name=13900000009"));
    }
}
