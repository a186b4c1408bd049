package com.game.sdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.SdkTest;
import com.game.sdk.YXFAppService;
import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.fragment.UserCenterFragmentManager;
import com.game.sdk.ui.floatwindowUI.EmailBoundActivity;
import com.game.sdk.ui.floatwindowUI.EmailUnbundActivity;
import com.game.sdk.ui.floatwindowUI.PhoneBoundActivity;
import com.game.sdk.ui.floatwindowUI.PhoneUnbundActivity;
import com.game.sdk.ui.floatwindowUI.UserCenterActivity;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stub.game.GameActivity;
import stub.server.YxfServer;

public class UserCentreTest extends SdkTest {
    private YxfServer.Account account;

    /** Logs in and opens the user centre on the given tab (0 profile .. 4 security). */
    private Activity userCentre(int tab) throws Exception {
        account = logIn();
        Intent intent = new Intent(game, UserCenterActivity.class).putExtra("page", tab);
        game.startActivity(intent);
        return settle();
    }

    /** The page of the user centre's pager that holds a view with this id. */
    private static View page(Activity centre, String id) {
        ViewGroup pager = (ViewGroup) view(centre, "viewpager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(ResourceUtil.getResourceId(centre, "id", id)) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with " + id);
    }

    private static TextView text(View root, String id) {
        return (TextView) root.findViewById(ResourceUtil.getResourceId(root.getContext(), "id", id));
    }

    @Test
    public void profileShowsTheMaskedBindingsAndTheIdentityState() throws Exception {
        YxfServer.Account bound = server.addAccount("player02", "secret02");
        bound.phone = "13812345678";
        bound.email = "abcdef@mail.example";
        bound.cardNo = "11010519491231002X";
        Activity login = launch();
        type(login, "et_username", "player02");
        type(login, "et_pwd", "secret02");
        click(login, "btn_login");
        settle();
        game.startActivity(new Intent(game, UserCenterActivity.class));
        View profile = page(settle(), "isidentity_tx");
        assertEquals("138*****5678", text(profile, "yxb_phone").getText().toString());
        assertEquals("abcd*****@mail.example", text(profile, "yxb_email").getText().toString());
        assertEquals("已认证", text(profile, "isidentity_tx").getText().toString());
    }

    @Test
    public void theUserCentreIsRecreatedWithItsPages() throws Exception {
        Activity centre = userCentre(3);
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(centre, state);
        Activity again = Robolectric.buildActivity(UserCenterActivity.class, centre.getIntent()).setup(state).get();
        settle();
        text(page(again, "pas_old"), "pas_old").setText("wrong999");
        text(page(again, "pas_old"), "submit").performClick();
        assertEquals("原密码输入不正确，请重新输入", lastToast());
    }

    @Test
    public void aCroppedPictureIsUploadedAsTheAvatar() throws Exception {
        Activity centre = userCentre(0);
        page(centre, "circle_img").findViewById(ResourceUtil.getResourceId(centre, "id", "circle_img")).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        text(popup.getContentView(), "album").performClick();
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Method result = UserCenterActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(centre, UserCenterFragmentManager.requestCrop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // loopj uploads on its own threads: wait for its answer on the main thread
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "头像上传成功。".equals(lastToast());
            }
        });
        assertArrayEquals(server.avatars.get(account.userid), YxfServer.readAll(new java.net.URL(account.icon).openStream()));
        assertEquals(account.icon, YXFAppService.userinfo.userIcon);
        assertEquals("[]", server.cleartext.toString());
    }

    @Test
    public void theIdentityDialogRefusesAShortPhoneAndVerifiesAnIdentity() throws Exception {
        Activity centre = userCentre(0);
        View profile = page(centre, "isidentity_tx");
        assertEquals("未认证", text(profile, "isidentity_tx").getText().toString());
        profile.findViewById(ResourceUtil.getResourceId(centre, "id", "yxf_identity_ll")).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        text(dialog, "username_edt").setText("张三");
        text(dialog, "identity_edt").setText("11010519491231002X");
        text(dialog, "phone_edt").setText("123");
        text(dialog, "submit_text").performClick();
        settle();
        assertEquals("您输入的联系方式长度有误！", lastToast());
        assertEquals("", account.cardNo);
        text(dialog, "phone_edt").setText("13800000001");
        text(dialog, "submit_text").performClick();
        settle();
        assertEquals("11010519491231002X", account.cardNo);
        assertEquals("已认证", text(profile, "isidentity_tx").getText().toString());
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("11010519491231002X") || line.msg.contains("13800000001"));
        }
    }

    @Test
    public void recordsFilterByStatusAndPage() throws Exception {
        Activity centre = userCentre(1);
        for (int i = 0; i < 12; i++) {
            server.addOrder("player01", "wechat", 6, 1);
        }
        server.addOrder("player01", "wechat", 30, 2);
        server.addOrder("player01", "ptb", 60, 1);
        View charges = page(centre, "charge_list");
        text(charges, "tv_success").performClick();
        settle();
        ListView list = (ListView) charges.findViewById(ResourceUtil.getResourceId(centre, "id", "charge_list"));
        assertEquals(10, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        text(charges, "tv_fail").performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        text(charges, "tv_wait").performClick();
        settle();
        assertEquals("亲,您还没有充值未支付的相关订单信息", text(charges, "no_record").getText().toString());
        text(charges, "tv_success").performClick();
        settle();
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());

        click(centre, "consume");
        settle();
        View consumption = page(centre, "consume_list");
        text(consumption, "tv_success").performClick();
        settle();
        ListView consumed = (ListView) consumption.findViewById(ResourceUtil.getResourceId(centre, "id", "consume_list"));
        assertEquals(1, consumed.getAdapter().getCount());
        assertEquals("60", text(consumed.getAdapter().getView(0, null, consumed), "amount").getText().toString());
    }

    @Test
    public void changingThePasswordLogsTheGameOut() throws Exception {
        Activity centre = userCentre(3);
        View form = page(centre, "pas_old");
        text(form, "pas_old").setText("wrong999");
        text(form, "submit").performClick();
        assertEquals("原密码输入不正确，请重新输入", lastToast());
        text(form, "pas_old").setText("secret01");
        text(form, "pas_new").setText("newpass01");
        text(form, "pas_new_again").setText("newpass01");
        text(form, "submit").performClick();
        settle();
        assertEquals("newpass01", account.password);
        assertEquals("", LocalUserStore.getInstance(centre).getLastUser().password);
        assertEquals("logout: onSuccess", GameActivity.notified.get(GameActivity.notified.size() - 1));
        assertTrue(centre.isFinishing());
    }

    /** Opens the security tab's phone or e-mail row. */
    private Activity security(String row) throws Exception {
        Activity centre = userCentre(4);
        page(centre, row).findViewById(ResourceUtil.getResourceId(centre, "id", row)).performClick();
        return settle();
    }

    /** Submits the bind/unbind screen with the code the server sent and the given password. */
    private Activity submit(Activity screen, String to, String codeId, String password) throws Exception {
        click(screen, "get_code");
        settle();
        type(screen, "code", server.lastCode(to).code);
        type(screen, "pas", password);
        click(screen, "submit");
        return settle();
    }

    @Test
    public void bindingAndUnbindingAPhoneUpdatesTheUser() throws Exception {
        Activity bind = security("phone_bound");
        assertEquals(PhoneBoundActivity.class, bind.getClass());
        click(bind, "submit");
        assertEquals(MessageStrings.phoneEmpty, lastToast());
        type(bind, "new_phone", "13900000009");
        Activity back = submit(bind, "13900000009", "code", "wrong999");
        assertEquals(MessageStrings.passwordWrong, lastToast());
        type(bind, "pas", "secret01");
        click(bind, "submit");
        back = settle();
        assertEquals(UserCenterActivity.class, back.getClass());
        assertEquals(4, back.getIntent().getIntExtra("page", 0));
        assertEquals("13900000009", account.phone);
        assertEquals("13900000009", YXFAppService.userinfo.phone);

        page(back, "phone_bound").findViewById(ResourceUtil.getResourceId(back, "id", "phone_bound")).performClick();
        Activity unbind = settle();
        assertEquals(PhoneUnbundActivity.class, unbind.getClass());
        submit(unbind, "13900000009", "code", "secret01");
        assertEquals("", account.phone);
        assertEquals("", YXFAppService.userinfo.phone);
    }

    @Test
    public void bindingAndUnbindingAnEmailUpdatesTheUser() throws Exception {
        Activity bind = security("email_bound");
        assertEquals(EmailBoundActivity.class, bind.getClass());
        type(bind, "new_email", "not-an-email");
        click(bind, "get_code");
        assertEquals(MessageStrings.emailInvalid, lastToast());
        type(bind, "new_email", "player01@mail.com");
        Activity back = submit(bind, "player01@mail.com", "code", "secret01");
        assertEquals(UserCenterActivity.class, back.getClass());
        assertEquals("player01@mail.com", account.email);

        page(back, "email_bound").findViewById(ResourceUtil.getResourceId(back, "id", "email_bound")).performClick();
        Activity unbind = settle();
        assertEquals(EmailUnbundActivity.class, unbind.getClass());
        submit(unbind, "player01@mail.com", "code", "secret01");
        assertEquals("", account.email);
        assertEquals("", YXFAppService.userinfo.email);
        assertFalse(unbind.getClass() == settle().getClass());
    }
}
