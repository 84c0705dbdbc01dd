/*
 * Fills the shared screen_text layout from a string resource rather than building the text in
 * code.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the rules of the game.
 */
public class HowToPlay extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_text);
        ((TextView) findViewById(R.id.screen_text)).setText(R.string.how_to_play);
    }
}
