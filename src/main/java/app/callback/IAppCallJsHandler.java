package app.callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends data from the app to the page's JavaScript.
 */
public interface IAppCallJsHandler {

    void trackAppEvent(JSONObject statData);

    void sendResult(String result);

    void sendUnconsumedOrders(JSONArray unConsumedOrders);
}
