package novel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixrania.pocketbooks.AppGlobals;
import com.ixrania.pocketbooks.pay.GooglePayProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import novel.server.NovelServer;

/**
 * Example: the caller's part for the novel and pocketbooks parts. It fetches the novel home URL from the
 * replacement server (stubs/novel/server), opens the page in a WebView whose onJsBridgeResult receives what the
 * app sends, and makes a pay request through GooglePayProvider (the billing stand-in answers unpaid).
 * Run with: mvn -B -ntp -q test -Dtest=NovelExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NovelExample {

    @Test
    public void example() throws Exception {
        NovelServer server = new NovelServer();
        server.start();
        System.setProperty("novel.server", server.getBaseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String homeUrl = new HomeUrlFetcher(activity, AppGlobals.INSTANCE.getUserId()).fetchHomeUrl();
        server.stop();
        System.out.println("Home URL: " + homeUrl);

        WebView page = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                System.out.println("Page <- " + script);
                super.evaluateJavascript(script, resultCallback);
            }
        };
        page.getSettings().setJavaScriptEnabled(true);
        page.loadDataWithBaseURL(homeUrl, "<script>function onJsBridgeResult(result) {"
                + " console.log(JSON.stringify(result)); }</script>", "text/html", "utf-8", null);
        AppGlobals.INSTANCE.setWebViewProvider(() -> page);

        GooglePayProvider payProvider = new GooglePayProvider(activity);
        payProvider.startConnection();
        shadowOf(Looper.getMainLooper()).idle();
        payProvider.launchPay(new JSONObject().put("productId", "novel_coins_100").put("selfTradeNo", "T100"));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        payProvider.destroy();
    }
}
