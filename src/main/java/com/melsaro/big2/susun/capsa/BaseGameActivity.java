/*
 * Subclasses call super.onCreate first, so the preferences are open before their own setup runs.
 */
package com.melsaro.big2.susun.capsa;

import android.app.Activity;
import android.os.Bundle;

import com.utils.PreferenceManager;

/**
 * What every screen shares: PreferenceManager is ready before a subclass reads it.
 */
public class BaseGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the application context lets init return at once on every screen after the
        // first.
        PreferenceManager.init(getApplicationContext());
    }
}
