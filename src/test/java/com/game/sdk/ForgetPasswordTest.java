package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.ui.mainUI.FPEmailActivity;
import com.game.sdk.ui.mainUI.FPPhoneActivity;
import com.game.sdk.ui.mainUI.FPResultActivity;
import com.game.sdk.ui.mainUI.ForgetPasChooseActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.MessageStrings;

import org.junit.Test;

import stub.game.GameActivity;
import stub.server.YxfServer;

public class ForgetPasswordTest extends SdkTest {
    private YxfServer.Account account;

    /** Looks the account up on the forgotten-password screen; returns the choice screen. */
    private Activity lookUp(String username) throws Exception {
        click(launch(), "btn_forget");
        Activity forget = settle();
        type(forget, "username", username);
        click(forget, "submit");
        return settle();
    }

    private Activity choose(String how) throws Exception {
        Activity choice = lookUp("player01");
        assertEquals(ForgetPasChooseActivity.class, choice.getClass());
        click(choice, how);
        return settle();
    }

    private String resultText(Activity result) {
        assertEquals(FPResultActivity.class, result.getClass());
        return ((TextView) view(result, "fasle_text")).getText().toString();
    }

    @Test
    public void resetByPhoneClearsTheSavedPasswordAndTheNewOneLogsIn() throws Exception {
        account = server.addAccount("player01", "secret01");
        account.phone = "13800000001";
        Activity phone = choose("phone_bound");
        assertEquals(FPPhoneActivity.class, phone.getClass());
        click(phone, "get_code");
        settle();
        YxfServer.Code code = server.lastCode("13800000001");
        assertEquals(4, code.operateType);
        type(phone, "code", code.code);
        type(phone, "new_pas", "newpass01");
        click(phone, "submit");
        Activity login = settle();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("newpass01", account.password);
        assertEquals("", LocalUserStore.getInstance(login).getLastUser().password);
        type(login, "et_username", "player01");
        type(login, "et_pwd", "newpass01");
        click(login, "btn_login");
        settle();
        assertTrue(GameActivity.notified.toString(), GameActivity.notified.get(1).startsWith("login: onSuccess uid=" + account.userid));
    }

    @Test
    public void resetByEmailEndsOnTheMailSentPage() throws Exception {
        account = server.addAccount("player01", "secret01");
        account.email = "player01@mail.example";
        Activity email = choose("email_bound");
        assertEquals(FPEmailActivity.class, email.getClass());
        click(email, "send_email");
        assertEquals("邮件发送成功，请登录邮箱查看", resultText(settle()));
        assertEquals("player01@mail.example", server.lastCode("player01@mail.example").to);
    }

    @Test
    public void anAccountWithNothingBoundEndsOnTheResultPage() throws Exception {
        server.addAccount("player01", "secret01");
        assertEquals("账号未绑定手机，请联系客服", resultText(choose("phone_bound")));
    }

    @Test
    public void refusalsGetTheScreensMessages() throws Exception {
        Activity forget = lookUp("");
        assertEquals(MessageStrings.usernameEmpty, lastToast());
        type(forget, "username", "nobody01");
        click(forget, "submit");
        settle();
        assertEquals("该账号不存在", lastToast());

        account = server.addAccount("player01", "secret01");
        account.phone = "13800000001";
        Activity phone = choose("phone_bound");
        click(phone, "get_code");
        settle();
        type(phone, "code", "000000".equals(server.lastCode("13800000001").code) ? "111111" : "000000");
        type(phone, "new_pas", "abc");
        click(phone, "submit");
        assertEquals("密码只能由6至16位英文或数字组成，请重新输入", lastToast());
        type(phone, "new_pas", "newpass01");
        click(phone, "submit");
        settle();
        assertEquals("验证码错误", lastToast());
        assertEquals("secret01", account.password);
    }
}
