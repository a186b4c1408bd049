package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.SdkTest;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.floatwindowUI.FloatActivity;
import com.game.sdk.ui.floatwindowUI.GiftActivity;
import com.game.sdk.ui.floatwindowUI.NoticeActivity;
import com.game.sdk.ui.floatwindowUI.UserCenterActivity;
import com.game.sdk.util.ResourceUtil;
import com.quicksdk.Sdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

public class FloatTest extends SdkTest {

    private View floatView() throws Exception {
        return (View) floatField("floatView");
    }

    private View floatImage() throws Exception {
        return (View) floatField("floatImage");
    }

    @Test
    public void theFloatFollowsTheGameAndTappingItOpensTheMenu() throws Exception {
        logIn().ptb = 70;
        assertTrue(floatView().isAttachedToWindow());
        Sdk.getInstance().onStop(game);
        settle();
        assertFalse(floatView().isAttachedToWindow());
        Sdk.getInstance().onResume(game);
        settle();
        assertTrue(floatView().isAttachedToWindow());

        floatImage().performClick();
        Activity menu = settle();
        assertEquals(FloatActivity.class, menu.getClass());
        assertFalse(floatView().isAttachedToWindow());
        assertEquals("player01", ((TextView) view(menu, "user_center")).getText().toString());
        assertEquals(70, com.game.sdk.YXFAppService.ttb);
        String[] entries = {"user_center_ll", "gift", "notice"};
        Class<?>[] screens = {UserCenterActivity.class, GiftActivity.class, NoticeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Activity entry = menu;
            if (menu.isFinishing()) {
                floatImage().performClick();
                entry = settle();
            }
            click(entry, entries[i]);
            assertEquals(screens[i], settle().getClass());
            settle().finish();
            Sdk.getInstance().onResume(game);
            menu = entry;
        }
    }

    @Test
    public void theFloatFadesAfterItsTimer() throws Exception {
        logIn();
        assertEquals(null, floatImage().getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(floatImage().getAnimation());
    }

    @Test
    public void droppingTheFloatOnTheLauncherHidesItAndShowsTheTip() throws Exception {
        logIn();
        View image = floatImage();
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        WindowManager.LayoutParams rocket = (WindowManager.LayoutParams) floatField("rocketLayoutParams");
        float x = rocket.x + 10;
        float y = rocket.y + 10 + statusBarHeight();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertFalse(floatView().isAttachedToWindow());
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View toggle = tip.findViewById(ResourceUtil.getResourceId(game, "id", "rl_tip"));
        toggle.performClick();
        assertFalse(game.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_show_float_tip", true));
    }

    @Test
    public void draggingTheFloatMovesItWithoutOpeningTheMenu() throws Exception {
        logIn();
        View image = floatImage();
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 300, 400, 0);
            event.setLocation(5, 5); // the float moves with the finger, so the finger stays over it
            image.dispatchTouchEvent(event);
        }
        WindowManager.LayoutParams rocket = (WindowManager.LayoutParams) floatField("rocketLayoutParams");
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, rocket.type);
        assertFalse(settle() instanceof FloatActivity);
        assertTrue(floatView().isAttachedToWindow());
    }

    @Test
    public void aGameActivityStartedAfterLogoutGetsTheFloat() throws Exception {
        logIn();
        Activity first = game;
        View firstFloat = floatView();
        YXFSDKManager.getInstance(first).LoginOut(new RoleInfo(), 5, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack result) {
            }

            @Override
            public void onError(RolecallBack msg) {
            }
        });
        settle();
        launch(); // the saved account logs in again
        assertFalse(firstFloat.isAttachedToWindow());
        assertSame(game, get(get(FloatManager.class, "instance"), "activity"));
        assertTrue(floatView().isAttachedToWindow());
    }

    private int statusBarHeight() {
        int id = game.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? game.getResources().getDimensionPixelSize(id) : 0;
    }

    @Test
    public void aShakeBringsTheFloatBack() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        logIn();
        Sdk.getInstance().onStop(game);
        settle();
        assertFalse(floatView().isAttachedToWindow());
        for (int i = 1; i <= 3; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {i % 2 == 0 ? 15 : -15, 0, 9.8f})
                    .setTimestamp(i * 100_000_000L).build();
            shadow.sendSensorEventToListeners(event);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertTrue(floatView().isAttachedToWindow());
    }
}
