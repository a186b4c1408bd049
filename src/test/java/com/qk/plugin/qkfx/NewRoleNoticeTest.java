package com.qk.plugin.qkfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.game.sdk.SdkTest;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.game.GameActivity;

public class NewRoleNoticeTest extends SdkTest {

    private Dialog setRoleCreatedAt(String createTime) throws Exception {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r-1");
        role.setGameRoleName("hero");
        role.setServerID("s1");
        role.setRoleCreateTime(createTime);
        User.getInstance().setGameRoleInfo(game, role, true);
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewRoleSeesTheNoticeAndItsCloseButtonReachesTheExitNotifier() throws Exception {
        logIn();
        Dialog notice = setRoleCreatedAt("1796000001");
        assertTrue(notice instanceof AlertDialog && notice.isShowing());
        notice.findViewById(AlertDialogLayout.close_btn).performClick();
        assertEquals("exit: onSuccess", GameActivity.notified.get(GameActivity.notified.size() - 1));
    }

    @Test
    public void anOldRoleOrAnUnknownCreateTimePlaysOn() throws Exception {
        logIn();
        assertFalse(setRoleCreatedAt("1796000000") instanceof AlertDialog);
        assertFalse(setRoleCreatedAt("") instanceof AlertDialog);
    }
}
