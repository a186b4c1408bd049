/* The start of the app under Robolectric (the Android host here): the stand-in game runs through QuickSDK into the YXF screens. */
package stub.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.server.YxfServer;

/** Run by the README's start command: prints what each notifier got, the screen showing, and draws it to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        YxfServer.start();
        Activity showing = launch();
        for (String what : GameActivity.notified) {
            System.out.println("notifier  " + what);
        }
        System.out.println("showing   " + showing.getClass().getName());
        File png = draw(showing, new File("target/start.png"));
        System.out.println("picture   " + png.getPath());
    }

    /** The stand-in game Activity of the last launch(). */
    public static Activity game;
    /** Every Activity started since the last launch(), in order. */
    private static final List<Activity> screens = new ArrayList<Activity>();

    /** Starts the game Activity, then, as the host does, every Activity the app starts; returns the one on top. */
    public static Activity launch() throws Exception {
        screens.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        screens.add(game);
        return follow();
    }

    /**
     * Runs the main looper and starts each Activity the app asked for, in order, answering a permission request as a
     * user who grants it; returns the Activity on top that is not finishing.
     */
    public static Activity follow() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(screen, next).setup().get());
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                Activity asking = screens.get(screens.size() - 1);
                ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            } else {
                System.out.println("no screen for " + next);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return game;
    }

    /** Draws the Activity's window into a PNG file. */
    public static File draw(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return png;
    }
}
