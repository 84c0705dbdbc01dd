/*
 * Shows the balance read once in onCreate, formatted with separators; it does not update while the
 * screen stays open.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.widget.TextView;

import com.utils.PreferenceManager;

/**
 * The chip store: shows the player's balance.
 */
public class Store extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_text);
        ((TextView) findViewById(R.id.screen_text)).setText("Your Chips: " + PreferenceManager.formatChips(PreferenceManager.getChips()));
    }
}
