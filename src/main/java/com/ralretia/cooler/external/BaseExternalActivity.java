/*
 * Base for popup activities shown outside the main app: each instance adds itself to
 * ExternalActivityManager's registry on create and restart, and removes itself on stop.
 */
package com.ralretia.cooler.external;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralretia.cooler.ui.BaseActivity;

public class BaseExternalActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExternalActivityManager.register(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ExternalActivityManager.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ExternalActivityManager.unregister(this);
    }

}
