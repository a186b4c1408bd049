package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.TaskExecutor;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.anjiukeji.UserAdapter;
import com.quicksdk.plugin.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.game.GameActivity;
import stub.game.GameStart;
import stub.server.YxfServer;

/** Base of the job tests: the YXF server stand-in runs, and the SDK's singletons start clean in each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected YxfServer server;
    /** Runs the app's background work (AsyncTasks and TaskExecutor) and counts what is not done yet. */
    private final ThreadPoolExecutor background = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>()) {
        @Override
        public void execute(Runnable task) {
            pending.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            pending.decrementAndGet();
        }
    };
    private final AtomicInteger pending = new AtomicInteger();
    /** The stand-in game Activity of the last launch(). */
    protected Activity game;

    @Before
    public void startServer() throws Exception {
        server = YxfServer.start();
        ShadowPausedAsyncTask.overrideExecutor(background);
        set(TaskExecutor.getInstance(), "executor", background);
    }

    @After
    public void reset() throws Exception {
        server.stop();
        set(YXFSDKManager.class, "instance", null);
        set(YXFSDKManager.class, "activity", null);
        set(YXFSDKManager.class, "tipDialog", null);
        YXFSDKManager.isIdentity = false;
        YXFSDKManager.redNoticesCount = -1;
        set(com.game.sdk.ui.floatView.FloatManager.class, "instance", null);
        set(com.game.sdk.util.SdkApiClient.class, "instance", null);
        set(com.game.sdk.util.SdkApiClient.class, "appContext", null);
        set(com.game.sdk.database.login.LocalUserStore.class, "instance", null);
        set(com.game.sdk.util.SensorHelper.class, "instance", null);
        set(DialogUtil.class, "dialog", null);
        DialogUtil.dismissLoading();
        YXFAppService.userinfo = null;
        YXFAppService.isLogin = false;
        YXFAppService.logincallBack = null;
        YXFAppService.proclation = null;
        com.game.sdk.ui.mainUI.LoginActivity.listener = null;
        com.game.sdk.fragment.RegisterFragmentManager.registerSucceeded = false;
        set(UserAdapter.getInstance(), "userInfo", null);
        set(com.quicksdk.apiadapter.anjiukeji.CheckGameRoleInfo.class, "gameRoleInfo", null);
        ((Map<?, ?>) get(PluginManager.getInstance(), "plugins")).clear();
        QuickSDK.getInstance().setInitNotifier(null).setLoginNotifier(null).setLogoutNotifier(null)
                .setPayNotifier(null).setExitNotifier(null);
        GameActivity.notified.clear();
    }

    /** Starts the game as the start does and follows it to the screen it shows. */
    protected Activity launch() throws Exception {
        GameStart.launch();
        game = GameStart.game;
        return settle();
    }

    /** Launches the game and logs player01 in through the login screen; returns the server's account. */
    protected YxfServer.Account logIn() throws Exception {
        YxfServer.Account account = server.addAccount("player01", "secret01");
        Activity login = launch();
        type(login, "et_username", "player01");
        type(login, "et_pwd", "secret01");
        click(login, "btn_login");
        settle();
        return account;
    }

    /** Runs the app until no background task is left and the main looper is idle; returns the screen on top. */
    protected Activity settle() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Activity top = GameStart.follow();
        while (pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not settle");
            }
            Thread.sleep(10);
            top = GameStart.follow();
        }
        return top;
    }

    /** Runs the app until the condition holds (background work included), following any screen it starts. */
    protected Activity await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Activity top = GameStart.follow();
            if (condition.call()) {
                return top;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Scrolls the list to its end as a user would; the screen loads its next page. */
    protected void scrollToEnd(ListView list) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** A field of the float window the game shows. */
    protected Object floatField(String name) throws Exception {
        return get(com.game.sdk.ui.floatView.FloatManager.getInstance(game), name);
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getResourceId(activity, "id", id));
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A field of the SDK state, private ones too: of the object, or static when the owner is a Class. */
    protected static void set(Object owner, String name, Object value) throws Exception {
        Field field = field(owner, name);
        field.set(owner instanceof Class ? null : owner, value);
    }

    protected static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner instanceof Class ? null : owner);
    }

    private static Field field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
