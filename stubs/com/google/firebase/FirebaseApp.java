// Stand-in for Firebase core (com.google.firebase.FirebaseApp): the default app,
// made the first time getApps(Context) is asked for the app list, keeps the application Context for the other
// Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The initialised apps: a one-element list holding the default app. */
    public static synchronized List<FirebaseApp> getApps(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context);
        }
        return Collections.singletonList(instance);
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default app is not initialized: call FirebaseApp.getApps(Context) first");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
