package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.mainUI.ChooseUserActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.game.GameActivity;
import stub.game.GameStart;
import stub.server.YxfServer;

public class LoginTest extends SdkTest {

    private Callable<Boolean> notified(final String prefix) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String what : GameActivity.notified) {
                    if (what.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void accountLoginReachesTheLoginNotifier() throws Exception {
        YxfServer.Account account = server.addAccount("player01", "secret01");
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, "et_username", "player01");
        type(login, "et_pwd", "secret01");
        click(login, "btn_login");
        await(notified("login: "));
        assertTrue(GameActivity.notified.toString(),
                GameActivity.notified.get(1).startsWith("login: onSuccess uid=" + account.userid + " name=player01 token="));
        assertTrue(LocalUserStore.getInstance(login).hasUser("player01"));
        assertTrue(YXFAppService.isLogin);
        assertTrue(login.isFinishing());
        assertEquals("[]", server.cleartext.toString());
    }

    @Test
    public void badInputAndWrongPasswordGetTheScreensMessagesAndNotifyNothing() throws Exception {
        server.addAccount("player01", "secret01");
        Activity login = launch();
        click(login, "btn_login");
        assertEquals(MessageStrings.usernameEmpty, lastToast());
        type(login, "et_username", "ab");
        click(login, "btn_login");
        assertEquals(MessageStrings.inputFormatError, lastToast());
        type(login, "et_username", "player01");
        click(login, "btn_login");
        assertEquals(MessageStrings.passwordEmpty, lastToast());
        type(login, "et_pwd", "bad!pw");
        click(login, "btn_login");
        assertEquals(MessageStrings.inputFormatError, lastToast());
        type(login, "et_pwd", "wrong999");
        click(login, "btn_login");
        await(toastIs("账号或密码错误"));
        assertEquals("[init: onSuccess]", GameActivity.notified.toString());
        assertTrue(view(login, "rl_login").isShown());
    }

    @Test
    public void savedAccountLogsInQuicklyAndThePopupFillsAndDeletes() throws Exception {
        server.addAccount("player01", "secret01");
        server.addAccount("player02", "secret02");
        Activity login = launch();
        type(login, "et_username", "player02");
        type(login, "et_pwd", "secret02");
        click(login, "btn_login");
        await(notified("login: onSuccess"));
        type(login, "et_username", "player01");
        type(login, "et_pwd", "secret01");
        LocalUserStore.getInstance(login).insertUser("player01", "secret01");

        User.getInstance().logout(game);
        await(notified("logout: onSuccess"));
        GameActivity.notified.clear();
        User.getInstance().login(game);
        Activity quick = await(notified("login: onSuccess uid=" + server.accounts.get("player01").userid));
        assertEquals("player01", YXFAppService.userinfo.username);

        User.getInstance().logout(game);
        User.getInstance().login(game);
        Activity second = GameStart.follow();
        click(second, "change_user");
        click(second, "iv_userselect");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(ResourceUtil.getResourceId(second, "id", "lv_pw"));
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        shadowOf(list).performItemClick(1);
        assertEquals("player02", ((TextView) view(second, "et_username")).getText().toString());
        list.getChildAt(0).findViewById(ResourceUtil.getResourceId(second, "id", "ib_delete")).performClick();
        assertFalse(LocalUserStore.getInstance(second).hasUser("player01"));
    }

    @Test
    public void aLoginNameWithSeveralAccountsLogsInTheChosenOne() throws Exception {
        server.addAccount("player01", "secret01").phone = "13800000001";
        YxfServer.Account chosen = server.addAccount("player02", "secret01");
        chosen.phone = "13800000001";
        Activity login = launch();
        type(login, "et_username", "13800000001");
        type(login, "et_pwd", "secret01");
        click(login, "btn_login");
        Activity choose = await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return GameStart.follow() instanceof ChooseUserActivity;
            }
        });
        ListView list = (ListView) view(choose, "choose_user_list");
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        await(notified("login: onSuccess uid=" + chosen.userid + " name=player02"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void aSuccessfulAccountLoginWithoutAUserListGoesOnToTheAccountChooser() throws Exception {
        Activity login = launch();
        ResultCode answer = new ResultCode();
        answer.loginAccount(new JSONObject("{\"code\":1,\"msg\":\"\"}"));
        Message.obtain((Handler) get(login, "handler"), 1002, answer).sendToTarget();
        assertEquals(ChooseUserActivity.class, settle().getClass());
        assertTrue(login.isFinishing());
    }

    private Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        };
    }
}
