package com.alvotec.g201402;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.game.sdk.SdkTest;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.ResourceUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void sdkInitReachesTheInitNotifier() {
        final List<String> got = new ArrayList<String>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onFailed(String msg, String trace) {
                got.add("failed " + msg);
            }
        });
        Sdk.getInstance().init(game);
        assertEquals("[success]", got.toString());
    }
}
