/* Stand-in for the game's own Activity (the game is not in this repo): plays the game's part through the QuickSDK stand-in. */
package stub.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.List;

/** Sets the notifiers, calls init, and on init success calls login; records what each notifier got. */
public class GameActivity extends Activity {
    /** What the notifiers got, in order, e.g. "login: onSuccess uid=..". */
    public static final List<String> notified = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("game");
        setContentView(view);
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        record("init: onSuccess");
                        User.getInstance().login(GameActivity.this);
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        record("init: onFailed " + msg);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        record("login: onSuccess uid=" + userInfo.getUID() + " name=" + userInfo.getUserName() + " token=" + userInfo.getToken());
                    }

                    @Override
                    public void onCancel() {
                        record("login: onCancel");
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        record("login: onFailed " + msg);
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        record("logout: onSuccess");
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        record("logout: onFailed " + msg);
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                        record("pay: onSuccess sdkOrderId=" + sdkOrderId + " cpOrderId=" + cpOrderId + " extras=" + extrasParams);
                    }

                    @Override
                    public void onFailed(String cpOrderId, String msg, String trace) {
                        record("pay: onFailed cpOrderId=" + cpOrderId + " " + msg);
                    }

                    @Override
                    public void onCancel(String cpOrderId) {
                        record("pay: onCancel cpOrderId=" + cpOrderId);
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        record("exit: onSuccess");
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        record("exit: onFailed " + msg);
                    }
                });
        Sdk.getInstance().onCreate(this);
        Sdk.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    private static void record(String what) {
        Log.i("GameActivity", what);
        notified.add(what);
    }
}
