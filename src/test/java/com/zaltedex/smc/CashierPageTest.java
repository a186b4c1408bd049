package com.zaltedex.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.SdkTest;
import com.zaltedex.smc.core.AppConfig;
import com.zaltedex.smc.core.AuthLog;
import com.zaltedex.smc.core.AuthStore;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.server.PayGateway;

public class CashierPageTest extends SdkTest {
    private HybridClientActivity cashier;

    @Before
    public void cleanCashier() throws Exception {
        CashierTest.resetCashier();
    }

    private HybridClientActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridClientActivity.class)
                .putExtra("orderInfo", CashierTest.order("SO-9").getOrderInfo()).putExtra("stage", "TEST");
        cashier = Robolectric.buildActivity(HybridClientActivity.class, intent).setup().get();
        return cashier;
    }

    private JsBridge page() {
        return (JsBridge) shadowOf(cashier.getAppView()).getJavascriptInterface("clientApp");
    }

    /** Runs a plug-in action as the page's cordova.exec does; the list collects what the plug-in sends back. */
    private List<PluginResult> exec(String action, JSONArray args) throws Exception {
        final List<PluginResult> results = new ArrayList<PluginResult>();
        CallbackContext callback = new CallbackContext("cb", cashier.getAppView()) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        };
        cashier.getAppView().pluginManager.getPlugin("SmcPlugin").execute(action, args, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    private static List<View> views(View view, List<View> found) {
        found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static void press(Dialog keyboard, String key) {
        for (View view : views(keyboard.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof Button && key.equals(((Button) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    @Test
    public void theSafeKeyboardReturnsTheEncryptedPinOrTheCancel() throws Exception {
        open();
        JSONArray args = new JSONArray().put(new JSONObject().put("inputId", "pin").put("tips", "确认")
                .put("length", 6).put("changePwd", false));
        List<PluginResult> results = exec("showSafeKeyboard", args);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (String key : new String[] {"1", "3", "5", "7", "9", "0"}) {
            press(keyboard, key);
        }
        press(keyboard, "确认");
        JSONObject answer = new JSONObject(results.get(0).getMessage());
        assertEquals("pin", answer.getString("inputId"));
        assertEquals(6, answer.getInt("length"));
        String key = PayGateway.decryptRsa(answer.getString("encryptKey"));
        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
                new IvParameterSpec("23456789".getBytes("UTF-8")));
        String hex = answer.getString("encryptPwd");
        byte[] pin = new byte[hex.length() / 2];
        for (int i = 0; i < pin.length; i++) {
            pin[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        assertEquals("135790", new String(des.doFinal(pin), "UTF-8"));

        results = exec("showSafeKeyboard", args);
        ((View) get(ShadowDialog.getLatestDialog(), "mBtnClose")).performClick();
        assertEquals("{\"onCancel\":true,\"inputId\":\"pin\"}", results.get(0).getMessage());
    }

    @Test
    public void encryptParamIsPlainWithoutATicketAndEncryptedWithOne() throws Exception {
        server.gateway.authCode = "99999";
        open();
        final List<JSONObject> auths = server.gateway.auths;
        await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !auths.isEmpty();
            }
        });
        settle();
        JSONArray args = new JSONArray().put(new JSONObject().put("params", "orderNo=SO-10&orderAmount=1.00"));
        assertEquals("{\"encryptedParams\":\"orderNo=SO-10&orderAmount=1.00\"}", exec("encryptParam", args).get(0).getMessage());
        server.gateway.authCode = null;
        set(AppConfig.class, "instance", null);
        open();
        await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AuthStore.getInstance(cashier).getPayerInfo().getMerchantId().length() > 0;
            }
        });
        String encrypted = new JSONObject(exec("encryptParam", args).get(0).getMessage()).getString("encryptedParams");
        assertTrue(encrypted, encrypted.startsWith("encryptedData=") && encrypted.contains("&encryptedKey="));
    }

    @Test
    public void pluginErrorsAnswerAsTheCodeSays() throws Exception {
        open();
        assertEquals("{}", exec("encryptParam", new JSONArray()).get(0).getMessage());
        List<PluginResult> missing = exec("showSafeKeyboard", new JSONArray().put(new JSONObject().put("inputId", "pin")));
        assertTrue(missing.isEmpty());
        PluginResult unknown = exec("pay", new JSONArray()).get(0);
        assertEquals(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION.ordinal(), unknown.getStatus());
    }

    @Test
    public void anUnreadSmsFromAListedNumberFillsTheCode() throws Exception {
        SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
        open();
        assertEquals("ok", page().setListenPhone("106900001", "5", "6"));
        inbox.body = "您的验证码123456，五分钟内有效";
        inbox.address = "106900001";
        cashier.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setSMS(\"123456\");", shadowOf(cashier.getAppView()).getLastLoadedUrl());
        assertEquals("fail", page().setListenPhone("106900001", "x", "6"));
        // a code shorter than the page expects is filled as it is
        page().setListenPhone("106900001", "5", "6");
        inbox.body = "您的验证码1234";
        cashier.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setSMS(\"1234\");", shadowOf(cashier.getAppView()).getLastLoadedUrl());
        page().setListenPhone("106900001", "-1", "-1");
        inbox.body = "验证码:4321";
        cashier.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setSMS(\"4321\");", shadowOf(cashier.getAppView()).getLastLoadedUrl());
        for (Cursor cursor : inbox.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** The phone's SMS inbox: one unread message, answered to the cashier's query when its sender is asked for. */
    public static class SmsInbox extends android.content.ContentProvider {
        String body;
        String address;
        final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"body"});
            cursors.add(cursor);
            for (int i = 0; body != null && args != null && i < args.length - 1; i++) {
                if (args[i].equals(address) && "0".equals(args[args.length - 1])) {
                    cursor.addRow(new Object[] {body});
                    break;
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void whatThePagePushedAndTheAuthLoggedReachTheGatewayOnClose() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        Constructor<AuthLog> fresh = AuthLog.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        set(AuthLog.class, "instance", fresh.newInstance());
        open();
        settle();
        page().pushLog("page shown order SO-9");
        page().close("{\"transStatus\":\"00\"}");
        final List<JSONObject> logs = server.gateway.logs;
        await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !logs.isEmpty();
            }
        });
        String log = logs.get(0).getString("log");
        assertTrue(log, log.contains("page shown order SO-9") && log.contains("onAuthReturn request"));
        assertEquals(AuthStore.getInstance(cashier).getPayerInfo().getMerchantId(), logs.get(0).getString("ticket"));
    }

    @Test
    public void theSplashShowsItsThreeTipsUntilThePageDismissesIt() throws Exception {
        open();
        Dialog splash = ShadowDialog.getLatestDialog();
        TextView tip = (TextView) splash.findViewById(cashier.getResources().getIdentifier("msg", "id", cashier.getPackageName()));
        assertEquals(cashier.getString(cashier.getResources().getIdentifier("smc_tip_1", "string", cashier.getPackageName())), tip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("正在验证设备安全...", tip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("正在加载支付信息...", tip.getText().toString());
        page().dismissSplashDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void aSplashStuckForTwentySecondsCanBeCancelledToLeave() throws Exception {
        open();
        Dialog splash = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        splash.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogOffersSettingsOrLeaving() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前没有可用的网络，请设置网络后再支付", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(cashier).getNextStartedActivity().getAction());
        assertFalse(cashier.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
    }
}
