package com.quicksdk.apiadapter.anjiukeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.SdkTest;
import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.ui.dialog.ShowIdentityDialog;
import com.game.sdk.util.ResourceUtil;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


import stub.game.GameActivity;
import stub.server.YxfServer;

public class UserAdapterTest extends SdkTest {
    private YxfServer.Account account;


    private View floatView() throws Exception {
        return (View) floatField("floatView");
    }

    @Test
    public void logoutReachesTheLogoutNotifierAndRemovesTheFloat() throws Exception {
        account = logIn();
        assertTrue(floatView().isAttachedToWindow());
        User.getInstance().logout(game);
        settle();
        assertEquals("logout: onSuccess", GameActivity.notified.get(GameActivity.notified.size() - 1));
        assertTrue(server.logouts.contains(account.userid));
        assertFalse(YXFAppService.isLogin);
        assertFalse(floatView().isAttachedToWindow());
        assertNull(User.getInstance().getUserInfo(game));
    }

    @Test
    public void roleReportReachesTheServerAndTheUploadPlugin() throws Exception {
        account = logIn();
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r-7");
        role.setGameRoleName("hero");
        role.setServerID("s1");
        role.setServerName("first");
        role.setGameUserLevel("12");
        role.setVipLevel("3");
        User.getInstance().setGameRoleInfo(game, role, true);
        settle();
        JSONObject report = server.reports.get(server.reports.size() - 1);
        assertEquals(2, report.getInt("tracking_id"));
        assertEquals("r-7", report.getString("roleid"));
        assertEquals("hero", report.getString("rolename"));
        assertEquals("12", report.getString("level"));
        assertEquals("player01", report.getString("username"));
        String upload = ShadowLog.getLogsForTag("EsUploadManger").get(1).msg;
        assertTrue(upload, upload.contains("uid=" + account.userid) && upload.contains("gameRoleId=r-7"));
    }

    @Test
    public void identityDialogAsksAfterLoginAndChecksItsInput() throws Exception {
        server.requireIdentity = true;
        account = logIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowIdentityDialog && dialog.isShowing());
        View shown = dialog.getWindow().getDecorView();
        text(shown, "phone_edt").setText("13800");
        shown.findViewById(id(shown, "submit_text")).performClick();
        assertEquals("您输入的联系方式长度有误！", lastToast());
        text(shown, "phone_edt").setText("13800000001");
        text(shown, "username_edt").setText("张三");
        text(shown, "identity_edt").setText("1101051949123100");
        shown.findViewById(id(shown, "submit_text")).performClick();
        assertEquals("身份证号码长度有误", lastToast());
        text(shown, "identity_edt").setText("110105194912310021");
        shown.findViewById(id(shown, "submit_text")).performClick();
        settle();
        assertEquals("实名认证失败", lastToast());
        text(shown, "identity_edt").setText("11010519491231002X");
        server.down = true;
        shown.findViewById(id(shown, "submit_text")).performClick();
        settle();
        assertEquals(MessageStrings.networkError, lastToast());
        server.down = false;
        shown.findViewById(id(shown, "submit_text")).performClick();
        settle();
        assertEquals("11010519491231002X", account.cardNo);
        assertTrue(YXFSDKManager.isIdentity);
        assertFalse(dialog.isShowing());
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("11010519491231002X") || line.msg.contains("13800000001"));
        }
    }

    @Test
    public void theLocationFixIsUploadedAfterLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        account = logIn();
        JSONObject upload = null;
        for (JSONObject report : server.reports) {
            if ("getLocationInfo".equals(report.optString("action"))) {
                upload = report;
            }
        }
        assertEquals(account.userid, upload.getString("userid"));
        assertEquals(31.23, upload.getDouble("latitude"), 1e-9);
        assertEquals(121.47, upload.getDouble("longitude"), 1e-9);
    }

    private static int id(View view, String name) {
        return ResourceUtil.getResourceId(view.getContext(), "id", name);
    }

    private static TextView text(View view, String name) {
        return (TextView) view.findViewById(id(view, name));
    }
}
