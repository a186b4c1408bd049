package com.alvotec.g201402;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.game.sdk.SdkTest;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.game.GameActivity;

public class StartTest extends SdkTest {

    @Test
    public void startEndsOnTheLoginScreenWithItsLayout() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        Activity showing = launch();
        assertEquals(LoginActivity.class, showing.getClass());
        View username = showing.findViewById(ResourceUtil.getResourceId(showing, "id", "et_username"));
        assertTrue(username.isShown());
        assertTrue(GameActivity.notified.contains("init: onSuccess"));
    }
}
