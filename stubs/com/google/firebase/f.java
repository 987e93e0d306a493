// Stand-in for Firebase core (com.google.firebase.FirebaseApp under its obfuscated name "f"): the default app,
// made the first time o(Context) is asked for the app list, keeps the application Context for the other
// Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class f {

    private static f instance;

    private final Context context;

    private f(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The initialised apps: a one-element list holding the default app. */
    public static synchronized List<f> o(Context context) {
        if (instance == null) {
            instance = new f(context);
        }
        return Collections.singletonList(instance);
    }

    public static synchronized f getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default app is not initialized: call f.o(Context) first");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
