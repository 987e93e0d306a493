// Stand-in for Firebase Remote Config (FirebaseRemoteConfig under its obfuscated name "l_2"): serves the
// defaults parsed from the XML resource handed to K(int) (<defaultsMap><entry><key/><value/></entry>...);
// nothing is fetched, the fetch task finishes successfully and changes nothing.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.f;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class l_2 {

    private static final String TAG = "RemoteConfigStub";
    private static l_2 instance;

    private final Map<String, String> defaults = new HashMap<>();

    private l_2() {
    }

    /** The instance of the default app. */
    public static synchronized l_2 s() {
        if (instance == null) {
            instance = new l_2();
        }
        return instance;
    }

    /** Sets the config settings (nothing is fetched, so they change nothing). */
    public void J(n_2 settings) {
        Log.d(TAG, "settings: minimum fetch interval " + settings.getMinimumFetchIntervalInSeconds() + " s");
    }

    /** Sets the defaults from an XML resource of the app. */
    public void K(int xmlResId) {
        XmlResourceParser parser = f.getInstance().getApplicationContext().getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read the defaults", e);
        } finally {
            parser.close();
        }
    }

    /** Fetches and activates: nothing is fetched, the defaults stay active. */
    public Task<Boolean> n() {
        Log.d(TAG, "fetchAndActivate: nothing fetched");
        return Tasks.forResult(false);
    }

    /** The value of a key as a boolean (false when unset). */
    public boolean p(String key) {
        return Boolean.parseBoolean(w(key));
    }

    /** The value of a key as a String ("" when unset). */
    public String w(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
