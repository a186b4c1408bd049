/*
 * Example caller of the hybrid cashier (com.zaltedex.smc), run under Robolectric with the pay gateway stand-in:
 * mvn test -Dtest=CashierExample. It builds an order, starts HybridClientActivity for a result, plays the cashier
 * page's part (the page's JavaScript does not run under Robolectric), and prints the returned value and the log
 * the gateway received on close.
 */
package stub.smc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaltedex.smc.HybridClientActivity;
import com.zaltedex.smc.JsBridge;
import com.zaltedex.smc.enums.TransStatus;
import com.zaltedex.smc.vo.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.YxfServer;

@RunWith(RobolectricTestRunner.class)
public class CashierExample {

    @Test
    public void payAnOrder() throws Exception {
        YxfServer server = YxfServer.start();
        OrderInfo order = new OrderInfo();
        order.setSenderId("M100");
        order.setOrderNo("SO-" + System.currentTimeMillis());
        order.setOrderAmount("6.00");
        order.setOrderTime("20261210120000");
        order.setSignFromClient(true);
        order.setSenderKey("merchant-key");

        // the host device's SD card, where the cashier keeps its log
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, HybridClientActivity.class)
                .putExtra("orderInfo", order.getOrderInfo()).putExtra("stage", "TEST").putExtra("isDebug", false);
        host.startActivityForResult(intent, HybridClientActivity.SMC_REQUEST_CODE);
        HybridClientActivity cashier = Robolectric.buildActivity(HybridClientActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        // the page's part: wait for the gateway's answer, then close with its status
        ShadowWebView web = shadowOf(webView(cashier.getWindow().getDecorView()));
        long end = System.currentTimeMillis() + 15000;
        while ((web.getLastLoadedUrl() == null || !web.getLastLoadedUrl().startsWith("javascript:getLocalData("))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String answer = web.getLastLoadedUrl();
        System.out.println("page got  " + answer);
        JsBridge page = (JsBridge) web.getJavascriptInterface("clientApp");
        page.setInvokeJs(true);
        String status = answer != null && answer.contains("\"transStatus\":\"01\"") ? "01" : "00";
        page.close("{\"transStatus\":\"" + status + "\",\"orderNo\":\"" + order.getOrderNo() + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        String returned = shadowOf(cashier).getResultIntent().getStringExtra(HybridClientActivity.SMC_RETURN_VALUE);
        System.out.println("result    " + shadowOf(cashier).getResultCode() + " " + returned);
        System.out.println("paid      " + TransStatus.isSuccess(returned));
        end = System.currentTimeMillis() + 15000;
        while (server.gateway.logs.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        String log = server.gateway.logs.isEmpty() ? "" : server.gateway.logs.get(0).getString("log");
        System.out.println("log sent  " + log.length() + " chars, first line: " + log.split("\n")[0]);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
